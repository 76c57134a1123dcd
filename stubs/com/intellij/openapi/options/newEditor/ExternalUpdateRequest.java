/* Stand-in for the host IDE platform: a request, sent on the message bus, to refresh a settings page shown in the settings dialog. */
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.util.messages.Topic;

public interface ExternalUpdateRequest {
  Topic<ExternalUpdateRequest> TOPIC = new Topic<>(ExternalUpdateRequest.class);

  void requestUpdate(Configurable configurable);
}
