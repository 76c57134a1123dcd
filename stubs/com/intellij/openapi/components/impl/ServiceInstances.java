/* Stand-in for the host IDE platform: the services a container has created; each is created once, on first request. */
package com.intellij.openapi.components.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public final class ServiceInstances {
  private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

  /**
   * The service of that class, created by {@code create} if there is none yet (null when it gives null).
   * It is created outside the map's lock, so a service whose constructor asks for another one can be created.
   */
  public <T> T getOrCreate(Class<T> serviceClass, Function<Class<?>, Object> create) {
    Object existing = instances.get(serviceClass);
    if (existing != null) return serviceClass.cast(existing);
    Object created = create.apply(serviceClass);
    if (created == null) return null;
    Object previous = instances.putIfAbsent(serviceClass, created);
    return serviceClass.cast(previous != null ? previous : created);
  }

  public <T> T getIfCreated(Class<T> serviceClass) {
    return serviceClass.cast(instances.get(serviceClass));
  }

  public <T> void register(Class<T> serviceClass, T instance) {
    instances.put(serviceClass, instance);
  }
}
