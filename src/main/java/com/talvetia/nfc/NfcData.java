/*
 * Process-wide holder for one payload string; set overwrites it, and get returns the latest value
 * or null.
 */
package com.talvetia.nfc;

public class NfcData {
	static String data;

	public static void set(String json) {
		data = json;
	}

	public static String get() {
		return data;
	}
}
