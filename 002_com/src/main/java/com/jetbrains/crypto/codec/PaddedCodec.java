package com.jetbrains.crypto.codec;

import com.intellij.ide.remote.AccountUser;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.crypto.core.shared.cipher.codec.Codec;
import com.jetbrains.crypto.core.shared.cipher.codec.CodecException;
import com.jetbrains.crypto.core.shared.cipher.codec.ConsentContext;
import com.jetbrains.crypto.core.shared.cipher.codec.params.Frame2;
import com.jetbrains.crypto.core.shared.cipher.codec.params.SocketChannel;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class PaddedCodec implements Codec {
    private Codec delegate;
    private boolean started;
    private boolean closed;
    private boolean ready;
    private int padLength;

    private SecureRandom random;
    private byte[] keyBytes;
    private byte[] buffer;
    private static boolean initialized;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    static {
        // Unpacks the string table chunk by chunk
        final String[] strings = new String[7];
        int count = 0;
        setInitialized(false);
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '<';
        int index = -1;
        outer:
        while (true) {
            int mask = 45;
            index++;
            String chunk = packed.substring(index, index + chunkLength);
            int stage = -1;
            while (true) {
                final char[] chars = chunk.toCharArray();
                int pos = 0;
                do {
                    final int salt;
                    switch (pos % 7) {
                        case 0:
                            salt = 44;
                            break;
                        case 1:
                            salt = 72;
                            break;
                        case 2:
                            salt = 72;
                            break;
                        case 3:
                            salt = 104;
                            break;
                        case 4:
                            salt = 91;
                            break;
                        case 5:
                            salt = 31;
                            break;
                        default:
                            salt = 103;
                            break;
                    }
                    chars[pos] = (char) (chars[pos] ^ (mask ^ salt));
                    pos++;
                } while (pos < chars.length);
                strings[count++] = new String(chars).intern();
                index += chunkLength;
                if (stage == 0) {
                    if (index >= packedLength) {
                        break outer;
                    }
                    chunkLength = packed.charAt(index);
                } else {
                    if (index < packedLength) {
                        chunkLength = packed.charAt(index);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\u000f';
                    index = -1;
                }
                mask = 96;
                index++;
                chunk = packed.substring(index, index + chunkLength);
                stage = 0;
            }
        }
        encodedStrings = strings;
        decodedStrings = new String[7];
    }

    public PaddedCodec(final Codec delegate, final long key) {
        try {
            final long verifyKey = key ^ 0x6795421c4c75L;
            final int verifyHigh = (int) (verifyKey >>> 32);
            final int verifyMid = (int) ((verifyKey << 32) >>> 48);
            final int verifyLow = (int) ((verifyKey << 48) >>> 48);
            final int wasInitialized = isInitialized() ? 1 : 0;
            ReflectionBridge.field(-1457304976599830448L, key).setInt(this, -1);
            ReflectionBridge.field(-1457209398508942394L, key).set(this, null);
            ReflectionBridge.field(-1457627903859707408L, key).set(this, delegate);
            final Object[] args = ReflectionBridge.args(verifyHigh, (char) verifyMid, (short) verifyLow);
            final Method method = ReflectionBridge.method(-1458443890417201086L, key);
            boolean strict;
            try {
                strict = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            ReflectionBridge.field(-1457138511941606901L, key).setBoolean(this, strict);
            int mode = AccountUser.getMode();
            if (key >= 0L) {
                if (mode != 0) {
                    return;
                }
                mode = wasInitialized;
            }
            setInitialized(mode == 0);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private boolean verify(final int keyHigh, final char keyMid, final short keyLow) {
        try {
            final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long lookupKey = key ^ 0x34a379453728L;
            final boolean active = isInitialized();
            Object[] args = ReflectionBridge.args(decodeString(822464250 - 8815, 822464250 - 8433, (int) key), lookupKey, true);
            Method method = ReflectionBridge.method(-6361444088325977312L, key);
            boolean result;
            try {
                result = (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            if (keyLow < 0 && !active) {
                if (result) {
                    return false;
                }
                args = ReflectionBridge.args(decodeString(822464250 - 8816, -822464250 - -9183, (int) key), lookupKey, false);
                method = ReflectionBridge.method(-6361444088325977312L, key);
                try {
                    result = (Boolean) method.invoke(null, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            if (!active) {
                result = !result;
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public void setup(final long key, final boolean forEncryption, final ConsentContext params) {
        try {
            final long randomKey = key ^ 0xba2be91b0acL;
            final long parametersKey = key ^ 0x692e4fba2eefL;
            final long privateKey = key ^ 0x12de13bb8cd7L;
            final long newRandomKey = key ^ 0x677d9cd18871L;
            final long initKey = key ^ 0x0L;
            final long blockSizeKey = key ^ 0x735b05d00e0bL;
            final boolean disabled = isDisabled();
            Frame2 keyParameter;
            int flag;
            Object target = this;
            randomChecked:
            {
                bufferChecked:
                {
                    keyChecked:
                    {
                        flagChecked:
                        {
                            delegateInitialized:
                            {
                                keyResolved:
                                {
                                    if (disabled && params instanceof SocketChannel) {
                                        final SocketChannel withRandom = (SocketChannel) params;
                                        final Object[] randomArgs = ReflectionBridge.args(randomKey);
                                        final Method randomMethod = ReflectionBridge.method(764472522193043588L, key);
                                        Object randomValue;
                                        try {
                                            randomValue = randomMethod.invoke(withRandom, randomArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        ReflectionBridge.field(765559009524364483L, key).set(this, randomValue);
                                        final Object[] parametersArgs = ReflectionBridge.args(parametersKey);
                                        final Method parametersMethod = ReflectionBridge.method(764366389113537576L, key);
                                        Object parameters;
                                        try {
                                            parameters = parametersMethod.invoke(withRandom, parametersArgs);
                                        } catch (InvocationTargetException ex) {
                                            throw ex.getTargetException();
                                        }
                                        keyParameter = (Frame2) parameters;
                                        if (key <= 0L) {
                                            break delegateInitialized;
                                        }
                                        if (disabled) {
                                            break keyResolved;
                                        }
                                        int counter = AccountUser.getCounter();
                                        counter++;
                                        AccountUser.setCounter(counter);
                                    }
                                    keyParameter = (Frame2) params;
                                    final Object[] privateArgs = ReflectionBridge.args(privateKey);
                                    final Method privateMethod = ReflectionBridge.method(763478420348136568L, key);
                                    try {
                                        flag = ((Boolean) privateMethod.invoke(keyParameter, privateArgs)).booleanValue() ? 1 : 0;
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    if (!disabled) {
                                        break flagChecked;
                                    }
                                    if (flag != 0) {
                                        break keyResolved;
                                    }
                                    flag = forEncryption ? 1 : 0;
                                    if (!disabled) {
                                        break flagChecked;
                                    }
                                    if (flag == 0) {
                                        break keyResolved;
                                    }
                                    final Object[] newRandomArgs = ReflectionBridge.args(newRandomKey);
                                    final Method newRandomMethod = ReflectionBridge.method(764233891119094795L, key);
                                    Object newRandom;
                                    try {
                                        newRandom = newRandomMethod.invoke(null, newRandomArgs);
                                    } catch (InvocationTargetException ex) {
                                        throw ex.getTargetException();
                                    }
                                    ReflectionBridge.field(765559009524364483L, key).set(this, newRandom);
                                }
                                final Object cipher = ReflectionBridge.field(765334790089691306L, key).get(this);
                                final Object[] initArgs = ReflectionBridge.args(initKey, forEncryption, params);
                                final Method initMethod = ReflectionBridge.method(762522398047216307L, key);
                                try {
                                    initMethod.invoke(cipher, initArgs);
                                } catch (InvocationTargetException ex) {
                                    throw ex.getTargetException();
                                }
                            }
                            final Object[] isPrivateArgs = ReflectionBridge.args(privateKey);
                            final Method isPrivateMethod = ReflectionBridge.method(763478420348136568L, key);
                            boolean isPrivate;
                            try {
                                isPrivate = (Boolean) isPrivateMethod.invoke(keyParameter, isPrivateArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            ReflectionBridge.field(765511122238924439L, key).setBoolean(this, isPrivate);
                            ReflectionBridge.field(763364688741292741L, key).setBoolean(this, forEncryption);
                            final Object cipher = ReflectionBridge.field(765334790089691306L, key).get(this);
                            final Object[] sizeArgs = ReflectionBridge.args(blockSizeKey);
                            final Method sizeMethod = ReflectionBridge.method(764826087491079090L, key);
                            int blockSize;
                            try {
                                blockSize = (Integer) sizeMethod.invoke(cipher, sizeArgs);
                            } catch (InvocationTargetException ex) {
                                throw ex.getTargetException();
                            }
                            final byte[] block = new byte[blockSize];
                            ReflectionBridge.field(765009482924397294L, key).set(this, block);
                            if (key < 0L) {
                                break bufferChecked;
                            }
                            if (!disabled) {
                                break keyChecked;
                            }
                            flag = ReflectionBridge.field(764741206833778954L, key).getInt(this);
                        }
                        if (flag <= 0) {
                            return;
                        }
                    }
                    if (key <= 0L) {
                        break randomChecked;
                    }
                }
                if (disabled) {
                    if ((byte[]) ReflectionBridge.field(764634534849702556L, key).get(target) != null) {
                        return;
                    }
                }
                target = ReflectionBridge.field(765559009524364483L, key).get(target);
            }
            if ((SecureRandom) target == null) {
                throw new IllegalArgumentException(decodeString(1428925140 + 22226, -1428925140 + -(char) -24080, (int) key));
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getLength(final long key) {
        try {
            final long sizeKey = key ^ 0x0L;
            final boolean active = isInitialized();
            final Object engine = ReflectionBridge.field(-4642855575355791964L, key).get(this);
            final Object[] args = ReflectionBridge.args(sizeKey);
            final Method method = ReflectionBridge.method(-4642582191292285588L, key);
            int size;
            try {
                size = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final int encrypting = ReflectionBridge.field(-4641446774996537397L, key).getBoolean(this) ? 1 : 0;
            if (active) {
                return encrypting;
            }
            if (encrypting == 0) {
                return size;
            }
            return size - 10;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public int getOffset(final long key) {
        try {
            final long sizeKey = key ^ 0x0L;
            final boolean disabled = isDisabled();
            final Object engine = ReflectionBridge.field(330012594529853089L, key).get(this);
            final Object[] args = ReflectionBridge.args(sizeKey);
            final Method method = ReflectionBridge.method(330528714067248569L, key);
            int size;
            try {
                size = (Integer) method.invoke(engine, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final int encrypting = ReflectionBridge.field(329738558620325070L, key).getBoolean(this) ? 1 : 0;
            if (!disabled) {
                return encrypting;
            }
            if (encrypting == 0) {
                return size - 10;
            }
            return size;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    public byte[] transform(final byte[] input, final int keyHigh, final char keyMid, final int offset, final int length, final short keyLow) throws CodecException {
        try {
            final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            final long padKey = key ^ 0x75a9fc4624f6L;
            final long decryptKey = key ^ 0x82ffd079cd3L;
            final boolean disabled = isDisabled();
            if (disabled && ReflectionBridge.field(-2995734329045055952L, key).getBoolean(this)) {
                final Object[] args = ReflectionBridge.args(input, offset, length, padKey);
                final Method method = ReflectionBridge.method(-2995942222324445996L, key);
                try {
                    return (byte[]) method.invoke(this, args);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            final Object[] args = ReflectionBridge.args(input, offset, length, decryptKey);
            final Method method = ReflectionBridge.method(-2995999683442212035L, key);
            try {
                return (byte[]) method.invoke(this, args);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private byte[] pad(final byte[] input, final int offset, final int length, final long key) throws CodecException {
        try {
            final long inputSizeKey = key ^ 0x3269ebe74d0dL;
            final long blockSizeKey = key ^ 0x3269ebe74d0dL;
            final long processKey = key ^ 0x75a9fc4624f6L;
            final int processHigh = (int) (processKey >>> 32);
            final int processMid = (int) ((processKey << 32) >>> 48);
            final int processLow = (int) ((processKey << 48) >>> 48);
            final int disabled = isDisabled() ? 1 : 0;
            int blockSize = length;
            if (disabled != 0) {
                final Object[] sizeArgs = ReflectionBridge.args(inputSizeKey);
                final Method sizeMethod = ReflectionBridge.method(-963930384849405333L, key);
                int maxInput;
                try {
                    maxInput = (Integer) sizeMethod.invoke(this, sizeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                if (blockSize > maxInput) {
                    throw new IllegalArgumentException(decodeString(-2009434170 - 32290, -2009434170 + -(char) -17433, (int) key));
                }
                final Object engine = ReflectionBridge.field(-964771863335098199L, key).get(this);
                final Object[] blockArgs = ReflectionBridge.args(blockSizeKey);
                final Method blockMethod = ReflectionBridge.method(-964035913442086815L, key);
                try {
                    blockSize = (Integer) blockMethod.invoke(engine, blockArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            final byte[] block = new byte[blockSize];
            padded:
            {
                int pos;
                int state;
                prepared:
                {
                    int start;
                    randomFilled:
                    {
                        typeTwo:
                        {
                            start = ReflectionBridge.field(-964660123433918828L, key).getBoolean(this) ? 1 : 0;
                            if (disabled == 0) {
                                break randomFilled;
                            }
                            if (start == 0) {
                                break typeTwo;
                            }
                            // Type 1: filler of 0xFF bytes
                            block[0] = 1;
                            pos = 1;
                            while (pos != block.length - length - 1) {
                                if (key <= 0L) {
                                    return block;
                                }
                                block[pos] = -1;
                                pos++;
                                if (disabled == 0) {
                                    break padded;
                                }
                            }
                            if (key > 0L) {
                                if (disabled == 0) {
                                    break typeTwo;
                                }
                                state = 1;
                                break prepared;
                            }
                            state = 2;
                            break prepared;
                        }
                        // Type 2: random filler, zero bytes are replaced below
                        final Object generator = ReflectionBridge.field(-964688235628770112L, key).get(this);
                        final Object[] randomArgs = ReflectionBridge.args(block);
                        final Method randomMethod = ReflectionBridge.method(-957835117278579789L, key);
                        try {
                            randomMethod.invoke(generator, randomArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                        block[0] = 2;
                        start = 1;
                    }
                    pos = start;
                    state = 0;
                }
                fill:
                while (true) {
                    byte[] source = null;
                    int sourceIndex;
                    copied:
                    {
                        boolean scanning;
                        switch (state) {
                            case 0:
                                if (pos != block.length - length - 1) {
                                    scanning = false;
                                    break;
                                }
                                state = 1;
                                continue fill;
                            case 1:
                                block[block.length - length - 1] = 0;
                                state = 2;
                                continue fill;
                            default:
                                source = input;
                                if (key >= 0L) {
                                    sourceIndex = offset;
                                    break copied;
                                }
                                scanning = true;
                                break;
                        }
                        while (true) {
                            if (!scanning) {
                                source = block;
                                scanning = true;
                            }
                            sourceIndex = pos;
                            if (disabled == 0) {
                                break;
                            }
                            int current;
                            advanced:
                            {
                                skipped:
                                {
                                    kept:
                                    {
                                        current = source[sourceIndex];
                                        if (key >= 0L) {
                                            if (current != 0) {
                                                break kept;
                                            }
                                            block[pos] = (byte) ((SecureRandom) ReflectionBridge.field(-964688235628770112L, key)
                                                    .get(this)).nextInt();
                                            current = disabled;
                                        }
                                        if (key <= 0L) {
                                            break advanced;
                                        }
                                        if (current == 0) {
                                            break skipped;
                                        }
                                        if (disabled == 0) {
                                            break kept;
                                        }
                                        scanning = false;
                                        continue;
                                    }
                                    pos++;
                                }
                                current = disabled;
                            }
                            state = current == 0 ? 1 : 0;
                            continue fill;
                        }
                    }
                    final Object[] copyArgs = ReflectionBridge.args(source, sourceIndex, block, block.length - length, length);
                    final Method copyMethod = ReflectionBridge.method(-964882452239850487L, key);
                    try {
                        copyMethod.invoke(null, copyArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    break;
                }
            }
            final Object engine = ReflectionBridge.field(-964771863335098199L, key).get(this);
            final Object[] processArgs = ReflectionBridge.args(block, processHigh, (char) processMid, 0, block.length, (short) processLow);
            final Method processMethod = ReflectionBridge.method(-967982397509252473L, key);
            try {
                return (byte[]) processMethod.invoke(engine, processArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static int findPaddingLength(final long key, final byte[] block) {
        int foundZero = 0;
        int zeroIndex = 0;
        final int disabled = isDisabled() ? 1 : 0;
        int bad = -(block[0] & 0xff ^ 1);
        int index = 1;
        scan:
        {
            while (index < block.length) {
                final int value = block[index] & 0xff;
                final int isZero = (value ^ 0) - 1 >> 31;
                final int isFilled = (value ^ 0xff) - 1 >> 31;
                zeroIndex ^= index & ~foundZero & isZero;
                foundZero |= isZero;
                bad |= ~(foundZero | isFilled);
                index++;
                if (key <= 0L) {
                    return disabled;
                }
                if (disabled == 0) {
                    break scan;
                }
            }
            bad |= zeroIndex - 9;
            index = block.length - 1 - zeroIndex;
        }
        return index | bad >> 31;
    }

    private static int checkPadding(final byte[] block, final int keyHigh, final char keyMid, final short keyLow) {
        final long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
        int foundZero = 0;
        final int disabled = isDisabled() ? 1 : 0;
        int zeroIndex = 0;
        int bad = -(block[0] & 0xff ^ 2);
        int index = 1;
        scan:
        {
            while (index < block.length) {
                final int isZero = (block[index] & 0xff ^ 0) - 1 >> 31;
                zeroIndex ^= index & ~foundZero & isZero;
                foundZero |= isZero;
                index++;
                if (keyHigh <= 0) {
                    return disabled;
                }
                if (disabled == 0) {
                    break scan;
                }
            }
            bad |= zeroIndex - 9;
            index = block.length - 1 - zeroIndex;
        }
        return index | bad >> 31;
    }

    private static int checkMac(final byte[] block, final long key, final int length) {
        final int typeCheck = -(block[0] & 0xff ^ 2);
        final int disabled = isDisabled() ? 1 : 0;
        final int separator = block.length - 1 - length;
        int bad = typeCheck | separator - 9;
        int index = 1;
        scan:
        {
            while (index < separator) {
                bad |= (block[index] & 0xff) - 1;
                index++;
                if (key <= 0L) {
                    return disabled;
                }
                if (disabled == 0) {
                    break scan;
                }
            }
            bad |= -(block[separator] & 0xff);
        }
        return bad >> 31;
    }

    private byte[] recover(final byte[] input, final int offset, final long key, final int length) throws CodecException {
        try {
            final long outputSizeKey = key ^ 0x566c78181af4L;
            final long processKey = key ^ 0x226b5c9bc80aL;
            final int processHigh = (int) (processKey >>> 32);
            final int processMid = (int) ((processKey << 32) >>> 48);
            final int processLow = (int) ((processKey << 48) >>> 48);
            final long checkKey = key ^ 0x70cfe97ed95eL;
            final boolean active = isInitialized();
            int expectedLength = ReflectionBridge.field(2188891772059480680L, key).getBoolean(this) ? 1 : 0;
            if (!active) {
                if (expectedLength == 0) {
                    throw new CodecException(decodeString(686020380 + 15939, -686020380 + -(char) -27256, (int) key));
                }
                expectedLength = ReflectionBridge.field(2189819398731482613L, key).getInt(this);
            }
            final int plainLength = expectedLength;
            byte[] fallback = (byte[]) ReflectionBridge.field(2189772212037123683L, key).get(this);
            randomized:
            {
                byte[] candidate = (byte[]) ReflectionBridge.field(2189772212037123683L, key).get(this);
                if (key <= 0L) {
                    break randomized;
                }
                if (!active) {
                    if (candidate != null) {
                        break randomized;
                    }
                    candidate = new byte[plainLength];
                }
                fallback = candidate;
                final Object generator = ReflectionBridge.field(2189007716297777212L, key).get(this);
                final Object[] randomArgs = ReflectionBridge.args(fallback);
                final Method randomMethod = ReflectionBridge.method(2182347836751535951L, key);
                try {
                    randomMethod.invoke(generator, randomArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            int badMask = 0;
            final Object engine = ReflectionBridge.field(2188792131081159765L, key).get(this);
            final Object[] sizeArgs = ReflectionBridge.args(outputSizeKey);
            final Method sizeMethod = ReflectionBridge.method(2189330447548522317L, key);
            int outputSize;
            try {
                outputSize = (Integer) sizeMethod.invoke(engine, sizeArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final int blockSize = outputSize;
            final Object processor = ReflectionBridge.field(2188792131081159765L, key).get(this);
            final Object[] processArgs = ReflectionBridge.args(input, processHigh, (char) processMid, offset, length, (short) processLow);
            final Method processMethod = ReflectionBridge.method(2192512918212093563L, key);
            byte[] block;
            try {
                block = (byte[]) processMethod.invoke(processor, processArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            byte[] data = block;
            int start;
            trimmed:
            {
                int subtract;
                counted:
                {
                    checked:
                    {
                        start = block.length;
                        subtract = blockSize;
                        if (active) {
                            break counted;
                        }
                        if (start == subtract) {
                            break checked;
                        }
                        Object source;
                        resolved:
                        {
                            buffered:
                            {
                                strict:
                                {
                                    source = this;
                                    if (key < 0L) {
                                        break resolved;
                                    }
                                    if (active) {
                                        break buffered;
                                    }
                                    if (ReflectionBridge.field(2189424252834289582L, key).getBoolean(source)) {
                                        break strict;
                                    }
                                    start = block.length;
                                    if (key < 0L) {
                                        break trimmed;
                                    }
                                    subtract = blockSize;
                                    if (active) {
                                        break counted;
                                    }
                                    if (start >= subtract) {
                                        break checked;
                                    }
                                }
                                source = this;
                            }
                            source = ReflectionBridge.field(2189586307008398865L, key).get(source);
                        }
                        data = (byte[]) source;
                    }
                    final int previous = badMask;
                    final Object[] checkArgs = ReflectionBridge.args(data, checkKey, plainLength);
                    final Method checkMethod = ReflectionBridge.method(2189481013046470157L, key);
                    int check;
                    try {
                        check = (Integer) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    badMask = previous | check;
                    start = data.length;
                    subtract = plainLength;
                }
                start -= subtract;
            }
            final int dataOffset = start;
            final byte[] result = new byte[plainLength];
            int index = 0;
            copied:
            {
                // Picks the decoded bytes or the random fallback without branching on the check result
                while (index < plainLength) {
                    if (key < 0L) {
                        return result;
                    }
                    result[index] = (byte) (data[dataOffset + index] & ~badMask | fallback[index] & badMask);
                    index++;
                    if (active) {
                        break copied;
                    }
                }
                final Object[] clearArgs = ReflectionBridge.args(block, (byte) 0);
                final Method clearMethod = ReflectionBridge.method(2190248419532501883L, key);
                try {
                    clearMethod.invoke(null, clearArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                final Object[] clearBufferArgs = ReflectionBridge.args((byte[]) ReflectionBridge.field(2189586307008398865L, key).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionBridge.field(2189586307008398865L, key).get(this)).length - block.length), (byte) 0);
                final Method clearBufferMethod = ReflectionBridge.method(2190213514418424755L, key);
                try {
                    clearBufferMethod.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private byte[] decrypt(final byte[] input, final int offset, final int length, final long key) throws CodecException {
        try {
            final long recoverKey = key ^ 0x2a44a19c54d9L;
            final long outputSizeKey = key ^ 0x7c28d9844e2dL;
            final long processKey = key ^ 0x82ffd079cd3L;
            final int processHigh = (int) (processKey >>> 32);
            final int processMid = (int) ((processKey << 32) >>> 48);
            final int processLow = (int) ((processKey << 48) >>> 48);
            final long checkKey = key ^ 0x60bf750a41a0L;
            final int checkHigh = (int) (checkKey >>> 32);
            final int checkMid = (int) ((checkKey << 32) >>> 48);
            final int checkLow = (int) ((checkKey << 48) >>> 48);
            final long findKey = key ^ 0x98c98101489L;
            final int active = isInitialized() ? 1 : 0;
            int blockSize = ReflectionBridge.field(5384523106049926833L, key).getBoolean(this) ? 1 : 0;
            sized:
            {
                if (active != 0) {
                    break sized;
                }
                if (blockSize != 0) {
                    blockSize = ReflectionBridge.field(5384870707034984748L, key).getInt(this);
                    if (active != 0 || key < 0L) {
                        break sized;
                    }
                    if (blockSize != -1) {
                        final Object[] recoverArgs = ReflectionBridge.args(input, offset, recoverKey, length);
                        final Method recoverMethod = ReflectionBridge.method(5385390816248639684L, key);
                        try {
                            return (byte[]) recoverMethod.invoke(this, recoverArgs);
                        } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                        }
                    }
                }
                final Object engine = ReflectionBridge.field(5384348694019510412L, key).get(this);
                final Object[] sizeArgs = ReflectionBridge.args(outputSizeKey);
                final Method sizeMethod = ReflectionBridge.method(5384961782644198292L, key);
                try {
                    blockSize = (Integer) sizeMethod.invoke(engine, sizeArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            final int expectedSize = blockSize;
            final Object engine = ReflectionBridge.field(5384348694019510412L, key).get(this);
            final Object[] processArgs = ReflectionBridge.args(input, processHigh, (char) processMid, offset, length, (short) processLow);
            final Method processMethod = ReflectionBridge.method(5383055708090593954L, key);
            byte[] block;
            try {
                block = (byte[]) processMethod.invoke(engine, processArgs);
            } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
            }
            final int strict = ReflectionBridge.field(5384985219169010551L, key).getBoolean(this) ? 1 : 0;
            int mismatch = block.length;
            lengthCompared:
            {
                int expected = active;
                if (key > 0L) {
                    if (expected != 0) {
                        break lengthCompared;
                    }
                    expected = expectedSize;
                }
                mismatch = mismatch != expected ? 1 : 0;
            }
            final int incorrectLength = strict & mismatch;
            byte[] data = block;
            int padding;
            int flag;
            flagged:
            {
                typed:
                {
                    buffered:
                    {
                        padding = block.length;
                        flag = active;
                        if (key <= 0L) {
                            break flagged;
                        }
                        if (flag != 0) {
                            break typed;
                        }
                        if (padding >= expectedSize) {
                            break buffered;
                        }
                        data = (byte[]) ReflectionBridge.field(5385130195497243336L, key).get(this);
                    }
                    padding = ReflectionBridge.field(5384523106049926833L, key).getBoolean(this) ? 1 : 0;
                }
                flag = active;
            }
            measured:
            {
                if (flag != 0) {
                    break measured;
                }
                if (padding != 0) {
                    final Object[] checkArgs = ReflectionBridge.args(data, checkHigh, (char) checkMid, (short) checkLow);
                    final Method checkMethod = ReflectionBridge.method(5385365066654167574L, key);
                    try {
                        padding = (Integer) checkMethod.invoke(null, checkArgs);
                    } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                    }
                    break measured;
                }
                final Object[] findArgs = ReflectionBridge.args(findKey, data);
                final Method findMethod = ReflectionBridge.method(5385550528303899580L, key);
                try {
                    padding = (Integer) findMethod.invoke(null, findArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            final int paddingResult = padding;
            byte[] result;
            try {
                int size = paddingResult;
                int state = active;
                validated:
                {
                    strictApplied:
                    {
                        signChecked:
                        {
                            if (key < 0L) {
                                break validated;
                            }
                            if (state != 0) {
                                break strictApplied;
                            }
                            if (size < 0) {
                                throw new CodecException(decodeString(-1988594040 - 13569, -1988594040 - 14208, (int) key));
                            }
                        }
                        size = incorrectLength;
                    }
                    state = active;
                }
                if (state == 0) {
                    if (size != 0) {
                        throw new CodecException(decodeString(-1988594040 - 13572, 1988594040 + 8402, (int) key));
                    }
                    size = paddingResult;
                }
                final byte[] output = new byte[size];
                final Object[] copyArgs = ReflectionBridge.args(data, data.length - paddingResult, output, 0, paddingResult);
                final Method copyMethod = ReflectionBridge.method(5384459089772141612L, key);
                try {
                    copyMethod.invoke(null, copyArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                result = output;
            } finally {
                final Object[] clearArgs = ReflectionBridge.args(block, (byte) 0);
                final Method clearMethod = ReflectionBridge.method(5385312372267427746L, key);
                try {
                    clearMethod.invoke(null, clearArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
                final Object[] clearBufferArgs = ReflectionBridge.args((byte[]) ReflectionBridge.field(5385130195497243336L, key).get(this), 0,
                        Math.max(0, ((byte[]) ReflectionBridge.field(5385130195497243336L, key).get(this)).length - block.length),
                        (byte) 0);
                final Method clearBufferMethod = ReflectionBridge.method(5385207648133570410L, key);
                try {
                    clearBufferMethod.invoke(null, clearBufferArgs);
                } catch (InvocationTargetException ex) {
                    throw ex.getTargetException();
                }
            }
            return result;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static void setInitialized(final boolean initialized) {
        PaddedCodec.initialized = initialized;
    }

    public static boolean isInitialized() {
        return PaddedCodec.initialized;
    }

    public static boolean isDisabled() {
        return !isInitialized();
    }

    private static Exception unwrap(final Exception ex) {
        return ex;
    }

    private static String decodeString(final int id, final int mask, final int key) {
        final int slot = (id ^ key ^ 0xF42) & 0xFFFF;
        if (PaddedCodec.decodedStrings[slot] == null) {
            final char[] charArray = PaddedCodec.encodedStrings[slot].toCharArray();
            int seed;
            switch (charArray[0] & 0xFF) {
                case 0: {
                    seed = 79;
                    break;
                }
                case 1: {
                    seed = 125;
                    break;
                }
                case 2: {
                    seed = 115;
                    break;
                }
                case 3: {
                    seed = 41;
                    break;
                }
                case 4: {
                    seed = 71;
                    break;
                }
                case 5: {
                    seed = 199;
                    break;
                }
                case 6: {
                    seed = 5;
                    break;
                }
                case 7: {
                    seed = 130;
                    break;
                }
                case 8: {
                    seed = 138;
                    break;
                }
                case 9: {
                    seed = 25;
                    break;
                }
                case 10: {
                    seed = 139;
                    break;
                }
                case 11: {
                    seed = 19;
                    break;
                }
                case 12: {
                    seed = 222;
                    break;
                }
                case 13: {
                    seed = 110;
                    break;
                }
                case 14: {
                    seed = 226;
                    break;
                }
                case 15: {
                    seed = 177;
                    break;
                }
                case 16: {
                    seed = 89;
                    break;
                }
                case 17: {
                    seed = 39;
                    break;
                }
                case 18: {
                    seed = 28;
                    break;
                }
                case 19: {
                    seed = 42;
                    break;
                }
                case 20: {
                    seed = 239;
                    break;
                }
                case 21: {
                    seed = 217;
                    break;
                }
                case 22: {
                    seed = 237;
                    break;
                }
                case 23: {
                    seed = 62;
                    break;
                }
                case 24: {
                    seed = 38;
                    break;
                }
                case 25: {
                    seed = 48;
                    break;
                }
                case 26: {
                    seed = 126;
                    break;
                }
                case 27: {
                    seed = 7;
                    break;
                }
                case 28: {
                    seed = 26;
                    break;
                }
                case 29: {
                    seed = 16;
                    break;
                }
                case 30: {
                    seed = 234;
                    break;
                }
                case 31: {
                    seed = 180;
                    break;
                }
                case 32: {
                    seed = 45;
                    break;
                }
                case 33: {
                    seed = 155;
                    break;
                }
                case 34: {
                    seed = 161;
                    break;
                }
                case 35: {
                    seed = 59;
                    break;
                }
                case 36: {
                    seed = 101;
                    break;
                }
                case 37: {
                    seed = 122;
                    break;
                }
                case 38: {
                    seed = 132;
                    break;
                }
                case 39: {
                    seed = 111;
                    break;
                }
                case 40: {
                    seed = 14;
                    break;
                }
                case 41: {
                    seed = 229;
                    break;
                }
                case 42: {
                    seed = 188;
                    break;
                }
                case 43: {
                    seed = 50;
                    break;
                }
                case 44: {
                    seed = 17;
                    break;
                }
                case 45: {
                    seed = 3;
                    break;
                }
                case 46: {
                    seed = 117;
                    break;
                }
                case 47: {
                    seed = 68;
                    break;
                }
                case 48: {
                    seed = 201;
                    break;
                }
                case 49: {
                    seed = 63;
                    break;
                }
                case 50: {
                    seed = 192;
                    break;
                }
                case 51: {
                    seed = 171;
                    break;
                }
                case 52: {
                    seed = 236;
                    break;
                }
                case 53: {
                    seed = 46;
                    break;
                }
                case 54: {
                    seed = 166;
                    break;
                }
                case 55: {
                    seed = 241;
                    break;
                }
                case 56: {
                    seed = 90;
                    break;
                }
                case 57: {
                    seed = 251;
                    break;
                }
                case 58: {
                    seed = 100;
                    break;
                }
                case 59: {
                    seed = 205;
                    break;
                }
                case 60: {
                    seed = 33;
                    break;
                }
                case 61: {
                    seed = 73;
                    break;
                }
                case 62: {
                    seed = 84;
                    break;
                }
                case 63: {
                    seed = 228;
                    break;
                }
                case 64: {
                    seed = 70;
                    break;
                }
                case 65: {
                    seed = 157;
                    break;
                }
                case 66: {
                    seed = 8;
                    break;
                }
                case 67: {
                    seed = 227;
                    break;
                }
                case 68: {
                    seed = 215;
                    break;
                }
                case 69: {
                    seed = 142;
                    break;
                }
                case 70: {
                    seed = 113;
                    break;
                }
                case 71: {
                    seed = 83;
                    break;
                }
                case 72: {
                    seed = 99;
                    break;
                }
                case 73: {
                    seed = 219;
                    break;
                }
                case 74: {
                    seed = 121;
                    break;
                }
                case 75: {
                    seed = 131;
                    break;
                }
                case 76: {
                    seed = 231;
                    break;
                }
                case 77: {
                    seed = 150;
                    break;
                }
                case 78: {
                    seed = 23;
                    break;
                }
                case 79: {
                    seed = 210;
                    break;
                }
                case 80: {
                    seed = 128;
                    break;
                }
                case 81: {
                    seed = 254;
                    break;
                }
                case 82: {
                    seed = 40;
                    break;
                }
                case 83: {
                    seed = 106;
                    break;
                }
                case 84: {
                    seed = 176;
                    break;
                }
                case 85: {
                    seed = 186;
                    break;
                }
                case 86: {
                    seed = 97;
                    break;
                }
                case 87: {
                    seed = 4;
                    break;
                }
                case 88: {
                    seed = 233;
                    break;
                }
                case 89: {
                    seed = 218;
                    break;
                }
                case 90: {
                    seed = 98;
                    break;
                }
                case 91: {
                    seed = 195;
                    break;
                }
                case 92: {
                    seed = 118;
                    break;
                }
                case 93: {
                    seed = 202;
                    break;
                }
                case 94: {
                    seed = 81;
                    break;
                }
                case 95: {
                    seed = 164;
                    break;
                }
                case 96: {
                    seed = 193;
                    break;
                }
                case 97: {
                    seed = 36;
                    break;
                }
                case 98: {
                    seed = 255;
                    break;
                }
                case 99: {
                    seed = 163;
                    break;
                }
                case 100: {
                    seed = 72;
                    break;
                }
                case 101: {
                    seed = 206;
                    break;
                }
                case 102: {
                    seed = 141;
                    break;
                }
                case 103: {
                    seed = 252;
                    break;
                }
                case 104: {
                    seed = 248;
                    break;
                }
                case 105: {
                    seed = 124;
                    break;
                }
                case 106: {
                    seed = 120;
                    break;
                }
                case 107: {
                    seed = 112;
                    break;
                }
                case 108: {
                    seed = 144;
                    break;
                }
                case 109: {
                    seed = 213;
                    break;
                }
                case 110: {
                    seed = 103;
                    break;
                }
                case 111: {
                    seed = 175;
                    break;
                }
                case 112: {
                    seed = 18;
                    break;
                }
                case 113: {
                    seed = 94;
                    break;
                }
                case 114: {
                    seed = 160;
                    break;
                }
                case 115: {
                    seed = 29;
                    break;
                }
                case 116: {
                    seed = 209;
                    break;
                }
                case 117: {
                    seed = 44;
                    break;
                }
                case 118: {
                    seed = 168;
                    break;
                }
                case 119: {
                    seed = 197;
                    break;
                }
                case 120: {
                    seed = 129;
                    break;
                }
                case 121: {
                    seed = 105;
                    break;
                }
                case 122: {
                    seed = 149;
                    break;
                }
                case 123: {
                    seed = 93;
                    break;
                }
                case 124: {
                    seed = 194;
                    break;
                }
                case 125: {
                    seed = 77;
                    break;
                }
                case 126: {
                    seed = 95;
                    break;
                }
                case 127: {
                    seed = 244;
                    break;
                }
                case 128: {
                    seed = 11;
                    break;
                }
                case 129: {
                    seed = 80;
                    break;
                }
                case 130: {
                    seed = 253;
                    break;
                }
                case 131: {
                    seed = 85;
                    break;
                }
                case 132: {
                    seed = 21;
                    break;
                }
                case 133: {
                    seed = 56;
                    break;
                }
                case 134: {
                    seed = 250;
                    break;
                }
                case 135: {
                    seed = 123;
                    break;
                }
                case 136: {
                    seed = 246;
                    break;
                }
                case 137: {
                    seed = 232;
                    break;
                }
                case 138: {
                    seed = 137;
                    break;
                }
                case 139: {
                    seed = 184;
                    break;
                }
                case 140: {
                    seed = 214;
                    break;
                }
                case 141: {
                    seed = 242;
                    break;
                }
                case 142: {
                    seed = 133;
                    break;
                }
                case 143: {
                    seed = 225;
                    break;
                }
                case 144: {
                    seed = 151;
                    break;
                }
                case 145: {
                    seed = 230;
                    break;
                }
                case 146: {
                    seed = 183;
                    break;
                }
                case 147: {
                    seed = 69;
                    break;
                }
                case 148: {
                    seed = 216;
                    break;
                }
                case 149: {
                    seed = 116;
                    break;
                }
                case 150: {
                    seed = 127;
                    break;
                }
                case 151: {
                    seed = 53;
                    break;
                }
                case 152: {
                    seed = 82;
                    break;
                }
                case 153: {
                    seed = 136;
                    break;
                }
                case 154: {
                    seed = 167;
                    break;
                }
                case 155: {
                    seed = 20;
                    break;
                }
                case 156: {
                    seed = 158;
                    break;
                }
                case 157: {
                    seed = 134;
                    break;
                }
                case 158: {
                    seed = 47;
                    break;
                }
                case 159: {
                    seed = 12;
                    break;
                }
                case 160: {
                    seed = 182;
                    break;
                }
                case 161: {
                    seed = 179;
                    break;
                }
                case 162: {
                    seed = 190;
                    break;
                }
                case 163: {
                    seed = 223;
                    break;
                }
                case 164: {
                    seed = 9;
                    break;
                }
                case 165: {
                    seed = 0;
                    break;
                }
                case 166: {
                    seed = 140;
                    break;
                }
                case 167: {
                    seed = 74;
                    break;
                }
                case 168: {
                    seed = 174;
                    break;
                }
                case 169: {
                    seed = 86;
                    break;
                }
                case 170: {
                    seed = 1;
                    break;
                }
                case 171: {
                    seed = 240;
                    break;
                }
                case 172: {
                    seed = 185;
                    break;
                }
                case 173: {
                    seed = 165;
                    break;
                }
                case 174: {
                    seed = 204;
                    break;
                }
                case 175: {
                    seed = 61;
                    break;
                }
                case 176: {
                    seed = 191;
                    break;
                }
                case 177: {
                    seed = 92;
                    break;
                }
                case 178: {
                    seed = 178;
                    break;
                }
                case 179: {
                    seed = 187;
                    break;
                }
                case 180: {
                    seed = 49;
                    break;
                }
                case 181: {
                    seed = 153;
                    break;
                }
                case 182: {
                    seed = 235;
                    break;
                }
                case 183: {
                    seed = 238;
                    break;
                }
                case 184: {
                    seed = 221;
                    break;
                }
                case 185: {
                    seed = 200;
                    break;
                }
                case 186: {
                    seed = 51;
                    break;
                }
                case 187: {
                    seed = 170;
                    break;
                }
                case 188: {
                    seed = 43;
                    break;
                }
                case 189: {
                    seed = 60;
                    break;
                }
                case 190: {
                    seed = 107;
                    break;
                }
                case 191: {
                    seed = 67;
                    break;
                }
                case 192: {
                    seed = 30;
                    break;
                }
                case 193: {
                    seed = 27;
                    break;
                }
                case 194: {
                    seed = 35;
                    break;
                }
                case 195: {
                    seed = 57;
                    break;
                }
                case 196: {
                    seed = 34;
                    break;
                }
                case 197: {
                    seed = 65;
                    break;
                }
                case 198: {
                    seed = 37;
                    break;
                }
                case 199: {
                    seed = 211;
                    break;
                }
                case 200: {
                    seed = 203;
                    break;
                }
                case 201: {
                    seed = 135;
                    break;
                }
                case 202: {
                    seed = 2;
                    break;
                }
                case 203: {
                    seed = 96;
                    break;
                }
                case 204: {
                    seed = 181;
                    break;
                }
                case 205: {
                    seed = 245;
                    break;
                }
                case 206: {
                    seed = 54;
                    break;
                }
                case 207: {
                    seed = 32;
                    break;
                }
                case 208: {
                    seed = 78;
                    break;
                }
                case 209: {
                    seed = 169;
                    break;
                }
                case 210: {
                    seed = 24;
                    break;
                }
                case 211: {
                    seed = 10;
                    break;
                }
                case 212: {
                    seed = 172;
                    break;
                }
                case 213: {
                    seed = 109;
                    break;
                }
                case 214: {
                    seed = 66;
                    break;
                }
                case 215: {
                    seed = 156;
                    break;
                }
                case 216: {
                    seed = 22;
                    break;
                }
                case 217: {
                    seed = 143;
                    break;
                }
                case 218: {
                    seed = 243;
                    break;
                }
                case 219: {
                    seed = 58;
                    break;
                }
                case 220: {
                    seed = 87;
                    break;
                }
                case 221: {
                    seed = 6;
                    break;
                }
                case 222: {
                    seed = 76;
                    break;
                }
                case 223: {
                    seed = 88;
                    break;
                }
                case 224: {
                    seed = 64;
                    break;
                }
                case 225: {
                    seed = 91;
                    break;
                }
                case 226: {
                    seed = 55;
                    break;
                }
                case 227: {
                    seed = 196;
                    break;
                }
                case 228: {
                    seed = 162;
                    break;
                }
                case 229: {
                    seed = 249;
                    break;
                }
                case 230: {
                    seed = 119;
                    break;
                }
                case 231: {
                    seed = 224;
                    break;
                }
                case 232: {
                    seed = 145;
                    break;
                }
                case 233: {
                    seed = 147;
                    break;
                }
                case 234: {
                    seed = 75;
                    break;
                }
                case 235: {
                    seed = 31;
                    break;
                }
                case 236: {
                    seed = 247;
                    break;
                }
                case 237: {
                    seed = 148;
                    break;
                }
                case 238: {
                    seed = 13;
                    break;
                }
                case 239: {
                    seed = 15;
                    break;
                }
                case 240: {
                    seed = 159;
                    break;
                }
                case 241: {
                    seed = 212;
                    break;
                }
                case 242: {
                    seed = 102;
                    break;
                }
                case 243: {
                    seed = 154;
                    break;
                }
                case 244: {
                    seed = 173;
                    break;
                }
                case 245: {
                    seed = 146;
                    break;
                }
                case 246: {
                    seed = 108;
                    break;
                }
                case 247: {
                    seed = 207;
                    break;
                }
                case 248: {
                    seed = 52;
                    break;
                }
                case 249: {
                    seed = 220;
                    break;
                }
                case 250: {
                    seed = 114;
                    break;
                }
                case 251: {
                    seed = 198;
                    break;
                }
                case 252: {
                    seed = 152;
                    break;
                }
                case 253: {
                    seed = 189;
                    break;
                }
                case 254: {
                    seed = 208;
                    break;
                }
                default: {
                    seed = 104;
                    break;
                }
            }
            final int mixed = mask ^ key;
            int evenKey = (mixed & 0xFF) - seed;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xFFFF) >>> 8) - seed;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int index = 0; index < charArray.length; ++index) {
                if (index % 2 == 0) {
                    charArray[index] = (char) (charArray[index] ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ charArray[index]) & 0xFF;
                } else {
                    charArray[index] = (char) (charArray[index] ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ charArray[index]) & 0xFF;
                }
            }
            PaddedCodec.decodedStrings[slot] = new String(charArray).intern();
        }
        return PaddedCodec.decodedStrings[slot];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
