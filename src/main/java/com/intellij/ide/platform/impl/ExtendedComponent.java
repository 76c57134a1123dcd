package com.intellij.ide.platform.impl;

import com.intellij.core.model.ModelComponent;

public interface ExtendedComponent extends ModelComponent {
}
