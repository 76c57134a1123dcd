/* Stand-in for the host IDE platform: a text editor. */
package com.intellij.openapi.editor;

import com.intellij.openapi.util.UserDataHolder;

public interface Editor extends UserDataHolder {
  default boolean isDisposed() {
    return false;
  }

  default javax.swing.JComponent getContentComponent() {
    throw new UnsupportedOperationException("This editor has no component");
  }

  default LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column);
  }

  default CaretModel getCaretModel() {
    throw new UnsupportedOperationException("This editor has no caret model");
  }
}
