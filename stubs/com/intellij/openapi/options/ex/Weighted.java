/* Stand-in for the host IDE platform: an item ordered by weight. */
package com.intellij.openapi.options.ex;

public interface Weighted {
  int getWeight();
}
