package com.ixvoro.seotechcall;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
