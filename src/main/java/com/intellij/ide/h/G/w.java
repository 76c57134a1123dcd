package com.intellij.ide.h.G;

import com.intellij.ide.AppLifecycleListener;

public class w implements AppLifecycleListener {
  private final Runnable task;

  public w(Runnable task) {
    this.task = task;
  }

  @Override
  public void appWillBeClosed(boolean isRestart) {
    task.run();
  }
}
