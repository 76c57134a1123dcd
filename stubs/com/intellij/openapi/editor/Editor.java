/* Stand-in for the host IDE platform: a text editor. */
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface Editor extends UserDataHolder {
}
