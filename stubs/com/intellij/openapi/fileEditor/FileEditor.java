/* Stand-in for the host IDE platform: an editor of one file, shown in an editor tab. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;
import java.beans.PropertyChangeListener;

public interface FileEditor extends UserDataHolder, Disposable {
  JComponent getComponent();

  JComponent getPreferredFocusedComponent();

  String getName();

  void setState(FileEditorState state);

  boolean isModified();

  boolean isValid();

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);

  VirtualFile getFile();
}
