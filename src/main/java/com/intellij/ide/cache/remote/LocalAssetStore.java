package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ActionContext;

import java.util.Date;

public class LocalAssetStore extends AssetSource {
  private final ActionContext settings;
  private final Date issued;
  private final Date expires;
  private final String activatedByCode;
  private final String path;
  private final String backupPath;

  public LocalAssetStore(ActionContext settings, Date issued, long key, Date expires, String activatedByCode, String path,
                         String backupPath) {
    this.settings = settings;
    this.issued = issued;
    this.expires = expires;
    this.activatedByCode = activatedByCode;
    this.path = path;
    this.backupPath = backupPath;
  }

  public String getPath() {
    return path;
  }

  public String getActivatedByCode() {
    return activatedByCode;
  }
}
