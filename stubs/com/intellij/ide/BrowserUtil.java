/* Stand-in for the host IDE platform: opens links in the browser; the stand-in logs the link instead. */
package com.intellij.ide;

import com.intellij.openapi.diagnostic.Logger;

public final class BrowserUtil {
  private static final Logger LOG = Logger.getInstance(BrowserUtil.class);

  private BrowserUtil() {
  }

  public static void browse(String url) {
    LOG.info("browse " + url);
  }
}
