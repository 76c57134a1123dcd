/* Stand-in for the host IDE platform: extra tree behaviour; speed search selects the first row whose text starts with what is typed. */
package com.intellij.ui;

import javax.swing.JTree;
import javax.swing.text.Position;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public class TreeUIHelper {
  private static final TreeUIHelper INSTANCE = new TreeUIHelper();

  public static TreeUIHelper getInstance() {
    return INSTANCE;
  }

  public void installTreeSpeedSearch(JTree tree) {
    tree.addKeyListener(new KeyAdapter() {
      private final StringBuilder typed = new StringBuilder();

      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (c == KeyEvent.VK_ESCAPE || Character.isISOControl(c)) {
          typed.setLength(0);
          return;
        }
        typed.append(c);
        TreePath path = tree.getNextMatch(typed.toString(), 0, Position.Bias.Forward);
        if (path != null) tree.setSelectionPath(path);
      }
    });
  }
}
