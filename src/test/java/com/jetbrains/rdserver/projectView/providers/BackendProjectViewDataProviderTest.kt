package com.jetbrains.rdserver.projectView.providers

import com.intellij.codeWithMe.ClientId
import com.intellij.ide.projectView.ProjectViewNode
import com.intellij.ide.projectView.impl.ModuleGroup
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.DataSnapshot
import com.intellij.openapi.actionSystem.LangDataKeys
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.module.Module
import com.intellij.openapi.module.ModuleManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiManager
import com.jetbrains.rdserver.actions.BackendActionDataProvider
import com.jetbrains.rdserver.actions.BackendDataKeys
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager.Access
import com.jetbrains.rdserver.projectView.BackendProjectViewSelection
import java.util.function.Supplier
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendProjectViewDataProviderTest {
  private class File(private val path: String, private val dir: Boolean, private val parent: VirtualFile?) : VirtualFile() {
    override fun getName() = path.substringAfterLast('/')
    override fun getPath() = path
    override fun isDirectory() = dir
    override fun getParent() = parent
  }

  private class Node(project: Project, value: Any) : ProjectViewNode<Any>(project, value)

  private class Sink : DataSink {
    val data = HashMap<DataKey<*>, Any?>()
    override fun <T> set(key: DataKey<T>, data: T) {
      this.data[key] = data
    }

    override fun <T> lazy(key: DataKey<T>, data: Supplier<out T>) {
      this.data[key] = data.get()
    }
  }

  private val project = ProjectImpl("p", "/p")
  private val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest"), ApplicationManager.getApplication()))
  private val module = object : Module {
    override fun getName() = "app"
    override fun getModuleFilePath() = "/p/app/app.iml"
    override fun getProject(): Project = this@BackendProjectViewDataProviderTest.project
  }
  private val dir = File("/p/app/src", true, File("/p/app", true, null))
  private val file = File("/p/app/src/Main.kt", false, dir)

  init {
    ModuleManager.getInstance(project).addModule(module)
  }

  private fun collect(vararg values: Any): Map<DataKey<*>, Any?> {
    val selection = BackendProjectViewSelection { values.map { Node(project, it) } }
    val snapshot = object : DataSnapshot {
      @Suppress("UNCHECKED_CAST")
      override fun <T> get(key: DataKey<T>): T? = when (key) {
        BackendDataKeys.PROJECT_SESSION -> session as T
        BackendDataKeys.PROJECT_VIEW_SELECTION -> selection as T
        else -> null
      }
    }
    val provider = BackendActionDataProvider.EP_NAME.extensionList.single { it is BackendProjectViewDataProvider }
    return Sink().also { provider.dataSnapshot(it, snapshot) }.data
  }

  @Test
  fun `selected file gives its psi, file, directory and module`() {
    val psiFile = PsiManager.getInstance(project).findFile(file)!!
    val data = collect(psiFile)

    assertEquals(file, data[CommonDataKeys.VIRTUAL_FILE])
    assertEquals(listOf(file), (data[PlatformDataKeys.VIRTUAL_FILE_ARRAY] as Array<*>).toList())
    assertEquals(psiFile, data[LangDataKeys.PSI_ELEMENT])
    assertEquals(dir, (data[LangDataKeys.PASTE_TARGET_PSI_ELEMENT] as com.intellij.psi.PsiDirectory).virtualFile)
    assertEquals(module, data[PlatformCoreDataKeys.MODULE])
    assertEquals(module, data[LangDataKeys.MODULE_CONTEXT])
    assertEquals(listOf(dir), (data[LangDataKeys.IDE_VIEW] as com.intellij.ide.IdeView).directories.map { it.virtualFile })
  }

  @Test
  fun `clipboard and delete providers need write access`() {
    val psiFile = PsiManager.getInstance(project).findFile(file)!!
    val readOnly = collect(psiFile)
    assertTrue(listOf(PlatformDataKeys.COPY_PROVIDER, PlatformDataKeys.CUT_PROVIDER, PlatformDataKeys.PASTE_PROVIDER,
                      PlatformDataKeys.DELETE_ELEMENT_PROVIDER).all { readOnly[it] == null })

    CwmSharedPermissionManager.getInstance(project).setClientPermissionModel(
      session, CwmSharedPermissionManager.ClientPermissionModel(Access.FULL, Access.NONE, Access.NONE))
    val writable = collect(psiFile)
    assertNotNull(writable[PlatformDataKeys.COPY_PROVIDER])
    assertEquals(BackendProjectViewDeleteElementProvider, writable[PlatformDataKeys.DELETE_ELEMENT_PROVIDER])
  }

  @Test
  fun `module groups are the selected ones`() {
    val group = ModuleGroup(listOf("tools"))
    assertEquals(listOf(group), (collect(group)[ModuleGroup.ARRAY_DATA_KEY] as Array<*>).toList())
    assertEquals(0, (collect(PsiManager.getInstance(project).findFile(file)!!)[ModuleGroup.ARRAY_DATA_KEY] as Array<*>).size)
  }

  @Test
  fun `empty selection gives no item and no module context`() {
    val data = collect()
    assertNull(data[PlatformCoreDataKeys.SELECTED_ITEM])
    assertNull(data[LangDataKeys.MODULE_CONTEXT])
    assertNull(data[CommonDataKeys.VIRTUAL_FILE])
  }
}
