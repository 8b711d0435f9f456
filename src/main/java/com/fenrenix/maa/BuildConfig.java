package com.fenrenix.maa;

 public final class BuildConfig {
	public static final boolean DEBUG = false; 
}
