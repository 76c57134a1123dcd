/*
 * Builds ping, obtain, prolong and release request objects, fills them through helper methods
 * resolved by number from ReflectionTable, and hands each one to a reflected sender together with
 * the server url. Each public method first derives separate per-call values from its key by xor
 * with fixed constants, then resolves and invokes the helpers in a set order. send() performs the
 * exchange, reads the response out of the returned object, and for OK replies runs a signature
 * check and a time check before returning it. Message text for failures comes from decode(), which
 * lazily fills a three-slot cache from a table unpacked once in the static initializer.
 */
package com.jetbrains.ls.client;

import com.jetbrains.codeWithMe.model.ReflectionTable;
import com.jetbrains.ls.requests.AbstractRequest;
import com.jetbrains.ls.requests.ObtainTicketRequest;
import com.jetbrains.ls.requests.PingRequest;
import com.jetbrains.ls.requests.ProlongTicketRequest;
import com.jetbrains.ls.requests.ReleaseTicketRequest;
import com.jetbrains.ls.responses.AbstractFloatingResponse;
import com.jetbrains.ls.responses.ObtainTicketResponse;
import com.jetbrains.ls.responses.PingResponse;
import com.jetbrains.ls.responses.ProlongTicketResponse;
import com.jetbrains.ls.responses.ReleaseTicketResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Static-only helper; all of its public methods rethrow whatever a reflected call raises, checked
 * or not, through sneakyThrow.
 */
public class LsRequestSender extends LsClientBase {

  /**
   * Three interned strings unpacked when the class loads; decode() reads them by index but never
   * changes them.
   */
  private static final String[] stringTable;
  /**
   * Lazily filled twin of stringTable: slot i holds the finished form of stringTable[i] once
   * decode() has produced it, so each slot is computed at most once and later calls return the
   * same interned instance.
   */
  private static final String[] stringCache;

  static {
    // The table has exactly three slots, so the chunk loop below can store at most three entries
    // before count runs past the array.
    String[] table = new String[3];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    // Length of the first chunk; each later chunk length is read from the character that follows
    // the previous chunk.
    char chunkLength = 'K';
    int offset = -1;
    // The pre-increment at the top of the loop skips the length character read at the bottom, so
    // offset points at the first payload character of every chunk after the first.
    while (true) {
      offset++;
      char[] chars = encoded.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      // every chunk is decoded with a rolling seven-step xor
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 42;
            break;
          case 1:
            mask = 43;
            break;
          case 2:
            mask = 75;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 108;
            break;
          case 5:
            mask = 61;
            break;
          default:
            mask = 53;
            break;
        }
        // Each character is xored with (1 ^ mask), where mask cycles through seven fixed values by
        // position, so position 7 reuses the mask of position 0.
        chars[index] = (char) (chars[index] ^ (1 ^ mask));
        index++;
      } while (index < chars.length);
      // Interning makes equal strings from this table and from elsewhere share one instance.
      table[count++] = new String(chars).intern();
      // Advance past the chunk just read; the loop stops once the next offset reaches or passes
      // the end of the encoded text.
      if ((offset += chunkLength) >= encodedLength) {
        break;
      }
      // The character at the new offset is taken as the next chunk's length, not as payload.
      chunkLength = encoded.charAt(offset);
    }
    stringTable = table;
    // Cache starts empty: all three slots are null until decode() fills them.
    stringCache = new String[3];
  }

  /**
   * Builds a PingRequest field by field through reflected calls and returns the typed reply of the
   * final reflected send; the key is never used directly as a value, only to pick methods and to
   * derive the per-call values below.
   */
  public static PingResponse ping(long key, String url, String userName, Map headers) throws DecryptionException, IOException {
    try {
      // Each helper call gets its own value, key xored with a distinct constant; xor is its own
      // inverse, so the same key always yields the same derived values.
      long userKey = key ^ 0x6063b8157c02L;
      long machineKey = key ^ 0x1892318faf97L;
      // Splits machineKey into the top 32 bits, bits 24 to 31 and bits 0 to 23; obtainTicket
      // rebuilds a long from parts cut the same way. Example: 0x1AB123456 gives high 1, mid 0xAB,
      // low 0x123456.
      int machineKeyHigh = (int) (machineKey >>> 32);
      int machineKeyMid = (int) (machineKey << 32 >>> 56);
      int machineKeyLow = (int) (machineKey << 40 >>> 40);
      long hostKey = key ^ 0x28695f099b63L;
      long buildKey = key ^ 0x1af7eb68488cL;
      long sendKey = key ^ 0x7d1d0a1e9da4L;
      PingRequest pingRequest = new PingRequest();
      // The first reflected helper is static (invoked on null) and receives the derived value
      // followed by userName; its result is stored on the request by the next call.
      Object[] arguments = ReflectionTable.pack(userKey, userName);
      Method method = ReflectionTable.lookupMethod(-2326621465537208345L, key);
      Object userToken;
      // The unwrapped cause is rethrown rather than the InvocationTargetException, so callers see
      // the helper's own exception; the outer catch then passes it on unchanged.
      try {
        userToken = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // This lookup is invoked on pingRequest, so it must resolve to an instance method that
      // accepts the packed value.
      arguments = ReflectionTable.pack(userToken);
      method = ReflectionTable.lookupMethod(-2401708183152891808L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The middle part is narrowed to a byte, so only bits 24 to 31 of machineKey survive,
      // matching the byte parameter of obtainTicket and its siblings.
      arguments = ReflectionTable.pack(machineKeyHigh, (byte) machineKeyMid, machineKeyLow);
      method = ReflectionTable.lookupMethod(-2401633399784635851L, key);
      Object machineId;
      try {
        machineId = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The value from the three-part helper is stored on the request by an instance call.
      arguments = ReflectionTable.pack(machineId);
      method = ReflectionTable.lookupMethod(-2401610162803403061L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Another static helper, fed only hostKey, produces a value that the following call sets on
      // the request.
      arguments = ReflectionTable.pack(hostKey);
      method = ReflectionTable.lookupMethod(-2402091942980489578L, key);
      Object hostName;
      try {
        hostName = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(hostName);
      method = ReflectionTable.lookupMethod(-2401967063497094898L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The caller's userName goes onto the request unchanged, separate from the value derived
      // from it above.
      arguments = ReflectionTable.pack(userName);
      method = ReflectionTable.lookupMethod(-2401950090087462570L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The build number is fetched reflectively but set through the ordinary setter below.
      arguments = ReflectionTable.pack(buildKey);
      method = ReflectionTable.lookupMethod(-2585712242976939763L, key);
      String buildNumber;
      try {
        buildNumber = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pingRequest.setBuildNumber(buildNumber);
      // A no-argument static helper supplies the long stored on the request; the cast to Long
      // fails with a NullPointerException if it returns null.
      arguments = ReflectionTable.noArgs();
      method = ReflectionTable.lookupMethod(-2576378833569304363L, key);
      long timestamp;
      try {
        timestamp = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(timestamp);
      method = ReflectionTable.lookupMethod(-2401846031440172202L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Headers are passed through as given; any null handling is up to the resolved method.
      arguments = ReflectionTable.pack(headers);
      method = ReflectionTable.lookupMethod(-2402374207866305512L, key);
      try {
        method.invoke(pingRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Arguments are packed as url, a derived long, and the request, the same order as send's
      // parameters.
      arguments = ReflectionTable.pack(url, sendKey, pingRequest);
      method = ReflectionTable.lookupMethod(-2402292787009626426L, key);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A reply of any other type fails here with a ClassCastException, which the outer catch
      // rethrows like any other failure.
      return (PingResponse) response;
    } catch (Throwable t) {
      // Every Throwable, including checked ones not in the throws clause, leaves the method
      // unchanged through sneakyThrow.
      throw sneakyThrow(t);
    }
  }

  /**
   * Collects a timestamp and four helper-made strings, passes them with the caller's ids and flags
   * to the ObtainTicketRequest constructor, then adds build number and headers and sends the
   * request. The key arrives split into three parameters scattered among the others.
   */
  public static ObtainTicketResponse obtainTicket(String url, String userName, int requestId, int keyHigh, byte keyMid,
                                                  int connectionId, boolean reconnect, int keyLow, Map headers)
    throws DecryptionException, IOException {
    try {
      // Rebuilds the 64-bit key: keyHigh fills bits 32 to 63, keyMid bits 24 to 31 (shifted to the
      // top and back down with >>> so its sign does not spread), keyLow bits 0 to 23. Example:
      // keyHigh 1, keyMid (byte)0xAB, keyLow 0x123456 give 0x1AB123456.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long userKey = key ^ 0x4031212c474L;
      long machineKey = key ^ 0x4c09f50e2315L;
      // Cut into three parts exactly as ping cuts machineKey, so the resolved helper receives the
      // same high, byte and 24-bit shape.
      long floatingSeed = key ^ 0x7cf29b8817e1L;
      int floatingSeedHigh = (int) (floatingSeed >>> 32);
      int floatingSeedMid = (int) (floatingSeed << 32 >>> 56);
      int floatingSeedLow = (int) (floatingSeed << 40 >>> 40);
      long softwareKey = key ^ 0x51c5c2d81decL;
      long buildKey = key ^ 0x7e97416ff0faL;
      long sendKey = key ^ 0x197da01925d2L;
      // The timestamp is taken first, before any other helper runs, and is the first constructor
      // argument.
      Object[] arguments = ReflectionTable.noArgs();
      Method method = ReflectionTable.lookupMethod(7226229532670527651L, key);
      long timestamp;
      try {
        timestamp = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Unlike ping, each helper result here is cast to String; a non-String result throws
      // ClassCastException.
      arguments = ReflectionTable.pack(userKey, userName);
      method = ReflectionTable.lookupMethod(7476057269446944657L, key);
      String userToken;
      try {
        userToken = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // machineKey is passed whole here, while ping passed its machine value in three parts.
      arguments = ReflectionTable.pack(machineKey);
      method = ReflectionTable.lookupMethod(7411916160688871136L, key);
      String machineId;
      try {
        machineId = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the derived floatingSeed is passed in three parts, matching the int, byte, int shape
      // used elsewhere.
      arguments = ReflectionTable.pack(floatingSeedHigh, (byte) floatingSeedMid, floatingSeedLow);
      method = ReflectionTable.lookupMethod(7412304059456567875L, key);
      String floatingKey;
      try {
        floatingKey = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The last of the five values the constructor needs; all of them must be ready before the
      // request exists.
      arguments = ReflectionTable.pack(softwareKey);
      method = ReflectionTable.lookupMethod(7235925620647508230L, key);
      String softwareCode;
      try {
        softwareCode = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // requestId, connectionId and reconnect come straight from the caller; the other arguments
      // were produced above.
      ObtainTicketRequest obtainTicketRequest = new ObtainTicketRequest(timestamp,
                                                                        userName,
                                                                        requestId,
                                                                        connectionId,
                                                                        reconnect,
                                                                        userToken,
                                                                        machineId,
                                                                        floatingKey,
                                                                        softwareCode);
      // Build number and headers are set after construction because the constructor does not take
      // them.
      arguments = ReflectionTable.pack(buildKey);
      method = ReflectionTable.lookupMethod(7236105969883453819L, key);
      String buildNumber;
      try {
        buildNumber = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      obtainTicketRequest.setBuildNumber(buildNumber);
      // The headers setter is resolved reflectively and invoked on the new request.
      arguments = ReflectionTable.pack(headers);
      method = ReflectionTable.lookupMethod(7412758970203782254L, key);
      try {
        method.invoke(obtainTicketRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Same url, derived long and request order as in ping, with this method's own sendKey.
      arguments = ReflectionTable.pack(url, sendKey, obtainTicketRequest);
      method = ReflectionTable.lookupMethod(7412699657866405552L, key);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The reply must be an ObtainTicketResponse or the cast throws.
      return (ObtainTicketResponse) response;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Same pipeline as obtainTicket, but the request carries ticketId instead of request and
   * connection data. Key parts arrive as keyHigh, keyMid and keyLow in a different parameter order
   * and are joined identically.
   */
  public static ProlongTicketResponse prolongTicket(String url, String ticketId, int keyHigh, String userName, Map headers,
                                                    byte keyMid, int keyLow) throws DecryptionException, IOException {
    try {
      // Same three-part join as obtainTicket: high 32 bits, then bits 24 to 31, then bits 0 to 23.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long userKey = key ^ 0x2e7ae91cfe22L;
      long machineKey = key ^ 0x66700e001943L;
      long floatingSeed = key ^ 0x568b60862db7L;
      int floatingSeedHigh = (int) (floatingSeed >>> 32);
      int floatingSeedMid = (int) (floatingSeed << 32 >>> 56);
      int floatingSeedLow = (int) (floatingSeed << 40 >>> 40);
      long softwareKey = key ^ 0x7bbc39d627baL;
      long buildKey = key ^ 0x54eeba61caacL;
      long sendKey = key ^ 0x33045b171f84L;
      Object[] arguments = ReflectionTable.noArgs();
      Method method = ReflectionTable.lookupMethod(6782019720084042485L, key);
      long timestamp;
      try {
        timestamp = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(userKey, userName);
      method = ReflectionTable.lookupMethod(6743683062108954055L, key);
      String userToken;
      try {
        userToken = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(machineKey);
      method = ReflectionTable.lookupMethod(6668212582552726710L, key);
      String machineId;
      try {
        machineId = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(floatingSeedHigh, (byte) floatingSeedMid, floatingSeedLow);
      method = ReflectionTable.lookupMethod(6668671324893085717L, key);
      String floatingKey;
      try {
        floatingKey = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(softwareKey);
      method = ReflectionTable.lookupMethod(6790590935623893840L, key);
      String softwareCode;
      try {
        softwareCode = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Constructor order here is timestamp, ticketId, userName, then the four helper values.
      ProlongTicketRequest prolongTicketRequest = new ProlongTicketRequest(timestamp,
                                                                           ticketId,
                                                                           userName,
                                                                           userToken,
                                                                           machineId,
                                                                           floatingKey,
                                                                           softwareCode);
      arguments = ReflectionTable.pack(buildKey);
      method = ReflectionTable.lookupMethod(6790859187001926445L, key);
      String buildNumber;
      try {
        buildNumber = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      prolongTicketRequest.setBuildNumber(buildNumber);
      arguments = ReflectionTable.pack(headers);
      method = ReflectionTable.lookupMethod(6667934921871853112L, key);
      try {
        method.invoke(prolongTicketRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(url, sendKey, prolongTicketRequest);
      method = ReflectionTable.lookupMethod(6667888664053767398L, key);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProlongTicketResponse) response;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Mirror of prolongTicket that builds a ReleaseTicketRequest; note the constructor here takes
   * userName before ticketId.
   */
  public static ReleaseTicketResponse releaseTicket(String url, String ticketId, String userName, int keyHigh, Map headers,
                                                    byte keyMid, int keyLow) throws DecryptionException, IOException {
    try {
      // Same three-part join, yielding the key that selects the methods and seeds the derived
      // values.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      long userKey = key ^ 0x60c04bf6bc89L;
      long machineKey = key ^ 0x28caacea5be8L;
      long floatingSeed = key ^ 0x1831c26c6f1cL;
      int floatingSeedHigh = (int) (floatingSeed >>> 32);
      int floatingSeedMid = (int) (floatingSeed << 32 >>> 56);
      int floatingSeedLow = (int) (floatingSeed << 40 >>> 40);
      long softwareKey = key ^ 0x35069b3c6511L;
      long buildKey = key ^ 0x1a54188b8807L;
      long sendKey = key ^ 0x7dbef9fd5d2fL;
      Object[] arguments = ReflectionTable.noArgs();
      Method method = ReflectionTable.lookupMethod(2068803395076485214L, key);
      long timestamp;
      try {
        timestamp = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(userKey, userName);
      method = ReflectionTable.lookupMethod(2251006762204847980L, key);
      String userToken;
      try {
        userToken = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(machineKey);
      method = ReflectionTable.lookupMethod(2171032684161281565L, key);
      String machineId;
      try {
        machineId = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(floatingSeedHigh, (byte) floatingSeedMid, floatingSeedLow);
      method = ReflectionTable.lookupMethod(2170928011643994814L, key);
      String floatingKey;
      try {
        floatingKey = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(softwareKey);
      method = ReflectionTable.lookupMethod(2059913873170088443L, key);
      String softwareCode;
      try {
        softwareCode = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // userName comes before ticketId here, the reverse of ProlongTicketRequest.
      ReleaseTicketRequest releaseTicketRequest = new ReleaseTicketRequest(timestamp,
                                                                           userName,
                                                                           ticketId,
                                                                           userToken,
                                                                           machineId,
                                                                           floatingKey,
                                                                           softwareCode);
      arguments = ReflectionTable.pack(buildKey);
      method = ReflectionTable.lookupMethod(2060032658609070470L, key);
      String buildNumber;
      try {
        buildNumber = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      releaseTicketRequest.setBuildNumber(buildNumber);
      arguments = ReflectionTable.pack(headers);
      method = ReflectionTable.lookupMethod(2171313093218550931L, key);
      try {
        method.invoke(releaseTicketRequest, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionTable.pack(url, sendKey, releaseTicketRequest);
      method = ReflectionTable.lookupMethod(2171394537655443021L, key);
      Object response;
      try {
        response = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ReleaseTicketResponse) response;
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Runs the reflected exchange and returns the response read out of its result. Replies are
   * returned unchecked when verificationMode() is not zero or when the code is not OK; otherwise
   * the signed timestamp string must pass a signature check and a time check first, or
   * DecryptionException is thrown.
   */
  @NotNull
  public static AbstractFloatingResponse send(String url, long key, AbstractRequest request) throws DecryptionException, IOException {
    try {
      // transportKey goes to the exchange call, verifyKey to the signature check; both come from
      // key by xor.
      long transportKey = key ^ 0x7663d372f1f9L;
      long verifyKey = key ^ 0x227dd2a99386L;
      // Read once up front; the value decides both whether checks run and, on some paths, the
      // separator and final comparison.
      int mode = DecryptionException.verificationMode();
      // The static exchange call receives the derived key, then url, then the request.
      Object[] arguments = ReflectionTable.pack(transportKey, url, request);
      Method method = ReflectionTable.lookupMethod(4831755151929223662L, key);
      Object result;
      try {
        result = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The response object is read from a field of the exchange result, not returned by the call
      // itself.
      AbstractFloatingResponse abstractFloatingResponse =
        (AbstractFloatingResponse) ReflectionTable.lookupField(4748533629182410850L, key).get(result);
      // A non-zero mode returns the response before any check.
      if (mode != 0) return abstractFloatingResponse;
      // Error replies are passed back to the caller as they are; only OK replies go on to
      // verification.
      if (abstractFloatingResponse.getResponseCode() != ResponseCode.OK) return abstractFloatingResponse;

      // A no-argument instance call on the response yields the string checked below.
      arguments = ReflectionTable.noArgs();
      method = ReflectionTable.lookupMethod(4831703048944145327L, key);
      String signedTimestamp;
      try {
        signedTimestamp = (String) method.invoke(abstractFloatingResponse, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int separator;
      // Reached only with mode equal to zero, since non-zero modes returned above.
      if (key < 0L) {
        separator = mode;
      } else {
        // A missing string on an OK reply is rejected before any verification call.
        if (signedTimestamp == null) {
          // The message text is produced by decode() from a table slot picked by the given id and
          // key.
          throw new DecryptionException(decode(1047904650 + 16493, 1047904650 + 24083, (int) key));
        }
        arguments = ReflectionTable.noArgs();
        method = ReflectionTable.lookupMethod(4831347813119101783L, key);
        Object signature;
        try {
          signature = method.invoke(abstractFloatingResponse, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The verifier is static and gets verifyKey, the signed string, the signature object and
        // an empty DocumentHandler array; a failed check surfaces as whatever exception it throws.
        arguments = ReflectionTable.pack(verifyKey, signedTimestamp, signature, new DocumentHandler[]{});
        method = ReflectionTable.lookupMethod(4729248207052463369L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Character code 58 is a colon, so the leading field runs up to the first colon.
        separator = 58;
      }

      // the part before the separator is a time that must not lie in the past
      long issuedAt = Long.parseLong(signedTimestamp.substring(0, signedTimestamp.indexOf(separator)));
      // The current time comes from a reflected no-argument static helper.
      arguments = ReflectionTable.noArgs();
      method = ReflectionTable.lookupMethod(4727266701817326961L, key);
      long now;
      try {
        now = (Long) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Collapses the two longs to -1, 0 or 1 without subtracting, so no overflow can flip the
      // sign.
      int comparison = issuedAt < now ? -1 : issuedAt == now ? 0 : 1;
      // For a positive key an earlier issuedAt raises DecryptionException; equal or later times
      // then take comparison from mode, which is zero here.
      if (key > 0L) {
        if (comparison < 0) {
          throw new DecryptionException(decode(1047904650 + 16492, -1047904650 - 29558, (int) key));
        }
        comparison = mode;
      }
      // Only a zero comparison returns the response; anything else falls through to the exception
      // below.
      if (comparison == 0) return abstractFloatingResponse;
      throw new DecryptionException(decode(1047904650 + 16493, 1047904650 + 24083, (int) key));
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Compares event with a string from decode() and returns a string from one of two reflected
   * helpers, chosen by whether they match; if messageMode() is zero it returns the decoded string
   * itself.
   */
  public static String resolveName(long key, String event) {
    try {
      // Separate derived values are used for the match and mismatch helpers.
      long matchKey = key ^ 0x3d339fa6488dL;
      long mismatchKey = key ^ 0x429f63b218bL;
      int mode = DecryptionException.messageMode();
      // The arithmetic in the arguments only picks the table slot and the two mask bytes.
      String expected = decode(-1937869950 + -(char) -27856, -1937869950 + -(char) -23711, (int) key);
      if (mode == 0) {
        return expected;
      }
      // Calling equals on the decoded string means a null event counts as a mismatch instead of
      // throwing.
      if (expected.equals(event)) {
        Object[] arguments = ReflectionTable.pack(matchKey);
        Method method = ReflectionTable.lookupMethod(-6725350228664588710L, key);
        try {
          return (String) method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Any event that differs from the decoded string lands here.
      Object[] arguments = ReflectionTable.pack(mismatchKey);
      Method method = ReflectionTable.lookupMethod(-6909631207976169781L, key);
      try {
        return (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Returns the finished string for a table slot, computing and caching it on first use. The slot
   * is (id ^ key ^ 0x41a5) masked to 16 bits and must fall inside the three-slot tables; seed ^
   * key supplies two mask bytes.
   */
  private static String decode(int id, int seed, int key) {
    int index = (id ^ key ^ 0x41a5) & 0xffff;
    // Only the first request for a slot does the work; later calls with the same slot skip
    // straight to the return.
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      // The low byte of the first stored character picks a shift from a fixed table; cases cover 0
      // to 254 and default covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 236; break;
        case 1: shift = 177; break;
        case 2: shift = 200; break;
        case 3: shift = 189; break;
        case 4: shift = 54; break;
        case 5: shift = 18; break;
        case 6: shift = 113; break;
        case 7: shift = 8; break;
        case 8: shift = 22; break;
        case 9: shift = 31; break;
        case 10: shift = 48; break;
        case 11: shift = 93; break;
        case 12: shift = 98; break;
        case 13: shift = 123; break;
        case 14: shift = 19; break;
        case 15: shift = 1; break;
        case 16: shift = 165; break;
        case 17: shift = 83; break;
        case 18: shift = 223; break;
        case 19: shift = 233; break;
        case 20: shift = 222; break;
        case 21: shift = 153; break;
        case 22: shift = 212; break;
        case 23: shift = 23; break;
        case 24: shift = 167; break;
        case 25: shift = 173; break;
        case 26: shift = 90; break;
        case 27: shift = 21; break;
        case 28: shift = 136; break;
        case 29: shift = 51; break;
        case 30: shift = 156; break;
        case 31: shift = 74; break;
        case 32: shift = 218; break;
        case 33: shift = 39; break;
        case 34: shift = 160; break;
        case 35: shift = 184; break;
        case 36: shift = 247; break;
        case 37: shift = 94; break;
        case 38: shift = 65; break;
        case 39: shift = 224; break;
        case 40: shift = 119; break;
        case 41: shift = 180; break;
        case 42: shift = 84; break;
        case 43: shift = 250; break;
        case 44: shift = 219; break;
        case 45: shift = 128; break;
        case 46: shift = 133; break;
        case 47: shift = 138; break;
        case 48: shift = 129; break;
        case 49: shift = 190; break;
        case 50: shift = 88; break;
        case 51: shift = 67; break;
        case 52: shift = 79; break;
        case 53: shift = 135; break;
        case 54: shift = 17; break;
        case 55: shift = 77; break;
        case 56: shift = 35; break;
        case 57: shift = 151; break;
        case 58: shift = 148; break;
        case 59: shift = 187; break;
        case 60: shift = 229; break;
        case 61: shift = 126; break;
        case 62: shift = 52; break;
        case 63: shift = 85; break;
        case 64: shift = 207; break;
        case 65: shift = 64; break;
        case 66: shift = 63; break;
        case 67: shift = 188; break;
        case 68: shift = 7; break;
        case 69: shift = 78; break;
        case 70: shift = 55; break;
        case 71: shift = 169; break;
        case 72: shift = 249; break;
        case 73: shift = 76; break;
        case 74: shift = 176; break;
        case 75: shift = 6; break;
        case 76: shift = 230; break;
        case 77: shift = 82; break;
        case 78: shift = 95; break;
        case 79: shift = 97; break;
        case 80: shift = 14; break;
        case 81: shift = 182; break;
        case 82: shift = 194; break;
        case 83: shift = 43; break;
        case 84: shift = 99; break;
        case 85: shift = 164; break;
        case 86: shift = 71; break;
        case 87: shift = 159; break;
        case 88: shift = 246; break;
        case 89: shift = 106; break;
        case 90: shift = 2; break;
        case 91: shift = 130; break;
        case 92: shift = 205; break;
        case 93: shift = 252; break;
        case 94: shift = 87; break;
        case 95: shift = 137; break;
        case 96: shift = 210; break;
        case 97: shift = 111; break;
        case 98: shift = 201; break;
        case 99: shift = 139; break;
        case 100: shift = 197; break;
        case 101: shift = 15; break;
        case 102: shift = 186; break;
        case 103: shift = 3; break;
        case 104: shift = 118; break;
        case 105: shift = 50; break;
        case 106: shift = 42; break;
        case 107: shift = 199; break;
        case 108: shift = 24; break;
        case 109: shift = 185; break;
        case 110: shift = 174; break;
        case 111: shift = 100; break;
        case 112: shift = 141; break;
        case 113: shift = 75; break;
        case 114: shift = 32; break;
        case 115: shift = 248; break;
        case 116: shift = 158; break;
        case 117: shift = 89; break;
        case 118: shift = 70; break;
        case 119: shift = 33; break;
        case 120: shift = 91; break;
        case 121: shift = 195; break;
        case 122: shift = 234; break;
        case 123: shift = 202; break;
        case 124: shift = 149; break;
        case 125: shift = 238; break;
        case 126: shift = 12; break;
        case 127: shift = 45; break;
        case 128: shift = 142; break;
        case 129: shift = 10; break;
        case 130: shift = 157; break;
        case 131: shift = 215; break;
        case 132: shift = 196; break;
        case 133: shift = 86; break;
        case 134: shift = 56; break;
        case 135: shift = 20; break;
        case 136: shift = 254; break;
        case 137: shift = 206; break;
        case 138: shift = 96; break;
        case 139: shift = 231; break;
        case 140: shift = 62; break;
        case 141: shift = 245; break;
        case 142: shift = 217; break;
        case 143: shift = 175; break;
        case 144: shift = 242; break;
        case 145: shift = 116; break;
        case 146: shift = 132; break;
        case 147: shift = 145; break;
        case 148: shift = 66; break;
        case 149: shift = 102; break;
        case 150: shift = 115; break;
        case 151: shift = 112; break;
        case 152: shift = 26; break;
        case 153: shift = 171; break;
        case 154: shift = 127; break;
        case 155: shift = 124; break;
        case 156: shift = 47; break;
        case 157: shift = 161; break;
        case 158: shift = 152; break;
        case 159: shift = 208; break;
        case 160: shift = 181; break;
        case 161: shift = 30; break;
        case 162: shift = 179; break;
        case 163: shift = 227; break;
        case 164: shift = 81; break;
        case 165: shift = 59; break;
        case 166: shift = 114; break;
        case 167: shift = 49; break;
        case 168: shift = 16; break;
        case 169: shift = 117; break;
        case 170: shift = 150; break;
        case 171: shift = 239; break;
        case 172: shift = 80; break;
        case 173: shift = 108; break;
        case 174: shift = 13; break;
        case 175: shift = 183; break;
        case 176: shift = 237; break;
        case 177: shift = 213; break;
        case 178: shift = 109; break;
        case 179: shift = 209; break;
        case 180: shift = 144; break;
        case 181: shift = 170; break;
        case 182: shift = 225; break;
        case 183: shift = 41; break;
        case 184: shift = 73; break;
        case 185: shift = 204; break;
        case 186: shift = 28; break;
        case 187: shift = 146; break;
        case 188: shift = 143; break;
        case 189: shift = 121; break;
        case 190: shift = 166; break;
        case 191: shift = 46; break;
        case 192: shift = 38; break;
        case 193: shift = 131; break;
        case 194: shift = 162; break;
        case 195: shift = 244; break;
        case 196: shift = 5; break;
        case 197: shift = 92; break;
        case 198: shift = 122; break;
        case 199: shift = 198; break;
        case 200: shift = 226; break;
        case 201: shift = 228; break;
        case 202: shift = 240; break;
        case 203: shift = 168; break;
        case 204: shift = 105; break;
        case 205: shift = 172; break;
        case 206: shift = 37; break;
        case 207: shift = 0; break;
        case 208: shift = 134; break;
        case 209: shift = 203; break;
        case 210: shift = 147; break;
        case 211: shift = 9; break;
        case 212: shift = 241; break;
        case 213: shift = 251; break;
        case 214: shift = 255; break;
        case 215: shift = 193; break;
        case 216: shift = 58; break;
        case 217: shift = 4; break;
        case 218: shift = 27; break;
        case 219: shift = 25; break;
        case 220: shift = 72; break;
        case 221: shift = 104; break;
        case 222: shift = 235; break;
        case 223: shift = 107; break;
        case 224: shift = 120; break;
        case 225: shift = 110; break;
        case 226: shift = 163; break;
        case 227: shift = 178; break;
        case 228: shift = 192; break;
        case 229: shift = 61; break;
        case 230: shift = 40; break;
        case 231: shift = 191; break;
        case 232: shift = 211; break;
        case 233: shift = 214; break;
        case 234: shift = 243; break;
        case 235: shift = 140; break;
        case 236: shift = 155; break;
        case 237: shift = 253; break;
        case 238: shift = 69; break;
        case 239: shift = 11; break;
        case 240: shift = 220; break;
        case 241: shift = 125; break;
        case 242: shift = 221; break;
        case 243: shift = 36; break;
        case 244: shift = 44; break;
        case 245: shift = 57; break;
        case 246: shift = 232; break;
        case 247: shift = 154; break;
        case 248: shift = 101; break;
        case 249: shift = 53; break;
        case 250: shift = 103; break;
        case 251: shift = 34; break;
        case 252: shift = 60; break;
        case 253: shift = 68; break;
        case 254: shift = 216; break;
        default: shift = 29; break;
      }
      // Low byte of mixed seeds the even-position mask, second byte the odd-position mask.
      int mixed = seed ^ key;
      // Subtraction is wrapped into 0 to 255. Example: low byte 16 and shift 236 give 16 - 236 =
      // -220, then +256 = 36.
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      // Same wrap for the second byte, so both masks stay within one byte.
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      // even and odd positions use separate masks, each rotated by the decoded character
      for (int i = 0; i < chars.length; i++) {
        // Even and odd positions are chained independently, so each mask depends only on earlier
        // characters of the same parity.
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenMask);
          // Rotates the mask right by 3 within eight bits, then xors in the just-decoded
          // character. Example: 36 (00100100) rotates to 132 (10000100) before the xor.
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      // Interned and stored so every later call for this slot returns this same instance.
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so the compiler asks for no throws
   * clause, while the erased unchecked cast lets any Throwable, including checked ones, pass
   * through unchanged.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Always throws; the RuntimeException return type exists only so callers can write throw
    // sneakyThrow(t) and end the method there.
    throw (T) thrown;
  }
}
