/* Stand-in for the host IDE platform: a component that answers data requests by id. */
package com.intellij.openapi.actionSystem;

public interface DataProvider {
  Object getData(String dataId);
}
