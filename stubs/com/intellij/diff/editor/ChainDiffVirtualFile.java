/* Stand-in for the host IDE platform: a diff tab file that shows a chain of requests. */
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestChain;

public class ChainDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffRequestChain chain;

  public ChainDiffVirtualFile(DiffRequestChain chain, String name) {
    super(name);
    this.chain = chain;
  }

  public DiffRequestChain getChain() {
    return chain;
  }
}
