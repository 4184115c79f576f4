package com.galrorio.burglaryalarmkit_k9;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
