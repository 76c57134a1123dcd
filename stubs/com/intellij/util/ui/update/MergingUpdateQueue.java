/* Stand-in for the host IDE platform: a queue that runs its updates after a quiet time span, merging equal ones. */
package com.intellij.util.ui.update;

import javax.swing.JComponent;
import javax.swing.Timer;
import java.util.ArrayList;
import java.util.List;

public class MergingUpdateQueue {
  public static final JComponent ANY_COMPONENT = new JComponent() {
  };

  private final String name;
  private final List<Update> pending = new ArrayList<>();
  private final Timer timer;
  private final boolean active;

  public MergingUpdateQueue(String name, int mergingTimeSpan, boolean isActive, JComponent modalityStateComponent) {
    this.name = name;
    this.active = isActive;
    this.timer = new Timer(mergingTimeSpan, e -> flush());
    this.timer.setRepeats(false);
  }

  public void setMergingTimeSpan(int timeSpan) {
    timer.setInitialDelay(timeSpan);
    timer.setDelay(timeSpan);
  }

  public void queue(Update update) {
    synchronized (pending) {
      pending.removeIf(queued -> update.canEat(queued) || queued.getIdentity().equals(update.getIdentity()));
      pending.add(update);
    }
    if (active) timer.restart();
  }

  public void flush() {
    List<Update> toRun;
    synchronized (pending) {
      toRun = new ArrayList<>(pending);
      pending.clear();
    }
    for (Update update : toRun) update.run();
  }

  @Override
  public String toString() {
    return name;
  }
}
