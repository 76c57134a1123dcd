/* Stand-in for the host IDE platform: a build message's link to a position in a file. */
package com.intellij.build;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.pom.Navigatable;

public class FileNavigatable implements Navigatable {
  private final OpenFileDescriptor fileDescriptor;

  public FileNavigatable(OpenFileDescriptor fileDescriptor) {
    this.fileDescriptor = fileDescriptor;
  }

  public OpenFileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }
}
