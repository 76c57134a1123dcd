/* Stand-in for the shared utilities of the host product: a pair of values. */
package com.jetbrains.common.util;

public final class ValuePair<A, B> {
  private final A first;
  private final B second;

  public ValuePair(A first, B second) {
    this.first = first;
    this.second = second;
  }
}
