package com.mivetia.yyjoy.gpclient;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
