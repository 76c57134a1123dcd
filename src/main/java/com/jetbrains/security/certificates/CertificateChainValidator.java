package com.jetbrains.security.certificates;

import com.intellij.ide.support.ClassLoaderHelper;
import com.intellij.internal.runtime.verification.VerificationException;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.CertificateKeyStore;
import com.jetbrains.ls.client.RevocationStore;
import org.bouncycastle.crypto.params.RSAKeyParameters;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CRL;
import java.security.cert.CertPath;
import java.security.cert.CertPathValidatorResult;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

// Validates a certificate chain with PKIX, per-link signature checks and revocation lists.
public class CertificateChainValidator {
  private final CertificateKeyStore keyStore;
  private static String sessionTag;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills encodedStrings from the packed string table.
  static {
    String[] decoded = new String[8];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    char chunkLength = '\u0005';
    int position = -1;
    setSessionTag(null);
    chunks: while (true) {
      int salt = 48;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      int pass = -1;
      while (true) {
        int currentPass = pass;
        int passCopy = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int checkDone;
        if (charCount <= 1) {
          checkDone = 0;
        } else {
          checkDone = 1;
        }
        while (true) {
          if (checkDone != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = currentSalt;
            limit = limitCopy;
            if (limitCopy <= index) {
              String value = new String(buffer).intern();
              int remaining = limit;
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[8];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue chunks;
                  }
                  packed = "";
                  packedLength = ""
                      .length();
                  chunkLength = 'P';
                  position = -1;
                  break;
              }
              salt = 74;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            checkDone = 0;
            continue;
          }
          int mixSalt = currentSalt;
          char[] target = buffer;
          int offset = index;
          while (true) {
            char[] destination = target;
            int slot = offset;
            int saltValue = mixSalt;
            char original = target[offset];
            int rotation;
            switch (index % 7) {
              case 0:
                rotation = 11;
                break;
              case 1:
                rotation = 66;
                break;
              case 2:
                rotation = 84;
                break;
              case 3:
                rotation = 61;
                break;
              case 4:
                rotation = 49;
                break;
              case 5:
                rotation = 117;
                break;
              default:
                rotation = 12;
                break;
            }
            destination[slot] = (char) (original ^ (saltValue ^ rotation));
            index++;
            if (currentSalt != 0) {
              checkDone = 1;
              break;
            }
            mixSalt = currentSalt;
            target = buffer;
            offset = currentSalt;
          }
        }
      }
    }
  }

  public CertificateChainValidator(CertificateKeyStore keyStore) {
    this.keyStore = keyStore;
  }

  // Creates a certificate from the bytes held by the key store.
  @NotNull
  protected Object createCertificate(long key) throws Exception {
    try {
      Object[] factoryArgs = ReflectionLookup.packArgs(decodeString(1791333690 + 18219, 1791333690 + 26484, (int) key));
      Method getFactory = ReflectionLookup.resolveMethod(-7302619713387620019L, key);
      Object factory;
      try {
        factory = getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object store = ReflectionLookup.resolveField(-7303934424053981030L, key).get(this);
      Object[] streamArgs = ReflectionLookup.packArgs(new ByteArrayInputStream((byte[]) ReflectionLookup.resolveField(-7481780918259426897L, key).get(store)));
      Method generate = ReflectionLookup.resolveMethod(-7303617262120016340L, key);
      try {
        return (Certificate) generate.invoke(factory, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public final Object validateChain(byte[] certificateBytes, long key, Collection intermediates, boolean useCurrentDate) throws Exception {
    try {
      long rootKey = key ^ 0x363902bf16d5L;
      long algorithmKey = key ^ 0x620b7f7f09a6L;
      long parametersKey = key ^ 0x355900ec3d85L;
      long verifyKey = key ^ 0x158284867ef4L;
      long revocationKey = key ^ 0x51dfac630cd0L;
      String tag = getSessionTag();
      Object[] factoryArgs = ReflectionLookup.packArgs(decodeString(1752930180 - (char) -13101, -1752930180 - -(char) -11755, (int) key));
      Method getFactory = ReflectionLookup.resolveMethod(-8326359429314572392L, key);
      CertificateFactory created;
      try {
        created = (CertificateFactory) getFactory.invoke(null, factoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CertificateFactory factory = created;
      Object store = ReflectionLookup.resolveField(-8325466380828871089L, key).get(this);
      Object[] crlStreamArgs = ReflectionLookup.packArgs(new ByteArrayInputStream((byte[]) ReflectionLookup.resolveField(-8143118179469918125L, key).get(store)));
      Method generateCrls = ReflectionLookup.resolveMethod(-8326833500219935148L, key);
      Collection generatedCrls;
      try {
        generatedCrls = (Collection) generateCrls.invoke(factory, crlStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Collection crls = generatedCrls;
      Object[] leafStreamArgs = ReflectionLookup.packArgs(new ByteArrayInputStream(certificateBytes));
      Method generateCertificate = ReflectionLookup.resolveMethod(-8326767639886827271L, key);
      Object generatedLeaf;
      try {
        generatedLeaf = generateCertificate.invoke(factory, leafStreamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      X509Certificate leaf = (X509Certificate) generatedLeaf;
      Set certificates = new HashSet<>();
      certificates.add(leaf);
      String currentTag = tag;
      boolean valid = false;
      int failureCode = 0;
      try {
        Object[] rootArgs = ReflectionLookup.packArgs(rootKey);
        Method createRoot = ReflectionLookup.resolveMethod(-8325387809646224673L, key);
        Object createdRoot;
        try {
          createdRoot = createRoot.invoke(this, rootArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        X509Certificate root = (X509Certificate) createdRoot;
        X509CertSelector selector = new X509CertSelector();
        Object[] selectorArgs = ReflectionLookup.packArgs(leaf);
        Method setCertificate = ReflectionLookup.resolveMethod(-8326679223306753374L, key);
        try {
          setCertificate.invoke(selector, selectorArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        PKIXBuilderParameters parameters = new PKIXBuilderParameters(Collections.singleton(new TrustAnchor(root,
            null)), selector);
        dateConfigured: {
          PKIXBuilderParameters target;
          Object date;
          dateChosen: {
            dateNeeded: {
              Exception failure;
              try {
                target = parameters;
                date = currentTag;
                if (key < 0L) {
                  break dateChosen;
                }
                if (date != null) {
                  break dateNeeded;
                }
                try {
                  Object[] revocationArgs = ReflectionLookup.packArgs(false);
                  Method setRevocationEnabled = ReflectionLookup.resolveMethod(-8326603575683578884L, key);
                  PKIXBuilderParameters revocationTarget = target;
                  try {
                    setRevocationEnabled.invoke(revocationTarget, revocationArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (!useCurrentDate) {
                    target = parameters;
                    break dateNeeded;
                  }
                  break dateConfigured;
                } catch (Exception e1) {
                  failure = e1;
                }
              } catch (Exception e1) {
                try {
                  throw passException(e1);
                } catch (Exception e2) {
                  failure = e2;
                }
              }
              throw passException(failure);
            }
            Object[] readDateArgs = ReflectionLookup.emptyArgs();
            Method readDate = ReflectionLookup.resolveMethod(-8327091413059286620L, key);
            try {
              date = readDate.invoke(leaf, readDateArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] dateArgs = ReflectionLookup.packArgs(date);
          Method setDate = ReflectionLookup.resolveMethod(-8327073784446911685L, key);
          PKIXBuilderParameters dateTarget = target;
          try {
            setDate.invoke(dateTarget, dateArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Iterator iterator = intermediates.iterator();
        chainLoop: while (true) {
          Object builder;
          buildPath: {
            addStore: {
              if (iterator.hasNext()) {
                byte[] encoded = (byte[]) iterator.next();
                do {
                  try {
                    Object[] intermediateArgs = ReflectionLookup.packArgs(new ByteArrayInputStream(encoded));
                    Method generateIntermediate = ReflectionLookup.resolveMethod(-8326767639886827271L, key);
                    Certificate intermediate;
                    try {
                      intermediate = (Certificate) generateIntermediate.invoke(factory, intermediateArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    certificates.add(intermediate);
                    builder = currentTag;
                    if (key < 0L) {
                      break buildPath;
                    }
                    if (builder != null) {
                      break addStore;
                    }
                    if (currentTag == null) {
                      continue chainLoop;
                    }
                  } catch (Exception e) {
                    throw passException(e);
                  }
                } while (key < 0L);
              }
              Object[] storeArgs = ReflectionLookup.packArgs(decodeString(1752930180 - (char) -13102, 1752930180 - (char) -1041, (int) key),
                  new CollectionCertStoreParameters(certificates));
              Method getStore = ReflectionLookup.resolveMethod(-8325324543565068315L, key);
              Object certStore;
              try {
                certStore = getStore.invoke(null, storeArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] addStoreArgs = ReflectionLookup.packArgs(certStore);
              Method addCertStore = ReflectionLookup.resolveMethod(-8327006633807674967L, key);
              try {
                addCertStore.invoke(parameters, addStoreArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object[] builderArgs = ReflectionLookup.packArgs(decodeString(1752930180 - (char) -13103, -1752930180 - -(char) -13272, (int) key));
            Method getBuilder = ReflectionLookup.resolveMethod(-8325244321642493593L, key);
            try {
              builder = getBuilder.invoke(null, builderArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] buildArgs = ReflectionLookup.packArgs(parameters);
          Method build = ReflectionLookup.resolveMethod(-8326924361786348168L, key);
          Object builderTarget = builder;
          Object buildResult;
          try {
            buildResult = build.invoke(builderTarget, buildArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] pathArgs = ReflectionLookup.emptyArgs();
          Method getCertPath = ReflectionLookup.resolveMethod(-8325126203965867944L, key);
          CertPath path;
          try {
            path = (CertPath) getCertPath.invoke(buildResult, pathArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Exception failure;
          validation: {
            boolean validated;
            try {
              Object pathValidator = path;
              if (key > 0L) {
                if (pathValidator == null) {
                  break;
                }
                try {
                  Object[] validatorArgs = ReflectionLookup.packArgs(decodeString(1752930180 - (char) -13104, 1752930180 - (char) -4747, (int) key));
                  Method getValidator = ReflectionLookup.resolveMethod(-8325706772007965417L, key);
                  try {
                    pathValidator = getValidator.invoke(null, validatorArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                } catch (Exception e1) {
                  failure = e1;
                  break validation;
                }
              }
              try {
                Object[] validateArgs = ReflectionLookup.packArgs(path, parameters);
                Method validate = ReflectionLookup.resolveMethod(-8325053602680730262L, key);
                Object validatorTarget = pathValidator;
                try {
                  validated = (CertPathValidatorResult) validate.invoke(validatorTarget, validateArgs) != null;
                } catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
              } catch (Exception e1) {
                failure = e1;
                break validation;
              }
            } catch (Exception e1) {
              try {
                throw passException(e1);
              } catch (Exception e2) {
                failure = e2;
                break validation;
              }
            }
            valid = validated;
            Object[] certificatesArgs = ReflectionLookup.emptyArgs();
            Method getCertificates = ReflectionLookup.resolveMethod(-8325024145058656415L, key);
            List pathCertificates;
            try {
              pathCertificates = (List) getCertificates.invoke(path, certificatesArgs);
            } catch (InvocationTargetException e1) {
              throw e1.getTargetException();
            }
            List checked;
            try {
              checked = pathCertificates;
              if (currentTag == null) {
                if (checked == null) {
                  break;
                }
                checked = pathCertificates;
              }
            } catch (Exception e1) {
              throw passException(e1);
            }
            if (!checked.isEmpty()) {
              List chain = new ArrayList<>(pathCertificates);
              chain.add(root);
              X509Certificate subject = null;
              Iterator chainIterator = chain.iterator();
              String loopTag;
              do {
                if (!chainIterator.hasNext()) {
                  break;
                }
                Certificate next = (Certificate) chainIterator.next();
                X509Certificate issuer = (X509Certificate) X509Certificate.class
                    .cast(next);
                checkIssuer: {
                  Object signer;
                  InvocationTargetException targetFailure;
                  keyLookup: {
                    signerLookup: {
                      Exception stepFailure;
                      issuerCheck: {
                        firstCheck: {
                          Exception guardFailure;
                          try {
                            if (key <= 0L || currentTag != null) {
                              break;
                            }
                            try {
                              signer = subject;
                              if (key >= 0L) {
                                if (currentTag == null) {
                                  if (signer == null) {
                                    break firstCheck;
                                  }
                                  break issuerCheck;
                                }
                                break signerLookup;
                              }
                              break keyLookup;
                            } catch (Exception e4) {
                              guardFailure = e4;
                            }
                          } catch (Exception e4) {
                            try {
                              throw passException(e4);
                            } catch (Exception e5) {
                              guardFailure = e5;
                            }
                          }
                          throw passException(guardFailure);
                        }
                        subject = issuer;
                        try {
                          loopTag = currentTag;
                          if (key < 0L) {
                            continue;
                          }
                          if (loopTag == null) {
                            break checkIssuer;
                          }
                        } catch (Exception e3) {
                          stepFailure = e3;
                          throw passException(stepFailure);
                        }
                      }
                      try {
                        signer = issuer;
                        break signerLookup;
                      } catch (Exception e3) {
                        stepFailure = e3;
                      }
                      throw passException(stepFailure);
                    }
                    Object[] keyArgs = ReflectionLookup.emptyArgs();
                    Method getPublicKey = ReflectionLookup.resolveMethod(-8236207265674424412L, key);
                    Object keyOwner = signer;
                    try {
                      signer = getPublicKey.invoke(keyOwner, keyArgs);
                    } catch (InvocationTargetException e2) {
                      targetFailure = e2;
                      throw targetFailure.getTargetException();
                    }
                  }
                  PublicKey publicKey;
                  try {
                    if (false) {
                      throw (InvocationTargetException) null;
                    }
                    publicKey = (PublicKey) signer;
                  } catch (InvocationTargetException e2) {
                    targetFailure = e2;
                    throw targetFailure.getTargetException();
                  }
                  PublicKey issuerKey = publicKey;
                  X509Certificate signed = subject;
                  Object[] algorithmArgs = ReflectionLookup.emptyArgs();
                  Method getAlgorithm = ReflectionLookup.resolveMethod(-8325632992062657505L, key);
                  String algorithmName;
                  try {
                    algorithmName = (String) getAlgorithm.invoke(signed, algorithmArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  String algorithm = algorithmName;
                  Object[] keyStoreArgs = ReflectionLookup.packArgs(algorithm, algorithmKey);
                  Method lookupKeyStore = ReflectionLookup.resolveMethod(-8330451143676498199L, key);
                  CertificateKeyStore algorithmStore;
                  try {
                    algorithmStore = (CertificateKeyStore) lookupKeyStore.invoke(null, keyStoreArgs);
                  } catch (InvocationTargetException e2) {
                    throw e2.getTargetException();
                  }
                  signatureCheck: {
                    Object verifier;
                    InvocationTargetException verifierFailure;
                    signatureLookup: {
                      rsaVerification: {
                        boolean verified;
                        rsaVerified: {
                          Exception verifyFailure;
                          rethrowVerification: {
                            Exception wrappedFailure;
                            try {
                              verifier = algorithmStore;
                              if (key < 0L) {
                                break signatureLookup;
                              }
                              if (verifier == null) {
                                break rsaVerification;
                              }
                              try {
                                verified = issuerKey instanceof RSAPublicKey;
                                if (currentTag == null) {
                                  try {
                                    if (verified) {
                                      RSAPublicKey rsaKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(issuerKey);
                                      Object[] modulusArgs = ReflectionLookup.emptyArgs();
                                      Method getModulus = ReflectionLookup.resolveMethod(-8330263483194610446L, key);
                                      BigInteger rsaModulus;
                                      try {
                                        rsaModulus = (BigInteger) getModulus.invoke(rsaKey,
                                            modulusArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      RSAPublicKey exponentKey = (RSAPublicKey) RSAPublicKey.class
                                          .cast(issuerKey);
                                      Object[] exponentArgs = ReflectionLookup.emptyArgs();
                                      Method getExponent = ReflectionLookup.resolveMethod(-8324057224670620553L, key);
                                      BigInteger rsaExponent;
                                      try {
                                        rsaExponent = (BigInteger) getExponent.invoke(exponentKey,
                                            exponentArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      RSAKeyParameters keyParameters = new RSAKeyParameters(false,
                                          rsaModulus, rsaExponent);
                                      X509Certificate tbsOwner = subject;
                                      Object[] rsaTbsArgs = ReflectionLookup.emptyArgs();
                                      Method rsaGetTbs = ReflectionLookup.resolveMethod(-8325590865959786355L, key);
                                      byte[] rsaTbs;
                                      try {
                                        rsaTbs = (byte[]) rsaGetTbs.invoke(tbsOwner,
                                            rsaTbsArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      X509Certificate signatureOwner = subject;
                                      Object[] rsaSignatureArgs = ReflectionLookup.emptyArgs();
                                      Method rsaGetSignature = ReflectionLookup.resolveMethod(-8325528613944302942L, key);
                                      byte[] rsaSignature;
                                      try {
                                        rsaSignature = (byte[]) rsaGetSignature.invoke(signatureOwner,
                                            rsaSignatureArgs);
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                      Object[] rsaVerifyArgs = ReflectionLookup.packArgs(algorithmStore, keyParameters, rsaTbs, verifyKey, rsaSignature);
                                      Method verifyRsa = ReflectionLookup.resolveMethod(-8323982544530888691L, key);
                                      try {
                                        verified = (Boolean) verifyRsa.invoke(null, rsaVerifyArgs);
                                        break rsaVerified;
                                      } catch (InvocationTargetException e5) {
                                        throw e5.getTargetException();
                                      }
                                    }
                                    break rsaVerification;
                                  } catch (Exception e5) {
                                    verifyFailure = e5;
                                    break rethrowVerification;
                                  }
                                }
                                break rsaVerified;
                              } catch (Exception e5) {
                                wrappedFailure = e5;
                              }
                            } catch (Exception e5) {
                              try {
                                throw passException(e5);
                              } catch (Exception e6) {
                                wrappedFailure = e6;
                              }
                            }
                            try {
                              throw passException(wrappedFailure);
                            } catch (Exception e5) {
                              verifyFailure = e5;
                            }
                          }
                          throw passException(verifyFailure);
                        }
                        valid = verified;
                        if (key <= 0L || currentTag == null) {
                          break signatureCheck;
                        }
                      }
                      Object[] signatureInstanceArgs = ReflectionLookup.packArgs(algorithm);
                      Method getSignatureInstance = ReflectionLookup.resolveMethod(-8215344097089927954L, key);
                      try {
                        verifier = getSignatureInstance.invoke(null, signatureInstanceArgs);
                      } catch (InvocationTargetException e3) {
                        verifierFailure = e3;
                        throw verifierFailure.getTargetException();
                      }
                    }
                    Signature signature;
                    try {
                      if (false) {
                        throw (InvocationTargetException) null;
                      }
                      signature = (Signature) verifier;
                    } catch (InvocationTargetException e3) {
                      verifierFailure = e3;
                      throw verifierFailure.getTargetException();
                    }
                    Signature verifierSignature = signature;
                    Object[] initArgs = ReflectionLookup.packArgs(issuerKey);
                    Method initVerify = ReflectionLookup.resolveMethod(-8325968677929986540L, key);
                    try {
                      initVerify.invoke(verifierSignature, initArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    X509Certificate tbsSource = subject;
                    Object[] tbsArgs = ReflectionLookup.emptyArgs();
                    Method getTbs = ReflectionLookup.resolveMethod(-8325590865959786355L, key);
                    byte[] tbsBytes;
                    try {
                      tbsBytes = (byte[]) getTbs.invoke(tbsSource, tbsArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] updateArgs = ReflectionLookup.packArgs(tbsBytes);
                    Method update = ReflectionLookup.resolveMethod(-8215485413482083342L, key);
                    try {
                      update.invoke(verifierSignature, updateArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    X509Certificate signatureSource = subject;
                    Object[] signatureArgs = ReflectionLookup.emptyArgs();
                    Method getSignature = ReflectionLookup.resolveMethod(-8325528613944302942L, key);
                    byte[] signatureBytes;
                    try {
                      signatureBytes = (byte[]) getSignature.invoke(signatureSource, signatureArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    Object[] verifyArgs = ReflectionLookup.packArgs(signatureBytes);
                    Method verify = ReflectionLookup.resolveMethod(-8215460793735335030L, key);
                    try {
                      valid = (Boolean) verify.invoke(verifierSignature, verifyArgs);
                    } catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  boolean trusted;
                  tamperCheck: {
                    keyAccepted: {
                      tamperDetected: {
                        Exception tamperFailure;
                        rethrowTamper: {
                          Exception rsaFailure;
                          rethrowRsa: {
                            Exception keyFailure;
                            rethrowKey: {
                              Exception trustFailure;
                              try {
                                trusted = valid;
                                if (currentTag != null) {
                                  break tamperCheck;
                                }
                                try {
                                  if (trusted) {
                                    try {
                                      trusted = issuerKey instanceof RSAPublicKey;
                                      if (currentTag == null) {
                                        try {
                                          if (trusted) {
                                            try {
                                              RSAPublicKey exponentSource = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(issuerKey);
                                              Object[] exponentQueryArgs = ReflectionLookup.emptyArgs();
                                              Method exponentQuery = ReflectionLookup.resolveMethod(-8324057224670620553L, key);
                                              Object publicExponent;
                                              try {
                                                publicExponent = exponentQuery.invoke(exponentSource, exponentQueryArgs);
                                              } catch (InvocationTargetException e6) {
                                                throw e6.getTargetException();
                                              }
                                              RSAPublicKey modulusSource = (RSAPublicKey) RSAPublicKey.class
                                                  .cast(issuerKey);
                                              Object[] modulusQueryArgs = ReflectionLookup.emptyArgs();
                                              Method modulusQuery = ReflectionLookup.resolveMethod(-8330263483194610446L, key);
                                              Object publicModulus;
                                              try {
                                                publicModulus = modulusQuery.invoke(modulusSource, modulusQueryArgs);
                                              } catch (InvocationTargetException e6) {
                                                throw e6.getTargetException();
                                              }
                                              Object[] checkArgs = ReflectionLookup.packArgs(publicExponent, publicModulus);
                                              Method createCheck = ReflectionLookup.resolveMethod(-8325947170037064720L, key);
                                              Supplier consistencyCheck;
                                              try {
                                                consistencyCheck = (Supplier) createCheck.invoke(null,
                                                    checkArgs);
                                              } catch (InvocationTargetException e6) {
                                                throw e6.getTargetException();
                                              }
                                              trusted = (Boolean) consistencyCheck.get();
                                              if (currentTag != null) {
                                                break tamperCheck;
                                              }
                                              if (!trusted) {
                                                break tamperDetected;
                                              }
                                            } catch (Exception e6) {
                                              tamperFailure = e6;
                                              break rethrowTamper;
                                            }
                                          }
                                          break keyAccepted;
                                        } catch (Exception e6) {
                                          rsaFailure = e6;
                                          break rethrowRsa;
                                        }
                                      }
                                      break tamperCheck;
                                    } catch (Exception e6) {
                                      keyFailure = e6;
                                      break rethrowKey;
                                    }
                                  }
                                  break keyAccepted;
                                } catch (Exception e6) {
                                  trustFailure = e6;
                                }
                              } catch (Exception e6) {
                                try {
                                  throw passException(e6);
                                } catch (Exception e7) {
                                  trustFailure = e7;
                                }
                              }
                              try {
                                throw passException(trustFailure);
                              } catch (Exception e6) {
                                keyFailure = e6;
                              }
                            }
                            try {
                              throw passException(keyFailure);
                            } catch (Exception e5) {
                              rsaFailure = e5;
                            }
                          }
                          try {
                            throw passException(rsaFailure);
                          } catch (Exception e4) {
                            tamperFailure = e4;
                          }
                        }
                        throw passException(tamperFailure);
                      }
                      valid = false;
                      failureCode = 1;
                    }
                    trusted = valid;
                  }
                  if (!trusted) {
                    break;
                  }
                  subject = issuer;
                }
                loopTag = currentTag;
              } while (loopTag == null);
            }
            break;
          }
          throw passException(failure);
        }
      } catch (Exception e) {
        valid = false;
        failureCode = 2;
      }
      Exception failure;
      revocationCheck: {
        try {
          if (key < 0L || !valid) {
            break revocationCheck;
          }
        } catch (Exception e1) {
          try {
            throw passException(e1);
          } catch (Exception e2) {
            failure = e2;
            throw passException(failure);
          }
        }
        Iterator crlIterator = crls.iterator();
        nextCrl: while (true) {
          boolean hasNext = crlIterator.hasNext();
          readCrl: while (true) {
            Object entry = null;
            int exhausted;
            if (hasNext) {
              entry = crlIterator.next();
              exhausted = 0;
            } else {
              exhausted = 1;
            }
            checkCrl: while (true) {
              if (exhausted != 0) {
                try {
                  Object[] resultArgs = ReflectionLookup.packArgs(revocationKey, leaf);
                  Method createResult = ReflectionLookup.resolveMethod(-8251049236474599004L, key);
                  try {
                    entry = (RevocationStore) createResult.invoke(null, resultArgs);
                  } catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  if (key >= 0L) {
                    if (ClassLoaderHelper.shouldResetSessionTag()) {
                      setSessionTag("");
                    }
                    return entry;
                  }
                } catch (Exception e1) {
                  throw passException(e1);
                }
                exhausted = 0;
                continue;
              }
              CRL crl = (CRL) entry;
              Iterator certificateIterator = certificates.iterator();
              nextCertificate: while (true) {
                hasNext = certificateIterator.hasNext();
                while (true) {
                  Object candidate = null;
                  int done;
                  if (hasNext) {
                    candidate = certificateIterator.next();
                    done = 0;
                  } else {
                    done = 1;
                  }
                  while (true) {
                    if (done != 0) {
                      candidate = currentTag;
                      if (key > 0L) {
                        if (candidate != null) {
                          exhausted = 1;
                          continue checkCrl;
                        }
                        continue nextCrl;
                      }
                      done = 0;
                      continue;
                    }
                    Object[] revokedArgs = ReflectionLookup.packArgs((Certificate) candidate);
                    Method isRevoked = ReflectionLookup.resolveMethod(-8324922525572627703L, key);
                    try {
                      hasNext = (Boolean) isRevoked.invoke(crl, revokedArgs);
                    } catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    if (currentTag != null) {
                      continue readCrl;
                    }
                    try {
                      if (key < 0L) {
                        break;
                      }
                      if (hasNext) {
                        throw new RevokedCertificateException(this,
                            decodeString(1752930180 - (char) -13107, 1752930180 - (char) -13715,
                            (int) key));
                      }
                    } catch (Exception e1) {
                      throw passException(e1);
                    }
                    if (currentTag == null) {
                      continue nextCertificate;
                    }
                    done = 1;
                  }
                }
              }
            }
          }
        }
      }
      String codeSuffix;
      try {
        codeSuffix = failureCode > 0 ? decodeString(1752930180 - (char) -13105, 1752930180 - (char) -10149, (int) key) + failureCode + "" : "";
      } catch (Exception e1) {
        failure = e1;
        throw passException(failure);
      }
      throw new ChainValidationException(this, decodeString(1752930180 - (char) -13106, 1752930180 - (char) -23400, (int) key) + codeSuffix);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static Supplier<Boolean> probablePrimeCheck(BigInteger exponent, BigInteger modulus) {
    return () -> {
      try {
        long key = 135153834579512L;
        long mixedKey = key ^ 0x7d4e292683bfL;
        int keyHigh = (int) (mixedKey >>> 32);
        int keyMid = (int) (mixedKey << 32 >>> 56);
        int keyLow = (int) (mixedKey << 40 >>> 40);
        String tag = getSessionTag();
        Object[] lengthArgs = ReflectionLookup.emptyArgs();
        Method lengthMethod = ReflectionLookup.resolveMethod(-3064149173790891040L, key);
        int length;
        try {
          length = (Integer) lengthMethod.invoke(modulus, lengthArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        BigInteger sample = new BigInteger(Math.max(length >> 1, 128), new Random());
        String currentTag = tag;
        boolean booleanValue;
        result: {
          mismatch: {
            compare: {
              VerificationException failure;
              try {
                Object[] firstArgs = ReflectionLookup.packArgs(sample);
                Method firstStep = ReflectionLookup.resolveMethod(-3064248566440707369L, key);
                Object firstResult;
                try {
                  firstResult = firstStep.invoke(modulus, firstArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] secondArgs = ReflectionLookup.packArgs(modulus);
                Method secondStep = ReflectionLookup.resolveMethod(-3064647251191041766L, key);
                Object secondResult;
                try {
                  secondResult = secondStep.invoke(firstResult, secondArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] sampleCompareArgs = ReflectionLookup.packArgs(secondResult);
                Method sampleCompare = ReflectionLookup.resolveMethod(-3096364594709937332L, key);
                try {
                  booleanValue = (Boolean) sampleCompare.invoke(sample, sampleCompareArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (currentTag != null) {
                  break compare;
                }
                if (!booleanValue) {
                  break mismatch;
                }
              } catch (VerificationException e2) {
                try {
                  throw passException(e2);
                } catch (VerificationException e3) {
                  failure = e3;
                  throw passException(failure);
                }
              }
              try {
                Object[] powerArgs = ReflectionLookup.packArgs(exponent, modulus);
                Method power = ReflectionLookup.resolveMethod(-3064042398751288129L, key);
                Object expected;
                try {
                  expected = power.invoke(sample, powerArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] manualArgs = ReflectionLookup.packArgs(keyHigh, sample, exponent, (byte) keyMid, modulus, keyLow);
                Method manualPower = ReflectionLookup.resolveMethod(-3064069918714107678L, key);
                Object actual;
                try {
                  actual = manualPower.invoke(null, manualArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] resultCompareArgs = ReflectionLookup.packArgs(actual);
                Method resultCompare = ReflectionLookup.resolveMethod(-3096364594709937332L, key);
                try {
                  booleanValue = (Boolean) resultCompare.invoke(expected, resultCompareArgs);
                  break compare;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (VerificationException e2) {
                failure = e2;
              }
              throw passException(failure);
            }
            try {
              if (currentTag != null) {
                break result;
              }
              if (booleanValue) {
                booleanValue = true;
                break result;
              }
            } catch (VerificationException e) {
              throw passException(e);
            }
          }
          booleanValue = false;
        }
        return booleanValue;
      } catch (Throwable thrown) {
        throw rethrow(thrown);
      }
    };
  }

  // Square-and-multiply exponentiation of base by power, reduced by divisor.
  private static Object modularPower(int modulus, BigInteger base, BigInteger power, byte ex, BigInteger divisor, int keyLow) {
    try {
      long key = (long) modulus << 32 | (long) ex << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      String tag = getSessionTag();
      BigInteger result;
      start: {
        checkDivisor: {
          VerificationException failure;
          try {
            result = (BigInteger) ReflectionLookup.resolveField(6248929289614917206L, key).get(null);
            if (tag != null) {
              break start;
            }
            Object[] equalsArgs = ReflectionLookup.packArgs(divisor);
            Method equalsMethod = ReflectionLookup.resolveMethod(6249023210316185843L, key);
            BigInteger initial = result;
            boolean booleanValue;
            try {
              booleanValue = (Boolean) equalsMethod.invoke(initial, equalsArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!booleanValue) {
              break checkDivisor;
            }
          } catch (VerificationException e2) {
            try {
              throw passException(e2);
            } catch (VerificationException e3) {
              failure = e3;
              throw passException(failure);
            }
          }
          try {
            return (BigInteger) ReflectionLookup.resolveField(6252997567550189478L, key).get(null);
          } catch (VerificationException e2) {
            failure = e2;
          }
          throw passException(failure);
        }
        result = (BigInteger) ReflectionLookup.resolveField(6248929289614917206L, key).get(null);
      }
      BigInteger accumulator = result;
      Object[] reduceArgs = ReflectionLookup.packArgs(divisor);
      Method reduce = ReflectionLookup.resolveMethod(6253057599861158565L, key);
      BigInteger square;
      try {
        square = (BigInteger) reduce.invoke(base, reduceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      while (true) {
        BigInteger remaining = power;
        Object[] compareArgs = ReflectionLookup.packArgs(ReflectionLookup.resolveField(6252997567550189478L, key).get(null));
        Method compareMethod = ReflectionLookup.resolveMethod(6253174495240334400L, key);
        int comparison;
        try {
          comparison = (Integer) compareMethod.invoke(remaining, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int finished;
        if (comparison > 0) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          BigInteger current;
          if (finished == 0) {
            int bit;
            shift: {
              VerificationException failure;
              try {
                current = power;
                if (tag != null) {
                  return current;
                }
                bit = 0;
                if (tag != null) {
                  break shift;
                }
              } catch (VerificationException e2) {
                try {
                  throw passException(e2);
                } catch (VerificationException e3) {
                  failure = e3;
                  throw passException(failure);
                }
              }
              multiplyStep: {
                try {
                  Object[] testArgs = ReflectionLookup.packArgs(bit);
                  Method testMethod = ReflectionLookup.resolveMethod(6253231715967153946L, key);
                  BigInteger tested = current;
                  boolean booleanValue;
                  try {
                    booleanValue = (Boolean) testMethod.invoke(tested, testArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (!booleanValue) {
                    break multiplyStep;
                  }
                } catch (VerificationException e2) {
                  failure = e2;
                  throw passException(failure);
                }
                BigInteger factor = accumulator;
                Object[] multiplyArgs = ReflectionLookup.packArgs(square);
                Method multiplyMethod = ReflectionLookup.resolveMethod(6252745957452994079L, key);
                Object product;
                try {
                  product = multiplyMethod.invoke(factor, multiplyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] productModArgs = ReflectionLookup.packArgs(divisor);
                Method productMod = ReflectionLookup.resolveMethod(6253057599861158565L, key);
                try {
                  accumulator = (BigInteger) productMod.invoke(product, productModArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              current = power;
              bit = 1;
            }
            Object[] shiftArgs = ReflectionLookup.packArgs(bit);
            Method shiftMethod = ReflectionLookup.resolveMethod(6252814717234585623L, key);
            BigInteger shifted = current;
            BigInteger nextPower;
            try {
              nextPower = (BigInteger) shiftMethod.invoke(shifted, shiftArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            power = nextPower;
            BigInteger squared = square;
            Object[] squareArgs = ReflectionLookup.packArgs(square);
            Method squareMethod = ReflectionLookup.resolveMethod(6252745957452994079L, key);
            Object squareProduct;
            try {
              squareProduct = squareMethod.invoke(squared, squareArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] squareModArgs = ReflectionLookup.packArgs(divisor);
            Method squareMod = ReflectionLookup.resolveMethod(6253057599861158565L, key);
            BigInteger reduced;
            try {
              reduced = (BigInteger) squareMod.invoke(squareProduct, squareModArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            square = reduced;
            if (tag != null) {
              finished = 1;
              continue;
            }
            break;
          }
          if (modulus > 0) {
            current = accumulator;
            return current;
          }
          finished = 0;
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public static void setSessionTag(String tag) {
    sessionTag = tag;
  }

  public static String getSessionTag() {
    return sessionTag;
  }

  private static Exception passException(Exception e) {
    return e;
  }

  // Decodes an obfuscated string constant and caches the result.
  private static String decodeString(int index, int seed, int off) {
    int stringNumber = (index ^ off ^ 0x45fb) & 0xffff;
    if (decodedStrings[stringNumber] == null) {
      char[] arr = encodedStrings[stringNumber].toCharArray();
      int key;
      switch (arr[0] & 0xff) {
        case 0:
          key = 27;
          break;
        case 1:
          key = 122;
          break;
        case 2:
          key = 74;
          break;
        case 3:
          key = 21;
          break;
        case 4:
          key = 118;
          break;
        case 5:
          key = 97;
          break;
        case 6:
          key = 88;
          break;
        case 7:
          key = 201;
          break;
        case 8:
          key = 121;
          break;
        case 9:
          key = 203;
          break;
        case 10:
          key = 5;
          break;
        case 11:
          key = 79;
          break;
        case 12:
          key = 237;
          break;
        case 13:
          key = 249;
          break;
        case 14:
          key = 247;
          break;
        case 15:
          key = 96;
          break;
        case 16:
          key = 163;
          break;
        case 17:
          key = 67;
          break;
        case 18:
          key = 216;
          break;
        case 19:
          key = 65;
          break;
        case 20:
          key = 6;
          break;
        case 21:
          key = 230;
          break;
        case 22:
          key = 153;
          break;
        case 23:
          key = 104;
          break;
        case 24:
          key = 183;
          break;
        case 25:
          key = 89;
          break;
        case 26:
          key = 131;
          break;
        case 27:
          key = 110;
          break;
        case 28:
          key = 10;
          break;
        case 29:
          key = 252;
          break;
        case 30:
          key = 41;
          break;
        case 31:
          key = 147;
          break;
        case 32:
          key = 143;
          break;
        case 33:
          key = 194;
          break;
        case 34:
          key = 107;
          break;
        case 35:
          key = 30;
          break;
        case 36:
          key = 142;
          break;
        case 37:
          key = 207;
          break;
        case 38:
          key = 76;
          break;
        case 39:
          key = 75;
          break;
        case 40:
          key = 25;
          break;
        case 41:
          key = 234;
          break;
        case 42:
          key = 112;
          break;
        case 43:
          key = 182;
          break;
        case 44:
          key = 157;
          break;
        case 45:
          key = 114;
          break;
        case 46:
          key = 235;
          break;
        case 47:
          key = 211;
          break;
        case 48:
          key = 129;
          break;
        case 49:
          key = 43;
          break;
        case 50:
          key = 98;
          break;
        case 51:
          key = 59;
          break;
        case 52:
          key = 0;
          break;
        case 53:
          key = 35;
          break;
        case 54:
          key = 84;
          break;
        case 55:
          key = 103;
          break;
        case 56:
          key = 56;
          break;
        case 57:
          key = 15;
          break;
        case 58:
          key = 229;
          break;
        case 59:
          key = 42;
          break;
        case 60:
          key = 186;
          break;
        case 61:
          key = 198;
          break;
        case 62:
          key = 124;
          break;
        case 63:
          key = 13;
          break;
        case 64:
          key = 165;
          break;
        case 65:
          key = 4;
          break;
        case 66:
          key = 108;
          break;
        case 67:
          key = 39;
          break;
        case 68:
          key = 93;
          break;
        case 69:
          key = 164;
          break;
        case 70:
          key = 54;
          break;
        case 71:
          key = 254;
          break;
        case 72:
          key = 184;
          break;
        case 73:
          key = 202;
          break;
        case 74:
          key = 99;
          break;
        case 75:
          key = 156;
          break;
        case 76:
          key = 244;
          break;
        case 77:
          key = 188;
          break;
        case 78:
          key = 102;
          break;
        case 79:
          key = 73;
          break;
        case 80:
          key = 70;
          break;
        case 81:
          key = 26;
          break;
        case 82:
          key = 166;
          break;
        case 83:
          key = 228;
          break;
        case 84:
          key = 116;
          break;
        case 85:
          key = 36;
          break;
        case 86:
          key = 218;
          break;
        case 87:
          key = 51;
          break;
        case 88:
          key = 224;
          break;
        case 89:
          key = 227;
          break;
        case 90:
          key = 8;
          break;
        case 91:
          key = 68;
          break;
        case 92:
          key = 176;
          break;
        case 93:
          key = 189;
          break;
        case 94:
          key = 115;
          break;
        case 95:
          key = 2;
          break;
        case 96:
          key = 210;
          break;
        case 97:
          key = 169;
          break;
        case 98:
          key = 236;
          break;
        case 99:
          key = 239;
          break;
        case 100:
          key = 232;
          break;
        case 101:
          key = 179;
          break;
        case 102:
          key = 109;
          break;
        case 103:
          key = 1;
          break;
        case 104:
          key = 28;
          break;
        case 105:
          key = 78;
          break;
        case 106:
          key = 146;
          break;
        case 107:
          key = 173;
          break;
        case 108:
          key = 91;
          break;
        case 109:
          key = 14;
          break;
        case 110:
          key = 132;
          break;
        case 111:
          key = 155;
          break;
        case 112:
          key = 55;
          break;
        case 113:
          key = 197;
          break;
        case 114:
          key = 204;
          break;
        case 115:
          key = 94;
          break;
        case 116:
          key = 31;
          break;
        case 117:
          key = 92;
          break;
        case 118:
          key = 49;
          break;
        case 119:
          key = 191;
          break;
        case 120:
          key = 120;
          break;
        case 121:
          key = 196;
          break;
        case 122:
          key = 126;
          break;
        case 123:
          key = 133;
          break;
        case 124:
          key = 190;
          break;
        case 125:
          key = 127;
          break;
        case 126:
          key = 177;
          break;
        case 127:
          key = 82;
          break;
        case 128:
          key = 106;
          break;
        case 129:
          key = 209;
          break;
        case 130:
          key = 53;
          break;
        case 131:
          key = 238;
          break;
        case 132:
          key = 16;
          break;
        case 133:
          key = 24;
          break;
        case 134:
          key = 3;
          break;
        case 135:
          key = 69;
          break;
        case 136:
          key = 34;
          break;
        case 137:
          key = 141;
          break;
        case 138:
          key = 217;
          break;
        case 139:
          key = 52;
          break;
        case 140:
          key = 175;
          break;
        case 141:
          key = 37;
          break;
        case 142:
          key = 19;
          break;
        case 143:
          key = 241;
          break;
        case 144:
          key = 9;
          break;
        case 145:
          key = 11;
          break;
        case 146:
          key = 64;
          break;
        case 147:
          key = 221;
          break;
        case 148:
          key = 245;
          break;
        case 149:
          key = 45;
          break;
        case 150:
          key = 215;
          break;
        case 151:
          key = 231;
          break;
        case 152:
          key = 117;
          break;
        case 153:
          key = 44;
          break;
        case 154:
          key = 167;
          break;
        case 155:
          key = 140;
          break;
        case 156:
          key = 251;
          break;
        case 157:
          key = 137;
          break;
        case 158:
          key = 162;
          break;
        case 159:
          key = 57;
          break;
        case 160:
          key = 46;
          break;
        case 161:
          key = 171;
          break;
        case 162:
          key = 151;
          break;
        case 163:
          key = 225;
          break;
        case 164:
          key = 29;
          break;
        case 165:
          key = 200;
          break;
        case 166:
          key = 172;
          break;
        case 167:
          key = 83;
          break;
        case 168:
          key = 178;
          break;
        case 169:
          key = 22;
          break;
        case 170:
          key = 248;
          break;
        case 171:
          key = 213;
          break;
        case 172:
          key = 138;
          break;
        case 173:
          key = 81;
          break;
        case 174:
          key = 152;
          break;
        case 175:
          key = 212;
          break;
        case 176:
          key = 111;
          break;
        case 177:
          key = 192;
          break;
        case 178:
          key = 135;
          break;
        case 179:
          key = 58;
          break;
        case 180:
          key = 17;
          break;
        case 181:
          key = 220;
          break;
        case 182:
          key = 23;
          break;
        case 183:
          key = 32;
          break;
        case 184:
          key = 77;
          break;
        case 185:
          key = 38;
          break;
        case 186:
          key = 160;
          break;
        case 187:
          key = 206;
          break;
        case 188:
          key = 50;
          break;
        case 189:
          key = 148;
          break;
        case 190:
          key = 158;
          break;
        case 191:
          key = 243;
          break;
        case 192:
          key = 47;
          break;
        case 193:
          key = 240;
          break;
        case 194:
          key = 63;
          break;
        case 195:
          key = 101;
          break;
        case 196:
          key = 145;
          break;
        case 197:
          key = 168;
          break;
        case 198:
          key = 71;
          break;
        case 199:
          key = 174;
          break;
        case 200:
          key = 128;
          break;
        case 201:
          key = 85;
          break;
        case 202:
          key = 170;
          break;
        case 203:
          key = 222;
          break;
        case 204:
          key = 159;
          break;
        case 205:
          key = 187;
          break;
        case 206:
          key = 154;
          break;
        case 207:
          key = 18;
          break;
        case 208:
          key = 233;
          break;
        case 209:
          key = 125;
          break;
        case 210:
          key = 48;
          break;
        case 211:
          key = 105;
          break;
        case 212:
          key = 226;
          break;
        case 213:
          key = 181;
          break;
        case 214:
          key = 119;
          break;
        case 215:
          key = 113;
          break;
        case 216:
          key = 246;
          break;
        case 217:
          key = 66;
          break;
        case 218:
          key = 208;
          break;
        case 219:
          key = 60;
          break;
        case 220:
          key = 95;
          break;
        case 221:
          key = 136;
          break;
        case 222:
          key = 100;
          break;
        case 223:
          key = 242;
          break;
        case 224:
          key = 219;
          break;
        case 225:
          key = 149;
          break;
        case 226:
          key = 61;
          break;
        case 227:
          key = 255;
          break;
        case 228:
          key = 250;
          break;
        case 229:
          key = 180;
          break;
        case 230:
          key = 33;
          break;
        case 231:
          key = 123;
          break;
        case 232:
          key = 161;
          break;
        case 233:
          key = 205;
          break;
        case 234:
          key = 12;
          break;
        case 235:
          key = 185;
          break;
        case 236:
          key = 130;
          break;
        case 237:
          key = 87;
          break;
        case 238:
          key = 90;
          break;
        case 239:
          key = 144;
          break;
        case 240:
          key = 150;
          break;
        case 241:
          key = 199;
          break;
        case 242:
          key = 139;
          break;
        case 243:
          key = 195;
          break;
        case 244:
          key = 86;
          break;
        case 245:
          key = 134;
          break;
        case 246:
          key = 40;
          break;
        case 247:
          key = 193;
          break;
        case 248:
          key = 80;
          break;
        case 249:
          key = 62;
          break;
        case 250:
          key = 223;
          break;
        case 251:
          key = 20;
          break;
        case 252:
          key = 7;
          break;
        case 253:
          key = 72;
          break;
        case 254:
          key = 214;
          break;
        default:
          key = 253;
          break;
      }

      int mask = key;
      int mixed = (seed ^ off) & 0xffff;
      int evenKey = (mixed & 255) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }

      mixed >>>= 8;
      int oddKey = (mixed & 0xffff) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }

      for (int i = 0; i < arr.length; ++i) {
        if (i % 2 == 0) {
          arr[i] = (char) (arr[i] ^ evenKey);
          evenKey = (arr[i] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
        } else {
          arr[i] = (char) (arr[i] ^ oddKey);
          oddKey = (arr[i] ^ (oddKey >>> 3 | oddKey << 5)) & 255;
        }
      }

      decodedStrings[stringNumber] = (new String(arr)).intern();
    }

    return decodedStrings[stringNumber];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
