package com.intellij.ide.browser.cache;

import java.util.Date;

public class AssetRecord {
  private final String name;
  private final Date date;

  public AssetRecord(long key, String name, Date date) {
    this.name = name;
    this.date = date;
  }

  public String getName() {
    return name;
  }

  public Date getDate() {
    return date;
  }
}
