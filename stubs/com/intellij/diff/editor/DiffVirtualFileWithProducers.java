/* Stand-in for the host IDE platform: a diff tab file whose requests come from producers. */
package com.intellij.diff.editor;

import com.intellij.diff.chains.DiffRequestProducer;

import java.util.List;

public abstract class DiffVirtualFileWithProducers extends DiffViewerVirtualFile {
  protected DiffVirtualFileWithProducers(String name) {
    super(name);
  }

  public abstract List<? extends DiffRequestProducer> collectDiffProducers(boolean selectedOnly);
}
