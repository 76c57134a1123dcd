package com.jetbrains.rdclient.actions.cwm

import com.jetbrains.rd.ide.model.ActionRegistrationModel

interface FrontendActionRegistrationListener {
  fun afterActionRegistration(models: List<ActionRegistrationModel>)
}
