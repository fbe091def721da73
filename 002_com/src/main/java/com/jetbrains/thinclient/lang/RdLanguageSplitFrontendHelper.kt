/*
 * Merges the backend and frontend module reports of a plugin into a single ModulesInfo.
 * collectAllModulesInfo fetches the backend report through RdLanguageSplitRpc and builds the
 * frontend report locally with an FE-typed RdLanguageSplitHelper. It then joins both by module
 * name and by extension point name, and the backend entry wins when a name appears on both sides.
 * decodeString supplies the text for the error branch, reading the table that init fills and
 * charMask's byte lookup.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
    /**
     * Only the low 32 bits of this value take part, through the toInt() applied at each
     * decodeString call.
     */
    private const val STRING_KEY = 61054145352316L

    // Encrypted message table and the cache of its decoded entries
    private val encryptedStrings: Array<String?>
    /**
     * Holds as many slots as the table. A slot stays null until decodeString fills it, and is then
     * reused on every later call with the same index.
     */
    private val decodedStrings: Array<String?>

    init {
        val source = ""
        val strings = arrayOfNulls<String>(3)
        var count = 0
        var chunkLength = 8
        var offset = -1
        // Reads the source as consecutive chunks: the first is 8 chars long, each later one is
        // preceded by a char whose code gives its length. Each chunk is unmasked in place and
        // stored in order.
        while (true) {
            offset++
            val chars = source.substring(offset, offset + chunkLength).toCharArray()
            var j = 0
            do {
                // The mask repeats every seven positions. Each value is combined with 89 before it
                // is applied to the char.
                val mask = when (j % 7) { 0 -> 42; 1 -> 101; 2 -> 100; 3 -> 45; 4 -> 79; 5 -> 88; else -> 21 }
                chars[j] = (chars[j].code xor (89 xor mask)).toChar()
                j++
            } while (j < chars.size)
            strings[count++] = String(chars).intern()
            offset += chunkLength
            if (offset >= source.length) break
            // Each following chunk is prefixed by its length
            chunkLength = source[offset].code
        }
        encryptedStrings = strings
        decodedStrings = arrayOfNulls(3)
    }

    /**
     * Suspends on the backend RPC call, then builds the frontend report, merges modules and
     * extensions from both, and returns them as one ModulesInfo.
     */
    suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): RdLanguageSplitHelper.Companion.ModulesInfo {
        val backendSplitRpc = RdLanguageSplitRpc.getInstance()
        val backendModulesInfoInfo = backendSplitRpc.getModulesInfo(backendPluginId)

        val helper = RdLanguageSplitHelper(RdLanguageSplitHelper.Companion.ModuleType.FE)
        val frontendModulesInfo = helper.collectModulesInfo(frontendPluginDescriptor)

        val moduleInfos = arrayListOf<RdLanguageSplitHelper.Companion.ModuleInfo>()
        // associateBy keeps the last entry when one side lists the same module name twice.
        val backendModules = backendModulesInfoInfo.modules.associateBy { it.moduleName }
        val frontendModules = frontendModulesInfo.modules.associateBy { it.moduleName }
        // The set union keeps backend names first, followed by names found only on the frontend,
        // and visits each name once.
        for (moduleName in backendModules.keys + frontendModules.keys) {
            // A name on both sides becomes COMMON, a backend-only name becomes BE, and a
            // frontend-only name becomes FE.
            val moduleType = when {
                moduleName in backendModules && moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.COMMON
                moduleName in backendModules -> RdLanguageSplitHelper.Companion.ModuleType.BE
                moduleName in frontendModules -> RdLanguageSplitHelper.Companion.ModuleType.FE
                else -> error(decodeString(-1185244599, -1185241164, STRING_KEY.toInt()) + moduleName + decodeString(-1185244600, -1185225126, STRING_KEY.toInt()))
            }
            // The !! cannot fail here, because the name was taken from one of the two key sets.
            // The backend entry is preferred.
            val moduleInfo = backendModules[moduleName] ?: frontendModules[moduleName]!!

            val extensionInfos = moduleInfo.extensions.map {
                RdLanguageSplitHelper.Companion.ExtensionInfo(
                    it.epName,
                    it.whereItRuns,
                    it.whereItRuns.allowedTypes.contains(moduleType),
                    it.severity,
                    it.implementationList
                )
            }

            moduleInfos.add(RdLanguageSplitHelper.Companion.ModuleInfo(moduleInfo.moduleName, moduleType, extensionInfos))
        }

        val missingMandatoryExtensions = arrayListOf<RdLanguageSplitHelper.Companion.ExtensionInfo>()
        val backendExtensions = backendModulesInfoInfo.missingMandatoryExtensions.associateBy { it.epName }
        val frontendExtensions = frontendModulesInfo.missingMandatoryExtensions.associateBy { it.epName }
        for (epName in backendExtensions.keys + frontendExtensions.keys) {
            val extensionInfo = backendExtensions[epName] ?: frontendExtensions[epName]!!
            // An extension point is dropped only when it runs in COMMON and is missing on just one
            // side. A COMMON point missing on both sides is kept. Any other point is kept even if
            // only one side reports it.
            val shouldBeSplit = extensionInfo.whereItRuns == RdLanguageSplitHelper.Companion.WhereItRuns.COMMON &&
                !(epName in backendExtensions && epName in frontendExtensions)
            if (!shouldBeSplit) {
                missingMandatoryExtensions.add(extensionInfo)
            }
        }

        return RdLanguageSplitHelper.Companion.ModulesInfo(moduleInfos, missingMandatoryExtensions)
    }

    // Decodes an entry of the encrypted message table on first use and caches it
    private fun decodeString(id: Int, seed: Int, key: Int): String {
        // The low 16 bits of the three-way XOR select the slot, so the result must fall inside the
        // table's size.
        val index = (id xor key xor 0xffffc835.toInt()) and 0xffff
        if (decodedStrings[index] == null) {
            val chars = encryptedStrings[index]!!.toCharArray()
            // The low byte of the first stored char selects the starting mask from charMask.
            val mask = charMask(chars[0].code and 0xff)
            val mixed = seed xor key
            // The low byte of seed xor key, minus the mask, is wrapped into 0..255. For example, a
            // byte of 5 with a mask of 10 gives -5, which becomes 251.
            var even = (mixed and 0xff) - mask
            if (even < 0) {
                even += 256
            }
            // Same as above but from the second byte, and it keys the odd positions.
            var odd = ((mixed and 0xffff) ushr 8) - mask
            if (odd < 0) {
                odd += 256
            }
            for (j in chars.indices) {
                if (j % 2 == 0) {
                    chars[j] = (chars[j].code xor even).toChar()
                    // Rotates the key right by 3 within 8 bits (1 becomes 32), then mixes in the
                    // char just decoded. Each position therefore depends on all earlier ones of
                    // the same parity.
                    even = (((even ushr 3) or (even shl 5)) xor chars[j].code) and 0xff
                } else {
                    chars[j] = (chars[j].code xor odd).toChar()
                    odd = (((odd ushr 3) or (odd shl 5)) xor chars[j].code) and 0xff
                }
            }
            // Interning lets repeated decodes of the same slot share one String instance.
            decodedStrings[index] = String(chars).intern()
        }
        return decodedStrings[index]!!
    }

    /**
     * A fixed byte-to-byte lookup. decodeString masks its argument with 0xff, so the else branch
     * is reached only for 255.
     */
    private fun charMask(value: Int): Int = when (value) {
        0 -> 103; 1 -> 173; 2 -> 172; 3 -> 85; 4 -> 184; 5 -> 204; 6 -> 113; 7 -> 0
        8 -> 116; 9 -> 38; 10 -> 238; 11 -> 79; 12 -> 207; 13 -> 197; 14 -> 36; 15 -> 225
        16 -> 165; 17 -> 253; 18 -> 226; 19 -> 212; 20 -> 138; 21 -> 123; 22 -> 28; 23 -> 195
        24 -> 244; 25 -> 153; 26 -> 109; 27 -> 118; 28 -> 144; 29 -> 181; 30 -> 10; 31 -> 50
        32 -> 130; 33 -> 77; 34 -> 3; 35 -> 86; 36 -> 19; 37 -> 169; 38 -> 105; 39 -> 200
        40 -> 143; 41 -> 137; 42 -> 182; 43 -> 114; 44 -> 198; 45 -> 66; 46 -> 214; 47 -> 155
        48 -> 71; 49 -> 2; 50 -> 12; 51 -> 119; 52 -> 4; 53 -> 168; 54 -> 47; 55 -> 239
        56 -> 158; 57 -> 233; 58 -> 97; 59 -> 210; 60 -> 245; 61 -> 129; 62 -> 218; 63 -> 163
        64 -> 89; 65 -> 111; 66 -> 69; 67 -> 33; 68 -> 6; 69 -> 100; 70 -> 221; 71 -> 122
        72 -> 178; 73 -> 25; 74 -> 45; 75 -> 49; 76 -> 166; 77 -> 62; 78 -> 227; 79 -> 175
        80 -> 8; 81 -> 150; 82 -> 1; 83 -> 70; 84 -> 201; 85 -> 192; 86 -> 217; 87 -> 5
        88 -> 243; 89 -> 20; 90 -> 151; 91 -> 199; 92 -> 187; 93 -> 215; 94 -> 117; 95 -> 106
        96 -> 174; 97 -> 11; 98 -> 92; 99 -> 154; 100 -> 95; 101 -> 203; 102 -> 52; 103 -> 191
        104 -> 121; 105 -> 46; 106 -> 254; 107 -> 140; 108 -> 250; 109 -> 146; 110 -> 222; 111 -> 251
        112 -> 57; 113 -> 83; 114 -> 156; 115 -> 231; 116 -> 135; 117 -> 23; 118 -> 67; 119 -> 84
        120 -> 189; 121 -> 65; 122 -> 252; 123 -> 91; 124 -> 48; 125 -> 157; 126 -> 141; 127 -> 230
        128 -> 242; 129 -> 88; 130 -> 75; 131 -> 236; 132 -> 40; 133 -> 206; 134 -> 128; 135 -> 87
        136 -> 34; 137 -> 162; 138 -> 27; 139 -> 120; 140 -> 216; 141 -> 133; 142 -> 152; 143 -> 72
        144 -> 107; 145 -> 101; 146 -> 102; 147 -> 9; 148 -> 183; 149 -> 35; 150 -> 194; 151 -> 196
        152 -> 145; 153 -> 56; 154 -> 44; 155 -> 176; 156 -> 60; 157 -> 249; 158 -> 125; 159 -> 73
        160 -> 98; 161 -> 61; 162 -> 205; 163 -> 164; 164 -> 7; 165 -> 149; 166 -> 147; 167 -> 43
        168 -> 148; 169 -> 209; 170 -> 93; 171 -> 96; 172 -> 248; 173 -> 255; 174 -> 59; 175 -> 110
        176 -> 29; 177 -> 112; 178 -> 26; 179 -> 208; 180 -> 99; 181 -> 170; 182 -> 81; 183 -> 220
        184 -> 63; 185 -> 167; 186 -> 55; 187 -> 234; 188 -> 237; 189 -> 188; 190 -> 58; 191 -> 142
        192 -> 32; 193 -> 74; 194 -> 136; 195 -> 179; 196 -> 219; 197 -> 41; 198 -> 80; 199 -> 53
        200 -> 177; 201 -> 246; 202 -> 31; 203 -> 22; 204 -> 21; 205 -> 64; 206 -> 18; 207 -> 193
        208 -> 211; 209 -> 126; 210 -> 90; 211 -> 124; 212 -> 51; 213 -> 161; 214 -> 78; 215 -> 115
        216 -> 240; 217 -> 229; 218 -> 171; 219 -> 232; 220 -> 247; 221 -> 186; 222 -> 68; 223 -> 224
        224 -> 30; 225 -> 127; 226 -> 17; 227 -> 94; 228 -> 223; 229 -> 104; 230 -> 235; 231 -> 202
        232 -> 39; 233 -> 76; 234 -> 134; 235 -> 82; 236 -> 228; 237 -> 13; 238 -> 190; 239 -> 14
        240 -> 54; 241 -> 16; 242 -> 159; 243 -> 160; 244 -> 15; 245 -> 185; 246 -> 108; 247 -> 131
        248 -> 132; 249 -> 37; 250 -> 213; 251 -> 180; 252 -> 42; 253 -> 24; 254 -> 241
        else -> 139
    }

}
