package com.jetbrains.thinclient.unattendedHost.controlCenter

import javax.swing.Icon
import org.jetbrains.annotations.Nls

/** The status shown beside the host's name: a text and an icon, either of which may be absent. */
data class StatusLabelUpdate(val text: @Nls String?, val icon: Icon?)
