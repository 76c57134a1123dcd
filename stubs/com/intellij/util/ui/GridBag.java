/* Stand-in for the host IDE platform: GridBagConstraints with a cursor over cells and rows. */
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = CENTER;
  private int defaultFill = NONE;
  private double defaultWeightX;
  private final java.util.Map<Integer, Double> columnWeightX = new java.util.HashMap<>();
  private Insets defaultInsets = new Insets(0, 0, 0, 0);
  private int defaultPaddingX;
  private double defaultWeightY;

  public GridBag() {
    gridx = -1;
    gridy = 0;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    columnWeightX.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    defaultWeightY = weight;
    return this;
  }

  public GridBag setDefaultInsets(Insets insets) {
    defaultInsets = insets;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return next();
  }

  public GridBag next() {
    gridx++;
    gridwidth = 1;
    gridheight = 1;
    anchor = defaultAnchor;
    fill = defaultFill;
    weightx = columnWeightX.getOrDefault(gridx, defaultWeightX);
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets) defaultInsets.clone();
    return this;
  }

  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag fillCellNone() {
    fill = NONE;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag anchor(int anchor) {
    this.anchor = anchor;
    return this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    insets = new JBInsets(top, left, bottom, right);
    return this;
  }

  public GridBag insets(Insets insets) {
    this.insets = insets;
    return this;
  }

  public GridBag insetTop(int top) {
    insets = new Insets(JBUI.scale(top), insets.left, insets.bottom, insets.right);
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets = new Insets(insets.top, insets.left, JBUI.scale(bottom), insets.right);
    return this;
  }
}
