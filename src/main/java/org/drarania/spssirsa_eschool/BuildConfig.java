package org.drarania.spssirsa_eschool;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "org.drarania.spssirsa_eschool";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "8.8.2";
  // Field from default config.
  public static final int VERSION_CODE = 126;
}
