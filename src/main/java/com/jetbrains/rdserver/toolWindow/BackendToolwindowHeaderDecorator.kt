package com.jetbrains.rdserver.toolWindow

import com.intellij.toolWindow.InternalDecoratorImpl

/**
 * Decorator of a backend tool window: its contents, with room for a header (such as a warning banner) above them.
 */
internal class BackendToolwindowHeaderDecorator(val toolWindow: BackendToolWindow) : InternalDecoratorImpl()
