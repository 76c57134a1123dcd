/* Stand-in for the host IDE protocol model: an icon as a client loads it, by its id. */
package com.jetbrains.rd.ide.model

class IconModel(val id: String)
