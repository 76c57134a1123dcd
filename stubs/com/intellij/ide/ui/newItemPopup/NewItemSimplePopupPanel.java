/* Stand-in for the host IDE platform: the panel of a "new item" popup, a name field and an apply action. */
package com.intellij.ide.ui.newItemPopup;

import com.intellij.util.Consumer;

import javax.swing.JPanel;
import javax.swing.JTextField;
import java.awt.BorderLayout;
import java.awt.event.InputEvent;

public class NewItemSimplePopupPanel extends JPanel {
  protected final JTextField myTextField = new JTextField();
  protected Consumer<? super InputEvent> myApplyAction = event -> {};

  public NewItemSimplePopupPanel() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.NORTH);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public Consumer<? super InputEvent> getApplyAction() {
    return myApplyAction;
  }

  public void setApplyAction(Consumer<? super InputEvent> applyAction) {
    myApplyAction = applyAction;
  }
}
