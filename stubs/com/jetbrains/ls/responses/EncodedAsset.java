// Stand-in for the licence-server protocol: the encoded licence text a response carries.
package com.jetbrains.ls.responses;

public class EncodedAsset {
  private final String encoded;

  public EncodedAsset(String encoded) {
    this.encoded = encoded;
  }

  public String getEncoded() {
    return encoded;
  }
}
