/* Stand-in for the host IDE platform: the kind of UI an action group is shown in. */
package com.intellij.openapi.actionSystem;

public interface ActionUiKind {
  ActionUiKind NONE = new ActionUiKind() {};
  ActionUiKind TOOLBAR = new ActionUiKind() {};
}
