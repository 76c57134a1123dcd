/* Stand-in for the host IDE platform: a popup window with a content component, shown at a place and closed once. */
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.LightweightWindowEvent;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.TitlePanel;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new CopyOnWriteArrayList<>();
  private final JPanel component = new JPanel(new BorderLayout());
  private JComponent content = new JPanel(new BorderLayout());
  private final JLabel adComponent = new JLabel();
  private CaptionPanel caption = new CaptionPanel();
  private Project project;
  private Runnable finalRunnable;
  private boolean requestFocus;
  private boolean ok;
  private boolean visible;
  private boolean disposed;
  private Dimension size;
  private Point location;

  public AbstractPopup() {
    component.add(content, BorderLayout.CENTER);
  }

  public AbstractPopup init(Project project, JComponent content) {
    this.project = project;
    component.remove(this.content);
    this.content = content;
    component.add(content, BorderLayout.CENTER);
    return this;
  }

  public static Component getCurrentWindow(Project project) {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }

  @Override
  public void addListener(JBPopupListener listener) {
    listeners.add(listener);
  }

  @Override
  public void removeListener(JBPopupListener listener) {
    listeners.remove(listener);
  }

  public void setAdText(String s, int alignment) {
    adComponent.setText(s);
    adComponent.setHorizontalAlignment(alignment);
  }

  public CaptionPanel getTitle() {
    return caption;
  }

  public void setCaption(String title) {
    TitlePanel panel = new TitlePanel(null, null);
    panel.setText(title);
    caption = panel;
  }

  public boolean isModalContext() {
    return false;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    this.finalRunnable = finalRunnable;
  }

  public void setRequestFocus(boolean requestFocus) {
    this.requestFocus = requestFocus;
  }

  public void setMinimumSize(Dimension size) {
  }

  public void setSpeedSearchAlwaysShown() {
  }

  public void setSpeedSearchEmptyText(String text) {
  }

  @Override
  public boolean isVisible() {
    return visible;
  }

  public boolean isPersistent() {
    return false;
  }

  public void showInCenterOf(Component aComponent) {
    Point point = new Point((aComponent.getWidth() - content.getPreferredSize().width) / 2,
                            (aComponent.getHeight() - content.getPreferredSize().height) / 2);
    show(new RelativePoint(aComponent, point));
  }

  public void showUnderneathOf(Component aComponent) {
    showUnderneathOf(aComponent, true);
  }

  public void showUnderneathOf(Component aComponent, boolean useAlignment) {
    show(new RelativePoint(aComponent, new Point(0, aComponent.getHeight())));
  }

  public void show(RelativePoint point) {
    location = point.getScreenPoint();
    show(point.getComponent());
  }

  public void showInBestPositionFor(DataContext dataContext) {
    show(PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(dataContext));
  }

  public void showInBestPositionFor(Editor editor) {
    show(editor.getContentComponent());
  }

  public void showInScreenCoordinates(Component owner, Point point) {
    location = point;
    show(owner);
  }

  public void showInFocusCenter() {
    show(KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner());
  }

  public void showCenteredInCurrentWindow(Project project) {
    show(getCurrentWindow(project));
  }

  protected void showImpl(PopupShowOptionsBuilder showOptions) {
    PopupShowOptionsBuilder.Options options = showOptions.build();
    location = new Point(options.getScreenX(), options.getScreenY());
    show(options.getOwner());
  }

  @Override
  public void show(Component owner) {
    if (disposed || !canShow()) return;
    for (JBPopupListener listener : listeners) listener.beforeShown(new LightweightWindowEvent(this));
    beforeShow();
    visible = true;
  }

  protected boolean beforeShow() {
    return true;
  }

  public boolean canShow() {
    return !visible && !disposed;
  }

  public Project getProject() {
    return project;
  }

  public JComponent getContent() {
    return content;
  }

  public JComponent getComponent() {
    return component;
  }

  public void setSize(Dimension size) {
    this.size = size;
  }

  public Dimension getSize() {
    return size;
  }

  public Point getLocation() {
    return location;
  }

  public void setOk(boolean ok) {
    this.ok = ok;
  }

  @Override
  public void cancel() {
    cancel(null);
  }

  public void cancel(InputEvent e) {
    if (!visible) return;
    visible = false;
    Runnable runnable = finalRunnable;
    finalRunnable = null;
    for (JBPopupListener listener : listeners) listener.onClosed(new LightweightWindowEvent(this, ok));
    if (runnable != null) runnable.run();
  }

  public void pack(boolean width, boolean height) {
    size = content.getPreferredSize();
  }

  @Override
  public void dispose() {
    if (disposed) return;
    cancel(null);
    disposed = true;
  }

  @Override
  public boolean isDisposed() {
    return disposed;
  }

  public Point getBestPositionFor(DataContext dataContext) {
    Component component = PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    return component == null || !component.isShowing() ? new Point() : component.getLocationOnScreen();
  }

  public boolean isFocused() {
    return visible && requestFocus;
  }

  public void moveToFitScreen() {
  }

  public boolean isNativePopup() {
    return false;
  }
}
