package com.intellij.ide.browser.cache;

public class AssetEntry {
  private final String name;

  public AssetEntry(String name, long key) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
