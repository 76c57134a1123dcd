/*
 * Builds the dialog that asks the user how a requesting process may use SSH authentication. It
 * shows the requester's pid and executable, a choice between the local agent and a specific key
 * file, and an access-type combo box. The form's values are bound to AuthDialogState but are
 * copied into it only when applyChangesToState applies the inner DialogPanel. A link flips a
 * shared AtomicProperty, which relabels the link and shows or hides a read-only area with the
 * requester's process tree or command line. Bundle keys come from the companion's decryptString,
 * which decodes each table entry once and caches it.
 */
package com.jetbrains.thinclient.sshAgentProxy.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.application.EDT
import com.intellij.openapi.observable.properties.AtomicProperty
import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogPanel
import com.intellij.openapi.ui.ValidationInfo
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.components.JBTextField
import com.intellij.ui.dsl.builder.AlignX
import com.intellij.ui.dsl.builder.IntelliJSpacingConfiguration
import com.intellij.ui.dsl.builder.RightGap
import com.intellij.ui.dsl.builder.TopGap
import com.intellij.ui.dsl.builder.bind
import com.intellij.ui.dsl.builder.bindItem
import com.intellij.ui.dsl.builder.bindText
import com.intellij.ui.dsl.builder.panel
import com.intellij.ui.dsl.builder.selected
import com.intellij.ui.dsl.builder.toNullableProperty
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.sshAgentProxy.ForwardingType
import com.jetbrains.thinclient.sshAgentProxy.ProvideAccessType
import com.jetbrains.thinclient.sshAgentProxy.state.AuthDialogState
import java.awt.BorderLayout
import java.awt.Dimension
import java.nio.file.Path
import javax.swing.JPanel
import javax.swing.JTextArea
import javax.swing.ScrollPaneConstants
import javax.swing.SwingUtilities
import kotlin.io.path.exists
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The init block sets the center panel, the OK and Cancel texts and the title. Building or showing
 * the dialog never writes authDialogState; only applyChangesToState does.
 */
internal class SshAuthRequestDialog(
  private val coroutineScope: CoroutineScope,
  private val authDialogState: AuthDialogState,
  requesterProcess: SshRequesterProcessInfo,
) : DialogBuilder() {

  /**
   * Runs the apply step of every binding in dialogPanel (bindText, bind and bindItem). This writes
   * the key path, the forwarding type and the access type back into authDialogState.
   */
  fun applyChangesToState() {
    dialogPanel.apply()
  }

  /**
   * Declared above init because initializers and init blocks run in declaration order.
   * createAuthRequestPanel and getLinkText read this property during construction, so declaring it
   * below init would leave it unset when they run. It starts false, so the command area begins
   * hidden.
   */
  private val commandLineVisible = AtomicProperty(false)

  /**
   * Assigned once in init from the second half of the pair, so that applyChangesToState can reach
   * the bindings.
   */
  private val dialogPanel: DialogPanel
  
  init {
    // The first element wraps the form plus the command area and becomes the dialog content. The
    // second element is the form alone, whose bindings are applied later.
    val (mainPanel, dialogPanel) = createAuthRequestPanel(authDialogState, requesterProcess)
    this.dialogPanel = dialogPanel
    setCenterPanel(mainPanel)

    addCancelAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1845428695, 1845458576, 2931013131045L.toInt())))
    addOkAction().setText(PlatformFrontendSplitBundle.message(decryptString(-1845428690, 1845429732, 2931013131045L.toInt())))
    setTitle(PlatformFrontendSplitBundle.message(decryptString(-1845428689, 1845437116, 2931013131045L.toInt())))
  }

  private fun createAuthRequestPanel(
    authDialogState: AuthDialogState,
    requesterProcess: SshRequesterProcessInfo,
  ): Pair<JPanel, DialogPanel> {
    val dialogPanel = panel {
      row {
        label(PlatformFrontendSplitBundle.message(decryptString(1666565250, -1666559400, 84433095500160L.toInt())))
      }
      panel {
        // A zero vertical gap keeps the pid and executable rows packed together under the heading
        // label.
        val spacingConfiguration = object : IntelliJSpacingConfiguration() {
          override val verticalComponentGap: Int = 0
        }
        customizeSpacingConfiguration(spacingConfiguration) {
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1943872835, -1943879376, 138252646170557L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.pid.toString())
          }
          row {
            comment(PlatformFrontendSplitBundle.message(decryptString(-1023544624, 1023560098, 47434642364367L.toInt())))
              .gap(RightGap.SMALL)
            label(requesterProcess.executable.toString())
          }
        }
      }
      // The group has an empty title. Each radio button carries a ForwardingType value, and the
      // group is bound to state after its rows are built.
      val forwardingGroup = buttonsGroup("") {
        row {
          radioButton(
            PlatformFrontendSplitBundle.message(decryptString(-1661803054, -1661827060, 48152540152008L.toInt())),
            value = ForwardingType.LocalAgent
          ).gap(RightGap.SMALL)
          icon(AllIcons.General.ContextHelp).applyToComponent {
            toolTipText = PlatformFrontendSplitBundle.message(decryptString(-2008867395, 2008866972, 70667105794214L.toInt()))
          }
        }
        row {
          val radioCell = radioButton(
            PlatformFrontendSplitBundle.message(decryptString(-1409885421, -1409895675, 116579707207175L.toInt())),
            ForwardingType.SpecifiedKey,
          ).gap(RightGap.SMALL)
          // The field's text is bound to keyTextField. Its validator runs only on apply, and only
          // while the SpecifiedKey radio is selected, so an unused field never blocks OK.
          val keyTextFieldCell = textFieldWithBrowseButton(
            PlatformFrontendSplitBundle.message(decryptString(-1409885420, 1409904422, 116579707207175L.toInt()))
          ).align(AlignX.FILL).onChanged {
            // Editing the path selects its radio button, so typing a key implies choosing
            // SpecifiedKey.
            radioCell.selected(true)
          }.validationOnApply { keyTextField ->
            if (!radioCell.component.isSelected) return@validationOnApply null
            validateKeyPathInput(keyTextField.text, authDialogState.connectionParams.autodetectedKeyPath)
          }.bindText(authDialogState.connectionParams::keyTextField)
          // The auto-detected path is read on the IO dispatcher and the Swing change is made back
          // on the EDT. If the field is not a JBTextField, the safe cast yields null and no hint
          // is set.
          coroutineScope.launch(context = Dispatchers.IO) {
            // Show the auto-detected key as a hint while the field is empty
            val autodetectedKeyPath = authDialogState.connectionParams.autodetectedKeyPath ?: return@launch
            withContext(Dispatchers.EDT) {
              (keyTextFieldCell.component.textField as? JBTextField)?.emptyText?.setText(autodetectedKeyPath)
            }
          }
        }
      }

      // Maps the selected radio to forwardingType in both directions, so the initial selection
      // comes from state and apply writes it back.
      forwardingGroup.bind(authDialogState.connectionParams::forwardingType)
      row(PlatformFrontendSplitBundle.message(decryptString(2129444167, -2129437159, 92236588210282L.toInt()))) {
        // toNullableProperty adapts the non-null accessType property to the combo box's nullable
        // selected item.
        comboBox(ProvideAccessType.entries)
          .align(AlignX.FILL)
          .bindItem(authDialogState::accessType.toNullableProperty())
      }.topGap(TopGap.SMALL)
      row {
        // Clicking toggles commandLineVisible, and the afterChange listener below refreshes the
        // link text to match the new value.
        link(getLinkText()) {
          commandLineVisible.set(!commandLineVisible.get())
        }.applyToComponent {
          commandLineVisible.afterChange {
            text = getLinkText()
          }
        }
      }
    }
    // The outer BorderLayout panel holds the form and the command scroll pane. Their placement
    // constraints come from the string table.
    val panel = JPanel(BorderLayout()).also {
      it.add(dialogPanel, decryptString(-958334984, 958344439, 113594253382385L.toInt()))
      // Without a process tree the single command line is word-wrapped. A tree keeps its lines
      // whole and gets a horizontal scrollbar instead, as set below.
      val useLineWrap = requesterProcess.processTree == null
      val command = requesterProcess.processTree ?: requesterProcess.fullCommandLine
      val commandArea = JTextArea(command).also { textArea ->
        textArea.lineWrap = useLineWrap
        textArea.wrapStyleWord = useLineWrap
        // Five rows fixes the preferred height that the area adds when it becomes visible.
        textArea.rows = 5
        textArea.isEditable = false
      }
      val scrollPane = ScrollPaneFactory.createScrollPane(commandArea, true)
      // Starts hidden because commandLineVisible is false at construction.
      scrollPane.isVisible = commandLineVisible.get()
      // Ignores changes while the panel has no window or its window is not showing. Otherwise it
      // updates visibility and relayouts, then sets the window height to its new preferred height
      // with the width unchanged, so the dialog grows or shrinks with the area.
      commandLineVisible.afterChange { commandVisible ->
        val dialogWindow = SwingUtilities.windowForComponent(scrollPane) ?: return@afterChange
        if (!dialogWindow.isShowing) return@afterChange
        scrollPane.isVisible = commandVisible
        scrollPane.revalidate()
        dialogWindow.revalidate()
        dialogWindow.setSize(dialogWindow.width, dialogWindow.preferredSize.height)
      }
      scrollPane.horizontalScrollBarPolicy = if (useLineWrap) {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER
      }
      else {
        ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED
      }
      scrollPane.verticalScrollBarPolicy = ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED
      it.add(scrollPane, decryptString(-958334986, -958345842, 113594253382385L.toInt()))
      // Fixes a minimum width of 450 pixels. The height of -1 sets no real minimum height.
      it.minimumSize = Dimension(450, -1)
    }

    return panel to dialogPanel
  }

  /**
   * Returns null when the input is acceptable, or a ValidationInfo carrying a bundle message.
   * Empty input is accepted when an auto-detected path exists on disk. Any other text must name an
   * existing path, and exists() accepts directories as well as files.
   */
  private fun validateKeyPathInput(text: String, autoDetectedKeyPath: String?): ValidationInfo? {
    val inputIsDefault = text.isEmpty()
    if (inputIsDefault && autoDetectedKeyPath != null && Path.of(autoDetectedKeyPath).exists()) return null

    if (Path.of(text).exists()) return null
    return ValidationInfo(PlatformFrontendSplitBundle.message(decryptString(-767461677, -767472750, 47589005104087L.toInt())))
  }

  /**
   * Picks one of two link texts from the current visibility. The listener on the link calls it
   * again after each toggle.
   */
  private fun getLinkText(): String {
    return when (commandLineVisible.get()) {
      true -> PlatformFrontendSplitBundle.message(decryptString(1902193514, -1902198432, 50674416930427L.toInt()))
      false -> PlatformFrontendSplitBundle.message(decryptString(1902193515, 1902201979, 50674416930427L.toInt()))
    }
  }

  /**
   * Holds the encoded string table and a same-sized cache of decoded entries, both used only by
   * decryptString.
   */
  private companion object {
    /**
     * Filled with 35 entries by the init block below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Filled lazily, with index i set on the first decryptString call that maps to i.
     */
    private val decryptedStrings: Array<String?>

    init {
      // Two packed blocks of length-prefixed segments, each XOR-ed with its block key
      val strings = arrayOfNulls<String>(35)
      // Each segment starts one character after the previous segment's length character. For
      // example, with position -1 and length 14, position becomes 0, the substring covers 0..13,
      // and position then moves to 14. If 14 is inside data, the character there gives the next
      // length, and the increment moves position to 15.
      var count = 0
      var data = ""
      var segmentLength = 14
      var blockKey = 100
      var lastBlock = false
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + segmentLength).toCharArray()
        for (charIndex in chars.indices) {
          // The mask repeats with period 7, so characters 0 and 7 of a segment use the same mask
          // combined with the current block key.
          val mask = when (charIndex % 7) {
            0 -> 67
            1 -> 117
            2 -> 114
            3 -> 114
            4 -> 22
            5 -> 25
            else -> 52
          }
          chars[charIndex] = (chars[charIndex].code xor (blockKey xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < data.length) {
          segmentLength = data[position].code
          continue
        }
        // After the first block is exhausted the loop restarts once on the second block, with its
        // own first length and key. After the second block it stops.
        if (lastBlock) break
        data = ""
        segmentLength = 11
        blockKey = 110
        lastBlock = true
        position = -1
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(35)
    }

    // Decodes the table entry selected by id and key on first use and caches the result
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Keeps only the low 16 bits after XOR-ing id, key and a constant. Callers must pass
      // combinations that land in 0..34, the table size.
      val index = (id xor key xor 0xffffe50f.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The starting shift is looked up from the low 8 bits of the first encoded character.
        // Values 0 to 254 are listed explicitly, and 255 falls to the else branch.
        val shift = when (chars[0].code and 0xff) {
          0 -> 233; 1 -> 181; 2 -> 79; 3 -> 155; 4 -> 71; 5 -> 50; 6 -> 159; 7 -> 205
          8 -> 18; 9 -> 203; 10 -> 27; 11 -> 234; 12 -> 190; 13 -> 254; 14 -> 34; 15 -> 226
          16 -> 175; 17 -> 118; 18 -> 109; 19 -> 11; 20 -> 103; 21 -> 163; 22 -> 122; 23 -> 173
          24 -> 130; 25 -> 93; 26 -> 106; 27 -> 199; 28 -> 204; 29 -> 220; 30 -> 104; 31 -> 115
          32 -> 250; 33 -> 242; 34 -> 243; 35 -> 81; 36 -> 114; 37 -> 193; 38 -> 134; 39 -> 57
          40 -> 39; 41 -> 165; 42 -> 215; 43 -> 255; 44 -> 214; 45 -> 246; 46 -> 68; 47 -> 45
          48 -> 28; 49 -> 178; 50 -> 171; 51 -> 184; 52 -> 35; 53 -> 160; 54 -> 238; 55 -> 194
          56 -> 87; 57 -> 5; 58 -> 23; 59 -> 166; 60 -> 216; 61 -> 183; 62 -> 253; 63 -> 58
          64 -> 100; 65 -> 147; 66 -> 180; 67 -> 244; 68 -> 97; 69 -> 83; 70 -> 219; 71 -> 85
          72 -> 2; 73 -> 138; 74 -> 30; 75 -> 139; 76 -> 20; 77 -> 172; 78 -> 185; 79 -> 26
          80 -> 164; 81 -> 170; 82 -> 186; 83 -> 55; 84 -> 121; 85 -> 54; 86 -> 221; 87 -> 0
          88 -> 133; 89 -> 142; 90 -> 95; 91 -> 227; 92 -> 112; 93 -> 123; 94 -> 56; 95 -> 218
          96 -> 62; 97 -> 196; 98 -> 230; 99 -> 141; 100 -> 124; 101 -> 59; 102 -> 200; 103 -> 24
          104 -> 222; 105 -> 64; 106 -> 70; 107 -> 131; 108 -> 78; 109 -> 249; 110 -> 98; 111 -> 38
          112 -> 12; 113 -> 73; 114 -> 17; 115 -> 247; 116 -> 174; 117 -> 22; 118 -> 32; 119 -> 245
          120 -> 116; 121 -> 48; 122 -> 144; 123 -> 146; 124 -> 143; 125 -> 156; 126 -> 65; 127 -> 52
          128 -> 60; 129 -> 44; 130 -> 69; 131 -> 13; 132 -> 37; 133 -> 120; 134 -> 161; 135 -> 126
          136 -> 99; 137 -> 49; 138 -> 235; 139 -> 19; 140 -> 213; 141 -> 187; 142 -> 3; 143 -> 110
          144 -> 241; 145 -> 223; 146 -> 33; 147 -> 91; 148 -> 237; 149 -> 148; 150 -> 229; 151 -> 231
          152 -> 251; 153 -> 67; 154 -> 75; 155 -> 202; 156 -> 228; 157 -> 119; 158 -> 154; 159 -> 53
          160 -> 47; 161 -> 177; 162 -> 7; 163 -> 89; 164 -> 189; 165 -> 41; 166 -> 90; 167 -> 101
          168 -> 239; 169 -> 117; 170 -> 252; 171 -> 82; 172 -> 88; 173 -> 207; 174 -> 84; 175 -> 209
          176 -> 16; 177 -> 36; 178 -> 212; 179 -> 150; 180 -> 151; 181 -> 94; 182 -> 80; 183 -> 77
          184 -> 111; 185 -> 72; 186 -> 136; 187 -> 149; 188 -> 127; 189 -> 197; 190 -> 191; 191 -> 10
          192 -> 63; 193 -> 188; 194 -> 6; 195 -> 86; 196 -> 129; 197 -> 195; 198 -> 208; 199 -> 128
          200 -> 96; 201 -> 105; 202 -> 92; 203 -> 152; 204 -> 74; 205 -> 113; 206 -> 145; 207 -> 192
          208 -> 61; 209 -> 232; 210 -> 179; 211 -> 176; 212 -> 15; 213 -> 137; 214 -> 132; 215 -> 9
          216 -> 46; 217 -> 210; 218 -> 102; 219 -> 168; 220 -> 42; 221 -> 211; 222 -> 157; 223 -> 225
          224 -> 198; 225 -> 1; 226 -> 153; 227 -> 8; 228 -> 4; 229 -> 135; 230 -> 51; 231 -> 76
          232 -> 125; 233 -> 182; 234 -> 201; 235 -> 14; 236 -> 167; 237 -> 31; 238 -> 236; 239 -> 162
          240 -> 240; 241 -> 248; 242 -> 107; 243 -> 25; 244 -> 206; 245 -> 217; 246 -> 140; 247 -> 108
          248 -> 66; 249 -> 43; 250 -> 158; 251 -> 40; 252 -> 21; 253 -> 169; 254 -> 224
          else -> 29
        }
        // Two byte keys are derived from seed xor key: the low byte for even positions and the
        // next byte for odd positions. Each has the shift subtracted and is wrapped back into
        // 0..255. For example, a byte of 10 with shift 20 gives -10 + 256 = 246.
        val mixed = seed xor key
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Each character is XOR-ed with the running key for its parity. That key is then rotated
        // right by 3 within 8 bits and mixed with the decoded character, so a key of 1 becomes 32
        // before the mix. Each character depends on the earlier ones of the same parity, so
        // decoding must run from the start.
        for (charIndex in chars.indices) {
          if (charIndex % 2 == 0) {
            chars[charIndex] = (chars[charIndex].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[charIndex].code) and 0xff
          }
          else {
            chars[charIndex] = (chars[charIndex].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[charIndex].code) and 0xff
          }
        }
        // Interned and cached, so later calls for the same index skip the loop entirely.
        decryptedStrings[index] = String(chars).intern()
      }
      // The non-null assertion holds because the entry was either already cached or filled just
      // above.
      return decryptedStrings[index]!!
    }
  }

}
