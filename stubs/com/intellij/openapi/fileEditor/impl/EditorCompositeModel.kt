/* Stand-in for the host IDE platform: the editors a composite is built from. */
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider

data class EditorCompositeModel(val fileEditorAndProviders: List<FileEditorWithProvider>)
