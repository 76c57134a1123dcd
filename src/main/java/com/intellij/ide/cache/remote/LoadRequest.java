package com.intellij.ide.cache.remote;

import com.intellij.ide.browser.remote.RequestTarget;
import com.intellij.ide.remote.cache.RequestKind;

import java.util.List;

public class LoadRequest {
  private final RequestTarget target;
  private final RequestKind kind;
  private final List items;

  public LoadRequest(int keyHigh, RequestTarget target, RequestKind kind, byte keyMiddle, int keyLow, List items) {
    this.target = target;
    this.kind = kind;
    this.items = items;
  }

  public LoadRequest(long key, RequestTarget target) {
    this((int) (key >>> 32), target, null, (byte) (key << 32 >>> 56), (int) (key << 40 >>> 40), List.of());
  }

  public RequestTarget getTarget() {
    return target;
  }

  public RequestKind getKind() {
    return kind;
  }

  public List getItems() {
    return items;
  }
}
