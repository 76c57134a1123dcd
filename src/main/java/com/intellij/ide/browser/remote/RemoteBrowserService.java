/*
 * Picks handler objects out of a collection that welcomeModel returns at construction, keeping the
 * first RemoteSessionHandler, RemoteAssetCache, RemoteWindowHandler and ExtendedPluginInfo found,
 * and exposes public methods that each return a CompletableFuture built around one of them. A
 * public method first checks that its handler was found, unless a FlowFlags value or the key
 * routes it past that check. When the handler is missing it logs an error and returns a future
 * failed with MissingHandlerException; otherwise it wraps its work in a ThrowableComputable and
 * passes it, with a derived key, to a method of this service. Methods and fields are reached
 * through MemberLookup.method and MemberLookup.field, which take a numeric id and a key, while
 * MemberLookup.args packs call arguments. Message text comes from decryptString, which lazily
 * decodes entries of the table the static initializer builds, and throwables leave through rethrow
 * without being declared.
 */
package com.intellij.ide.browser.remote;

import com.intellij.client.model.ItemModel;
import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.ActionContext;
import com.intellij.ide.remote.CheckResult;
import com.intellij.ide.remote.Handler;
import com.intellij.ide.remote.RemoteLookupException;
import com.intellij.ide.remote.RemoteOperationException;
import com.intellij.ide.remote.RemoteRequestException;
import com.intellij.ide.cache.remote.AssetHeader;
import com.intellij.ide.cache.remote.AssetMarker;
import com.intellij.ide.cache.remote.CacheEntry;
import com.intellij.ide.cache.remote.ExtendedPluginInfo;
import com.intellij.ide.cache.remote.LicensedAssetBase;
import com.intellij.ide.cache.remote.LoadRequest;
import com.intellij.ide.remote.cache.QueryOptions;
import com.intellij.ide.cache.remote.RemoteAssetCache;
import com.intellij.ide.cache.remote.RemoteSessionHandler;
import com.intellij.ide.cache.remote.RemoteUrlMessage;
import com.intellij.ide.cache.remote.RemoteWindowHandler;
import com.intellij.ide.remote.cache.RequestKind;
import com.intellij.ide.remote.host.ConnectionState;
import com.intellij.ide.remote.host.Host;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.MemberLookup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State is set once in the constructor and only read afterwards, so the public methods can be
 * called in any order. Each public method learns whether its handler exists by reading the
 * matching nullable field.
 */
public class RemoteBrowserService {

  private static final Logger LOG = Logger.getInstance(RemoteBrowserService.class);

  /**
   * Set in the constructor from AppExecutorUtil.getAppExecutorService(), the shared application
   * pool; this class obtains that pool and does not create one of its own.
   */
  @NotNull
  private final ExecutorService executor;

  /**
   * The constructor null-checks host, welcomeModel and actionContext before storing them, so these
   * fields hold non-null values for the life of the object.
   */
  @NotNull
  private final Host host;
  @NotNull
  private final WelcomeModel welcomeModel;
  @NotNull
  private final ActionContext actionContext;

  /**
   * First element of the constructor's handler collection that is a RemoteAssetCache, or null when
   * there was none. Code paths that read a field through MemberLookup and cast it to
   * RemoteAssetCache test it for null before use.
   */
  @Nullable
  private final RemoteAssetCache assetCache;
  /**
   * First RemoteSessionHandler in the handler collection, or null when none matched. openBrowser
   * and fetchByName check for null and log an error before returning a failed future.
   */
  @Nullable
  private final RemoteSessionHandler sessionHandler;
  /**
   * First RemoteWindowHandler in the handler collection, or null when none matched. sendUrlMessage
   * checks a field cast to this type before building its computation.
   */
  @Nullable
  private final RemoteWindowHandler windowHandler;
  /**
   * First ExtendedPluginInfo in the handler collection, or null when none matched. loadWindow
   * tests a field cast to this type before scheduling its lookup.
   */
  @Nullable
  private final ExtendedPluginInfo pluginInfo;

  /**
   * Table produced by the static initializer. decryptString reads entry i and stores the decoded
   * text in the same slot of decodedStrings.
   */
  private static final String[] encodedStrings;
  /**
   * Cache with the same length as the table (18 slots). A null slot means decryptString has not
   * yet decoded that entry, so each entry is decoded at most once per slot fill.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decrypted lazily by decryptString.
  static {
    // Receives one value per chunk in the order the chunks appear; decodedCount is the next free
    // slot.
    String[] decoded = new String[18];
    int decodedCount = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is a literal char; after that each chunk length is read from the
    // packed text itself, right after the previous chunk.
    char chunkLength = '0';
    int position = -1;
    // Outer loop: each pass takes the chunk starting one char after position and spanning
    // chunkLength chars.
    decoding:
    while (true) {
      // Chunks read while the first source is active are keyed with 8; the second source uses 78,
      // assigned below.
      int chunkKey = 8;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      // nextStage -1 routes the finished chunk to the default case, which belongs to the first
      // source; 0 routes it to case 0, which belongs to the second source.
      int nextStage = -1;
      while (true) {
        int stage = nextStage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int total = charCount;
        char[] buffer = chars;
        int currentKey = chunkKey;
        int checkEnd;
        // With one char or none, the decode step runs before any end check; longer chunks start
        // with the end check set.
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        // Alternates between an end check (checkEnd set) and decoding one char (checkEnd clear)
        // until index reaches the chunk length.
        while (true) {
          if (checkEnd != 0) {
            if (total <= index) {
              // Interning lets equal decoded values share one String instance.
              String value = new String(buffer).intern();
              // stage selects which source the chunk came from, and so what happens when that
              // source runs out.
              switch (stage) {
                // Second source: stores the value and moves past it. If more text remains, reads
                // the next length and falls through to the key-78 reload below; otherwise it
                // publishes the table.
                case 0:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    break;
                  }
                  // Publishing happens only after the second source is exhausted, so
                  // encodedStrings is never seen half-filled by decryptString.
                  encodedStrings = decoded;
                  decodedStrings = new String[18];
                  break decoding;
                // First source: stores the value, and while text remains, reads the next length
                // and restarts the outer loop with key 8.
                default:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < packedLength) {
                    chunkLength = packed.charAt(position);
                    continue decoding;
                  }
                  // First source exhausted: switches to the second source with an initial chunk
                  // length of 16 and restarts its position at -1, so the increment below lands on
                  // 0.
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\u0010';
                  position = -1;
                  break;
              }
              // Reloads the next chunk for the second source and sets nextStage to 0, so the
              // enclosing loop re-runs the decoder on it with key 78.
              chunkKey = 78;
              position++;
              chunk = packed.substring(position, position + chunkLength);
              nextStage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          // Decodes the char at index and advances. Because both chunk keys are non-zero, the loop
          // body runs once per char and then hands control back to the end check.
          int xorKey = currentKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char original = target[targetIndex];
            int mask;
            // The mask cycles with period 7 over the char position. The case for 5 and the default
            // case (position 6) both give 82.
            switch (index % 7) {
              case 0:
                mask = 102;
                break;
              case 1:
                mask = 61;
                break;
              case 2:
                mask = 90;
                break;
              case 3:
                mask = 58;
                break;
              case 4:
                mask = 103;
                break;
              case 5:
                mask = 82;
                break;
              default:
                mask = 82;
                break;
            }
            // Example: at position 0 with key 8, the char is XORed with 8 ^ 102, which is 110. At
            // position 1 with key 8 it is XORed with 8 ^ 61, which is 53.
            target[targetIndex] = (char)(original ^ (xorKey ^ mask));
            index++;
            if (currentKey != 0) {
              checkEnd = 1;
              break;
            }
            xorKey = currentKey;
            target = buffer;
            targetIndex = currentKey;
          }
        }
      }
    }
  }

  /**
   * Builds the service from its collaborators and the handler collection that welcomeModel
   * returns. Fails through rethrow with whatever the reflective call throws.
   */
  public RemoteBrowserService(@NotNull Host host,
                              @NotNull long key,
                              @NotNull WelcomeModel welcomeModel,
                              @NotNull ActionContext actionContext) {
    try {
      // Derived key passed along with actionContext to the welcomeModel call. The raw key is used
      // to resolve the method itself.
      long lookupKey = key ^ 0x1a02e26fdd7dL;
      // Null positions 0, 1 and 2 fall through the switch in throwNullArgument: 0 reaches the
      // default entry and 1 and 2 reach their own cases, so each argument gets its own first
      // message slot.
      if (host == null) {
        throwNullArgument(0);
      }
      if (welcomeModel == null) {
        throwNullArgument(1);
      }
      if (actionContext == null) {
        throwNullArgument(2);
      }
      // Fields are assigned only after all three null checks pass, so a failed check leaves no
      // half-built object visible.
      this.executor = AppExecutorUtil.getAppExecutorService();
      this.host = host;
      this.welcomeModel = welcomeModel;
      this.actionContext = actionContext;

      Object[] handlerArguments = MemberLookup.args(actionContext, lookupKey);
      Method handlerMethod = MemberLookup.method(-3550965924749021885L, key);
      Collection collection;
      try {
        // The handler collection comes from welcomeModel; its element order decides which handler
        // wins when several of the same kind are present.
        collection = (Collection)handlerMethod.invoke(welcomeModel, handlerArguments);
      }
      catch (InvocationTargetException e) {
        // Unwrapping InvocationTargetException means callers see the exception the invoked method
        // raised rather than the reflection wrapper.
        throw e.getTargetException();
      }
      final Collection handlerCollection = collection;
      // ContainerUtil.find returns the first element matching the predicate, or null if none does.
      // An object implementing several handler types can therefore fill several fields.
      sessionHandler = (RemoteSessionHandler)ContainerUtil.find(handlerCollection, it -> isSessionHandler((Handler)it));
      assetCache = (RemoteAssetCache)ContainerUtil.find(handlerCollection, it -> isAssetCache((Handler)it));
      windowHandler = (RemoteWindowHandler)ContainerUtil.find(handlerCollection, it -> isWindowHandler((Handler)it));
      pluginInfo = (ExtendedPluginInfo)ContainerUtil.find(handlerCollection, it -> isPluginInfo((Handler)it));
    }
    catch (Throwable thrown) {
      // rethrow throws the original throwable unchanged, including checked exceptions the
      // constructor does not declare.
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the asset cache to load the given list and resolves the returned future with the item
   * that the find step produces afterwards. The call fails early when the cache is missing, when
   * the list is not accepted, or when the connection state differs from the expected constant.
   */
  public CompletableFuture requestAssets(long key, List list) {
    try {
      // Each derived key is the caller's key XORed with a fixed constant, so one caller key fixes
      // every key used further down.
      long messageKey = key ^ 0x20b8a94f5da0L;
      long stateKey = key ^ 0x3ad769bb2cacL;
      long targetKey = key ^ 0x87693f3a3e1L;
      long requestKey = key ^ 0x37e0b297faa3L;
      // Splits requestKey into three parts. For requestKey 0x123456789ABC, the high part is
      // 0x1234, the mid part (bits 24 to 31) is 0x56, and the low part (bits 0 to 23) is 0x789ABC.
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyMid = (int)(requestKey << 32 >>> 56);
      int requestKeyLow = (int)(requestKey << 40 >>> 40);
      long computeKey = key ^ 0xbf7f087e5c2L;
      // When the flag is false, the method skips straight to the failed future built at the end
      // with MissingHandlerException.
      boolean primary = FlowFlags.isPrimary();
      unavailable:
      {
        InvocationTargetException invocationFailure;
        IllegalStateException stateFailure;
        invoked:
        {
          Object result;
          checked:
          {
            present:
            {
              IllegalStateException failure;
              try {
                if (!primary) {
                  break unavailable;
                }
                // Reads the asset cache field via MemberLookup; a null value leads to the logged
                // error and the failed future below.
                result = (RemoteAssetCache)MemberLookup.field(1802153302872514643L, key).get(this);
                if (key < 0L) {
                  break checked;
                }
                if (result != null) {
                  break present;
                }
              }
              catch (IllegalStateException e) {
                try {
                  throw unwrap(e);
                }
                catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              // Missing cache: the error is logged through the Logger held in a static field, and
              // control then leaves to the MissingHandlerException future rather than throwing.
              try {
                ((Logger)MemberLookup.field(1802266800195072734L, key).get(null))
                  .error(new IllegalStateException(decryptString(-1253160270 + -(char)-13039,
                                                                 1253291340 - (char)-154, (int)key)));
                break unavailable;
              }
              catch (IllegalStateException e) {
                failure = e;
              }
              throw unwrap(failure);
            }
            try {
              // The list is checked by invoking a method on it with arguments built from a decoded
              // table entry; the result is read as a Boolean below.
              Object[] listArguments = MemberLookup.args(decryptString(-1253160270 + -(char)-13038,
                                                                       -1253160270 + -(char)-13278, (int)key));
              Method listMethod = MemberLookup.method(1847111949278878599L, key);
              try {
                result = listMethod.invoke(list, listArguments);
              }
              catch (InvocationTargetException e) {
                // An exception from the list check is taken from the InvocationTargetException and
                // rethrown after the labeled block ends.
                invocationFailure = e;
                break invoked;
              }
            }
            catch (IllegalStateException e) {
              stateFailure = e;
              throw unwrap(stateFailure);
            }
          }
          try {
            boolean accepted;
            try {
              if (false) {
                throw (InvocationTargetException)null;
              }
              // A null from the list check would fail this unboxing with a NullPointerException,
              // which rethrow passes to the caller.
              accepted = (Boolean)result;
            }
            catch (InvocationTargetException e) {
              invocationFailure = e;
              break invoked;
            }
            // Rejected list: the message is produced by a static method from messageKey and a
            // decoded entry, and the caller gets a failed future rather than an exception.
            if (!accepted) {
              Object[] messageArguments = MemberLookup.args(messageKey,
                                                            decryptString(-1253160270 + -(char)-13041,
                                                                          1253291340 - (char)-10297, (int)key),
                                                            new Object[0]);
              Method messageMethod = MemberLookup.method(1927825742501154131L, key);
              String message;
              try {
                message = (String)messageMethod.invoke(null, messageArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // The IllegalStateException carries the produced message, and the static method
              // resolved here turns it into a CompletableFuture that is already failed.
              Object[] failedArguments = MemberLookup.args(new IllegalStateException(message));
              Method failedMethod = MemberLookup.method(1865600545276910935L, key);
              try {
                return (CompletableFuture)failedMethod.invoke(null, failedArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (IllegalStateException e) {
            stateFailure = e;
            throw unwrap(stateFailure);
          }
          try {
            // Asks the object in the field resolved by this id for a ConnectionState. The
            // comparison below uses identity against a static field, which suits enum constants.
            Object stateSource = MemberLookup.field(1801761561474713257L, key).get(this);
            Object[] stateArguments = MemberLookup.args(stateKey);
            Method stateMethod = MemberLookup.method(1881317727657069336L, key);
            ConnectionState state;
            try {
              state = (ConnectionState)stateMethod.invoke(stateSource, stateArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Any state other than the expected constant ends the call with a failed future whose
            // message comes from a different decoded entry than the rejection case.
            if (state != (ConnectionState)MemberLookup.field(1933553199297179448L, key).get(null)) {
              Object[] messageArguments = MemberLookup.args(messageKey,
                                                            decryptString(-1253160270 + -(char)-13040,
                                                                          1253291340 - (char)-11737, (int)key),
                                                            new Object[0]);
              Method messageMethod = MemberLookup.method(1927825742501154131L, key);
              String message;
              try {
                message = (String)messageMethod.invoke(null, messageArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] failedArguments = MemberLookup.args(new IllegalStateException(message));
              Method failedMethod = MemberLookup.method(1865600545276910935L, key);
              try {
                return (CompletableFuture)failedMethod.invoke(null, failedArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          }
          catch (IllegalStateException e) {
            throw unwrap(e);
          }
          // The same field is read again to obtain the RequestTarget for the LoadRequest.
          Object hostValue = MemberLookup.field(1801761561474713257L, key).get(this);
          Object[] targetArguments = MemberLookup.args(targetKey);
          Method targetMethod = MemberLookup.method(1928816072626277136L, key);
          RequestTarget target;
          try {
            target = (RequestTarget)targetMethod.invoke(hostValue, targetArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The key parts go into the request alongside the target and a RequestKind constant. The
          // mid part is narrowed to a byte, so only its low eight bits reach the request.
          LoadRequest request = new LoadRequest(requestKeyHigh, target,
                                                (RequestKind)MemberLookup.field(1880968398925067260L, key).get(null),
                                                (byte)requestKeyMid, requestKeyLow, list);
          // The computation runs later, when the method resolved below calls it, so the request
          // and the fields it reads are captured now and read at run time.
          Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
            // The lambda carries its own fixed key, not one derived from the caller's key.
            long lambdaKey = 36444119314401L;
            long loadKey = lambdaKey ^ 0x38eff6bec930L;
            long findKey = lambdaKey ^ 0x3d37fc525693L;
            // Loading must finish before the find step runs, because the find step reads from the
            // same cache field after the load.
            Object cache = MemberLookup.field(3277400764506919978L, lambdaKey).get(this);
            Object[] loadArguments = MemberLookup.args(request, loadKey);
            Method loadMethod = MemberLookup.method(3345436331423641981L, lambdaKey);
            try {
              loadMethod.invoke(cache, loadArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // The argument order (a long key, then the cache object) matches findItem's (long,
            // Handler) parameters.
            Object[] findArguments = MemberLookup.args(findKey,
                                                       MemberLookup.field(3277400764506919978L, lambdaKey).get(this));
            Method findMethod = MemberLookup.method(3277228245415002442L, lambdaKey);
            try {
              return (ItemModel)findMethod.invoke(this, findArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }, computeKey);
          // The computation and computeKey are handed to a method of this service, and the
          // CompletableFuture it returns is passed straight to the caller.
          Method runMethod = MemberLookup.method(1801891557945248157L, key);
          try {
            return (CompletableFuture)runMethod.invoke(this, computeArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // Reached only when the list check threw; its underlying exception is rethrown here.
        try {
          throw invocationFailure.getTargetException();
        }
        catch (IllegalStateException e) {
          stateFailure = e;
        }
        throw unwrap(stateFailure);
      }
      // Reached when the flag is false or the asset cache is missing; the failure is carried by
      // the future rather than thrown.
      Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
      Method failedMethod = MemberLookup.method(1865600545276910935L, key);
      try {
        return (CompletableFuture)failedMethod.invoke(null, failedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The key arrives split into three parts and is rebuilt first; the scheduled computation then
   * opens the session through the session handler field and resolves the future with the item
   * found for it.
   */
  public CompletableFuture openBrowser(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Rebuilds the key from its parts. With keyHigh 0x1234, keyMid 0x56 and keyLow 0x789ABC, the
      // result is 0x123456789ABC. Shifting the byte left by 56 first drops its sign extension, so
      // a negative keyMid still fills only bits 24 to 31.
      long key = (long)keyHigh << 32 | (long)keyMid << 56 >>> 32 | (long)keyLow << 40 >>> 40;
      long computeKey = key ^ 0x7197f00363a6L;
      // When this flag is false, the session handler check is skipped and the computation is
      // scheduled directly.
      boolean primary = FlowFlags.isPrimary();
      RemoteBrowserService service;
      ready:
      {
        present:
        {
          IllegalStateException failure;
          try {
            service = this;
            if (!primary) {
              break ready;
            }
            // A non-null session handler field skips the logging branch and leads to scheduling.
            if ((RemoteSessionHandler)MemberLookup.field(-6960963261921344367L, key).get(service) != null) {
              break present;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          // Missing handler: logs through the static Logger field and returns a future already
          // failed with MissingHandlerException, so the caller is not thrown at.
          try {
            ((Logger)MemberLookup.field(-6960723912621558598L, key).get(null))
              .error(new IllegalStateException(decryptString(-1245033930 - 20085, -1245033930 + -(char)-28548,
                                                             (int)key)));
            Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
            Method failedMethod = MemberLookup.method(-6951433912823981261L, key);
            try {
              return (CompletableFuture)failedMethod.invoke(null, failedArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        service = this;
      }
      Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
        long lambdaKey = 136892225945748L;
        long sourceKey = lambdaKey ^ 0x66d558bca2f3L;
        long openKey = lambdaKey ^ 0x3d957e5ce71fL;
        long findKey = lambdaKey ^ 0x6092061b79e6L;
        long showKey = lambdaKey ^ 0xeb7d29e9b28L;
        // Both reads take the same field, so the object that supplies the session value is also
        // the one that receives the open call.
        Object sessionTarget = MemberLookup.field(147973710591810041L, lambdaKey).get(this);
        Object sessionSource = MemberLookup.field(147973710591810041L, lambdaKey).get(this);
        Object[] sourceArguments = MemberLookup.args(sourceKey);
        Method sourceMethod = MemberLookup.method(80351256470117363L, lambdaKey);
        Object sessionValue;
        try {
          // The value obtained here becomes the first argument of the open call, so these two
          // calls must stay in this order.
          sessionValue = sourceMethod.invoke(sessionSource, sourceArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] openArguments = MemberLookup.args(sessionValue, openKey);
        Method openMethod = MemberLookup.method(135706383893631425L, lambdaKey);
        try {
          openMethod.invoke(sessionTarget, openArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The argument order (findKey, then the field value) matches findItem's (long, Handler)
        // parameters. A null result completes the future with null.
        Object[] findArguments = MemberLookup.args(findKey,
                                                   MemberLookup.field(147973710591810041L, lambdaKey).get(this));
        Method findMethod = MemberLookup.method(148143919972986431L, lambdaKey);
        ItemModel item;
        try {
          item = (ItemModel)findMethod.invoke(this, findArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ItemModel found = item;
        // Runs after the item has been found: the same field value and showKey go to a method of
        // this service, and the item found earlier is returned only if that call completes.
        Object[] showArguments = MemberLookup.args(MemberLookup.field(147973710591810041L, lambdaKey).get(this),
                                                   showKey);
        Method showMethod = MemberLookup.method(148591074971596074L, lambdaKey);
        try {
          showMethod.invoke(this, showArguments);
          return found;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, computeKey);
      // The computation is handed to a method of this service on the receiver chosen above; the
      // future it returns is given back unchanged.
      Method runMethod = MemberLookup.method(-6960910588627218439L, key);
      RemoteBrowserService runReceiver = service;
      try {
        return (CompletableFuture)runMethod.invoke(runReceiver, computeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Streams over the handler, maps each element to an ItemModel, keeps only the items that pass
   * the marker-visibility check, and opens a browser on a URL built for each remaining item. The
   * steps are resolved one after another, so each works on the stream object the previous step
   * returned.
   */
  private void showHandler(RemoteSessionHandler handler, long key) {
    try {
      Object[] streamArguments = MemberLookup.args(handler);
      Method streamMethod = MemberLookup.method(-7335324649348830984L, key);
      Object stream;
      try {
        // The stream is produced by a static method that takes the handler.
        stream = streamMethod.invoke(null, streamArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Each stream element is mapped by a no-argument method to an ItemModel, and failures leave
      // through rethrow.
      Object[] mapArguments = MemberLookup.args((Function<RemoteSessionHandler, ItemModel>)source -> {
        try {
          long lambdaKey = 14547608047608L;
          Object[] itemArguments = MemberLookup.noArgs();
          Method itemMethod = MemberLookup.method(-8179851720978335649L, lambdaKey);
          try {
            return (ItemModel)itemMethod.invoke(source, itemArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method mapMethod = MemberLookup.method(-7337393794007928421L, key);
      Object mapped;
      try {
        mapped = mapMethod.invoke(stream, mapArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Keeps an item only when it is an AssetMarker whose visibility query returns Boolean.TRUE;
      // items of any other type are dropped.
      Object[] filterArguments = MemberLookup.args((Predicate<ItemModel>)item -> {
        try {
          long lambdaKey = 48155614822110L;
          long markerKey = lambdaKey ^ 0x14ef17b7f1f4L;
          // Same split as elsewhere: bits 32 and up, bits 24 to 31 as a byte, and bits 0 to 23,
          // passed as the three arguments to the marker method.
          int markerKeyHigh = (int)(markerKey >>> 32);
          int markerKeyMid = (int)(markerKey << 32 >>> 56);
          int markerKeyLow = (int)(markerKey << 40 >>> 40);
          long visibleKey = lambdaKey ^ 0x121796ec204cL;
          int visibleKeyHigh = (int)(visibleKey >>> 32);
          int visibleKeyMid = (int)(visibleKey << 32 >>> 56);
          int visibleKeyLow = (int)(visibleKey << 40 >>> 40);
          boolean primary = FlowFlags.isPrimary();
          boolean equals;
          rejected:
          {
            ItemModel candidate;
            marked:
            {
              IllegalStateException failure;
              try {
                candidate = item;
                if (!primary) {
                  break marked;
                }
                // A non-marker item leaves through the rejected label, which makes the predicate
                // return false.
                if (!(candidate instanceof AssetMarker)) {
                  break rejected;
                }
              }
              catch (IllegalStateException e) {
                try {
                  throw unwrap(e);
                }
                catch (IllegalStateException rethrown) {
                  failure = rethrown;
                  throw unwrap(failure);
                }
              }
              try {
                candidate = item;
                break marked;
              }
              catch (IllegalStateException e) {
                failure = e;
              }
              throw unwrap(failure);
            }
            AssetMarker marker = (AssetMarker)candidate;
            Boolean expected = Boolean.TRUE;
            Object[] markerArguments = MemberLookup.args(markerKeyHigh, (byte)markerKeyMid, markerKeyLow);
            Method markerMethod = MemberLookup.method(-4647390176180715269L, lambdaKey);
            Object markerValue;
            try {
              markerValue = markerMethod.invoke(marker, markerArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // A fresh QueryOptions is passed on each visibility query, so no options are shared
            // between items.
            QueryOptions options = new QueryOptions();
            try {
              Object[] visibleArguments = MemberLookup.args(visibleKeyHigh, options, (byte)visibleKeyMid, visibleKeyLow);
              Method visibleMethod = MemberLookup.method(-4647353589486433622L, lambdaKey);
              Object visible;
              try {
                visible = visibleMethod.invoke(markerValue, visibleArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // Boolean.TRUE.equals is true only for a Boolean true value; a null or any other
              // object yields false, so the item is dropped.
              equals = expected.equals(visible);
              if (!primary) {
                return equals;
              }
              if (equals) {
                return true;
              }
            }
            catch (IllegalStateException e) {
              throw unwrap(e);
            }
          }
          equals = false;
          return equals;
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method filterMethod = MemberLookup.method(-7337273051244497116L, key);
      Object filtered;
      try {
        filtered = filterMethod.invoke(mapped, filterArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // For each item that passes the filter, builds a URL from the handler, a field of this
      // service and a builder chain, and opens it with BrowserUtil.browse.
      Object[] actionArguments = MemberLookup.args((Consumer<ItemModel>)item -> {
        try {
          long lambdaKey = 47111573499032L;
          long portKey = lambdaKey ^ 0xc0e06bd2b6fL;
          // The parts of portKey are passed as three arguments to a method called on the handler
          // captured from showHandler, not on the item.
          int portKeyHigh = (int)(portKey >>> 32);
          int portKeyMid = (int)(portKey << 32 >>> 56);
          int portKeyLow = (int)(portKey << 40 >>> 40);
          long numberKey = lambdaKey ^ 0x75dd385e072dL;
          long nameKey = lambdaKey ^ 0x4e0d4ee14728L;
          long instanceKey = lambdaKey ^ 0x6c0db5a93f34L;
          long serviceKey = lambdaKey ^ 0x3fbbe462c710L;
          long builderKey = lambdaKey ^ 0x5e4237160727L;
          long urlKey = lambdaKey ^ 0x56c4b311b5d9L;
          boolean primary = FlowFlags.isPrimary();
          Object[] portArguments = MemberLookup.args(portKeyHigh, (byte)portKeyMid, portKeyLow);
          Method portMethod = MemberLookup.method(7862402061058164014L, lambdaKey);
          Object portValue;
          try {
            portValue = portMethod.invoke(handler, portArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] numberArguments = MemberLookup.args(numberKey);
          Method numberMethod = MemberLookup.method(7862484379942085729L, lambdaKey);
          int number;
          try {
            // The int read here is turned into decimal text by Integer.toString; for 8080 the text
            // is "8080".
            number = (Integer)numberMethod.invoke(portValue, numberArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String numberText = Integer.toString(number);
          // The name string is read from an object held in a field of this service, so the same
          // name goes into every URL built during one showHandler call.
          Object hostValue = MemberLookup.field(7927277137615435135L, lambdaKey).get(this);
          Object[] nameArguments = MemberLookup.args(nameKey);
          Method nameMethod = MemberLookup.method(7862348419804864874L, lambdaKey);
          String name;
          try {
            name = (String)nameMethod.invoke(hostValue, nameArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String hostName = name;
          Object[] instanceArguments = MemberLookup.args(instanceKey);
          Method instanceMethod = MemberLookup.method(7922482039176462729L, lambdaKey);
          Object instance;
          try {
            // The builder is reached in three steps: a static call returns an instance, the
            // instance returns a service, and the service returns the builder.
            instance = instanceMethod.invoke(null, instanceArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] serviceArguments = MemberLookup.args(serviceKey);
          Method serviceMethod = MemberLookup.method(7922550735206782398L, lambdaKey);
          Object service;
          try {
            service = serviceMethod.invoke(instance, serviceArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] builderArguments = MemberLookup.args(builderKey);
          Method builderMethod = MemberLookup.method(7922712361854249826L, lambdaKey);
          Object builder;
          try {
            builder = builderMethod.invoke(service, builderArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The URL call receives the name, the number text, urlKey, and null as the last
          // argument.
          Object[] urlArguments = MemberLookup.args(hostName, numberText, urlKey, null);
          Method urlMethod = MemberLookup.method(7862536649557326802L, lambdaKey);
          String url;
          boolean checkNull;
          try {
            url = (String)urlMethod.invoke(builder, urlArguments);
            checkNull = primary;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          String target;
          try {
            target = url;
            // When the flag is set, a null URL ends this item quietly without opening a browser.
            if (checkNull) {
              if (target == null) {
                return;
              }
              target = url;
            }
          }
          catch (IllegalStateException e) {
            throw unwrap(e);
          }
          // BrowserUtil.browse hands the URL to the platform browser.
          BrowserUtil.browse(target);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      Method actionMethod = MemberLookup.method(-7337458062416358542L, key);
      try {
        // The terminal step runs the consumer for each filtered item, and only then does the
        // method return.
        actionMethod.invoke(filtered, actionArguments);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Schedules a load of the list through the asset cache and resolves the future with the item
   * found afterwards. Unlike requestAssets, it neither checks the list nor compares the connection
   * state.
   */
  public CompletableFuture loadHandler(List list, long key) {
    try {
      long targetKey = key ^ 0x3fc9d79c1c0cL;
      long requestKey = key ^ 0x5ff6f8454eL;
      // Example of the split: requestKey 0x123456789ABC gives high 0x1234, mid 0x56 and low
      // 0x789ABC, which go into the LoadRequest in the order high, target, kind, mid, low, list.
      int requestKeyHigh = (int)(requestKey >>> 32);
      int requestKeyMid = (int)(requestKey << 32 >>> 56);
      int requestKeyLow = (int)(requestKey << 40 >>> 40);
      long computeKey = key ^ 0x3c48b4e85a2fL;
      // Here the secondary flag being true leads to the MissingHandlerException future, the
      // reverse of the check in requestAssets.
      boolean secondary = FlowFlags.isSecondary();
      unavailable:
      {
        present:
        {
          IllegalStateException failure;
          try {
            if (secondary) {
              break unavailable;
            }
            // A present cache goes on to build the request; a null cache is logged and then ends
            // in the failed future at the bottom.
            if ((RemoteAssetCache)MemberLookup.field(-6417700532509679682L, key).get(this) != null) {
              break present;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          // The error is logged and control then leaves through the unavailable label, so the
          // caller gets a failed future rather than an exception.
          try {
            ((Logger)MemberLookup.field(-6417691435105727181L, key).get(null))
              .error(new IllegalStateException(decryptString(-249426210 - -(char)-19606, -249426210 - -29013,
                                                             (int)key)));
            break unavailable;
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        // The RequestTarget is computed now, on the calling thread, before the computation is
        // scheduled.
        Object hostValue = MemberLookup.field(-6418734309245912764L, key).get(this);
        Object[] targetArguments = MemberLookup.args(targetKey);
        Method targetMethod = MemberLookup.method(-6545506790562614019L, key);
        RequestTarget target;
        try {
          target = (RequestTarget)targetMethod.invoke(hostValue, targetArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LoadRequest request = new LoadRequest(requestKeyHigh, target,
                                              (RequestKind)MemberLookup.field(-6487834634904134948L, key).get(null),
                                              (byte)requestKeyMid, requestKeyLow, list);
        // The computation first loads the request into the cache and then looks up the item with
        // the same cache object; the order matters because the lookup reads what the load
        // produced.
        Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
          long lambdaKey = 43469587099606L;
          long loadKey = lambdaKey ^ 0x3e43b53bc907L;
          long findKey = lambdaKey ^ 0x3b9bbfd756a4L;
          Object cache = MemberLookup.field(3264173005001085981L, lambdaKey).get(this);
          Object[] loadArguments = MemberLookup.args(request, loadKey);
          Method loadMethod = MemberLookup.method(3340094439031058762L, lambdaKey);
          try {
            loadMethod.invoke(cache, loadArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] findArguments = MemberLookup.args(findKey,
                                                     MemberLookup.field(3264173005001085981L, lambdaKey).get(this));
          Method findMethod = MemberLookup.method(3263996016979050877L, lambdaKey);
          try {
            return (ItemModel)findMethod.invoke(this, findArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }, computeKey);
        Method runMethod = MemberLookup.method(-6418564687403305360L, key);
        try {
          return (CompletableFuture)runMethod.invoke(this, computeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Shared exit for a true secondary flag and for a missing cache: a future already failed
      // with MissingHandlerException.
      Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
      Method failedMethod = MemberLookup.method(-6481024627145514310L, key);
      try {
        return (CompletableFuture)failedMethod.invoke(null, failedArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Stores the given asset into the asset cache on the worker side and resolves the future with
   * the LicensedAssetBase that the follow-up lookup returns.
   */
  public CompletableFuture fetchAsset(@NotNull LicensedAssetBase asset, long key) {
    try {
      long computeKey = key ^ 0xc25c6efc49bL;
      boolean secondary = FlowFlags.isSecondary();
      try {
        // A null asset triggers a static call with position 3, the same numbering
        // throwNullArgument uses to pick its message slots for the third case.
        if (asset == null) {
          Object[] checkArguments = MemberLookup.args(3);
          Method checkMethod = MemberLookup.method(4061454521078443441L, key);
          try {
            checkMethod.invoke(null, checkArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object result;
      InvocationTargetException invocationFailure;
      done:
      {
        ready:
        {
          present:
          {
            IllegalStateException failure;
            try {
              result = this;
              if (key <= 0L) {
                break done;
              }
              // A true secondary flag skips the cache check and goes straight to scheduling.
              if (secondary) {
                break ready;
              }
              // A non-null cache skips logging; otherwise the error is logged and a
              // MissingHandlerException future is returned.
              if ((RemoteAssetCache)MemberLookup.field(4060996939534778634L, key).get(result) != null) {
                break present;
              }
            }
            catch (IllegalStateException e) {
              try {
                throw unwrap(e);
              }
              catch (IllegalStateException rethrown) {
                failure = rethrown;
                throw unwrap(failure);
              }
            }
            try {
              ((Logger)MemberLookup.field(4061111932041778055L, key).get(null))
                .error(new IllegalStateException(decryptString(-2094760740 - -(char)-8160,
                                                               -2094760740 - -(char)-24149, (int)key)));
              Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
              Method failedMethod = MemberLookup.method(4087850220307184654L, key);
              try {
                return (CompletableFuture)failedMethod.invoke(null, failedArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          result = this;
        }
        // The store call takes storeKey first and then the asset; the load call that follows reads
        // back from the same cache field.
        Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
          long lambdaKey = 123480902741726L;
          long storeKey = lambdaKey ^ 0x2af34294c373L;
          long loadKey = lambdaKey ^ 0x6c5c91c357acL;
          Object cache = MemberLookup.field(3189951285089948949L, lambdaKey).get(this);
          Object[] storeArguments = MemberLookup.args(storeKey, asset);
          Method storeMethod = MemberLookup.method(3424168111264350655L, lambdaKey);
          try {
            storeMethod.invoke(cache, storeArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] loadArguments = MemberLookup.args(loadKey,
                                                     MemberLookup.field(3189951285089948949L, lambdaKey).get(this));
          Method loadMethod = MemberLookup.method(3189776495954854005L, lambdaKey);
          Object loaded;
          try {
            loaded = loadMethod.invoke(this, loadArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The lookup result is cast to LicensedAssetBase; a value of another type would make the
          // computation fail, and that failure reaches the caller through the future.
          return (LicensedAssetBase)loaded;
        }, computeKey);
        Method runMethod = MemberLookup.method(4060167691920615620L, key);
        Object receiver = result;
        try {
          // The scheduling method runs on the receiver chosen above; the future it returns is
          // given back after the labeled block.
          result = runMethod.invoke(receiver, computeArguments);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        return (CompletableFuture)result;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Searches by the trimmed name through the session handler and resolves the future with the
   * found item. If the current item is not a visible marker, it first triggers a refresh and waits
   * for that refresh for up to 5000 milliseconds.
   */
  public CompletableFuture fetchByName(@NotNull String name, long key) {
    try {
      long computeKey = key ^ 0x7916206d4c81L;
      boolean primary = FlowFlags.isPrimary();
      try {
        // A null name triggers a static call with position 4, which maps to the fourth first-slot
        // case and the fourth detail case in throwNullArgument.
        if (name == null) {
          Object[] checkArguments = MemberLookup.args(4);
          Method checkMethod = MemberLookup.method(-5744523372423125589L, key);
          try {
            checkMethod.invoke(null, checkArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object result;
      InvocationTargetException invocationFailure;
      done:
      {
        ready:
        {
          present:
          {
            IllegalStateException failure;
            try {
              result = this;
              if (key < 0L) {
                break done;
              }
              // A false primary flag skips the handler check and schedules directly.
              if (!primary) {
                break ready;
              }
              // A missing session handler is logged, and the caller gets a MissingHandlerException
              // future.
              if ((RemoteSessionHandler)MemberLookup.field(-5745827544074261578L, key).get(result) != null) {
                break present;
              }
            }
            catch (IllegalStateException e) {
              try {
                throw unwrap(e);
              }
              catch (IllegalStateException rethrown) {
                failure = rethrown;
                throw unwrap(failure);
              }
            }
            try {
              ((Logger)MemberLookup.field(-5746167635252225123L, key).get(null))
                .error(new IllegalStateException(decryptString(1705482840 + 14990, 1705482840 - 955, (int)key)));
              Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
              Method failedMethod = MemberLookup.method(-5719427292851342316L, key);
              try {
                return (CompletableFuture)failedMethod.invoke(null, failedArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          result = this;
        }
        Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
          long lambdaKey = 37741777073081L;
          long searchKey = lambdaKey ^ 0x6346bbebd432L;
          long markerKey = lambdaKey ^ 0x1d707cd07c93L;
          int markerKeyHigh = (int)(markerKey >>> 32);
          int markerKeyMid = (int)(markerKey << 32 >>> 56);
          int markerKeyLow = (int)(markerKey << 40 >>> 40);
          long visibleKey = lambdaKey ^ 0x1b88fd8bad2bL;
          int visibleKeyHigh = (int)(visibleKey >>> 32);
          int visibleKeyMid = (int)(visibleKey << 32 >>> 56);
          int visibleKeyLow = (int)(visibleKey << 40 >>> 40);
          long refreshKey = lambdaKey ^ 0x2ac134fdcde3L;
          long findKey = lambdaKey ^ 0x3e41c3ac4acbL;
          boolean lambdaPrimary = FlowFlags.isPrimary();
          Object handlerValue = MemberLookup.field(3540088368842730196L, lambdaKey).get(this);
          // Surrounding spaces are stripped before searching, so " abc " and "abc" search the same
          // text.
          Object[] searchArguments = MemberLookup.args(name.trim(), searchKey);
          Method searchMethod = MemberLookup.method(3661284588917662444L, lambdaKey);
          boolean checked;
          RemoteLookupException lookupFailure;
          try {
            searchMethod.invoke(handlerValue, searchArguments);
            // The primary flag is read again inside the computation, on the worker thread, and
            // steers the branches below.
            checked = lambdaPrimary;
            lookupFailure = null;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          found:
          {
            try {
              Object currentHandler = MemberLookup.field(3540088368842730196L, lambdaKey).get(this);
              Object[] currentArguments = MemberLookup.noArgs();
              Method currentMethod = MemberLookup.method(3619340879699002398L, lambdaKey);
              ItemModel current;
              try {
                // The current item is read from the handler after the search, with no arguments,
                // and decides whether a refresh is needed.
                current = (ItemModel)currentMethod.invoke(currentHandler, currentArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object outcome;
              resolved:
              {
                Throwable failure;
                notVisible:
                {
                  try {
                    outcome = current;
                    if (!checked) {
                      break resolved;
                    }
                    // A current item that is not an AssetMarker goes straight to the refresh
                    // branch.
                    if (!(outcome instanceof AssetMarker)) {
                      break notVisible;
                    }
                  }
                  catch (Throwable e) {
                    throw unwrap(e);
                  }
                  AssetMarker marker = (AssetMarker)current;
                  outcome = Boolean.TRUE;
                  if (!checked) {
                    break resolved;
                  }
                  Object[] markerArguments = MemberLookup.args(markerKeyHigh, (byte)markerKeyMid, markerKeyLow);
                  Method markerMethod = MemberLookup.method(3667670480031862172L, lambdaKey);
                  Object markerValue;
                  try {
                    markerValue = markerMethod.invoke(marker, markerArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  QueryOptions options = new QueryOptions();
                  try {
                    Object[] visibleArguments =
                      MemberLookup.args(visibleKeyHigh, options, (byte)visibleKeyMid, visibleKeyLow);
                    Method visibleMethod = MemberLookup.method(3667690513888298957L, lambdaKey);
                    Object visible;
                    try {
                      visible = visibleMethod.invoke(markerValue, visibleArguments);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    // A visible marker skips the refresh, leaving lookupFailure null, so the item
                    // lookup below runs at once.
                    if (((Boolean)outcome).equals(visible)) {
                      break found;
                    }
                  }
                  catch (Throwable e) {
                    failure = e;
                    throw unwrap(failure);
                  }
                }
                try {
                  // The refresh computation returns a RemoteLookupException instead of throwing
                  // it, so the refresh future completes normally and the error can be rethrown
                  // afterwards on this thread.
                  Object[] refreshArguments = MemberLookup.args((ThrowableComputable)() -> {
                    long innerKey = 30913140792158L;
                    long refreshCallKey = innerKey ^ 0x7d32df915635L;
                    try {
                      Object refreshHandler = MemberLookup.field(-7365683561352052173L, innerKey).get(this);
                      Object[] refreshCallArguments = MemberLookup.args(refreshCallKey);
                      Method refreshMethod = MemberLookup.method(-7367116396231457782L, innerKey);
                      try {
                        refreshMethod.invoke(refreshHandler, refreshCallArguments);
                        return null;
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    catch (RemoteLookupException lookupError) {
                      // Only RemoteLookupException is turned into a return value; any other
                      // throwable from the refresh still fails the refresh future.
                      return lookupError;
                    }
                  }, refreshKey);
                  Method refreshRunMethod = MemberLookup.method(3540035903619604924L, lambdaKey);
                  Object future;
                  try {
                    // The refresh is scheduled through a method of this service, just like the
                    // outer computation, and its future is waited on below.
                    future = refreshRunMethod.invoke(this, refreshArguments);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The wait receives a 5000 millisecond bound, so a slow refresh cannot hold the
                  // outer computation for longer than that.
                  Object[] waitArguments = MemberLookup.args(5000L, TimeUnit.MILLISECONDS);
                  Method waitMethod = MemberLookup.method(3539967457659021165L, lambdaKey);
                  try {
                    outcome = (Object)waitMethod.invoke(future, waitArguments);
                    break resolved;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (Throwable e) {
                  failure = e;
                }
                throw unwrap(failure);
              }
              // A completed refresh returns either null or the RemoteLookupException it caught,
              // and that value is stored for the check below.
              lookupFailure = (RemoteLookupException)outcome;
            }
            catch (Throwable e) {
            }
          }
          RemoteLookupException pending;
          thrown:
          {
            try {
              pending = lookupFailure;
              if (!checked) {
                break thrown;
              }
              // A lookup error recorded during the refresh is thrown instead of looking up an
              // item, which makes the outer future fail with it.
              if (pending != null) {
                pending = lookupFailure;
                break thrown;
              }
            }
            catch (Throwable e) {
              throw unwrap(e);
            }
            // No recorded error: the item is looked up with findKey and the handler field, and
            // becomes the future's value.
            Object[] findArguments = MemberLookup.args(findKey,
                                                       MemberLookup.field(3540088368842730196L, lambdaKey).get(this));
            Method findMethod = MemberLookup.method(3540690018427772178L, lambdaKey);
            try {
              return (ItemModel)findMethod.invoke(this, findArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          throw pending;
        }, computeKey);
        Method runMethod = MemberLookup.method(-5745774869166907170L, key);
        Object receiver = result;
        try {
          result = runMethod.invoke(receiver, computeArguments);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        return (CompletableFuture)result;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Temporarily takes the current asset out of the asset cache, loads a fresh request, and reads
   * back the list. The taken asset is then restored whether or not the load succeeded, and the
   * future completes with the list.
   */
  public CompletableFuture fetchLoaded(long key) {
    try {
      long computeKey = key ^ 0x416e69986dd0L;
      boolean secondary = FlowFlags.isSecondary();
      RemoteBrowserService service;
      ready:
      {
        present:
        {
          IllegalStateException failure;
          try {
            service = this;
            // A true secondary flag skips the cache check; otherwise a missing cache is logged and
            // answered with a MissingHandlerException future.
            if (secondary) {
              break ready;
            }
            if ((RemoteAssetCache)MemberLookup.field(-7993675514145609663L, key).get(service) != null) {
              break present;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            ((Logger)MemberLookup.field(-7993684267970004276L, key).get(null))
              .error(new IllegalStateException(decryptString(743691180 - (char)-8715, 743560110 + (char)-7138,
                                                             (int)key)));
            Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
            Method failedMethod = MemberLookup.method(-7930351489252403899L, key);
            try {
              return (CompletableFuture)failedMethod.invoke(null, failedArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        service = this;
      }
      Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
        long lambdaKey = 75338726674156L;
        long takeKey = lambdaKey ^ 0x44fa22c1a8c0L;
        long targetKey = lambdaKey ^ 0x4f960cb43695L;
        long requestKey = lambdaKey ^ 0x6c8d1b436f7cL;
        long loadKey = lambdaKey ^ 0x5d4f927d683dL;
        long listKey = lambdaKey ^ 0x37347cd93658L;
        long restoreKey = lambdaKey ^ 0x1e384bc66341L;
        Object cache = MemberLookup.field(-8325239254057421529L, lambdaKey).get(this);
        Object[] takeArguments = MemberLookup.args(takeKey);
        Method takeMethod = MemberLookup.method(-8111500792189999636L, lambdaKey);
        LicensedAssetBase asset;
        try {
          // The asset taken here is held in a local variable until one of the two restore calls
          // below gives it back to the cache.
          asset = (LicensedAssetBase)takeMethod.invoke(cache, takeArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        List receiver;
        try {
          Object loadTarget = MemberLookup.field(-8325239254057421529L, lambdaKey).get(this);
          Object hostValue = MemberLookup.field(-8325638966680169507L, lambdaKey).get(this);
          Object[] targetArguments = MemberLookup.args(targetKey);
          Method targetMethod = MemberLookup.method(-8092757290157629852L, lambdaKey);
          RequestTarget target;
          try {
            target = (RequestTarget)targetMethod.invoke(hostValue, targetArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // This request uses the two-argument LoadRequest form: the lambda's requestKey and the
          // target, with no list or key parts.
          Object[] loadArguments = MemberLookup.args(new LoadRequest(requestKey, target), loadKey);
          Method loadMethod = MemberLookup.method(-8115480763636215696L, lambdaKey);
          try {
            loadMethod.invoke(loadTarget, loadArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object listSource = MemberLookup.field(-8325239254057421529L, lambdaKey).get(this);
          Object[] listArguments = MemberLookup.args(listKey);
          Method listMethod = MemberLookup.method(-8090052010209671493L, lambdaKey);
          try {
            // The list read back after the load becomes the future's value once the restore has
            // finished.
            receiver = (List)listMethod.invoke(listSource, listArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable e) {
          // On failure the asset is restored before the original throwable is rethrown. If the
          // restore itself throws, its exception takes the original's place.
          Object restoreTarget = MemberLookup.field(-8325239254057421529L, lambdaKey).get(this);
          Object[] restoreArguments = MemberLookup.args(restoreKey, asset);
          Method restoreMethod = MemberLookup.method(-8090960777685278323L, lambdaKey);
          try {
            restoreMethod.invoke(restoreTarget, restoreArguments);
          }
          catch (InvocationTargetException inner) {
            throw inner.getTargetException();
          }
          throw e;
        }
        // On success the same restore runs before the list is returned, so the cache holds the
        // original asset again by the time the future completes.
        Object restoreTarget = MemberLookup.field(-8325239254057421529L, lambdaKey).get(this);
        Object[] restoreArguments = MemberLookup.args(restoreKey, asset);
        Method restoreMethod = MemberLookup.method(-8090960777685278323L, lambdaKey);
        try {
          restoreMethod.invoke(restoreTarget, restoreArguments);
          return receiver;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, computeKey);
      Method runMethod = MemberLookup.method(-7992815894688071281L, key);
      RemoteBrowserService runReceiver = service;
      try {
        return (CompletableFuture)runMethod.invoke(runReceiver, computeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Opens the window handler, sends a RemoteUrlMessage for the URL, and resolves the future with
   * the AssetHeader found afterwards. The optional callback runs when the message's consumer
   * receives a non-null entry.
   */
  public CompletableFuture sendUrlMessage(@NotNull String url, @Nullable long key, @Nullable Runnable callback) {
    try {
      long computeKey = key ^ 0x1d8958ab886eL;
      boolean secondary = FlowFlags.isSecondary();
      try {
        // A null URL triggers a static call with position 5, which matches the fifth first-slot
        // case and the fifth detail case in throwNullArgument.
        if (url == null) {
          Object[] checkArguments = MemberLookup.args(5);
          Method checkMethod = MemberLookup.method(8406037917046972740L, key);
          try {
            checkMethod.invoke(null, checkArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      catch (IllegalStateException e) {
        throw unwrap(e);
      }
      Object result;
      InvocationTargetException invocationFailure;
      done:
      {
        ready:
        {
          present:
          {
            IllegalStateException failure;
            try {
              result = this;
              if (key <= 0L) {
                break done;
              }
              // A true secondary flag skips the window handler check and goes straight to
              // scheduling.
              if (secondary) {
                break ready;
              }
              // A missing window handler is logged and answered with a future already failed with
              // MissingHandlerException.
              if ((RemoteWindowHandler)MemberLookup.field(8408183454529313684L, key).get(result) != null) {
                break present;
              }
            }
            catch (IllegalStateException e) {
              try {
                throw unwrap(e);
              }
              catch (IllegalStateException rethrown) {
                failure = rethrown;
                throw unwrap(failure);
              }
            }
            try {
              ((Logger)MemberLookup.field(8407910878098694002L, key).get(null))
                .error(new IllegalStateException(decryptString(492954270 - (char)-11627,
                                                               492954270 - (char)-28628, (int)key)));
              Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
              Method failedMethod = MemberLookup.method(8381172180736356603L, key);
              try {
                return (CompletableFuture)failedMethod.invoke(null, failedArguments);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            catch (IllegalStateException e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          result = this;
        }
        Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
          long lambdaKey = 115714904416371L;
          long openKey = lambdaKey ^ 0x3e7b3bb4189L;
          long messageKey = lambdaKey ^ 0x530f5d920badL;
          long sendKey = lambdaKey ^ 0x417a235c7b85L;
          long findKey = lambdaKey ^ 0x752f4b5e9901L;
          long handledKey = lambdaKey ^ 0xb14bf6c1800L;
          int handledKeyHigh = (int)(handledKey >>> 32);
          int handledKeyMid = (int)(handledKey << 32 >>> 56);
          int handledKeyLow = (int)(handledKey << 40 >>> 40);
          long detailKey = lambdaKey ^ 0x59ab35dd589dL;
          long closeKey = lambdaKey ^ 0x42fa2412229fL;
          boolean lambdaSecondary = FlowFlags.isSecondary();
          try {
            Object windowValue = MemberLookup.field(-2096247044868026925L, lambdaKey).get(this);
            Object[] openArguments = MemberLookup.args(openKey);
            Method openMethod = MemberLookup.method(-2162175929691109437L, lambdaKey);
            try {
              // The window is opened before the message is sent, so the send always finds it open;
              // both calls go to the object in the same field.
              openMethod.invoke(windowValue, openArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object sendTarget = MemberLookup.field(-2096247044868026925L, lambdaKey).get(this);
            // The consumer is attached to the message and runs whenever an entry is delivered to
            // it, which may be after this computation has returned.
            Object[] sendArguments = MemberLookup.args(sendKey, new RemoteUrlMessage(messageKey, url, (Consumer<CacheEntry>)entry -> {
              try {
                boolean consumerSecondary = FlowFlags.isSecondary();
                Runnable action;
                run:
                {
                  IllegalStateException failure;
                  try {
                    // A null entry is ignored, and the callback does not run for it.
                    if (entry == null) {
                      return;
                    }
                    action = callback;
                    // With the secondary flag set, the callback runs without a null check, so a
                    // null callback would raise a NullPointerException that leaves through
                    // rethrow.
                    if (consumerSecondary) {
                      break run;
                    }
                  }
                  catch (IllegalStateException e) {
                    try {
                      throw unwrap(e);
                    }
                    catch (IllegalStateException rethrown) {
                      failure = rethrown;
                      throw unwrap(failure);
                    }
                  }
                  try {
                    // With the flag clear, a missing callback is allowed and simply skipped.
                    if (action == null) {
                      return;
                    }
                    action = callback;
                    break run;
                  }
                  catch (IllegalStateException e) {
                    failure = e;
                  }
                  throw unwrap(failure);
                }
                action.run();
              }
              catch (Throwable thrown) {
                throw rethrow(thrown);
              }
            }));
            Method sendMethod = MemberLookup.method(-2162247886037011181L, lambdaKey);
            try {
              sendMethod.invoke(sendTarget, sendArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // After sending, the item is looked up with findKey and the window handler field and
            // cast to AssetHeader for the future's value.
            Object[] findArguments = MemberLookup.args(findKey,
                                                       MemberLookup.field(-2096247044868026925L, lambdaKey).get(this));
            Method findMethod = MemberLookup.method(-2096067591878848808L, lambdaKey);
            Object found;
            try {
              found = findMethod.invoke(this, findArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return (AssetHeader)found;
          }
          catch (RemoteRequestException requestFailure) {
            RemoteRequestException pending;
            rethrowing:
            {
              closing:
              {
                RemoteRequestException innerFailure;
                handled:
                {
                  unhandled:
                  {
                    RemoteRequestException checkFailure;
                    try {
                      pending = requestFailure;
                      // A true secondary flag skips both the handled check and the detail check
                      // and rethrows the original exception as is.
                      if (lambdaSecondary) {
                        break unhandled;
                      }
                      Object[] handledArguments = MemberLookup.args(handledKeyHigh, (byte)handledKeyMid, handledKeyLow);
                      Method handledMethod = MemberLookup.method(-2229668029546651578L, lambdaKey);
                      RemoteRequestException receiverFailure = pending;
                      boolean handledValue;
                      try {
                        // The handled check takes the three parts of handledKey and returns a
                        // boolean; true leads to closing the window.
                        handledValue = (Boolean)handledMethod.invoke(receiverFailure, handledArguments);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (handledValue) {
                        break handled;
                      }
                    }
                    catch (RemoteRequestException e) {
                      try {
                        throw unwrap(e);
                      }
                      catch (RemoteRequestException rethrown) {
                        checkFailure = rethrown;
                        throw unwrap(checkFailure);
                      }
                    }
                    try {
                      if (false) {
                        throw (RemoteRequestException)null;
                      }
                      pending = requestFailure;
                      break unhandled;
                    }
                    catch (RemoteRequestException e) {
                      checkFailure = e;
                    }
                    throw unwrap(checkFailure);
                  }
                  try {
                    if (lambdaSecondary) {
                      break rethrowing;
                    }
                    Object[] detailArguments = MemberLookup.args(detailKey);
                    Method detailMethod = MemberLookup.method(-2230022964699697227L, lambdaKey);
                    RemoteRequestException detailSource = pending;
                    String detail;
                    try {
                      // A non-null detail string leaves the window open; a null one falls through
                      // to the close below.
                      detail = (String)detailMethod.invoke(detailSource, detailArguments);
                    }
                    catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (detail != null) {
                      break closing;
                    }
                  }
                  catch (RemoteRequestException e) {
                    try {
                      throw unwrap(e);
                    }
                    catch (RemoteRequestException rethrown) {
                      innerFailure = rethrown;
                      throw unwrap(innerFailure);
                    }
                  }
                }
                try {
                  Object windowValue = MemberLookup.field(-2096247044868026925L, lambdaKey).get(this);
                  Object[] closeArguments = MemberLookup.args(closeKey);
                  Method closeMethod = MemberLookup.method(-2230070156242306003L, lambdaKey);
                  try {
                    // The close comes before the rethrow, so a caller that catches the failure
                    // sees the window already closed.
                    closeMethod.invoke(windowValue, closeArguments);
                    break closing;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (RemoteRequestException e) {
                  innerFailure = e;
                }
                throw unwrap(innerFailure);
              }
              pending = requestFailure;
            }
            // The rethrown value is the original RemoteRequestException, so its type reaches the
            // future unchanged. Exceptions thrown from a catch clause are not caught by the
            // sibling clause below.
            throw pending;
          }
          catch (Throwable e) {
            // Any other throwable from the open, send or lookup steps closes the window and is
            // then rethrown. A failing close replaces it.
            Object windowValue = MemberLookup.field(-2096247044868026925L, lambdaKey).get(this);
            Object[] closeArguments = MemberLookup.args(closeKey);
            Method closeMethod = MemberLookup.method(-2230070156242306003L, lambdaKey);
            try {
              closeMethod.invoke(windowValue, closeArguments);
            }
            catch (InvocationTargetException closeFailure) {
              throw closeFailure.getTargetException();
            }
            throw e;
          }
        }, computeKey);
        Method runMethod = MemberLookup.method(8407530756497630257L, key);
        Object receiver = result;
        try {
          result = runMethod.invoke(receiver, computeArguments);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        return (CompletableFuture)result;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Checks for the plugin info handler and schedules a single item lookup using the object in that
   * field.
   */
  public CompletableFuture loadWindow(long key) {
    try {
      long computeKey = key ^ 0x5831af13c97bL;
      boolean primary = FlowFlags.isPrimary();
      RemoteBrowserService service;
      ready:
      {
        present:
        {
          IllegalStateException failure;
          try {
            service = this;
            // A false primary flag skips the plugin info check and schedules directly.
            if (!primary) {
              break ready;
            }
            // A missing plugin info handler is logged and answered with a MissingHandlerException
            // future.
            if ((ExtendedPluginInfo)MemberLookup.field(3872299598297801866L, key).get(service) != null) {
              break present;
            }
          }
          catch (IllegalStateException e) {
            try {
              throw unwrap(e);
            }
            catch (IllegalStateException rethrown) {
              failure = rethrown;
              throw unwrap(failure);
            }
          }
          try {
            ((Logger)MemberLookup.field(3871868476378275431L, key).get(null))
              .error(new IllegalStateException(decryptString(-354806490 + -(char)-15351, 354806490 + (char)-431,
                                                             (int)key)));
            Object[] failedArguments = MemberLookup.args(new MissingHandlerException());
            Method failedMethod = MemberLookup.method(3844563394096361966L, key);
            try {
              return (CompletableFuture)failedMethod.invoke(null, failedArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (IllegalStateException e) {
            failure = e;
          }
          throw unwrap(failure);
        }
        service = this;
      }
      Object[] computeArguments = MemberLookup.args((ThrowableComputable)() -> {
        long lambdaKey = 51525113469110L;
        // The lookup key is the lambda's fixed key XORed with a constant, followed by the field
        // value, matching findItem's (long, Handler) parameters.
        Object[] findArguments = MemberLookup.args(lambdaKey ^ 0x32ce128ea1c4L,
                                                   MemberLookup.field(-2726272578885694691L, lambdaKey).get(this));
        Method findMethod = MemberLookup.method(-2725801199876278755L, lambdaKey);
        try {
          return (ItemModel)findMethod.invoke(this, findArguments);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }, computeKey);
      Method runMethod = MemberLookup.method(3871064973443474724L, key);
      RemoteBrowserService runReceiver = service;
      try {
        return (CompletableFuture)runMethod.invoke(runReceiver, computeArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  private ItemModel findItem(long key, Handler handler) throws Exception {
    try {
      // The update, check and item calls each take their own key derived from the caller's key by
      // XOR.
      long updateKey = key ^ 0x5d11b49a6952L;
      long checkKey = key ^ 0x4a09581e9538L;
      long assetKey = key ^ 0x161c2f4927e0L;
      boolean primary = FlowFlags.isPrimary();
      Object hostValue = MemberLookup.field(8928717072591159178L, key).get(this);
      Object[] updateArguments = MemberLookup.args(MemberLookup.field(8928788982790463637L, key).get(this),
                                                   handler, updateKey);
      Method updateMethod = MemberLookup.method(8718209059283730395L, key);
      try {
        // The update must run before the check, because the check is asked about the same pair
        // right after it.
        updateMethod.invoke(hostValue, updateArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The primary flag decides whether a null CheckResult returns null here, as this method's
      // @Nullable marking allows.
      boolean checked = primary;
      Object checkTarget = MemberLookup.field(8928717072591159178L, key).get(this);
      Object[] checkArguments = MemberLookup.args(MemberLookup.field(8928788982790463637L, key).get(this), checkKey);
      Method checkMethod = MemberLookup.method(8650824873743406163L, key);
      CheckResult check;
      try {
        check = (CheckResult)checkMethod.invoke(checkTarget, checkArguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object result;
      InvocationTargetException invocationFailure;
      done:
      {
        ready:
        {
          present:
          {
            Exception failure;
            try {
              result = check;
              if (key < 0L) {
                break done;
              }
              if (!checked) {
                break ready;
              }
              // A non-null CheckResult leads to the item call; a null one returns null from this
              // method, so callers' futures complete with null.
              if (result != null) {
                break present;
              }
            }
            catch (Exception e) {
              try {
                throw unwrap(e);
              }
              catch (Exception rethrown) {
                failure = rethrown;
                throw unwrap(failure);
              }
            }
            try {
              return null;
            }
            catch (Exception e) {
              failure = e;
            }
            throw unwrap(failure);
          }
          result = check;
        }
        Object[] assetArguments = MemberLookup.args(assetKey);
        Method assetMethod = MemberLookup.method(8715447190061112302L, key);
        Object receiver = result;
        try {
          // The item is produced by a method on the CheckResult called with assetKey, and is cast
          // to ItemModel below.
          result = assetMethod.invoke(receiver, assetArguments);
        }
        catch (InvocationTargetException e) {
          invocationFailure = e;
          throw invocationFailure.getTargetException();
        }
      }
      try {
        if (false) {
          throw (InvocationTargetException)null;
        }
        return (ItemModel)result;
      }
      catch (InvocationTargetException e) {
        invocationFailure = e;
      }
      throw invocationFailure.getTargetException();
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Runs the computation on the executor and completes the returned future with its result or failure.
  private CompletableFuture runAsync(ThrowableComputable computable, long key) {
    try {
      // The future is created and returned before the task runs, so callers get it right away and
      // it completes later on the executor thread.
      CompletableFuture future = new CompletableFuture<>();
      Object executorValue = MemberLookup.field(-234112440276821799L, key).get(this);
      // The task either completes the future with the computation's result or fails it with the
      // thrown exception, so the future is always settled unless the settling call itself throws.
      Object[] taskArguments = MemberLookup.args((Runnable)() -> {
        try {
          long lambdaKey = 119130348280107L;
          long reportKey = lambdaKey ^ 0x469288381d29L;
          int reportKeyHigh = (int)(reportKey >>> 32);
          int reportKeyMid = (int)(reportKey << 32 >>> 56);
          int reportKeyLow = (int)(reportKey << 40 >>> 40);
          try {
            // A null result from compute completes the future with null rather than failing it.
            Object[] completeArguments = MemberLookup.args(computable.compute());
            Method completeMethod = MemberLookup.method(6391860986503095257L, lambdaKey);
            try {
              completeMethod.invoke(future, completeArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (RemoteOperationException operationFailure) {
            Object reporter = MemberLookup.field(6607426773585822746L, lambdaKey).get(this);
            Object[] reportArguments = MemberLookup.args(reportKeyHigh, (byte)reportKeyMid, reportKeyLow);
            Method reportMethod = MemberLookup.method(6387121445513936746L, lambdaKey);
            try {
              reportMethod.invoke(reporter, reportArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] failArguments = MemberLookup.args(operationFailure);
            Method failMethod = MemberLookup.method(6607759536963845553L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable e) {
            Object[] failArguments = MemberLookup.args(e);
            Method failMethod = MemberLookup.method(6607759536963845553L, lambdaKey);
            try {
              failMethod.invoke(future, failArguments);
            }
            catch (InvocationTargetException inner) {
              throw inner.getTargetException();
            }
          }
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      // The task is submitted through a method resolved on the object in the field read above,
      // with the Runnable as its only argument.
      Method executeMethod = MemberLookup.method(-67414975907324915L, key);
      try {
        executeMethod.invoke(executorValue, taskArguments);
        return future;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * The four type tests are what the constructor gives ContainerUtil.find to choose each handler
   * field. An instanceof test is false for null, so null elements are never chosen.
   */
  private static boolean isPluginInfo(Handler p1) {
    return p1 instanceof ExtendedPluginInfo;
  }

  private static boolean isWindowHandler(Handler p1) {
    return p1 instanceof RemoteWindowHandler;
  }

  private static boolean isAssetCache(Handler p1) {
    return p1 instanceof RemoteAssetCache;
  }

  private static boolean isSessionHandler(Handler p1) {
    return p1 instanceof RemoteSessionHandler;
  }

  // Builds and throws the IllegalArgumentException for a null @NotNull argument at the given position.
  private static void throwNullArgument(int index) {
    try {
      // Uses a fixed key of its own for the decryptString calls, independent of any caller key.
      long key = 55363215341303L;
      boolean secondary = FlowFlags.isSecondary();
      String format;
      Object[] formatArguments;
      firstFilled:
      {
        IllegalStateException caseFiveFailure;
        caseFive:
        {
          IllegalStateException caseFourFailure;
          caseFourFailed:
          {
            caseFour:
            {
              IllegalStateException caseThreeFailure;
              caseThreeFailed:
              {
                caseThree:
                {
                  IllegalStateException caseTwoFailure;
                  caseTwoFailed:
                  {
                    caseTwo:
                    {
                      IllegalStateException caseOneFailure;
                      caseOneFailed:
                      {
                        caseOne:
                        {
                          IllegalStateException entryFailure;
                          entryFailed:
                          {
                            try {
                              // The format string is fixed; formatArguments[0] depends on index,
                              // formatArguments[1] is fixed, and formatArguments[2] depends on
                              // index for positions 3 to 5.
                              format = decryptString(1086963510 - (char)-4498, 1086963510 - (char)-3892, (int)key);
                              formatArguments = new Object[3];
                              // With the secondary flag set, the first slot is left null;
                              // String.format writes "null" for a null argument.
                              if (secondary) {
                                break firstFilled;
                              }
                              // Positions 1 to 5 jump to their own case blocks below; 0 and any
                              // other value fall to the default entry right after this switch.
                              switch (index) {
                                case 1:
                                  break caseOne;
                                case 2:
                                  break caseTwo;
                                case 3:
                                  break caseThree;
                                case 4:
                                  break caseFour;
                                case 5:
                                  break caseFive;
                                default:
                                  break;
                              }
                            }
                            catch (IllegalStateException caught) {
                              try {
                                throw unwrap(caught);
                              }
                              catch (IllegalStateException rethrown) {
                                entryFailure = rethrown;
                                break entryFailed;
                              }
                            }
                            try {
                              try {
                                // Default first-slot text, used by position 0 (the constructor's
                                // host check) and by any value outside 1 to 5.
                                formatArguments[0] = decryptString(1086963510 - (char)-4499,
                                                                   1086832440 + (char)-8770, (int)key);
                                if (secondary) {
                                  break caseOne;
                                }
                                break firstFilled;
                              }
                              catch (IllegalStateException caught) {
                                entryFailure = caught;
                              }
                            }
                            catch (IllegalStateException caught) {
                              caseOneFailure = caught;
                              break caseOneFailed;
                            }
                          }
                          try {
                            throw unwrap(entryFailure);
                          }
                          catch (IllegalStateException caught) {
                            caseOneFailure = caught;
                            break caseOneFailed;
                          }
                        }
                        try {
                          try {
                            // Reached for position 1, the constructor's welcomeModel check.
                            formatArguments[0] = decryptString(1086963510 - (char)-4496,
                                                               1086832440 + (char)-10069, (int)key);
                            if (secondary) {
                              break caseTwo;
                            }
                            break firstFilled;
                          }
                          catch (IllegalStateException caught) {
                            caseOneFailure = caught;
                          }
                        }
                        catch (IllegalStateException caught) {
                          caseTwoFailure = caught;
                          break caseTwoFailed;
                        }
                      }
                      try {
                        throw unwrap(caseOneFailure);
                      }
                      catch (IllegalStateException caught) {
                        caseTwoFailure = caught;
                        break caseTwoFailed;
                      }
                    }
                    try {
                      try {
                        // Reached for position 2, the constructor's actionContext check.
                        formatArguments[0] = decryptString(1086963510 - (char)-4497,
                                                           1086832440 + (char)-11382, (int)key);
                        if (secondary) {
                          break caseThree;
                        }
                        break firstFilled;
                      }
                      catch (IllegalStateException caught) {
                        caseTwoFailure = caught;
                      }
                    }
                    catch (IllegalStateException caught) {
                      caseThreeFailure = caught;
                      break caseThreeFailed;
                    }
                  }
                  try {
                    throw unwrap(caseTwoFailure);
                  }
                  catch (IllegalStateException caught) {
                    caseThreeFailure = caught;
                    break caseThreeFailed;
                  }
                }
                try {
                  try {
                    // Reached for position 3, the number fetchAsset passes.
                    formatArguments[0] = decryptString(1086963510 - (char)-4494, 1086832440 + (char)-14359, (int)key);
                    if (secondary) {
                      break caseFour;
                    }
                    break firstFilled;
                  }
                  catch (IllegalStateException caught) {
                    caseThreeFailure = caught;
                  }
                }
                catch (IllegalStateException caught) {
                  caseFourFailure = caught;
                  break caseFourFailed;
                }
              }
              try {
                throw unwrap(caseThreeFailure);
              }
              catch (IllegalStateException caught) {
                caseFourFailure = caught;
                break caseFourFailed;
              }
            }
            try {
              try {
                // Reached for position 4, the number fetchByName passes.
                formatArguments[0] = decryptString(1086963510 - (char)-4495, -1086963510 - -(char)-2009, (int)key);
                if (secondary) {
                  break caseFive;
                }
                break firstFilled;
              }
              catch (IllegalStateException caught) {
                caseFourFailure = caught;
              }
            }
            catch (IllegalStateException caught) {
              caseFiveFailure = caught;
              throw unwrap(caseFiveFailure);
            }
          }
          try {
            throw unwrap(caseFourFailure);
          }
          catch (IllegalStateException caught) {
            caseFiveFailure = caught;
            throw unwrap(caseFiveFailure);
          }
        }
        try {
          // Reached for position 5, the number sendUrlMessage passes. Example: index 5 puts this
          // entry in slot 0 and the detail-five entry in slot 2.
          formatArguments[0] = decryptString(1086963510 - (char)-4492, -1086832440 + -(char)-9049, (int)key);
          break firstFilled;
        }
        catch (IllegalStateException caught) {
          caseFiveFailure = caught;
        }
        throw unwrap(caseFiveFailure);
      }
      thirdFilled:
      {
        IllegalStateException detailFiveFailure;
        detailFive:
        {
          IllegalStateException detailFourFailure;
          detailFourFailed:
          {
            detailFour:
            {
              IllegalStateException detailThreeFailure;
              detailThreeFailed:
              {
                detailThree:
                {
                  IllegalStateException detailEntryFailure;
                  detailEntryFailed:
                  {
                    try {
                      // The second slot is the same for every position.
                      formatArguments[1] = decryptString(1086963510 - (char)-4493, -1086963510 - -(char)-119, (int)key);
                      if (secondary) {
                        break thirdFilled;
                      }
                      // Only positions 3, 4 and 5 choose their own third-slot text; positions 0, 1
                      // and 2 share the default below.
                      switch (index) {
                        case 3:
                          break detailThree;
                        case 4:
                          break detailFour;
                        case 5:
                          break detailFive;
                        default:
                          break;
                      }
                    }
                    catch (IllegalStateException caught) {
                      try {
                        throw unwrap(caught);
                      }
                      catch (IllegalStateException rethrown) {
                        detailEntryFailure = rethrown;
                        break detailEntryFailed;
                      }
                    }
                    try {
                      try {
                        // Default third slot, used for positions 0, 1 and 2. Example: index 2
                        // pairs the case-two first slot with this entry.
                        formatArguments[2] = decryptString(1086963510 - (char)-4490, 1086963510 - (char)-11026,
                                                           (int)key);
                        if (secondary) {
                          break detailThree;
                        }
                        break thirdFilled;
                      }
                      catch (IllegalStateException caught) {
                        detailEntryFailure = caught;
                      }
                    }
                    catch (IllegalStateException caught) {
                      detailThreeFailure = caught;
                      break detailThreeFailed;
                    }
                  }
                  try {
                    throw unwrap(detailEntryFailure);
                  }
                  catch (IllegalStateException caught) {
                    detailThreeFailure = caught;
                    break detailThreeFailed;
                  }
                }
                try {
                  try {
                    formatArguments[2] = decryptString(1086963510 - (char)-4491, -1086832440 + -(char)-15505, (int)key);
                    if (secondary) {
                      break detailFour;
                    }
                    break thirdFilled;
                  }
                  catch (IllegalStateException caught) {
                    detailThreeFailure = caught;
                  }
                }
                catch (IllegalStateException caught) {
                  detailFourFailure = caught;
                  break detailFourFailed;
                }
              }
              try {
                throw unwrap(detailThreeFailure);
              }
              catch (IllegalStateException caught) {
                detailFourFailure = caught;
                break detailFourFailed;
              }
            }
            try {
              try {
                formatArguments[2] = decryptString(1086963510 - (char)-4520, 1086832440 + (char)-4255, (int)key);
                if (secondary) {
                  break detailFive;
                }
                break thirdFilled;
              }
              catch (IllegalStateException caught) {
                detailFourFailure = caught;
              }
            }
            catch (IllegalStateException caught) {
              detailFiveFailure = caught;
              throw unwrap(detailFiveFailure);
            }
          }
          try {
            throw unwrap(detailFourFailure);
          }
          catch (IllegalStateException caught) {
            detailFiveFailure = caught;
            throw unwrap(detailFiveFailure);
          }
        }
        try {
          formatArguments[2] = decryptString(1086963510 - (char)-4521, 1086963510 - (char)-16027, (int)key);
          break thirdFilled;
        }
        catch (IllegalStateException caught) {
          detailFiveFailure = caught;
        }
        throw unwrap(detailFiveFailure);
      }
      // All three slots are filled before formatting, except that a true secondary flag leaves
      // some of them null.
      String message = String.format(format, formatArguments);
      // The resulting IllegalArgumentException is thrown here and then passes through rethrow
      // unchanged to the caller.
      throw new IllegalArgumentException(message);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns its argument unchanged; the catch blocks that call it therefore rethrow exactly the
   * exception they caught.
   */
  private static Throwable unwrap(Throwable yield) {
    return yield;
  }

  // Decrypts the table entry selected by the keys and caches the result.
  private static String decryptString(int constantKey, int sharedKey, int flag) {
    // XORing with flag ties the result to the caller's key: the same constant arguments with a
    // different flag give a different slot and a different running key.
    final int encryption_key = sharedKey ^ flag;
    // The slot index keeps only 16 bits, and callers must pass values that land within the 18
    // table entries or the array access fails.
    int constant_r = (constantKey ^ flag ^ 0x6639) & 0xFFFF;
    int constant_r2;
    // A slot is decoded only while its cache entry is null; later calls return the cached string.
    if (decodedStrings[constant_r] == null) {
      char[] encryptedChars = encodedStrings[constant_r].toCharArray();
      // The low byte of the entry's first char picks one of 256 byte values that seeds both
      // running keys below.
      switch (encryptedChars[0] & 0xFF) {
        case 0x00:
          constant_r2 = 0x0042;
          break;
        case 0x01:
          constant_r2 = 0x002e;
          break;
        case 0x02:
          constant_r2 = 0x0028;
          break;
        case 0x03:
          constant_r2 = 0x0058;
          break;
        case 0x04:
          constant_r2 = 0x00ec;
          break;
        case 0x05:
          constant_r2 = 0x0060;
          break;
        case 0x06:
          constant_r2 = 0x00ba;
          break;
        case 0x07:
          constant_r2 = 0x009d;
          break;
        case 0x08:
          constant_r2 = 0x0034;
          break;
        case 0x09:
          constant_r2 = 0x00ca;
          break;
        case 0x0A:
          constant_r2 = 0x0024;
          break;
        case 0x0B:
          constant_r2 = 0x0014;
          break;
        case 0x0C:
          constant_r2 = 0x00b9;
          break;
        case 0x0D:
          constant_r2 = 0x0030;
          break;
        case 0x0E:
          constant_r2 = 0x0054;
          break;
        case 0x0F:
          constant_r2 = 0x0075;
          break;
        case 0x10:
          constant_r2 = 0x007b;
          break;
        case 0x11:
          constant_r2 = 0x00c4;
          break;
        case 0x12:
          constant_r2 = 0x00f3;
          break;
        case 0x13:
          constant_r2 = 0x0090;
          break;
        case 0x14:
          constant_r2 = 0x007f;
          break;
        case 0x15:
          constant_r2 = 0x0074;
          break;
        case 0x16:
          constant_r2 = 0x00d0;
          break;
        case 0x17:
          constant_r2 = 0x0000;
          break;
        case 0x18:
          constant_r2 = 0x00f9;
          break;
        case 0x19:
          constant_r2 = 0x0013;
          break;
        case 0x1A:
          constant_r2 = 0x004d;
          break;
        case 0x1B:
          constant_r2 = 0x004e;
          break;
        case 0x1C:
          constant_r2 = 0x0064;
          break;
        case 0x1D:
          constant_r2 = 0x00b2;
          break;
        case 0x1E:
          constant_r2 = 0x00a4;
          break;
        case 0x1F:
          constant_r2 = 0x00cc;
          break;
        case 0x20:
          constant_r2 = 0x001c;
          break;
        case 0x21:
          constant_r2 = 0x001f;
          break;
        case 0x22:
          constant_r2 = 0x00eb;
          break;
        case 0x23:
          constant_r2 = 0x00ee;
          break;
        case 0x24:
          constant_r2 = 0x0079;
          break;
        case 0x25:
          constant_r2 = 0x0040;
          break;
        case 0x26:
          constant_r2 = 0x00c6;
          break;
        case 0x27:
          constant_r2 = 0x008f;
          break;
        case 0x28:
          constant_r2 = 0x00f1;
          break;
        case 0x29:
          constant_r2 = 0x007d;
          break;
        case 0x2A:
          constant_r2 = 0x00fa;
          break;
        case 0x2B:
          constant_r2 = 0x0066;
          break;
        case 0x2C:
          constant_r2 = 0x00e6;
          break;
        case 0x2D:
          constant_r2 = 0x0052;
          break;
        case 0x2E:
          constant_r2 = 0x00cd;
          break;
        case 0x2F:
          constant_r2 = 0x006d;
          break;
        case 0x30:
          constant_r2 = 0x0086;
          break;
        case 0x31:
          constant_r2 = 0x00d8;
          break;
        case 0x32:
          constant_r2 = 0x00f0;
          break;
        case 0x33:
          constant_r2 = 0x0085;
          break;
        case 0x34:
          constant_r2 = 0x0016;
          break;
        case 0x35:
          constant_r2 = 0x000c;
          break;
        case 0x36:
          constant_r2 = 0x00d6;
          break;
        case 0x37:
          constant_r2 = 0x00d2;
          break;
        case 0x38:
          constant_r2 = 0x00c1;
          break;
        case 0x39:
          constant_r2 = 0x00b6;
          break;
        case 0x3A:
          constant_r2 = 0x003e;
          break;
        case 0x3B:
          constant_r2 = 0x00fd;
          break;
        case 0x3C:
          constant_r2 = 0x0011;
          break;
        case 0x3D:
          constant_r2 = 0x0053;
          break;
        case 0x3E:
          constant_r2 = 0x00aa;
          break;
        case 0x3F:
          constant_r2 = 0x002d;
          break;
        case 0x40:
          constant_r2 = 0x0062;
          break;
        case 0x41:
          constant_r2 = 0x0098;
          break;
        case 0x42:
          constant_r2 = 0x0046;
          break;
        case 0x43:
          constant_r2 = 0x004f;
          break;
        case 0x44:
          constant_r2 = 0x00e1;
          break;
        case 0x45:
          constant_r2 = 0x0001;
          break;
        case 0x46:
          constant_r2 = 0x0063;
          break;
        case 0x47:
          constant_r2 = 0x00e2;
          break;
        case 0x48:
          constant_r2 = 0x00e9;
          break;
        case 0x49:
          constant_r2 = 0x003f;
          break;
        case 0x4A:
          constant_r2 = 0x0082;
          break;
        case 0x4B:
          constant_r2 = 0x002a;
          break;
        case 0x4C:
          constant_r2 = 0x0099;
          break;
        case 0x4D:
          constant_r2 = 0x00ed;
          break;
        case 0x4E:
          constant_r2 = 0x00af;
          break;
        case 0x4F:
          constant_r2 = 0x0067;
          break;
        case 0x50:
          constant_r2 = 0x00a5;
          break;
        case 0x51:
          constant_r2 = 0x00c9;
          break;
        case 0x52:
          constant_r2 = 0x00e3;
          break;
        case 0x53:
          constant_r2 = 0x009a;
          break;
        case 0x54:
          constant_r2 = 0x0057;
          break;
        case 0x55:
          constant_r2 = 0x00d7;
          break;
        case 0x56:
          constant_r2 = 0x00d1;
          break;
        case 0x57:
          constant_r2 = 0x00c5;
          break;
        case 0x58:
          constant_r2 = 0x00a2;
          break;
        case 0x59:
          constant_r2 = 0x00e0;
          break;
        case 0x5A:
          constant_r2 = 0x00a0;
          break;
        case 0x5B:
          constant_r2 = 0x00b1;
          break;
        case 0x5C:
          constant_r2 = 0x000f;
          break;
        case 0x5D:
          constant_r2 = 0x0081;
          break;
        case 0x5E:
          constant_r2 = 0x00de;
          break;
        case 0x5F:
          constant_r2 = 0x00e5;
          break;
        case 0x60:
          constant_r2 = 0x008d;
          break;
        case 0x61:
          constant_r2 = 0x0065;
          break;
        case 0x62:
          constant_r2 = 0x00ef;
          break;
        case 0x63:
          constant_r2 = 0x005c;
          break;
        case 0x64:
          constant_r2 = 0x0068;
          break;
        case 0x65:
          constant_r2 = 0x006c;
          break;
        case 0x66:
          constant_r2 = 0x00bc;
          break;
        case 0x67:
          constant_r2 = 0x00bf;
          break;
        case 0x68:
          constant_r2 = 0x0009;
          break;
        case 0x69:
          constant_r2 = 0x005b;
          break;
        case 0x6A:
          constant_r2 = 0x00f7;
          break;
        case 0x6B:
          constant_r2 = 0x00b7;
          break;
        case 0x6C:
          constant_r2 = 0x0008;
          break;
        case 0x6D:
          constant_r2 = 0x000e;
          break;
        case 0x6E:
          constant_r2 = 0x00b5;
          break;
        case 0x6F:
          constant_r2 = 0x00fb;
          break;
        case 0x70:
          constant_r2 = 0x0078;
          break;
        case 0x71:
          constant_r2 = 0x0089;
          break;
        case 0x72:
          constant_r2 = 0x0010;
          break;
        case 0x73:
          constant_r2 = 0x009c;
          break;
        case 0x74:
          constant_r2 = 0x0048;
          break;
        case 0x75:
          constant_r2 = 0x0072;
          break;
        case 0x76:
          constant_r2 = 0x0036;
          break;
        case 0x77:
          constant_r2 = 0x00b8;
          break;
        case 0x78:
          constant_r2 = 0x00f6;
          break;
        case 0x79:
          constant_r2 = 0x0004;
          break;
        case 0x7A:
          constant_r2 = 0x00da;
          break;
        case 0x7B:
          constant_r2 = 0x0007;
          break;
        case 0x7C:
          constant_r2 = 0x00c7;
          break;
        case 0x7D:
          constant_r2 = 0x0026;
          break;
        case 0x7E:
          constant_r2 = 0x0002;
          break;
        case 0x7F:
          constant_r2 = 0x007c;
          break;
        case 0x80:
          constant_r2 = 0x006b;
          break;
        case 0x81:
          constant_r2 = 0x00a3;
          break;
        case 0x82:
          constant_r2 = 0x0021;
          break;
        case 0x83:
          constant_r2 = 0x0061;
          break;
        case 0x84:
          constant_r2 = 0x0005;
          break;
        case 0x85:
          constant_r2 = 0x001b;
          break;
        case 0x86:
          constant_r2 = 0x0003;
          break;
        case 0x87:
          constant_r2 = 0x0071;
          break;
        case 0x88:
          constant_r2 = 0x004a;
          break;
        case 0x89:
          constant_r2 = 0x00cb;
          break;
        case 0x8A:
          constant_r2 = 0x00e8;
          break;
        case 0x8B:
          constant_r2 = 0x0035;
          break;
        case 0x8C:
          constant_r2 = 0x005a;
          break;
        case 0x8D:
          constant_r2 = 0x00bd;
          break;
        case 0x8E:
          constant_r2 = 0x000b;
          break;
        case 0x8F:
          constant_r2 = 0x0076;
          break;
        case 0x90:
          constant_r2 = 0x001d;
          break;
        case 0x91:
          constant_r2 = 0x0047;
          break;
        case 0x92:
          constant_r2 = 0x0092;
          break;
        case 0x93:
          constant_r2 = 0x00c2;
          break;
        case 0x94:
          constant_r2 = 0x0027;
          break;
        case 0x95:
          constant_r2 = 0x0095;
          break;
        case 0x96:
          constant_r2 = 0x00ff;
          break;
        case 0x97:
          constant_r2 = 0x009b;
          break;
        case 0x98:
          constant_r2 = 0x0044;
          break;
        case 0x99:
          constant_r2 = 0x0006;
          break;
        case 0x9A:
          constant_r2 = 0x008e;
          break;
        case 0x9B:
          constant_r2 = 0x0069;
          break;
        case 0x9C:
          constant_r2 = 0x0077;
          break;
        case 0x9D:
          constant_r2 = 0x0051;
          break;
        case 0x9E:
          constant_r2 = 0x0045;
          break;
        case 0x9F:
          constant_r2 = 0x0097;
          break;
        case 0xA0:
          constant_r2 = 0x00c0;
          break;
        case 0xA1:
          constant_r2 = 0x00ce;
          break;
        case 0xA2:
          constant_r2 = 0x00e7;
          break;
        case 0xA3:
          constant_r2 = 0x00a7;
          break;
        case 0xA4:
          constant_r2 = 0x00b3;
          break;
        case 0xA5:
          constant_r2 = 0x00a8;
          break;
        case 0xA6:
          constant_r2 = 0x00f8;
          break;
        case 0xA7:
          constant_r2 = 0x00cf;
          break;
        case 0xA8:
          constant_r2 = 0x00ea;
          break;
        case 0xA9:
          constant_r2 = 0x00f5;
          break;
        case 0xAA:
          constant_r2 = 0x00a1;
          break;
        case 0xAB:
          constant_r2 = 0x00ac;
          break;
        case 0xAC:
          constant_r2 = 0x00db;
          break;
        case 0xAD:
          constant_r2 = 0x0025;
          break;
        case 0xAE:
          constant_r2 = 0x0083;
          break;
        case 0xAF:
          constant_r2 = 0x005f;
          break;
        case 0xB0:
          constant_r2 = 0x008a;
          break;
        case 0xB1:
          constant_r2 = 0x00d4;
          break;
        case 0xB2:
          constant_r2 = 0x0032;
          break;
        case 0xB3:
          constant_r2 = 0x0029;
          break;
        case 0xB4:
          constant_r2 = 0x0022;
          break;
        case 0xB5:
          constant_r2 = 0x0084;
          break;
        case 0xB6:
          constant_r2 = 0x006a;
          break;
        case 0xB7:
          constant_r2 = 0x0041;
          break;
        case 0xB8:
          constant_r2 = 0x0037;
          break;
        case 0xB9:
          constant_r2 = 0x0049;
          break;
        case 0xBA:
          constant_r2 = 0x0080;
          break;
        case 0xBB:
          constant_r2 = 0x0056;
          break;
        case 0xBC:
          constant_r2 = 0x000d;
          break;
        case 0xBD:
          constant_r2 = 0x00a9;
          break;
        case 0xBE:
          constant_r2 = 0x00dc;
          break;
        case 0xBF:
          constant_r2 = 0x00c3;
          break;
        case 0xC0:
          constant_r2 = 0x00a6;
          break;
        case 0xC1:
          constant_r2 = 0x001e;
          break;
        case 0xC2:
          constant_r2 = 0x004b;
          break;
        case 0xC3:
          constant_r2 = 0x001a;
          break;
        case 0xC4:
          constant_r2 = 0x00ad;
          break;
        case 0xC5:
          constant_r2 = 0x0050;
          break;
        case 0xC6:
          constant_r2 = 0x002f;
          break;
        case 0xC7:
          constant_r2 = 0x004c;
          break;
        case 0xC8:
          constant_r2 = 0x007e;
          break;
        case 0xC9:
          constant_r2 = 0x0055;
          break;
        case 0xCA:
          constant_r2 = 0x0087;
          break;
        case 0xCB:
          constant_r2 = 0x00f2;
          break;
        case 0xCC:
          constant_r2 = 0x00fc;
          break;
        case 0xCD:
          constant_r2 = 0x0033;
          break;
        case 0xCE:
          constant_r2 = 0x003a;
          break;
        case 0xCF:
          constant_r2 = 0x0020;
          break;
        case 0xD0:
          constant_r2 = 0x005e;
          break;
        case 0xD1:
          constant_r2 = 0x0039;
          break;
        case 0xD2:
          constant_r2 = 0x0091;
          break;
        case 0xD3:
          constant_r2 = 0x0023;
          break;
        case 0xD4:
          constant_r2 = 0x008b;
          break;
        case 0xD5:
          constant_r2 = 0x006e;
          break;
        case 0xD6:
          constant_r2 = 0x00fe;
          break;
        case 0xD7:
          constant_r2 = 0x003b;
          break;
        case 0xD8:
          constant_r2 = 0x00e4;
          break;
        case 0xD9:
          constant_r2 = 0x00d3;
          break;
        case 0xDA:
          constant_r2 = 0x0043;
          break;
        case 0xDB:
          constant_r2 = 0x0073;
          break;
        case 0xDC:
          constant_r2 = 0x0015;
          break;
        case 0xDD:
          constant_r2 = 0x0019;
          break;
        case 0xDE:
          constant_r2 = 0x00bb;
          break;
        case 0xDF:
          constant_r2 = 0x000a;
          break;
        case 0xE0:
          constant_r2 = 0x003d;
          break;
        case 0xE1:
          constant_r2 = 0x005d;
          break;
        case 0xE2:
          constant_r2 = 0x0017;
          break;
        case 0xE3:
          constant_r2 = 0x00df;
          break;
        case 0xE4:
          constant_r2 = 0x00dd;
          break;
        case 0xE5:
          constant_r2 = 0x00b0;
          break;
        case 0xE6:
          constant_r2 = 0x002c;
          break;
        case 0xE7:
          constant_r2 = 0x006f;
          break;
        case 0xE8:
          constant_r2 = 0x00ae;
          break;
        case 0xE9:
          constant_r2 = 0x00d9;
          break;
        case 0xEA:
          constant_r2 = 0x0094;
          break;
        case 0xEB:
          constant_r2 = 0x00c8;
          break;
        case 0xEC:
          constant_r2 = 0x00f4;
          break;
        case 0xED:
          constant_r2 = 0x0088;
          break;
        case 0xEE:
          constant_r2 = 0x007a;
          break;
        case 0xEF:
          constant_r2 = 0x0093;
          break;
        case 0xF0:
          constant_r2 = 0x009e;
          break;
        case 0xF1:
          constant_r2 = 0x0012;
          break;
        case 0xF2:
          constant_r2 = 0x009f;
          break;
        case 0xF3:
          constant_r2 = 0x00d5;
          break;
        case 0xF4:
          constant_r2 = 0x0038;
          break;
        case 0xF5:
          constant_r2 = 0x0031;
          break;
        case 0xF6:
          constant_r2 = 0x003c;
          break;
        case 0xF7:
          constant_r2 = 0x002b;
          break;
        case 0xF8:
          constant_r2 = 0x00ab;
          break;
        case 0xF9:
          constant_r2 = 0x0096;
          break;
        case 0xFA:
          constant_r2 = 0x0059;
          break;
        case 0xFB:
          constant_r2 = 0x0018;
          break;
        case 0xFC:
          constant_r2 = 0x0070;
          break;
        case 0xFD:
          constant_r2 = 0x008c;
          break;
        case 0xFE:
          constant_r2 = 0x00be;
          break;
        default:
          constant_r2 = 0x00b4;
          break;
      }

      int index = 0;
      int i_xor_crc2 = constant_r2;
      // First running key: the low byte of the key minus the seed, wrapped into 0 to 255. Example:
      // low byte 0x10 and seed 0x30 give -0x20, which wraps to 0xE0.
      int i_low_byte = (encryption_key & 0xFF) - i_xor_crc2;
      if (i_low_byte < 0) {
        i_low_byte += 0x100;
      }

      // Second running key: bits 8 to 15 of the key minus the same seed, wrapped the same way.
      int i_low_byte2 = ((encryption_key & 0xFFFF) >>> 8) - i_xor_crc2;
      if (i_low_byte2 < 0) {
        i_low_byte2 += 0x100;
      }

      while (index < encryptedChars.length) {
        // Even positions use the first running key and odd positions the second, so two
        // independent byte streams interleave across the chars.
        if (index % 2 == 0) {
          encryptedChars[index] = (char)(encryptedChars[index] ^ i_low_byte);
          // The key is rotated right by 3 within 8 bits and XORed with the decoded char. Example:
          // 0xE0 rotates to 0x1C, and XORing with a decoded 0x41 gives 0x5D.
          i_low_byte = (((i_low_byte >>> 3) | (i_low_byte << 5)) ^ encryptedChars[index]) & 0xFF;
        }
        else {
          encryptedChars[index] = (char)(encryptedChars[index] ^ i_low_byte2);
          i_low_byte2 = (((i_low_byte2 >>> 3) | (i_low_byte2 << 5)) ^ encryptedChars[index]) & 0xFF;
        }
        index++;
      }

      // The decoded text is interned and cached, so repeat calls for this slot return the same
      // String instance.
      decodedStrings[constant_r] = new String(encryptedChars).intern();
    }

    return decodedStrings[constant_r];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast to T lets a checked throwable pass without a throws clause; the
    // RuntimeException return type only lets callers write throw rethrow(t), since no value is
    // ever returned.
    throw (T)thrown;
  }
}
