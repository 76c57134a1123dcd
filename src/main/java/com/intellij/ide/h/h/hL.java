package com.intellij.ide.h.h;

import com.intellij.ide.h.p;

public interface hL extends p<Object> {
}
