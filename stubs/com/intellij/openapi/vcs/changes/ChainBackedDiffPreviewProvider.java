/* Stand-in for the host IDE platform: a diff preview provider that can build a request chain. */
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.chains.DiffRequestChain;

public interface ChainBackedDiffPreviewProvider extends DiffPreviewProvider {
  DiffRequestChain createDiffRequestChain();
}
