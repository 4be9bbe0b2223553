package com.galdedex;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galdedex";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 15;
  public static final String VERSION_NAME = "2.0.6";
  public static final Boolean IS_MONETIZED = true;
  public static final String BASE_URL = "https://backend.example/";
  public static final String WEB_CLIENT_URL = "YOUR_WEB_CLIENT_ID.apps.googleusercontent.com";
}
