package com.intellij.ide.codewithme;

import com.intellij.ide.browser.remote.CallResult;

public abstract class RemoteEntityProxy {
  protected final CallResult callResult;

  protected RemoteEntityProxy(long key, CallResult callResult) {
    this.callResult = callResult;
  }
}
