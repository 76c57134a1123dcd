package com.jetbrains.rdserver.quickDoc

import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.util.lifetime.isAlive
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class QuickDocCallbackTest {
  @Test
  fun `documentation reaches the client task while the host lives`() {
    val host = BackendQuickDocHost()
    val info = QuickDocElementInfo("<b>doc</b>")
    for (create in listOf(host::createResultCallback, host::createInfoCallback)) {
      val task = RdTask<QuickDocElementInfo>()
      create(task)(info)
      assertSame(info, (task.result.valueOrNull as RdTaskResult.Success).value)
    }
  }

  @Test
  fun `documentation is dropped once the project is closed`() {
    val project = ProjectImpl("p", null)
    val host = project.getService(BackendQuickDocHost::class.java)
    val results = RdTask<QuickDocElementInfo>()
    val infos = RdTask<QuickDocElementInfo>()
    val resultCallback = host.createResultCallback(results)
    val infoCallback = host.createInfoCallback(infos)
    Disposer.dispose(project)
    assertFalse(host.serviceLifetime.isAlive)
    resultCallback(QuickDocElementInfo("late"))
    infoCallback(QuickDocElementInfo("late"))
    assertNull(results.result.valueOrNull)
    assertNull(infos.result.valueOrNull)
  }
}
