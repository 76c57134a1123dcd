/* Stand-in for the host IDE platform's protocol model: the kinds of a project-view drag-and-drop. */
package com.jetbrains.rd.ide.model

enum class RdDndActionType { Copy, Move }

/** Where dropped items go relative to the target node: into it, or before or after it. */
enum class RdDndOrderType { None, Before, After }

/** What a node accepts: items dropped into it, or items placed before or after it. */
enum class RdDndTargetType { Default, Ordered }
