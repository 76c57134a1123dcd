/* Stand-in for the host IDE platform: the parameters in a URL's fragment, written name=value and joined with '&'. */
@file:JvmName("UrlsKt")
package com.intellij.util

import java.net.URI
import java.net.URLDecoder

val URI.fragmentParameters: Map<String, String>
  get() = rawFragment.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val name = it.substringBefore('=')
    URLDecoder.decode(name, Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
  }
