/*
 * Holds a table of encoded strings that the static initializer unpacks once, and decodeString
 * turns each entry into plain text on first use and caches it. The static block also builds five
 * handler objects and hands each to a reflective field setter. storeKey does the same for a single
 * string. decodeHexBytes and hexDigitValue turn hex text into bytes. verifyDigest hashes a
 * request, runs the license bytes through a key-initialised codec and compares the result with an
 * encoded form of the hash. handlerFor matches a UUID string against decoded entries to pick which
 * LicenseRequestKey to build.
 */
package com.jetbrains.crypto;

import com.jetbrains.N.N.r.r.N.a.r;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class StringDecoder {
    private static volatile String cachedValue;

    public static StringDecoder primaryDecoder;
    public static StringDecoder secondaryDecoder;
    public static StringDecoder asciiDecoder;
    public static StringDecoder utf8Decoder;
    public static StringDecoder hexDecoder;

    /**
     * Raw table filled by the static initializer, one entry per packed part; decodeString reads it
     * by slot and never writes to it.
     */
    private static final String[] decodedStrings;
    /**
     * Lazily filled cache, the same size as decodedStrings; a null slot means decodeString has not
     * yet decoded that entry.
     */
    private static final String[] internedStrings;

    // Unpacks the string table, then creates the shared handler instances
    static {
        // Any failure while unpacking or registering handlers is rethrown through sneakyThrow;
        // checked or runtime exceptions then surface as ExceptionInInitializerError and the class
        // cannot be used.
        try {
            long key = 52663132307004L;
            String[] table = new String[7];
            int count = 0;
            String packed = "";
            int packedLength = "".length();
            // Length of the first part of the first packed text; each later part's length is read
            // from the character just before it.
            char partLength = '!';
            int pos = -1;
            // Base XOR value for the first packed text; the second text switches to its own value.
            int xorKey = 67;
            boolean lastPart = false;
            while (true) {
                // Steps over the length character of the part; on the first pass this moves pos
                // from -1 to 0 because the first part has no length prefix.
                pos++;
                char[] chars = packed.substring(pos, pos + partLength).toCharArray();
                int j = 0;
                // The do-while body runs at least once, so a zero-length part would fail on
                // chars[0] rather than produce an empty entry.
                do {
                    int shift;
                    // The per-character mask cycles through seven values by position, so
                    // characters 0, 7, 14, and so on all share the same shift.
                    switch (j % 7) {
                        case 0:
                            shift = 60;
                            break;
                        case 1:
                            shift = 57;
                            break;
                        case 2:
                            shift = 111;
                            break;
                        case 3:
                            shift = 104;
                            break;
                        case 4:
                            shift = 19;
                            break;
                        case 5:
                            shift = 94;
                            break;
                        default:
                            shift = 23;
                            break;
                    }
                    // Each character is XORed with the text's base key combined with the position
                    // shift; for example, position 1 of the first text uses 67 ^ 57.
                    chars[j] = (char) (chars[j] ^ (xorKey ^ shift));
                    j++;
                } while (j < chars.length);
                // count is never bounded, so more than seven parts in total would overflow the
                // seven-slot table.
                table[count++] = new String(chars).intern();
                // When characters remain, the next length is read and the loop continues from
                // there, with the pos++ at the top skipping that length character.
                if ((pos += partLength) < packedLength) {
                    partLength = packed.charAt(pos);
                    continue;
                }
                // The second packed text is the last one; after its final part the loop ends.
                if (lastPart) {
                    break;
                }
                // Switches to the second packed text with its own starting part length (13) and
                // base key (71), resetting pos to -1 so the same skip logic applies.
                lastPart = true;
                packed = "";
                packedLength = "".length();
                partLength = '\r';
                pos = -1;
                xorKey = 71;
            }
            decodedStrings = table;
            // Cache array sized to match the unpacked table so that slot indexes line up.
            internedStrings = new String[7];
            FirstHandler firstHandler = new FirstHandler();
            // The same key is passed with each numeric identifier; the returned object's set gets
            // a null target, which for a java.lang.reflect.Field means a static field receives the
            // new handler.
            ReflectionBridge.field(4447980810981842323L, key).set(null, firstHandler);
            SecondHandler secondHandler = new SecondHandler();
            ReflectionBridge.field(4386978064590083870L, key).set(null, secondHandler);
            ThirdHandler thirdHandler = new ThirdHandler();
            ReflectionBridge.field(4575921054981006297L, key).set(null, thirdHandler);
            FourthHandler fourthHandler = new FourthHandler();
            ReflectionBridge.field(4385868833455041957L, key).set(null, fourthHandler);
            FifthHandler fifthHandler = new FifthHandler();
            ReflectionBridge.field(4199908011254868035L, key).set(null, fifthHandler);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Stores value through the reflective field setter looked up with seed; any failure, including
     * a lookup error, is rethrown unchanged through sneakyThrow.
     */
    public static void storeKey(long seed, String value) {
        try {
            ReflectionBridge.field(7086237077214211070L, seed).set(null, value);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Package-private, so only classes in this package can subclass StringDecoder.
     */
    StringDecoder() {}

    /**
     * Each concrete subclass supplies its own way of building a LicenseRequestKey from these
     * arguments; failures are reported as AgreementException.
     */
    public abstract LicenseRequestKey createHandler(int x, String y, char z, String w, short u) throws AgreementException;

    /**
     * Turns keyPart into bytes, two characters per byte. Each character's value comes from a
     * reflective static call, and the call's arguments depend on a key packed from len, length and
     * off. A trailing odd character is never read because the loop stops after keyPart.length() /
     * 2 bytes.
     */
    private static byte[] decodeHexBytes(int len, char length, String keyPart, short off) throws AgreementException {
        try {
            // Packs len into the upper 32 bits, length into bits 16 to 31 and the low 16 bits of
            // off into bits 0 to 15; for example, len 1, length 2, off 3 give 0x0000000100020003.
            long key = (long) len << 32 | (long) length << 48 >>> 32 | (long) off << 48 >>> 48;
            // Key passed with each character to the digit-conversion call, derived from the packed
            // key by a fixed XOR.
            long digitKey = key ^ 0x7a191d0db1c5L;
            String marker = AgreementException.marker();
            // One output byte per character pair; an empty keyPart yields an empty array and the
            // loop body never runs.
            byte[] result = new byte[keyPart.length() / 2];
            int pos = 0;
            int index = 0;
            while (index < result.length) {
                // The first character of the pair is converted through the reflected method; a
                // target exception is unwrapped so callers see the original error.
                Object[] highArgs = ReflectionBridge.args(keyPart.charAt(pos++), digitKey);
                Method highMethod = ReflectionBridge.method(2653734996047726946L, key);
                int high;
                try {
                    high = (Integer) highMethod.invoke(null, highArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] lowArgs = ReflectionBridge.args(keyPart.charAt(pos++), digitKey);
                Method lowMethod = ReflectionBridge.method(2653734996047726946L, key);
                int low;
                try {
                    low = (Integer) lowMethod.invoke(null, lowArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Bytes are stored only when length is positive; if AgreementException.marker() is
                // non-null, the array is returned as filled so far.
                if (length > '\0') {
                    if (marker != null) {
                        return result;
                    }
                    // The first character's value is the high nibble; for example, high 0xA and
                    // low 0x3 give (0xA << 4) + 0x3 = 0xA3.
                    result[index] = (byte) ((high << 4) + low);
                    index++;
                }
                if (marker != null) {
                    break;
                }
            }
            return result;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Maps a hex character to its value 0 to 15 when len is positive. Upper and lower case letters
     * are both accepted, so 'F' and 'f' both give 15 and '7' gives 7. If
     * AgreementException.marker() is non-null, the result is '0' plus the character's code
     * instead.
     */
    private static int hexDigitValue(char hexChar, long len) throws AgreementException {
        String marker = AgreementException.marker();
        if (marker != null) {
            return '0' + hexChar;
        }
        if (len > 0L) {
            if (hexChar >= '0' && hexChar <= '9') {
                return hexChar - '0';
            }
            if (hexChar >= 'A' && hexChar <= 'F') {
                return hexChar - 'A' + 10;
            }
            if (hexChar >= 'a' && hexChar <= 'f') {
                return hexChar - 'a' + 10;
            }
        } else if (hexChar >= 'a' || hexChar >= '0' && hexChar <= '9') {
            // non-positive keys read every accepted character as a lower-case digit
            return hexChar - 'a' + 10;
        }
        // Characters outside the accepted ranges end here, with a message decoded from the string
        // table using len as the key.
        throw new AgreementException(decodeString(-1311442072, 1311452754, (int) len));
    }

    /**
     * Returns true only when the license bytes, after passing through the codec set up with
     * keyPair, match an encoded form of the digest over encryptedRequest. Any exception during
     * processing or comparison makes it return false rather than throw. pad both derives every
     * auxiliary argument and keys each reflective lookup.
     */
    public static boolean verifyDigest(LicenseRequestKey handler, com.jetbrains.N.N.r.r.N.N.K keyPair, byte[] encryptedRequest, byte[] encryptedLicense, long pad) {
        // Each auxiliary value is pad XOR a fixed constant, so a different pad changes every
        // derived argument at once.
        long encProperty = pad ^ 0x3e6e624c1629L;
        long asymProperty = pad ^ 0x247d72622ff3L;
        long engineProperty = pad ^ 0x73b0683bf28bL;
        long keyPairProperty = pad ^ 0x77b4e0e13d1L;
        long signBytesProperty = pad ^ 0x53150ed4334aL;
        // Splits a derived long into three call arguments: the upper 32 bits as an int, bits 16 to
        // 31 later passed as a char, and bits 0 to 15 later passed as a short.
        int bufKeyOff = (int) (signBytesProperty >>> 32);
        int bufKeyLen = (int) (signBytesProperty << 32 >>> 48);
        int bufKeyStartPos = (int) (signBytesProperty << 48 >>> 48);
        long bufLicProperty = pad ^ 0x276f5dcf24L;
        int bufLicOff = (int) (bufLicProperty >>> 32);
        int bufLicLen = (int) (bufLicProperty << 32 >>> 48);
        int bufLicStartPos = (int) (bufLicProperty << 48 >>> 48);
        long verifyParamsOff = pad ^ 0x2de360dfc79L;
        int modeParamsOff = (int) (verifyParamsOff >>> 32);
        int modeParamsLen = (int) (verifyParamsOff << 32 >>> 48);
        int modeParamsStartPos = (int) (verifyParamsOff << 48 >>> 48);
        long digestProperty = pad ^ 0x5afc5b556443L;
        long digestParamsProperty = pad ^ 0x77a206bba3a0L;
        int digestParamsOff = (int) (digestParamsProperty >>> 32);
        int digestParamsLen = (int) (digestParamsProperty << 32 >>> 48);
        int digestParamsStartPos = (int) (digestParamsProperty << 48 >>> 48);
        long signaturePadProperty = pad ^ 0x3768073256b2L;
        String marker = AgreementException.marker();

        try {
            // The digest object is read from a field of handler, so each LicenseRequestKey carries
            // its own digest state.
            com.jetbrains.N.N.r.r.N.R digest = (com.jetbrains.N.N.r.r.N.R) ReflectionBridge.field(2037523244504646378L,
                    pad).get(handler);
            // The first reflected call on the digest takes only a derived value and runs before
            // any data is fed in, so earlier input does not leak into this hash.
            Object[] resetArgs = ReflectionBridge.args(encProperty);
            Method resetMethod = ReflectionBridge.method(1821054045161856611L, pad);
            try {
                resetMethod.invoke(digest, resetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The whole of encryptedRequest, from offset 0 to its length, is fed to the digest.
            Object[] updateArgs = ReflectionBridge.args(encryptedRequest, 0, encryptedRequest.length, asymProperty);
            Method updateMethod = ReflectionBridge.method(1820650779774599134L, pad);
            try {
                updateMethod.invoke(digest, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // A fresh codec is built per call and initialised with false and keyPair before it
            // processes any bytes.
            r codec = new r(new com.jetbrains.N.N.r.r.N.o.N(), engineProperty);
            Object[] initArgs = ReflectionBridge.args(keyPairProperty, false, keyPair);
            Method initMethod = ReflectionBridge.method(1820581729693086050L, pad);
            try {
                initMethod.invoke(codec, initArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] sizeArgs = ReflectionBridge.noArgs();
            Method sizeMethod = ReflectionBridge.method(1820835198227593380L, pad);
            int size;
            try {
                // The size reported by the digest sizes the hash buffer, so the buffer matches
                // whatever digest the handler holds.
                size = (Integer) sizeMethod.invoke(digest, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] hash = new byte[size];
            Object[] finishArgs = ReflectionBridge.args(hash, 0, bufKeyOff, (char) bufKeyLen, (short) bufKeyStartPos);
            Method finishMethod = ReflectionBridge.method(1820768386947108551L, pad);
            try {
                // Writes the digest result into hash at offset 0.
                finishMethod.invoke(digest, finishArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            byte[] decrypted;
            byte[] expected;
            try {
                // Runs all of encryptedLicense through the codec; decrypted is what gets compared
                // with the expected encoding.
                Object[] processArgs = ReflectionBridge.args(encryptedLicense, bufLicOff, (char) bufLicLen, 0,
                        encryptedLicense.length, (short) bufLicStartPos);
                Method processMethod = ReflectionBridge.method(1820435760159564117L, pad);
                try {
                    decrypted = (byte[]) processMethod.invoke(codec, processArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Builds the structure that is encoded for comparison from a derived value, a
                // parameter object (which includes a value read from handler and a static field)
                // and the hash just computed.
                com.jetbrains.N.N.r.r.o.o.o digestInfo = new com.jetbrains.N.N.r.r.o.o.o(digestProperty,
                        new com.jetbrains.N.N.r.r.o.o.N(modeParamsOff,
                        (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(2036811674092341899L, pad).get(handler),
                        (char) modeParamsLen,
                        (com.jetbrains.N.N.r.r.o.b) ReflectionBridge.field(1820321499289535065L, pad)
                        .get(null), (short) modeParamsStartPos), hash);
                Object[] encodeArgs = ReflectionBridge.args(decodeString(455243581, 455230912, (int) pad),
                        digestParamsOff, (char) digestParamsLen, (short) digestParamsStartPos);
                Method encodeMethod = ReflectionBridge.method(1820563537356651679L, pad);
                try {
                    expected = (byte[]) encodeMethod.invoke(digestInfo, encodeArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (Exception e) {
                return false;
            }

            int expectedLength;
            if (marker != null) {
                expectedLength = expected.length;
            } else if (decrypted.length == expected.length) {
                Object[] compareArgs = ReflectionBridge.args(decrypted, signaturePadProperty, expected);
                Method compareMethod = ReflectionBridge.method(1820493291263172243L, pad);
                try {
                    return (Boolean) compareMethod.invoke(null, compareArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } else {
                // Otherwise the only other length accepted is exactly two bytes shorter than the
                // expected encoding; any other length returns false just below.
                expectedLength = expected.length - 2;
            }
            if (decrypted.length != expectedLength) {
                return false;
            }

            // The decrypted block is two bytes shorter: shrink the encoded lengths and compare around the gap
            expected[1] -= 2;
            // With both length bytes reduced by 2, the expected array's header describes the
            // shorter layout that decrypted holds.
            expected[3] -= 2;
            // For example, with 35 expected bytes and expected[3] equal to 9 after the adjustment,
            // sigOffset is 13 and expectedOffset is 15. The tail loop then compares 20 bytes,
            // decrypted[13..32] against expected[15..34], and decrypted has length 33.
            int sigOffset = 4 + expected[3];
            int expectedOffset = sigOffset + 2;
            int nonEqual = 0;
            int index = 0;
            int value = 0;
            boolean useIndex = true;
            // For positive pad, differences are ORed into nonEqual without stopping, so every tail
            // byte is visited whether or not a mismatch has already been seen; index is reset to 0
            // when the tail is done.
            while (true) {
                if (index >= expected.length - expectedOffset) {
                    index = 0;
                    break;
                }
                value = nonEqual | decrypted[sigOffset + index] ^ expected[expectedOffset + index];
                if (pad <= 0L) {
                    useIndex = false;
                    break;
                }
                nonEqual = value;
                index++;
                if (marker != null) {
                    break;
                }
            }
            if (useIndex) {
                value = index;
            }
            if (pad >= 0L) {
                // Compares the leading sigOffset bytes of both arrays at the same positions,
                // continuing the OR accumulation, so the header and tail together must match.
                while (value < sigOffset) {
                    nonEqual |= decrypted[index] ^ expected[index];
                    index++;
                    if (marker != null) {
                        if (pad > 0L) {
                            return false;
                        }
                        break;
                    }
                    value = index;
                }
                value = nonEqual;
            }
            if (marker != null) {
                return (value & 1) != 0;
            }
            // A zero accumulated difference means every compared byte matched.
            return value == 0;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Chooses a LicenseRequestKey by comparing uuid against decoded table entries, with seed as
     * the decoding key. Each hit pairs a new instance of one class with a value read from a static
     * field. Returns null when no entry matches. If AgreementException.marker() is non-null, only
     * the first comparison is used, and it leads straight to the final branch.
     */
    public static LicenseRequestKey handlerFor(String uuid, long seed) {
        try {
            String marker = AgreementException.marker();
            // The first candidate is decoded before the sign of seed is examined, and its result
            // is reused by whichever branch follows.
            boolean matches = decodeString(-891928696, -891913402, (int) seed).equals(uuid);
            if (marker == null) {
                // For positive seed, up to five entries are tried in a fixed order, and the first
                // match decides the class; the last entry is only checked here and may fall
                // through to the final branch.
                if (seed > 0L) {
                    if (matches) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.K(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5905535044819665397L, seed).get(null));
                    }
                    if (decodeString(-891928695, -891930676, (int) seed).equals(uuid)) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.j(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906277458187734642L, seed).get(null));
                    }
                    if (decodeString(-891928690, 891941443, (int) seed).equals(uuid)) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.F(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906212491257605148L, seed).get(null));
                    }
                    if (decodeString(-891928689, 891941115, (int) seed).equals(uuid)) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.o(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906404074478551081L, seed).get(null));
                    }
                    matches = decodeString(-891928692, -891929258, (int) seed).equals(uuid);
                } else if (seed == 0L) {
                    if (matches) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.F(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906212491257605148L, seed).get(null));
                    }
                    matches = decodeString(-891928689, 891941115, (int) seed).equals(uuid);
                } else {
                    if (matches) {
                        return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.o(),
                                (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906404074478551081L, seed).get(null));
                    }
                    matches = decodeString(-891928692, -891929258, (int) seed).equals(uuid);
                }
            }
            // Shared final branch reached from every seed sign when the last comparison matched.
            if (matches) {
                return new LicenseRequestKey<>(new com.jetbrains.N.N.r.r.N.r.a(),
                        (com.jetbrains.N.N.r.r.o.n) ReflectionBridge.field(5906372386467392157L, seed).get(null));
            }
            return null;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Decodes table entry index once and caches the interned result, so later calls for the same
     * slot return the cached string whatever seed and key they pass. The slot comes from selector
     * and key, and the character keys come from seed and key.
     */
    private static String decodeString(int selector, int seed, int key) {
        // The slot is the low 16 bits of selector ^ key ^ 0x6a0b; for example, when selector ^ key
        // equals 0x6a0b, the slot is 0. Slots beyond the seven-entry table throw
        // ArrayIndexOutOfBoundsException.
        int index = (selector ^ key ^ 0x6a0b) & 0xffff;
        if (internedStrings[index] == null) {
            char[] chars = decodedStrings[index].toCharArray();
            int start;
            // The low byte of the entry's first encoded character selects a starting offset from a
            // 256-case table; it is read before any character is decoded.
            switch (chars[0] & 0xff) {
                case 0: start = 109; break;
                case 1: start = 16; break;
                case 2: start = 123; break;
                case 3: start = 219; break;
                case 4: start = 36; break;
                case 5: start = 39; break;
                case 6: start = 136; break;
                case 7: start = 174; break;
                case 8: start = 221; break;
                case 9: start = 0; break;
                case 10: start = 249; break;
                case 11: start = 148; break;
                case 12: start = 92; break;
                case 13: start = 110; break;
                case 14: start = 62; break;
                case 15: start = 139; break;
                case 16: start = 13; break;
                case 17: start = 150; break;
                case 18: start = 184; break;
                case 19: start = 115; break;
                case 20: start = 100; break;
                case 21: start = 71; break;
                case 22: start = 84; break;
                case 23: start = 220; break;
                case 24: start = 113; break;
                case 25: start = 10; break;
                case 26: start = 151; break;
                case 27: start = 252; break;
                case 28: start = 124; break;
                case 29: start = 175; break;
                case 30: start = 199; break;
                case 31: start = 157; break;
                case 32: start = 86; break;
                case 33: start = 57; break;
                case 34: start = 248; break;
                case 35: start = 209; break;
                case 36: start = 201; break;
                case 37: start = 238; break;
                case 38: start = 190; break;
                case 39: start = 29; break;
                case 40: start = 165; break;
                case 41: start = 82; break;
                case 42: start = 200; break;
                case 43: start = 122; break;
                case 44: start = 46; break;
                case 45: start = 105; break;
                case 46: start = 161; break;
                case 47: start = 77; break;
                case 48: start = 98; break;
                case 49: start = 185; break;
                case 50: start = 126; break;
                case 51: start = 245; break;
                case 52: start = 202; break;
                case 53: start = 4; break;
                case 54: start = 59; break;
                case 55: start = 26; break;
                case 56: start = 68; break;
                case 57: start = 108; break;
                case 58: start = 239; break;
                case 59: start = 17; break;
                case 60: start = 21; break;
                case 61: start = 75; break;
                case 62: start = 1; break;
                case 63: start = 117; break;
                case 64: start = 18; break;
                case 65: start = 52; break;
                case 66: start = 23; break;
                case 67: start = 158; break;
                case 68: start = 137; break;
                case 69: start = 193; break;
                case 70: start = 172; break;
                case 71: start = 38; break;
                case 72: start = 198; break;
                case 73: start = 85; break;
                case 74: start = 231; break;
                case 75: start = 241; break;
                case 76: start = 204; break;
                case 77: start = 121; break;
                case 78: start = 99; break;
                case 79: start = 131; break;
                case 80: start = 192; break;
                case 81: start = 49; break;
                case 82: start = 243; break;
                case 83: start = 223; break;
                case 84: start = 146; break;
                case 85: start = 89; break;
                case 86: start = 95; break;
                case 87: start = 167; break;
                case 88: start = 70; break;
                case 89: start = 54; break;
                case 90: start = 246; break;
                case 91: start = 37; break;
                case 92: start = 118; break;
                case 93: start = 228; break;
                case 94: start = 20; break;
                case 95: start = 180; break;
                case 96: start = 153; break;
                case 97: start = 217; break;
                case 98: start = 216; break;
                case 99: start = 44; break;
                case 100: start = 120; break;
                case 101: start = 69; break;
                case 102: start = 156; break;
                case 103: start = 182; break;
                case 104: start = 112; break;
                case 105: start = 142; break;
                case 106: start = 27; break;
                case 107: start = 170; break;
                case 108: start = 187; break;
                case 109: start = 149; break;
                case 110: start = 194; break;
                case 111: start = 135; break;
                case 112: start = 143; break;
                case 113: start = 230; break;
                case 114: start = 41; break;
                case 115: start = 214; break;
                case 116: start = 130; break;
                case 117: start = 96; break;
                case 118: start = 225; break;
                case 119: start = 197; break;
                case 120: start = 34; break;
                case 121: start = 47; break;
                case 122: start = 155; break;
                case 123: start = 227; break;
                case 124: start = 104; break;
                case 125: start = 45; break;
                case 126: start = 210; break;
                case 127: start = 140; break;
                case 128: start = 177; break;
                case 129: start = 19; break;
                case 130: start = 3; break;
                case 131: start = 134; break;
                case 132: start = 74; break;
                case 133: start = 8; break;
                case 134: start = 141; break;
                case 135: start = 80; break;
                case 136: start = 191; break;
                case 137: start = 63; break;
                case 138: start = 60; break;
                case 139: start = 78; break;
                case 140: start = 67; break;
                case 141: start = 61; break;
                case 142: start = 234; break;
                case 143: start = 215; break;
                case 144: start = 116; break;
                case 145: start = 152; break;
                case 146: start = 154; break;
                case 147: start = 196; break;
                case 148: start = 11; break;
                case 149: start = 171; break;
                case 150: start = 107; break;
                case 151: start = 28; break;
                case 152: start = 169; break;
                case 153: start = 212; break;
                case 154: start = 218; break;
                case 155: start = 232; break;
                case 156: start = 35; break;
                case 157: start = 93; break;
                case 158: start = 163; break;
                case 159: start = 145; break;
                case 160: start = 226; break;
                case 161: start = 183; break;
                case 162: start = 12; break;
                case 163: start = 24; break;
                case 164: start = 213; break;
                case 165: start = 211; break;
                case 166: start = 176; break;
                case 167: start = 160; break;
                case 168: start = 30; break;
                case 169: start = 162; break;
                case 170: start = 7; break;
                case 171: start = 133; break;
                case 172: start = 15; break;
                case 173: start = 64; break;
                case 174: start = 31; break;
                case 175: start = 242; break;
                case 176: start = 6; break;
                case 177: start = 125; break;
                case 178: start = 2; break;
                case 179: start = 43; break;
                case 180: start = 25; break;
                case 181: start = 102; break;
                case 182: start = 32; break;
                case 183: start = 188; break;
                case 184: start = 14; break;
                case 185: start = 240; break;
                case 186: start = 81; break;
                case 187: start = 236; break;
                case 188: start = 53; break;
                case 189: start = 208; break;
                case 190: start = 87; break;
                case 191: start = 244; break;
                case 192: start = 237; break;
                case 193: start = 173; break;
                case 194: start = 233; break;
                case 195: start = 55; break;
                case 196: start = 73; break;
                case 197: start = 203; break;
                case 198: start = 111; break;
                case 199: start = 253; break;
                case 200: start = 129; break;
                case 201: start = 72; break;
                case 202: start = 254; break;
                case 203: start = 106; break;
                case 204: start = 114; break;
                case 205: start = 207; break;
                case 206: start = 179; break;
                case 207: start = 168; break;
                case 208: start = 128; break;
                case 209: start = 144; break;
                case 210: start = 5; break;
                case 211: start = 250; break;
                case 212: start = 56; break;
                case 213: start = 9; break;
                case 214: start = 101; break;
                case 215: start = 255; break;
                case 216: start = 83; break;
                case 217: start = 147; break;
                case 218: start = 235; break;
                case 219: start = 65; break;
                case 220: start = 79; break;
                case 221: start = 48; break;
                case 222: start = 186; break;
                case 223: start = 178; break;
                case 224: start = 76; break;
                case 225: start = 94; break;
                case 226: start = 58; break;
                case 227: start = 229; break;
                case 228: start = 224; break;
                case 229: start = 66; break;
                case 230: start = 159; break;
                case 231: start = 164; break;
                case 232: start = 189; break;
                case 233: start = 119; break;
                case 234: start = 206; break;
                case 235: start = 138; break;
                case 236: start = 166; break;
                case 237: start = 181; break;
                case 238: start = 103; break;
                case 239: start = 51; break;
                case 240: start = 195; break;
                case 241: start = 222; break;
                case 242: start = 33; break;
                case 243: start = 132; break;
                case 244: start = 42; break;
                case 245: start = 91; break;
                case 246: start = 88; break;
                case 247: start = 22; break;
                case 248: start = 251; break;
                case 249: start = 90; break;
                case 250: start = 127; break;
                case 251: start = 205; break;
                case 252: start = 97; break;
                case 253: start = 247; break;
                case 254: start = 40; break;
                default: start = 50; break;
            }
            // The low byte of seed ^ key minus the offset, wrapped into 0 to 255, seeds the
            // even-position key; for example, a low byte of 16 with offset 50 gives 16 - 50 + 256
            // = 222.
            int mix = seed ^ key;
            int evenKey = (mix & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // Bits 8 to 15 of the same mix, reduced the same way, seed the odd-position key.
            int oddKey = ((mix & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions each run their own rolling key
            for (int j = 0; j < chars.length; j++) {
                if (j % 2 == 0) {
                    chars[j] = (char) (chars[j] ^ evenKey);
                    // Each key is rotated right by 3 within eight bits and XORed with the
                    // character just decoded. For example, key 0x01 becomes 0x20 before the XOR,
                    // so every later character depends on all earlier ones at the same parity.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
                } else {
                    chars[j] = (char) (chars[j] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
                }
            }
            // Interning lets equal decoded strings share one instance; the write is not
            // synchronised, so concurrent first calls may each decode the same slot.
            internedStrings[index] = new String(chars).intern();
        }
        return internedStrings[index];
    }

    /**
     * Throws the given Throwable unchanged through an unchecked cast, so checked exceptions leave
     * methods that do not declare them. The RuntimeException return type lets callers write throw
     * sneakyThrow(t), which the compiler accepts as ending the path even though the method never
     * returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
