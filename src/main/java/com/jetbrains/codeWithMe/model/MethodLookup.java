package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class MethodLookup {
  private MethodLookup() {
  }

  public static Method method(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Object[] arguments() {
    return ReflectionLookup.emptyArgs();
  }
}
