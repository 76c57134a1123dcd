package com.jetbrains.client.core.crypto.math.prime;

import com.intellij.ide.support.ClassLoaderHelper;

public final class Prime {
  private static final ClassLoaderHelper[] FLAGS = new ClassLoaderHelper[0];

  public static ClassLoaderHelper[] flags() {
    return FLAGS;
  }
}
