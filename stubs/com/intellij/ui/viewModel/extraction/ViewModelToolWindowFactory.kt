/* Stand-in for the host IDE platform: a tool window factory whose content is built per client from a view model. */
package com.intellij.ui.viewModel.extraction

import com.intellij.openapi.wm.ToolWindowFactory

interface ViewModelToolWindowFactory : ToolWindowFactory
