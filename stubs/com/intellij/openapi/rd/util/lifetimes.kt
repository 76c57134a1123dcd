/* Stand-in for the host IDE platform: the lifetimes of the application and of projects, which end when they are disposed. */
@file:JvmName("LifetimesKt")
package com.intellij.openapi.rd.util

import com.intellij.openapi.Disposable
import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.defineNestedLifetime
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import java.util.Collections
import java.util.WeakHashMap

private val lifetimes: MutableMap<Disposable, LifetimeDefinition> = Collections.synchronizedMap(WeakHashMap())

private fun Disposable.disposableLifetime(): Lifetime = synchronized(lifetimes) {
  lifetimes.getOrPut(this) { defineNestedLifetime() }
}

val Application.lifetime: Lifetime
  get() = disposableLifetime()

val Project.lifetime: Lifetime
  get() = disposableLifetime()
