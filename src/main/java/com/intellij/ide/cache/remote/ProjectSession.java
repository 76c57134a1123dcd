/*
 * Ties a remote session to a pending Project and to two callbacks. It reads and calls most of its
 * own and related members through MemberLookup, which resolves a field or method from a numeric id
 * plus a 64-bit key, and every reflective call goes through invokeUnwrapped. Most methods derive
 * per-call keys by XOR-ing their incoming key with constants, and split keys into a 32-bit high
 * part, an 8-bit middle part and a 24-bit low part. After initSession starts the session,
 * finishSession computes a check result, builds account handlers from the participants, posts
 * application tasks and schedules a repeat. notifyProject and getDeferred hand the resolved
 * Project to callbacks on the application thread. release clears state and disposes collected
 * nodes before delegating to the superclass.
 */
package com.intellij.ide.cache.remote;

import com.intellij.ide.cache.ActionContext;
import com.intellij.ide.cache.ClientSession;
import com.intellij.ide.cache.ConnectionHandle;
import com.intellij.ide.browser.ReportLink;
import com.intellij.ide.license.ClientIdentity;
import com.intellij.ide.license.LicenseInfo;
import com.intellij.ide.license.Participant;
import com.intellij.ide.cache.ui.ApplicationTask;
import com.intellij.ide.browser.remote.ConnectionOptions;
import com.intellij.ide.browser.remote.DialogModel;
import com.intellij.ide.browser.remote.ErrorDialogs;
import com.intellij.ide.gdpr.ConsentOptions;
import com.intellij.license.data.LicenseTicket;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.ui.LicensingFacade;
import com.intellij.util.SmartList;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.common.util.ValuePair;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.function.Function;

import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.GlobalScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProjectSession extends BaseSession {
  /**
   * Callback taking a project and a boolean flag; notifyProject passes its error flag in the
   * second position.
   */
  private final BiConsumer<? super Project, Boolean> onFinished;
  /**
   * Callback taking a project and the LicensingFacade that getDeferred's mapping function
   * receives.
   */
  private final BiConsumer<? super Project, ? super LicensingFacade> onFacade;
  /**
   * Source of the Project; notifyProject waits on it only briefly, so the project may not be
   * available yet.
   */
  private final Future<? extends Project> projectFuture;
  private final ActionContext context;

  private final Date date;
  private final int mode;
  /**
   * Not final, because the constructor assigns it reflectively instead of directly.
   */
  @NotNull
  private File file;
  private final String name;
  private final Collection<Participant> participants;
  private final String code;
  private final String label;
  /**
   * Volatile, so a write on one thread is visible to readers on other threads without extra
   * locking.
   */
  private volatile boolean ready;

  /**
   * Built once in the static initializer from a decoded table entry followed by a reflectively
   * obtained suffix.
   */
  private static String banner;
  private final ReportLink report;
  /**
   * Table of strings produced by the static initializer; decodeString reads its entries by slot.
   */
  private static String[] encodedStrings;
  /**
   * Lazy cache the same size as encodedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static String[] decodedStrings;

  // Decodes the string table, then resolves the banner text.
  static {
    try {
      // Seed for the lookups made during class initialization; bannerKey is derived from it by
      // XOR.
      long key = 16720096812349L;
      long bannerKey = key ^ 0x6be0b915768dL;
      String[] decoded = new String[13];
      int count = 0;
      String source = "";
      int sourceLength = "".length();
      // The first chunk length is a character constant; later lengths are read from the source at
      // the running position.
      char chunkLength = '\u001a';
      int position = -1;
      outer:
      while (true) {
        // The base XOR key for the first stage; the second stage switches to 37 further down.
        int xorKey = 74;
        position++;
        String chunk = source.substring(position, position + chunkLength);
        int stage = -1;
        while (true) {
          char[] chars = chunk.toCharArray();
          int index = 0;
          do {
            int mask;
            // The mask cycles with period 7 over character positions, so index 0 and index 7 share
            // mask 11.
            switch (index % 7) {
              case 0:
                mask = 11;
                break;
              case 1:
                mask = 92;
                break;
              case 2:
                mask = 12;
                break;
              case 3:
                mask = 122;
                break;
              case 4:
                mask = 34;
                break;
              case 5:
                mask = 32;
                break;
              default:
                mask = 20;
                break;
            }
            // Each character is XOR-ed with the stage key combined with the positional mask;
            // applying the same XOR again restores the input.
            chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
            index++;
          } while (index < chars.length);
          // Interned so that equal table entries share one instance.
          String value = new String(chars).intern();
          decoded[count++] = value;
          // In the second stage, the position advances past the chunk and the next chunk length is
          // read from the character found there; once the source is exhausted, the tables are
          // published and the banner is built.
          if (stage == 0) {
            if ((position += chunkLength) < sourceLength) {
              chunkLength = source.charAt(position);
            } else {
              // Publishes the decoded chunks as the table decodeString reads from, and allocates
              // its empty cache of the same length.
              encodedStrings = decoded;
              decodedStrings = new String[13];
              // Reads a static field (target null) and calls a resolved method on it with an
              // argument list built from bannerKey.
              Object holder = MemberLookup.field(6856729946858385900L, key).get(null);
              Object[] suffixArgs = MemberLookup.args(bannerKey);
              Method suffixMethod = MemberLookup.method(6681523077637378255L, key);
              String suffix = (String) invokeUnwrapped(suffixMethod, holder, suffixArgs);
              // Needs decodedStrings to be allocated first, which the line above does before this
              // call.
              banner = decodeString(-210891630 - -17709, -210891630 - -12771, (int) key) + suffix + "";
              break outer;
            }
          } else {
            // In the first stage, another chunk starts right after the current one, using the
            // length character found there.
            if ((position += chunkLength) < sourceLength) {
              chunkLength = source.charAt(position);
              continue outer;
            }
            source = "";
            sourceLength = "".length();
            chunkLength = '\u0019';
            position = -1;
          }
          // Switches to the second stage: a new XOR key and the chunk that follows.
          xorKey = 37;
          position++;
          chunk = source.substring(position, position + chunkLength);
          stage = 0;
        }
      }
    } catch (Throwable t) {
      // Any failure during class initialization is rethrown as it is, so the class fails to load.
      throw rethrowUnchecked(t);
    }
  }

  public ProjectSession(ActionContext context,
                        Date date,
                        int mode,
                        int transactionId,
                        String processId,
                        String code,
                        byte index,
                        Collection participants,
                        int size,
                        String title,
                        @NotNull Future<? extends Project> projectFuture,
                        BiConsumer<? super Project, Boolean> onFinished,
                        BiConsumer<? super Project, ? super LicensingFacade> onFacade,
                        @NotNull File file) {
    // Packs three values into one key: transactionId in bits 32–63, the byte index in bits 24–31,
    // and the low 24 bits of size in bits 0–23. For example, 1, 2, 3 becomes 0x0000000102000003.
    // Bits of size above 24 are dropped.
    long key = (long) transactionId << 32 | (long) index << 56 >>> 32 | (long) size << 40 >>> 40;
    long superKey = key ^ 0x49e286ab1e8dL;
    // Splits superKey back into the three parts the superclass constructor takes; the middle part
    // comes out as 0–255 and the cast to byte restores its sign.
    int superHigh = (int) (superKey >>> 32);
    int superMid = (int) (superKey << 32 >>> 56);
    int superLow = (int) (superKey << 40 >>> 40);
    long nameKey = key ^ 0x774cb4d90a67L;
    long identityKey = key ^ 0x7bfde7f8ba61L;
    long reportKey = key ^ 0x662217a6f7d3L;
    // The result of this check selects branches throughout the class: null and non-null values
    // lead to different paths.
    String marker = AssetGate.check();
    super(superHigh, new SessionConnection(processId, context), (byte) superMid, superLow);
    try {
      // Sets a boolean member to true before the other fields are filled in.
      MemberLookup.field(4676513672450979642L, key).setBoolean(this, true);
      this.context = context;
      // A null date is replaced with the current time only when the marker is non-null; otherwise
      // the given value, possibly null, is kept.
      this.date = date == null && marker != null ? new Date() : date;
      this.mode = mode;
      this.name = processId;
      this.code = code;
      this.label = title;
      Object[] participantArgs = MemberLookup.args(participants);
      Method participantMethod = MemberLookup.method(4834880895120646780L, key);
      // Participants pass through a static resolved method (target null), and its returned
      // collection is stored, not the argument itself.
      Collection participantList = (Collection) invokeUnwrapped(participantMethod, null, participantArgs);
      this.participants = participantList;
      this.projectFuture = projectFuture;
      Object[] nameArgs = MemberLookup.args(nameKey);
      Method nameMethod = MemberLookup.method(4863920487959669303L, key);
      // The context's name comes from a resolved method called on the context and is used to build
      // the identity behind the report link.
      String contextName = (String) invokeUnwrapped(nameMethod, context, nameArgs);
      this.report = new ErrorDialogs(new ClientIdentity(identityKey, contextName), reportKey);
      this.onFinished = onFinished;
      this.onFacade = onFacade;
      // Assigns the file field through the lookup after the other fields have been set.
      MemberLookup.field(4676738774539630428L, key).set(this, file);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected boolean isReady(int keyHigh, byte keyMid, int keyLow) {
    try {
      return MemberLookup.field(5574454507422726784L,
              (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40).getBoolean(this);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public ReportLink getReport(long key) {
    try {
      // Uses the key as given, with no XOR, to resolve the member holding the report link.
      return (ReportLink) MemberLookup.field(-6227021547243858858L, key).get(this);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  protected ConnectionHandle createConnection(long key) {
    try {
      // The same int member is read twice: once as a number and once as its decimal string. The
      // ActionContext, a String and the File are read from this instance.
      return new SessionState(this,
              (ActionContext) MemberLookup.field(-4044109472049055618L, key).get(this),
              MemberLookup.field(-4044024489716984223L, key).getInt(this),
              String.valueOf(MemberLookup.field(-4044024489716984223L, key).getInt(this)),
              key ^ 0x48bd934b7be4L,
              (String) MemberLookup.field(-4043957827572173144L, key).get(this), this,
              (File) MemberLookup.field(-4042244179507908516L, key).get(this));
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  @NotNull
  protected DialogModel createModel(int index, @NotNull byte modality, int chunk, @Nullable ActionContext context, @NotNull ConnectionOptions options, ClientSession session, @Nullable String frame) {
    try {
      // Packs the three parameters into a key (high 32 bits, middle byte, low 24 bits), then
      // splits a derived key for ProxyTreeNode, which takes its parts in separate argument
      // positions.
      long key = (long) index << 32 | (long) modality << 56 >>> 32 | (long) chunk << 40 >>> 40;
      long modelKey = key ^ 0x725b6ee8338dL;
      int modelHigh = (int) (modelKey >>> 32);
      int modelMid = (int) (modelKey << 32 >>> 56);
      int modelLow = (int) (modelKey << 40 >>> 40);
      return new ProxyTreeNode(this, modelHigh, (String) MemberLookup.field(2029146585070009261L, key).get(this), context,
              options, (byte) modelMid, session, modelLow, frame);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  public void initSession(@NotNull long key, @NotNull ClientSession session) {
    try {
      // The derived key is split into parts, because the connection method takes them as three
      // separate arguments.
      long connectionKey = key ^ 0x28f4bd3966b5L;
      int connectionHigh = (int) (connectionKey >>> 32);
      int connectionMid = (int) (connectionKey << 32 >>> 56);
      int connectionLow = (int) (connectionKey << 40 >>> 40);
      long nodeKey = key ^ 0x20f9f8d0dd77L;
      String marker = AssetGate.check();
      // Only with a non-null marker is a connection created and wrapped in an AccountingNode.
      // finishSession later reads this same member back to get a ticket.
      if (marker != null) {
        Object[] connectionArgs = MemberLookup.args(connectionHigh, (byte) connectionMid, connectionLow);
        Method connectionMethod = MemberLookup.method(-8399079002788636538L, key);
        ConnectionHandle connection = (ConnectionHandle) invokeUnwrapped(connectionMethod, this, connectionArgs);
        AccountingNode node = new AccountingNode(this, connection, nodeKey);
        MemberLookup.field(-8395285625277527669L, key).set(this, node);
      }
      // The start call on the session is wrapped so that finishSession runs whether it succeeds or
      // throws.
      try {
        Object[] startArgs = MemberLookup.noArgs();
        Method startMethod = MemberLookup.method(-8399752457402753189L, key);
        invokeUnwrapped(startMethod, session, startArgs);
      } catch (Throwable failure) {
        // On failure the key check is key >= 0, and on success it is key > 0. So a key of exactly
        // 0 counts as valid only on the failure path. The original failure is rethrown afterwards.
        finishSession(key, marker, key >= 0L);
        throw failure;
      }
      finishSession(key, marker, key > 0L);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Runs after the session start call, whether that call succeeded or failed.
  private void finishSession(long key, String marker, boolean validKey) throws Throwable {
    // Each later step gets its own key derived from the method key by XOR; three of these are
    // split into three parts for methods that take separate arguments.
    long resultKey = key ^ 0x5d92120326ecL;
    long handlersKey = key ^ 0x6a26bf9aaf12L;
    long ticketKey = key ^ 0x48f7e95efedL;
    int ticketHigh = (int) (ticketKey >>> 32);
    int ticketMid = (int) (ticketKey << 32 >>> 56);
    int ticketLow = (int) (ticketKey << 40 >>> 40);
    long recordKey = key ^ 0x3d6dde7659f5L;
    long flagKey = key ^ 0xdca905d38eeL;
    int flagHigh = (int) (flagKey >>> 32);
    int flagMid = (int) (flagKey << 32 >>> 56);
    int flagLow = (int) (flagKey << 40 >>> 40);
    long stateKey = key ^ 0x1b85f916d57eL;
    long taskKey = key ^ 0x7e44b075c335L;
    long delayKey = key ^ 0x3cfdc61a526cL;
    long scheduleKey = key ^ 0x55c73c70970bL;

    // The handlers source is an Iterable, so the participant mapping is run again each time an
    // iterator is requested, not computed once here.
    Object[] resultArgs = MemberLookup.args(resultKey, (Iterable<Object>) () -> {
      try {
        long participantsKey = 71750314015895L;
        Object participantSource = MemberLookup.field(-4715882577223802273L, participantsKey).get(this);
        Object[] itemsArgs = MemberLookup.noArgs();
        Method itemsMethod = MemberLookup.method(-4772255231470928421L, participantsKey);
        Object items = invokeUnwrapped(itemsMethod, participantSource, itemsArgs);
        // Each participant becomes an AccountHandler, together with a LicenseInfo built from the
        // participant, a String member and the File member of this session.
        Object[] mappedArgs = MemberLookup.args(items, (Function<Participant, AccountHandler>) participant -> {
          try {
            long handlerKey = 79964941190773L;
            return new AccountHandler(this, participant, handlerKey ^ 0x43fb3d5c577bL,
                    new LicenseInfo(handlerKey ^ 0x5ebb1316f4dfL, participant,
                            (String) MemberLookup.field(317984903966864673L, handlerKey).get(this),
                            (File) MemberLookup.field(319293813641032661L, handlerKey).get(this)));
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        });
        Method mappedMethod = MemberLookup.method(-4806949154312996806L, participantsKey);
        // A static resolved method (target null) takes the items and the mapping function and
        // returns the iterator that callers receive.
        return (Iterator) invokeUnwrapped(mappedMethod, null, mappedArgs);
      } catch (Throwable t) {
        throw rethrowUnchecked(t);
      }
    });
    Method resultMethod = MemberLookup.method(-8400119281926941786L, key);
    CheckResult result = (CheckResult) invokeUnwrapped(resultMethod, this, resultArgs);
    // Handlers are computed from this session with the arguments true and null; the collection is
    // used for the immediate check and for the review task.
    Object[] handlersArgs = MemberLookup.args(true, null, handlersKey);
    Method handlersMethod = MemberLookup.method(-8399540514792231520L, key);
    Collection handlers = (Collection) invokeUnwrapped(handlersMethod, this, handlersArgs);
    // Sets a boolean member to true once the result and handlers exist, before the ticket is read.
    MemberLookup.field(-8399698519530436786L, key).setBoolean(this, true);
    Object node = MemberLookup.field(-8395285625277527669L, key).get(this);
    Object[] ticketArgs = MemberLookup.args(ticketHigh, (byte) ticketMid, ticketLow);
    Method ticketMethod = MemberLookup.method(-8395376669716894331L, key);
    // The ticket comes from the node stored by initSession, read back through the same member id
    // and key.
    LicenseTicket ticket = (LicenseTicket) invokeUnwrapped(ticketMethod, node, ticketArgs);

    Object outcome = result;
    if (validKey) {
      // A record is written only when the marker is non-null, the result is the very instance held
      // in a static member (compared by reference), and a ticket exists.
      if (marker != null && outcome == (CheckResult) MemberLookup.field(-8400133814073504564L, key).get(null)
              && ticket != null) {
        Object recorder = MemberLookup.field(-8399628860998197170L, key).get(this);
        Object currentNode = MemberLookup.field(-8395285625277527669L, key).get(this);
        Object[] nodeIdArgs = MemberLookup.noArgs();
        Method nodeIdMethod = MemberLookup.method(-8398535101022918251L, key);
        Object nodeId = invokeUnwrapped(nodeIdMethod, currentNode, nodeIdArgs);
        // The record holds the node's identifier, the ticket and the current time.
        Object[] recordArgs = MemberLookup.args(nodeId, ticket, new Date(), recordKey);
        Method recordMethod = MemberLookup.method(-8395215751154970438L, key);
        invokeUnwrapped(recordMethod, recorder, recordArgs);
      }
      Object[] flagArgs = MemberLookup.args(flagHigh, (byte) flagMid, flagLow);
      Method flagMethod = MemberLookup.method(-8398608924395869884L, key);
      // On the valid-key path, the outcome is replaced by the boolean that a method on the result
      // returns.
      outcome = invokeUnwrapped(flagMethod, outcome, flagArgs);
    }
    boolean immediate = (Boolean) outcome;
    // With a non-null marker, immediate handling also requires a check on the handlers collection
    // to pass.
    if (marker != null && immediate) {
      Object[] handlersCheckArgs = MemberLookup.noArgs();
      Method handlersCheckMethod = MemberLookup.method(-8395503302262251106L, key);
      immediate = (Boolean) invokeUnwrapped(handlersCheckMethod, handlers, handlersCheckArgs);
    }
    if (immediate) {
      // Applies a state taken from a static member before the task is posted.
      Object[] stateArgs = MemberLookup.args(MemberLookup.field(-8397586382119235387L, key).get(null), stateKey);
      Method stateMethod = MemberLookup.method(-8400794040625220612L, key);
      invokeUnwrapped(stateMethod, this, stateArgs);
      Object[] feedbackTaskArgs = MemberLookup.args(taskKey, MemberLookup.field(-8600962026790330569L, key).get(this),
              (ApplicationTask) application -> {
        try {
          long feedbackKey = 79856836409555L;
          long enabledKey = feedbackKey ^ 0x37a80c551474L;
          long sourceKey = feedbackKey ^ 0x9fd7b7cea4eL;
          long allowedKey = feedbackKey ^ 0x19e20a514223L;
          long doneKey = feedbackKey ^ 0x664f770a4eddL;
          String feedbackMarker = AssetGate.check();
          try {
            if (feedbackMarker != null) {
              Object[] enabledArgs = MemberLookup.args(enabledKey);
              Method enabledMethod = MemberLookup.method(-480931689359346149L, feedbackKey);
              boolean enabled = (Boolean) invokeUnwrapped(enabledMethod, this, enabledArgs);
              if (enabled && feedbackMarker != null) {
                Object[] sourceArgs = MemberLookup.args(sourceKey);
                Method sourceMethod = MemberLookup.method(-496592060725410426L, feedbackKey);
                Object feedbackSource = invokeUnwrapped(sourceMethod, this, sourceArgs);
                Object[] allowedArgs = MemberLookup.args(allowedKey);
                Method allowedMethod = MemberLookup.method(-496598013602101716L, feedbackKey);
                boolean allowed = (Boolean) invokeUnwrapped(allowedMethod, feedbackSource, allowedArgs);
                // getConsents returns a pair; its second element is the boolean deciding whether
                // feedback consent is granted.
                if (allowed && (Boolean) ConsentOptions.getInstance()
                        .getConsents(ConsentOptions.condEAPFeedbackConsent())
                        .getSecond()) {
                  // The notification runs later on the application in the non-modal state and
                  // passes true with its key.
                  Object[] laterArgs = MemberLookup.args((Runnable) () -> {
                    try {
                      long notifyKey = 80134546165534L;
                      Object[] notifyArgs = MemberLookup.args(notifyKey ^ 0x75d23593358cL, true);
                      Method notifyMethod = MemberLookup.method(-8154029353077250159L, notifyKey);
                      invokeUnwrapped(notifyMethod, this, notifyArgs);
                    } catch (Throwable t) {
                      throw rethrowUnchecked(t);
                    }
                  }, ModalityState.nonModal());
                  Method laterMethod = MemberLookup.method(-503195876417181040L, feedbackKey);
                  invokeUnwrapped(laterMethod, application, laterArgs);
                }
              }
            }
          } finally {
            // In a finally block, so this completion call runs even when a check above throws or
            // returns early.
            Object[] doneArgs = MemberLookup.args(doneKey);
            Method doneMethod = MemberLookup.method(-375343317768839738L, feedbackKey);
            invokeUnwrapped(doneMethod, this, doneArgs);
          }
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method feedbackTaskMethod = MemberLookup.method(-8601116438781686145L, key);
      // The task is handed to a static method (target null) with a task key and a member of this
      // session.
      invokeUnwrapped(feedbackTaskMethod, null, feedbackTaskArgs);
      // With a marker present, immediate handling ends here; without one, control falls through to
      // the scheduling below as well.
      if (marker != null) {
        return;
      }
    }

    Object scheduler = MemberLookup.field(-8399628860998197170L, key).get(this);
    Object[] delayArgs = MemberLookup.args(delayKey);
    Method delayMethod = MemberLookup.method(-8399356287067406700L, key);
    // The delay comes from a static method and is clamped below. For example, 1000 becomes 5000
    // and 2000000 becomes 900000, while 60000 is kept.
    long delay = (Long) invokeUnwrapped(delayMethod, null, delayArgs);
    Object[] scheduleArgs = MemberLookup.args(Math.min(Math.max(5000L, delay), 900000L), this, scheduleKey);
    Method scheduleMethod = MemberLookup.method(-8428518119181356082L, key);
    // The scheduler is read from the same member as the recorder above, and this session is passed
    // so it can be called again.
    invokeUnwrapped(scheduleMethod, scheduler, scheduleArgs);
    Object[] reviewTaskArgs = MemberLookup.args(taskKey, MemberLookup.field(-8600962026790330569L, key).get(this),
            (ApplicationTask) application -> {
      try {
        long reviewKey = 72876397169681L;
        long blockKey = reviewKey ^ 0x1a6dbc5f673bL;
        long refreshCheckKey = reviewKey ^ 0x7488b809f950L;
        long refreshKey = reviewKey ^ 0x28052ca953d5L;
        long activeKey = reviewKey ^ 0x3e4a45e2be45L;
        int activeHigh = (int) (activeKey >>> 32);
        int activeMid = (int) (activeKey << 32 >>> 56);
        int activeLow = (int) (activeKey << 40 >>> 40);
        long verifyKey = reviewKey ^ 0x880e4bfe566L;
        long handlerTicketKey = reviewKey ^ 0x370fab2a6946L;
        int handlerTicketHigh = (int) (handlerTicketKey >>> 32);
        int handlerTicketMid = (int) (handlerTicketKey << 32 >>> 56);
        int handlerTicketLow = (int) (handlerTicketKey << 40 >>> 40);
        long contextKey = reviewKey ^ 0x4855235a3411L;
        long warnKey = reviewKey ^ 0x3d4ec9cce0b6L;
        long messageKey = reviewKey ^ 0x619ac7c64a29L;
        long showKey = reviewKey ^ 0x855c842332eL;
        String reviewMarker = AssetGate.check();

        // Compares the result by reference against a static member; on a match only the blocking
        // call runs.
        if (reviewMarker != null && result == (CheckResult) MemberLookup.field(999764023671199843L, reviewKey).get(null)) {
          Object[] blockArgs = MemberLookup.args(blockKey, application);
          Method blockMethod = MemberLookup.method(991221213479541767L, reviewKey);
          invokeUnwrapped(blockMethod, this, blockArgs);
          return;
        }

        // Defaults to true, so without a marker the refresh call always runs and control then
        // continues to the dialog.
        boolean refresh = true;
        if (reviewMarker != null) {
          Object[] refreshCheckArgs = MemberLookup.args(result, handlers, refreshCheckKey);
          Method refreshCheckMethod = MemberLookup.method(990866596745543220L, reviewKey);
          refresh = (Boolean) invokeUnwrapped(refreshCheckMethod, this, refreshCheckArgs);
        }
        if (refresh) {
          Object[] refreshArgs = MemberLookup.args(MemberLookup.field(999504642886833774L, reviewKey).get(null), refreshKey);
          Method refreshMethod = MemberLookup.method(991163366203405655L, reviewKey);
          invokeUnwrapped(refreshMethod, this, refreshArgs);
          if (reviewMarker != null) {
            return;
          }
        }

        ActionContext found = null;
        Object[] activeArgs = MemberLookup.args(activeHigh, (byte) activeMid, activeLow);
        Method activeMethod = MemberLookup.method(997853181415976943L, reviewKey);
        // Scanning depends on a flag from the result; when the ticket is a CheckedTicket and the
        // marker is set, the ticket's own verification decides instead.
        boolean scan = (Boolean) invokeUnwrapped(activeMethod, result, activeArgs);
        if (reviewMarker != null && scan && ticket instanceof CheckedTicket) {
          CheckedTicket checked = (CheckedTicket) ticket;
          Object[] verifyArgs = MemberLookup.args(verifyKey);
          Method verifyMethod = MemberLookup.method(999245729716854031L, reviewKey);
          scan = (Boolean) invokeUnwrapped(verifyMethod, checked, verifyArgs);
        }
        if (scan) {
          Object[] iteratorArgs = MemberLookup.noArgs();
          Method iteratorMethod = MemberLookup.method(955757220016049501L, reviewKey);
          // Iteration goes through resolved hasNext/next-style calls on the handlers collection's
          // iterator, not an enhanced for loop.
          Iterator iterator = (Iterator) invokeUnwrapped(iteratorMethod, handlers, iteratorArgs);
          while (true) {
            Object[] hasNextArgs = MemberLookup.noArgs();
            Method hasNextMethod = MemberLookup.method(955747147735087132L, reviewKey);
            boolean hasNext = (Boolean) invokeUnwrapped(hasNextMethod, iterator, hasNextArgs);
            if (!hasNext) {
              break;
            }
            Object[] nextArgs = MemberLookup.noArgs();
            Method nextMethod = MemberLookup.method(955670644203383107L, reviewKey);
            AccountHandler handler = (AccountHandler) invokeUnwrapped(nextMethod, iterator, nextArgs);
            if (reviewMarker == null) {
              return;
            }
            Object[] handlerTicketArgs = MemberLookup.args(handlerTicketHigh, (byte) handlerTicketMid, handlerTicketLow);
            Method handlerTicketMethod = MemberLookup.method(997145886470679342L, reviewKey);
            LicenseTicket handlerTicket = (LicenseTicket) invokeUnwrapped(handlerTicketMethod, handler, handlerTicketArgs);
            // Handlers that already have a ticket are skipped; the loop stops at the first one
            // without a ticket.
            if (handlerTicket != null) {
              continue;
            }
            Object[] contextArgs = MemberLookup.args(contextKey);
            Method contextMethod = MemberLookup.method(999408760813003483L, reviewKey);
            // found stays null when no handler qualifies or scanning is off, and the show call
            // receives null.
            found = (ActionContext) invokeUnwrapped(contextMethod, handler, contextArgs);
            break;
          }
        }

        Object[] warnActiveArgs = MemberLookup.args(activeHigh, (byte) activeMid, activeLow);
        Method warnActiveMethod = MemberLookup.method(997853181415976943L, reviewKey);
        // Calls the same result flag as the scan check. With a marker, a true flag means no
        // warning; a false flag lets a method on this session decide.
        boolean warn = (Boolean) invokeUnwrapped(warnActiveMethod, result, warnActiveArgs);
        if (reviewMarker != null) {
          if (warn) {
            warn = false;
          } else {
            Object[] warnArgs = MemberLookup.args(warnKey);
            Method warnMethod = MemberLookup.method(977678918793822937L, reviewKey);
            warn = (Boolean) invokeUnwrapped(warnMethod, this, warnArgs);
          }
        }
        ValuePair message = null;
        if (warn) {
          // The message text comes from a static method given a decoded table entry and an empty
          // argument array; the pair's first element is null.
          Object[] messageArgs = MemberLookup.args(messageKey,
                  decodeString(-607902660 - 9130, -607902660 - -12937, (int) reviewKey),
                  new Object[]{});
          Method messageMethod = MemberLookup.method(957087961368468186L, reviewKey);
          String text = (String) invokeUnwrapped(messageMethod, null, messageArgs);
          message = new ValuePair<>(null, text);
        }
        // found and message may each be null; the show method receives both together with the
        // application.
        Object[] showArgs = MemberLookup.args(application, showKey, found, message);
        Method showMethod = MemberLookup.method(1014603995822056814L, reviewKey);
        invokeUnwrapped(showMethod, this, showArgs);
      } catch (Throwable t) {
        throw rethrowUnchecked(t);
      }
    });
    Method reviewTaskMethod = MemberLookup.method(-8601116438781686145L, key);
    invokeUnwrapped(reviewTaskMethod, null, reviewTaskArgs);
  }

  @Override
  protected final void updateReady(long key) {
    try {
      // Passes false with a derived key; activate below passes true to its own resolved method.
      Object[] args = MemberLookup.args(key ^ 0x4121a53723ffL, false);
      Method method = MemberLookup.method(805312816612850920L, key);
      invokeUnwrapped(method, this, args);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected final void activate(int keyHigh, byte keyMid, int keyLow) {
    try {
      // Repacks the three parts with the constructor's bit layout before deriving the argument
      // key.
      long key = (long) keyHigh << 32 | (long) keyMid << 56 >>> 32 | (long) keyLow << 40 >>> 40;
      Object[] args = MemberLookup.args(key ^ 0x6014f1733438L, true);
      Method method = MemberLookup.method(2083524542206257967L, key);
      invokeUnwrapped(method, this, args);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  private void notifyProject(long key, boolean error) {
    String marker = AssetGate.check();
    try {
      Object future = MemberLookup.field(2942627850712874818L, key).get(this);
      // Waits on the future for at most 10 milliseconds; a timeout or other failure ends up in the
      // catch block that swallows everything.
      Object[] waitArgs = MemberLookup.args(10L, TimeUnit.MILLISECONDS);
      Method waitMethod = MemberLookup.method(3118843515601982989L, key);
      Project project = (Project) invokeUnwrapped(waitMethod, future, waitArgs);
      if (marker != null && project == null) {
        return;
      }
      if (!project.isDisposed()) {
        Application application = ApplicationManager.getApplication();
        // A negative key returns without scheduling anything, after the project was already
        // fetched.
        if (key < 0L) {
          return;
        }
        if (marker != null && application == null) {
          return;
        }
        Object[] laterArgs = MemberLookup.args((Runnable) () -> {
          try {
            long notifyKey = 93260964311142L;
            // Checks disposal again inside the runnable, because the project can be disposed
            // between scheduling and execution.
            if (!project.isDisposed()) {
              Object callback = MemberLookup.field(3638288092341007108L, notifyKey).get(this);
              // The callback receives the project and the error flag boxed as a Boolean.
              Object[] callbackArgs = MemberLookup.args(project, Boolean.valueOf(error));
              Method callbackMethod = MemberLookup.method(3595984290695175062L, notifyKey);
              invokeUnwrapped(callbackMethod, callback, callbackArgs);
            }
          } catch (Throwable t) {
            throw rethrowUnchecked(t);
          }
        }, ModalityState.nonModal());
        Method laterMethod = MemberLookup.method(3105264421160663180L, key);
        invokeUnwrapped(laterMethod, application, laterArgs);
      }
    } catch (Throwable ignored) {
    }
  }

  @Override
  @NotNull
  public Deferred getDeferred(long key) {
    try {
      long superKey = key ^ 0L;
      long mapKey = key ^ 0x5e1ed4d5018cL;
      String marker = AssetGate.check();
      // Starts from the superclass's deferred; with the key XOR-ed by 0 it gets the same key.
      Deferred deferred = super.getDeferred(superKey);
      Object owner = MemberLookup.field(-5469795804654476413L, key).get(this);
      Object[] firstArgs = MemberLookup.noArgs();
      Method firstMethod = MemberLookup.method(-5206666428756395497L, key);
      // With a marker, both checks on the owner member must report no change before the original
      // deferred is returned unchanged.
      boolean unchanged = (Boolean) invokeUnwrapped(firstMethod, owner, firstArgs);
      if (marker != null) {
        if (!unchanged) {
          return deferred;
        }
        Object currentOwner = MemberLookup.field(-5469795804654476413L, key).get(this);
        Object[] secondArgs = MemberLookup.noArgs();
        Method secondMethod = MemberLookup.method(-5470244051244594550L, key);
        unchanged = (Boolean) invokeUnwrapped(secondMethod, currentOwner, secondArgs);
      }
      if (unchanged) {
        return deferred;
      }
      // Otherwise the deferred is mapped in the global coroutine scope; the mapping function
      // returns its input value unchanged in every case.
      Object[] mapArgs = MemberLookup.args(GlobalScope.INSTANCE, deferred, mapKey, (Function<Object, Object>) value -> {
        try {
          long facadeKey = 100573803951080L;
          String facadeMarker = AssetGate.check();
          if (facadeMarker == null) {
            return value;
          }
          // Only a LicensingFacade value triggers the listener dispatch; any other value passes
          // through without side effects.
          if (value instanceof LicensingFacade) {
            try {
              Object futureHolder = MemberLookup.field(-5624692310912932251L, facadeKey).get(this);
              Object[] projectArgs = MemberLookup.noArgs();
              Method projectMethod = MemberLookup.method(-5624458325477924281L, facadeKey);
              Project project = (Project) invokeUnwrapped(projectMethod, futureHolder, projectArgs);
              Application application = ApplicationManager.getApplication();
              Object[] runArgs = MemberLookup.args((Runnable) () -> {
                try {
                  long listenerKey = 27711671469094L;
                  Object listener = MemberLookup.field(-8773755630590503961L, listenerKey).get(this);
                  Object[] listenerArgs = MemberLookup.args(project, (LicensingFacade) value);
                  Method listenerMethod = MemberLookup.method(-8815852007002279978L, listenerKey);
                  invokeUnwrapped(listenerMethod, listener, listenerArgs);
                } catch (Throwable t) {
                  throw rethrowUnchecked(t);
                }
              }, ModalityState.any());
              Method runMethod = MemberLookup.method(-5602660603518770773L, facadeKey);
              invokeUnwrapped(runMethod, application, runArgs);
            } catch (Throwable ignored) {
            }
          }
          return value;
        } catch (Throwable t) {
          throw rethrowUnchecked(t);
        }
      });
      Method mapMethod = MemberLookup.method(-5471309043611593501L, key);
      return (Deferred) invokeUnwrapped(mapMethod, null, mapArgs);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  @Override
  protected void release(long key) {
    try {
      long clearKey = key ^ 0x1a31cbfaee78L;
      long disposeKey = key ^ 0x5d55eac78477L;
      long superKey = key ^ 0L;
      String marker = AssetGate.check();
      try {
        // Resets a boolean member to false and clears a holder with a null argument before
        // collecting nodes to dispose.
        MemberLookup.field(6403587348917104386L, key).setBoolean(this, false);
        Object holder = MemberLookup.field(6563370129885442035L, key).get(this);
        Object[] clearArgs = MemberLookup.args(null, clearKey);
        Method clearMethod = MemberLookup.method(6565610846473000411L, key);
        invokeUnwrapped(clearMethod, holder, clearArgs);
        SmartList list = new SmartList();
        AccountingNode node = (AccountingNode) MemberLookup.field(6558297473538071029L, key).get(this);
        if (marker == null) {
          return;
        }
        // Nodes and entries are added to the list only for a positive key; otherwise an empty list
        // is passed to the dispose call.
        if (key > 0L) {
          if (node != null) {
            Object[] nodeArgs = MemberLookup.args(node);
            Method nodeMethod = MemberLookup.method(6602402490852630756L, key);
            invokeUnwrapped(nodeMethod, list, nodeArgs);
          }
          Object[] entriesArgs = MemberLookup.args(MemberLookup.field(6563934391495899850L, key).get(this));
          Method entriesMethod = MemberLookup.method(6403669492903482216L, key);
          invokeUnwrapped(entriesMethod, list, entriesArgs);
        }
        Object[] disposeArgs = MemberLookup.args(disposeKey, list);
        Method disposeMethod = MemberLookup.method(6574768029297460299L, key);
        // Disposal goes through a static method (target null) that takes the collected list.
        invokeUnwrapped(disposeMethod, null, disposeArgs);
      } catch (Throwable failure) {
        // On failure, the superclass release still runs before the original exception is rethrown.
        super.release(superKey);
        throw failure;
      }
      super.release(superKey);
    } catch (Throwable t) {
      throw rethrowUnchecked(t);
    }
  }

  // Invokes reflectively and rethrows the invoked method's own exception.
  private static Object invokeUnwrapped(Method method, Object target, Object[] args) throws Throwable {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping means callers' catch blocks, and rethrowUnchecked, see the exception the
      // invoked method threw rather than the reflection wrapper.
      throw e.getTargetException();
    }
  }

  /**
   * Decodes one table entry on first request and caches it, so later calls with the same slot
   * return the cached string without decoding again.
   */
  private static String decodeString(int id, int mask, int seed) {
    // The slot is the low 16 bits of id XOR seed XOR 0xc83, so different id and seed pairs can map
    // to the same slot.
    int slot = (id ^ seed ^ 0xc83) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int[] shifts = new int[]{234, 103, 206, 156, 80, 66, 48, 24, 229, 119,
              93, 0, 71, 215, 146, 42, 224, 222, 2, 72,
              245, 183, 164, 204, 79, 158, 166, 193, 13, 195,
              6, 122, 55, 182, 49, 202, 197, 208, 69, 181,
              225, 120, 3, 116, 90, 29, 241, 73, 81, 38,
              171, 16, 10, 243, 18, 51, 254, 138, 143, 196,
              30, 117, 230, 211, 232, 190, 9, 251, 61, 227,
              132, 218, 133, 124, 139, 82, 163, 27, 141, 170,
              154, 53, 5, 46, 101, 87, 175, 109, 240, 192,
              189, 110, 203, 187, 1, 41, 75, 152, 159, 17,
              96, 70, 57, 64, 242, 114, 194, 33, 128, 58,
              173, 95, 237, 76, 77, 106, 50, 121, 34, 86,
              161, 7, 147, 219, 23, 98, 198, 44, 248, 26,
              177, 12, 199, 226, 131, 20, 188, 54, 201, 148,
              130, 104, 169, 135, 155, 214, 168, 115, 83, 185,
              74, 255, 207, 36, 217, 67, 32, 252, 235, 89,
              8, 200, 43, 151, 236, 231, 144, 88, 25, 213,
              247, 47, 31, 52, 149, 246, 165, 125, 19, 174,
              94, 105, 129, 108, 223, 167, 14, 39, 179, 220,
              84, 21, 97, 107, 153, 4, 145, 59, 210, 118,
              60, 228, 100, 22, 212, 150, 111, 250, 238, 123,
              209, 45, 184, 40, 63, 134, 78, 91, 244, 172,
              92, 142, 102, 233, 157, 140, 249, 65, 112, 160,
              162, 35, 186, 56, 113, 15, 85, 191, 37, 68,
              205, 216, 99, 178, 62, 11, 180, 221, 127, 239,
              126, 136, 137, 253, 28, 176};
      // The shift comes from the table, indexed by the low byte of the entry's first character.
      int shift = shifts[chars[0] & 0xff];
      int mixed = mask ^ seed;
      // The even and odd keys are the low and high bytes of mask XOR seed, each minus the shift
      // and wrapped into 0–255. For example, a low byte of 16 with a shift of 20 gives -4, which
      // becomes 252.
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate key streams. After each character, its key is rotated
      // right by 3 within 8 bits (1 becomes 32) and XOR-ed with the decoded character, so each
      // output depends on the ones before it.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  /**
   * T is inferred as RuntimeException at call sites, so checked throwables pass through
   * undeclared. The return type exists only so that callers can write throw and satisfy flow
   * analysis.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
    throw (T) th;
  }
}
