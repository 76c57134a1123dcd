package com.jetbrains.rd.platform.codeWithMe.blockmap.misc

import java.util.zip.Inflater

/**
 * Inflates [source] into [destination], which must be exactly the size of the inflated data.
 */
fun decompress(source: ByteArray, destination: ByteArray) {
  val inflater = Inflater()
  try {
    inflater.setInput(source)
    var written = 0
    while (written < destination.size) {
      val count = inflater.inflate(destination, written, destination.size - written)
      if (count == 0 && (inflater.finished() || inflater.needsInput() || inflater.needsDictionary())) break
      written += count
    }
    if (written != destination.size || !inflater.finished()) {
      throw RuntimeException("Inflated data does not have the expected size ${destination.size}")
    }
  }
  finally {
    inflater.end()
  }
}
