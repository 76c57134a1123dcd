/* Stand-in for the embedded browser (org.cef): continues or cancels a pending request. */
package org.cef.callback;

public interface CefCallback {
  void Continue();

  void cancel();
}
