package com.jetbrains.thinclient.connection

import java.net.URI

/**
 * What a connection starts from: the URL it was asked for.
 */
class InitialConnectionSettings(val initialUrl: URI)
