/* Stand-in for the host IDE platform: a list of diff requests the viewer steps through. */
package com.intellij.diff.chains;

import java.util.List;

public interface DiffRequestChain {
  List<? extends DiffRequestProducer> getRequests();

  int getIndex();
}
