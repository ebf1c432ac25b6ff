/*
 * Maps a URL to a file name inside the app's cache directory.
 */
package com.ralmerio.android.lib.service;

import android.content.Context;

import java.io.File;

public class CacheService {

	private Context context;

	public CacheService(Context context) {
		this.context = context;
	}

	public File getCacheFileForUrl(String urlStr) {
		return new File(context.getCacheDir(), urlStr.replaceAll("[^a-zA-Z_0-9]", ""));
	}
}
