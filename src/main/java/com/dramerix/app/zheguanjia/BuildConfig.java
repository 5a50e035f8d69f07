package com.dramerix.app.zheguanjia;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dramerix.app.zheguanjia";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 53;
  public static final String VERSION_NAME = "1.1.0";
}
