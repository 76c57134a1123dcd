package com.intellij.ide.cache.remote;

import java.util.function.Consumer;

public class RemoteUrlMessage {
  private final String url;
  private final Consumer<CacheEntry> onReply;

  public RemoteUrlMessage(long key, String url, Consumer<CacheEntry> onReply) {
    this.url = url;
    this.onReply = onReply;
  }

  public String getUrl() {
    return url;
  }

  public void reply(CacheEntry entry) {
    onReply.accept(entry);
  }
}
