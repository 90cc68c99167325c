package de.belvonia.android.commons.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ExecShell {

	/**
	 * Runs the command and returns its output lines, or null if it did not end successfully.
	 * 
	 * @throws IOException if the command can not be run
	 */
	public static List<String> executeCommand(String[] command) throws IOException {
		Process process = Runtime.getRuntime().exec(command);
		List<String> lines = new ArrayList<String>();
		// All output is read before waitFor, so the process cannot block on a full pipe.
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try {
			String line;
			while ((line = in.readLine()) != null) {
				lines.add(line);
			}
			return process.waitFor() == 0 ? lines : null;
		} catch (InterruptedException e) {
			// Restores the interrupt flag so callers still see it.
			Thread.currentThread().interrupt();
			return null;
		} finally {
			in.close();
			// In finally, so the process also ends when reading fails.
			process.destroy();
		}
	}
}
