package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Resolves the members that the code calls by id, and packs the arguments of such calls.
 * The other lookup names of this package delegate here.
 */
public final class ReflectionLookup {
  private static final Object[] NO_ARGS = new Object[0];

  private ReflectionLookup() {
  }

  public static Method resolveMethod(long id, long seed) {
    throw new IllegalStateException("No method is known for id " + id);
  }

  public static Field resolveField(long id, long seed) {
    throw new IllegalStateException("No field is known for id " + id);
  }

  public static Object[] args(Object... args) {
    return args;
  }

  public static Object[] emptyArgs() {
    return NO_ARGS;
  }

  public static Method method(long id, long seed) {
    return resolveMethod(id, seed);
  }

  public static Method findMethod(long id, long seed) {
    return resolveMethod(id, seed);
  }

  public static Field field(long id, long seed) {
    return resolveField(id, seed);
  }

  public static Object[] packArgs(Object... args) {
    return args(args);
  }

  public static Object[] pack(Object... args) {
    return args(args);
  }

  public static Object[] arguments(Object... args) {
    return args(args);
  }

  public static Object[] pairArgs(Object... args) {
    return args(args);
  }

  public static Object[] noArgs() {
    return emptyArgs();
  }

  public static Object[] noArguments() {
    return emptyArgs();
  }
}
