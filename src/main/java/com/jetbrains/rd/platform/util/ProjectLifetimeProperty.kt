package com.jetbrains.rd.platform.util

import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.lifetime.Lifetime

/** The project's lifetime, as a property. */
val Project.lifetime: Lifetime
  @JvmName("projectLifetime") get() = getLifetime()
