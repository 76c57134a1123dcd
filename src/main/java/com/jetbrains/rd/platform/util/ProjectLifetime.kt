@file:JvmName("ProjectLifetimeKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.Key
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

private val PROJECT_LIFETIME = Key.create<LifetimeDefinition>("ProjectLifetime")

/**
 * A lifetime that ends when the project is disposed.
 */
fun Project.getLifetime(): Lifetime {
  synchronized(this) {
    getUserData(PROJECT_LIFETIME)?.let { return it }
    val definition = LifetimeDefinition()
    putUserData(PROJECT_LIFETIME, definition)
    Disposer.register(this, Disposable { definition.terminate() })
    return definition
  }
}
