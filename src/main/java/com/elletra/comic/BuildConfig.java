package com.elletra.comic;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.adlinke.comic259";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "release1";
    public static final int VERSION_CODE = 259;
    public static final String VERSION_NAME = "v2.5.9";
}
