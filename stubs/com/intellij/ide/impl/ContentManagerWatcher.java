/* Stand-in for the host IDE platform: keeps a tool window available while its content manager holds contents. */
package com.intellij.ide.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.ui.content.ContentManager;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;

public final class ContentManagerWatcher {
  private ContentManagerWatcher() {
  }

  public static void watchContentManager(ToolWindow toolWindow, ContentManager contentManager) {
    toolWindow.setAvailable(contentManager.getContentCount() > 0, null);
    contentManager.addContentManagerListener(new ContentManagerListener() {
      @Override
      public void contentAdded(ContentManagerEvent event) {
        toolWindow.setAvailable(true, null);
      }

      @Override
      public void contentRemoved(ContentManagerEvent event) {
        toolWindow.setAvailable(contentManager.getContentCount() > 0, null);
      }
    });
  }
}
