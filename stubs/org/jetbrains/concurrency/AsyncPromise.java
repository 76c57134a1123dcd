/* Stand-in for the host IDE platform: a promise set once, by value or by error; handlers added later run at once. */
package org.jetbrains.concurrency;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class AsyncPromise<T> implements Promise<T> {
  private final List<Consumer<? super T>> successHandlers = new ArrayList<>();
  private final List<Consumer<? super Throwable>> errorHandlers = new ArrayList<>();
  private boolean done;
  private T result;
  private Throwable error;

  public boolean setResult(T value) {
    List<Consumer<? super T>> handlers;
    synchronized (this) {
      if (done) return false;
      done = true;
      result = value;
      handlers = new ArrayList<>(successHandlers);
      successHandlers.clear();
      errorHandlers.clear();
    }
    handlers.forEach(it -> it.accept(value));
    return true;
  }

  public boolean setError(Throwable throwable) {
    List<Consumer<? super Throwable>> handlers;
    synchronized (this) {
      if (done) return false;
      done = true;
      error = throwable;
      handlers = new ArrayList<>(errorHandlers);
      successHandlers.clear();
      errorHandlers.clear();
    }
    handlers.forEach(it -> it.accept(throwable));
    return true;
  }

  public synchronized boolean isDone() {
    return done;
  }

  @Override
  public Promise<T> onSuccess(Consumer<? super T> handler) {
    synchronized (this) {
      if (!done) {
        successHandlers.add(handler);
        return this;
      }
    }
    if (error == null) handler.accept(result);
    return this;
  }

  @Override
  public Promise<T> onError(Consumer<? super Throwable> handler) {
    synchronized (this) {
      if (!done) {
        errorHandlers.add(handler);
        return this;
      }
    }
    if (error != null) handler.accept(error);
    return this;
  }
}
