package com.intellij.ide.client.session;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

public class FutureTasker implements Consumer<Object> {
  private final CompletableFuture future;

  public FutureTasker(long key, CompletableFuture future) {
    this.future = future;
  }

  @Override
  public void accept(Object answer) {
    future.complete(answer);
  }
}
