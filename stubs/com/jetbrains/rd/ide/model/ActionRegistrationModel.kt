/* Stand-in for the host IDE platform's protocol model: what the backend registers in a client's action system. */
package com.jetbrains.rd.ide.model

abstract class ActionRegistrationModel(val id: String)

open class ActionBaseModel(id: String, val presentation: ActionPresentationModel) : ActionRegistrationModel(id)
