/*
 * Holds the tag that the library's classes pass to Android's Log calls.
 */
package com.ralmerio.android.lib;

public class Constant {
	public static final String LOG = "BenevidesLib";
}
