/* Stand-in for the host IDE protocol model: how a client dialog or popup ended. */
package com.jetbrains.ide.model.uiautomation

enum class DialogResult { OK, CANCEL, CLOSE }
