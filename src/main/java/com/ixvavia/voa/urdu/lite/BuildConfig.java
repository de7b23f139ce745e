package com.ixvavia.voa.urdu.lite;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
