/* Stand-in for the host IDE platform: the file systems' URLs ("protocol://path") and the topic of file changes. */
package com.intellij.openapi.vfs;

import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.util.messages.Topic;

public abstract class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("file changes", BulkFileListener.class);

  private static final String SEPARATOR = "://";

  public static String constructUrl(String protocol, String path) {
    return protocol + SEPARATOR + path;
  }

  public static String extractPath(String url) {
    int index = url.indexOf(SEPARATOR);
    return index < 0 ? url : url.substring(index + SEPARATOR.length());
  }

  public static String extractProtocol(String url) {
    int index = url.indexOf(SEPARATOR);
    return index < 0 ? null : url.substring(0, index);
  }
}
