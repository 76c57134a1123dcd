package com.jetbrains.rd.ui.icons

import com.jetbrains.rd.ide.model.IconModel
import javax.swing.Icon
import javax.swing.ImageIcon

/** An image icon is sent by its description; any other icon by its class name. */
fun Icon.toModel(): IconModel = IconModel((this as? ImageIcon)?.description ?: javaClass.name)

/** The image icon a model names by its resource path; null when there is no such image here. */
fun IconModel.fromModel(): Icon? = IconModel::class.java.getResource("/" + id.removePrefix("/"))?.let { ImageIcon(it, id) }
