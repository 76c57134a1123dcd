/* Stand-in for the host IDE platform: a diff tab file that shows one request. */
package com.intellij.diff.editor;

import com.intellij.diff.requests.DiffRequest;

public class SimpleDiffVirtualFile extends DiffViewerVirtualFile {
  private final DiffRequest request;

  public SimpleDiffVirtualFile(DiffRequest request) {
    super(request.getTitle());
    this.request = request;
  }

  public DiffRequest getRequest() {
    return request;
  }
}
