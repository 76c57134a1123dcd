/* Stand-in for the host IDE platform: shows an action group's popup menu on a component's popup trigger. */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(java.awt.Component component, int x, int y);

  @Override
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) invokePopup(e.getComponent(), e.getX(), e.getY());
  }

  public static PopupHandler installPopupMenu(JComponent component, String groupId, String place) {
    PopupHandler handler = new PopupHandler() {
      @Override
      public void invokePopup(java.awt.Component c, int x, int y) {
        AnAction action = ActionManager.getInstance().getAction(groupId);
        if (!(action instanceof ActionGroup group)) return;
        JPopupMenu menu = new JPopupMenu(place);
        for (AnAction child : group.getChildren(null)) {
          javax.swing.JMenuItem item = menu.add(child.getTemplatePresentation().getText());
          item.addActionListener(event -> child.actionPerformed(new com.intellij.openapi.actionSystem.AnActionEvent(place)));
        }
        menu.show(c, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
