/* Stand-in for the host IDE platform: which client an editor belongs to, kept in the editor's user data. */
package com.intellij.openapi.editor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.util.Key;

public final class ClientEditorManager {
  public static final Key<ClientId> CLIENT_ID = Key.create("editor client id");

  private ClientEditorManager() {
  }

  public static ClientId getClientId(Editor editor) {
    ClientId clientId = editor.getUserData(CLIENT_ID);
    return clientId != null ? clientId : ClientId.Companion.getLocalId();
  }
}
