/* Stand-in for the host IDE platform: a diff tool that shows its viewer in a frame. */
package com.intellij.diff;

public interface FrameDiffTool {
  interface DiffViewer {
  }
}
