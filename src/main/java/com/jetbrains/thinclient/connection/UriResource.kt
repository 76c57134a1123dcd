package com.jetbrains.thinclient.connection

import java.net.URI

/**
 * A resource a [UriHandler] resolved a URI to.
 */
data class UriResource(val uri: URI)
