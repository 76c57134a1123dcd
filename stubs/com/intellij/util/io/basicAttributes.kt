/* Stand-in for the host IDE platform: NIO path helpers. */
@file:JvmName("BasicAttributesKt")
package com.intellij.util.io

import java.io.IOException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes

fun Path.basicAttributesIfExists(): BasicFileAttributes? =
  try {
    Files.readAttributes(this, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
  }
  catch (e: IOException) {
    null
  }
