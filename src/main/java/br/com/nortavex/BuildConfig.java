package br.com.nortavex;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
