package com.beldano.umgrit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.beldano.umgrit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "umgrid";
  public static final int VERSION_CODE = 132;
  public static final String VERSION_NAME = "1.4.132";
  // Fields from build type: release
}
