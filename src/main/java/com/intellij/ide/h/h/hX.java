package com.intellij.ide.h.h;

import com.intellij.ide.h.G.Q;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.util.concurrency.AppExecutorUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingUtilities;

public class hX implements Runnable {
  private final Future<?> future;
  private final Q callback;

  public hX(Future<?> future, Q callback) {
    this.future = future;
    this.callback = callback;
  }

  @Override
  public void run() {
    if (!future.isDone()) {
      AppExecutorUtil.getAppExecutorService().execute(() -> {
        try {
          future.get();
        }
        catch (InterruptedException e) {
          Thread.currentThread().interrupt();
          return;
        }
        catch (ExecutionException ignored) {
        }
        SwingUtilities.invokeLater(this);
      });
      return;
    }
    if (!future.isCancelled()) callback.run(ApplicationManager.getApplication());
  }
}
