/*
 * Runs a periodic check on a LuxComponentAdapter's window: when drawing operations have been
 * collected but no flush has been reported for longer than the configured interval, it logs the
 * state of the window's repaint machinery, optionally tries to restore it, and optionally forces a
 * flush. notifyFlush and inspect share lastFlushTime: the former resets it, the latter measures
 * the time since. The constructor schedules the first inspect after the first-flush delay, and
 * each inspect schedules the next one until the alarm is disposed. All tunables come from system
 * properties read once, and every string literal is produced at runtime by decryptString from a
 * table built in the companion.
 */
@file:Suppress("JAVA_MODULE_DOES_NOT_EXPORT_PACKAGE")

package com.jetbrains.rdserver.lux.util

import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.diagnostic.Logger
import com.intellij.util.Alarm
import com.jetbrains.rd.platform.codeWithMe.lux.util.setField
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.sun.java.swing.SwingUtilities3
import java.time.Instant
import javax.swing.RepaintManager
import javax.swing.RootPaneContainer
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * The Alarm is parented to the adapter's disposable, so disposing the adapter stops the inspection
 * loop.
 */
class LuxFlushAwareAlarm(private val adapter: LuxComponentAdapter) : Alarm(adapter.disposable) {
    /**
     * Starts at construction time, so the first measured gap counts from creation until
     * notifyFlush is first called.
     */
    private var lastFlushTime = Instant.now()

    init {
        // With the feature disabled, nothing is ever scheduled and inspect never runs for this
        // instance.
        if (flushAwareEnabled) {
            schedule(flushAwareFirstFlushDelayMs)
        }
    }

    /**
     * Resets the gap that inspect measures; a flush reported within the interval keeps the check
     * from acting on that tick.
     */
    fun notifyFlush() {
        lastFlushTime = Instant.now()
    }

    /**
     * Runs once per tick: it acts only when the adapter is bound, work is pending and the last
     * flush is too old, and it reschedules itself in every case unless the alarm is disposed.
     */
    private fun inspect() {
        val stringKey = 67377513073060L.toInt()
        val currentTime = Instant.now()
        // Milliseconds since the last reported flush; for example, a flush at epoch 1000 and a
        // tick at 1150 give 150.
        val timeDiff = currentTime.toEpochMilli() - lastFlushTime.toEpochMilli()

        val drawOperationsCollected = adapter.drawOperationsCollected()

        if (adapter.isBound) {
            // Both conditions are required and the comparison is strict: with the default 100 ms,
            // a 150 ms gap with 3 pending operations acts, while exactly 100 ms or zero pending
            // operations only reschedules.
            if (drawOperationsCollected > 0 && timeDiff > flushAwareIntervalMs) {
                val window = adapter.window
                // The window is assumed to be a RootPaneContainer; any other window type throws
                // here.
                val rootPane = (window as RootPaneContainer).rootPane
                val repaintManager = RepaintManager.currentManager(window)!!

                val managerFieldName = decryptString(-1933858354, 1933847221, stringKey)
                // Looks up a member of the repaint manager's runtime class by a decoded name and
                // opens it for reflective reading.
                val managerProperty = repaintManager::class.memberProperties.find { it.name == managerFieldName } as? KProperty1<Any, *>
                managerProperty?.isAccessible = true
                val managerFieldValue = managerProperty?.get(repaintManager)!!
                val managerValueClassName = managerFieldValue.javaClass.name.split("").last()

                val bufferStrategy = window.bufferStrategy
                // Collected before any recovery step, so the log message and the recovery
                // decisions below see the same values.
                val isVsyncRequested = SwingUtilities3.isVsyncRequested(window)

                // Null when the window has no root pane, when the decoded member is missing, or
                // when its value is not a Boolean.
                val rootPaneFlag = rootPane?.let { pane ->
                    val rootPaneFieldName = decryptString(-1933858360, -1933843973, stringKey)
                    val rootPaneProperty = pane::class.memberProperties.find { it.name == rootPaneFieldName } as? KProperty1<Any, *>
                    rootPaneProperty?.isAccessible = true
                    rootPaneProperty?.get(pane) as? Boolean
                }

                // The warning is assembled from decoded text fragments interleaved with the
                // measured values; trimIndent strips common leading indentation from the
                // multi-line result.
                if (flushAwareInformEnabled) {
                    // This fragment is added only when a forced flush will follow this report.
                    val forceFlushNote = if (flushAwareForceFlush) decryptString(-1933858359, 1933839057, stringKey) else ""
                    val message = decryptString(-1933858358, -1933862276, stringKey) + timeDiff +
                        decryptString(-1933858357, 1933852510, stringKey) + drawOperationsCollected +
                        decryptString(-1933858364, -1933843591, stringKey) + forceFlushNote +
                        decryptString(-1933858363, 1933851500, stringKey) + managerValueClassName +
                        decryptString(-1933858362, 1933857096, stringKey) + bufferStrategy +
                        decryptString(-1933858361, 1933866300, stringKey) + isVsyncRequested +
                        decryptString(-1933858368, -1933844822, stringKey) + rootPaneFlag +
                        decryptString(-1933858367, -1933846768, stringKey)
                    logger.warn(message.trimIndent())
                }

                // Each recovery step below runs only if its own check finds the state different
                // from what it sets, and each step is bracketed by info messages.
                if (flushAwareAutoRecovery) {
                    logger.info(decryptString(-1933858366, -1933838260, stringKey))
                    logger.info(decryptString(-1933858365, 1933854924, stringKey))
                    // When the class name differs, a class named by a decoded string is loaded,
                    // its no-argument constructor is made accessible and invoked, and the new
                    // instance is stored into a decoded field of the repaint manager.
                    if (managerValueClassName != decryptString(-1933858340, -1933850190, stringKey)) {
                        logger.info(decryptString(-1933858339, -1933863255, stringKey))
                        val constructor = Class.forName(decryptString(-1933858338, -1933866781, stringKey))
                            .getDeclaredConstructor()
                            .apply { isAccessible = true }
                        val instance = constructor.newInstance()
                        repaintManager.setField(decryptString(-1933858337, 1933849771, stringKey), instance)
                    }
                    logger.info(decryptString(-1933858344, 1933841839, stringKey))

                    // A window without a buffer strategy gets one with two buffers.
                    if (bufferStrategy == null) {
                        logger.info(decryptString(-1933858343, -1933857188, stringKey))
                        window.createBufferStrategy(2)
                    }
                    logger.info(decryptString(-1933858342, 1933838459, stringKey))

                    // Turns on the vsync request for the window only when it is currently off.
                    if (!isVsyncRequested) {
                        logger.info(decryptString(-1933858341, 1933862927, stringKey))
                        SwingUtilities3.setVsyncRequested(window, true)
                    }
                    logger.info(decryptString(-1933858348, -1933854105, stringKey))

                    // Compared to false explicitly so that a null flag, meaning the member could
                    // not be read, causes no write.
                    if (rootPaneFlag == false) {
                        logger.info(decryptString(-1933858347, -1933852925, stringKey))
                        rootPane.setField(decryptString(-1933858346, 1933868668, stringKey), true)
                    }
                }

                // Independent of the recovery block: with the default true, the adapter is flushed
                // on every tick that got this far.
                if (flushAwareForceFlush) {
                    adapter.flush()
                }
            }
        }

        // Rescheduling here turns single requests into a loop; once the alarm is disposed, no
        // further tick is queued.
        if (!isDisposed) {
            schedule(flushAwareIntervalMs)
        }
    }

    private fun schedule(delayMillis: Int) {
        // ModalityState.any() lets the request run even while a modal dialog is open.
        addRequest({ inspect() }, delayMillis, ModalityState.any())
    }

    companion object {
        private const val STRING_KEY = 21041916009778L

        // Encoded string constants; each one is decoded on first use by decryptString.
        private val encodedStrings: Array<String?> = decodeStringTable()
        /**
         * Both arrays must be initialized before the key values below call decryptString, because
         * companion properties are initialized in declaration order.
         */
        private val decodedStrings = arrayOfNulls<String>(40)

        private val logger = Logger.getInstance(LuxFlushAwareAlarm::class.java)

        /**
         * Decoded eagerly while the companion initializes, filling their cache slots in
         * decodedStrings.
         */
        private val FLUSH_AWARE_ENABLED_KEY = decryptString(871234936, -871205253, STRING_KEY.toInt())
        private val FLUSH_AWARE_INFORM_KEY = decryptString(871234937, -871217133, STRING_KEY.toInt())
        private val FLUSH_AWARE_INTERVAL_KEY = decryptString(871234942, 871230943, STRING_KEY.toInt())
        private val FLUSH_AWARE_FIRST_FLUSH_DELAY_KEY = decryptString(871234943, -871205074, STRING_KEY.toInt())
        private val FLUSH_AWARE_FORCE_FLUSH_KEY = decryptString(871234940, 871203341, STRING_KEY.toInt())
        private val FLUSH_AWARE_AUTO_RECOVERY = decryptString(871234941, 871223963, STRING_KEY.toInt())

        /**
         * A missing property falls back to true; any value other than "true", ignoring case,
         * yields false.
         */
        private val flushAwareEnabled = System.getProperty(decryptString(871234881, -871229135, STRING_KEY.toInt()))?.toBoolean() ?: true
        private val flushAwareInformEnabled = System.getProperty(decryptString(871234886, 871221044, STRING_KEY.toInt()))?.toBoolean() ?: true

        /**
         * A missing or non-numeric value falls back to 100 ms for the interval and 2000 ms for the
         * first delay.
         */
        private val flushAwareIntervalMs: Int = System.getProperty(decryptString(871234887, -871208560, STRING_KEY.toInt()))?.toIntOrNull() ?: 100
        private val flushAwareFirstFlushDelayMs: Int = System.getProperty(decryptString(871234884, 871221635, STRING_KEY.toInt()))?.toIntOrNull() ?: 2000

        private val flushAwareForceFlush = System.getProperty(decryptString(871234885, 871211656, STRING_KEY.toInt()))?.toBoolean() ?: true

        private val flushAwareAutoRecovery = System.getProperty(decryptString(871234938, -871209898, STRING_KEY.toInt()))?.toBoolean() ?: true

        // Splits the two encoded blocks into chunks; the first chunk length of each block is fixed,
        // every following length is stored as the character right after the previous chunk.
        private fun decodeStringTable(): Array<String?> {
            // Slots are filled consecutively across both blocks, so together the blocks may hold
            // at most 40 chunks.
            val table = arrayOfNulls<String>(40)
            var count = 0
            for ((data, firstChunkLength, blockKey) in listOf(Triple("", 7, 38), Triple("", 25, 4))) {
                var chunkLength = firstChunkLength
                var offset = 0
                while (true) {
                    // Each chunk of the current length becomes one table entry.
                    val chars = data.substring(offset, offset + chunkLength).toCharArray()
                    var index = 0
                    do {
                        // Each character is XORed with the block key combined with a mask that
                        // repeats every 7 positions.
                        chars[index] = (chars[index].code xor (blockKey xor maskFor(index))).toChar()
                        index++
                    } while (index < chars.size)
                    table[count++] = String(chars).intern()
                    offset += chunkLength
                    // Stops at the end of the block; otherwise the character right after the chunk
                    // holds the next chunk's length and is skipped.
                    if (offset >= data.length) break
                    chunkLength = data[offset].code
                    offset++
                }
            }
            return table
        }

        /**
         * Depends only on index modulo 7, so positions 0 and 7 share the same mask.
         */
        private fun maskFor(index: Int): Int = when (index % 7) {
            0 -> 108; 1 -> 14; 2 -> 86; 3 -> 121; 4 -> 119; 5 -> 12
            else -> 112
        }

        /**
         * Maps id and key to a cache slot and decodes that slot's table entry on first request
         * only; later calls return the interned cached string.
         */
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // The result must fall in 0 until 40, the size of both arrays, or the lookup fails.
            val slot = (id xor key xor 0x2068) and 0xffff
            if (decodedStrings[slot] == null) {
                val chars = encodedStrings[slot]!!.toCharArray()
                // The first encoded character selects a shift through the substitution table; the
                // shift is subtracted from both starting keys.
                val shift = substitutionFor(chars[0].code and 0xff)
                val mixed = seed xor key
                // Wrapped back into 0..255: a low byte of 10 with shift 30 gives -20, then 236.
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The odd-position key starts from the second byte of seed xor key.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions are decoded with two independent running keys.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Each key is rotated right by 3 within 8 bits and mixed with the
                        // character just decoded, so every output depends on all earlier
                        // characters of the same parity; for example, a key of 1 rotates to 32
                        // before the XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                    }
                }
                // Caching here means a string is decoded at most once per slot.
                decodedStrings[slot] = String(chars).intern()
            }
            return decodedStrings[slot]!!
        }

        /**
         * Maps every byte value 0..255 to a byte value; any input outside that range gets the else
         * branch.
         */
        private fun substitutionFor(index: Int): Int = when (index) {
            0 -> 19; 1 -> 150; 2 -> 39; 3 -> 94; 4 -> 185; 5 -> 52; 6 -> 178; 7 -> 18
            8 -> 40; 9 -> 80; 10 -> 219; 11 -> 214; 12 -> 15; 13 -> 216; 14 -> 107; 15 -> 75
            16 -> 162; 17 -> 180; 18 -> 142; 19 -> 98; 20 -> 108; 21 -> 101; 22 -> 237; 23 -> 202
            24 -> 66; 25 -> 122; 26 -> 139; 27 -> 218; 28 -> 168; 29 -> 163; 30 -> 208; 31 -> 240
            32 -> 50; 33 -> 77; 34 -> 14; 35 -> 138; 36 -> 121; 37 -> 113; 38 -> 223; 39 -> 96
            40 -> 234; 41 -> 73; 42 -> 74; 43 -> 37; 44 -> 250; 45 -> 63; 46 -> 230; 47 -> 12
            48 -> 64; 49 -> 226; 50 -> 181; 51 -> 141; 52 -> 189; 53 -> 229; 54 -> 36; 55 -> 30
            56 -> 255; 57 -> 62; 58 -> 204; 59 -> 164; 60 -> 161; 61 -> 104; 62 -> 26; 63 -> 119
            64 -> 171; 65 -> 217; 66 -> 31; 67 -> 116; 68 -> 72; 69 -> 133; 70 -> 82; 71 -> 7
            72 -> 118; 73 -> 145; 74 -> 227; 75 -> 105; 76 -> 84; 77 -> 156; 78 -> 46; 79 -> 79
            80 -> 49; 81 -> 158; 82 -> 38; 83 -> 242; 84 -> 160; 85 -> 170; 86 -> 60; 87 -> 184
            88 -> 117; 89 -> 144; 90 -> 25; 91 -> 67; 92 -> 245; 93 -> 175; 94 -> 196; 95 -> 126
            96 -> 100; 97 -> 88; 98 -> 215; 99 -> 166; 100 -> 42; 101 -> 241; 102 -> 147; 103 -> 167
            104 -> 131; 105 -> 235; 106 -> 54; 107 -> 41; 108 -> 23; 109 -> 233; 110 -> 132; 111 -> 183
            112 -> 6; 113 -> 123; 114 -> 45; 115 -> 200; 116 -> 169; 117 -> 86; 118 -> 211; 119 -> 224
            120 -> 205; 121 -> 238; 122 -> 199; 123 -> 182; 124 -> 33; 125 -> 220; 126 -> 176; 127 -> 68
            128 -> 134; 129 -> 90; 130 -> 192; 131 -> 55; 132 -> 89; 133 -> 221; 134 -> 148; 135 -> 24
            136 -> 91; 137 -> 70; 138 -> 85; 139 -> 2; 140 -> 29; 141 -> 56; 142 -> 251; 143 -> 43
            144 -> 81; 145 -> 151; 146 -> 225; 147 -> 76; 148 -> 231; 149 -> 57; 150 -> 106; 151 -> 222
            152 -> 92; 153 -> 155; 154 -> 194; 155 -> 203; 156 -> 195; 157 -> 252; 158 -> 209; 159 -> 83
            160 -> 206; 161 -> 120; 162 -> 159; 163 -> 22; 164 -> 248; 165 -> 5; 166 -> 87; 167 -> 174
            168 -> 3; 169 -> 187; 170 -> 59; 171 -> 135; 172 -> 140; 173 -> 0; 174 -> 197; 175 -> 44
            176 -> 20; 177 -> 13; 178 -> 190; 179 -> 198; 180 -> 177; 181 -> 191; 182 -> 136; 183 -> 129
            184 -> 246; 185 -> 165; 186 -> 9; 187 -> 228; 188 -> 213; 189 -> 236; 190 -> 109; 191 -> 51
            192 -> 95; 193 -> 125; 194 -> 47; 195 -> 27; 196 -> 111; 197 -> 61; 198 -> 4; 199 -> 239
            200 -> 173; 201 -> 247; 202 -> 124; 203 -> 114; 204 -> 97; 205 -> 1; 206 -> 11; 207 -> 201
            208 -> 188; 209 -> 112; 210 -> 153; 211 -> 69; 212 -> 254; 213 -> 99; 214 -> 16; 215 -> 10
            216 -> 172; 217 -> 232; 218 -> 210; 219 -> 249; 220 -> 65; 221 -> 186; 222 -> 93; 223 -> 110
            224 -> 8; 225 -> 35; 226 -> 146; 227 -> 102; 228 -> 193; 229 -> 157; 230 -> 149; 231 -> 53
            232 -> 78; 233 -> 212; 234 -> 152; 235 -> 253; 236 -> 17; 237 -> 244; 238 -> 137; 239 -> 48
            240 -> 71; 241 -> 179; 242 -> 130; 243 -> 34; 244 -> 103; 245 -> 115; 246 -> 154; 247 -> 58
            248 -> 207; 249 -> 143; 250 -> 21; 251 -> 28; 252 -> 32; 253 -> 243; 254 -> 128
            else -> 127
        }
    }
}
