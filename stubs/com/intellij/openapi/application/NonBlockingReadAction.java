/* Stand-in for the host IDE platform: a read computation run on an executor, skipped once expired, its result handed to the UI thread. */
package com.intellij.openapi.application;

import com.intellij.openapi.project.Project;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class NonBlockingReadAction<T> {
  private final Callable<? extends T> computation;
  private BooleanSupplier expired = () -> false;
  private Consumer<? super T> uiConsumer;

  NonBlockingReadAction(Callable<? extends T> computation) {
    this.computation = computation;
  }

  public NonBlockingReadAction<T> expireWhen(BooleanSupplier condition) {
    BooleanSupplier previous = expired;
    expired = () -> previous.getAsBoolean() || condition.getAsBoolean();
    return this;
  }

  public NonBlockingReadAction<T> withDocumentsCommitted(Project project) {
    return this;
  }

  public NonBlockingReadAction<T> finishOnUiThread(ModalityState state, Consumer<? super T> consumer) {
    uiConsumer = consumer;
    return this;
  }

  public FutureTask<T> submit(Executor executor) {
    FutureTask<T> task = new FutureTask<>(() -> {
      if (expired.getAsBoolean()) return null;
      T result = computation.call();
      if (uiConsumer != null && !expired.getAsBoolean()) {
        ApplicationManager.getApplication().invokeLater(() -> uiConsumer.accept(result), ModalityState.any());
      }
      return result;
    });
    executor.execute(task);
    return task;
  }
}
