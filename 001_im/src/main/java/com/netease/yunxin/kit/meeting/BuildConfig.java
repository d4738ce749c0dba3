package com.netease.yunxin.kit.meeting;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = /* release */ false;
  public static final String LIBRARY_PACKAGE_NAME = "com.netease.yunxin.kit.meeting";
  public static final String BUILD_DATE = "2024-06-26T18:23:10.748342";
  public static final String BUILD_ID = "0cf01ed051";
  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION_NAME = "3.10.2";
  public static final String SDK_VERSION_CODE = "3100200";
}
