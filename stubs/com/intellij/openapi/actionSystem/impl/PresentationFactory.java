/* Stand-in for the host IDE platform: the presentations of actions shown in one place, one per action. */
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.Presentation;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;

public class PresentationFactory {
  private final Map<AnAction, Presentation> presentations = Collections.synchronizedMap(new IdentityHashMap<>());

  public Presentation getPresentation(AnAction action) {
    return presentations.computeIfAbsent(action, a -> new Presentation(a.getTemplateText()));
  }
}
