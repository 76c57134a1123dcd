package com.intellij.ide.cache.remote;

import com.intellij.ide.browser.remote.ConsentHolder;

final class StoredConsentHolder implements ConsentHolder {
    final ConsentHolder stored;

    StoredConsentHolder(long key, ConsentHolder stored) {
        this.stored = stored;
    }
}
