package com.jetbrains.thinclient.connection.license

import java.security.cert.X509Certificate
import org.bouncycastle.asn1.ASN1OctetString
import org.bouncycastle.asn1.ASN1Primitive
import org.bouncycastle.asn1.ASN1String

/**
 * Finds the address of the licence server that the host names in its certificate.
 */
object FlsUrlResolver {
  /**
   * The text of the certificate extension [oid]; fails when there is no certificate or it has no such extension.
   */
  fun fromCertificate(certificate: X509Certificate?, oid: String): String {
    val extension = certificate?.getExtensionValue(oid)
                    ?: throw IllegalStateException("The host certificate names no licence server ($oid)")
    val value = ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(extension).octets)
    return (value as? ASN1String)?.string
           ?: throw IllegalStateException("The licence server extension of the host certificate is not text ($oid)")
  }
}
