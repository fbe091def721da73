/*
 * Decrypts fourteen UUID strings once, when the class is first initialized, and publishes them as
 * public static fields. A long from KeyProvider, XORed with a constant, becomes an eight-byte DES
 * key for a CBC cipher. Two loops split length-prefixed text into ciphertext chunks, decrypt each
 * one, decode the bytes with a small modified-UTF-8 decoder and intern the result. The strings are
 * then parsed into the fields in array order, and any failure is rethrown unchecked so the class
 * fails to initialize.
 */
package com.jetbrains.ids;

import com.intellij.ide.support.keys.KeyProvider;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class UuidTable {
    static {
        try {
            // The DES key depends on both the resolved value and the XOR constant, so changing
            // either one changes every decrypted string.
            final long inputKey = KeyProvider.forContext(2537296554640113161L, -264032315559213577L, null).resolve(145258461845087L) ^ 0x77868534138dL;
            if (getCachedStrings() != null) {
                setCachedStrings(new String[4]);
            }
            final Cipher decoder = Cipher.getInstance("DES/CBC/PKCS5Padding");
            final SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
            // DES key bytes are the big-endian bytes of the derived long
            byte[] bufferKey = new byte[8];
            bufferKey[0] = (byte) (inputKey >>> 56);
            for (int i = 1; i < 8; ++i) {
                // Shifting left by i*8 drops the top i bytes, and >>> 56 then brings byte i down
                // to the low end; for i = 3 this yields bits 39..32 of the key.
                bufferKey[i] = (byte) (inputKey << i * 8 >>> 56);
            }
            // The IV has to be 8 bytes long to match the DES block size that CBC mode needs.
            decoder.init(Cipher.DECRYPT_MODE, factory.generateSecret(new DESKeySpec(bufferKey)), new IvParameterSpec(new byte[8]));

            // Together the two loops must fill the fourteen slots read below, because more chunks
            // would overflow this array.
            String[] arr = new String[14];

            int size = 0;
            {
                // length-prefixed encrypted chunks; the first chunk is 40 chars long
                String o0 = "";
                int l = o0.length();
                int x = -1;
                int c = 40;
                while (true) {
                    ++x;
                    // ISO-8859-1 maps each char to exactly one byte, which keeps the ciphertext
                    // bytes intact. The first chunk covers chars 0..39; x then becomes 40, the
                    // char at 40 gives the next length c, and ++x skips it so the next chunk
                    // starts at 41.
                    arr[size++] = decodeModifiedUtf8(decoder.doFinal(o0.substring(x, x + c).getBytes("ISO-8859-1"))).intern();
                    if ((x += c) >= l) {
                        break;
                    }
                    c = o0.charAt(x);
                }
            }

            {
                String o0 = "";
                int l = o0.length();
                int x = -1;
                int c = 40;
                while (true) {
                    ++x;
                    arr[size++] = decodeModifiedUtf8(decoder.doFinal(o0.substring(x, x + c).getBytes("ISO-8859-1"))).intern();
                    if ((x += c) >= l) {
                        break;
                    }
                    c = o0.charAt(x);
                }
            }

            // Field order follows decryption order, so arr[0] goes to firstUuid and arr[13] to
            // fourteenthUuid.
            firstUuid = UUID.fromString(arr[0]);
            secondUuid = UUID.fromString(arr[1]);
            thirdUuid = UUID.fromString(arr[2]);
            fourthUuid = UUID.fromString(arr[3]);
            fifthUuid = UUID.fromString(arr[4]);
            sixthUuid = UUID.fromString(arr[5]);
            seventhUuid = UUID.fromString(arr[6]);
            eighthUuid = UUID.fromString(arr[7]);
            ninthUuid = UUID.fromString(arr[8]);
            tenthUuid = UUID.fromString(arr[9]);
            eleventhUuid = UUID.fromString(arr[10]);
            twelfthUuid = UUID.fromString(arr[11]);
            thirteenthUuid = UUID.fromString(arr[12]);
            fourteenthUuid = UUID.fromString(arr[13]);
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * These fields are written only by the static initializer, and each one holds the UUID parsed
     * from the matching decrypted string.
     */
    public static UUID firstUuid;
    public static UUID secondUuid;
    public static UUID thirdUuid;
    public static UUID fourthUuid;
    public static UUID fifthUuid;
    public static UUID sixthUuid;
    public static UUID seventhUuid;
    public static UUID eighthUuid;
    public static UUID ninthUuid;
    public static UUID tenthUuid;
    public static UUID eleventhUuid;
    public static UUID twelfthUuid;
    public static UUID thirteenthUuid;
    public static UUID fourteenthUuid;

    private static String decodeModifiedUtf8(byte[] data) {
        // Each byte yields at most one char, so data.length is an upper bound and the string is
        // trimmed to resIdx.
        char[] resultBuffer = new char[data.length];
        int resIdx = 0;
        int c;
        for(int i = 0, l = data.length; i < l; ++i) {
            c = 0xFF & data[i];
            if (c < 0xC0) {
                resultBuffer[resIdx++] = (char)c;
                continue;
            }
            // A two-byte form combines 5 bits with 6: 0xC3 0xA9 gives (0x03<<6)|0x29 = 0xE9.
            if (c < 0xE0) {
                char a = (char)(c & 0x1F);
                a = (char)(a << 6);
                char c6a = (char)(data[++i] & 0x3F);
                char b = (char)(a | c6a);
                resultBuffer[resIdx++] = b;
                continue;
            }
            // A three-byte form is read only when two more bytes follow; otherwise the lead byte
            // is dropped. 0xE2 0x82 0xAC gives 0x2000|0x80|0x2C = 0x20AC.
            if (i < l - 2) {
                char a = (char)(c & 0xF);
                a = (char)(a << 12);
                char c6a = (char)(data[++i] & 0x3F);
                c6a = (char)(c6a << 6);
                char c6b = (char)(data[++i] & 0x3F);
                char b = (char)(a | c6a | c6b);
                resultBuffer[resIdx++] = b;
            }
        }
        return new String(resultBuffer, 0, resIdx);
    }

    private static String[] cachedStrings;

    public static void setCachedStrings(String[] cachedStrings) {
        UuidTable.cachedStrings = cachedStrings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so checked throwables pass
        // undeclared, and the return type lets the caller write throw.
        throw (T) thrown;
    }
}
