/*
 * Makes the backend fill the code structure tree for an editor by briefly flagging the structure
 * tool window visible. It then blocks while pumping UI messages until the tree nodes change or
 * five seconds pass. The helpers compare a property's value before and after pumping, and may
 * raise an error on timeout.
 */
package com.jetbrains.rdclient.fileStructure

import com.intellij.codeInsight.hint.ShowContainerInfoHandler
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.hasTrueValue
import com.jetbrains.rdclient.services.IdeBackend
import com.jetbrains.rdclient.util.idea.pumpMessages
import java.time.Duration

internal fun loadFileStructure(editor: Editor, project: Project) {
    if (ShowContainerInfoHandler.getProcessedHint(editor) != null) {
        return
    }

    val ideBackend = IdeBackend.getInstance(project)
    val codeStructureTreeModel = ideBackend.codeStructureTreeModel

    // Skips when the tool window or popup already shows the tree, since the false reset at the end
    // would otherwise hide it.
    if (codeStructureTreeModel.toolWindowVisible.hasTrueValue || codeStructureTreeModel.popupVisible.hasTrueValue) {
        return
    }

    codeStructureTreeModel.toolWindowVisible.set(true)
    // assertTiming is false, so a timeout returns false instead of throwing, and the flag is still
    // reset.
    codeStructureTreeModel.treeNodes.syncWaitUntilChanged(Duration.ofSeconds(5), false)
    codeStructureTreeModel.toolWindowVisible.set(false)
}

fun <T : Any> IOptPropertyView<T>.syncWaitUntilChanged(timeout: Duration, assertTiming : Boolean = true) =
    syncWaitUntilChanged({ valueOrNull }, timeout, assertTiming)

/**
 * Compares with != (equals), so a new but equal value counts as unchanged. Returns true once the
 * value differs within the timeout, otherwise false.
 */
private fun <T> syncWaitUntilChanged(getter: () -> T, timeout: Duration, assertTiming: Boolean = true): Boolean {
    val firstValue = getter()

    val changed = pumpMessages(timeout) {
        val newValue = getter()
        newValue != firstValue
    }

    if (!changed && assertTiming) {
        error("Property hasn't been changed from value: '${firstValue}' in ${timeout.toMillis()} ms")
    }

    return changed
}
