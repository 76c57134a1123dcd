package com.jetbrains.thinclient.quickDoc

import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes

/**
 * Gives the documentation target at an offset of a backend editor. Each new target lives until the next one is asked
 * for, so only the latest quick documentation session stays open.
 */
class ThinClientEditorDocumentationTargetProvider(val project: Project) {
  private val lifetimes = SequentialLifetimes(Lifetime.Eternal)

  fun getNextLifetime(): Lifetime = lifetimes.next()

  fun documentationTargets(editorId: TextControlId, offset: Int): List<ThinClientDocumentationTarget> =
    listOf(ThinClientDocumentationTarget(this, editorId, offset))
}
