/* Stand-in for the host IDE platform: the tree of disposables; disposing a parent disposes its children first. */
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public final class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();
  private static final Map<Disposable, Boolean> disposed = new IdentityHashMap<>();

  private Disposer() {
  }

  public static Disposable newDisposable() {
    return newDisposable("");
  }

  public static Disposable newDisposable(String debugName) {
    return new Disposable() {
      @Override
      public void dispose() {
      }

      @Override
      public String toString() {
        return debugName;
      }
    };
  }

  public static Disposable newDisposable(Disposable parent) {
    Disposable child = newDisposable();
    register(parent, child);
    return child;
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    if (isDisposed(parent)) {
      dispose(child);
      return;
    }
    children.computeIfAbsent(parent, p -> new ArrayList<>()).add(child);
    parents.put(child, parent);
  }

  public static synchronized boolean isDisposed(Disposable disposable) {
    return disposed.containsKey(disposable);
  }

  public static void dispose(Disposable disposable) {
    List<Disposable> toDispose;
    synchronized (Disposer.class) {
      if (disposed.put(disposable, Boolean.TRUE) != null) return;
      toDispose = children.remove(disposable);
      Disposable parent = parents.remove(disposable);
      if (parent != null && children.containsKey(parent)) children.get(parent).remove(disposable);
    }
    if (toDispose != null) {
      for (int i = toDispose.size() - 1; i >= 0; i--) dispose(toDispose.get(i));
    }
    disposable.dispose();
  }
}
