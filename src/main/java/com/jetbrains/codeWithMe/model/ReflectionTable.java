package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class ReflectionTable {
  private ReflectionTable() {
  }

  public static Method lookupMethod(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Method method(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Field lookupField(long id, long seed) {
    return ReflectionLookup.resolveField(id, seed);
  }

  public static Field field(long id, long seed) {
    return ReflectionLookup.resolveField(id, seed);
  }

  public static Object[] pack(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] arguments(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] noArgs() {
    return ReflectionLookup.emptyArgs();
  }
}
