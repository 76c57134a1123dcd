/* Stand-in for the host IDE platform: data already gathered for a UI place. */
package com.intellij.openapi.actionSystem;

public interface DataSnapshot {
  <T> T get(DataKey<T> key);
}
