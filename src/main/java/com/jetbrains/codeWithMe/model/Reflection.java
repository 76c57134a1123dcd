package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class Reflection {
  private Reflection() {
  }

  public static Method method(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Field field(long id, long seed) {
    return ReflectionLookup.resolveField(id, seed);
  }

  public static Object[] args(Object... args) {
    return ReflectionLookup.args(args);
  }
}
