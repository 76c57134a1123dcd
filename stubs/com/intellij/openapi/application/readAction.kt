/* Stand-in for the host IDE platform: a read action run from a coroutine; this host has no write lock to wait for. */
@file:JvmName("ReadActionKt")
package com.intellij.openapi.application

suspend fun <T> readAction(action: () -> T): T = action()
