/* Stand-in for the host IDE platform: a callback that is done or rejected once. */
package com.intellij.openapi.util;

import java.util.ArrayList;
import java.util.List;

public class ActionCallback {
  public static final ActionCallback DONE = new ActionCallback().setDone();
  public static final ActionCallback REJECTED = new ActionCallback().setRejected();

  private final List<Runnable> doneActions = new ArrayList<>();
  private Boolean done;

  public synchronized ActionCallback setDone() {
    if (done == null) {
      done = true;
      doneActions.forEach(Runnable::run);
      doneActions.clear();
    }
    return this;
  }

  public synchronized ActionCallback setRejected() {
    if (done == null) done = false;
    return this;
  }

  public synchronized boolean isDone() {
    return Boolean.TRUE.equals(done);
  }

  public synchronized boolean isRejected() {
    return Boolean.FALSE.equals(done);
  }

  public synchronized ActionCallback doWhenDone(Runnable runnable) {
    if (done == null) doneActions.add(runnable);
    else if (done) runnable.run();
    return this;
  }
}
