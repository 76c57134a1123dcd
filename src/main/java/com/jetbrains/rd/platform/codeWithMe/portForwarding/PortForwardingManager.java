package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import java.util.List;

public interface PortForwardingManager {
  boolean isPortForwardingEnabled();

  boolean removePort(ForwardedPort port);

  List<ForwardedPort> getPorts(String label);

  List<ForwardedPort> getPorts();

  /**
   * @deprecated use {@link #getPorts()}, or the methods of {@link GlobalPortForwardingManager} or {@link PerClientPortForwardingManager}.
   */
  @Deprecated
  List<ForwardedPort> getPorts(int hostPortNumber);
}
