/* Stand-in for the host IDE platform: a token whose close ends what it started. */
package com.intellij.openapi.application;

public abstract class AccessToken implements AutoCloseable {
  public abstract void finish();

  @Override
  public final void close() {
    finish();
  }
}
