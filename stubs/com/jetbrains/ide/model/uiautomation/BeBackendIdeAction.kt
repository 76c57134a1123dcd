/* Stand-in for the host IDE protocol model: a button on the client that runs an action registered on the host. */
package com.jetbrains.ide.model.uiautomation

class BeActionModel(val actionId: String, val text: String?, val isPopup: Boolean)

class BeBackendIdeAction(val model: BeActionModel?) : BeControl()
