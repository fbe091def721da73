/*
 * Decides whether a license is usable by asking the platform's licensing facade for a confirmation
 * stamp for each key from LicenseData, and accepting the first stamp that passes one of three
 * checks chosen by the stamp's prefix. Any of these checks runs only while LicenseData reports an
 * active key. Some string constants are kept encoded: the init block fills an encoded table once,
 * and decodeString decodes one entry on first use and caches it in a parallel array. Exceptions
 * along the way turn into false for that key rather than propagating.
 */
package com.intellij.cwm.licensing

import com.intellij.cwm.licensing.core.tokens.LicenseTokens
import com.intellij.openapi.application.impl.ApplicationInfoImpl
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.LicensingFacade
import com.jetbrains.codeWithMe.license.CertificatePath
import com.jetbrains.codeWithMe.license.LicenseTokenParser
import java.nio.charset.StandardCharsets
import java.security.Signature
import java.util.Base64
import java.util.Date
import kotlin.math.abs

object LicenseChecker {

    /**
     * Encoded constants, filled once by init; slot positions match decryptedStrings.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Decoded text cache with the same nine slots; a null slot means not decoded yet, and only
     * decodeString writes to it.
     */
    private val decryptedStrings: Array<String?>

    // Builds the table of encrypted string constants from the packed blobs.
    init {
        // Each decoded chunk goes into the next slot through count, so more than nine chunks
        // across both passes would throw.
        val table = arrayOfNulls<String>(9)
        var count = 0
        var blob = ""
        var blobLength = blob.length
        // Length of the first chunk; after each chunk, the char at the current position gives the
        // next chunk's length.
        var chunkLength = '\u0018'.code
        var position = -1
        // Combined with the per-index mask below, so every char is XORed with key xor mask.
        var key = 39
        var secondBlob = false
        while (true) {
            // Steps past the length char, so the substring starts at the chunk's first data char.
            position++
            val chars = blob.substring(position, position + chunkLength).toCharArray()
            var index = 0
            do {
                // The mask cycles with period seven over the index within the chunk, restarting at
                // zero for every chunk.
                val mask = when (index % 7) {
                    0 -> 111
                    1 -> 35
                    2 -> 80
                    3 -> 109
                    4 -> 71
                    5 -> 106
                    else -> 67
                }
                chars[index] = (chars[index].code xor (key xor mask)).toChar()
                index++
            } while (index < chars.size)
            // Chunks are stored in the order they are read, which fixes the slot index that
            // decodeString later uses.
            table[count++] = String(chars).intern()
            position += chunkLength
            // While data remains, the char at position holds the next chunk's length and the loop
            // continues.
            if (position < blobLength) {
                chunkLength = blob[position].code
                continue
            }
            // The loop ends only after the second pass has consumed its blob.
            if (secondBlob) {
                break
            }
            // Starts the second pass with its own first chunk length and key, resetting position
            // so the increment lands on index zero.
            blob = ""
            blobLength = blob.length
            chunkLength = '\u000b'.code
            position = -1
            key = 86
            secondBlob = true
        }
        // Both arrays are assigned here, so decodeString can rely on them once the object is
        // initialized.
        encryptedStrings = table
        decryptedStrings = arrayOfNulls(9)
    }

    /**
     * Reads a boolean registry flag.
     */
    fun isEnabledInRegistry(): Boolean {
        // decodeString derives the slot from the first and third arguments and the cipher key from
        // the second and third, so all three must change together.
        return Registry.`is`(decodeString(2032895700 - 18829, 2032895700 - 12388, 86116127162825L.toInt()))
    }

    /**
     * Returns LicenseData's keys without filtering; both checks below iterate this list.
     */
    fun getLicenseKeys(): List<String> {
        return LicenseData.getKeys()
    }

    /**
     * Only checks that a stamp exists for some key, without inspecting its content as
     * isLicenseValid does; an empty key list gives false.
     */
    fun hasMatchingKey(): Boolean {
        // Read once before iterating, so every key is judged against the same active-key state.
        val bearerToken = LicenseData.getActiveKey()
        return getLicenseKeys().any { key ->
            // Without an active key no confirmation stamp is taken into account.
            bearerToken != null && LicensingFacade.getInstance()?.getConfirmationStamp(key) != null
        }
    }

    /**
     * Returns true as soon as one key's stamp passes the check chosen by its prefix; a stamp with
     * no known prefix, or a null active key, counts as false.
     */
    fun isLicenseValid(): Boolean {
        val bearerToken = LicenseData.getActiveKey()
        return getLicenseKeys().any { key ->
            bearerToken != null && runCatching {
                val facade = LicensingFacade.getInstance() ?: return@runCatching false
                val token = facade.getConfirmationStamp(key) ?: return@runCatching false
                // Simple stamps: the remainder is parsed by LicenseTokenParser and accepted when
                // not expired for this key; parse errors yield false.
                if (token.startsWith(LicenseTokens.simpleTokenPrefix)) {
                    val bearer = token.substring(LicenseTokens.simpleTokenPrefix.length)
                    val result = runCatching {
                        !LicenseTokenParser(bearer).isExpired(key)
                    }
                    result.getOrDefault(false)
                } else if (token.startsWith(LicenseTokens.legacyTokenPrefix)) {
                    // Legacy stamps: the remainder holds positional fields, read by index below.
                    val bearer = token.substring(LicenseTokens.legacyTokenPrefix.length)
                    runCatching {
                        val parts = bearer.split("")

                        val decoder = Base64.getDecoder()
                        // A missing index throws, which the enclosing runCatching turns into
                        // false.
                        val keyId = parts[0]
                        // A non-numeric field throws NumberFormatException, giving false.
                        val tokenExpirationTime = parts[1].toLong()
                        val signatureId = parts[2]
                        val signatureAlgorithm = parts[3]
                        // These decoded bytes are what signer.verify checks at the end.
                        val publicKey = decoder.decode(parts[4].toByteArray(StandardCharsets.UTF_8))
                        val intermediateCertificate = decoder.decode(parts[5].toByteArray(StandardCharsets.UTF_8))
                        // Fields from index six onward, possibly none.
                        val embeddedCertificates =
                            (6 until parts.size).map { decoder.decode(parts[it].toByteArray(StandardCharsets.UTF_8)) }

                        // An unsupported algorithm name throws, giving false.
                        val signer = Signature.getInstance(signatureAlgorithm)
                        val root = LicenseTokens.configuredRootCACertificate.toByteArray(StandardCharsets.UTF_8)
                        val intermediate = LicenseTokens.configuredIntermediateCertificate.toByteArray(StandardCharsets.UTF_8)
                        // The configured root and intermediate certificates are handed to
                        // CertificatePath; only the userCertificate of its result is used
                        // afterwards.
                        val validator = CertificatePath(listOf(root, intermediate))
                        val validationResult = validator.validate(
                            intermediateCertificate,
                            embeddedCertificates,
                            true
                        )
                        val userCertificate = validationResult.userCertificate
                        signer.initVerify(userCertificate)

                        val messageBuilder = StringBuilder()
                        // The signed message is the expiration field followed by signatureId;
                        // changing this order changes the bytes that verify checks.
                        messageBuilder.append(tokenExpirationTime).append("").append(signatureId)
                        val message = messageBuilder.toString()
                        signer.update(message.toByteArray(StandardCharsets.UTF_8))
                        val signatureIsValid = signer.verify(publicKey)
                        // Both conditions are required: a valid signature and matching key and
                        // signature ids.
                        if (!signatureIsValid || keyId != signatureId) {
                            return@runCatching false
                        }

                        val timestampThreshold = System.currentTimeMillis()
                        // The absolute difference accepts times on either side of now: with now
                        // 10000, a field of 9000 and a maximum of 5000, the difference 1000
                        // passes, while a field of 20000 gives 10000 and fails.
                        val timeBetweenKeyGenerationAndSubscription =
                            abs(timestampThreshold - tokenExpirationTime)
                        // Strictly less than, so a difference equal to the maximum is rejected.
                        return@runCatching timeBetweenKeyGenerationAndSubscription < LicenseTokens.configuredMaximumCertificateValidityInMillis
                    }.getOrDefault(false)
                } else if (token.startsWith(LicenseTokens.tokenSubjectPrefix) && ApplicationInfoImpl.getShadowInstance().isEAP) {
                    // Reached only when the stamp has the subject prefix and the running build is
                    // EAP; otherwise the final else gives false.
                    runCatching {
                        val dateString = token.substring(LicenseTokens.tokenSubjectPrefix.length)

                        // The remainder is read as milliseconds since the epoch; for example
                        // "1000" lies in the past and gives false.
                        val date = Date(dateString.toLong())
                        val today = Date()

                        // Strictly before, so a date equal to now counts as expired.
                        today.before(date)
                    }.getOrDefault(false)
                } else false
            }.getOrDefault(false)
        }
    }

    // Decodes one of the encrypted string constants and caches the result.
    private fun decodeString(indexKey: Int, cipherKey: Int, mask: Int): String {
        // Mixes indexKey, mask and a fixed constant, then keeps sixteen bits; results outside zero
        // to eight throw when indexing.
        val index = (indexKey xor mask xor 0x7c8e) and 0xffff
        // Decoding runs once per slot; later calls return the cached string.
        if (decryptedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first encoded char selects a seed from a fixed table of 256
            // entries.
            val seed = when (chars[0].code and 0xff) {
                0 -> 40
                1 -> 153
                2 -> 24
                3 -> 61
                4 -> 11
                5 -> 52
                6 -> 36
                7 -> 66
                8 -> 29
                9 -> 217
                10 -> 113
                11 -> 196
                12 -> 81
                13 -> 64
                14 -> 5
                15 -> 141
                16 -> 62
                17 -> 185
                18 -> 73
                19 -> 115
                20 -> 79
                21 -> 118
                22 -> 224
                23 -> 181
                24 -> 4
                25 -> 149
                26 -> 170
                27 -> 175
                28 -> 208
                29 -> 124
                30 -> 168
                31 -> 3
                32 -> 34
                33 -> 101
                34 -> 167
                35 -> 142
                36 -> 95
                37 -> 17
                38 -> 137
                39 -> 125
                40 -> 98
                41 -> 53
                42 -> 145
                43 -> 8
                44 -> 143
                45 -> 14
                46 -> 83
                47 -> 239
                48 -> 123
                49 -> 160
                50 -> 251
                51 -> 20
                52 -> 133
                53 -> 223
                54 -> 229
                55 -> 57
                56 -> 7
                57 -> 97
                58 -> 63
                59 -> 210
                60 -> 203
                61 -> 38
                62 -> 164
                63 -> 31
                64 -> 71
                65 -> 183
                66 -> 219
                67 -> 242
                68 -> 201
                69 -> 147
                70 -> 44
                71 -> 156
                72 -> 104
                73 -> 150
                74 -> 250
                75 -> 195
                76 -> 87
                77 -> 246
                78 -> 39
                79 -> 234
                80 -> 0
                81 -> 146
                82 -> 110
                83 -> 120
                84 -> 205
                85 -> 152
                86 -> 80
                87 -> 2
                88 -> 93
                89 -> 194
                90 -> 99
                91 -> 19
                92 -> 238
                93 -> 154
                94 -> 82
                95 -> 163
                96 -> 75
                97 -> 9
                98 -> 89
                99 -> 157
                100 -> 243
                101 -> 228
                102 -> 247
                103 -> 74
                104 -> 60
                105 -> 127
                106 -> 94
                107 -> 176
                108 -> 130
                109 -> 1
                110 -> 18
                111 -> 129
                112 -> 174
                113 -> 206
                114 -> 111
                115 -> 187
                116 -> 237
                117 -> 65
                118 -> 169
                119 -> 180
                120 -> 85
                121 -> 199
                122 -> 22
                123 -> 178
                124 -> 232
                125 -> 189
                126 -> 172
                127 -> 6
                128 -> 48
                129 -> 218
                130 -> 56
                131 -> 248
                132 -> 15
                133 -> 148
                134 -> 231
                135 -> 116
                136 -> 23
                137 -> 188
                138 -> 90
                139 -> 216
                140 -> 88
                141 -> 202
                142 -> 227
                143 -> 190
                144 -> 241
                145 -> 222
                146 -> 249
                147 -> 102
                148 -> 198
                149 -> 54
                150 -> 122
                151 -> 10
                152 -> 186
                153 -> 211
                154 -> 151
                155 -> 158
                156 -> 117
                157 -> 135
                158 -> 25
                159 -> 191
                160 -> 233
                161 -> 77
                162 -> 240
                163 -> 46
                164 -> 139
                165 -> 173
                166 -> 100
                167 -> 12
                168 -> 33
                169 -> 59
                170 -> 91
                171 -> 76
                172 -> 215
                173 -> 51
                174 -> 119
                175 -> 159
                176 -> 207
                177 -> 58
                178 -> 226
                179 -> 131
                180 -> 121
                181 -> 126
                182 -> 69
                183 -> 41
                184 -> 55
                185 -> 35
                186 -> 43
                187 -> 27
                188 -> 114
                189 -> 37
                190 -> 161
                191 -> 171
                192 -> 13
                193 -> 92
                194 -> 132
                195 -> 214
                196 -> 193
                197 -> 221
                198 -> 128
                199 -> 78
                200 -> 230
                201 -> 213
                202 -> 103
                203 -> 245
                204 -> 155
                205 -> 42
                206 -> 84
                207 -> 197
                208 -> 47
                209 -> 162
                210 -> 244
                211 -> 182
                212 -> 252
                213 -> 49
                214 -> 144
                215 -> 225
                216 -> 192
                217 -> 106
                218 -> 67
                219 -> 26
                220 -> 136
                221 -> 177
                222 -> 212
                223 -> 68
                224 -> 200
                225 -> 236
                226 -> 72
                227 -> 255
                228 -> 21
                229 -> 50
                230 -> 32
                231 -> 28
                232 -> 107
                233 -> 112
                234 -> 105
                235 -> 165
                236 -> 16
                237 -> 253
                238 -> 235
                239 -> 204
                240 -> 134
                241 -> 254
                242 -> 184
                243 -> 86
                244 -> 70
                245 -> 45
                246 -> 108
                247 -> 209
                248 -> 179
                249 -> 96
                250 -> 220
                251 -> 30
                252 -> 138
                253 -> 109
                254 -> 140
                else -> 166
            }
            // The low byte minus seed gives the even-position key, wrapped into zero to 255: a low
            // byte of 10 with seed 40 gives -30, then 226.
            val key = cipherKey xor mask
            var evenKey = (key and 0xff) - seed
            if (evenKey < 0) {
                evenKey += 256
            }
            // The second byte of the key, minus the same seed and wrapped the same way, gives the
            // odd-position key.
            var oddKey = ((key and 0xffff) ushr 8) - seed
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys; after each char, its key is rotated right
            // by three bits within eight and XORed with the decoded char, so every char depends on
            // the ones before it and decoding must start at index zero.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    // Rotation example: a key of 1 becomes (1 ushr 3) or (1 shl 5), which is 32,
                    // before the XOR.
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                } else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interning the decoded string makes repeated results share one instance.
            decryptedStrings[index] = String(chars).intern()
        }
        return decryptedStrings[index]!!
    }
}
