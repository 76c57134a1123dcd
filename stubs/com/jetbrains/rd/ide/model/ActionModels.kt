/* Stand-in for the host IDE platform: protocol models of actions and their presentations sent to clients. */
package com.jetbrains.rd.ide.model

data class ActionPresentationModel(val text: String?, val description: String?, val isPopupGroup: Boolean)

data class ActionModel(val id: String, val isGroup: Boolean)

data class ActionIdAndPresentationModel(val id: String, val presentation: ActionPresentationModel)

data class GroupIdAndChildrenModel(val id: String, val children: List<ActionModel>)
