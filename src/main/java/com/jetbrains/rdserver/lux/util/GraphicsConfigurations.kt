package com.jetbrains.rdserver.lux.util

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import com.jetbrains.rd.platform.codeWithMe.lux.fromLx
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import java.awt.GraphicsConfiguration

/** The client screen a panel is on, as a configuration for the host's window. */
fun LxGraphicsConfiguration.fromModel(): GraphicsConfiguration = LuxGraphicsConfiguration(bounds.fromLx(), scale)
