/*
 * Builds the control-center tab that lists the client's forwarded TCP ports as an editable table,
 * with a '+' dropdown, a remove button, and Cancel/Apply buttons. getControl seeds a
 * PortForwardingTabState from the manager's current ports and subscribes to port-change events. It
 * then derives the hasPorts, hasUnsavedChanges and hasNoInputErrors flags that enable the buttons.
 * Rows added in the UI stay Pending until save forwards them through
 * PerClientPortForwardingManager and persists them for a guessed project; cancel drops them
 * instead. Every label is looked up by a key that decryptString reads from a table in the
 * companion object, which is filled during class initialisation.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.application.asContextElement
import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.rd.createNestedDisposable
import com.intellij.openapi.wm.IdeFrame
import com.intellij.openapi.wm.ex.WindowManagerEx
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeAlignment
import com.jetbrains.ide.model.uiautomation.BeBackendIdeAction
import com.jetbrains.ide.model.uiautomation.BeCommonBehavior
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.BeUnitSize
import com.jetbrains.rd.platform.codeWithMe.portForwarding.GlobalPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortPickingStrategy
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.BeTableAction
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.init
import com.jetbrains.rd.ui.bedsl.dsl.singleSelectionTableWithToolbar
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.predefinedBehaviorButton
import com.jetbrains.rd.ui.bedsl.util.ColumnDefinition
import com.jetbrains.rd.ui.bedsl.util.TreeConfiguration
import com.jetbrains.rd.ui.bedsl.util.TreeSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.actions.BackendActionsRegistrationHost
import com.jetbrains.rdserver.portForwarding.persist.PerProjectPortForwardingPersistentService
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import com.jetbrains.rdserver.unattendedHost.customization.controlCenter.GatewayControlCenterTabProvider
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import kotlinx.coroutines.Dispatchers
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class PortForwardingGatewayTab : GatewayControlCenterTabProvider {
    /**
     * Identifier of the tab, read from the companion string table like every other literal here.
     */
    val id: String = decryptString(1225977270, 1225981570, 84680801172190L.toInt())

    /**
     * The table entry is used as a bundle key, so the visible title comes from SplitBackendBundle.
     */
    override val title: String = SplitBackendBundle.message(decryptString(1225977271, 1225962151, 84680801172190L.toInt()))

    /**
     * The project argument is ignored; availability depends only on the global port forwarding
     * switch.
     */
    override fun isAvailable(project: Project): Boolean = GlobalPortForwardingManager.getInstance().isPortForwardingEnabled

    @Suppress("UnstableApiUsage")
    override fun getControl(lifetime: Lifetime, project: Project): BeControl {
        // Each change of the port list opens a new lifetime from this sequence, which ends the
        // previous one so only the latest error fold feeds hasNoInputErrors.
        val errorsLifetimes = SequentialLifetimes(lifetime)
        // Rows for ports that already exist are created before the state, so the table opens
        // showing them.
        val portForwardingList = getInitialPorts(lifetime)
        val tabState = PortForwardingTabState().apply {
            addForwardedPorts(portForwardingList)
        }

        // Listen to changes of the forwarded ports
        subscribeOnPortChanges(lifetime, tabState)

        // Runs on every change to the port list and recomputes the three flags that drive the
        // toolbar and buttons.
        tabState.allForwardedPorts.advise(lifetime) {
            val errorsLifetime = errorsLifetimes.next()
            tabState.hasPorts.set(tabState.allForwardedPorts.isNotEmpty())
            // This flag is set before the fold below because the fold reads it as its starting
            // value.
            tabState.hasUnsavedChanges.set(tabState.allForwardedPorts.any { it.statusProperty.status.value is PortForwardingStatus.Pending })
            // The fold starts from hasUnsavedChanges and ANDs in "no error" for each row, with a
            // null hasError counted as no error. With one pending row and errors (null, false) the
            // result is true; with no pending rows, or any row reporting true, it is false. Apply
            // is therefore enabled only when there is something to save and nothing invalid.
            PortForwardingTabUtils.fold(tabState.allForwardedPorts.map { it.hasError }, lifetime, tabState.hasUnsavedChanges.valueOrNull ?: false) { acc, value -> acc && !(value ?: false) }.flowInto(errorsLifetime, tabState.hasNoInputErrors)
        }

        return verticalGrid {
            // The table takes the remaining height, and the Cancel/Apply row below keeps its
            // natural size.
            row(BeSizingType.Fill) {
                createPortForwardingToolbar(lifetime, project, tabState)
            }
            row {
                createActionButtons(lifetime, tabState)
            }
        }.withMargin(10, 0, 10, 5)
    }

    private fun createPortForwardingToolbar(lifetime: Lifetime, project: Project, state: PortForwardingTabState): BeControl {
        // The visible columns are built once per control; each row renders its cells through
        // asLineInTable.
        val columnDefinitions = initTableColumns()
        val settings = TreeSettings(false, showHeader = true, name = SplitBackendBundle.message(decryptString(-2018300306, 2018307857, 46718635964675L.toInt())))
        val configuration = TreeConfiguration.columnDefinitions(columnDefinitions, settings)
        // Extra columns contributed through an extension are read once and passed to every row, so
        // each row can render the additional cells.
        val columnsFromExtension = PortForwardingTabUtils.readColumnsFromExtension()
        // The table is bound to selectedPort and allForwardedPorts, so adding or removing rows in
        // the state updates the table without further calls.
        val toolbar = singleSelectionTableWithToolbar(state.selectedPort, state.allForwardedPorts, lifetime, configuration) { lt, data, _ ->
            data.asLineInTable(lt, columnsFromExtension)
        }
        val addForwardingActionButtons = createAddForwardingActionButtons(lifetime, project, state)
        toolbar.init {
            addItem(addForwardingActionButtons)
            // The REMOVE button passes the index of the selected row.
            buttonWithAction(BeTableAction.REMOVE, { index ->
                removeForwardedPortAndPersist(state, index)
            })
        }
        return toolbar
    }

    private fun removeForwardedPortAndPersist(state: PortForwardingTabState, index: Int) {
        // Only a removed row that already had a forwarded port is unregistered from the manager
        // and deleted from persistence. A row still Pending is just dropped from the list.
        state.removeForwardedPortAt(index)?.forwardedPortProperty?.value?.let { port ->
            PerClientPortForwardingManager.getInstance(getControllerSession(application)).removePort(port)
            // If no usable project is open, the port is still removed from the manager but its
            // persisted copy is left alone.
            tryGuessFocusedProject()?.let {
                PerProjectPortForwardingPersistentService.getInstance(it).deletePersistedPort(port)
            }
        }
    }

    /**
     * Creates an UI for the ‘+’ button and related dropdown element to it.
     */
    private fun createAddForwardingActionButtons(lifetime: Lifetime, project: Project, tabState: PortForwardingTabState): BeBackendIdeAction {
        // One seed is shared by the three label lookups in this method.
        val seed = 55081730681801L.toInt()
        val directForwardingAction = actionDirectForward(tabState, lifetime, SplitBackendBundle.message(decryptString(-1224868697, 1224878110, seed)))
        val reverseForwardingAction = actionReverseForward(lifetime, tabState, SplitBackendBundle.message(decryptString(-1224868698, 1224879831, seed)))
        // Marked as a popup group so the '+' icon opens a dropdown offering direct and reverse
        // forwarding.
        val combinedAction = DefaultActionGroup(SplitBackendBundle.message(decryptString(-1224868695, -1224884325, seed)), "", AllIcons.General.Add).apply {
            templatePresentation.isPopupGroup = true
            addAll(directForwardingAction, reverseForwardingAction)
        }
        // The registration host is resolved for the application session of the project's current
        // client session. If none is found, a null model is passed on.
        val registrationHost = BackendActionsRegistrationHost.getInstance(
            ClientSessionsUtil.getCurrentSession(project).appSession
        )
        val model = registrationHost?.createModel(combinedAction, true)
        return BeBackendIdeAction(model)
    }

    /**
     * Creates an UI for ‘Cancel’ and `Apply` buttons.
     */
    private fun createActionButtons(lifetime: Lifetime, state: PortForwardingTabState): BeGrid {
        val seed = 47470421369791L.toInt()
        // Cancel is enabled only while there are unsaved (Pending) changes.
        val cancelButton = predefinedBehaviorButton(SplitBackendBundle.message(decryptString(-1852164898, 1852145778, seed)), lifetime, BeCommonBehavior.DIALOG_CANCEL_BUTTON) { cancel(state) }.also {
            state.hasUnsavedChanges.flowInto(lifetime, it.enabled)
        }
        val applyButton = predefinedBehaviorButton(SplitBackendBundle.message(decryptString(-1852164899, 1852152476, seed)), lifetime, BeCommonBehavior.DIALOG_ACCEPT_BUTTON) {
            // save is a suspend function, so it runs in a coroutine on the EDT.
            // ModalityState.any() lets it run even while a modal dialog is showing.
            lifetime.launch(Dispatchers.EDT + ModalityState.any().asContextElement()) {
                save(state)
            }
        }.also {
            // Apply is enabled from hasNoInputErrors, which already requires pending changes and
            // no row errors.
            state.hasNoInputErrors.flowInto(lifetime, it.enabled)
        }
        return horizontalGrid {
            column { cancelButton }
            column { applyButton }
        }
    }

    private suspend fun save(state: PortForwardingTabState) {
        val seed = 113068879190589L.toInt()
        // The debug message is built only when debug logging is enabled, because it is passed as a
        // lambda.
        LOG.debug { decryptString(-429830818, -429824020, seed) }

        val manager = PerClientPortForwardingManager.getInstance(getControllerSession(application))
        state.isSaving = true
        // The list is copied first because a failed forward removes its row from the live list
        // during the loop.
        val forwardedPorts = state.allForwardedPorts.toTypedArray()

        for (port in forwardedPorts) {
            val portNumber = port.portToForwardOrNull
            LOG.debug { decryptString(-429830823, -429836935, seed) + portNumber + decryptString(-429830824, 429825111, seed) + port.name }

            // A row with no port number to forward is logged and skipped, and it stays in the
            // list.
            if (portNumber == null) {
                LOG.info(decryptString(-429830821, 429833730, seed) + port.nameProperty.value + decryptString(-429830822, -429839613, seed))
                continue
            }
            // A row without a forwarded port is new. It is forwarded here, and rows that already
            // have one fall through to the check below.
            if (port.forwardedPortProperty.value == null) {
                // When no server socket port is preferred, the port being forwarded is used
                // instead. For example, forwarding 8080 with no preference asks for server socket
                // 8080, and REASSIGN_WHEN_BUSY lets another port be picked if it is taken.
                val preferredServerSocketPortNum: Int = port.preferedServerSocketPortNumberOrNull ?: portNumber
                val serverSocketPortAttributes = ServerSocketPortAttributes(preferredServerSocketPortNum, ServerSocketPortPickingStrategy.REASSIGN_WHEN_BUSY)
                val result = manager.tryForwardPort(portNumber, PortType.TCP, ForwardPortUiDataFactory.toPortDirectionType(port), emptySet(), serverSocketPortAttributes) {
                    name = port.nameProperty.value
                    description = port.descriptionProperty.value
                }
                when (result) {
                    is PortForwardingResult.Success -> {
                        // Persistence goes to the focused (or first) open project; with no open
                        // project, the successful forward is kept but not persisted.
                        tryGuessFocusedProject()?.let {
                            PerProjectPortForwardingPersistentService.getInstance(it).persistPort(result.port)
                        }
                        // Storing the resulting port marks the row as forwarded, so a later save
                        // or remove treats it as existing. reset then returns the row to its
                        // initial state.
                        port.forwardedPortProperty.set(result.port)
                        port.reset()
                    }
                    is PortForwardingResult.Error -> {
                        // A row that fails to forward is removed from the table rather than left
                        // Pending.
                        state.removeForwardedPort(port)
                    }
                }
                continue
            }

            val serverSocketPortNumber = port.preferedServerSocketPortNumberOrNull
            // Looks up the live per-client direct forwarding for this port number to compare its
            // assigned server socket port with the one now requested.
            val existingForwardedPort = manager.getPorts(portNumber).firstOrNull { it.configuration.isPerClientDirectForwardedPort() }
            val serverSocketPortState = (existingForwardedPort?.configuration as? PortConfiguration.PerClientTcpDirectForwarding)?.serverSocketPortState

            if (serverSocketPortState is ServerSocketPortState.Assigned && serverSocketPortNumber != null && serverSocketPortState.port != serverSocketPortNumber) {
                // A changed server socket port of an already forwarded port is not handled
            }
        }

        // Both flags are cleared after the loop, including when rows were skipped or removed on
        // error.
        state.isSaving = false
        state.hasUnsavedChanges.set(false)
    }

    private fun cancel(state: PortForwardingTabState) {
        // Remove all pending ports
        state.allListsForForwardedPorts.forEach { list ->
            list.removeIf { it.statusProperty.status.value is PortForwardingStatus.Pending }
        }

        // Reset all ports to initial state
        state.allForwardedPorts.forEach { it.reset() }
    }

    private fun subscribeOnPortChanges(lifetime: Lifetime, state: PortForwardingTabState) {
        // The bus connection is tied to a disposable nested in the tab's lifetime, so the updater
        // stops receiving events when the tab's lifetime ends.
        application.messageBus.connect(lifetime.createNestedDisposable()).subscribe(PerClientPortListener.TOPIC, PortForwardingTabStateUpdater(lifetime, state))
    }

    private fun getInitialPorts(lifetime: Lifetime): List<ForwardedPortUiData> {
        // Ports that ForwardedPortUtil classifies as non-user TCP ports are left out, so the table
        // starts with only user-facing forwards.
        return PerClientPortForwardingManager.getInstance(getControllerSession(application)).ports
            .filter { !ForwardedPortUtil.isNonUserTcpPort(it) }
            .map { ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, it) }
    }

    /**
     * Seven candidate columns are handed to filterPortForwardingColumns, whose result becomes the
     * table's column list.
     */
    private fun initTableColumns(): List<ColumnDefinition> = PortForwardingTabUtils.filterPortForwardingColumns(
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687179, -787691433, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fit), BeAlignment.Stretch),
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687178, -787698503, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fit), BeAlignment.Right),
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687177, 787700780, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fill), BeAlignment.Stretch),

        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687184, 787687783, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fit), BeAlignment.Stretch),
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687183, 787707217, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fit), BeAlignment.Right),
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687182, -787699420, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fill), BeAlignment.Stretch),
        ColumnDefinition(SplitBackendBundle.message(decryptString(-787687181, 787708789, 24046734184332L.toInt())), BeUnitSize(BeSizingType.Fill), BeAlignment.Stretch),
    )

    private fun tryGuessFocusedProject(): Project? {
        // Projects still initialising or already disposed are excluded before choosing.
        val openProjects = ProjectManager.getInstance().openProjects.filter {
            it.isInitialized && !it.isDisposed
        }

        if (openProjects.isEmpty()) {
            return null
        }

        // The most recently focused window counts only if it is an IdeFrame whose project is in
        // the filtered list; otherwise the first open project is returned.
        val focusedProject = (WindowManagerEx.getInstanceEx().mostRecentFocusedWindow as? IdeFrame)?.project
        if (focusedProject != null && openProjects.contains(focusedProject)) {
            return focusedProject
        }

        return openProjects.first()
    }

    companion object {
        // Encrypted string table and the cache of its decrypted entries
        private val encryptedStrings = arrayOfNulls<String>(36)
        /**
         * Cache parallel to the table: each slot is filled on its first lookup and returned
         * directly afterwards.
         */
        private val decryptedStrings = arrayOfNulls<String>(36)
        /**
         * Assigned in init after the table is filled.
         */
        private val LOG: Logger

        init {
            // The second call starts at the position returned by the first, so both blobs fill one
            // table without overlap.
            val next = decodeChunks("", 24, 3, encryptedStrings, 0)
            decodeChunks("", 2, 99, encryptedStrings, next)
            LOG = Logger.getInstance(PortForwardingGatewayTab::class.java)
        }

        /**
         * Splits a blob of length-prefixed chunks into the table, unmasking each chunk with the given key.
         * Returns the next free table position.
         */
        private fun decodeChunks(blob: String, firstLength: Int, key: Int, into: Array<String?>, start: Int): Int {
            var count = start
            var offset = 0
            var length = firstLength
            while (true) {
                val chars = blob.substring(offset, offset + length).toCharArray()
                for (i in chars.indices) {
                    chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
                }
                into[count++] = String(chars).intern()
                offset += length
                // Decoding stops once the offset reaches the end of the blob, so the last chunk
                // needs no trailing length character.
                if (offset >= blob.length) {
                    return count
                }
                length = blob[offset].code
                offset++
            }
        }

        /**
         * Supplies the per-position mask for decodeChunks; positions 0 to 5 have their own values,
         * and position 6 takes the else branch.
         */
        private fun chunkMask(position: Int): Int = when (position) {
            0 -> 113; 1 -> 98; 2 -> 122; 3 -> 77; 4 -> 43; 5 -> 117
            else -> 75
        }

        /**
         * Decrypts (once, then caches) the table entry selected by the given values.
         */
        private fun decryptString(index: Int, key: Int, seed: Int): String {
            // Only the low 16 bits of index XOR seed XOR the constant select the slot, so
            // different index and seed pairs can name the same entry.
            val slot = (index xor seed xor 0x5768) and 0xffff
            decryptedStrings[slot]?.let { return it }
            val chars = encryptedStrings[slot]!!.toCharArray()
            // The low byte of the first stored character picks a shift through substitution, and
            // the shift is subtracted from both starting keys.
            val shift = substitution(chars[0].code and 0xff)
            val mixed = key xor seed
            // Even positions start from the low byte of key XOR seed, and odd positions start from
            // the next byte. A negative result wraps into 0..255; for example, a low byte of 10
            // with a shift of 30 gives -20, then 236.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // The key is rotated right by 3 within 8 bits and XORed with the decoded
                    // character, so each output depends on every earlier character of the same
                    // parity. For example, key 1 rotates to 32 before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // The result is interned and cached, so later lookups of the same slot skip decoding.
            val result = String(chars).intern()
            decryptedStrings[slot] = result
            return result
        }

        /**
         * Maps a byte value through a fixed table; 255 and any value outside 0..254 take the else
         * branch.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 202; 1 -> 127; 2 -> 86; 3 -> 92; 4 -> 205; 5 -> 42; 6 -> 65; 7 -> 200; 8 -> 50; 9 -> 62
            10 -> 191; 11 -> 169; 12 -> 129; 13 -> 248; 14 -> 142; 15 -> 5; 16 -> 234; 17 -> 106; 18 -> 49; 19 -> 159
            20 -> 253; 21 -> 123; 22 -> 96; 23 -> 25; 24 -> 89; 25 -> 40; 26 -> 99; 27 -> 171; 28 -> 107; 29 -> 53
            30 -> 84; 31 -> 243; 32 -> 213; 33 -> 113; 34 -> 125; 35 -> 221; 36 -> 97; 37 -> 139; 38 -> 116; 39 -> 0
            40 -> 179; 41 -> 74; 42 -> 164; 43 -> 39; 44 -> 13; 45 -> 155; 46 -> 72; 47 -> 166; 48 -> 3; 49 -> 47
            50 -> 46; 51 -> 217; 52 -> 141; 53 -> 230; 54 -> 232; 55 -> 23; 56 -> 210; 57 -> 31; 58 -> 105; 59 -> 77
            60 -> 111; 61 -> 146; 62 -> 100; 63 -> 87; 64 -> 1; 65 -> 241; 66 -> 82; 67 -> 10; 68 -> 19; 69 -> 137
            70 -> 192; 71 -> 67; 72 -> 222; 73 -> 17; 74 -> 172; 75 -> 240; 76 -> 88; 77 -> 133; 78 -> 93; 79 -> 189
            80 -> 185; 81 -> 231; 82 -> 208; 83 -> 187; 84 -> 18; 85 -> 11; 86 -> 178; 87 -> 195; 88 -> 70; 89 -> 236
            90 -> 138; 91 -> 124; 92 -> 94; 93 -> 186; 94 -> 61; 95 -> 204; 96 -> 255; 97 -> 71; 98 -> 143; 99 -> 199
            100 -> 252; 101 -> 151; 102 -> 30; 103 -> 73; 104 -> 203; 105 -> 81; 106 -> 150; 107 -> 130; 108 -> 121; 109 -> 153
            110 -> 63; 111 -> 101; 112 -> 43; 113 -> 51; 114 -> 52; 115 -> 239; 116 -> 132; 117 -> 64; 118 -> 126; 119 -> 152
            120 -> 219; 121 -> 226; 122 -> 55; 123 -> 160; 124 -> 215; 125 -> 48; 126 -> 235; 127 -> 190; 128 -> 120; 129 -> 57
            130 -> 211; 131 -> 224; 132 -> 109; 133 -> 165; 134 -> 38; 135 -> 9; 136 -> 168; 137 -> 104; 138 -> 118; 139 -> 68
            140 -> 216; 141 -> 163; 142 -> 175; 143 -> 140; 144 -> 156; 145 -> 114; 146 -> 250; 147 -> 148; 148 -> 209; 149 -> 227
            150 -> 122; 151 -> 196; 152 -> 59; 153 -> 119; 154 -> 4; 155 -> 242; 156 -> 251; 157 -> 95; 158 -> 112; 159 -> 22
            160 -> 26; 161 -> 78; 162 -> 238; 163 -> 134; 164 -> 56; 165 -> 197; 166 -> 60; 167 -> 220; 168 -> 136; 169 -> 45
            170 -> 177; 171 -> 75; 172 -> 76; 173 -> 144; 174 -> 108; 175 -> 24; 176 -> 135; 177 -> 6; 178 -> 131; 179 -> 237
            180 -> 182; 181 -> 102; 182 -> 229; 183 -> 2; 184 -> 44; 185 -> 183; 186 -> 244; 187 -> 98; 188 -> 184; 189 -> 145
            190 -> 8; 191 -> 193; 192 -> 27; 193 -> 246; 194 -> 33; 195 -> 32; 196 -> 69; 197 -> 228; 198 -> 245; 199 -> 41
            200 -> 79; 201 -> 212; 202 -> 201; 203 -> 157; 204 -> 110; 205 -> 207; 206 -> 206; 207 -> 35; 208 -> 149; 209 -> 161
            210 -> 85; 211 -> 198; 212 -> 180; 213 -> 36; 214 -> 14; 215 -> 181; 216 -> 15; 217 -> 254; 218 -> 21; 219 -> 20
            220 -> 174; 221 -> 54; 222 -> 167; 223 -> 115; 224 -> 176; 225 -> 225; 226 -> 170; 227 -> 12; 228 -> 194; 229 -> 173
            230 -> 16; 231 -> 249; 232 -> 158; 233 -> 223; 234 -> 34; 235 -> 188; 236 -> 214; 237 -> 128; 238 -> 147; 239 -> 233
            240 -> 80; 241 -> 117; 242 -> 83; 243 -> 66; 244 -> 154; 245 -> 29; 246 -> 218; 247 -> 58; 248 -> 37; 249 -> 90
            250 -> 28; 251 -> 7; 252 -> 247; 253 -> 103; 254 -> 91
            else -> 162
        }
    }
}
