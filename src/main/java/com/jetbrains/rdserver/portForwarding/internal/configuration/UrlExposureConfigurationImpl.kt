package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration

class UrlExposureConfigurationImpl(override val exposedUrl: String) : PortConfiguration.UrlExposure
