package com.intellij.platform.split.connection.widget

typealias WireStatsRegistryService = com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
