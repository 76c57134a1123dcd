/* Stand-in for the host IDE platform: an action that shares its id with its counterpart on the other side. */
package com.intellij.openapi.actionSystem.remoting;

public interface ActionWithMergeId {
  String getMergeId();
}
