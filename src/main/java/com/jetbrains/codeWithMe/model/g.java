package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class g {
  private g() {
  }

  public static Method d(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Field c(long id, long seed) {
    return ReflectionLookup.resolveField(id, seed);
  }

  public static Object[] a(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] d() {
    return ReflectionLookup.emptyArgs();
  }
}
