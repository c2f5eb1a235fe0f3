package com.mellano.Swordsman91;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
