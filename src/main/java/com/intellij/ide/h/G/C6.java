package com.intellij.ide.h.G;

import com.intellij.ide.h.k.k;
import com.intellij.ide.h.r;

public class C6 implements r {
  private final k identity;

  public C6(k identity, long key) {
    this.identity = identity;
  }

  public k getIdentity() {
    return identity;
  }
}
