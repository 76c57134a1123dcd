/* Stand-in for the host IDE platform: the saved state of a file editor (caret, scroll position, ...). */
package com.intellij.openapi.fileEditor;

public interface FileEditorState {
}
