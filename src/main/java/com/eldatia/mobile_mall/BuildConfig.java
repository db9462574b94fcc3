package com.eldatia.mobile_mall;

/**
 * Build constants of the app. Written by hand, since this build has no Gradle step that makes it.
 * DEBUG_CATCH keeps a system proxy and logs OkHttp traffic, DEBUG_LOG opens LogUtil, DEBUG_TEST
 * selects the test referer and push tags.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.eldatia.mobile_mall";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG_CATCH = false;
    public static final boolean DEBUG_LOG = false;
    public static final boolean DEBUG_TEST = false;
}
