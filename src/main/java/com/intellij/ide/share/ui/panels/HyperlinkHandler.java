/*
 * Builds a form panel with a labelled 30-column text field, five button fields, two component rows
 * and a themed separator, laid out with GroupLayout and wrapped in a LoadingDecorator with a 300
 * ms start delay. Most steps get a Method or accessor from g using a key pair and invoke it
 * reflectively, unwrapping InvocationTargetException so the callee's own exception surfaces, and
 * rethrow passes any Throwable on unchecked. The constructor registers listeners on the text
 * field, two buttons and the ComponentContext; their callbacks store booleans and then call
 * refresh methods. beginRequest, updateLoading and updateButtons turn those booleans into a
 * started or stopped loading indicator and enabled or disabled controls. Keys are derived by XOR
 * with constants and sometimes split into a high int, a middle byte and a low 24-bit int, which
 * setInputText joins back; keys for display text come from a 16-entry table that decodeString
 * decodes lazily.
 */
package com.intellij.ide.share.ui.panels;

import com.intellij.ide.share.FlowMarker;
import com.intellij.ide.browser.remote.CallResult;
import com.intellij.ide.browser.remote.ConnectionState;
import com.intellij.ide.share.ui.model.ClientInfo;
import com.intellij.ide.codewithme.ComponentContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;
import com.jetbrains.codeWithMe.model.g;

import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the controls in final fields that are each assigned once in the constructor, plus mutable
 * boolean flags that the update methods read to decide what is enabled and whether loading is
 * shown.
 */
class HyperlinkHandler extends BasePanel<ComponentContext>
{
    @NotNull
    private final JButton connectButton;
    /**
     * May hold null because its factory result is stored unchecked, so anything that touches this
     * button must test for null first, as updateButtons does for its optional button before
     * enabling it.
     */
    @Nullable
    private final JButton cancelButton;
    @NotNull
    private final JButton pasteButton;
    @NotNull
    private final JButton copyButton;
    @NotNull
    private final JBTextField inputField;
    @NotNull
    private final JButton saveButton;
    /**
     * Wraps the inner form panel; its component is the only child added to this panel, so showing
     * or hiding the loading overlay covers the whole form.
     */
    @NotNull
    private final LoadingDecorator loadingDecorator;

    /**
     * Created by the field initializer, which Java runs right after the super call and before the
     * constructor body, so it already exists when the listeners below are registered.
     */
    @NotNull
    private final ConnectionState state = new ConnectionState();

    /**
     * The boolean fields below are not read or written by name anywhere in this class; every flag
     * access goes through reflective accessors, so renaming or reordering them must stay
     * consistent with those lookups.
     */
    private boolean connecting;

    private boolean hasError;

    private boolean fieldEnabled;
    private boolean pasteEnabled;
    private boolean copyEnabled;


    /**
     * Like the other flags, defaults to false, so before any listener fires every condition built
     * from these booleans starts out false.
     */
    private boolean busy;


    private boolean ready;

    /**
     * Order matters throughout this constructor: each final field is assigned before an accessor
     * reads it back from this, and all controls exist before the layout groups and listeners refer
     * to them. Any exception from a reflective step ends construction through the outer catch.
     */
    HyperlinkHandler(@NotNull CallResult info, @NotNull ComponentContext context, @NotNull Disposable parentDisposable, long key) {
        // Every derived key is the caller's key XORed with its own constant, so one key yields a
        // distinct value per step; for example a key of 1 gives panelKey 0x1206bb7e3975, and
        // XORing the same constant again restores 1.
        super(key ^ 0x664c7c948b91L, context);
        long panelKey = key ^ 0x1206bb7e3974L;
        long messageKey = key ^ 0x4ac10fe66d3dL;
        long fieldSetupKey = key ^ 0x74a08365d1bL;
        long connectButtonKey = key ^ 0x7284bf1635e5L;
        // Splits the key into the top 32 bits, the byte in bits 24 to 31, and the low 24 bits; for
        // 0x123456789ABC this gives high 0x1234, middle 0x56 and low 0x789ABC, the form
        // setInputText reassembles.
        int connectButtonKeyHigh = (int) (connectButtonKey >>> 32);
        int connectButtonKeyMiddle = (int) (connectButtonKey << 32 >>> 56);
        int connectButtonKeyLow = (int) (connectButtonKey << 40 >>> 40);
        long cancelButtonKey = key ^ 0x1afe5b33e97fL;
        long textButtonKey = key ^ 0x6dbb2f1ab8faL;
        long saveButtonKey = key ^ 0x219f7c4c56c8L;
        long rowKey = key ^ 0x406d4d05d075L;
        int rowKeyHigh = (int) (rowKey >>> 32);
        int rowKeyMiddle = (int) (rowKey << 32 >>> 56);
        int rowKeyLow = (int) (rowKey << 40 >>> 40);
        long fieldKey = key ^ 0x5864683694c2L;
        int fieldKeyHigh = (int) (fieldKey >>> 32);
        int fieldKeyMiddle = (int) (fieldKey << 32 >>> 56);
        int fieldKeyLow = (int) (fieldKey << 40 >>> 40);
        long clientListenerKey = key ^ 0xd590ffa4b19L;
        int clientListenerKeyHigh = (int) (clientListenerKey >>> 32);
        int clientListenerKeyMiddle = (int) (clientListenerKey << 32 >>> 56);
        int clientListenerKeyLow = (int) (clientListenerKey << 40 >>> 40);
        long pairListenerKey = key ^ 0x7b3ba485362eL;
        // Read once here; it only decides whether the FlowMarker step at the end of the
        // constructor runs.
        String flag = BasePanel.flowToken();
        try {
            // The form panel is built by a static factory, so invoke gets a null receiver; the
            // GridBagLayout passed in is replaced by a GroupLayout a few steps later.
            Object[] panelArgs = g.a(new GridBagLayout(), panelKey);
            Method panelFactory = g.d(2992510845108976261L, key);
            JBPanel panel;
            try {
                panel = (JBPanel) panelFactory.invoke(null, panelArgs);
            } catch (InvocationTargetException e) {
                // Unwrapping InvocationTargetException throws the factory's own exception instead
                // of the reflective wrapper; the outer catch then hands it to rethrow, and every
                // reflective call in this file repeats the pattern.
                throw e.getTargetException();
            }
            // A 1 by 1 GridLayout makes the single child added below fill this panel completely at
            // any size.
            setLayout(new GridLayout(1,1));

            // The decorator needs parentDisposable so its resources are released with the parent,
            // and 300 delays the loading overlay so short operations do not flash it.
            loadingDecorator = new LoadingDecorator(panel, parentDisposable, 300);
            // Reading the decorator back through an accessor only works because the field was
            // assigned on the previous line; swapping these two lines would read an unassigned
            // field.
            LoadingDecorator decorator = (LoadingDecorator) g.c(2940347899681692891L, key).get(this);
            // Each display text is produced in two steps: decodeString yields a key from the
            // table, and a static method turns that key plus messageKey and an empty argument
            // array into the final string.
            Object[] loadingTextArgs = g.a(messageKey, decodeString(333704220 + 29939, -333704220 - 13828, (int) key),
                    new Object[0]);
            Method loadingTextMethod = g.d(3052430327496293838L, key);
            String loadingText;
            try {
                loadingText = (String) loadingTextMethod.invoke(null, loadingTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Sets the text the decorator shows while loading; it must be set before loading can
            // start so the first overlay already carries it.
            decorator.setLoadingText(loadingText);
            // Adds the decorator's component rather than the raw panel, so the form is always
            // shown inside the loading wrapper.
            add(((LoadingDecorator) g.c(2940347899681692891L, key).get(this)).getComponent());

            // The GroupLayout replaces the panel's earlier layout; GroupLayout requires that the
            // host passed to its constructor is the container it lays out, hence the same panel
            // both times.
            GroupLayout layout = new GroupLayout(panel);
            panel.setLayout(layout);

            // Both groups are attached empty and filled later; GroupLayout keeps references to
            // them, so adding components after setHorizontalGroup and setVerticalGroup still takes
            // effect.
            GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
            GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();

            layout.setHorizontalGroup(horizontalGroup);
            layout.setVerticalGroup(verticalGroup);

            Object[] labelTextArgs = g.a(messageKey, decodeString(333704220 + 29938, 333704220 + 26172, (int) key),
                    new Object[0]);
            Method labelTextMethod = g.d(3052430327496293838L, key);
            String labelText;
            try {
                labelText = (String) labelTextMethod.invoke(null, labelTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The label text is resolved the same way as the loading text, with only the decoded
            // key differing.
            JLabel inputLabel = new JLabel(labelText);
            // The 30 columns set the field's preferred width, which drives the width of the
            // leading column in the horizontal group.
            inputField = new JBTextField(30);
            // The setup method receives the text field read back through an accessor, so it must
            // run after the field is assigned on the line above.
            Object[] fieldSetupArgs = g.a(fieldSetupKey, g.c(2940537339490543689L, key).get(this));
            Method fieldSetupMethod = g.d(2991323734724387047L, key);
            try {
                fieldSetupMethod.invoke(null, fieldSetupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // StatusText is the placeholder shown while the field is empty; the text set below
            // appears only until the user types.
            StatusText emptyText = ((JBTextField) g.c(2940537339490543689L, key).get(this)).getEmptyText();
            Object[] emptyTextArgs = g.a(messageKey, decodeString(333704220 + 29937, 333704220 + 16419, (int) key),
                    new Object[0]);
            Method emptyTextMethod = g.d(3052430327496293838L, key);
            String emptyTextValue;
            try {
                emptyTextValue = (String) emptyTextMethod.invoke(null, emptyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            emptyText.setText(emptyTextValue);
            // Linking the label to the field lets the label's mnemonic and accessibility name
            // point at the input.
            inputLabel.setLabelFor((JBTextField) g.c(2940537339490543689L, key).get(this));

            Object[] connectTextArgs = g.a(messageKey, decodeString(333704220 + 29936, -333704220 - 20871, (int) key),
                    new Object[0]);
            Method connectTextMethod = g.d(3052430327496293838L, key);
            Object connectText;
            try {
                connectText = connectTextMethod.invoke(null, connectTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The context is passed to a static method before any button is built, so whatever
            // that call sets up is in place when the button factories run.
            Object[] contextArgs = g.a(context);
            Method contextMethod = g.d(2990113422186352825L, key);
            try {
                contextMethod.invoke(null, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Arguments are the button text, the split connect key and a Runnable that calls
            // context.confirm(); the factory is an instance method, hence invoke with this as
            // receiver.
            Object[] connectButtonArgs = g.a(connectText, connectButtonKeyHigh, (Runnable) () -> context.confirm(),
                    (byte) connectButtonKeyMiddle, connectButtonKeyLow);
            Method createConnectButton = g.d(3012984362912525033L, key);
            JButton createdConnectButton;
            try {
                createdConnectButton = (JButton) createConnectButton.invoke(this, connectButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            connectButton = createdConnectButton;
            ((JButton) g.c(2940464449744180785L, key).get(this)).setEnabled(false);

            // The factory receives only its key; its result may be null, which the nullable field
            // accepts.
            Object[] cancelButtonArgs = g.a(cancelButtonKey);
            Method createCancelButton = g.d(3011485722755546996L, key);
            JButton createdCancelButton;
            try {
                createdCancelButton = (JButton) createCancelButton.invoke(this, cancelButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            cancelButton = createdCancelButton;

            // The cast wraps -28802 to the char value 36734, so the salt passed here is 333704220
            // + 36734.
            Object[] pasteTextArgs = g.a(messageKey,
                    decodeString(333704220 + 29935, 333704220 + (char) -28802, (int) key), new Object[0]);
            Method pasteTextMethod = g.d(3052430327496293838L, key);
            Object pasteText;
            try {
                pasteText = pasteTextMethod.invoke(null, pasteTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Paste and copy buttons come from the same factory with the same textButtonKey,
            // differing only in their label text.
            Object[] pasteButtonArgs = g.a(textButtonKey, pasteText);
            Method createPasteButton = g.d(3013359862725625644L, key);
            JButton createdPasteButton;
            try {
                createdPasteButton = (JButton) createPasteButton.invoke(this, pasteButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            pasteButton = createdPasteButton;

            Object[] copyTextArgs = g.a(messageKey, decodeString(333704220 + 29934, -333704220 - 17484, (int) key),
                    new Object[0]);
            Method copyTextMethod = g.d(3052430327496293838L, key);
            Object copyText;
            try {
                copyText = copyTextMethod.invoke(null, copyTextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] copyButtonArgs = g.a(textButtonKey, copyText);
            Method createCopyButton = g.d(3013359862725625644L, key);
            JButton createdCopyButton;
            try {
                createdCopyButton = (JButton) createCopyButton.invoke(this, copyButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            copyButton = createdCopyButton;
            ((JButton) g.c(2938980341323325843L, key).get(this)).setEnabled(false);

            Object[] saveButtonArgs = g.a(saveButtonKey);
            // Unlike the other button factories this one is static, so invoke gets null and no
            // instance state is used.
            Method createSaveButton = g.d(2938949585912762085L, key);
            JButton createdSaveButton;
            try {
                createdSaveButton = (JButton) createSaveButton.invoke(null, saveButtonArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            saveButton = createdSaveButton;

            // Both rows come from the same factory with the same split row key and an empty
            // component array, so they start out as separate but identically built rows.
            Object[] buttonsPanelArgs = g.a(rowKeyHigh, (byte) rowKeyMiddle, rowKeyLow, new JComponent[]{});
            Method createButtonsPanel = g.d(3014443419462453933L, key);
            JComponent buttonsPanel;
            try {
                buttonsPanel = (JComponent) createButtonsPanel.invoke(null, buttonsPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The separator takes its colour from the current theme so it matches the surrounding
            // dialog styling.
            JSeparator hubSeparator = new JSeparator(SwingConstants.HORIZONTAL);
            hubSeparator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());

            Object[] importPanelArgs = g.a(rowKeyHigh, (byte) rowKeyMiddle, rowKeyLow, new JComponent[]{});
            Method createImportPanel = g.d(3014443419462453933L, key);
            JComponent importPanel;
            try {
                importPanel = (JComponent) createImportPanel.invoke(null, importPanelArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Horizontally the label sits first, then a 4 pixel gap scaled for the screen, then
            // one leading-aligned column stacking the field, the button row, the separator and the
            // second row.
            horizontalGroup
                    .addComponent(inputLabel)
                    .addGap(JBUI.scale(4))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent((JBTextField) g.c(2940537339490543689L, key).get(this))
                            .addComponent(buttonsPanel)
                            .addComponent(hubSeparator)
                            .addComponent(importPanel));

            // Vertically the label and field share a baseline-aligned row, followed by the button
            // row, separator and second row, each separated by an 8 pixel scaled gap.
            verticalGroup
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(inputLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE)
                            .addComponent((JBTextField) g.c(2940537339490543689L, key).get(this),
                                    GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGap(JBUI.scale(8))
                    .addComponent(buttonsPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                    .addGap(JBUI.scale(8))
                    .addComponent(hubSeparator, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                    .addGap(JBUI.scale(8))
                    .addComponent(importPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE);

            // Linking horizontal size gives the two rows and the separator one common width, the
            // largest of their preferred widths.
            layout.linkSize(SwingConstants.HORIZONTAL, buttonsPanel, hubSeparator, importPanel);

            // The field listener receives the text field and the split field key; a separate
            // document listener is added right after so text edits reach this panel.
            Object[] fieldListenerArgs = g.a(g.c(2940537339490543689L, key).get(this), fieldKeyHigh,
                    (byte) fieldKeyMiddle, fieldKeyLow);
            Method installFieldListener = g.d(3013256477668214985L, key);
            try {
                installFieldListener.invoke(this, fieldListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ((JBTextField) g.c(2940537339490543689L, key).get(this)).getDocument()
                    .addDocumentListener(new TextChangeListener(this));
            ((JButton) g.c(2939081620762017300L, key).get(this)).addActionListener(event -> {
                // Runs on every click of this button and calls a method on the context; the key is
                // a fixed literal because the lambda does not reuse the constructor's key.
                try {
                    long lambdaKey = 20144875489468L;
                    Object[] args = g.a(lambdaKey ^ 0x1d01956a26baL);
                    Method method = g.d(-3788637796455115032L, lambdaKey);
                    try {
                        method.invoke(context, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    // ActionListener cannot throw checked exceptions, so rethrow lets any failure
                    // from the reflective call escape the event handler unchanged.
                    throw rethrow(t);
                }
            });
            ((JButton) g.c(2938980341323325843L, key).get(this)).addActionListener(event -> {
                // This button's click calls a method on this panel rather than on the context,
                // again with a fixed literal key.
                try {
                    long lambdaKey = 21654413074884L;
                    Object[] args = g.a(lambdaKey ^ 0x24fd1c119399L);
                    Method method = g.d(7067665230517804792L, lambdaKey);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });

            // The listener is registered with the split client listener key placed around a static
            // value and the Consumer; the argument order must match what the registering method
            // expects.
            Object[] clientListenerArgs = g.a(clientListenerKeyHigh, g.c(2985016286550427197L, key).get(null),
                    (byte) clientListenerKeyMiddle, (Consumer<ClientInfo>) client -> {
                // Called with the current ClientInfo, which may be null; the lambda derives its
                // own keys because it runs after the constructor has returned.
                try {
                    long lambdaKey = 132000482540494L;
                    long nameKey = lambdaKey ^ 0x16fb7306e4dbL;
                    long checkKey = lambdaKey ^ 0x736b86b0c61L;
                    long updateKey = lambdaKey ^ 0x14c51601807eL;
                    long textKey = lambdaKey ^ 0x35ba140bac36L;
                    int textKeyHigh = (int) (textKey >>> 32);
                    int textKeyMiddle = (int) (textKey << 32 >>> 56);
                    int textKeyLow = (int) (textKey << 40 >>> 40);
                    String lambdaFlag = BasePanel.flowToken();
                    // Starts as the empty string so that a null client or a null name still passes
                    // a non-null text to the check and text updates below.
                    String clientName = "";
                    // When the flow token is non-null the listener does nothing at all, leaving
                    // every flag and the field untouched.
                    if (lambdaFlag != null) {
                        return;
                    }
                    if (client != null) {
                        Object[] nameArgs = g.a(nameKey);
                        Method nameMethod = g.d(4155138592713415971L, lambdaKey);
                        Object name;
                        try {
                            // Reads the client's name through a method invoked on the client
                            // itself.
                            name = nameMethod.invoke(client, nameArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        String text = (String) name;
                        if (lambdaFlag != null) {
                            return;
                        }
                        // Only a non-null name replaces the empty default; for example a client
                        // whose name is null yields an empty clientName.
                        if (text != null) {
                            clientName = text;
                        }
                    }
                    // The check runs on an object read from this panel, comparing it with
                    // clientName; its Boolean result is unboxed and stored in a flag.
                    Object stateHolder = g.c(4035458106360022159L, lambdaKey).get(this);
                    Object[] checkArgs = g.a(checkKey, clientName);
                    Method checkMethod = g.d(4035421771914427300L, lambdaKey);
                    boolean matches;
                    try {
                        matches = (Boolean) checkMethod.invoke(stateHolder, checkArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    g.c(4035250020547236101L, lambdaKey).setBoolean(this, matches);
                    Object[] updateArgs = g.a(updateKey);
                    // The update runs only after the flag is stored, so it observes the new value.
                    Method updateMethod = g.d(4035299297364484046L, lambdaKey);
                    try {
                        updateMethod.invoke(this, updateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // The argument layout of high int, middle byte, text and low int matches
                    // setInputText's parameters, with clientName as the text.
                    Object[] textArgs = g.a(textKeyHigh, (byte) textKeyMiddle, clientName, textKeyLow);
                    Method textMethod = g.d(4035594809612729036L, lambdaKey);
                    try {
                        textMethod.invoke(this, textArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            }, clientListenerKeyLow);
            Method addClientListener = g.d(2981089088812585639L, key);
            try {
                // Registration is done on the context, which then calls the Consumer whenever it
                // reports a client.
                addClientListener.invoke(context, clientListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second listener takes two static values and the pair key, and receives a Pair of
            // ClientInfo values.
            Object[] pairListenerArgs = g.a(g.c(2981775231670271966L, key).get(null),
                    g.c(2985016286550427197L, key).get(null), pairListenerKey, (Consumer<Pair>) pair -> {
                try {
                    long lambdaKey = 86203669899761L;
                    long stateKey = lambdaKey ^ 0x5ca9a9023ec0L;
                    int stateKeyHigh = (int) (stateKey >>> 32);
                    int stateKeyMiddle = (int) (stateKey << 32 >>> 56);
                    int stateKeyLow = (int) (stateKey << 40 >>> 40);
                    long refreshKey = lambdaKey ^ 0x3c0bf7bde65cL;
                    String lambdaFlag = BasePanel.flowToken();
                    // Both entries of the pair are cast to ClientInfo and may be null.
                    ClientInfo first = (ClientInfo) pair.first;
                    ClientInfo second = (ClientInfo) pair.second;
                    // When the flow token is null, a null entry leaves its state false; for
                    // example a pair of a client and null stores the client's result for the first
                    // flag and false for the second.
                    boolean firstState = false;
                    if (lambdaFlag != null || first != null) {
                        Object[] firstArgs = g.a(stateKeyHigh, (byte) stateKeyMiddle, stateKeyLow);
                        Method firstMethod = g.d(7751969721561656480L, lambdaKey);
                        try {
                            firstState = (Boolean) firstMethod.invoke(first, firstArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    // Each state is stored before the next one is computed, so the second read
                    // cannot depend on the order in which the flags are written.
                    g.c(7655788832424100562L, lambdaKey).setBoolean(this, firstState);
                    boolean secondState = false;
                    if (lambdaFlag != null || second != null) {
                        Object[] secondArgs = g.a(stateKeyHigh, (byte) stateKeyMiddle, stateKeyLow);
                        Method secondMethod = g.d(7751969721561656480L, lambdaKey);
                        try {
                            secondState = (Boolean) secondMethod.invoke(second, secondArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    g.c(7655759708135541241L, lambdaKey).setBoolean(this, secondState);
                    Object[] refreshArgs = g.a(refreshKey);
                    // The refresh runs only after both flags are stored, so it sees a consistent
                    // pair of values.
                    Method refreshMethod = g.d(7655616767456575196L, lambdaKey);
                    try {
                        refreshMethod.invoke(this, refreshArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method addPairListener = g.d(2990675599624938612L, key);
            try {
                addPairListener.invoke(context, pairListenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // With a null flow token the constructor ends here; otherwise the marker is read and
            // written back before returning.
            if (flag == null) {
                return;
            }
            // The value read is written back unchanged.
            boolean marker = FlowMarker.read();
            FlowMarker.write(marker);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Marks a request as running, refreshes, asks the context for a request object and registers a
     * completion callback that clears the mark and refreshes again.
     */
    private void beginRequest(long key) {
        try {
            long refreshKey = key ^ 0x4521ff2a7df0L;
            long requestKey = key ^ 0x3df79c1700feL;
            // The flag is set before the refresh so the refresh already reflects the running
            // request.
            g.c(-1041017963196417528L, key).setBoolean(this, true);
            Object[] refreshArgs = g.a(refreshKey);
            Method refreshMethod = g.d(-1039680837109258896L, key);
            try {
                refreshMethod.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ComponentContext context = (ComponentContext) g.c(-1090433369482059899L, key).get(this);
            Object[] requestArgs = g.a(requestKey);
            Method requestMethod = g.d(-1041052742207010857L, key);
            Object request;
            try {
                // The request object is produced by the context; the completion callback is
                // attached to it rather than to this panel.
                request = requestMethod.invoke(context, requestArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The callback ignores both the result and the error, so the flag is cleared and the
            // refresh runs the same way on success and on failure.
            Object[] completionArgs = g.a((BiConsumer<Void, Throwable>) (result, error) -> {
                try {
                    long lambdaKey = 104304112283044L;
                    long lambdaRefreshKey = lambdaKey ^ 0x2cb01d2d2209L;
                    // The flag goes back to false before the refresh, the mirror image of the
                    // order used at the start of the request.
                    g.c(-5875818466545031695L, lambdaKey).setBoolean(this, false);
                    Object[] args = g.a(lambdaRefreshKey);
                    Method method = g.d(-5878562727553320311L, lambdaKey);
                    try {
                        method.invoke(this, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable t) {
                    throw rethrow(t);
                }
            });
            Method completionMethod = g.d(-1101619333919410148L, key);
            try {
                // Until the request invokes this callback, the flag set at the start stays true.
                completionMethod.invoke(request, completionArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Decides whether the loading overlay should show, stores that decision, refreshes when it
     * changed and then starts or stops the decorator.
     */
    private void updateLoading(long key) {
        try {
            long refreshKey = key ^ 0x1ea5fb7c341dL;
            String flag = BasePanel.flowToken();
            // With a null flow token the decision is the OR of three flags, stopping at the first
            // true one; for example false, true, unread gives true.
            boolean shouldLoad = g.c(-8330833119993699186L, key).getBoolean(this);
            if (flag == null && !shouldLoad) {
                shouldLoad = g.c(-8330950196660326491L, key).getBoolean(this);
                if (!shouldLoad) {
                    shouldLoad = g.c(-8323273831824619528L, key).getBoolean(this);
                }
            }
            // This flag holds the last applied decision and is compared with the new one to detect
            // a change.
            boolean loading = g.c(-8323644422489688818L, key).getBoolean(this);
            // Change detection only runs for a positive key and a null flow token; otherwise the
            // stored decision is used unchanged.
            if (key > 0L && flag == null) {
                // An unchanged decision returns early, so repeated calls do not refresh or restart
                // the decorator.
                if (loading == shouldLoad) {
                    return;
                }
                // The new decision is stored before the refresh so that the refresh reads the
                // updated value.
                g.c(-8323644422489688818L, key).setBoolean(this, shouldLoad);
                Object[] refreshArgs = g.a(refreshKey);
                Method refreshMethod = g.d(-8330734396664009811L, key);
                try {
                    refreshMethod.invoke(this, refreshArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                loading = shouldLoad;
            }
            // Passing false to startLoading starts the overlay without a snapshot of the content;
            // with a null flow token the method returns right after starting.
            if (loading) {
                ((LoadingDecorator) g.c(-8329920264622999437L, key).get(this)).startLoading(false);
                if (flag == null) {
                    return;
                }
            }
            ((LoadingDecorator) g.c(-8329920264622999437L, key).get(this)).stopLoading();
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Recomputes the enabled state of the buttons and the text field from two flags: one gate flag
     * and one blocking flag.
     */
    private void updateButtons(long key) {
        try {
            String flag = BasePanel.flowToken();
            JButton firstButton = (JButton) g.c(-5153343917406550396L, key).get(this);
            boolean firstEnabled = g.c(-5152678421836689029L, key).getBoolean(this);
            // With a null flow token and a positive key, the first button is enabled only when the
            // gate flag is true and the blocking flag is false; for example true and false enables
            // it, true and true disables it.
            if (flag == null) {
                if (key > 0L) {
                    firstEnabled = firstEnabled && !g.c(-5160729510182977261L, key).getBoolean(this);
                } else {
                    firstEnabled = !firstEnabled;
                }
            }
            firstButton.setEnabled(firstEnabled);

            JButton secondButton = (JButton) g.c(-5153047072724963679L, key).get(this);
            // The second button is enabled exactly when the blocking flag is false under a null
            // flow token.
            boolean secondEnabled = g.c(-5160729510182977261L, key).getBoolean(this);
            if (flag == null) {
                secondEnabled = !secondEnabled;
            }
            secondButton.setEnabled(secondEnabled);

            // For a negative key the cast below fails, as in the original flow.
            Object target = this;
            if (key >= 0L) {
                // The optional button is checked for null first, because its field may hold null,
                // and then follows the same blocking flag.
                if (flag == null && (JButton) g.c(-5152989691208180990L, key).get(this) != null) {
                    JButton optionalButton = (JButton) g.c(-5152989691208180990L, key).get(this);
                    optionalButton.setEnabled(!g.c(-5160729510182977261L, key).getBoolean(this));
                }
                // The text field is read through its accessor only on this branch.
                target = g.c(-5153271405615138564L, key).get(this);
            }
            JBTextField field = (JBTextField) target;
            // The text field is enabled under the same rule as the second button, so blocking
            // disables input together with the buttons.
            boolean inputEnabled = g.c(-5160729510182977261L, key).getBoolean(this);
            if (flag == null) {
                inputEnabled = !inputEnabled;
            }
            field.setEnabled(inputEnabled);

            JButton thirdButton = (JButton) g.c(-5153139590565695194L, key).get(this);
            // The third button repeats the first button's rule: gate flag true and blocking flag
            // false.
            boolean thirdEnabled = g.c(-5152678421836689029L, key).getBoolean(this);
            if (flag == null) {
                if (key > 0L) {
                    thirdEnabled = thirdEnabled && !g.c(-5160729510182977261L, key).getBoolean(this);
                } else {
                    thirdEnabled = !thirdEnabled;
                }
            }
            thirdButton.setEnabled(thirdEnabled);

            JButton lastButton = (JButton) g.c(-5152844967577608674L, key).get(this);
            // The last button follows the blocking flag and is also made visible on every call.
            boolean lastEnabled = g.c(-5160729510182977261L, key).getBoolean(this);
            if (flag == null) {
                lastEnabled = !lastEnabled;
            }
            lastButton.setEnabled(lastEnabled);
            ((JButton) g.c(-5152844967577608674L, key).get(this)).setVisible(true);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Parses the input text and asks the context to connect with it, refusing to start while a
     * guard flag or a second flag is set.
     */
    private void connect(@NotNull String inputText, long key) {
        try {
            long connectKey = key ^ 0x1b6e01ef7091L;
            String flag = BasePanel.flowToken();
            // The guard flag is read first; with a null flow token a set guard or a key of zero or
            // less returns before the second flag is read.
            boolean skip = g.c(-2656056793458114299L, key).getBoolean(this);
            if (flag == null) {
                if (skip || key <= 0L) {
                    return;
                }
                skip = g.c(-2656074789084132049L, key).getBoolean(this);
            }
            // A set second flag also stops the call, so both flags must be false for a connection
            // attempt.
            if (skip) {
                return;
            }
            // Guards against re-entrant calls while the request is being sent.
            g.c(-2656056793458114299L, key).setBoolean(this, true);
            try {
                // The context and a static value read with a null receiver are gathered before
                // parsing, so both are ready for the connect call.
                ComponentContext context = (ComponentContext) g.c(-2707386412938218186L, key).get(this);
                Object target = g.c(-2699950952266861098L, key).get(null);
                Object[] parseArgs = g.a(inputText);
                Method parseMethod = g.d(-2699042348425819028L, key);
                Object parsed;
                try {
                    // The text is parsed by a static method; an exception here skips the connect
                    // call but still reaches the finally block.
                    parsed = parseMethod.invoke(null, parseArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] connectArgs = g.a(connectKey, target, parsed);
                Method connectMethod = g.d(-2687728006535464588L, key);
                try {
                    // The connect call receives the derived key, the static value and the parsed
                    // result in that order.
                    connectMethod.invoke(context, connectArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } finally {
                // Clearing the guard in finally ensures a failure in parsing or connecting does
                // not block every later attempt.
                g.c(-2656056793458114299L, key).setBoolean(this, false);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Sets the field's text under a guard flag, taking the key in the same three parts the
     * constructor produces.
     */
    private void setInputText(int keyHigh, byte keyMiddle, @NotNull String text, int keyLow) {
        try {
            // Reassembles the key: high 0x1234, middle 0x56 and low 0x789ABC give 0x123456789ABC;
            // shifting the byte left by 56 first discards its sign extension, so middle bytes of
            // 0x80 or more still restore correctly.
            long key = (long) keyHigh << 32 | (long) keyMiddle << 56 >>> 32 | (long) keyLow << 40 >>> 40;
            String flag = BasePanel.flowToken();
            boolean skip = g.c(-7767110460506488263L, key).getBoolean(this);
            if (flag == null) {
                // Low parts produced by the constructor's split range from 0 to 16777215, so a
                // negative low part only comes from other callers.
                if (skip || keyLow < 0) {
                    return;
                }
                // As in connect, a second flag can also block the update when the guard itself is
                // clear.
                skip = g.c(-7767057519919903213L, key).getBoolean(this);
            }
            if (skip) {
                return;
            }
            // Guards against re-entrant updates triggered by the document listener.
            g.c(-7767110460506488263L, key).setBoolean(this, true);
            try {
                ((JBTextField) g.c(-7767645533691472716L, key).get(this)).setText(text);
            } finally {
                // The guard is cleared in finally so an exception from setText does not leave
                // later updates blocked.
                g.c(-7767110460506488263L, key).setBoolean(this, false);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * This panel keeps no extra state to reset, so clearing it does nothing.
     */
    @Override
    void clear(long key) {}

    /**
     * Forwards a submit to the context using a key derived from the caller's key; any exception
     * from the context is rethrown unchecked.
     */
    void submit(long key) {
        try {
            long submitKey = key ^ 0x1591793c094bL;
            ComponentContext context = (ComponentContext) g.c(5960559134595530211L, key).get(this);
            Object[] submitArgs = g.a(submitKey);
            Method submitMethod = g.d(6047150739573212763L, key);
            try {
                submitMethod.invoke(context, submitArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    // Unpacks the string table; each chunk is prefixed by its length.
    static {
        // The table has exactly 16 slots, so the chunks in both blocks together must number no
        // more than 16.
        String[] decoded = new String[16];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is fixed at 24; every later length is read from the character
        // that follows the previous chunk.
        char chunkLength = 24;
        // Starting at -1 makes the first ++position land on index 0; for later chunks the
        // increment steps past the length character.
        int position = -1;
        int xorKey = 37;
        boolean secondBlock = false;
        while (true) {
            String chunk = packed.substring(++position, position + chunkLength);
            char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the chunk, so the same
                // character at different positions is XORed differently.
                switch (index % 7) {
                    case 0:
                        mask = 98;
                        break;
                    case 1:
                        mask = 4;
                        break;
                    case 2:
                        mask = 123;
                        break;
                    case 3:
                        mask = 16;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 31;
                        break;
                    default:
                        mask = 25;
                        break;
                }
                // Each character is XORed with the block key combined with the position mask.
                chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chars.length);
            // Interned strings are stored in order, and count advances once per chunk.
            decoded[count++] = new String(chars).intern();
            // If more data follows, the character at the new position gives the next chunk length
            // and the loop continues.
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // After the first block ends the loop switches to a second block with its own data and
            // key, and it stops once that block is finished.
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            packed = "";
            packedLength = "".length();
            chunkLength = 24;
            position = -1;
            xorKey = 47;
        }
        // The decoded chunks become the encoded source for decodeString, while the second array
        // starts empty and serves as its cache.
        encodedStrings = decoded;
        decodedStrings = new String[16];
    }

    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Decodes one entry of the string table on first use and caches it.
    private static String decodeString(int index, int salt, int key) {
        // The slot mixes the index, the key and a constant, then keeps the low 16 bits; only
        // results from 0 to 15 are valid indexes into the 16-entry arrays.
        int slot = (index ^ key ^ 18954) & 65535;
        // A slot is decoded only once; later calls with the same slot return the cached string.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int shift;
            // The low byte of the first character selects the starting shift from a table with one
            // entry per byte value; that first character is itself decoded in the loop below.
            switch (chars[0] & 255) {
                case 0: {
                    shift = 186;
                    break;
                }
                case 1: {
                    shift = 79;
                    break;
                }
                case 2: {
                    shift = 9;
                    break;
                }
                case 3: {
                    shift = 42;
                    break;
                }
                case 4: {
                    shift = 77;
                    break;
                }
                case 5: {
                    shift = 105;
                    break;
                }
                case 6: {
                    shift = 192;
                    break;
                }
                case 7: {
                    shift = 140;
                    break;
                }
                case 8: {
                    shift = 66;
                    break;
                }
                case 9: {
                    shift = 23;
                    break;
                }
                case 10: {
                    shift = 231;
                    break;
                }
                case 11: {
                    shift = 232;
                    break;
                }
                case 12: {
                    shift = 203;
                    break;
                }
                case 13: {
                    shift = 46;
                    break;
                }
                case 14: {
                    shift = 146;
                    break;
                }
                case 15: {
                    shift = 91;
                    break;
                }
                case 16: {
                    shift = 243;
                    break;
                }
                case 17: {
                    shift = 113;
                    break;
                }
                case 18: {
                    shift = 27;
                    break;
                }
                case 19: {
                    shift = 238;
                    break;
                }
                case 20: {
                    shift = 68;
                    break;
                }
                case 21: {
                    shift = 209;
                    break;
                }
                case 22: {
                    shift = 119;
                    break;
                }
                case 23: {
                    shift = 134;
                    break;
                }
                case 24: {
                    shift = 219;
                    break;
                }
                case 25: {
                    shift = 36;
                    break;
                }
                case 26: {
                    shift = 206;
                    break;
                }
                case 27: {
                    shift = 207;
                    break;
                }
                case 28: {
                    shift = 5;
                    break;
                }
                case 29: {
                    shift = 188;
                    break;
                }
                case 30: {
                    shift = 90;
                    break;
                }
                case 31: {
                    shift = 123;
                    break;
                }
                case 32: {
                    shift = 2;
                    break;
                }
                case 33: {
                    shift = 110;
                    break;
                }
                case 34: {
                    shift = 253;
                    break;
                }
                case 35: {
                    shift = 194;
                    break;
                }
                case 36: {
                    shift = 81;
                    break;
                }
                case 37: {
                    shift = 86;
                    break;
                }
                case 38: {
                    shift = 222;
                    break;
                }
                case 39: {
                    shift = 85;
                    break;
                }
                case 40: {
                    shift = 179;
                    break;
                }
                case 41: {
                    shift = 80;
                    break;
                }
                case 42: {
                    shift = 174;
                    break;
                }
                case 43: {
                    shift = 52;
                    break;
                }
                case 44: {
                    shift = 197;
                    break;
                }
                case 45: {
                    shift = 165;
                    break;
                }
                case 46: {
                    shift = 102;
                    break;
                }
                case 47: {
                    shift = 201;
                    break;
                }
                case 48: {
                    shift = 150;
                    break;
                }
                case 49: {
                    shift = 184;
                    break;
                }
                case 50: {
                    shift = 60;
                    break;
                }
                case 51: {
                    shift = 149;
                    break;
                }
                case 52: {
                    shift = 13;
                    break;
                }
                case 53: {
                    shift = 3;
                    break;
                }
                case 54: {
                    shift = 221;
                    break;
                }
                case 55: {
                    shift = 237;
                    break;
                }
                case 56: {
                    shift = 226;
                    break;
                }
                case 57: {
                    shift = 121;
                    break;
                }
                case 58: {
                    shift = 178;
                    break;
                }
                case 59: {
                    shift = 180;
                    break;
                }
                case 60: {
                    shift = 190;
                    break;
                }
                case 61: {
                    shift = 151;
                    break;
                }
                case 62: {
                    shift = 225;
                    break;
                }
                case 63: {
                    shift = 251;
                    break;
                }
                case 64: {
                    shift = 240;
                    break;
                }
                case 65: {
                    shift = 41;
                    break;
                }
                case 66: {
                    shift = 24;
                    break;
                }
                case 67: {
                    shift = 71;
                    break;
                }
                case 68: {
                    shift = 14;
                    break;
                }
                case 69: {
                    shift = 49;
                    break;
                }
                case 70: {
                    shift = 233;
                    break;
                }
                case 71: {
                    shift = 215;
                    break;
                }
                case 72: {
                    shift = 11;
                    break;
                }
                case 73: {
                    shift = 169;
                    break;
                }
                case 74: {
                    shift = 95;
                    break;
                }
                case 75: {
                    shift = 191;
                    break;
                }
                case 76: {
                    shift = 26;
                    break;
                }
                case 77: {
                    shift = 10;
                    break;
                }
                case 78: {
                    shift = 17;
                    break;
                }
                case 79: {
                    shift = 164;
                    break;
                }
                case 80: {
                    shift = 230;
                    break;
                }
                case 81: {
                    shift = 217;
                    break;
                }
                case 82: {
                    shift = 141;
                    break;
                }
                case 83: {
                    shift = 43;
                    break;
                }
                case 84: {
                    shift = 6;
                    break;
                }
                case 85: {
                    shift = 143;
                    break;
                }
                case 86: {
                    shift = 35;
                    break;
                }
                case 87: {
                    shift = 244;
                    break;
                }
                case 88: {
                    shift = 19;
                    break;
                }
                case 89: {
                    shift = 155;
                    break;
                }
                case 90: {
                    shift = 84;
                    break;
                }
                case 91: {
                    shift = 249;
                    break;
                }
                case 92: {
                    shift = 166;
                    break;
                }
                case 93: {
                    shift = 223;
                    break;
                }
                case 94: {
                    shift = 67;
                    break;
                }
                case 95: {
                    shift = 175;
                    break;
                }
                case 96: {
                    shift = 198;
                    break;
                }
                case 97: {
                    shift = 182;
                    break;
                }
                case 98: {
                    shift = 236;
                    break;
                }
                case 99: {
                    shift = 131;
                    break;
                }
                case 100: {
                    shift = 196;
                    break;
                }
                case 101: {
                    shift = 51;
                    break;
                }
                case 102: {
                    shift = 195;
                    break;
                }
                case 103: {
                    shift = 30;
                    break;
                }
                case 104: {
                    shift = 72;
                    break;
                }
                case 105: {
                    shift = 202;
                    break;
                }
                case 106: {
                    shift = 129;
                    break;
                }
                case 107: {
                    shift = 176;
                    break;
                }
                case 108: {
                    shift = 250;
                    break;
                }
                case 109: {
                    shift = 103;
                    break;
                }
                case 110: {
                    shift = 98;
                    break;
                }
                case 111: {
                    shift = 20;
                    break;
                }
                case 112: {
                    shift = 173;
                    break;
                }
                case 113: {
                    shift = 32;
                    break;
                }
                case 114: {
                    shift = 39;
                    break;
                }
                case 115: {
                    shift = 115;
                    break;
                }
                case 116: {
                    shift = 127;
                    break;
                }
                case 117: {
                    shift = 183;
                    break;
                }
                case 118: {
                    shift = 37;
                    break;
                }
                case 119: {
                    shift = 163;
                    break;
                }
                case 120: {
                    shift = 8;
                    break;
                }
                case 121: {
                    shift = 235;
                    break;
                }
                case 122: {
                    shift = 124;
                    break;
                }
                case 123: {
                    shift = 199;
                    break;
                }
                case 124: {
                    shift = 185;
                    break;
                }
                case 125: {
                    shift = 187;
                    break;
                }
                case 126: {
                    shift = 242;
                    break;
                }
                case 127: {
                    shift = 161;
                    break;
                }
                case 128: {
                    shift = 45;
                    break;
                }
                case 129: {
                    shift = 252;
                    break;
                }
                case 130: {
                    shift = 157;
                    break;
                }
                case 131: {
                    shift = 193;
                    break;
                }
                case 132: {
                    shift = 58;
                    break;
                }
                case 133: {
                    shift = 254;
                    break;
                }
                case 134: {
                    shift = 47;
                    break;
                }
                case 135: {
                    shift = 246;
                    break;
                }
                case 136: {
                    shift = 247;
                    break;
                }
                case 137: {
                    shift = 147;
                    break;
                }
                case 138: {
                    shift = 76;
                    break;
                }
                case 139: {
                    shift = 255;
                    break;
                }
                case 140: {
                    shift = 156;
                    break;
                }
                case 141: {
                    shift = 106;
                    break;
                }
                case 142: {
                    shift = 93;
                    break;
                }
                case 143: {
                    shift = 213;
                    break;
                }
                case 144: {
                    shift = 117;
                    break;
                }
                case 145: {
                    shift = 126;
                    break;
                }
                case 146: {
                    shift = 61;
                    break;
                }
                case 147: {
                    shift = 144;
                    break;
                }
                case 148: {
                    shift = 160;
                    break;
                }
                case 149: {
                    shift = 34;
                    break;
                }
                case 150: {
                    shift = 94;
                    break;
                }
                case 151: {
                    shift = 62;
                    break;
                }
                case 152: {
                    shift = 241;
                    break;
                }
                case 153: {
                    shift = 204;
                    break;
                }
                case 154: {
                    shift = 227;
                    break;
                }
                case 155: {
                    shift = 22;
                    break;
                }
                case 156: {
                    shift = 137;
                    break;
                }
                case 157: {
                    shift = 4;
                    break;
                }
                case 158: {
                    shift = 75;
                    break;
                }
                case 159: {
                    shift = 50;
                    break;
                }
                case 160: {
                    shift = 33;
                    break;
                }
                case 161: {
                    shift = 82;
                    break;
                }
                case 162: {
                    shift = 12;
                    break;
                }
                case 163: {
                    shift = 216;
                    break;
                }
                case 164: {
                    shift = 189;
                    break;
                }
                case 165: {
                    shift = 57;
                    break;
                }
                case 166: {
                    shift = 177;
                    break;
                }
                case 167: {
                    shift = 108;
                    break;
                }
                case 168: {
                    shift = 170;
                    break;
                }
                case 169: {
                    shift = 29;
                    break;
                }
                case 170: {
                    shift = 136;
                    break;
                }
                case 171: {
                    shift = 135;
                    break;
                }
                case 172: {
                    shift = 200;
                    break;
                }
                case 173: {
                    shift = 7;
                    break;
                }
                case 174: {
                    shift = 31;
                    break;
                }
                case 175: {
                    shift = 142;
                    break;
                }
                case 176: {
                    shift = 100;
                    break;
                }
                case 177: {
                    shift = 18;
                    break;
                }
                case 178: {
                    shift = 153;
                    break;
                }
                case 179: {
                    shift = 88;
                    break;
                }
                case 180: {
                    shift = 214;
                    break;
                }
                case 181: {
                    shift = 114;
                    break;
                }
                case 182: {
                    shift = 70;
                    break;
                }
                case 183: {
                    shift = 87;
                    break;
                }
                case 184: {
                    shift = 218;
                    break;
                }
                case 185: {
                    shift = 208;
                    break;
                }
                case 186: {
                    shift = 28;
                    break;
                }
                case 187: {
                    shift = 65;
                    break;
                }
                case 188: {
                    shift = 171;
                    break;
                }
                case 189: {
                    shift = 120;
                    break;
                }
                case 190: {
                    shift = 16;
                    break;
                }
                case 191: {
                    shift = 245;
                    break;
                }
                case 192: {
                    shift = 73;
                    break;
                }
                case 193: {
                    shift = 128;
                    break;
                }
                case 194: {
                    shift = 63;
                    break;
                }
                case 195: {
                    shift = 83;
                    break;
                }
                case 196: {
                    shift = 210;
                    break;
                }
                case 197: {
                    shift = 181;
                    break;
                }
                case 198: {
                    shift = 122;
                    break;
                }
                case 199: {
                    shift = 40;
                    break;
                }
                case 200: {
                    shift = 21;
                    break;
                }
                case 201: {
                    shift = 205;
                    break;
                }
                case 202: {
                    shift = 96;
                    break;
                }
                case 203: {
                    shift = 15;
                    break;
                }
                case 204: {
                    shift = 224;
                    break;
                }
                case 205: {
                    shift = 99;
                    break;
                }
                case 206: {
                    shift = 132;
                    break;
                }
                case 207: {
                    shift = 116;
                    break;
                }
                case 208: {
                    shift = 92;
                    break;
                }
                case 209: {
                    shift = 162;
                    break;
                }
                case 210: {
                    shift = 172;
                    break;
                }
                case 211: {
                    shift = 130;
                    break;
                }
                case 212: {
                    shift = 59;
                    break;
                }
                case 213: {
                    shift = 234;
                    break;
                }
                case 214: {
                    shift = 44;
                    break;
                }
                case 215: {
                    shift = 168;
                    break;
                }
                case 216: {
                    shift = 56;
                    break;
                }
                case 217: {
                    shift = 152;
                    break;
                }
                case 218: {
                    shift = 0;
                    break;
                }
                case 219: {
                    shift = 220;
                    break;
                }
                case 220: {
                    shift = 74;
                    break;
                }
                case 221: {
                    shift = 239;
                    break;
                }
                case 222: {
                    shift = 104;
                    break;
                }
                case 223: {
                    shift = 64;
                    break;
                }
                case 224: {
                    shift = 133;
                    break;
                }
                case 225: {
                    shift = 154;
                    break;
                }
                case 226: {
                    shift = 109;
                    break;
                }
                case 227: {
                    shift = 138;
                    break;
                }
                case 228: {
                    shift = 53;
                    break;
                }
                case 229: {
                    shift = 101;
                    break;
                }
                case 230: {
                    shift = 89;
                    break;
                }
                case 231: {
                    shift = 97;
                    break;
                }
                case 232: {
                    shift = 111;
                    break;
                }
                case 233: {
                    shift = 158;
                    break;
                }
                case 234: {
                    shift = 125;
                    break;
                }
                case 235: {
                    shift = 54;
                    break;
                }
                case 236: {
                    shift = 112;
                    break;
                }
                case 237: {
                    shift = 48;
                    break;
                }
                case 238: {
                    shift = 38;
                    break;
                }
                case 239: {
                    shift = 107;
                    break;
                }
                case 240: {
                    shift = 228;
                    break;
                }
                case 241: {
                    shift = 25;
                    break;
                }
                case 242: {
                    shift = 212;
                    break;
                }
                case 243: {
                    shift = 118;
                    break;
                }
                case 244: {
                    shift = 139;
                    break;
                }
                case 245: {
                    shift = 148;
                    break;
                }
                case 246: {
                    shift = 211;
                    break;
                }
                case 247: {
                    shift = 229;
                    break;
                }
                case 248: {
                    shift = 55;
                    break;
                }
                case 249: {
                    shift = 145;
                    break;
                }
                case 250: {
                    shift = 69;
                    break;
                }
                case 251: {
                    shift = 167;
                    break;
                }
                case 252: {
                    shift = 248;
                    break;
                }
                case 253: {
                    shift = 78;
                    break;
                }
                case 254: {
                    shift = 1;
                    break;
                }
                // Because the selector is masked to 0 to 255 and cases 0 to 254 are listed, only
                // the value 255 reaches this default.
                default: {
                    shift = 159;
                }
            }
            // Salt and key together seed two keystreams, one from the low byte and one from the
            // next byte.
            int mixed = salt ^ key;
            // Subtracting the shift wraps modulo 256; for example a low byte of 10 with shift 186
            // gives -176, which becomes 80.
            int evenKey = (mixed & 255) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key is taken from bits 8 to 15 of the mixed value and wrapped the
            // same way.
            int oddKey = ((mixed & 65535) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys; after each character its key is rotated
            // right by 3 within 8 bits and XORed with the decoded character, so every output
            // depends on the earlier ones in its stream. For example 80 rotates to 10.
            for (int i = 0; i < chars.length; ++i) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 255;
                    continue;
                }
                chars[i] = (char) (c ^ oddKey);
                oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 255;
            }
            // The decoded result is interned and cached in the slot, so equal texts share one
            // String instance.
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased at runtime, so the original throwable, checked or not,
        // is thrown as is and this method never returns normally.
        throw (T) thrown;
    }

}
