/* Stand-in for the host IDE platform: the look-and-feel change listener and its topic. */
package com.intellij.ide.ui;

import com.intellij.util.messages.Topic;

public interface LafManagerListener {
  Topic<LafManagerListener> TOPIC = new Topic<>(LafManagerListener.class);

  void lookAndFeelChanged(LafManager source);
}
