package com.jetbrains.rdserver.quickDoc

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.framework.impl.RdTask
import com.jetbrains.rd.ide.model.QuickDocElementInfo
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
  fun `documentation is dropped once the host is disposed`() {
    val host = BackendQuickDocHost()
    val results = RdTask<QuickDocElementInfo>()
    val infos = RdTask<QuickDocElementInfo>()
    val resultCallback = host.createResultCallback(results)
    val infoCallback = host.createInfoCallback(infos)
    host.dispose()
    resultCallback(QuickDocElementInfo("late"))
    infoCallback(QuickDocElementInfo("late"))
    assertNull(results.result.valueOrNull)
    assertNull(infos.result.valueOrNull)
  }
}
