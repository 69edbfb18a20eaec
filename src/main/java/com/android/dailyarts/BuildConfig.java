package com.android.dailyarts;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
