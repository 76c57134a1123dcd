/* Stand-in for the host IDE platform: a target that also takes drops from outside the application. */
package com.intellij.ide.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

public interface DnDNativeTarget extends DnDTarget {
  /** What a drop from outside the application carries. */
  final class EventInfo {
    private final DataFlavor[] flavors;
    private final Transferable transferable;

    public EventInfo(DataFlavor[] flavors, Transferable transferable) {
      this.flavors = flavors;
      this.transferable = transferable;
    }

    public DataFlavor[] getFlavors() {
      return flavors;
    }

    public Transferable getTransferable() {
      return transferable;
    }
  }
}
