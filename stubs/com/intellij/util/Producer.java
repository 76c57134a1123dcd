/* Stand-in for the host IDE platform: a supplier of a value. */
package com.intellij.util;

@FunctionalInterface
public interface Producer<T> {
  T produce();
}
