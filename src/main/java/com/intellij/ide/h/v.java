package com.intellij.ide.h;

import kotlinx.coroutines.Deferred;

public abstract class v {
  private static volatile boolean flag;

  protected v() {
  }

  public static boolean m() {
    return flag;
  }

  public static void h(boolean value) {
    flag = value;
  }

  public abstract Iterable C_9(long key);

  public abstract boolean w(int keyHigh, byte keyByte, int keyLow);

  public abstract void C(String text, String detail, B source, long key);

  public abstract void C(long key, z entry);

  public abstract r C_4(long key);

  public abstract A C_5(long key);

  public abstract String C_6(int keyHigh, byte keyByte, int keyLow);

  public abstract l C_8(int keyHigh, byte keyByte, int keyLow);

  public abstract Deferred C_12(long key);
}
