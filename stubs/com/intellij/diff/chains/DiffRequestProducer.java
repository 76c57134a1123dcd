/* Stand-in for the host IDE platform: makes one diff request of a chain on demand. */
package com.intellij.diff.chains;

public interface DiffRequestProducer {
  String getName();
}
