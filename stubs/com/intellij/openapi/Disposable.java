/* Stand-in for the host IDE platform: something that releases resources when disposed. */
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
