/*
 * Declares a sign method taking an HTTP message and a validate method.
 */
package de.belvonia.android.commons.utils;

import org.apache.http.HttpMessage;

public class HMACHelper {
	
	public void sign(HttpMessage msg) {
	}

	public void validate() {
	}
}
