/* Stand-in for the host IDE platform: keys of common data in a data context. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;

public class CommonDataKeys {
  public static final DataKey<Navigatable[]> NAVIGATABLE_ARRAY = DataKey.create("Navigatable_array");
  public static final DataKey<VirtualFile> VIRTUAL_FILE = DataKey.create("virtualFile");
  public static final DataKey<VirtualFile[]> VIRTUAL_FILE_ARRAY = DataKey.create("virtualFileArray");
}
