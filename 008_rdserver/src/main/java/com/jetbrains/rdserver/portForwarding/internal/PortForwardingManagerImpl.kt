/*
 * Keeps the service's forwarded ports in a reactive list that only this class mutates, and refuses
 * to create ports unless called on the EDT with the portForwardingEnabled property set. Direct
 * ports are checked against a snapshot of the current list and added at once. Reverse ports go
 * through the same check, then suspend to ask the controller session for confirmation before they
 * are added. Removal marks a port invalid before taking it out of the list, and the queries return
 * filtered or copied lists. Log and error texts come from a companion string table that is decoded
 * lazily from an id, a key and a per-method salt.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Remote Dev specific implementation of the [PortForwardingManager].
 */
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {

  /**
   * Starts false, and nothing in this class sets it. Until it becomes true, createDirectPort and
   * createReversePort fail through require with an IllegalArgumentException.
   */
  val portForwardingEnabled = Property(false)

  /**
   * Only this class can add or remove entries, because the list is private. ViewableList notifies
   * its subscribers of each add and remove, so the order of mutations below decides what those
   * subscribers see.
   */
  private val mutableForwardedPortsList = ViewableList<ForwardedPortImpl>()

  /**
   * @see mutableForwardedPortsList
   */
  internal val forwardedPorts: IViewableList<ForwardedPortImpl>
    get() = mutableForwardedPortsList

  /**
   * Turns a PortForwardingResult into exceptions. Success returns the port. PortAlreadyForwarded
   * becomes PortAlreadyForwardedException carrying the clashing port. Any other result is cast to
   * Error and raised as IllegalStateException with its message.
   */
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation
  ): ForwardedPort {
    return when (val result = createDirectPort(portNumber, configuration, presentation, labels)) {
      is PortForwardingResult.Success -> result.port
      is PortForwardingResult.PortAlreadyForwarded -> {
        // Chooses where to look for the clashing port. Per-client reversed configurations are
        // looked up among frontend-forwarded ports, and every other kind among backend-forwarded
        // ports, both by the same port number.
        val existingPorts = if (isPerClientReversedForwardedPort(configuration)) {
          with(ForwardedPortsFilter) { forwardedPorts.filterFrontendForwardedPorts(portNumber) }
        } else {
          with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
        }
        // single() throws unless the filter yields exactly one port, so this exception needs
        // exactly one match to be built.
        throw PortAlreadyForwardedException(result.message, existingPorts.single())
      }
      else -> error((result as PortForwardingResult.Error).message)
    }
  }

  /**
   * Forwards [portNumber] with the given [configuration], [presentation] and [labels].
   *
   * @return [PortForwardingResult.Success] with the created port, or the result of the failed validation.
   */
  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // The literal is cut to its low 32 bits by toInt(), and the result is passed as the salt to
    // every decodeString call in this method.
    val stringSalt = 61984763745212L.toInt()
    // Runs before the enabled check, so a call from off the EDT fails even while forwarding is
    // disabled.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    // The port object exists before validation, but nothing publishes it unless validation passes.
    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // validatePort receives a copy of the current ports. A non-null result is the failure,
    // returned unchanged, and the port is never added.
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let {
      return it
    }

    // Runs before the add, and getMoniker throws for configurations that are neither UrlExposure
    // nor TcpForwarding. Such a port is therefore never added, and the caller gets an exception
    // rather than a result.
    logger.info(decodeString(-204263619, -204259147, stringSalt) + portNumber +
                decodeString(-204263630, 204266674, stringSalt) + port.configuration.javaClass.simpleName +
                decodeString(-204263629, -204261083, stringSalt) + getMoniker(configuration) +
                decodeString(-204263632, 204272499, stringSalt) + labels)
    // The add comes after validation and logging, so list subscribers only ever see ports that
    // passed validatePort.
    mutableForwardedPortsList.add(port)
    logger.info(decodeString(-204263631, -204268332, stringSalt) + portNumber)
    return PortForwardingResult.Success(port)
  }

  /**
   * Matches createDirectPort up to validation, then suspends to wait for confirmation from the
   * controller session. A decline returns DeclinedByUsers with the port number and leaves the list
   * unchanged.
   */
  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    val stringSalt = 49430118360901L.toInt()
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)?.let {
      return it
    }

    // Throws instead of returning a result when no controller session exists, as
    // isForwardingConfirmed shows.
    if (!isForwardingConfirmed(portNumber)) {
      return PortForwardingResult.DeclinedByUsers(portNumber)
    }

    mutableForwardedPortsList.add(port)
    logger.info(decodeString(-660251698, -660250486, stringSalt) + portNumber)
    return PortForwardingResult.Success(port)
  }

  /**
   * A plain read of the property with no threading assertion, so it can be called from any thread.
   */
  override fun isPortForwardingEnabled(): Boolean {
    return portForwardingEnabled.value
  }

  /**
   * Logs every request, then acts only when the list holds the port. The cast holds for any port
   * found, because the list only stores ForwardedPortImpl.
   */
  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    val stringSalt = 47066731408807L.toInt()
    logger.info(decodeString(-1815195344, -1815202240, stringSalt) + port.targetPortNumber)
    val contains = mutableForwardedPortsList.contains(port)
    if (contains) {
      (port as ForwardedPortImpl).setValid(false)
      return mutableForwardedPortsList.remove(port)
    } else if (logger.isDebugEnabled) {
      logger.debug(decodeString(-1815195341, 1815189257, stringSalt) + port.targetPortNumber +
                   decodeString(-1815195342, 1815195360, stringSalt), null)
    }
    return false
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    // Builds a new list of ports whose labels contain the label. The result is empty when none
    // match.
    return mutableForwardedPortsList.filter { it.labels.contains(label) }
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // Returns a copy, so callers holding it are not affected by later additions or removals.
    return mutableForwardedPortsList.toList()
  }

  @RequiresEdt
  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Matches only DIRECT ports whose target port number equals hostPortNumber. Reverse ports with
    // the same number are left out.
    return with(ForwardedPortsFilter) { forwardedPorts.filterForwardedPortsByTargetPortNumber(PortDirectionType.DIRECT, hostPortNumber) }
  }

  private fun assertPortForwardingEnabled() {
    // require throws IllegalArgumentException with the decoded message, and its salt is the low 32
    // bits of the literal.
    require(isPortForwardingEnabled()) { decodeString(-1247960977, -1247968673, 136540057345276L.toInt()) }
  }

  /**
   * Gives the short text logged for a port: the exposed URL for URL exposure, the type's string
   * for TCP forwarding, and an IllegalStateException for anything else.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> error(decodeString(630348992, 630356867, 42791389519952L.toInt()) + configuration.javaClass)
    }
  }

  /**
   * First checks that the target port is in validPortsRange, failing with IllegalStateException.
   * Then it applies per-kind checks. A global configuration checked with isPerClient set to true
   * skips the first branch, and it reaches the final error unless a later branch matches it.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    val stringSalt = 42227573457548L.toInt()
    check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
      decodeString(-544981475, 544988575, stringSalt) + port.targetPortNumber + decodeString(-544981486, 544997039, stringSalt)
    }

    val configuration = port.configuration
    when {
      isGlobalForwardedPort(configuration) && !isPerClient -> assertPortNotForwarded(port.targetPortNumber)
      configuration is PerClientTcpForwardingConfigurationImpl && isPerClient -> {
        // Per-client TCP configurations must also have a preferred port number in range before the
        // duplicate check.
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient -> {
        assertPortNumber(configuration.attributes.preferredPortNumber)
        assertPortNotForwarded(port.targetPortNumber)
      }
      // Exposed ports need no further checks
      isExposedPort(configuration) -> {}
      else -> error(decodeString(-544981485, 544978869, stringSalt) + configuration.javaClass.name)
    }
  }

  /**
   * Both this and assertPortNumberInRange test the same range with check. Only their messages
   * differ: this one adds the port number, and the other adds the range as well.
   */
  private fun assertPortNumber(portNumber: Int) {
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      decodeString(1282638505, 1282642856, 34919366770229L.toInt()) + portNumber
    }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    val stringSalt = 37802181462924L.toInt()
    check(portNumber in PortForwardingConfiguration.validPortsRange) {
      decodeString(-2120665327, -2120678546, stringSalt) + PortForwardingConfiguration.validPortsRange +
      decodeString(-2120665322, 2120669196, stringSalt) + portNumber
    }
  }

  /**
   * Always searches backend-forwarded ports, whatever the configuration kind. When there is more
   * than one clash, the first one found is attached to the exception.
   */
  private fun assertPortNotForwarded(portNumber: Int) {
    val stringSalt = 107751588142447L.toInt()
    val existingPorts = with(ForwardedPortsFilter) { forwardedPorts.filterBackendForwardedPorts(portNumber) }
    if (existingPorts.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        decodeString(-551378444, -551360052, stringSalt) + portNumber + decodeString(-551378441, -551361755, stringSalt),
        existingPorts.first()
      )
    }
  }

  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val stringSalt = 48335044227120L.toInt()
    // Without a controller session this throws IllegalStateException with the port number, rather
    // than returning false.
    val session = getControllerSessionOrNull(application)
      ?: error(decodeString(-517731159, -517706643, stringSalt) + portNumber)

    val model = session.protocol.portForwardingModel
    // Sends the port number over the session's protocol and suspends until the reply arrives. The
    // boolean reply is logged and returned as it is.
    val isConfirmed = model.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decodeString(-517731178, 517723151, stringSalt) + portNumber +
                decodeString(-517731177, -517722537, stringSalt) + isConfirmed)
    return isConfirmed
  }

  companion object {
    /**
     * Holds the unpacked strings. Its twin below caches their decoded forms at the same indices.
     * Both have 36 slots.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table from its two packed sources
    init {
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var packed = ""
      var packedLength = packed.length
      var segmentLength = 6
      var mask = 28
      var secondTable = false
      var offset = -1
      while (true) {
        // Each segment is preceded by one character whose code gives its length. Only the first
        // segment's length is preset, to 6 for the first source and to the code of '/' for the
        // second. The loop stops once the second source is exhausted.
        offset++
        strings[count++] = unpackSegment(packed.substring(offset, offset + segmentLength), mask)
        offset += segmentLength
        if (offset < packedLength) {
          segmentLength = packed[offset].code
          continue
        }
        if (secondTable) break
        packed = ""
        packedLength = packed.length
        segmentLength = '/'.code
        mask = 71
        offset = -1
        secondTable = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(36)
    }

    /**
     * A single logger on the companion is shared by every instance and subclass.
     */
    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)

    /** Whether ports are checked in full before they are forwarded: range, duplicates and forwarding cycles. */
    internal val debugChecksEnabled: Boolean = true

    /**
     * XORs each character with the mask combined with one of seven keys, chosen by the character's
     * position modulo 7, so the key sequence repeats every seven characters. The result is
     * interned.
     */
    private fun unpackSegment(segment: String, mask: Int): String {
      val chars = segment.toCharArray()
      for (i in chars.indices) {
        val key = when (i % 7) {
          0 -> 27
          1 -> 83
          2 -> 5
          3 -> 114
          4 -> 93
          5 -> 67
          else -> 120
        }
        chars[i] = (chars[i].code xor (mask xor key)).toChar()
      }
      return String(chars).intern()
    }

    // Decodes an entry of the encoded string table, caching the result
    private fun decodeString(id: Int, key: Int, salt: Int): String {
      // The index is the low 16 bits of id XOR salt XOR 0x3c86. It must land in 0..35, or the
      // array access throws, so each id only works with its own salt.
      val index = (id xor salt xor 0x3c86) and 0xffff
      // Decoding runs at most once per index. Later calls return the cached, interned string.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character's low byte picks a shift from a fixed table of 256 entries,
        // and that shift is subtracted from both keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 92; 1 -> 2; 2 -> 137; 3 -> 205; 4 -> 247; 5 -> 1; 6 -> 18; 7 -> 64
          8 -> 145; 9 -> 203; 10 -> 89; 11 -> 148; 12 -> 38; 13 -> 154; 14 -> 112; 15 -> 81
          16 -> 41; 17 -> 132; 18 -> 8; 19 -> 135; 20 -> 6; 21 -> 40; 22 -> 44; 23 -> 212
          24 -> 243; 25 -> 234; 26 -> 109; 27 -> 39; 28 -> 198; 29 -> 28; 30 -> 75; 31 -> 88
          32 -> 195; 33 -> 221; 34 -> 162; 35 -> 10; 36 -> 104; 37 -> 33; 38 -> 5; 39 -> 142
          40 -> 251; 41 -> 186; 42 -> 240; 43 -> 14; 44 -> 86; 45 -> 206; 46 -> 23; 47 -> 93
          48 -> 77; 49 -> 164; 50 -> 155; 51 -> 73; 52 -> 87; 53 -> 222; 54 -> 42; 55 -> 156
          56 -> 103; 57 -> 138; 58 -> 29; 59 -> 250; 60 -> 185; 61 -> 69; 62 -> 111; 63 -> 110
          64 -> 228; 65 -> 85; 66 -> 49; 67 -> 214; 68 -> 217; 69 -> 160; 70 -> 71; 71 -> 209
          72 -> 159; 73 -> 107; 74 -> 236; 75 -> 11; 76 -> 232; 77 -> 239; 78 -> 76; 79 -> 57
          80 -> 30; 81 -> 218; 82 -> 82; 83 -> 31; 84 -> 128; 85 -> 246; 86 -> 25; 87 -> 231
          88 -> 65; 89 -> 45; 90 -> 202; 91 -> 224; 92 -> 12; 93 -> 171; 94 -> 229; 95 -> 22
          96 -> 213; 97 -> 97; 98 -> 165; 99 -> 134; 100 -> 235; 101 -> 188; 102 -> 119; 103 -> 204
          104 -> 179; 105 -> 108; 106 -> 244; 107 -> 140; 108 -> 149; 109 -> 78; 110 -> 196; 111 -> 66
          112 -> 182; 113 -> 237; 114 -> 99; 115 -> 242; 116 -> 47; 117 -> 123; 118 -> 158; 119 -> 254
          120 -> 106; 121 -> 124; 122 -> 170; 123 -> 67; 124 -> 116; 125 -> 127; 126 -> 37; 127 -> 225
          128 -> 50; 129 -> 190; 130 -> 9; 131 -> 161; 132 -> 227; 133 -> 126; 134 -> 19; 135 -> 36
          136 -> 74; 137 -> 56; 138 -> 216; 139 -> 55; 140 -> 20; 141 -> 150; 142 -> 211; 143 -> 24
          144 -> 90; 145 -> 53; 146 -> 15; 147 -> 176; 148 -> 98; 149 -> 58; 150 -> 120; 151 -> 0
          152 -> 130; 153 -> 143; 154 -> 210; 155 -> 168; 156 -> 114; 157 -> 136; 158 -> 27; 159 -> 141
          160 -> 105; 161 -> 102; 162 -> 238; 163 -> 249; 164 -> 68; 165 -> 233; 166 -> 4; 167 -> 48
          168 -> 52; 169 -> 32; 170 -> 94; 171 -> 169; 172 -> 183; 173 -> 166; 174 -> 59; 175 -> 54
          176 -> 180; 177 -> 95; 178 -> 117; 179 -> 7; 180 -> 181; 181 -> 91; 182 -> 191; 183 -> 35
          184 -> 125; 185 -> 151; 186 -> 192; 187 -> 118; 188 -> 215; 189 -> 100; 190 -> 226; 191 -> 241
          192 -> 121; 193 -> 26; 194 -> 194; 195 -> 62; 196 -> 21; 197 -> 131; 198 -> 16; 199 -> 46
          200 -> 252; 201 -> 253; 202 -> 173; 203 -> 70; 204 -> 245; 205 -> 201; 206 -> 248; 207 -> 184
          208 -> 83; 209 -> 79; 210 -> 220; 211 -> 122; 212 -> 177; 213 -> 187; 214 -> 133; 215 -> 197
          216 -> 34; 217 -> 60; 218 -> 51; 219 -> 17; 220 -> 129; 221 -> 175; 222 -> 13; 223 -> 230
          224 -> 3; 225 -> 193; 226 -> 72; 227 -> 152; 228 -> 208; 229 -> 115; 230 -> 61; 231 -> 80
          232 -> 153; 233 -> 139; 234 -> 84; 235 -> 146; 236 -> 101; 237 -> 178; 238 -> 223; 239 -> 219
          240 -> 163; 241 -> 207; 242 -> 167; 243 -> 63; 244 -> 255; 245 -> 199; 246 -> 172; 247 -> 43
          248 -> 113; 249 -> 144; 250 -> 174; 251 -> 189; 252 -> 157; 253 -> 200; 254 -> 96
          else -> 147
        }
        // Two 8-bit keys come from the low byte and the second byte of key XOR salt. Each is
        // reduced by the shift and wrapped back into 0..255.
        val mixed = key xor salt
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate rolling keys. After each character, its key is
        // rotated right by 3 within 8 bits and XORed with the decoded character, so every output
        // depends on all earlier characters of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
