package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ConnectionHandle;

public abstract class AbstractRemoteCache {
  protected final ConnectionHandle handle;
  protected final long salt;

  protected AbstractRemoteCache(ConnectionHandle handle, long salt) {
    this.handle = handle;
    this.salt = salt;
  }

  public abstract void refresh(long session);

  public abstract void complete(int channel, int device);

  public abstract boolean isPersistent();

  public abstract void onStart(long session);

  public abstract void scheduleUpdate(long session, boolean fresh);
}
