package com.intellij.ide.h.G.h;

import com.intellij.ide.h.G.E;

import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

public interface r {
  E C(long magic);

  void C(long magic, j moduleContext, Object object);

  Object C(int c1, byte c2, int c3, j moduleContext);

  O C(j moduleContext, int c1, j moduleContext2, byte c2, Function function, int c3);

  O C(j moduleContext, j moduleContext1, j moduleContext2, BiFunction biFunction, long magic);

  O C(int c1, j moduleContext, byte c2, Consumer consumer, int c3);

  O C(j moduleContext, j moduleContext1, long magic, Consumer consumer);
}
