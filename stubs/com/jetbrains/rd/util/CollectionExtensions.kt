/* Stand-in for the rd framework (rd-core): collection entries that live as long as a lifetime. */
package com.jetbrains.rd.util

import com.jetbrains.rd.util.lifetime.Lifetime

/** Adds [value], which must not be there yet, and removes it when [lifetime] ends. */
fun <T> MutableCollection<T>.addUnique(lifetime: Lifetime, value: T) {
  lifetime.bracketIfAlive({
    require(value !in this) { "$value is already added" }
    add(value)
  }, { remove(value) })
}

/** Puts [value] under [key], which must be free, and removes the entry when [lifetime] ends. */
fun <K, V> MutableMap<K, V>.addUnique(lifetime: Lifetime, key: K, value: V) {
  lifetime.bracketIfAlive({
    require(key !in this) { "$key is already present" }
    put(key, value)
  }, { remove(key) })
}
