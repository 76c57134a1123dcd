/* Stand-in for the host IDE platform: runs code on the Swing event thread. */
package com.intellij.util.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public abstract class EdtInvocationManager {
  private static volatile EdtInvocationManager instance = new SwingEdtInvocationManager();

  protected EdtInvocationManager() {
  }

  public static EdtInvocationManager getInstance() {
    return instance;
  }

  /** Replaces the manager; returns the one it replaced. */
  public static EdtInvocationManager setEdtInvocationManager(EdtInvocationManager manager) {
    EdtInvocationManager previous = instance;
    instance = manager;
    return previous;
  }

  public abstract boolean isEventDispatchThread();

  public abstract void invokeLater(Runnable task);

  public abstract void invokeAndWait(Runnable task) throws InvocationTargetException, InterruptedException;

  public static class SwingEdtInvocationManager extends EdtInvocationManager {
    @Override
    public boolean isEventDispatchThread() {
      return SwingUtilities.isEventDispatchThread();
    }

    @Override
    public void invokeLater(Runnable task) {
      SwingUtilities.invokeLater(task);
    }

    @Override
    public void invokeAndWait(Runnable task) throws InvocationTargetException, InterruptedException {
      SwingUtilities.invokeAndWait(task);
    }
  }

  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e) {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException) throw (RuntimeException)cause;
      if (cause instanceof Error) throw (Error)cause;
      throw new RuntimeException(cause);
    }
  }

  public static void invokeLaterIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) runnable.run();
    else SwingUtilities.invokeLater(runnable);
  }
}
