package com.intellij.ide.h.h;

import com.intellij.ide.h.A;
import com.intellij.ide.h.l;
import com.intellij.ide.h.r;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.CompletableDeferred;
import kotlinx.coroutines.CompletableDeferredKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;

public abstract class q {
  private static volatile String token = "";
  private final long key;
  private final hr connection;
  private final CompletableDeferred<Object> facades = CompletableDeferredKt.CompletableDeferred((Job) null);

  protected q(long key, hr connection) {
    this.key = key;
    this.connection = connection;
  }

  public static String h_3() {
    return token;
  }

  protected abstract boolean p(int high, byte middle, int low);

  public abstract r C_4(long key);

  public abstract A C_5(long key);

  public abstract String C_6(int high, byte middle, int low);

  public abstract l C_8(int high, byte middle, int low);

  protected abstract boolean d(long key);

  public abstract void C(long key, com.intellij.ide.h.z session);

  protected abstract void R_3(long key);

  protected abstract void h(int high, byte middle, int low);

  public Deferred C_12(long key) {
    return facades;
  }

  protected void G(long key) {
    facades.cancel((CancellationException) null);
  }
}
