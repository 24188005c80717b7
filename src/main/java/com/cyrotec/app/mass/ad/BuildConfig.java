package com.cyrotec.app.mass.ad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cyrotec.app.mass.ad";
  public static final String BUILD_TYPE = "beta";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "V1.0.0";
  public static final Long BUILD_TIME = 1568167145973L;
}
