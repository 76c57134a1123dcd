/* Stand-in for the host IDE platform: receives the data a UI place offers, eagerly or on demand. */
package com.intellij.openapi.actionSystem;

import java.util.function.Supplier;

public interface DataSink {
  <T> void set(DataKey<T> key, T data);

  <T> void lazy(DataKey<T> key, Supplier<? extends T> data);
}
