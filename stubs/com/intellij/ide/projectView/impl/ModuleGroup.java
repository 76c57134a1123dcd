/* Stand-in for the host IDE platform: a named group of modules in the project view. */
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.actionSystem.DataKey;

import java.util.List;

public class ModuleGroup {
  public static final DataKey<ModuleGroup[]> ARRAY_DATA_KEY = DataKey.create("moduleGroup.array.key");

  public ModuleGroup(List<String> groupPath) {
  }
}
