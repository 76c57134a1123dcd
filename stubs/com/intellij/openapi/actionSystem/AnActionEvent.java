/* Stand-in for the host IDE platform: the event an action is performed or updated with. */
package com.intellij.openapi.actionSystem;

public class AnActionEvent {
  private final String place;
  private final DataContext dataContext;
  private final Presentation presentation;
  private final ActionUiKind uiKind;
  private final java.awt.event.InputEvent inputEvent;

  public AnActionEvent(String place) {
    this(DataContext.EMPTY_CONTEXT, new Presentation(), place, ActionUiKind.NONE, null);
  }

  public AnActionEvent(DataContext dataContext, Presentation presentation, String place, ActionUiKind uiKind,
                       java.awt.event.InputEvent inputEvent) {
    this.place = place;
    this.dataContext = dataContext;
    this.presentation = presentation;
    this.uiKind = uiKind;
    this.inputEvent = inputEvent;
  }

  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, java.awt.event.InputEvent inputEvent) {
    return new AnActionEvent(dataContext, presentation, place, uiKind, inputEvent);
  }

  public DataContext getDataContext() {
    return dataContext;
  }

  public Presentation getPresentation() {
    return presentation;
  }

  public ActionUiKind getUiKind() {
    return uiKind;
  }

  public java.awt.event.InputEvent getInputEvent() {
    return inputEvent;
  }

  public ActionManager getActionManager() {
    return ActionManager.getInstance();
  }

  public String getPlace() {
    return place;
  }
}
