package com.qx.vedio.editor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.qx.vedio.editor";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "blue";
  public static final int VERSION_CODE = 10;
  public static final String VERSION_NAME = "v1.8.0";
  public static final boolean LOG_DEBUG = false;
}
