package com.jetbrains.rdserver.ui.popup

import java.awt.Window
import javax.swing.JWindow

/** The backend window that stands for a focusable popup shown on the controlling client. */
class BackendPopupWindow(owner: Window?) : JWindow(owner)
