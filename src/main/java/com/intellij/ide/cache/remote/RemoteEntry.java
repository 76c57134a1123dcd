package com.intellij.ide.cache.remote;

import java.util.List;

import com.intellij.ide.browser.ReportLink;
import com.intellij.ide.cache.ContextBinding;

final class RemoteEntry {
    private static final String NORMAL = "normal";

    private final ReportLink remote;
    private final List<ContextBinding> bindings;

    RemoteEntry(ReportLink remote, List<ContextBinding> bindings) {
        this.remote = remote;
        this.bindings = List.copyOf(bindings);
    }

    static String stateToken() {
        return NORMAL;
    }

    List<ContextBinding> getBindings(long key) {
        return bindings;
    }

    ContextBinding getPrimaryBinding(long key) {
        return bindings.get(0);
    }

    ReportLink getRemote(long key) {
        return remote;
    }
}
