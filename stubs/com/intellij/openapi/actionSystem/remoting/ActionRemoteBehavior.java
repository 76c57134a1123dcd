/* Stand-in for the host IDE platform: where an action is updated and run in a split IDE. */
package com.intellij.openapi.actionSystem.remoting;

public enum ActionRemoteBehavior {
  FrontendOnly,
  BackendOnly,
  FrontendThenBackend,
  Duplicated
}
