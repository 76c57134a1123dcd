package com.intellij.ide.codewithme;

import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class DocumentContext {
  public static final Key<Runnable> BACK_HANDLER_KEY = Key.create("back handler");
  public static final Key<NotificationSource> NOTIFICATION_SOURCE_KEY = Key.create("notification source");

  private final Map<Key<?>, Object> values = new HashMap<>();
  private final Map<Key<?>, List<Consumer<?>>> observers = new HashMap<>();
  private final Runnable onProceed;

  public DocumentContext(Runnable onProceed) {
    this.onProceed = onProceed;
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> void observe(Key<T> key, Consumer<T> observer) {
    observers.computeIfAbsent(key, k -> new ArrayList<>()).add(observer);
    observer.accept((T) values.get(key));
  }

  @SuppressWarnings("unchecked")
  public synchronized <T> void set(Key<T> key, T value) {
    values.put(key, value);
    for (Consumer<?> observer : observers.getOrDefault(key, List.of())) ((Consumer<T>) observer).accept(value);
  }

  public void proceed() {
    onProceed.run();
  }
}
