/*
 * Tests the shell, root-detection and stream/file helpers. The root-detection test temporarily
 * replaces the mutable command arrays of the SHELL_CMD constants with harmless shell calls and
 * restores them afterwards. The I/O test copies a fixed buffer through a stream and through a
 * temporary file.
 */
package de.belvonia.android.commons.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void execShellGivesTheOutputLinesOrNullOnFailure() throws Exception {
		// Each output line becomes one list element, and a non-zero exit status gives null.
		assertEquals(Arrays.asList("su", "mu"), ExecShell.executeCommand(new String[] { "sh", "-c", "echo su; echo mu" }));
		assertNull(ExecShell.executeCommand(new String[] { "sh", "-c", "echo su; exit 1" }));
	}

	@Test
	public void suBinariesCountWhenAnyIsFound() {
		RootDetection.SHELL_CMD[] cmds = RootDetection.SHELL_CMD.values();
		String[][] saved = new String[cmds.length][];
		// The command arrays belong to enum constants and are shared by every test in the JVM, so
		// the finally block restores the saved arrays even if an assertion fails.
		try {
			// hier gibt es kein /system/xbin/which: die Befehle finden "su" (exit 0) oder nichts (exit 1)
			for (int i = 0; i < cmds.length; i++) {
				saved[i] = cmds[i].command;
				cmds[i].command = new String[] { "sh", "-c", "exit 1" };
			}
			// When every command exits with 1, no su binary is found.
			assertFalse(RootDetection.checkSuBinaries());
			// It is enough for one command to succeed, here su_binary printing a path, for the
			// check to report true.
			RootDetection.SHELL_CMD.su_binary.command = new String[] { "sh", "-c", "echo /system/xbin/su" };
			assertTrue(RootDetection.checkSuBinaries());
			assertTrue(RootDetection.isDeviceRooted());
		} finally {
			for (int i = 0; i < cmds.length; i++) {
				cmds[i].command = saved[i];
			}
		}
	}

	@Test
	public void ioUtilsCopyStreamsAndFiles() throws Exception {
		byte[] data = new byte[3000];
		Arrays.fill(data, (byte) 7);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// copyStream returns the number of bytes it copied, 3000 here.
		assertEquals(3000, IOUtils.copyStream(new ByteArrayInputStream(data), out));
		assertArrayEquals(data, out.toByteArray());

		File from = folder.newFile("from");
		// The target is not created beforehand, so copyFile must create it.
		File to = new File(folder.getRoot(), "to");
		Files.write(from.toPath(), data);
		IOUtils.copyFile(from, to);
		assertArrayEquals(data, Files.readAllBytes(to.toPath()));
		// A null argument yields the text "null", not an exception.
		assertEquals("null", IOUtils.toString(null));
	}
}
