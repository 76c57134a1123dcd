/* Stand-in for the host IDE platform: marks what may run while the project is being indexed. */
package com.intellij.openapi.project;

public interface DumbAware {
}
