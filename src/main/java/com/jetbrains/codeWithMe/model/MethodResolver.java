package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Member lookup by id; see {@link ReflectionLookup}. */
public final class MethodResolver {
  private MethodResolver() {
  }

  public static Method resolveMethod(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Method resolve(long id, long seed) {
    return ReflectionLookup.resolveMethod(id, seed);
  }

  public static Object[] argsOf(Object... args) {
    return ReflectionLookup.args(args);
  }

  public static Object[] noArgs() {
    return ReflectionLookup.emptyArgs();
  }

  public static Object[] arguments() {
    return ReflectionLookup.emptyArgs();
  }
}
