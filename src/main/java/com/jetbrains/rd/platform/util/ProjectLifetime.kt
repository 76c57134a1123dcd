@file:JvmName("ProjectLifetimeKt")
package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A lifetime that ends when the project is disposed.
 */
fun Project.getLifetime(): Lifetime = lifetime
