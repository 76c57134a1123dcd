package com.intellij.ide.codewithme;

import java.util.concurrent.CompletionStage;

public interface Section {
  CompletionStage perform();
}
