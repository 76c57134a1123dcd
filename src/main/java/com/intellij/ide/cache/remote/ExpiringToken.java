package com.intellij.ide.cache.remote;

import com.intellij.account.model.ItemModel;

import java.util.Date;

public class ExpiringToken implements ItemModel {
  private final String name;
  private final String text;
  private final Date issued;
  private final Date expires;

  public ExpiringToken(String name, String text, Date issued, long key, Date expires) {
    this.name = name;
    this.text = text;
    this.issued = issued;
    this.expires = expires;
  }

  public String getName() {
    return name;
  }

  public String getText() {
    return text;
  }

  public boolean isExpired(Date now) {
    return expires != null && now.after(expires);
  }
}
