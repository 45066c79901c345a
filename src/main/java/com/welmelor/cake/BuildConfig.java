package com.welmelor.cake;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
