package com.intellij.ide.cache.remote;

import com.intellij.license.data.LicenseTicket;

class CheckedTicket extends LicenseTicket {
}
