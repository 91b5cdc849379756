/*
 * Holds a list of URLs from an array resource and a current position, persisted in shared
 * preferences under the given name so the choice survives restarts. next() moves through the list
 * cyclically and stores the new URL.
 */
package com.talvetia.mbank.communicate;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class UrlSwitcher {
	
	final String TAG = "UrlSwitcher";
	
	String[] urls;
	int step = -1;
	String name;
	Context context;
	SharedPreferences preference;

	public UrlSwitcher(Context context, int urlsResource, String name) {
		this.context = context;
		this.name = name;
		preference = context.getSharedPreferences("com.talvetia.mbank.PREF", 0);
		urls = context.getResources().getStringArray(urlsResource);
		// The saved URL is matched case-insensitively, and with duplicates the last match wins. If
		// nothing matches, the first URL is stored and used; an empty array throws here.
		String saved = preference.getString(name, urls[0]);
		for (int i = 0; i < urls.length; i++)
			if (urls[i].equalsIgnoreCase(saved))
				step = i;
			
		if (step == -1) {
			preference.edit().putString(name, urls[0]).apply();
			step = 0;
		}
	}

	/**
	 * No bounds check: an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public String index(int s) {
		return urls[s];
	}
	
	public String currentUrl() {
		return urls[step];
	}
	
	public boolean isLast() {
		return step == urls.length - 1;
	}
	
	/**
	 * Wraps around: with three URLs, position 2 moves to 0. The new URL is persisted before this
	 * is returned for chaining.
	 */
	public UrlSwitcher next() {
		Log.i(TAG, "switch url from : " + currentUrl());
		step++;
		if (step >= urls.length)
			step = 0;
		preference.edit().putString(name, urls[step]).apply();
		return this;
	}
}
