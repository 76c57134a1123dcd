/* Stand-in for the host IDE platform: supplies the diff preview of a changes view. */
package com.intellij.openapi.vcs.changes;

public interface DiffPreviewProvider {
}
