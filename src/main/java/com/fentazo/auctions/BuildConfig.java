package com.fentazo.auctions;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.fentazo.auctions.the33auction";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "the33auction";
  public static final int VERSION_CODE = 75;
  public static final String VERSION_NAME = "";
  public static final String CI_BUILD_COMMIT_HASH = "d1d168c94";
  public static final String CI_BUILD_COMMIT_TAG = "Sample_Auction_Production_1.3";
  public static final String CI_BUILD_NUMBER = "null";
  public static final String PRODUCT_FLAVOR = "33auction";
  public static final boolean DEVELOPER_MODE = false;
  public static final boolean EXTRA_LOGGING = false;
  public static final String ENV = "PROD";
}
