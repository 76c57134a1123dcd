package com.jetbrains.rd.platform.codeWithMe.fingerprint

import java.net.URI

object ClientFingerprint {
  fun from(uri: URI, fingerprint: String): Fingerprint = Fingerprint(fingerprint, uri.toString(), isHost = false)
}
