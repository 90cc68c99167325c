package de.belvonia.android.commons.utils;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class RootDetection {
	private static String LOG_TAG = RootDetection.class.getName();

	public static boolean isDeviceRooted() {
		// Evaluation short-circuits: the shell checks run only when both the tag check and the
		// file check return false.
		return checkBuildTags() || checkForSuperuserApk() || checkSuBinaries();
	}

	/**
	 * Checks if "test-keys" in Build.TAGS which indicate that a build are not
	 * from a trusted source.
	 * 
	 * @return boolean An indication if we should conider the device as rooted.
	 */
	public static boolean checkBuildTags() {
		String buildTags = android.os.Build.TAGS;
		return (buildTags != null && buildTags.contains("test-keys"));
	}

	/**
	 * Checks if Perhaps the super user apk exists.
	 * 
	 * @return boolean An indication if we should conider the device as rooted.
	 */
	public static boolean checkForSuperuserApk() {
		boolean result = false;
		try {
			File file = new File("/system/app/Superuser.apk");
			// Only this one fixed path is checked.
			result = file.exists();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Checks if some binary files are available on the system which usally only
	 * available when rooting a device. E.g. "su",
	 * "su-backup" and "mu".
	 * 
	 * @return boolean An indication if we should conider the device as rooted.
	 */
	public static boolean checkSuBinaries() {
		boolean result = false;

		try {
			// Any non-null result from ExecShell.executeCommand counts as a hit. The three results
			// are ORed, so one hit is enough.
			result |= ExecShell.executeCommand(SHELL_CMD.su_binary.get()) != null;
			result |= ExecShell.executeCommand(SHELL_CMD.su_backup_binary.get()) != null;
			result |= ExecShell.executeCommand(SHELL_CMD.mu_binary.get()) != null;
		} catch (IOException e) {
			// An IOException from any command discards earlier hits and reports not rooted.
			result = false;
		}

		return result;
	}

	public static enum SHELL_CMD {
		/**
		 * Each entry runs which from this fixed path to look up the binary name on the PATH.
		 */
		su_binary(new String[] { "/system/xbin/which", "su" }), 
		su_backup_binary(new String[] { "/system/xbin/which", "su-backup" }), 
		mu_binary(new String[] { "/system/xbin/which", "mu" });

		String[] command;

		private SHELL_CMD(String[] command) {
			this.command = command;
		}

		public String[] get() {
			return command;
		}
	}
}
