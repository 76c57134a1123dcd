/* Stand-in for the host IDE platform: the modality a posted runnable waits for; the stand-in runs every state alike. */
package com.intellij.openapi.application;

public final class ModalityState {
  private static final ModalityState NON_MODAL = new ModalityState("NON_MODAL");
  private static final ModalityState ANY = new ModalityState("ANY");
  private final String name;

  private ModalityState(String name) {
    this.name = name;
  }

  public static ModalityState nonModal() {
    return NON_MODAL;
  }

  public static ModalityState current() {
    return NON_MODAL;
  }

  public static ModalityState any() {
    return ANY;
  }

  @Override
  public String toString() {
    return name;
  }

  public boolean accepts(ModalityState requested) {
    return this == ANY || requested == ANY || this == requested || requested == NON_MODAL;
  }
}
