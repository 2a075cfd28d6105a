package com.draronex.mythicalenginesounds;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
