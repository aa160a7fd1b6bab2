package com.jallaria.nnhotel;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
