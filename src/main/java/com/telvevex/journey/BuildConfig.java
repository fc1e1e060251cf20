package com.telvevex.journey;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.telvevex.journey";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "armv7";
  public static final int VERSION_CODE = 1001580;
  public static final String VERSION_NAME = "1.0.15";
  public static final String ALTERNATIVE_NAME = "1.0.0 16";
}
