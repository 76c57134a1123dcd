/* Stand-in for the host IDE platform: data available at a place in the UI, by id. */
package com.intellij.openapi.actionSystem;

public interface DataContext {
  DataContext EMPTY_CONTEXT = dataId -> null;

  Object getData(String dataId);

  default <T> T getData(DataKey<T> key) {
    return key.getData(this);
  }
}
