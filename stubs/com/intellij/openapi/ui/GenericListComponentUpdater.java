/* Stand-in for the host IDE platform: replaces the items of a list component while it shows. */
package com.intellij.openapi.ui;

import java.util.List;

public interface GenericListComponentUpdater<T> {
  void replaceModel(List<? extends T> data);
}
