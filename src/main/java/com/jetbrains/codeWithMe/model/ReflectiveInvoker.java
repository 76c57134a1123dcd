package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class ReflectiveInvoker {
  private ReflectiveInvoker() {
  }

  public static Method resolveMethod(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Object[] packArguments(Object... args) {
    return ReflectionLookup.args(args);
  }
}
