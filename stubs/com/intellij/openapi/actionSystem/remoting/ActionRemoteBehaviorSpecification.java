/* Stand-in for the host IDE platform: an action that says where it runs in a split IDE. */
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  ActionRemoteBehavior getBehavior();
}
