/* Stand-in for the host IDE platform: the viewer inside a diff editor tab. */
package com.intellij.diff.editor;

public interface DiffEditorViewer {
}
