package com.jetbrains.rdserver.ui.popup.settings;

import com.intellij.openapi.client.ClientAppSession;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.util.Computable;
import com.intellij.ui.ActiveComponent;
import com.intellij.ui.ActiveIcon;
import com.intellij.util.Processor;
import com.jetbrains.ide.model.uiautomation.BeControl;
import com.jetbrains.rd.ide.model.BeAbstractPopup;
import com.jetbrains.rd.ide.model.BePopupPositionContext;
import com.jetbrains.rd.util.lifetime.LifetimeDefinition;
import com.jetbrains.rdserver.ui.popup.BackendBeAbstractPopup;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** What a backend popup shows and how, as given to its builder and changed while it shows; the client model is built from it. */
public class BePopupSettings {
  public final ClientAppSession session;
  public final List<JBPopupListener> popupListeners = new CopyOnWriteArrayList<>();
  public String title;
  public ActiveIcon titleIcon = new ActiveIcon(null);
  public String adText;
  public boolean modal;
  public boolean focusable = true;
  public boolean requestFocus = true;
  public boolean resizable;
  public boolean movable = true;
  public boolean ok;
  public boolean cancelOnClickOutside = true;
  public boolean cancelOnOtherWindowOpen;
  public boolean cancelOnWindowDeactivation = true;
  public boolean cancelKeyEnabled = true;
  public boolean speedSearchAlwaysShown;
  public String speedSearchEmptyText;
  public boolean useKeyForXYLocation;
  public String dimensionServiceKey;
  public Dimension minimumSize;
  public Dimension size;
  public Component owner;
  public BePopupPositionContext context;
  public JComponent footer;
  public ActiveComponent rightToolbarComponent;
  public Component leftToolbarComponent;
  public Processor<? super JBPopup> pinCallback;
  public Computable<Boolean> cancelCallback;

  public BePopupSettings(ClientAppSession session) {
    this.session = session;
  }

  public ClientAppSession getSession() {
    return session;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public boolean isModal() {
    return modal;
  }

  public void setRequestFocus(boolean requestFocus) {
    this.requestFocus = requestFocus;
  }

  public void setMinimumSize(Dimension minimumSize) {
    this.minimumSize = minimumSize;
  }

  public void setSpeedSearchAlwaysShown(boolean shown) {
    speedSearchAlwaysShown = shown;
  }

  public void setSpeedSearchEmptyText(String text) {
    speedSearchEmptyText = text;
  }

  public BeAbstractPopup getBeModel(LifetimeDefinition lifetime, BackendBeAbstractPopup popup, BePopupContentProvider contentProvider) {
    BeControl content = contentProvider.createContent(this, lifetime.getLifetime());
    return new BeAbstractPopup(content, title, context, modal, focusable);
  }
}
