package com.intellij.ide.h.G;

import java.util.function.Consumer;

public class K implements Runnable {
  private final Consumer consumer;
  private final Runnable runnable;

  public K(Consumer consumer, Runnable runnable) {
    this.consumer = consumer;
    this.runnable = runnable;
  }

  @Override
  public void run() {
    consumer.accept(runnable);
  }
}
