package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.components.Service
import kotlinx.coroutines.CoroutineScope

/**
 * The project's coroutine scope, parent of the scopes of the composites the guests' file editor managers create.
 */
@Service(Service.Level.PROJECT)
class GuestFileEditorManagerScopeHolder(val coroutineScope: CoroutineScope)
