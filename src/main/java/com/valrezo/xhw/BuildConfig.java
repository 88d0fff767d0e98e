package com.valrezo.xhw;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
