/*
 * Keeps the port forwarding tab's state in step with port events reported for each client session.
 * Each callback first drops ports that ForwardedPortUtil classes as non-user TCP ports. It then
 * looks up the UI entry in the list that fits the port's configuration kind (reverse, exposed or
 * direct) and adds, removes or updates properties on that entry. Entries created here are bound to
 * the lifetime given to the updater. Log messages come from a companion that decodes entries of an
 * encoded string table on demand and caches each result.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData

import javax.swing.Icon

/**
 * Holds no list of its own: every lookup reads the shared state's current lists, so entries added
 * or removed elsewhere are seen by the next event.
 */
class PortForwardingTabStateUpdater(private val lifetime: Lifetime,
                                    private val state: PortForwardingTabState) : PerClientPortListener {

  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // skip ports added while the state is being saved
    if (state.isSaving) return

    // the port is already shown
    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData != null)
      return

    // The new entry is built with the updater's lifetime, so it lives no longer than this updater.
    val newUiData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
    state.addForwardedPort(newUiData)
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port)
    // A removal for a port with no entry, such as a second removal of the same port, only logs and
    // changes nothing.
    if (uiData == null) {
      logger.info(decode(756061861, -756082129, 756086640))
      return
    }

    state.removeForwardedPort(uiData)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort, oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    // A null name is stored as an empty string; if the entry has no name property, nothing is set.
    uiData.nameProperty?.set(newName ?: "")
  }

  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort, oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    // A null description is likewise stored as an empty string.
    uiData.descriptionProperty?.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // A null new icon keeps the current icon rather than clearing it.
    if (newIcon == null) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    uiData.statusProperty?.icon?.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?, newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    // Unlike name and description, the tooltip is passed as is, null included.
    uiData.tooltipProperty?.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port)
    if (uiData == null) {
      logger.info(decode(2124129691, 2124152818, 2124137551))
      return
    }

    // The entry is marked read-only and its tooltip is replaced by the reason, null included.
    uiData.isReadOnlyProperty.set(true)
    uiData.tooltipProperty?.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    // The exposed URL is written into the local port value shown for the entry.
    uiData.localPortValueProperty?.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val uiData = findForwardedPortUiDataForPort(port) ?: return
    // How the new socket state is shown is left to the entry itself.
    uiData.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // The reverse check comes first, so a configuration that is both reverse and exposed is looked
    // up in the reverse list.
    val portList = when {
      port.configuration.isPerClientReversedForwardedPort -> state.reverseForwardPorts
      port.configuration.isExposedPort -> state.exposedPorts
      else -> state.directForwardPorts
    }
    val uiData = portList.find { it.matchesPort(port) }
    val uiDataName = uiData?.name
    val uiDataFPort = uiData?.forwardedPortProperty?.value
    // Logs on every lookup, with null name and port when no entry matches.
    logger.info("${decode(-1969054647, -1969055613, -1969029744)}$uiDataName${decode(-1969054648, 1969044606, -1969029744)}$uiDataFPort")
    return uiData
  }

  /**
   * Matches either by the bound forwarded port's target number or, failing that, by the remote
   * port text parsed as a number. For example, with no bound port, text "8080" matches target
   * 8080, and non-numeric text gives false.
   */
  private fun ForwardedPortUiData.matchesPort(port: ForwardedPort): Boolean {
    val uiDataPort = forwardedPortProperty.value
    if (uiDataPort != null && uiDataPort.targetPortNumber == port.targetPortNumber) {
      return true
    }

    val forwardedPortNumber = remotePortValueProperty.value.toIntOrNull() ?: return false
    return forwardedPortNumber == port.targetPortNumber
  }

  companion object {
    // encoded string table, unpacked once from the packed data
    private val encodedStrings: Array<String> = buildList {
      unpack("", 8, 35, this)
      unpack("", 13, 32, this)
    }.toTypedArray()

    /**
     * One cache slot for each of the 13 table entries, filled lazily by decode.
     */
    private val decodedStrings = arrayOfNulls<String>(13)

    private val logger = logger<Companion>()

    /**
     * Each character is XORed with mask XOR a position key cycling every seven characters. The
     * first entry's length is given by the caller, and the position then steps past each length
     * character before reading the next entry.
     */
    private fun unpack(data: String, firstLength: Int, mask: Int, out: MutableList<String>) {
      var length = firstLength
      var pos = -1
      while (true) {
        pos++
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          chars[j] = (chars[j].code xor (mask xor unpackKey(j % 7))).toChar()
        }
        // Interning lets equal entries share a single String instance.
        out.add(String(chars).intern())
        pos += length
        if (pos >= data.length) break
        // each following entry is prefixed with its length
        length = data[pos].code
      }
    }

    /**
     * Called only with j % 7, so positions 0 to 6; position 6 falls to the else branch.
     */
    private fun unpackKey(position: Int): Int = when (position) {
      0 -> 76; 1 -> 50; 2 -> 97; 3 -> 77; 4 -> 58; 5 -> 40
      else -> 63
    }

    // decodes an entry of the encoded string table and caches the result
    private fun decode(index: Int, key: Int, seed: Int): String {
      // The slot comes from index XOR seed XOR a constant, kept to 16 bits; it must land in 0..12
      // or the array access throws.
      val slot = (index xor seed xor 0x61d3) and 0xffff
      // A cached result returns at once, so each slot is decoded at most once.
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot].toCharArray()
      // Two running keys come from the low byte and the second byte of key XOR seed. Each is
      // reduced by an offset taken from the first character's low byte and wrapped into 0..255, so
      // a byte of 10 with an offset of 30 gives -20, then 236.
      val offset = substitute(chars[0].code and 0xff)
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        // Even positions use one key and odd positions the other. After each character its key is
        // rotated right by 3 within 8 bits and mixed with the decoded character, so each output
        // depends on the earlier ones of the same parity.
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // The decoded string is stored so later calls with the same slot skip decoding.
      decodedStrings[slot] = result
      return result
    }

    /**
     * A one-to-one mapping over byte values; any input outside 0..254 yields 216.
     */
    private fun substitute(value: Int): Int = when (value) {
      0 -> 180; 1 -> 226; 2 -> 21; 3 -> 142; 4 -> 235; 5 -> 167; 6 -> 253; 7 -> 2
      8 -> 110; 9 -> 125; 10 -> 73; 11 -> 71; 12 -> 143; 13 -> 101; 14 -> 59; 15 -> 93
      16 -> 140; 17 -> 3; 18 -> 191; 19 -> 89; 20 -> 220; 21 -> 201; 22 -> 113; 23 -> 159
      24 -> 7; 25 -> 215; 26 -> 18; 27 -> 58; 28 -> 242; 29 -> 112; 30 -> 26; 31 -> 219
      32 -> 152; 33 -> 17; 34 -> 194; 35 -> 41; 36 -> 224; 37 -> 209; 38 -> 231; 39 -> 64
      40 -> 164; 41 -> 236; 42 -> 100; 43 -> 4; 44 -> 146; 45 -> 90; 46 -> 107; 47 -> 221
      48 -> 117; 49 -> 249; 50 -> 127; 51 -> 196; 52 -> 137; 53 -> 57; 54 -> 61; 55 -> 141
      56 -> 170; 57 -> 44; 58 -> 29; 59 -> 13; 60 -> 70; 61 -> 217; 62 -> 32; 63 -> 188
      64 -> 52; 65 -> 80; 66 -> 229; 67 -> 250; 68 -> 175; 69 -> 212; 70 -> 23; 71 -> 153
      72 -> 81; 73 -> 174; 74 -> 247; 75 -> 254; 76 -> 120; 77 -> 51; 78 -> 108; 79 -> 195
      80 -> 169; 81 -> 105; 82 -> 68; 83 -> 63; 84 -> 6; 85 -> 119; 86 -> 138; 87 -> 179
      88 -> 171; 89 -> 11; 90 -> 39; 91 -> 50; 92 -> 205; 93 -> 46; 94 -> 48; 95 -> 83
      96 -> 40; 97 -> 25; 98 -> 155; 99 -> 157; 100 -> 134; 101 -> 98; 102 -> 128; 103 -> 20
      104 -> 126; 105 -> 197; 106 -> 255; 107 -> 65; 108 -> 96; 109 -> 214; 110 -> 145; 111 -> 144
      112 -> 135; 113 -> 116; 114 -> 176; 115 -> 102; 116 -> 9; 117 -> 168; 118 -> 124; 119 -> 33
      120 -> 133; 121 -> 28; 122 -> 181; 123 -> 230; 124 -> 88; 125 -> 15; 126 -> 185; 127 -> 232
      128 -> 91; 129 -> 139; 130 -> 79; 131 -> 36; 132 -> 237; 133 -> 38; 134 -> 184; 135 -> 218
      136 -> 31; 137 -> 136; 138 -> 60; 139 -> 248; 140 -> 78; 141 -> 129; 142 -> 154; 143 -> 27
      144 -> 156; 145 -> 193; 146 -> 131; 147 -> 10; 148 -> 151; 149 -> 8; 150 -> 35; 151 -> 204
      152 -> 99; 153 -> 211; 154 -> 121; 155 -> 177; 156 -> 208; 157 -> 234; 158 -> 172; 159 -> 223
      160 -> 45; 161 -> 225; 162 -> 186; 163 -> 114; 164 -> 47; 165 -> 42; 166 -> 122; 167 -> 1
      168 -> 199; 169 -> 109; 170 -> 252; 171 -> 132; 172 -> 72; 173 -> 203; 174 -> 103; 175 -> 92
      176 -> 233; 177 -> 95; 178 -> 239; 179 -> 54; 180 -> 200; 181 -> 165; 182 -> 162; 183 -> 222
      184 -> 158; 185 -> 66; 186 -> 149; 187 -> 82; 188 -> 130; 189 -> 34; 190 -> 163; 191 -> 53
      192 -> 161; 193 -> 111; 194 -> 240; 195 -> 67; 196 -> 97; 197 -> 30; 198 -> 55; 199 -> 37
      200 -> 104; 201 -> 106; 202 -> 243; 203 -> 245; 204 -> 251; 205 -> 69; 206 -> 148; 207 -> 227
      208 -> 123; 209 -> 16; 210 -> 147; 211 -> 202; 212 -> 85; 213 -> 160; 214 -> 187; 215 -> 74
      216 -> 206; 217 -> 77; 218 -> 0; 219 -> 49; 220 -> 210; 221 -> 94; 222 -> 238; 223 -> 190
      224 -> 207; 225 -> 115; 226 -> 246; 227 -> 183; 228 -> 173; 229 -> 178; 230 -> 198; 231 -> 118
      232 -> 62; 233 -> 241; 234 -> 228; 235 -> 14; 236 -> 5; 237 -> 75; 238 -> 43; 239 -> 150
      240 -> 24; 241 -> 182; 242 -> 87; 243 -> 192; 244 -> 166; 245 -> 12; 246 -> 56; 247 -> 213
      248 -> 86; 249 -> 244; 250 -> 19; 251 -> 84; 252 -> 22; 253 -> 76; 254 -> 189
      else -> 216
    }
  }
}
