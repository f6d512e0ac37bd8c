package com.example.master;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
