package com.intellij.ide.share.ui;

import javax.swing.JPanel;

public class CardPanel extends JPanel {
}
