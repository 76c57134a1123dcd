/*
 * Routes each ReportLink call either to the ReportLink of an entry held in bridge.remotes or to
 * the ErrorDialogs defaults. Every call carries a 64-bit key, sometimes passed as an int, a byte
 * and an int; the method rebuilds the long, XORs it with a per-method constant to get a lookup key
 * for the search, and passes the unchanged key on to whichever target was chosen.
 * findMatchingRemote walks the entries comparing the ActionContext with their bindings, and
 * resolveRemote wraps it with a possible second, deeper pass. getAboutText, getHeadline,
 * getContext and getStatusText skip the search and always use the defaults. Null results from
 * @NotNull methods go to reportNull, which throws with a message built from strings that
 * decodeString takes out of the table filled by the static initializer.
 */
package com.intellij.ide.cache.remote;

import java.util.Iterator;
import java.util.List;

import com.intellij.account.items.ItemModel;
import com.intellij.ide.browser.ActionContext;
import com.intellij.ide.browser.ReportLink;
import com.intellij.ide.browser.ReportResult;
import com.intellij.ide.browser.remote.ErrorDialogs;
import com.intellij.ide.browser.remote.LinkText;
import com.intellij.ide.cache.ContextBinding;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards report calls to the remote registered for the given context,
 * falling back to the default messages.
 */
class RemoteProxy
  implements ReportLink
{
  /**
   * Target for context-free calls and for the four methods that never search; findMatchingRemote
   * returns it when the entries run out and the mid byte is positive, and resolveRemote compares
   * identity against it to decide on a deep search.
   */
  final ErrorDialogs defaultMessages;
  /**
   * Source of the candidates: findMatchingRemote iterates bridge.remotes.values() in that
   * collection's own order, so when several entries match, the first one met wins.
   */
  final RemoteBridge bridge;
  /**
   * Filled once by the static initializer with one decoded chunk per slot, in chunk order;
   * decodeString reads it by index.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings: a slot stays null until decodeString first decodes that
   * index, and later calls return the cached, interned value.
   */
  private static final String[] decodedStrings;

  // Decodes the string table used by decodeString.
  static {
    // The table has eleven slots and count advances once per chunk, so the chunks across both
    // passes must total no more than eleven.
    String[] strings = new String[11];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // chunkLength is a char used as a number: the first chunk's length is given here, and every
    // later length is read from the character that follows the previous chunk.
    char chunkLength = '*';
    // Starts at -1 because the loop increments offset before each substring, which skips the
    // length character; for the first chunk that puts the start at 0.
    int offset = -1;
    // Per-pass key; the mask applied to each character is blobKey XORed with a shift that depends
    // on the character's position.
    int blobKey = 114;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int position = 0;
      do {
        int shift;
        // The shift repeats every seven characters, so positions 0 and 7 of a chunk get the same
        // mask.
        switch (position % 7) {
          case 0:
            shift = 104;
            break;
          case 1:
            shift = 101;
            break;
          case 2:
            shift = 54;
            break;
          case 3:
            shift = 45;
            break;
          case 4:
            shift = 55;
            break;
          case 5:
            shift = 43;
            break;
          default:
            shift = 35;
            break;
        }
        // For position 1 in the first pass the mask is 114 ^ 101 = 23, so that character is XORed
        // with 23; XOR is its own inverse, so the same step both masks and unmasks.
        chars[position] = (char) (chars[position] ^ (blobKey ^ shift));
        position++;
      } while (position < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Moves offset onto the character just after the chunk, which holds the next chunk's length.
      offset += chunkLength;
      if (offset < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // After the first blob is used up, the loop switches once to a second blob with its own
      // first length and key; when that one is exhausted, lastBlob ends the loop.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0014';
      offset = -1;
      // The second pass uses key 102, so position 0 there is masked with 102 ^ 104 = 14.
      blobKey = 102;
      lastBlob = true;
    }
    encodedStrings = strings;
    // Sized to match encodedStrings and left empty; decodeString fills it on demand.
    decodedStrings = new String[11];
  }
  
  /**
   * Stores both collaborators as given; neither is checked here, and findMatchingRemote later
   * reads bridge.remotes for any non-null context.
   */
  RemoteProxy(RemoteBridge bridge, ErrorDialogs defaultMessages) {
    this.bridge = bridge;
    this.defaultMessages = defaultMessages;
  }
  
  @Override
  public ReportResult showReportDialog(long key, ActionContext context, boolean flag, boolean otherFlag) {
    // The lookup key steers the search, while the call key (key ^ 0, so equal to key) is what the
    // chosen target receives. The split takes bits 32–63 as the high int, bits 24–31 as the mid
    // byte and bits 0–23 as the low int, the same layout the int/byte/int methods pack.
    long lookupKey = key ^ 0xff8c55c9672L;
    int lookupHigh = (int) (lookupKey >>> 32);
    int lookupMid = (int) (lookupKey << 32 >>> 56);
    int lookupLow = (int) (lookupKey << 40 >>> 40);
    long callKey = key ^ 0L;
    // The caller's flag doubles as the deep switch, so it decides whether all bindings or only the
    // primary one are compared; resolveRemote is not involved here.
    ReportLink remote = findMatchingRemote(context, lookupHigh, (byte) lookupMid, flag, lookupLow);
    return remote.showReportDialog(callKey, context, flag, otherFlag);
  }
  
  @Override
  public boolean showConfirmDialog(int keyHigh, ActionContext context, byte keyMid, boolean flag, boolean otherFlag, int keyLow) {
    // Reassembles the 64-bit key: keyHigh fills bits 32–63, keyMid is shifted to the top and back
    // down with >>> so only its 8 bits land in bits 24–31 even when negative, and keyLow keeps
    // only its low 24 bits. With keyHigh=1, keyMid=2, keyLow=3 the result is 0x102000003.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long lookupKey = key ^ 0x62cdb9f7a424L;
    int lookupHigh = (int) (lookupKey >>> 32);
    int lookupMid = (int) (lookupKey << 32 >>> 56);
    int lookupLow = (int) (lookupKey << 40 >>> 40);
    long callKey = key ^ 0L;
    // Splitting callKey reverses that packing exactly, so the target gets back the same three
    // values the caller passed.
    int callHigh = (int) (callKey >>> 32);
    int callMid = (int) (callKey << 32 >>> 56);
    int callLow = (int) (callKey << 40 >>> 40);
    ReportLink remote = findMatchingRemote(context, lookupHigh, (byte) lookupMid, flag, lookupLow);
    return remote.showConfirmDialog(callHigh, context, (byte) callMid, flag, otherFlag, callLow);
  }
  
  @Override
  public void showBrowseDialog(int keyHigh, ActionContext context, boolean flag, byte keyMid, int keyLow, boolean otherFlag) {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // Same packing and split as showConfirmDialog with a different lookup constant; flag again
    // serves as the deep switch, and the target's call has no result to pass back.
    long lookupKey = key ^ 0x7cb6a4bd228fL;
    int lookupHigh = (int) (lookupKey >>> 32);
    int lookupMid = (int) (lookupKey << 32 >>> 56);
    int lookupLow = (int) (lookupKey << 40 >>> 40);
    long callKey = key ^ 0L;
    int callHigh = (int) (callKey >>> 32);
    int callMid = (int) (callKey << 32 >>> 56);
    int callLow = (int) (callKey << 40 >>> 40);
    ReportLink remote = findMatchingRemote(context, lookupHigh, (byte) lookupMid, flag, lookupLow);
    remote.showBrowseDialog(callHigh, context, flag, (byte) callMid, callLow, otherFlag);
  }
  
  @Override
  public void showError(ActionContext context, long key) {
    // Unlike the flag-taking methods, this goes through resolveRemote, which first tries a shallow
    // search and may retry with a deep one.
    long lookupKey = key ^ 0x2ee986b5dc21L;
    long callKey = key ^ 0L;
    ReportLink remote = resolveRemote(lookupKey, context);
    remote.showError(context, callKey);
  }
  
  @Override
  public void showExceptionDialog(ActionContext context, long key, AssetWriteException details) {
    // details is passed on untouched to whichever target resolveRemote picks.
    long lookupKey = key ^ 0x272e9731ea88L;
    long callKey = key ^ 0L;
    ReportLink remote = resolveRemote(lookupKey, context);
    remote.showExceptionDialog(context, callKey, details);
  }
  
  @Override
  public List buildMessageList(ActionContext context, int keyHigh, byte keyMid, ItemModel model, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // Only the call key is split back into parts; the lookup key stays whole because resolveRemote
    // takes a long and splits it itself after a further XOR.
    long lookupKey = key ^ 0x25c1b6eabd93L;
    long callKey = key ^ 0L;
    int callHigh = (int) (callKey >>> 32);
    int callMid = (int) (callKey << 32 >>> 56);
    int callLow = (int) (callKey << 40 >>> 40);
    ReportLink remote = resolveRemote(lookupKey, context);
    return remote.buildMessageList(context, callHigh, (byte) callMid, model, callLow);
  }
  
  @Override
  public String formatMessage(int keyHigh, ActionContext context, boolean flag, byte keyMid, int keyLow) {
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    // flag is forwarded to the target but takes no part in choosing it, since resolveRemote always
    // starts with a shallow search.
    long lookupKey = key ^ 0x71609523b101L;
    long callKey = key ^ 0L;
    int callHigh = (int) (callKey >>> 32);
    int callMid = (int) (callKey << 32 >>> 56);
    int callLow = (int) (callKey << 40 >>> 40);
    ReportLink remote = resolveRemote(lookupKey, context);
    return remote.formatMessage(callHigh, context, flag, (byte) callMid, callLow);
  }
  
  @Override
  public String getDescription(ActionContext context, boolean flag, long key) {
    long lookupKey = key ^ 0x6b863c2f2853L;
    // Same route as showReportDialog: flag picks the search depth and the unchanged key goes to
    // the target.
    int lookupHigh = (int) (lookupKey >>> 32);
    int lookupMid = (int) (lookupKey << 32 >>> 56);
    int lookupLow = (int) (lookupKey << 40 >>> 40);
    long callKey = key ^ 0L;
    ReportLink remote = findMatchingRemote(context, lookupHigh, (byte) lookupMid, flag, lookupLow);
    return remote.getDescription(context, flag, callKey);
  }
  
  @Override
  public String getAboutText(ActionContext context, boolean flag, long key) {
    // No lookup here: the defaults answer whatever the context is.
    long callKey = key ^ 0L;
    return this.defaultMessages.getAboutText(context, flag, callKey);
  }
  
  @Override
  public String getHeadline(long key, ActionContext context, boolean flag) {
    // Also answered by the defaults without any search.
    long callKey = key ^ 0L;
    return this.defaultMessages.getHeadline(callKey, context, flag);
  }
  
  @Override
  public LinkText getContext(long key) {
    // No context is involved, so there is nothing to search and the defaults answer.
    long callKey = key ^ 0L;
    return this.defaultMessages.getContext(callKey);
  }
  
  @Override
  @NotNull
  public String getWindowTitle(@Nullable long key, @Nullable ActionContext context) {
    long lookupKey = key ^ 0x7a17d723dd52L;
    long callKey = key ^ 0L;
    ReportLink remote = resolveRemote(lookupKey, context);
    String title = remote.getWindowTitle(callKey, context);
    // The @NotNull result is only checked when the key is non-negative; for a negative key a null
    // title is returned as it is.
    if (key >= 0L && title == null) {
      reportNull(0);
    }
    return title;
  }
  
  @Override
  @NotNull
  public String getFooterText(@Nullable ActionContext context, long key) {
    long lookupKey = key ^ 0x25a8986022b9L;
    long callKey = key ^ 0L;
    ReportLink remote = resolveRemote(lookupKey, context);
    String heading = remote.getFooterText(context, callKey);
    // Index 1 selects the footer wording in reportNull; the check again applies only to
    // non-negative keys.
    if (key >= 0L && heading == null) {
      reportNull(1);
    }
    return heading;
  }
  
  @Override
  @NotNull
  public String getButtonText(@Nullable long key, @Nullable ActionContext context) {
    long lookupKey = key ^ 0x619ef5cbb50L;
    long callKey = key ^ 0L;
    ReportLink remote = resolveRemote(lookupKey, context);
    String buttonText = remote.getButtonText(callKey, context);
    // Index 2 in reportNull; a negative key lets a null result through.
    if (key >= 0L && buttonText == null) {
      reportNull(2);
    }
    return buttonText;
  }
  
  @Override
  @NotNull
  public String getHeaderText(@Nullable ActionContext context, @NotNull long key, @NotNull String text) {
    long lookupKey = key ^ 0x3267e69e205bL;
    long callKey = key ^ 0L;
    // The header is only delegated when stateToken() is non-null; otherwise the incoming text is
    // returned unchanged and no remote is consulted.
    String token = RemoteEntry.stateToken();
    String header = text;
    if (token != null) {
      // Index 3 makes reportNull throw IllegalArgumentException, marking the text argument rather
      // than a result as the null value.
      if (header == null) {
        reportNull(3);
      }
      ReportLink remote = resolveRemote(lookupKey, context);
      header = remote.getHeaderText(context, callKey, text);
    }
    // Checked again after delegation, with index 4, because the remote may return null.
    if (key >= 0L && header == null) {
      reportNull(4);
    }
    return header;
  }
  
  @Override
  @NotNull
  public String getStatusText(long key, String text) {
    long callKey = key ^ 0L;
    String footer = this.defaultMessages.getStatusText(callKey, text);
    // This check uses key > 0, so unlike the other getters a key of exactly 0 skips it.
    if (key > 0L && footer == null) {
      reportNull(5);
    }
    return footer;
  }
  
  private ReportLink resolveRemote(long key, ActionContext context) {
    // A second XOR on top of the caller's per-method constant, followed by the same 32/8/24-bit
    // split used elsewhere.
    long lookupKey = key ^ 0xe6c582bbaa2L;
    int keyHigh = (int) (lookupKey >>> 32);
    int keyMid = (int) (lookupKey << 32 >>> 56);
    int keyLow = (int) (lookupKey << 40 >>> 40);
    String token = RemoteEntry.stateToken();
    // The first pass is always shallow: each entry is tested against its primary binding only.
    ReportLink remote = findMatchingRemote(context, keyHigh, (byte) keyMid, false, keyLow);
    Object fallback = token;
    // For a non-negative key with no state token the shallow result is final; with a token, the
    // defaults become the value the result is compared with.
    if (key >= 0L) {
      if (fallback == null) {
        return remote;
      }
      fallback = this.defaultMessages;
    }
    // Only the default messages matched: search again through all bindings.
    if (remote == (ErrorDialogs) fallback) {
      return findMatchingRemote(context, keyHigh, (byte) keyMid, true, keyLow);
    }
    return remote;
  }
  
  /**
   * Looks up the remote whose binding belongs to the context; with {@code deep} all bindings
   * of an entry are checked, otherwise only its primary one.
   */
  private ReportLink findMatchingRemote(ActionContext context, int keyHigh, byte keyMid, boolean deep, int keyLow) {
    // Four derived keys, each a fixed XOR of the packed key, are handed to the entry and binding
    // accessors below.
    long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
    long bindingsKey = key ^ 0x104d5314261L;
    long contextKey = key ^ 0x209933b826e5L;
    long remoteKey = key ^ 0x5bd0886fdd7eL;
    long primaryKey = key ^ 0x397dfbfc4fa8L;
    String token = RemoteEntry.stateToken();
    // Without a context nothing can be compared, so the defaults answer directly and bridge is not
    // read.
    if (context == null) {
      return this.defaultMessages;
    }
    Iterator entries = this.bridge.remotes.values().iterator();
    nextEntry:
    while (true) {
      Object current;
      boolean useDefault;
      // Once the entries run out, useDefault marks that the defaults are to be tried instead of
      // another entry.
      if (entries.hasNext()) {
        current = entries.next();
        useDefault = false;
      } else {
        current = null;
        useDefault = true;
      }
      entryCheck:
      while (true) {
        if (useDefault) {
          current = this.defaultMessages;
          // The defaults are returned only when the mid byte is positive.
          if (keyMid > 0) {
            return (ReportLink) current;
          }
          useDefault = false;
        }
        RemoteEntry entry = (RemoteEntry) current;
        // matches starts as the deep switch, deciding whether the binding list is walked, and is
        // then reused to hold the result of each context comparison.
        boolean matches = deep;
        checkEntry:
        while (true) {
          // Comparisons happen only for a non-negative high int and a non-null state token;
          // otherwise matches keeps the deep value, so a deep search returns the entry's remote
          // without comparing.
          if (keyHigh >= 0 && token != null) {
            if (matches) {
              // Walks every binding of the entry; the first whose context equals the given one
              // selects the entry's remote.
              Iterator bindings = entry.getBindings(bindingsKey).iterator();
              while (true) {
                Object item;
                if (bindings.hasNext()) {
                  item = bindings.next();
                } else {
                  item = token;
                  // With the bindings used up and a non-negative mid byte, the search moves on to
                  // the next entry.
                  if (keyMid >= 0) {
                    continue nextEntry;
                  }
                }
                ContextBinding binding = (ContextBinding) item;
                matches = context.equals(binding.getContext(contextKey));
                // When the high int is exactly 0, each comparison restarts the entry check with
                // matches set to its result instead of returning from inside the binding walk.
                if (keyHigh <= 0) {
                  continue checkEntry;
                }
                if (matches) {
                  return entry.getRemote(remoteKey);
                }
              }
            }
            // The shallow path compares only the primary binding's context.
            ContextBinding primary = entry.getPrimaryBinding(primaryKey);
            matches = context.equals(primary.getContext(contextKey));
          }
          if (matches) {
            return entry.getRemote(remoteKey);
          }
          // Without a state token an unmatched entry leads to the default branch; with one, the
          // next entry is tried.
          if (token == null) {
            useDefault = true;
            continue entryCheck;
          }
          continue nextEntry;
        }
      }
    }
  }
  
  // Reports a @NotNull violation: index 3 is a null argument, the others a null result.
  private static void reportNull(int index) {
    // The seed's low 32 bits go to every decodeString call, where they combine with each call's id
    // and salt to choose and unmask a table slot.
    long seed = 79605862867065L;
    String token = RemoteEntry.stateToken();
    String format;
    // The format string for the argument case (index 3) differs from the one shared by the result
    // cases.
    if (index == 3) {
      format = decodeString(-1355919150 + -(char) -12504, -1355919150 - 32182, (int) seed);
    } else {
      format = decodeString(-1355919150 + -(char) -12505, 1355919150 + 24090, (int) seed);
    }
    int size = index;
    // With a state token the argument array has three slots for index 3 and two for the others.
    if (token != null) {
      size = (index == 3) ? 3 : 2;
    }
    Object[] args = new Object[size];
    if (token != null) {
      if (index == 3) {
        args[0] = decodeString(-1355919150 + -(char) -12502, 1355919150 + 23904, (int) seed);
      } else {
        args[0] = decodeString(-1355919150 + -(char) -12503, -1355919150 + -(char) -29820, (int) seed);
      }
    }
    // Chooses the second format argument by index; with a state token each case stops at its own
    // break, while without one the cases fall through and the last assignment reached wins.
    switch (index) {
      default:
        args[1] = decodeString(-1355919150 + -(char) -12509, 1355919150 + (char) -23644, (int) seed);
        if (token != null) {
          break;
        }
      case 1:
        args[1] = decodeString(-1355919150 + -(char) -12508, 1355919150 + 23346, (int) seed);
        if (token != null) {
          break;
        }
      case 2:
        args[1] = decodeString(-1355919150 + -(char) -12507, 1355919150 + (char) -31780, (int) seed);
        if (token != null) {
          break;
        }
      case 3:
        args[1] = decodeString(-1355919150 + -(char) -12506, -1355919150 + -(char) -26620, (int) seed);
        if (token != null) {
          break;
        }
      case 4:
        args[1] = decodeString(-1355919150 + -(char) -12497, -1355919150 - 27655, (int) seed);
        if (token != null) {
          break;
        }
      case 5:
        args[1] = decodeString(-1355919150 + -(char) -12496, -1355919150 + -(char) -27218, (int) seed);
    }
    // The third argument is filled for the index-3 message, which is the case that has the extra
    // slot.
    if (index == 3 || token == null) {
      args[2] = decodeString(-1355919150 + -(char) -12495, -1355919150 + -(char) -19986, (int) seed);
    }
    // String.format fills the decoded format with the decoded arguments; the exception type
    // separates null arguments from null results.
    String message = String.format(format, args);
    throw (index == 3) ? new IllegalArgumentException(message) : new IllegalStateException(message);
  }
  
  private static String decodeString(int id, int salt, int seed) {
    // The slot comes from id, seed and a constant; masking with 0xFFFF keeps it non-negative, and
    // the value must fall within the eleven table slots.
    int index = (id ^ seed ^ 0x21D2) & 0xFFFF;
    // Each slot is decoded once; later calls for the same index go straight to the cache.
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      // The low byte of the first character picks a value k from the fixed 256-way switch below;
      // the default case covers 255.
      int k = chars[0] & 0xFF;
      switch (k) {
        case 0:
          k = 193;
          break;
        case 1:
          k = 25;
          break;
        case 2:
          k = 183;
          break;
        case 3:
          k = 128;
          break;
        case 4:
          k = 214;
          break;
        case 5:
          k = 138;
          break;
        case 6:
          k = 178;
          break;
        case 7:
          k = 199;
          break;
        case 8:
          k = 60;
          break;
        case 9:
          k = 52;
          break;
        case 10:
          k = 218;
          break;
        case 11:
          k = 209;
          break;
        case 12:
          k = 197;
          break;
        case 13:
          k = 82;
          break;
        case 14:
          k = 88;
          break;
        case 15:
          k = 17;
          break;
        case 16:
          k = 21;
          break;
        case 17:
          k = 242;
          break;
        case 18:
          k = 107;
          break;
        case 19:
          k = 112;
          break;
        case 20:
          k = 162;
          break;
        case 21:
          k = 133;
          break;
        case 22:
          k = 174;
          break;
        case 23:
          k = 211;
          break;
        case 24:
          k = 146;
          break;
        case 25:
          k = 166;
          break;
        case 26:
          k = 145;
          break;
        case 27:
          k = 173;
          break;
        case 28:
          k = 190;
          break;
        case 29:
          k = 201;
          break;
        case 30:
          k = 24;
          break;
        case 31:
          k = 155;
          break;
        case 32:
          k = 224;
          break;
        case 33:
          k = 122;
          break;
        case 34:
          k = 64;
          break;
        case 35:
          k = 32;
          break;
        case 36:
          k = 100;
          break;
        case 37:
          k = 113;
          break;
        case 38:
          k = 28;
          break;
        case 39:
          k = 143;
          break;
        case 40:
          k = 59;
          break;
        case 41:
          k = 86;
          break;
        case 42:
          k = 165;
          break;
        case 43:
          k = 11;
          break;
        case 44:
          k = 219;
          break;
        case 45:
          k = 94;
          break;
        case 46:
          k = 225;
          break;
        case 47:
          k = 73;
          break;
        case 48:
          k = 56;
          break;
        case 49:
          k = 216;
          break;
        case 50:
          k = 234;
          break;
        case 51:
          k = 160;
          break;
        case 52:
          k = 116;
          break;
        case 53:
          k = 79;
          break;
        case 54:
          k = 196;
          break;
        case 55:
          k = 6;
          break;
        case 56:
          k = 227;
          break;
        case 57:
          k = 195;
          break;
        case 58:
          k = 207;
          break;
        case 59:
          k = 238;
          break;
        case 60:
          k = 140;
          break;
        case 61:
          k = 53;
          break;
        case 62:
          k = 16;
          break;
        case 63:
          k = 229;
          break;
        case 64:
          k = 175;
          break;
        case 65:
          k = 127;
          break;
        case 66:
          k = 180;
          break;
        case 67:
          k = 58;
          break;
        case 68:
          k = 54;
          break;
        case 69:
          k = 135;
          break;
        case 70:
          k = 103;
          break;
        case 71:
          k = 19;
          break;
        case 72:
          k = 179;
          break;
        case 73:
          k = 101;
          break;
        case 74:
          k = 198;
          break;
        case 75:
          k = 141;
          break;
        case 76:
          k = 150;
          break;
        case 77:
          k = 136;
          break;
        case 78:
          k = 74;
          break;
        case 79:
          k = 231;
          break;
        case 80:
          k = 31;
          break;
        case 81:
          k = 87;
          break;
        case 82:
          k = 156;
          break;
        case 83:
          k = 188;
          break;
        case 84:
          k = 203;
          break;
        case 85:
          k = 126;
          break;
        case 86:
          k = 149;
          break;
        case 87:
          k = 247;
          break;
        case 88:
          k = 78;
          break;
        case 89:
          k = 67;
          break;
        case 90:
          k = 147;
          break;
        case 91:
          k = 12;
          break;
        case 92:
          k = 1;
          break;
        case 93:
          k = 57;
          break;
        case 94:
          k = 222;
          break;
        case 95:
          k = 0;
          break;
        case 96:
          k = 61;
          break;
        case 97:
          k = 47;
          break;
        case 98:
          k = 254;
          break;
        case 99:
          k = 111;
          break;
        case 100:
          k = 29;
          break;
        case 101:
          k = 55;
          break;
        case 102:
          k = 62;
          break;
        case 103:
          k = 99;
          break;
        case 104:
          k = 240;
          break;
        case 105:
          k = 48;
          break;
        case 106:
          k = 18;
          break;
        case 107:
          k = 96;
          break;
        case 108:
          k = 123;
          break;
        case 109:
          k = 251;
          break;
        case 110:
          k = 105;
          break;
        case 111:
          k = 69;
          break;
        case 112:
          k = 3;
          break;
        case 113:
          k = 2;
          break;
        case 114:
          k = 40;
          break;
        case 115:
          k = 9;
          break;
        case 116:
          k = 120;
          break;
        case 117:
          k = 15;
          break;
        case 118:
          k = 187;
          break;
        case 119:
          k = 158;
          break;
        case 120:
          k = 81;
          break;
        case 121:
          k = 37;
          break;
        case 122:
          k = 30;
          break;
        case 123:
          k = 50;
          break;
        case 124:
          k = 172;
          break;
        case 125:
          k = 245;
          break;
        case 126:
          k = 38;
          break;
        case 127:
          k = 152;
          break;
        case 128:
          k = 49;
          break;
        case 129:
          k = 244;
          break;
        case 130:
          k = 235;
          break;
        case 131:
          k = 139;
          break;
        case 132:
          k = 114;
          break;
        case 133:
          k = 70;
          break;
        case 134:
          k = 42;
          break;
        case 135:
          k = 4;
          break;
        case 136:
          k = 237;
          break;
        case 137:
          k = 118;
          break;
        case 138:
          k = 215;
          break;
        case 139:
          k = 176;
          break;
        case 140:
          k = 65;
          break;
        case 141:
          k = 232;
          break;
        case 142:
          k = 72;
          break;
        case 143:
          k = 248;
          break;
        case 144:
          k = 255;
          break;
        case 145:
          k = 249;
          break;
        case 146:
          k = 181;
          break;
        case 147:
          k = 161;
          break;
        case 148:
          k = 144;
          break;
        case 149:
          k = 63;
          break;
        case 150:
          k = 246;
          break;
        case 151:
          k = 154;
          break;
        case 152:
          k = 89;
          break;
        case 153:
          k = 77;
          break;
        case 154:
          k = 153;
          break;
        case 155:
          k = 130;
          break;
        case 156:
          k = 13;
          break;
        case 157:
          k = 184;
          break;
        case 158:
          k = 185;
          break;
        case 159:
          k = 243;
          break;
        case 160:
          k = 102;
          break;
        case 161:
          k = 117;
          break;
        case 162:
          k = 85;
          break;
        case 163:
          k = 167;
          break;
        case 164:
          k = 137;
          break;
        case 165:
          k = 228;
          break;
        case 166:
          k = 213;
          break;
        case 167:
          k = 91;
          break;
        case 168:
          k = 192;
          break;
        case 169:
          k = 33;
          break;
        case 170:
          k = 164;
          break;
        case 171:
          k = 205;
          break;
        case 172:
          k = 239;
          break;
        case 173:
          k = 132;
          break;
        case 174:
          k = 80;
          break;
        case 175:
          k = 36;
          break;
        case 176:
          k = 191;
          break;
        case 177:
          k = 217;
          break;
        case 178:
          k = 43;
          break;
        case 179:
          k = 76;
          break;
        case 180:
          k = 129;
          break;
        case 181:
          k = 189;
          break;
        case 182:
          k = 71;
          break;
        case 183:
          k = 168;
          break;
        case 184:
          k = 44;
          break;
        case 185:
          k = 5;
          break;
        case 186:
          k = 23;
          break;
        case 187:
          k = 108;
          break;
        case 188:
          k = 200;
          break;
        case 189:
          k = 177;
          break;
        case 190:
          k = 98;
          break;
        case 191:
          k = 208;
          break;
        case 192:
          k = 8;
          break;
        case 193:
          k = 169;
          break;
        case 194:
          k = 41;
          break;
        case 195:
          k = 35;
          break;
        case 196:
          k = 134;
          break;
        case 197:
          k = 230;
          break;
        case 198:
          k = 142;
          break;
        case 199:
          k = 106;
          break;
        case 200:
          k = 121;
          break;
        case 201:
          k = 14;
          break;
        case 202:
          k = 26;
          break;
        case 203:
          k = 45;
          break;
        case 204:
          k = 92;
          break;
        case 205:
          k = 186;
          break;
        case 206:
          k = 27;
          break;
        case 207:
          k = 34;
          break;
        case 208:
          k = 226;
          break;
        case 209:
          k = 170;
          break;
        case 210:
          k = 75;
          break;
        case 211:
          k = 7;
          break;
        case 212:
          k = 66;
          break;
        case 213:
          k = 241;
          break;
        case 214:
          k = 236;
          break;
        case 215:
          k = 51;
          break;
        case 216:
          k = 250;
          break;
        case 217:
          k = 202;
          break;
        case 218:
          k = 110;
          break;
        case 219:
          k = 109;
          break;
        case 220:
          k = 97;
          break;
        case 221:
          k = 46;
          break;
        case 222:
          k = 159;
          break;
        case 223:
          k = 157;
          break;
        case 224:
          k = 212;
          break;
        case 225:
          k = 223;
          break;
        case 226:
          k = 194;
          break;
        case 227:
          k = 124;
          break;
        case 228:
          k = 39;
          break;
        case 229:
          k = 115;
          break;
        case 230:
          k = 220;
          break;
        case 231:
          k = 206;
          break;
        case 232:
          k = 171;
          break;
        case 233:
          k = 10;
          break;
        case 234:
          k = 221;
          break;
        case 235:
          k = 68;
          break;
        case 236:
          k = 22;
          break;
        case 237:
          k = 252;
          break;
        case 238:
          k = 131;
          break;
        case 239:
          k = 148;
          break;
        case 240:
          k = 20;
          break;
        case 241:
          k = 151;
          break;
        case 242:
          k = 90;
          break;
        case 243:
          k = 233;
          break;
        case 244:
          k = 210;
          break;
        case 245:
          k = 182;
          break;
        case 246:
          k = 253;
          break;
        case 247:
          k = 104;
          break;
        case 248:
          k = 95;
          break;
        case 249:
          k = 163;
          break;
        case 250:
          k = 119;
          break;
        case 251:
          k = 93;
          break;
        case 252:
          k = 125;
          break;
        case 253:
          k = 83;
          break;
        case 254:
          k = 84;
          break;
        default:
          k = 204;
          break;
      } 
      // salt and seed are mixed; the low byte and the next byte, each minus k modulo 256, give the
      // starting keys for even and odd positions. With a low byte of 16 and k of 20, evenKey is 16
      // - 20 + 256 = 252.
      int mixed = salt ^ seed;
      int evenKey = (mixed & 0xFF) - k;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xFFFF) >>> 8) - k;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate running keys. After each character is unmasked, its
      // key is rotated right by three within 8 bits and XORed with that character, so each
      // character depends on the earlier ones of the same parity and decoding must run from the
      // start; for evenKey 1 the rotation gives 32 before the XOR.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xFF;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xFF;
        } 
      } 
      // Interned and stored, so every later call for this index returns the same instance.
      decodedStrings[index] = (new String(chars)).intern();
    } 
    return decodedStrings[index];
  }
}
