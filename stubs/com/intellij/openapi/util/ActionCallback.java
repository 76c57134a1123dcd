/* Stand-in for the host IDE platform: a callback that is done or rejected once. */
package com.intellij.openapi.util;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback().setDone();
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  private Boolean done;

  public synchronized ActionCallback setDone() {
    if (done == null) done = true;
    return this;
  }

  public synchronized ActionCallback setRejected() {
    if (done == null) done = false;
    return this;
  }

  public synchronized boolean isDone() {
    return Boolean.TRUE.equals(done);
  }
}
