package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class ReflectiveCalls {
  private ReflectiveCalls() {
  }

  public static Method resolve(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Method resolveMethod(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Method lookupMethod(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Object[] args(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] packArguments(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] callArguments() {
    return ReflectionLookup.emptyArgs();
  }
}
