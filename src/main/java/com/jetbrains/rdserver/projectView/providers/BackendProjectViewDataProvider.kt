/*
 * Publishes the backend session's project view selection into a DataSink, so actions can read its
 * files, PSI elements, modules, and clipboard and delete handlers. Every value comes from one
 * filtered node list that is null when nothing usable is selected. Cheap values are set at once,
 * while file, PSI and module lookups run lazily, only when their key is requested. Clipboard and
 * delete providers depend on file write access.
 */
package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.CopyPasteDelegator
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.ide.projectView.impl.moduleContext
import com.intellij.ide.projectView.impl.moduleContexts
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.pom.Navigatable
import com.intellij.psi.PsiDirectory
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.permissions.ClientPermissionManager
import com.jetbrains.rdserver.projectView.BackendIdeView
import javax.swing.JPanel

class BackendProjectViewDataProvider : BackendActionDataProvider {

  override fun dataSnapshot(sink: DataSink, snapshot: DataSnapshot) {
    // Without a session or a selection, nothing is published.
    val session = snapshot.get(BackendDataKeys.PROJECT_SESSION) ?: return

    val selection = snapshot.get(BackendDataKeys.PROJECT_VIEW_SELECTION) ?: return
    // Nodes that are not a ProjectViewNode are dropped, and an empty result becomes null, so later
    // safe calls treat "no nodes" like "no selection".
    val selectedNodes = selection.getNodes(session).filterIsInstance<ProjectViewNode<*>>().nullIfEmpty()

    val project = session.project
    val panel = JPanel()

    // The panel is only a placeholder component, because the elements come from selectedNodes.
    val copyPasteDelegator = object : CopyPasteDelegator(project, panel) {
      override fun getSelectedElements(dataContext: DataContext): Array<PsiFileSystemItem> {
        // When no node resolves to a file or directory, copy, cut and paste get an empty array.
        val items = selectedNodes.psiItems() ?: return emptyArray()
        return items.toTypedArray()
      }
    }

    sink[LangDataKeys.IDE_VIEW] = BackendIdeView(selectedNodes::psiItems)

    sink[PlatformDataKeys.COPY_PROVIDER] = withCheckingPermissions(session) { copyPasteDelegator.copyProvider }
    sink[PlatformDataKeys.CUT_PROVIDER] = withCheckingPermissions(session) { copyPasteDelegator.cutProvider }
    sink[PlatformDataKeys.PASTE_PROVIDER] = withCheckingPermissions(session) { copyPasteDelegator.pasteProvider }
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = withCheckingPermissions(session) { BackendProjectViewDeleteElementProvider }

    // This is set only for exactly one node; with two or more nodes it is null.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selectedNodes?.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selectedNodes?.toTypedArray()
    sink.lazy(CommonDataKeys.NAVIGATABLE_ARRAY) { selectedNodes?.toTypedArray<Navigatable>() }

    sink.lazy(PlatformDataKeys.VIRTUAL_FILE_ARRAY) { selectedNodes.psiItems()?.map { it.virtualFile }?.toTypedArray() }
    sink.lazy(CommonDataKeys.VIRTUAL_FILE) { selectedNodes.psiItems()?.firstOrNull()?.virtualFile }
    sink.lazy(LangDataKeys.PSI_ELEMENT_ARRAY) { selectedNodes?.mapNotNull { it.value as? PsiElement }?.toTypedArray() }
    sink.lazy(LangDataKeys.PSI_ELEMENT) { selectedNodes?.firstNotNullOfOrNull { it.value as? PsiElement } }

    // The first selected directory wins; otherwise the directory of the first selected file is
    // used, so selecting only a file inside src targets src.
    sink.lazy(LangDataKeys.PASTE_TARGET_PSI_ELEMENT) {
      selectedNodes.psiItems()?.filterIsInstance<PsiDirectory>()?.firstOrNull()
        ?: selectedNodes.psiItems()?.firstNotNullOfOrNull { (it as? PsiFile)?.containingDirectory }
    }

    sink.lazy(PlatformCoreDataKeys.MODULE) {
      val items = selectedNodes.psiItems() ?: return@lazy null
      // Items without a module are dropped; two files in one module give that module, and files in
      // two modules give null.
      items.mapNotNull { item -> ModuleUtilCore.findModuleForPsiElement(item) }.distinct().singleOrNull()
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT) {
      val selectedNode = selectedNodes?.singleOrNull() ?: return@lazy null
      moduleContext(session.project, selectedNode.value)
    }
    sink.lazy(LangDataKeys.MODULE_CONTEXT_ARRAY) {
      // A missing selection still calls moduleContexts, with an empty array.
      val selectedObjects = selectedNodes?.mapNotNull { it.value }?.toTypedArray<Any>() ?: emptyArray<Any>()
      moduleContexts(session.project, selectedObjects).toTypedArray()
    }

    sink.lazy(ModuleGroup.ARRAY_DATA_KEY) {
      val groups = selectedNodes?.mapNotNull { it.value as? ModuleGroup }?.toTypedArray()
      groups
    }
  }

  private fun <T> withCheckingPermissions(session: ClientProjectSession, getter: () -> T): T? {
    // The getter runs only after the check, so without file write access no provider is built and
    // the key gets null.
    if (!ClientPermissionManager.getInstance(session).hasFileWriteAccess()) return null
    return getter()
  }
}

private fun List<ProjectViewNode<*>>?.psiItems(): List<PsiFileSystemItem>? {
  // A null list and a list where no node resolves both give null.
  return this?.mapNotNull { it.findPsiFileSystemItem() }?.nullIfEmpty()
}

private fun <T> List<T>.nullIfEmpty(): List<T>? = ifEmpty { null }

/**
 * Tries the value as a file or directory, then the containing file of a PSI value, then the node's
 * virtual file resolved through PSI; a PSI value without a containing file returns null at once.
 */
private fun AbstractTreeNode<*>.findPsiFileSystemItem(): PsiFileSystemItem? {
  value.let { if (it is PsiFileSystemItem) return it }
  value.let { if (it is PsiElement) return it.containingFile }

  if (this is ProjectViewNode<*>) {
    val file = virtualFile ?: return null
    return PsiUtilCore.findFileSystemItem(this.getProject(), file)
  }

  return null
}
