package com.obdedor.JiaBianSupermarket;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.obdedor.JiaBianSupermarket";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "yingyongbao";
  public static final int VERSION_CODE = 20023;
  public static final String VERSION_NAME = "3.6.1";
}
