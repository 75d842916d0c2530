package com.raldetra.kannur;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
