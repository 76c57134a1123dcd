/* Stand-in for the host IDE platform: running a suspending task under a progress shown in the background. */
package com.intellij.platform.ide.progress

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

suspend fun <T> withBackgroundProgress(project: Project, title: String, cancellable: Boolean = true,
                                       action: suspend CoroutineScope.() -> T): T = coroutineScope { action() }
