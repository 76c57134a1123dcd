package com.jetbrains.rdserver.undo

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.command.undo.UndoManager
import com.jetbrains.rd.ide.model.RdAbstractUndoRequest
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.requests.ChangeScope
import com.jetbrains.rd.ide.requests.PatchEngineFailedException
import com.jetbrains.rd.platform.toProject
import com.jetbrains.rdserver.requests.BackendAsyncRequestDelegate
import com.jetbrains.rdserver.requests.BackendClientOperationListener
import com.jetbrains.rdserver.requests.RequestExecutionContext

/** Runs a client's undo, redo and flush requests in the undo manager of the request's project. */
class BackendUndoRequestDelegate : BackendAsyncRequestDelegate {
    override val description: String
        get() = "undo"

    override fun canExecute(request: RdRequest): Boolean = request is RdAbstractUndoRequest

    override suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: RdRequest) {
        request as RdAbstractUndoRequest
        val project = request.projectId.toProject() ?: throw PatchEngineFailedException("No open project ${request.projectId}")
        val undoManager = UndoManager.getInstance(project) as BackendUndoManager
        undoManager.handleFrontendRequest(context, changeScope, request)
    }
}

/** Marks the time the host runs a client's requests in the undo managers the client's projects have created. */
class BackendUndoClientOperationListener : BackendClientOperationListener {
    override fun beforeClientOperation(session: ClientAppSession, description: String) {
        for (undoManager in undoManagers(session)) undoManager.frontendRequestExecutionStarted()
    }

    override fun afterClientOperation(session: ClientAppSession, description: String) {
        for (undoManager in undoManagers(session)) undoManager.frontendRequestExecutionFinished()
    }

    private fun undoManagers(session: ClientAppSession): List<BackendUndoManager> =
        session.projectSessions.mapNotNull { it.project.getServiceIfCreated(UndoManager::class.java) as? BackendUndoManager }
}
