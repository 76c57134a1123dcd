package com.intellij.platform.split.connection.C

import org.bouncycastle.asn1.ASN1ObjectIdentifier

/**
 * Extensions of the host's certificate that the client reads.
 */
enum class m(private val identifier: ASN1ObjectIdentifier) {
  /** The address of the licence server the host's licences come from. */
  R(ASN1ObjectIdentifier("2.25.161933569753445279672644440164394802248"));

  fun h(): ASN1ObjectIdentifier = identifier
}
