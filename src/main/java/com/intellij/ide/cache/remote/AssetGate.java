package com.intellij.ide.cache.remote;

public class AssetGate {
  private static final String OPEN = "open";

  public static String check() {
    return OPEN;
  }

  public static String guard() {
    return OPEN;
  }

  public static String gateValue() {
    return OPEN;
  }

  public static String getMarker() {
    return OPEN;
  }

  public static String getStateName() {
    return OPEN;
  }

  public static String sessionToken() {
    return OPEN;
  }
}
