package com.jetbrains.rd.platform.codeWithMe.toolbar

import com.intellij.openapi.actionSystem.impl.ActionToolbarImpl
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import com.jetbrains.rdclient.util.idea.pumpMessages
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.awt.EventQueue
import java.nio.file.Path
import java.time.Duration

class CodeWithMeToolbarUpdaterTest {
  private val project = ProjectImpl("shared", null)

  @AfterEach
  fun closeProject() = Disposer.dispose(project)

  private fun flushUi() = EventQueue.invokeAndWait {}

  private fun waitForUpdates(toolbar: ActionToolbarImpl, count: Int) {
    pumpMessages(Duration.ofMillis(5000)) { toolbar.updateCount >= count }
    assertEquals(count, toolbar.updateCount)
  }

  @Test
  fun `opening a project starts the updater, which refreshes toolbars when the session changes`(@TempDir folder: Path) {
    val project = ProjectManager.getInstance().loadAndOpenProject(folder.toString())
    Disposer.register(this.project, project)
    assertTrue(pumpMessages(Duration.ofMillis(5000)) { project.getServiceIfCreated(CodeWithMeToolbarUpdater::class.java) != null })

    val toolbar = ActionToolbarImpl("test")
    val userManager = UserManager.getInstance(project)
    val guest = RdUserModel(RdUserId("guest-1"), "Ann", 0)

    userManager.users.add(guest)
    waitForUpdates(toolbar, 1)
    userManager.followers.add(guest)
    waitForUpdates(toolbar, 2)
    userManager.lead.set(guest)
    waitForUpdates(toolbar, 3)
  }

  @Test
  fun `toolbars are no longer refreshed once the project is closed`() {
    val updater = project.getService(CodeWithMeToolbarUpdater::class.java)
    assertNotNull(updater)
    val toolbar = ActionToolbarImpl("test")
    project.dispose()
    UserManager.getInstance(project).users.add(RdUserModel(RdUserId("guest-2"), "Bob", 1))
    Thread.sleep(100)
    flushUi()
    assertTrue(toolbar.updateCount == 0)
  }
}
