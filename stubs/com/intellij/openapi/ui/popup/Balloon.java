/* Stand-in for the host IDE platform: a balloon shown in a frame; disposing it hides it. */
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;

public interface Balloon extends Disposable {
  boolean isDisposed();
}
