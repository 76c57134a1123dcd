/*
 * Refreshes a license ticket for its owning TaskGroup and reports the outcome to the user.
 * refreshTicket reads the held State and may fetch a new AssetHeader through the group. It then
 * builds a message matching the state's subtype and either applies and registers the license with
 * a notification, shows a dialog through the group's gate, or stores two values read from the
 * license. refreshTicketAt only stores those two values from the license already held. Instance
 * state is reached through ReflectionLookup by numeric id plus a key, and user-facing bundle keys
 * come from decodeString, which reads the tables the static initializer fills.
 */
package com.intellij.ide.cache.remote;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.util.Ref;

import com.intellij.runtime.flow.control.GuardException;
import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.NodeModel;
import com.intellij.ide.cache.TicketProvider;
import com.jetbrains.codeWithMe.model.ReflectionLookup;
import com.jetbrains.ls.client.CertificateKeyStore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Predicate;

/**
 * Callback built with captured values from a TaskGroup call. Every field is final and set only in
 * the constructor. The methods read instance state through ReflectionLookup.resolveField with a
 * numeric id rather than through these field names.
 */
class TicketRefreshCallback implements NodeModel.AppCallback {
  /**
   * Ref handed in by the creator; like the other captured values, it is fixed for the callback's
   * lifetime.
   */
  final Ref val$errorRef;
  /**
   * Captured boolean from the creator. The method bodies do not read it by name, only through
   * id-based field lookups.
   */
  final boolean val$allowOldTicketReuse;
  final String val$serverUrl;
  final Ref val$newLicenseRef;
  /**
   * Enclosing TaskGroup passed as the first constructor argument.
   */
  final TaskGroup this$0;
  /**
   * Encoded entries produced by the static initializer, one per packed chunk. decodeString indexes
   * this array with the slot it computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. An entry stays null until decodeString first decodes that
   * slot, then holds the interned result.
   */
  private static final String[] decodedStrings;

  // Decodes the packed string table read by decodeString.
  static {
    // Holds at most three chunks; count is the next free slot, so the packed text must not split
    // into more than three chunks.
    String[] table = new String[3];
    int count = 0;
    // Source text that is cut into length-prefixed chunks; packedLength bounds how far the loop
    // may advance.
    String packed = "";
    int packedLength = ""
      .length();
    // The first chunk's length is the char 'P', which is 80. Every later length is read from the
    // single char that follows the previous chunk.
    char chunkLength = 'P';
    // Starts at -1 so the first offset++ lands on index 0. On later passes the same increment
    // steps over the length char that was just read.
    int offset = -1;
    chunks: while (true) {
      offset++;
      // toCharArray gives a fresh array, so the chunk is transformed in place without touching
      // packed.
      char[] chunk = packed.substring(offset, offset + chunkLength).toCharArray();
      int chunkSize = chunk.length;
      int position = 0;
      int limit = chunkSize;
      char[] buffer = chunk;
      // Fixed seed mixed with a per-position salt to form each char's XOR mask.
      int seed = 46;
      int phase;
      // A chunk of one char takes phase 0 first, so its only char is transformed before the end
      // check. Longer chunks start at the end check in phase 1.
      if (chunkSize <= 1) {
        phase = 0;
      } else {
        phase = 1;
      }
      while (true) {
        if (phase == 0) {
          int mask = seed;
          char[] target = buffer;
          int at = position;
          // Runs once per char, because seed is nonzero and the break below is taken after the
          // first pass.
          while (true) {
            char[] output = target;
            int outputIndex = at;
            int outputMask = mask;
            char current = target[at];
            int salt;
            // The salt cycles through seven values by position. For example, position 8 gives 8 %
            // 7 = 1, so salt 53 and mask 46 ^ 53 = 27.
            switch (position % 7) {
              case 0:
                salt = 103;
                break;
              case 1:
                salt = 53;
                break;
              case 2:
                salt = 12;
                break;
              case 3:
                salt = 20;
                break;
              case 4:
                salt = 37;
                break;
              case 5:
                salt = 30;
                break;
              default:
                salt = 39;
                break;
            }
            // XOR with seed ^ salt writes the transformed char back into the same array slot, then
            // position moves to the next char.
            output[outputIndex] = (char) (current ^ (outputMask ^ salt));
            position++;
            // With seed at 46 this break is taken every time, returning control to the phase
            // switch below.
            if (seed != 0) {
              break;
            }
            mask = seed;
            target = buffer;
            at = seed;
          }
          // Back to phase 1, which checks whether the chunk is finished before the next char is
          // transformed.
          phase = 1;
          continue;
        }
        int remaining = limit;
        char[] source = buffer;
        int sourceSeed = seed;
        limit = remaining;
        // Once position reaches the chunk length, every char has been transformed and the chunk is
        // complete.
        if (remaining <= position) {
          // Interning lets equal entries share one String instance.
          String decoded = new String(buffer).intern();
          int decodedLimit = limit;
          table[count++] = decoded;
          // Advance past the chunk. If text remains, the char at the new offset is the next
          // chunk's length, and the break restarts the outer loop, whose offset++ skips that
          // length char.
          if ((offset += chunkLength) < packedLength) {
            chunkLength = packed.charAt(offset);
            break;
          }
          // Both arrays are published only after the last chunk, so decodeString sees a complete
          // table.
          encodedStrings = table;
          // Cache sized to match the table's three slots; all entries start null.
          decodedStrings = new String[3];
          break chunks;
        }
        phase = 0;
      }
    }
  }

  /**
   * Stores the enclosing group and captured values. No other code in this class assigns the
   * fields.
   */
  TicketRefreshCallback(TaskGroup group, Ref errorRef, boolean allowOld, String url, Ref licenseRef) {
    this$0 = group;
    val$errorRef = errorRef;
    val$allowOldTicketReuse = allowOld;
    val$serverUrl = url;
    val$newLicenseRef = licenseRef;
  }

  @Override
  public void refreshTicket(Application application) {
    try {
      // Base value from which every derived key and every resolveField and resolveMethod lookup in
      // this method is computed. Changing it changes which members the lookups resolve.
      long key = 65148973677037L;
      // Each derived key is XOR'd from key and passed as an extra argument to one specific
      // reflective call further down.
      long fetchKey = key ^ 0x4b899c035895L;
      long messageKey = key ^ 0x1c6699e32456L;
      long bundleKey = key ^ 0x189db16cbfd5L;
      long detailsKey = key ^ 0x58b9f94f7af3L;
      long formatKey = key ^ 0xacbfc6ed935L;
      long checkKey = key ^ 0x7f593924a1a1L;
      long applyKey = key ^ 0x61fdcca21440L;
      long resetKey = key ^ 0x15aec4394fe3L;
      // Split into three parts for the register call. For an example value 0x0000AABBCCDDEEFF, the
      // high part is 0xAABB, the middle part is bits 24 to 31 (0xCC), and the low part is the low
      // 24 bits (0xDDEEFF).
      long packedKey = key ^ 0x78359a5a7415L;
      int packedHigh = (int) (packedKey >>> 32);
      // Shifting left by 32 and then unsigned right by 56 keeps only bits 24 to 31, giving a value
      // from 0 to 255. It is later narrowed to a byte.
      int packedMiddle = (int) (packedKey << 32 >>> 56);
      // Shifting left by 40 and then unsigned right by 40 keeps the low 24 bits.
      int packedLow = (int) (packedKey << 40 >>> 40);
      long notifyKey = key ^ 0x7df5acb16fd4L;
      long expireKey = key ^ 0x3d15befac386L;
      long providerKey = key ^ 0x191bf5afada7L;
      long contextKey = key ^ 0x59d4fff2461eL;
      long showKey = key ^ 0x7152bee8c6d2L;
      long firstKey = key ^ 0x6cfbf56dfd20L;
      long secondKey = key ^ 0x8c0ec9c9caaL;
      long storeKey = key ^ 0x546956efc468L;
      // Reads the owner object from this, then a holder object from that owner, and calls a method
      // on the holder with false. This is the first effect of the method, so it runs even when no
      // fetch or notification follows.
      Object owner = ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
      Object flagHolder = ReflectionLookup.resolveField(-292069496412642701L, key).get(owner);
      Object[] flagArgs = ReflectionLookup.args(false);
      Method setFlag = ReflectionLookup.resolveMethod(-535310667196623600L, key);
      try {
        // Reflective calls wrap the callee's exception in InvocationTargetException. Throwing
        // getTargetException passes the original exception through, and this pattern repeats at
        // every invoke below.
        setFlag.invoke(flagHolder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The session token drives every guard == null branch below. The main flow described in
      // these comments is the one taken when the token is non-null.
      String token = AssetGate.sessionToken();
      // The State is read once from a Ref field. Every instanceof check below uses this snapshot,
      // so a change to the Ref during the call is not seen.
      State state = (State) ((Ref) ReflectionLookup.resolveField(-413577392155684684L, key).get(this)).get();
      String message = null;
      String guard = token;
      // Decides whether a fetch happens. Leaving this block early keeps message null.
      resolveMessage: {
        boolean matches;
        checkAllowed: {
          ErrorMessageProvider failure;
          try {
            if (false) {
              throw (ErrorMessageProvider) null;
            }
            // A boolean field of this gates the fetch. When it is false and a token exists,
            // control leaves resolveMessage with no fetch and no message.
            matches = ReflectionLookup.resolveField(-413516731033069482L, key).getBoolean(this);
            if (guard == null) {
              break checkAllowed;
            }
            try {
              if (false) {
                throw (ErrorMessageProvider) null;
              }
              // With a token, the fetch goes ahead directly when the state is a ValidState.
              // Otherwise the ErrorState check below decides.
              if (matches) {
                matches = state instanceof ValidState;
                break checkAllowed;
              }
              break resolveMessage;
            } catch (ErrorMessageProvider caught) {
              failure = caught;
            }
          } catch (ErrorMessageProvider caught) {
            try {
              throw unwrapException(caught);
            } catch (ErrorMessageProvider rethrown) {
              failure = rethrown;
            }
          }
          throw unwrapException(failure);
        }
        fetchNeeded: {
          checkRejected: {
            ErrorMessageProvider failure;
            try {
              if (false) {
                throw (ErrorMessageProvider) null;
              }
              // Without a token both state checks are skipped, and the boolean field read above
              // alone decides whether to fetch.
              if (guard == null) {
                break checkRejected;
              }
              try {
                if (false) {
                  throw (ErrorMessageProvider) null;
                }
                // Only reached when the state was not valid. An ErrorState still allows the fetch.
                if (!matches) {
                  matches = state instanceof ErrorState;
                  break checkRejected;
                }
                break fetchNeeded;
              } catch (ErrorMessageProvider caught) {
                failure = caught;
              }
            } catch (ErrorMessageProvider caught) {
              try {
                throw unwrapException(caught);
              } catch (ErrorMessageProvider rethrown) {
                failure = rethrown;
              }
            }
            throw unwrapException(failure);
          }
          // The state was neither ValidState nor ErrorState, so no fetch and no message.
          if (!matches) {
            break resolveMessage;
          }
        }
        // The fetch result stays null when the fetch call throws one of the two handled exception
        // types.
        AssetHeader license = null;
        String error = null;
        try {
          // Calls a method on the owner with fetchKey and another field of this. The result is
          // cast to AssetHeader and may be null.
          Object fetchOwner = ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
          Object[] fetchArgs = ReflectionLookup.args(fetchKey,
            ReflectionLookup.resolveField(-406162209458796693L, key).get(this));
          Method fetch = ReflectionLookup.resolveMethod(-303614646894147758L, key);
          try {
            license = (AssetHeader) fetch.invoke(fetchOwner, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ErrorMessageProvider failure) {
          Object[] getterArgs = ReflectionLookup.noArgs();
          Method getMessage = ReflectionLookup.resolveMethod(-406034998589644624L, key);
          try {
            error = (String) getMessage.invoke(failure, getterArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (BaseException failure) {
          error = failure.getMessage();
        }
        State current;
        describeState: {
          ErrorMessageProvider failure;
          ErrorMessageProvider pending;
          handleFailure: {
            try {
              ((Ref) ReflectionLookup.resolveField(-406016900872561226L, key).get(this)).set(license);
              // A fetched license means no failure message is built here, though a state message
              // may still be chosen below.
              if (license != null) {
                break resolveMessage;
              }
              current = state;
              if (guard == null) {
                break describeState;
              }
            } catch (ErrorMessageProvider caught) {
              try {
                throw unwrapException(caught);
              } catch (ErrorMessageProvider rethrown) {
                failure = rethrown;
                break handleFailure;
              }
            }
            try {
              if (false) {
                throw (ErrorMessageProvider) null;
              }
              try {
                if (false) {
                  throw (ErrorMessageProvider) null;
                }
                // With a token, only a ValidState whose fetch came back empty gets a failure
                // description. Other states leave message null at this point.
                if (!(current instanceof ValidState)) {
                  break resolveMessage;
                }
                current = state;
                break describeState;
              } catch (ErrorMessageProvider caught) {
                failure = caught;
              }
            } catch (ErrorMessageProvider caught) {
              pending = caught;
              throw unwrapException(pending);
            }
          }
          try {
            throw unwrapException(failure);
          } catch (ErrorMessageProvider rethrown) {
            pending = rethrown;
          }
          throw unwrapException(pending);
        }
        // Builds the message through a static call from the state, the failure text (possibly
        // null) and messageKey.
        Object[] messageArgs = ReflectionLookup.args(current, error, messageKey);
        Method describe = ReflectionLookup.resolveMethod(-303529806110178176L, key);
        try {
          message = (String) describe.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object outcome;
      // Produces message and outcome. With a token, outcome ends as the value read back from the
      // Ref at the end of this block.
      pickOutcome: {
        finishMessage: {
          ErrorMessageProvider failure;
          ErrorMessageProvider pending;
          handleFailure: {
            try {
              if (false) {
                throw (ErrorMessageProvider) null;
              }
              outcome = message;
              if (guard == null) {
                break pickOutcome;
              }
              // A failure message from the fetch wins, and the state-based messages below are
              // skipped.
              if (outcome != null) {
                break finishMessage;
              }
            } catch (ErrorMessageProvider caught) {
              try {
                throw unwrapException(caught);
              } catch (ErrorMessageProvider rethrown) {
                failure = rethrown;
                break handleFailure;
              }
            }
            boolean matches;
            checkExpired: {
              ErrorMessageProvider inner;
              describeValid: {
                try {
                  if (false) {
                    throw (ErrorMessageProvider) null;
                  }
                  try {
                    if (false) {
                      throw (ErrorMessageProvider) null;
                    }
                    // A ValidState is described with a null error text.
                    matches = state instanceof ValidState;
                    if (guard == null) {
                      break checkExpired;
                    }
                  } catch (ErrorMessageProvider caught) {
                    failure = caught;
                    break handleFailure;
                  }
                  if (!matches) {
                    break describeValid;
                  }
                } catch (ErrorMessageProvider caught) {
                  pending = caught;
                  throw unwrapException(pending);
                }
                Object[] describeArgs = ReflectionLookup.args(state, null, messageKey);
                Method describe = ReflectionLookup.resolveMethod(-303529806110178176L, key);
                try {
                  message = (String) describe.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (ErrorMessageProvider) null;
                  }
                  if (guard != null) {
                    break finishMessage;
                  }
                } catch (ErrorMessageProvider caught) {
                  inner = caught;
                  throw unwrapException(inner);
                }
              }
              try {
                if (false) {
                  throw (ErrorMessageProvider) null;
                }
                // The states are tested in order: ValidState, then ExpiredState, then
                // PendingState, then ErrorState. The first match supplies the message.
                matches = state instanceof ExpiredState;
                break checkExpired;
              } catch (ErrorMessageProvider caught) {
                inner = caught;
              }
              throw unwrapException(inner);
            }
            checkPending: {
              ErrorMessageProvider inner;
              describeExpired: {
                try {
                  if (false) {
                    throw (ErrorMessageProvider) null;
                  }
                  if (guard == null) {
                    break checkPending;
                  }
                  if (!matches) {
                    break describeExpired;
                  }
                } catch (ErrorMessageProvider caught) {
                  throw unwrapException(caught);
                }
                // Looks up a bundle message through a static call with the bundle key, a string
                // from decodeString and an empty parameter array. The resulting text is then
                // passed as the error argument to the same describe call used above.
                Object[] bundleArgs = ReflectionLookup.args(bundleKey,
                  decodeString(1385278830 - 13731, 1385278830 - 28446, (int) key), new Object[0]);
                Method bundleMessage = ReflectionLookup.resolveMethod(-525729932685250778L, key);
                Object bundleText;
                try {
                  bundleText = bundleMessage.invoke(null, bundleArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] describeArgs = ReflectionLookup.args(state, bundleText, messageKey);
                Method describe = ReflectionLookup.resolveMethod(-303529806110178176L, key);
                try {
                  message = (String) describe.invoke(null, describeArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                try {
                  if (false) {
                    throw (ErrorMessageProvider) null;
                  }
                  if (guard != null) {
                    break finishMessage;
                  }
                } catch (ErrorMessageProvider caught) {
                  inner = caught;
                  throw unwrapException(inner);
                }
              }
              try {
                if (false) {
                  throw (ErrorMessageProvider) null;
                }
                // Reached only for states that are neither valid nor expired.
                matches = state instanceof PendingState;
                break checkPending;
              } catch (ErrorMessageProvider caught) {
                inner = caught;
              }
              throw unwrapException(inner);
            }
            checkErrorState: {
              ErrorMessageProvider inner;
              ErrorMessageProvider outer;
              rethrowInner: {
                describePending: {
                  try {
                    if (false) {
                      throw (ErrorMessageProvider) null;
                    }
                    if (guard == null) {
                      break checkErrorState;
                    }
                    if (!matches) {
                      break describePending;
                    }
                  } catch (ErrorMessageProvider caught) {
                    throw unwrapException(caught);
                  }
                  // Same bundle-then-describe sequence as for expired states, with a different
                  // string slot.
                  Object[] bundleArgs = ReflectionLookup.args(bundleKey,
                    decodeString(1385278830 - 13732, 1385278830 - (char) -30632, (int) key), new Object[0]);
                  Method bundleMessage = ReflectionLookup.resolveMethod(-525729932685250778L, key);
                  Object bundleText;
                  try {
                    bundleText = bundleMessage.invoke(null, bundleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] describeArgs = ReflectionLookup.args(state, bundleText, messageKey);
                  Method describe = ReflectionLookup.resolveMethod(-303529806110178176L, key);
                  try {
                    message = (String) describe.invoke(null, describeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  try {
                    if (false) {
                      throw (ErrorMessageProvider) null;
                    }
                    if (guard != null) {
                      break finishMessage;
                    }
                  } catch (ErrorMessageProvider caught) {
                    inner = caught;
                    break rethrowInner;
                  }
                }
                try {
                  if (false) {
                    throw (ErrorMessageProvider) null;
                  }
                  try {
                    if (false) {
                      throw (ErrorMessageProvider) null;
                    }
                    outcome = state;
                    if (guard == null) {
                      break pickOutcome;
                    }
                  } catch (ErrorMessageProvider caught) {
                    inner = caught;
                    break rethrowInner;
                  }
                  // Last check. A state matching none of the four subtypes, including null, leaves
                  // message null.
                  matches = outcome instanceof ErrorState;
                  break checkErrorState;
                } catch (ErrorMessageProvider caught) {
                  outer = caught;
                  throw unwrapException(outer);
                }
              }
              try {
                throw unwrapException(inner);
              } catch (ErrorMessageProvider rethrown) {
                outer = rethrown;
              }
              throw unwrapException(outer);
            }
            if (matches) {
              // For an ErrorState, the message combines its own text with a details value read
              // from the state using detailsKey, formatted through a static call with formatKey.
              ErrorState errorState = (ErrorState) state;
              String errorText = errorState.getMessage();
              Object[] detailsArgs = ReflectionLookup.args(detailsKey);
              Method details = ReflectionLookup.resolveMethod(-302194365998759978L, key);
              Object detailsValue;
              try {
                detailsValue = details.invoke(errorState, detailsArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] formatArgs = ReflectionLookup.args(errorText, formatKey, detailsValue);
              Method format = ReflectionLookup.resolveMethod(-405914884480209653L, key);
              try {
                message = (String) format.invoke(null, formatArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break finishMessage;
          }
          try {
            throw unwrapException(failure);
          } catch (ErrorMessageProvider rethrown) {
            pending = rethrown;
          }
          throw unwrapException(pending);
        }
        // Reads the license back from the Ref that was filled after the fetch. Without a fetch
        // this is whatever the Ref already held.
        outcome = ((Ref) ReflectionLookup.resolveField(-406016900872561226L, key).get(this)).get();
      }
      AssetHeader license = (AssetHeader) outcome;
      ErrorMessageProvider failure;
      ErrorMessageProvider pending;
      rethrowFailure: {
        handleResult: {
          TaskGroup group;
          loadGroup: {
            ErrorMessageProvider inner;
            try {
              // Reloads the owning group from this before checking it.
              group = (TaskGroup) ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
              if (guard == null) {
                break loadGroup;
              }
              Object[] checkArgs = ReflectionLookup.args(checkKey);
              // With a token, a boolean check on the group decides the path. When it is false, the
              // method skips apply and notification and goes to the two-value store at the end.
              Method check = ReflectionLookup.resolveMethod(-406379846777246795L, key);
              TaskGroup checked = group;
              boolean accepted;
              try {
                accepted = (Boolean) check.invoke(checked, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!accepted) {
                break handleResult;
              }
            } catch (ErrorMessageProvider caught) {
              try {
                throw unwrapException(caught);
              } catch (ErrorMessageProvider rethrown) {
                inner = rethrown;
                throw unwrapException(inner);
              }
            }
            try {
              // Hands the license, which may be null, to the owner with applyKey, then re-reads
              // the group so the following steps use the current field value.
              Object applyOwner = ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
              Object[] applyArgs = ReflectionLookup.args(applyKey, license);
              Method apply = ReflectionLookup.resolveMethod(-545650541297579543L, key);
              try {
                apply.invoke(applyOwner, applyArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              group = (TaskGroup) ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
              break loadGroup;
            } catch (ErrorMessageProvider caught) {
              inner = caught;
            }
            throw unwrapException(inner);
          }
          // Reads the gate object from the group and resets it with resetKey before any notice is
          // shown.
          Object currentGate = ReflectionLookup.resolveField(-291886702173268644L, key).get(group);
          Object[] resetArgs = ReflectionLookup.args(resetKey);
          Method reset = ReflectionLookup.resolveMethod(-573040935054198135L, key);
          try {
            reset.invoke(currentGate, resetArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // One title, taken from a bundle message, serves the notification, the expiry predicate
          // and the dialog details.
          Object[] titleArgs = ReflectionLookup.args(bundleKey,
            decodeString(1385278830 - 13733, 1385278830 - (char) -23138, (int) key), new Object[0]);
          Method bundleMessage = ReflectionLookup.resolveMethod(-525729932685250778L, key);
          String title;
          try {
            title = (String) bundleMessage.invoke(null, titleArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          notified: {
            ErrorMessageProvider inner;
            ErrorMessageProvider outer;
            rethrowInner: {
              ErrorMessageProvider third;
              rethrowThird: {
                ErrorMessageProvider fourth;
                rethrowFourth: {
                  ErrorMessageProvider fifth;
                  rethrowFifth: {
                    licenseNotice: {
                      registerLicense: {
                        ErrorMessageProvider stepFailure;
                        try {
                          if (false) {
                            throw (ErrorMessageProvider) null;
                          }
                          if (guard == null) {
                            break registerLicense;
                          }
                          // With no license the flow goes to the dialog path below instead of
                          // registering and notifying.
                          if (license == null) {
                            break licenseNotice;
                          }
                        } catch (ErrorMessageProvider caught) {
                          try {
                            throw unwrapException(caught);
                          } catch (ErrorMessageProvider rethrown) {
                            stepFailure = rethrown;
                            throw unwrapException(stepFailure);
                          }
                        }
                        try {
                          Object registerOwner = ReflectionLookup.resolveField(-413687215776146835L,
                            key).get(this);
                          // Registers the license with the owner using the three parts split from
                          // packedKey. The middle part is narrowed to a byte, for example 0xCC
                          // becomes -52.
                          Object[] packedArgs = ReflectionLookup.args(license, packedHigh, (byte) packedMiddle,
                            packedLow);
                          Method register = ReflectionLookup.resolveMethod(-304821758745036479L,
                            key);
                          try {
                            register.invoke(registerOwner, packedArgs);
                            break registerLicense;
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                        } catch (ErrorMessageProvider caught) {
                          stepFailure = caught;
                        }
                        throw unwrapException(stepFailure);
                      }
                      // ERROR is both the type of the shown notification and the type the expiry
                      // predicate matches.
                      NotificationType type = NotificationType.ERROR;
                      expireOld: {
                        State current;
                        checkShown: {
                          ErrorMessageProvider stepFailure;
                          skipNotify: {
                            ErrorMessageProvider titleFailure;
                            rethrowTitle: {
                              ErrorMessageProvider messageFailure;
                              rethrowMessage: {
                                try {
                                  if (false) {
                                    throw (ErrorMessageProvider) null;
                                  }
                                  // No message means no notification. The state is still captured
                                  // for the expiry check.
                                  if (message == null) {
                                    break skipNotify;
                                  }
                                  current = state;
                                  if (guard == null) {
                                    break checkShown;
                                  }
                                } catch (ErrorMessageProvider caught) {
                                  try {
                                    throw unwrapException(caught);
                                  } catch (ErrorMessageProvider rethrown) {
                                    messageFailure = rethrown;
                                    break rethrowMessage;
                                  }
                                }
                                try {
                                  try {
                                    if (false) {
                                      throw (ErrorMessageProvider) null;
                                    }
                                    // An ErrorState does not produce a notification, even when a
                                    // message was formatted for it.
                                    if (current instanceof ErrorState) {
                                      break skipNotify;
                                    }
                                  } catch (ErrorMessageProvider caught) {
                                    messageFailure = caught;
                                    break rethrowMessage;
                                  }
                                  // Shows the notification through a static call with title,
                                  // message, notifyKey and the ERROR type.
                                  Object[] notifyArgs = ReflectionLookup.args(title,
                                    message, notifyKey, type);
                                  Method showNotification = ReflectionLookup.resolveMethod(-341058586083974408L,
                                    key);
                                  try {
                                    showNotification.invoke(null, notifyArgs);
                                  } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                  }
                                  if (guard == null) {
                                    break skipNotify;
                                  }
                                  // After a notification is shown, the expiry step is skipped.
                                  break expireOld;
                                } catch (ErrorMessageProvider caught) {
                                  titleFailure = caught;
                                  break rethrowTitle;
                                }
                              }
                              try {
                                throw unwrapException(messageFailure);
                              } catch (ErrorMessageProvider rethrown) {
                                titleFailure = rethrown;
                              }
                            }
                            try {
                              throw unwrapException(titleFailure);
                            } catch (ErrorMessageProvider rethrown) {
                              stepFailure = rethrown;
                              throw unwrapException(stepFailure);
                            }
                          }
                          try {
                            if (false) {
                              throw (ErrorMessageProvider) null;
                            }
                            current = state;
                            break checkShown;
                          } catch (ErrorMessageProvider caught) {
                            stepFailure = caught;
                          }
                          throw unwrapException(stepFailure);
                        }
                        try {
                          // current always holds the state snapshot here, so matching
                          // notifications are expired only when that state is null.
                          if (current == null) {
                            Object[] expireArgs = ReflectionLookup.args(expireKey,
                              (Predicate<Notification>) notification -> isSameNotification(type, title, notification));
                            Method expire = ReflectionLookup.resolveMethod(-306748940201241164L,
                              key);
                            try {
                              expire.invoke(null, expireArgs);
                            } catch (InvocationTargetException e) {
                              throw e.getTargetException();
                            }
                          }
                        } catch (ErrorMessageProvider caught) {
                          throw unwrapException(caught);
                        }
                      }
                      try {
                        if (false) {
                          throw (ErrorMessageProvider) null;
                        }
                        // With a token, the license path ends here and the method returns without
                        // showing the dialog.
                        if (guard != null) {
                          break notified;
                        }
                      } catch (ErrorMessageProvider caught) {
                        fifth = caught;
                        break rethrowFifth;
                      }
                    }
                    TaskGroup dialogOwner;
                    loadOwner: {
                      checkProvider: {
                        try {
                          if (false) {
                            throw (ErrorMessageProvider) null;
                          }
                          try {
                            if (false) {
                              throw (ErrorMessageProvider) null;
                            }
                            // Dialog path, taken when there is no license. It first checks whether
                            // a field of the group holds a TicketProvider.
                            dialogOwner = (TaskGroup) ReflectionLookup.resolveField(-413687215776146835L,
                              key).get(this);
                            if (guard == null) {
                              break loadOwner;
                            }
                          } catch (ErrorMessageProvider caught) {
                            fifth = caught;
                            break rethrowFifth;
                          }
                          if (!(ReflectionLookup.resolveField(-292460310754367394L, key)
                            .get(dialogOwner) instanceof TicketProvider)) {
                            break checkProvider;
                          }
                        } catch (ErrorMessageProvider caught) {
                          fourth = caught;
                          break rethrowFourth;
                        }
                        try {
                          try {
                            if (false) {
                              throw (ErrorMessageProvider) null;
                            }
                            dialogOwner = (TaskGroup) ReflectionLookup.resolveField(-413687215776146835L,
                              key).get(this);
                            if (guard == null) {
                              break loadOwner;
                            }
                          } catch (ErrorMessageProvider caught) {
                            third = caught;
                            break rethrowThird;
                          }
                          TicketProvider provider = (TicketProvider) ReflectionLookup.resolveField(-292460310754367394L,
                            key).get(dialogOwner);
                          Object[] providerArgs = ReflectionLookup.args(providerKey);
                          Method handles = ReflectionLookup.resolveMethod(-406344671139170553L,
                            key);
                          boolean handled;
                          try {
                            // When the provider reports that it handled the case, no dialog is
                            // shown and the method returns.
                            handled = (Boolean) handles.invoke(provider, providerArgs);
                          } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                          }
                          if (handled) {
                            break notified;
                          }
                        } catch (ErrorMessageProvider caught) {
                          inner = caught;
                          break rethrowInner;
                        }
                      }
                      try {
                        if (false) {
                          throw (ErrorMessageProvider) null;
                        }
                        // Reached when the field is not a TicketProvider or the provider did not
                        // handle the case. The group is reloaded before the dialog is built.
                        dialogOwner = (TaskGroup) ReflectionLookup.resolveField(-413687215776146835L, key)
                          .get(this);
                      } catch (ErrorMessageProvider caught) {
                        outer = caught;
                        throw unwrapException(outer);
                      }
                    }
                    AssetGate dialogGate;
                    ActionContext context;
                    CertificateKeyStore details;
                    try {
                      // The dialog uses the same gate field that was reset above, and a context
                      // created from the provider field with contextKey.
                      dialogGate = (AssetGate) ReflectionLookup.resolveField(-291886702173268644L, key)
                        .get(dialogOwner);
                      Object contextOwner = ReflectionLookup.resolveField(-413687215776146835L, key)
                        .get(this);
                      Object contextProvider = ReflectionLookup.resolveField(-292460310754367394L, key)
                        .get(contextOwner);
                      Object[] contextArgs = ReflectionLookup.args(contextKey);
                      Method createContext = ReflectionLookup.resolveMethod(-552485956424352025L, key);
                      try {
                        context = (ActionContext) createContext.invoke(contextProvider, contextArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      // Details are attached only when a message exists. Otherwise the dialog
                      // receives null details.
                      details = message != null ? new CertificateKeyStore<>(title, message) : null;
                    } catch (ErrorMessageProvider caught) {
                      throw unwrapException(caught);
                    }
                    // Shows the dialog on the gate with the application, showKey, context and
                    // details, then leaves the notice block.
                    Object[] showArgs = ReflectionLookup.args(application, showKey, context, details);
                    Method show = ReflectionLookup.resolveMethod(-294737345825959790L, key);
                    try {
                      show.invoke(dialogGate, showArgs);
                      break notified;
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  try {
                    throw unwrapException(fifth);
                  } catch (ErrorMessageProvider rethrown) {
                    fourth = rethrown;
                  }
                }
                try {
                  throw unwrapException(fourth);
                } catch (ErrorMessageProvider rethrown) {
                  third = rethrown;
                }
              }
              try {
                throw unwrapException(third);
              } catch (ErrorMessageProvider rethrown) {
                inner = rethrown;
              }
            }
            try {
              throw unwrapException(inner);
            } catch (ErrorMessageProvider rethrown) {
              outer = rethrown;
            }
            throw unwrapException(outer);
          }
          try {
            if (false) {
              throw (ErrorMessageProvider) null;
            }
            // With a token, the method ends after the notice or dialog step.
            if (guard != null) {
              return;
            }
          } catch (ErrorMessageProvider caught) {
            failure = caught;
            break rethrowFailure;
          }
        }
        try {
          try {
            if (false) {
              throw (ErrorMessageProvider) null;
            }
            // Reached when the group check rejected. No license means nothing to store.
            if (license == null) {
              return;
            }
          } catch (ErrorMessageProvider caught) {
            failure = caught;
            break rethrowFailure;
          }
          // Reads two values from the license with firstKey and secondKey, and stores them on the
          // owner with storeKey.
          Object storeOwner = ReflectionLookup.resolveField(-413687215776146835L, key).get(this);
          Object[] firstArgs = ReflectionLookup.args(firstKey);
          Method first = ReflectionLookup.resolveMethod(-303910319579507090L, key);
          Object firstValue;
          try {
            firstValue = first.invoke(license, firstArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] secondArgs = ReflectionLookup.args(secondKey);
          Method second = ReflectionLookup.resolveMethod(-303819196067238427L, key);
          Object secondValue;
          try {
            secondValue = second.invoke(license, secondArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] storeArgs = ReflectionLookup.args(firstValue, secondValue, storeKey);
          Method store = ReflectionLookup.resolveMethod(-304119653376427449L, key);
          try {
            store.invoke(storeOwner, storeArgs);
            return;
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (ErrorMessageProvider caught) {
          pending = caught;
          throw unwrapException(pending);
        }
      }
      try {
        throw unwrapException(failure);
      } catch (ErrorMessageProvider rethrown) {
        pending = rethrown;
      }
      throw unwrapException(pending);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  @Override
  public void refreshTicketAt(long key) {
    try {
      // Derived keys for the two reads and the store, computed from the caller's key.
      long firstKey = key ^ 0x2eeee7cffe0dL;
      long secondKey = key ^ 0x4ad5fe3e9f87L;
      long storeKey = key ^ 0x167c444dc745L;
      Object owner = ReflectionLookup.resolveField(-473146523750180544L, key).get(this);
      Object flagHolder = ReflectionLookup.resolveField(-513658562703335074L, key).get(owner);
      Object[] flagArgs = ReflectionLookup.args(false);
      Method setFlag = ReflectionLookup.resolveMethod(-306398852856506819L, key);
      try {
        setFlag.invoke(flagHolder, flagArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Uses the license already held and does no fetch. The value may be null.
      AssetHeader license = (AssetHeader) ((Ref) ReflectionLookup.resolveField(-472653855116648805L, key).get(this)).get();
      try {
        Object target = license;
        // For a non-negative key, a null license returns at once, and otherwise the store goes to
        // the owner. For a negative key, target stays the license object itself.
        if (key >= 0L) {
          if (target == null) {
            return;
          }
          target = ReflectionLookup.resolveField(-473146523750180544L, key).get(this);
        }
        // The two values are read from the license in this order, before the store call.
        Object[] firstArgs = ReflectionLookup.args(firstKey);
        Method first = ReflectionLookup.resolveMethod(-511992839010167485L, key);
        Object firstValue;
        try {
          firstValue = first.invoke(license, firstArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] secondArgs = ReflectionLookup.args(secondKey);
        Method second = ReflectionLookup.resolveMethod(-511760986649809208L, key);
        Object secondValue;
        try {
          secondValue = second.invoke(license, secondArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] storeArgs = ReflectionLookup.args(firstValue, secondValue, storeKey);
        Method store = ReflectionLookup.resolveMethod(-510368162224899734L, key);
        Object storeTarget = target;
        try {
          store.invoke(storeTarget, storeArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (GuardException failure) {
        throw unwrapException(failure);
      }
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Predicate body for expiring notifications. It returns true only when the type matches exactly
   * and a static comparison of the given title with the notification's title returns true.
   */
  private static boolean isSameNotification(NotificationType type, String title, Notification notification) {
    try {
      long key = 5309676106741L;
      String guard = AssetGate.sessionToken();
      boolean matches;
      GuardException failure;
      try {
        // Types are compared by reference, which works for enum constants such as
        // NotificationType.ERROR.
        if (type != notification.getType()) {
          matches = false;
          return matches;
        }
        // The title comparison goes through a reflectively resolved static method. A null title on
        // either side is handled by that method, not here.
        Object[] compareArgs = ReflectionLookup.args(title, notification.getTitle());
        Method compare = ReflectionLookup.resolveMethod(-5588769450949852771L, key);
        try {
          matches = (Boolean) compare.invoke(null, compareArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Without a session token the comparison result is returned directly. With a token, the
        // same result is returned through the branch below.
        if (guard == null) {
          return matches;
        }
      } catch (GuardException caught) {
        try {
          throw unwrapException(caught);
        } catch (GuardException rethrown) {
          failure = rethrown;
          throw unwrapException(failure);
        }
      }
      try {
        if (!matches) {
          matches = false;
          return matches;
        }
        return true;
      } catch (GuardException caught) {
        failure = caught;
      }
      throw unwrapException(failure);
    } catch (Throwable undeclared) {
      throw sneakyThrow(undeclared);
    }
  }

  /**
   * Returns its argument unchanged, so each throw unwrapException(e) rethrows e itself with its
   * stack trace intact.
   */
  private static Exception unwrapException(Exception exception) {
    return exception;
  }

  // Decodes one entry of the string table on first use and caches it.
  private static String decodeString(int index, int seed, int key) {
    // The slot is the low 16 bits of index ^ key ^ 0xffff8e26. It must land inside the three-entry
    // tables, or the array access throws.
    int slot = (index ^ key ^ 0xffff8e26) & 0xffff;
    // Decoding happens only on the first request for a slot. Later calls return the cached
    // interned String.
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The first char's low byte picks a base value through a fixed 256-way table. The default
      // branch covers byte value 255.
      switch (chars[0] & 0xff) {
        case 0:
          shift = 98;
          break;
        case 1:
          shift = 205;
          break;
        case 2:
          shift = 171;
          break;
        case 3:
          shift = 5;
          break;
        case 4:
          shift = 226;
          break;
        case 5:
          shift = 231;
          break;
        case 6:
          shift = 57;
          break;
        case 7:
          shift = 35;
          break;
        case 8:
          shift = 42;
          break;
        case 9:
          shift = 12;
          break;
        case 10:
          shift = 130;
          break;
        case 11:
          shift = 184;
          break;
        case 12:
          shift = 179;
          break;
        case 13:
          shift = 146;
          break;
        case 14:
          shift = 203;
          break;
        case 15:
          shift = 61;
          break;
        case 16:
          shift = 144;
          break;
        case 17:
          shift = 82;
          break;
        case 18:
          shift = 170;
          break;
        case 19:
          shift = 1;
          break;
        case 20:
          shift = 29;
          break;
        case 21:
          shift = 165;
          break;
        case 22:
          shift = 66;
          break;
        case 23:
          shift = 88;
          break;
        case 24:
          shift = 55;
          break;
        case 25:
          shift = 134;
          break;
        case 26:
          shift = 33;
          break;
        case 27:
          shift = 200;
          break;
        case 28:
          shift = 139;
          break;
        case 29:
          shift = 56;
          break;
        case 30:
          shift = 221;
          break;
        case 31:
          shift = 94;
          break;
        case 32:
          shift = 77;
          break;
        case 33:
          shift = 107;
          break;
        case 34:
          shift = 71;
          break;
        case 35:
          shift = 202;
          break;
        case 36:
          shift = 27;
          break;
        case 37:
          shift = 80;
          break;
        case 38:
          shift = 206;
          break;
        case 39:
          shift = 220;
          break;
        case 40:
          shift = 162;
          break;
        case 41:
          shift = 238;
          break;
        case 42:
          shift = 6;
          break;
        case 43:
          shift = 115;
          break;
        case 44:
          shift = 86;
          break;
        case 45:
          shift = 212;
          break;
        case 46:
          shift = 120;
          break;
        case 47:
          shift = 185;
          break;
        case 48:
          shift = 93;
          break;
        case 49:
          shift = 0;
          break;
        case 50:
          shift = 150;
          break;
        case 51:
          shift = 160;
          break;
        case 52:
          shift = 208;
          break;
        case 53:
          shift = 91;
          break;
        case 54:
          shift = 15;
          break;
        case 55:
          shift = 116;
          break;
        case 56:
          shift = 136;
          break;
        case 57:
          shift = 155;
          break;
        case 58:
          shift = 240;
          break;
        case 59:
          shift = 54;
          break;
        case 60:
          shift = 214;
          break;
        case 61:
          shift = 52;
          break;
        case 62:
          shift = 112;
          break;
        case 63:
          shift = 151;
          break;
        case 64:
          shift = 241;
          break;
        case 65:
          shift = 123;
          break;
        case 66:
          shift = 16;
          break;
        case 67:
          shift = 99;
          break;
        case 68:
          shift = 51;
          break;
        case 69:
          shift = 8;
          break;
        case 70:
          shift = 255;
          break;
        case 71:
          shift = 253;
          break;
        case 72:
          shift = 125;
          break;
        case 73:
          shift = 26;
          break;
        case 74:
          shift = 237;
          break;
        case 75:
          shift = 124;
          break;
        case 76:
          shift = 239;
          break;
        case 77:
          shift = 19;
          break;
        case 78:
          shift = 22;
          break;
        case 79:
          shift = 9;
          break;
        case 80:
          shift = 34;
          break;
        case 81:
          shift = 3;
          break;
        case 82:
          shift = 173;
          break;
        case 83:
          shift = 188;
          break;
        case 84:
          shift = 104;
          break;
        case 85:
          shift = 207;
          break;
        case 86:
          shift = 196;
          break;
        case 87:
          shift = 219;
          break;
        case 88:
          shift = 233;
          break;
        case 89:
          shift = 201;
          break;
        case 90:
          shift = 31;
          break;
        case 91:
          shift = 68;
          break;
        case 92:
          shift = 18;
          break;
        case 93:
          shift = 152;
          break;
        case 94:
          shift = 248;
          break;
        case 95:
          shift = 158;
          break;
        case 96:
          shift = 53;
          break;
        case 97:
          shift = 204;
          break;
        case 98:
          shift = 70;
          break;
        case 99:
          shift = 242;
          break;
        case 100:
          shift = 222;
          break;
        case 101:
          shift = 254;
          break;
        case 102:
          shift = 101;
          break;
        case 103:
          shift = 224;
          break;
        case 104:
          shift = 95;
          break;
        case 105:
          shift = 186;
          break;
        case 106:
          shift = 108;
          break;
        case 107:
          shift = 39;
          break;
        case 108:
          shift = 159;
          break;
        case 109:
          shift = 141;
          break;
        case 110:
          shift = 143;
          break;
        case 111:
          shift = 135;
          break;
        case 112:
          shift = 132;
          break;
        case 113:
          shift = 50;
          break;
        case 114:
          shift = 234;
          break;
        case 115:
          shift = 103;
          break;
        case 116:
          shift = 7;
          break;
        case 117:
          shift = 78;
          break;
        case 118:
          shift = 172;
          break;
        case 119:
          shift = 153;
          break;
        case 120:
          shift = 119;
          break;
        case 121:
          shift = 216;
          break;
        case 122:
          shift = 145;
          break;
        case 123:
          shift = 218;
          break;
        case 124:
          shift = 64;
          break;
        case 125:
          shift = 174;
          break;
        case 126:
          shift = 87;
          break;
        case 127:
          shift = 32;
          break;
        case 128:
          shift = 157;
          break;
        case 129:
          shift = 75;
          break;
        case 130:
          shift = 49;
          break;
        case 131:
          shift = 4;
          break;
        case 132:
          shift = 252;
          break;
        case 133:
          shift = 133;
          break;
        case 134:
          shift = 24;
          break;
        case 135:
          shift = 215;
          break;
        case 136:
          shift = 232;
          break;
        case 137:
          shift = 44;
          break;
        case 138:
          shift = 118;
          break;
        case 139:
          shift = 181;
          break;
        case 140:
          shift = 236;
          break;
        case 141:
          shift = 187;
          break;
        case 142:
          shift = 60;
          break;
        case 143:
          shift = 195;
          break;
        case 144:
          shift = 126;
          break;
        case 145:
          shift = 235;
          break;
        case 146:
          shift = 105;
          break;
        case 147:
          shift = 58;
          break;
        case 148:
          shift = 251;
          break;
        case 149:
          shift = 122;
          break;
        case 150:
          shift = 96;
          break;
        case 151:
          shift = 183;
          break;
        case 152:
          shift = 180;
          break;
        case 153:
          shift = 37;
          break;
        case 154:
          shift = 13;
          break;
        case 155:
          shift = 163;
          break;
        case 156:
          shift = 164;
          break;
        case 157:
          shift = 69;
          break;
        case 158:
          shift = 137;
          break;
        case 159:
          shift = 92;
          break;
        case 160:
          shift = 23;
          break;
        case 161:
          shift = 189;
          break;
        case 162:
          shift = 213;
          break;
        case 163:
          shift = 230;
          break;
        case 164:
          shift = 45;
          break;
        case 165:
          shift = 65;
          break;
        case 166:
          shift = 20;
          break;
        case 167:
          shift = 114;
          break;
        case 168:
          shift = 142;
          break;
        case 169:
          shift = 127;
          break;
        case 170:
          shift = 11;
          break;
        case 171:
          shift = 47;
          break;
        case 172:
          shift = 36;
          break;
        case 173:
          shift = 38;
          break;
        case 174:
          shift = 74;
          break;
        case 175:
          shift = 84;
          break;
        case 176:
          shift = 117;
          break;
        case 177:
          shift = 199;
          break;
        case 178:
          shift = 228;
          break;
        case 179:
          shift = 177;
          break;
        case 180:
          shift = 138;
          break;
        case 181:
          shift = 102;
          break;
        case 182:
          shift = 140;
          break;
        case 183:
          shift = 147;
          break;
        case 184:
          shift = 43;
          break;
        case 185:
          shift = 79;
          break;
        case 186:
          shift = 211;
          break;
        case 187:
          shift = 197;
          break;
        case 188:
          shift = 111;
          break;
        case 189:
          shift = 243;
          break;
        case 190:
          shift = 225;
          break;
        case 191:
          shift = 25;
          break;
        case 192:
          shift = 249;
          break;
        case 193:
          shift = 83;
          break;
        case 194:
          shift = 209;
          break;
        case 195:
          shift = 190;
          break;
        case 196:
          shift = 167;
          break;
        case 197:
          shift = 46;
          break;
        case 198:
          shift = 156;
          break;
        case 199:
          shift = 148;
          break;
        case 200:
          shift = 90;
          break;
        case 201:
          shift = 113;
          break;
        case 202:
          shift = 217;
          break;
        case 203:
          shift = 182;
          break;
        case 204:
          shift = 30;
          break;
        case 205:
          shift = 72;
          break;
        case 206:
          shift = 229;
          break;
        case 207:
          shift = 121;
          break;
        case 208:
          shift = 40;
          break;
        case 209:
          shift = 149;
          break;
        case 210:
          shift = 131;
          break;
        case 211:
          shift = 21;
          break;
        case 212:
          shift = 2;
          break;
        case 213:
          shift = 198;
          break;
        case 214:
          shift = 14;
          break;
        case 215:
          shift = 41;
          break;
        case 216:
          shift = 89;
          break;
        case 217:
          shift = 10;
          break;
        case 218:
          shift = 73;
          break;
        case 219:
          shift = 154;
          break;
        case 220:
          shift = 166;
          break;
        case 221:
          shift = 176;
          break;
        case 222:
          shift = 62;
          break;
        case 223:
          shift = 192;
          break;
        case 224:
          shift = 129;
          break;
        case 225:
          shift = 210;
          break;
        case 226:
          shift = 97;
          break;
        case 227:
          shift = 48;
          break;
        case 228:
          shift = 110;
          break;
        case 229:
          shift = 175;
          break;
        case 230:
          shift = 250;
          break;
        case 231:
          shift = 161;
          break;
        case 232:
          shift = 244;
          break;
        case 233:
          shift = 59;
          break;
        case 234:
          shift = 227;
          break;
        case 235:
          shift = 247;
          break;
        case 236:
          shift = 246;
          break;
        case 237:
          shift = 76;
          break;
        case 238:
          shift = 169;
          break;
        case 239:
          shift = 28;
          break;
        case 240:
          shift = 223;
          break;
        case 241:
          shift = 178;
          break;
        case 242:
          shift = 191;
          break;
        case 243:
          shift = 193;
          break;
        case 244:
          shift = 109;
          break;
        case 245:
          shift = 67;
          break;
        case 246:
          shift = 245;
          break;
        case 247:
          shift = 17;
          break;
        case 248:
          shift = 81;
          break;
        case 249:
          shift = 128;
          break;
        case 250:
          shift = 168;
          break;
        case 251:
          shift = 85;
          break;
        case 252:
          shift = 63;
          break;
        case 253:
          shift = 100;
          break;
        case 254:
          shift = 194;
          break;
        default:
          shift = 106;
          break;
      }
      int base = shift;
      int mixed;
      // The even-position key is the low byte of seed ^ key minus the base, wrapped into 0 to 255.
      // For example, a low byte of 16 with base 40 gives 16 - 40 = -24, which becomes 232.
      int evenKey = ((mixed = seed ^ key) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd-position key is built the same way from bits 8 to 15 of seed ^ key.
      int oddKey = ((mixed & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. Each key advances using the char it has
      // just produced, so a change to any char alters the output for every later char of that
      // parity.
      for (int n = 0; n < chars.length; n++) {
        int parity = n % 2;
        int at = n;
        char current = chars[at];
        if (parity == 0) {
          chars[at] = (char) (current ^ evenKey);
          // The key is rotated right by 3 within a byte and then XOR'd with the decoded char. For
          // example, 232 (11101000) rotates to 29 (00011101) before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[n]) & 0xff;
        } else {
          chars[at] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[n]) & 0xff;
        }
      }
      // Interned and cached so that repeated lookups of this slot return the same instance.
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * The type parameter T is inferred as RuntimeException at call sites, so the compiler accepts
   * the checked Throwable. The RuntimeException return type lets callers write throw
   * sneakyThrow(x) so their code paths end there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
