package com.quavetix.android.app.plan;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
