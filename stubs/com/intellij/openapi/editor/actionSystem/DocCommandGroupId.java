/* Stand-in for the host IDE platform: a command group id tied to one document; commands of one such group merge. */
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.editor.Document;

public final class DocCommandGroupId {
  private final Document document;
  private final Object groupId;

  private DocCommandGroupId(Document document, Object groupId) {
    this.document = document;
    this.groupId = groupId;
  }

  public static DocCommandGroupId noneGroupId(Document document) {
    return new DocCommandGroupId(document, new Object());
  }

  public Document getDocument() {
    return document;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DocCommandGroupId other && other.document == document && other.groupId == groupId;
  }

  @Override
  public int hashCode() {
    return System.identityHashCode(document) * 31 + System.identityHashCode(groupId);
  }
}
