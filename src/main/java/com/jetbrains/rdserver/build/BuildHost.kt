package com.jetbrains.rdserver.build

import com.intellij.openapi.project.Project

class BuildHost(val project: Project)
