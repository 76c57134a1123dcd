package com.intellij.ide.remote.mapping;

import com.intellij.ide.h.G.E;
import com.jetbrains.codeWithMe.model.g;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class R {
  // Ordinal-to-case table for a switch over E, filled through reflective lookups
  static final int[] C;
  static {
    try {
      long seed = 95241470438628L;
      Object[] arguments = g.d();
      Method method = g.d(7506727366914112087L, seed);
      E[] constants;
      try {
        constants = (E[]) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      C = new int[constants.length];
      try {
        ((int[]) g.c(7519786225568866455L, seed).get(null))[((E) g.c(7970301301764651073L, seed).get(null)).ordinal()] = 1;
      } catch (NoSuchFieldError e) {
      }
      try {
        ((int[]) g.c(7519786225568866455L, seed).get(null))[((E) g.c(7966974701104491515L, seed).get(null)).ordinal()] = 2;
      } catch (NoSuchFieldError e) {
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Rethrows any throwable unchecked so the static initializer can propagate it unchanged
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
