package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortPickingStrategy
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.UrlExposureConfigurationImpl
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ForwardedPortsFilterTest {
  // host port 8080 is opened on the client as 18080; client port 5432 is opened on the host as 15432
  private val direct = port(8080, PerClientTcpForwardingConfigurationImpl(attributes(18080)))
  private val reverse = port(5432, PerClientTcpReversedForwardingConfigurationImpl(attributes(15432)))
  private val exposed = port(3000, UrlExposureConfigurationImpl("https://example.invalid/app"))
  private val ports = listOf(direct, reverse, exposed)

  @Test
  fun `ports are filtered by direction, host side and client side`() = with(ForwardedPortsFilter) {
    assertEquals(listOf(direct), ports.filterPortsByDirection(PortDirectionType.DIRECT))
    assertEquals(listOf(reverse), ports.filterPortsByDirection(PortDirectionType.REVERSED))

    assertEquals(listOf(direct), ports.filterBackendForwardedPorts(8080))
    assertEquals(listOf(reverse), ports.filterBackendForwardedPorts(15432))
    assertEquals(emptyList<ForwardedPort>(), ports.filterBackendForwardedPorts(5432))

    assertEquals(listOf(direct), ports.filterFrontendForwardedPorts(18080))
    assertEquals(listOf(reverse), ports.filterFrontendForwardedPorts(5432))
    assertEquals(emptyList<ForwardedPort>(), ports.filterFrontendForwardedPorts(8080))
  }

  @Test
  fun `target and counterpart filters keep to the direction asked for`() = with(ForwardedPortsFilter) {
    assertEquals(listOf(direct), ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, 8080))
    assertEquals(emptyList<ForwardedPort>(), ports.filterForwardedPortsByTargetPortNumber(PortDirectionType.REVERSED, 8080))
    assertEquals(listOf(reverse), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.REVERSED, 15432))
    assertEquals(emptyList<ForwardedPort>(), ports.filterForwardedPortsByCounterpartPortNumber(PortDirectionType.DIRECT, 15432))
  }

  private fun attributes(preferredPort: Int) =
    ServerSocketPortAttributes(preferredPort, ServerSocketPortPickingStrategy.REASSIGN_WHEN_BUSY)

  private fun port(number: Int, configuration: PortConfiguration) =
    ForwardedPortImpl.create(number, emptySet(), configuration, PortPresentation())
}
