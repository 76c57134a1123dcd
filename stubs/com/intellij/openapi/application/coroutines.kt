/* Stand-in for the host IDE platform: the coroutine dispatcher of the UI thread, and the modality as a context element. */
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.application

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

@Suppress("UnusedReceiverParameter")
val Dispatchers.EDT: CoroutineDispatcher
  get() = Dispatchers.Swing

fun ModalityState.asContextElement(): CoroutineContext = EmptyCoroutineContext
