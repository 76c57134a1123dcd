package com.intellij.ide.cache;

import com.intellij.openapi.application.Application;

public interface NodeModel {
  interface AppCallback {
    void refreshTicket(Application application);

    void refreshTicketAt(long key);
  }
}
