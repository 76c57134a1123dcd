/* Stand-in for the host IDE platform: the services a container has created; each is created once, on first request. */
package com.intellij.openapi.components.impl;

import java.lang.reflect.Constructor;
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

  /**
   * A new {@code implementation}, made by the first constructor whose parameters the container's {@code arguments}
   * fill (each parameter takes the first argument of its type), else by the constructor without parameters.
   */
  public static Object construct(Class<?> implementation, Object... arguments) throws ReflectiveOperationException {
    for (Constructor<?> constructor : implementation.getDeclaredConstructors()) {
      Class<?>[] types = constructor.getParameterTypes();
      Object[] values = new Object[types.length];
      for (int i = 0; i < types.length && values != null; i++) {
        for (Object argument : arguments) {
          if (types[i].isInstance(argument)) { values[i] = argument; break; }
        }
        if (values[i] == null) values = null;
      }
      if (values != null && types.length > 0) {
        constructor.setAccessible(true);
        return constructor.newInstance(values);
      }
    }
    Constructor<?> constructor = implementation.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }

  public <T> T getIfCreated(Class<T> serviceClass) {
    return serviceClass.cast(instances.get(serviceClass));
  }

  public <T> void register(Class<T> serviceClass, T instance) {
    instances.put(serviceClass, instance);
  }
}
