/* Stand-in for the host IDE platform: the diff tab file of a changes view preview. */
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.editor.DiffViewerVirtualFile;

public class PreviewDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffPreviewProvider provider;

  public PreviewDiffVirtualFile(DiffPreviewProvider provider, String name) {
    super(name);
    this.provider = provider;
  }

  public DiffPreviewProvider getProvider() {
    return provider;
  }
}
