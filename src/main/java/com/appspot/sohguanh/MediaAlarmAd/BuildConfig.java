package com.appspot.sohguanh.MediaAlarmAd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
