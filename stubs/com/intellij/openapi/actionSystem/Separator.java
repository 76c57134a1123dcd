/* Stand-in for the host IDE platform: a separator between actions of a group. */
package com.intellij.openapi.actionSystem;

public class Separator extends AnAction {
  @Override
  public void actionPerformed(AnActionEvent e) {
  }
}
