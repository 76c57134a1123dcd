/* Stand-in for the host IDE platform: the modules of a project. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModuleManager {
  private final List<Module> modules = new CopyOnWriteArrayList<>();

  public static ModuleManager getInstance(Project project) {
    return project.getService(ModuleManager.class);
  }

  public Module[] getModules() {
    return modules.toArray(new Module[0]);
  }

  public void addModule(Module module) {
    modules.add(module);
  }
}
