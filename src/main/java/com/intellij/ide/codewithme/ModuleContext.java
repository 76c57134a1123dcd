package com.intellij.ide.codewithme;

import java.util.concurrent.CompletionStage;

public interface ModuleContext extends NotificationSource {
  CompletionStage runAction();
}
