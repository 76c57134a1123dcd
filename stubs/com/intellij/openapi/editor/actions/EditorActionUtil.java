/* Stand-in for the host IDE platform: the command group ids of typing and of deleting in an editor. */
package com.intellij.openapi.editor.actions;

public final class EditorActionUtil {
  public static final Object EDIT_COMMAND_GROUP = new Object() {
    @Override
    public String toString() {
      return "EDIT_COMMAND_GROUP";
    }
  };

  public static final Object DELETE_COMMAND_GROUP = new Object() {
    @Override
    public String toString() {
      return "DELETE_COMMAND_GROUP";
    }
  };

  private EditorActionUtil() {
  }
}
