package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class t {
  private t() {
  }

  public static Method d(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Object[] a(Object... args) {
    return ReflectionLookup.args(args);
  }
}
