package com.jetbrains.rd.lang

import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.fileTypes.FileTypeManager
import com.jetbrains.rd.ide.model.RdFileType

fun RdFileType.fromModel(): FileType? = FileTypeManager.getInstance().findFileTypeByName(name)
