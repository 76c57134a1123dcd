/* Stand-in for the host IDE platform: the editor manager with the members its own implementation uses. */
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;

public class FileEditorManagerEx extends FileEditorManager {
  public FileEditorManagerEx(Project project) {
    super(project);
  }

  public static FileEditorManagerEx getInstanceEx(Project project) {
    return (FileEditorManagerEx)getInstance(project);
  }

  /** Runs a notification of the editor manager's listeners; this host delivers it at once. */
  public void notifyPublisher(Runnable runnable) {
    runnable.run();
  }
}
