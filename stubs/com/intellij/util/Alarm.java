/* Stand-in for the host IDE platform: runs requests after a delay, until its parent is disposed. */
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

public class Alarm implements Disposable {
  private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(runnable -> {
    Thread thread = new Thread(runnable, "Alarm");
    thread.setDaemon(true);
    return thread;
  });
  private final List<ScheduledFuture<?>> requests = new ArrayList<>();

  public Alarm(Disposable parent) {
    Disposer.register(parent, this);
  }

  public synchronized void addRequest(Runnable request, long delayMillis) {
    requests.add(SCHEDULER.schedule(() -> SwingUtilities.invokeLater(request), delayMillis, TimeUnit.MILLISECONDS));
  }

  public synchronized void cancelAllRequests() {
    for (ScheduledFuture<?> request : requests) request.cancel(false);
    requests.clear();
  }

  @Override
  public void dispose() {
    cancelAllRequests();
  }
}
