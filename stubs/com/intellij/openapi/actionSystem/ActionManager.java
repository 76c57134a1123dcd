/* Stand-in for the host IDE platform: ActionManager, the actions that plugin.xml registers under <actions>, by id. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionManager {
  private static final ActionManager instance = new com.intellij.openapi.actionSystem.ex.ActionManagerEx();
  private final Map<String, AnAction> actions = new ConcurrentHashMap<>();

  public static ActionManager getInstance() {
    return instance;
  }

  public AnAction getAction(String actionId) {
    AnAction existing = actions.get(actionId);
    if (existing != null) return existing;
    ApplicationImpl application = (ApplicationImpl)ApplicationManager.getApplication();
    for (ApplicationImpl.Declaration declaration : application.getDeclarations("actions.action")) {
      if (actionId.equals(declaration.get("id"))) {
        return actions.computeIfAbsent(actionId, id -> (AnAction)application.instantiate(declaration.get("class")));
      }
    }
    return null;
  }

  public String getId(AnAction action) {
    for (Map.Entry<String, AnAction> entry : actions.entrySet()) {
      if (entry.getValue() == action) return entry.getKey();
    }
    return null;
  }
}
