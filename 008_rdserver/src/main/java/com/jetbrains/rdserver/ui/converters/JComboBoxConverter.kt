/*
 * Converts a Swing JComboBox into a remote UI model control, choosing an editable or non-editable
 * model from the component's isEditable flag. It then copies the enabled state, the default
 * tracked properties and a validation property onto that control, and may wrap it in an empty
 * border. Each item is rendered through the combo's own cell renderer into a detached JList and
 * converted with toBeModel. When the model side changes the selection, the new index is written
 * back to the Swing component between the beforeModelChange and afterModelChange hooks. Property
 * keys and values come from a companion string table that is decoded lazily and cached per slot.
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

internal class JComboBoxConverter<T> : RdConverter<JComboBox<T>> {
  override fun convert(component: JComboBox<T>, trackOptions: TrackOptions, lifetime: Lifetime): BeControl {
    // The if yields only a common supertype, so this cast is what exposes enabled and
    // validationResult; it throws if either branch's model is not a
    // BeControlWithValidationOnProperty.
    val control = (if (!component.isEditable)
      getNonEditable(component, lifetime, trackOptions)
    else
      getEditable(component, lifetime, trackOptions)) as BeControlWithValidationOnProperty

    control.enabled.set(component.isEnabled)

    ComponentPropertiesTrackerUtil.trackComponentDefaultProperties(component, trackOptions, control, lifetime)

    // Maps a tracked client property to a validation state: two specific values give error and
    // warning, and null gives passed. Any other value matches no branch and leaves the previous
    // result in place.
    ComponentPropertiesTrackerUtil.trackComponentNamedProperty(component,
      decryptString(1033801878, -1033801055, 64032633587593L.toInt()), trackOptions, lifetime) { value ->
      when (value) {
        decryptString(364112460 - 2273, -364112460 - 1456, 72455734195824L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationError))
        decryptString(364112460 - 2280, 364112460 - 1160, 72455734195824L.toInt()) -> control.validationResult.set(ValidationResult(ValidationStates.validationWarning))
        null -> control.validationResult.set(ValidationResult(ValidationStates.validationPassed))
      }
    }

    // The == true test wraps the control only for a Boolean true; null or any other value returns
    // the control unwrapped.
    return if (component.getClientProperty(decryptString(1033801873, -1033825424, 64032633587593L.toInt())) == true)
      BeEmptyBorder().let { withBorder(control, it) }
    else control
  }

  private fun getEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeEditorComboBox {
    // Each item is rendered as not selected and without focus, then converted with a TrackOptions
    // built from the session with false rather than the caller's options. The !! throws if the
    // renderer returns null.
    fun convertEditableItems(): List<BeControl> = component.convertItems { t, i ->
      val es = component.renderer.getListCellRendererComponent(JList(), t, i, false, false)
      es!!.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    // Items are converted once, here, and no list-data listener is registered on this path, so
    // later changes to the Swing model do not reach values.
    val comboItems = convertEditableItems()
    val editorComponent = component.editor.editorComponent
    // The editor component is converted with the caller's own trackOptions, unlike the items.
    val combo = BeEditorComboBox(editorComponent.toBeModel(trackOptions, lifetime)).apply {
      values.addAll(comboItems)
      validationStyle.set(ValidationStyle.Border)
    }
    // This write-back runs on every index change and always targets this component. It neither
    // checks modelChangeTrack nor consults modelChangeComponentProvider, unlike the non-editable
    // path.
    combo.selectedIndex.change.advise(lifetime) {
      trackOptions.beforeModelChange?.invoke()
      component.selectedIndex = it
      trackOptions.afterModelChange?.invoke()
    }

    return combo
  }

  private fun getNonEditable(component: JComboBox<T>, lifetime: Lifetime, trackOptions: TrackOptions): BeComboBox {
    fun convertNonEditableItems(): List<BeControl> = component.convertItems { t, i ->
      val es = component.renderer.getListCellRendererComponent(JList(), t, i, false, false)
      es!!.toBeModel(TrackOptions(trackOptions.session, false), lifetime)
    }

    val comboItems = convertNonEditableItems()
    // Fallback chain for the initial selection: with three items and selectedIndex -1, getOrNull
    // returns null and the first item is used. With an empty model, the renderer is asked for a
    // null value at index 0, and the result is converted with the full trackOptions.
    val selectedElement = comboItems.getOrNull(component.selectedIndex) ?: comboItems.firstOrNull() ?: run {
      val selectedItem = component.renderer.getListCellRendererComponent(JList(), null, 0, false, false)
      selectedItem.toBeModel(trackOptions, lifetime)
    }
    val combo = combobox(
      lifetime,
      comboItems,
      selectedElement,
      "",
      { element: BeControl ->
        if (trackOptions.modelChangeTrack) {
          trackOptions.beforeModelChange?.invoke()
          // The provider may redirect the write to another combo; if it is absent or returns
          // something that is not a JComboBox, the original component is used.
          val componentToChange = trackOptions.modelChangeComponentProvider?.invoke() as? JComboBox<*>
          (componentToChange ?: component).selectedIndex = comboItems.indexOf(element)
          trackOptions.afterModelChange?.invoke()
        }
      },
      { it as BeControl })

    // Swing-side list changes are mirrored only when componentChangeTrack is set.
    if (trackOptions.componentChangeTrack) {
      val dataListener: ListDataListener = object : ListDataListener {
        // Every item is reconverted, then the inclusive range start..end is taken, hence end + 1;
        // for example, start 2 and end 4 give subList(2, 5), which is three items.
        override fun contentsChanged(e: ListDataEvent) = changeList(combo) { start, end ->
          convertNonEditableItems().subList(start, end + 1)
        }


        // Additions and removals go through the same reconversion as content changes.
        override fun intervalAdded(e: ListDataEvent) = contentsChanged(e)
        override fun intervalRemoved(e: ListDataEvent) = contentsChanged(e)
      }
      // The listener is added only if the lifetime is still alive and is removed when the lifetime
      // ends, so it is tied to this model's lifetime.
      lifetime.bracketIfAlive({ component.model.addListDataListener(dataListener) },
                              { component.model.removeListDataListener(dataListener) })
    }

    return combo
  }

  /**
   * Visits model indices 0 until size in order, passing each element with its index; an empty
   * model yields an empty list.
   */
  private fun <R> JComboBox<T>.convertItems(itemConverter: (T, Int) -> R): List<R> =
    (0..<this.model.size).map { itemConverter(this.model.getElementAt(it), it) }

  private companion object {
    /**
     * Raw table entries, filled once in init and indexed by slot.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Per-slot cache of decoded strings; each entry stays null until decryptString first requests
     * that slot.
     */
    private val decryptedStrings: Array<String?>

    // Fills the encoded string table from its packed, length-prefixed segments
    init {
      val decoded = arrayOfNulls<String>(11)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 9
      var position = -1
      var mask = 64
      var lastBlob = false
      // Each pass XORs one segment with mask xor a salt that cycles every seven characters. The
      // character after the segment gives the next segment's length, and the increment at the top
      // of the loop steps past it.
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          val salt = when (index % 7) {
            0 -> 54
            1 -> 91
            2 -> 83
            3 -> 109
            4 -> 59
            5 -> 94
            else -> 9
          }
          chars[index] = (chars[index].code xor (mask xor salt)).toChar()
          index++
        } while (index < chars.size)
        // count advances once per segment, so together the two blobs must yield no more than the
        // eleven slots allocated.
        decoded[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        // When the first blob runs out, the loop reloads from a second blob with its own mask and
        // start length; after that blob it exits.
        if (lastBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 2
        position = -1
        mask = 89
        lastBlob = true
      }
      encryptedStrings = decoded
      decryptedStrings = arrayOfNulls(11)
    }

    // Decodes and caches the table entry selected by the given numbers
    private fun decryptString(selector: Int, seed: Int, key: Int): String {
      // Keeps only the low 16 bits of selector xor key xor the constant, so different argument
      // triples can select the same slot.
      val slot = (selector xor key xor 0xffff971c.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The low byte of the entry's first character picks a shift value from a fixed 256-entry
        // substitution.
        val shift = when (chars[0].code and 0xff) {
          0 -> 211; 1 -> 213; 2 -> 176; 3 -> 64; 4 -> 148; 5 -> 36; 6 -> 241; 7 -> 145
          8 -> 47; 9 -> 22; 10 -> 210; 11 -> 60; 12 -> 157; 13 -> 216; 14 -> 245; 15 -> 121
          16 -> 45; 17 -> 155; 18 -> 255; 19 -> 34; 20 -> 164; 21 -> 1; 22 -> 143; 23 -> 200
          24 -> 115; 25 -> 242; 26 -> 233; 27 -> 168; 28 -> 138; 29 -> 110; 30 -> 231; 31 -> 69
          32 -> 24; 33 -> 12; 34 -> 202; 35 -> 214; 36 -> 2; 37 -> 116; 38 -> 106; 39 -> 206
          40 -> 75; 41 -> 208; 42 -> 30; 43 -> 139; 44 -> 48; 45 -> 16; 46 -> 70; 47 -> 21
          48 -> 15; 49 -> 0; 50 -> 49; 51 -> 84; 52 -> 225; 53 -> 73; 54 -> 126; 55 -> 196
          56 -> 134; 57 -> 9; 58 -> 132; 59 -> 243; 60 -> 181; 61 -> 212; 62 -> 240; 63 -> 113
          64 -> 27; 65 -> 192; 66 -> 162; 67 -> 183; 68 -> 32; 69 -> 4; 70 -> 14; 71 -> 179
          72 -> 236; 73 -> 35; 74 -> 160; 75 -> 37; 76 -> 51; 77 -> 13; 78 -> 91; 79 -> 170
          80 -> 252; 81 -> 153; 82 -> 228; 83 -> 56; 84 -> 229; 85 -> 227; 86 -> 54; 87 -> 41
          88 -> 203; 89 -> 254; 90 -> 63; 91 -> 25; 92 -> 108; 93 -> 249; 94 -> 201; 95 -> 46
          96 -> 178; 97 -> 109; 98 -> 28; 99 -> 57; 100 -> 177; 101 -> 19; 102 -> 103; 103 -> 165
          104 -> 247; 105 -> 215; 106 -> 66; 107 -> 111; 108 -> 95; 109 -> 39; 110 -> 26; 111 -> 20
          112 -> 186; 113 -> 235; 114 -> 93; 115 -> 171; 116 -> 76; 117 -> 151; 118 -> 234; 119 -> 61
          120 -> 85; 121 -> 50; 122 -> 6; 123 -> 218; 124 -> 128; 125 -> 40; 126 -> 133; 127 -> 43
          128 -> 144; 129 -> 7; 130 -> 221; 131 -> 226; 132 -> 237; 133 -> 194; 134 -> 182; 135 -> 98
          136 -> 58; 137 -> 8; 138 -> 38; 139 -> 250; 140 -> 53; 141 -> 101; 142 -> 224; 143 -> 220
          144 -> 82; 145 -> 79; 146 -> 207; 147 -> 94; 148 -> 74; 149 -> 10; 150 -> 129; 151 -> 77
          152 -> 146; 153 -> 31; 154 -> 173; 155 -> 72; 156 -> 191; 157 -> 188; 158 -> 59; 159 -> 33
          160 -> 124; 161 -> 223; 162 -> 3; 163 -> 152; 164 -> 248; 165 -> 193; 166 -> 97; 167 -> 159
          168 -> 187; 169 -> 158; 170 -> 67; 171 -> 86; 172 -> 185; 173 -> 175; 174 -> 62; 175 -> 90
          176 -> 65; 177 -> 122; 178 -> 105; 179 -> 96; 180 -> 125; 181 -> 92; 182 -> 107; 183 -> 205
          184 -> 147; 185 -> 184; 186 -> 42; 187 -> 112; 188 -> 253; 189 -> 251; 190 -> 119; 191 -> 89
          192 -> 199; 193 -> 137; 194 -> 81; 195 -> 17; 196 -> 55; 197 -> 230; 198 -> 222; 199 -> 238
          200 -> 190; 201 -> 123; 202 -> 44; 203 -> 244; 204 -> 142; 205 -> 150; 206 -> 120; 207 -> 88
          208 -> 104; 209 -> 68; 210 -> 100; 211 -> 71; 212 -> 130; 213 -> 204; 214 -> 189; 215 -> 140
          216 -> 149; 217 -> 136; 218 -> 52; 219 -> 239; 220 -> 114; 221 -> 18; 222 -> 161; 223 -> 117
          224 -> 23; 225 -> 80; 226 -> 11; 227 -> 217; 228 -> 246; 229 -> 166; 230 -> 135; 231 -> 83
          232 -> 78; 233 -> 174; 234 -> 219; 235 -> 167; 236 -> 209; 237 -> 5; 238 -> 156; 239 -> 169
          240 -> 198; 241 -> 87; 242 -> 197; 243 -> 163; 244 -> 118; 245 -> 172; 246 -> 131; 247 -> 99
          248 -> 232; 249 -> 195; 250 -> 102; 251 -> 127; 252 -> 180; 253 -> 141; 254 -> 154
          else -> 29
        }
        // Two starting masks come from the low byte and the second byte of seed xor key, each
        // minus shift and wrapped into 0..255; for example, a byte of 10 with a shift of 20 gives
        // -10 + 256 = 246.
        val mixed = seed xor key
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // Even and odd positions use separate masks. After each character, its mask is rotated
        // right by 3 within 8 bits and mixed with the newly decoded character, so each output
        // depends on the earlier ones of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
          } else {
            chars[index] = (chars[index].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
          }
        }
        // The decoded value is interned and cached, so later calls for this slot skip decoding.
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
