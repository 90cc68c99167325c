/*
 * Static helpers that copy a stream or a file through a 1 KB buffer, and turn any object, null
 * included, into a string.
 */
package de.belvonia.android.commons.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {
	
	/**
	 * Reads until end of stream and returns the number of bytes copied. Neither stream is closed
	 * here, so the caller still owns both.
	 */
	public static int copyStream(final InputStream in, final OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read = 0;
		int total = 0;

		while ((read = in.read(buffer, 0, buffer.length)) != -1) {
			out.write(buffer, 0, read);
			total += read;
		}
		return total;
	}

	public static void copyFile(final File fin, final File fout) throws IOException {
		OutputStream out = null;
		InputStream in = null;

		try {
			in = new FileInputStream(fin);
			out = new FileOutputStream(fout);
			copyStream(in, out);
			out.flush();
		} finally {
			// The nested finally closes the input even when closing the output throws.
			try {
				if (out != null) {
					out.close();
				}
			} finally {
				if (in != null) {
					in.close();
				}
			}
		}
	}
	
	public static String toString(final Object object) {
		// A null object gives the literal text "null" rather than an exception.
		return object == null ? "null" : object.toString();
	}
}
