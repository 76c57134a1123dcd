/* Stand-in for the host IDE platform: the service accessor for coroutines. */
@file:JvmName("ServiceAsyncKt")
package com.intellij.openapi.components

suspend inline fun <reified T : Any> ComponentManager.serviceAsync(): T = getService(T::class.java)
