package com.jetbrains.thinclient.starter

/**
 * The thin client's starter: connects to the URL given after the command name and opens its project.
 */
class ThinClientStarter : ThinClientStarterBase()
