package com.intellij.ide.share.ui;

public interface WizardStepListener {
}
