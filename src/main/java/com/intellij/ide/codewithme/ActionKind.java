package com.intellij.ide.codewithme;

final class ActionKind {
  private static final Marker[] MARKERS = new Marker[0];

  private ActionKind() {
  }

  static Marker[] markers() {
    return MARKERS;
  }
}
