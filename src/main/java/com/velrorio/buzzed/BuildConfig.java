package com.velrorio.buzzed;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
