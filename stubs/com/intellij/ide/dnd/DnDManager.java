/* Stand-in for the host IDE platform: the registry of drag sources and drop targets by component. */
package com.intellij.ide.dnd;

import javax.swing.JComponent;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DnDManager {
  private static final DnDManager INSTANCE = new DnDManager();

  private final Map<JComponent, DnDSource> sources = new ConcurrentHashMap<>();
  private final Map<JComponent, DnDTarget> targets = new ConcurrentHashMap<>();

  public static DnDManager getInstance() {
    return INSTANCE;
  }

  public void registerSource(DnDSource source, JComponent component) {
    sources.put(component, source);
  }

  public void registerTarget(DnDTarget target, JComponent component) {
    targets.put(component, target);
  }

  public DnDSource getSource(JComponent component) {
    return sources.get(component);
  }

  public DnDTarget getTarget(JComponent component) {
    return targets.get(component);
  }
}
