/*
 * Converts a Swing JComboBox into a remote UI control model: editable boxes become a
 * BeEditorComboBox that wraps the converted editor component, and other boxes become a BeComboBox
 * built with the combobox DSL. Each item is drawn by the box's own cell renderer into a throwaway
 * JList and then converted. When the model side changes the selection, the new index is written
 * into the Swing box between the optional beforeModelChange and afterModelChange hooks. Properties
 * read with keys from an encoded string table set the validation state and an optional empty
 * border. The companion unpacks that table once per class and decodes each entry on first use.
 */
package com.jetbrains.rdserver.ui.converters

import com.jetbrains.ide.model.uiautomation.BeComboBox
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidationOnProperty
import com.jetbrains.ide.model.uiautomation.BeEditorComboBox
import com.jetbrains.ide.model.uiautomation.BeEmptyBorder
import com.jetbrains.ide.model.uiautomation.ValidationResult
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.ide.model.uiautomation.ValidationStyle
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.withBorder
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ui.converters.utils.ComponentPropertiesTrackerUtil
import javax.swing.JComboBox
import javax.swing.JList
import javax.swing.event.ListDataEvent
import javax.swing.event.ListDataListener

class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {

  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // The editable or non-editable form is chosen once, from the state of isEditable at conversion
    // time.
    val property: BeControlWithValidationOnProperty =
      if (!component.isEditable) getNonEditable(component, lifetime, trackOptions)
      else getEditable(component, lifetime, trackOptions)

    // Seeds the enabled flag from the Swing component before the default property tracking is
    // attached.
    property.enabled.set(component.isEnabled)

    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, property, lifetime)
    // Two specific values map to error and warning, and null maps to passed. Any other value
    // leaves the current validation result as it is.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component, decryptString(-689952480 - 8457, 689952480 + 6655, 25242212738846L.toInt()), trackOptions, lifetime) { newValue->
      if (newValue == decryptString(-349694760 - 345, 349694760 - 8436, 82940463135858L.toInt())) property.validationResult.set(ValidationResult(ValidationStates.validationError))
      else if (newValue == decryptString(-349694760 - 360, 349694760 - 27351, 82940463135858L.toInt())) property.validationResult.set(ValidationResult(ValidationStates.validationWarning))
      else if (newValue==null) property.validationResult.set(ValidationResult(ValidationStates.validationPassed))
    }

    // The border is added only when the client property is a Boolean true. A missing or
    // non-Boolean value counts as false, and the control is returned unwrapped.
    return when {
      (component.getClientProperty(decryptString(-689952480 - 8464, 689952480 + 4830, 25242212738846L.toInt())) as? Boolean) ?: false -> {
        property.withBorder(BeEmptyBorder())
      }
      else -> property
    }
  }

  /**
   * Items are converted only once here, and no list data listener is attached. Selection changes
   * are forwarded without checking modelChangeTrack.
   */
  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    val list = component.convertItems { element, index ->
      val itemComponent = component.renderer.getListCellRendererComponent(JList(), element, index, false, false)!!
      itemComponent.toBeModel(
        TrackOptions(
          trackOptions.session, false
        ), lifetime
      )
    }

    val editorComponent = component.editor.editorComponent
    // The editor component is converted with the caller's full trackOptions, unlike the items.
    val editorContainer = editorComponent.toBeModel(
      trackOptions,
      lifetime
    )

    val beEditorComboBox = BeEditorComboBox(editorContainer)
    beEditorComboBox.values.addAll(list)
    beEditorComboBox.validationStyle.set(ValidationStyle.Border)

    // Each model-side index change is written straight into the Swing selectedIndex. The hooks are
    // optional because of ?.
    beEditorComboBox.selectedIndex.change.advise(lifetime) { value ->
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = value
      trackOptions.afterModelChange?.invoke()
    }

    return beEditorComboBox
  }

  private fun getNonEditable(
    component: JComboBox<T>,
    lifetime: Lifetime,
    trackOptions: TrackOptions
  ): BeComboBox {
    // This local function runs once when the box is built and again on every Swing model event.
    // All item models it creates share the caller's lifetime.
    fun convertNonEditableItems(): List<BeControl> = component.convertItems { element, index ->
      val itemComponent = component.renderer.getListCellRendererComponent(JList(), element, index, false, false)!!
      itemComponent.toBeModel(
        TrackOptions(
          trackOptions.session, false
        ), lifetime
      )
    }

    // This is a var because the data listener replaces it. The selection callback reads whatever
    // list is current through indexOf.
    var list = convertNonEditableItems()

    // The fallback runs in order: first the item at selectedIndex, then the first item (when the
    // index is -1 or out of range), then, for an empty model, a rendering of null at index 0
    // converted with the full trackOptions. For example, a selectedIndex of -1 with three items
    // yields the first item.
    val selected = list.getOrNull(component.selectedIndex) ?: list.firstOrNull()
    ?: component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      .toBeModel(trackOptions, lifetime)

    val beComboBox = combobox(
      lifetime,
      list,
      selected,
      "",
      { item: BeControl ->
        if (trackOptions.modelChangeTrack) {
          trackOptions.beforeModelChange?.invoke()
          // A provider can redirect the write to another combo box. A null provider, or a result
          // that is not a JComboBox, falls back to this component.
          val c = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*> ?: component
          // indexOf matches by equality against the current list. An item that is not in the list
          // gives -1, which clears the Swing selection.
          c.selectedIndex = list.indexOf(item)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { it }
    )

    if (trackOptions.componentChangeTrack) {
      // Keeps the combobox items in sync with the Swing model
      val dataListener = object : ListDataListener {
        override fun intervalAdded(e: ListDataEvent?) = updateItems()
        override fun intervalRemoved(e: ListDataEvent?) = updateItems()
        override fun contentsChanged(e: ListDataEvent?) = updateItems()

        // Every kind of event rebuilds the whole list, whatever interval it reports. The old
        // values are cleared before the new ones are added.
        private fun updateItems() {
          list = convertNonEditableItems()
          beComboBox.values.clear()
          beComboBox.values.addAll(list)
        }
      }
      // The listener is added only if the lifetime is still alive, and it is removed when the
      // lifetime ends.
      lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) }, { component.model.removeListDataListener(dataListener) })
    }

    return beComboBox
  }

  /**
   * Maps model indexes 0 until size in order, passing each element and its index. An empty model
   * gives an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> {
    val modelSize = this.model.size
    return (0 until modelSize).map { index ->
      val item = this.model.getElementAt(index)
      itemConverter(item, index)
    }
  }

  companion object {
    /**
     * Holds one unpacked but still encoded entry per slot, filled by init.
     */
    private val encodedStrings: Array<String?>
    /**
     * A lazy cache of decoded entries, indexed in parallel with encodedStrings and initially all
     * null.
     */
    private val decodedStrings: Array<String?>

    // Splits the packed string table into its entries; each entry after the first is prefixed by its length
    init {
      // There are eleven slots, and each segment read by the loop fills the next one.
      val strings = arrayOfNulls<String>(11)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first block starts with a length of 9 and key 23. The second block starts with a
      // length of 2 and key 73, and lastBlock ends the loop after it.
      var segmentLength = 9
      var position = -1
      var key = 23
      var lastBlock = false
      while (true) {
        // The pre-increment moves from -1 to 0 at the start of a block, and past the length
        // character on later rounds.
        position++
        strings[count++] = decodeSegment(data.substring(position, position + segmentLength), key)
        position += segmentLength
        if (position < dataLength) {
          // The character just after a segment holds the length of the next segment.
          segmentLength = data[position].code
          continue
        }
        if (lastBlock) break
        data = ""
        dataLength = data.length
        segmentLength = 2
        position = -1
        key = 73
        lastBlock = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(11)
    }

    private fun decodeSegment(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      var index = 0
      // A do-while reads index 0 before checking the size, so the segment must be non-empty.
      do {
        // The mask cycles with period 7 over the character index and is combined with the block
        // key before the XOR.
        val mask = when (index % 7) {
          0 -> 89
          1 -> 87
          2 -> 121
          3 -> 18
          4 -> 89
          5 -> 40
          else -> 71
        }
        chars[index] = (chars[index].code xor (key xor mask)).toChar()
        index++
      } while (index < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches it
    private fun decryptString(indexKey: Int, charKey: Int, mask: Int): String {
      // The slot comes from XORing indexKey, mask and a constant, then keeping the low 16 bits.
      val index = (indexKey xor mask xor 0xffffaf0a.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The low byte of the first encoded character selects an offset from this fixed
        // substitution table.
        val offset = when (chars[0].code and 0xff) {
          0 -> 171; 1 -> 48; 2 -> 247; 3 -> 119; 4 -> 49; 5 -> 19; 6 -> 121; 7 -> 91
          8 -> 184; 9 -> 230; 10 -> 167; 11 -> 75; 12 -> 78; 13 -> 54; 14 -> 194; 15 -> 110
          16 -> 228; 17 -> 210; 18 -> 27; 19 -> 231; 20 -> 153; 21 -> 24; 22 -> 63; 23 -> 160
          24 -> 149; 25 -> 195; 26 -> 130; 27 -> 34; 28 -> 29; 29 -> 236; 30 -> 240; 31 -> 168
          32 -> 191; 33 -> 186; 34 -> 200; 35 -> 98; 36 -> 79; 37 -> 237; 38 -> 90; 39 -> 105
          40 -> 52; 41 -> 219; 42 -> 255; 43 -> 55; 44 -> 182; 45 -> 222; 46 -> 89; 47 -> 254
          48 -> 196; 49 -> 148; 50 -> 136; 51 -> 166; 52 -> 56; 53 -> 7; 54 -> 125; 55 -> 95
          56 -> 165; 57 -> 111; 58 -> 233; 59 -> 201; 60 -> 37; 61 -> 192; 62 -> 180; 63 -> 215
          64 -> 15; 65 -> 253; 66 -> 242; 67 -> 77; 68 -> 58; 69 -> 14; 70 -> 87; 71 -> 107
          72 -> 178; 73 -> 1; 74 -> 163; 75 -> 249; 76 -> 140; 77 -> 246; 78 -> 13; 79 -> 16
          80 -> 138; 81 -> 25; 82 -> 187; 83 -> 170; 84 -> 135; 85 -> 131; 86 -> 106; 87 -> 115
          88 -> 190; 89 -> 204; 90 -> 102; 91 -> 123; 92 -> 120; 93 -> 84; 94 -> 65; 95 -> 44
          96 -> 38; 97 -> 100; 98 -> 154; 99 -> 85; 100 -> 199; 101 -> 232; 102 -> 146; 103 -> 218
          104 -> 179; 105 -> 112; 106 -> 96; 107 -> 198; 108 -> 128; 109 -> 113; 110 -> 74; 111 -> 36
          112 -> 245; 113 -> 46; 114 -> 70; 115 -> 32; 116 -> 103; 117 -> 161; 118 -> 202; 119 -> 169
          120 -> 57; 121 -> 234; 122 -> 145; 123 -> 104; 124 -> 205; 125 -> 133; 126 -> 152; 127 -> 238
          128 -> 20; 129 -> 173; 130 -> 183; 131 -> 71; 132 -> 147; 133 -> 208; 134 -> 118; 135 -> 211
          136 -> 11; 137 -> 60; 138 -> 43; 139 -> 151; 140 -> 22; 141 -> 101; 142 -> 188; 143 -> 156
          144 -> 244; 145 -> 42; 146 -> 143; 147 -> 17; 148 -> 212; 149 -> 193; 150 -> 213; 151 -> 224
          152 -> 39; 153 -> 122; 154 -> 251; 155 -> 206; 156 -> 207; 157 -> 76; 158 -> 21; 159 -> 177
          160 -> 40; 161 -> 41; 162 -> 0; 163 -> 225; 164 -> 124; 165 -> 172; 166 -> 88; 167 -> 99
          168 -> 162; 169 -> 155; 170 -> 31; 171 -> 86; 172 -> 72; 173 -> 30; 174 -> 80; 175 -> 157
          176 -> 64; 177 -> 3; 178 -> 220; 179 -> 5; 180 -> 23; 181 -> 159; 182 -> 50; 183 -> 47
          184 -> 68; 185 -> 235; 186 -> 61; 187 -> 94; 188 -> 164; 189 -> 226; 190 -> 142; 191 -> 174
          192 -> 4; 193 -> 229; 194 -> 83; 195 -> 185; 196 -> 176; 197 -> 92; 198 -> 114; 199 -> 129
          200 -> 150; 201 -> 66; 202 -> 69; 203 -> 216; 204 -> 209; 205 -> 243; 206 -> 175; 207 -> 26
          208 -> 10; 209 -> 197; 210 -> 181; 211 -> 214; 212 -> 18; 213 -> 217; 214 -> 51; 215 -> 45
          216 -> 189; 217 -> 134; 218 -> 93; 219 -> 248; 220 -> 144; 221 -> 6; 222 -> 139; 223 -> 252
          224 -> 126; 225 -> 81; 226 -> 73; 227 -> 250; 228 -> 62; 229 -> 137; 230 -> 53; 231 -> 33
          232 -> 59; 233 -> 97; 234 -> 9; 235 -> 221; 236 -> 239; 237 -> 227; 238 -> 109; 239 -> 12
          240 -> 116; 241 -> 127; 242 -> 132; 243 -> 108; 244 -> 35; 245 -> 2; 246 -> 223; 247 -> 67
          248 -> 82; 249 -> 141; 250 -> 117; 251 -> 28; 252 -> 8; 253 -> 158; 254 -> 203
          else -> 241
        }
        val mixed = charKey xor mask
        // The low byte of charKey xor mask seeds the key for even positions, and the next byte
        // seeds the key for odd positions. Each has the offset subtracted and wraps into 0..255;
        // for example, 10 minus 20 gives -10, which becomes 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This rotates the 8-bit key right by 3 and mixes in the character just decoded, so
            // each key depends on the earlier output of its own parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Interning and caching here mean each entry is decoded at most once per slot while it
        // stays set.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
