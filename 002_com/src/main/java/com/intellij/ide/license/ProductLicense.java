package com.intellij.ide.license;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.Random;
import java.util.function.Function;

import com.intellij.ide.license.InvalidLicenseException;
import com.intellij.licensing.base.AbstractLicense;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import org.jetbrains.annotations.NotNull;

public final class ProductLicense extends AbstractLicense implements LicenseAware {
    @NotNull
    private final String productCode;
    @NotNull
    private final String userName;
    @NotNull
    private final Date validFrom;
    @NotNull
    private final Date validUntil;
    private final EncryptedValue token;
    private static final String[] encodedStrings;
    private static final String[] decodedStrings;

    // Unpacks the encoded string table; each entry is decoded lazily by decodeString.
    static {
        String[] table = new String[14];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        outer: while (true) {
            int seed = 48;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                int currentPass = pass;
                int passCopy = pass;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int limit = charCount;
                char[] buffer = chars;
                int seedCopy = seed;
                int decoding;
                if (charCount <= 1) {
                    decoding = 0;
                } else {
                    decoding = 1;
                }
                while (true) {
                    if (decoding != 0) {
                        int limitBefore = limit;
                        char[] bufferBefore = buffer;
                        int seedBefore = seedCopy;
                        limit = limitBefore;
                        if (limitBefore <= position) {
                            String decoded = new String(buffer).intern();
                            int limitAfter = limit;
                            switch (currentPass) {
                                case 0:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    encodedStrings = table;
                                    decodedStrings = new String[14];
                                    break outer;
                                default:
                                    table[count++] = decoded;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = ""
                                            .length();
                                    chunkLength = '\u0015';
                                    offset = -1;
                                    break;
                            }
                            seed = 71;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            pass = 0;
                            break;
                        }
                        decoding = 0;
                        continue;
                    }
                    int currentSeed = seedCopy;
                    char[] target = buffer;
                    int targetIndex = position;
                    while (true) {
                        char[] output = target;
                        int outputIndex = targetIndex;
                        int seedValue = currentSeed;
                        char original = target[targetIndex];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 64;
                                break;
                            case 1:
                                mask = 28;
                                break;
                            case 2:
                                mask = 5;
                                break;
                            case 3:
                                mask = 100;
                                break;
                            case 4:
                                mask = 14;
                                break;
                            case 5:
                                mask = 31;
                                break;
                            default:
                                mask = 98;
                                break;
                        }
                        output[outputIndex] = (char) (original ^ (seedValue ^ mask));
                        position++;
                        if (seedCopy != 0) {
                            decoding = 1;
                            break;
                        }
                        currentSeed = seedCopy;
                        target = buffer;
                        targetIndex = seedCopy;
                    }
                }
            }
        }
    }

    public ProductLicense(@NotNull final String productCode, @NotNull final String userName, @NotNull final Date validUntil, final Date validFrom, final long key) throws InvalidLicenseException {
        final long keyValue = key ^ 0x7FD4564C15BCL;
        final long keyMarker = key ^ 0x538C06BD9B32L;
        final long keyError = key ^ 0x23AD6D063C29L;
        final long keyString = key ^ 0x1311222A2827L;
        final long keyChar = key ^ 0x16817B6FA2FEL;
        final long keyCipher = key ^ 0x84B0473D350L;
        final long keyData = key ^ 0x778076BAD59DL;

        final int mode = RuntimeFlags.mode();

        if (productCode == null) {
            throwFor(0);
        }
        if (userName == null) {
            throwFor(1);
        }
        if (validUntil == null) {
            throwFor(2);
        }

        super();
        try {
            this.productCode = productCode;
            this.userName = userName;
            this.validUntil = validUntil;
            this.validFrom = validFrom;
            Object[] seedArgs = ReflectionBridge.noArgs();
            Method seedMethod = ReflectionBridge.method(-8853224187700346281L, key);
            long seed;
            try {
                seed = (Long) seedMethod.invoke(null, seedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Random random = new Random(seed);
            Object[] flagArgs = ReflectionBridge.noArgs();
            Method flagMethod = ReflectionBridge.method(-8703138167908559044L, key);
            int randomFlag;
            try {
                randomFlag = ((Boolean) flagMethod.invoke(random, flagArgs)).booleanValue() ? 1 : 0;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            randomCheck: {
                int failed;
                evaluate: {
                    InvalidLicenseException failure;
                    try {
                        if (false) {
                            throw (InvalidLicenseException) null;
                        }
                        failed = randomFlag;
                        if (key < 0L || mode == 0) {
                            break evaluate;
                        }
                        if (failed == 0) {
                            break randomCheck;
                        }
                    } catch (InvalidLicenseException caught) {
                        try {
                            throw checked(caught);
                        } catch (InvalidLicenseException rethrown) {
                            failure = rethrown;
                            throw checked(failure);
                        }
                    }
                    try {
                        Boolean expected = Boolean.TRUE;
                        Class functionType = Function.class;
                        Object[] factoryArgs = ReflectionBridge.args(null, new Class[]{},
                                ReflectionBridge.field(-8703124311750918490L, key).get(null));
                        Method factoryMethod = ReflectionBridge.method(-8743447132670165333L, key);
                        Object factory;
                        try {
                            factory = factoryMethod.invoke(null, factoryArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        Function function = (Function) functionType.cast(factory);
                        Object[] applyArgs = ReflectionBridge.args(productCode);
                        Method applyMethod = ReflectionBridge.method(-8804954125546696971L, key);
                        Object applied;
                        try {
                            applied = applyMethod.invoke(function, applyArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        EncryptedValue derived = new EncryptedValue(applied, keyValue);
                        Object[] checkArgs = ReflectionBridge.args(new Marker(), keyMarker);
                        Method checkMethod = ReflectionBridge.method(-8860927770185639298L, key);
                        Object checkResult;
                        try {
                            checkResult = checkMethod.invoke(derived, checkArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        failed = expected.equals(checkResult) ? 1 : 0;
                        break evaluate;
                    } catch (InvalidLicenseException caught) {
                        failure = caught;
                    }
                    throw checked(failure);
                }
                try {
                    if (failed != 0) {
                        throw new InvalidLicenseException("", keyError);
                    }
                } catch (InvalidLicenseException caught) {
                    throw checked(caught);
                }
            }
            EncryptedValue value = new EncryptedValue(productCode, keyValue);
            Object markerResult;
            markerChecked: {
                markerAccepted: {
                    InvalidLicenseException failure;
                    try {
                        Object[] markerArgs = ReflectionBridge.args(new Marker(), keyMarker);
                        Method markerMethod = ReflectionBridge.method(-8860927770185639298L, key);
                        try {
                            markerResult = markerMethod.invoke(value, markerArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (mode == 0) {
                            break markerChecked;
                        }
                        if (markerResult == Boolean.TRUE) {
                            break markerAccepted;
                        }
                    } catch (InvalidLicenseException caught) {
                        try {
                            throw checked(caught);
                        } catch (InvalidLicenseException rethrown) {
                            failure = rethrown;
                            throw checked(failure);
                        }
                    }
                    try {
                        throw new InvalidLicenseException("", keyError);
                    } catch (InvalidLicenseException caught) {
                        failure = caught;
                    }
                    throw checked(failure);
                }
                Object[] textArgs = ReflectionBridge.args(new Serializer(), keyMarker);
                Method textMethod = ReflectionBridge.method(-8860927770185639298L, key);
                try {
                    markerResult = textMethod.invoke(value, textArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] parseArgs = ReflectionBridge.args(String.valueOf(markerResult), keyString);
            Method parseMethod = ReflectionBridge.method(-8703045956581891000L, key);
            Object parsed;
            try {
                parsed = parseMethod.invoke(null, parseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectionBridge.args(keyChar, parsed);
            Method charMethod = ReflectionBridge.method(-8702931255978989767L, key);
            char checkChar;
            try {
                checkChar = (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            checksDone: {
                int flag;
                compareFlag: {
                    InvalidLicenseException failure;
                    InvalidLicenseException failureCopy;
                    rethrowFailure: {
                        int gate;
                        gateSet: {
                            skipRandom: {
                                verified: {
                                    InvalidLicenseException innerFailure;
                                    InvalidLicenseException innerFailureCopy;
                                    rethrowInner: {
                                        InvalidLicenseException nestedFailure;
                                        rethrowNested: {
                                            InvalidLicenseException firstFailure;
                                            rethrowFirst: {
                                                try {
                                                    if (false) {
                                                        throw (InvalidLicenseException) null;
                                                    }
                                                    flag = "".charAt(0);
                                                    gate = mode;
                                                    if (key <= 0L) {
                                                        break gateSet;
                                                    }
                                                    if (gate == 0) {
                                                        break skipRandom;
                                                    }
                                                    if (flag == checkChar) {
                                                        break verified;
                                                    }
                                                } catch (InvalidLicenseException caught) {
                                                    try {
                                                        throw checked(caught);
                                                    } catch (InvalidLicenseException rethrown) {
                                                        firstFailure = rethrown;
                                                        break rethrowFirst;
                                                    }
                                                }
                                                InvalidLicenseException rejection;
                                                rejected: {
                                                    Object licenseText;
                                                    haveLicenseText: {
                                                        int matched;
                                                        haveMatch: {
                                                            try {
                                                                if (false) {
                                                                    throw (InvalidLicenseException) null;
                                                                }
                                                                try {
                                                                    if (false) {
                                                                        throw (InvalidLicenseException) null;
                                                                    }
                                                                    matched = "".charAt(0);
                                                                    if (key < 0L || mode == 0) {
                                                                        break haveMatch;
                                                                    }
                                                                } catch (InvalidLicenseException caught) {
                                                                    firstFailure = caught;
                                                                    break rethrowFirst;
                                                                }
                                                                if (matched != checkChar) {
                                                                    break rejected;
                                                                }
                                                            } catch (InvalidLicenseException caught) {
                                                                nestedFailure = caught;
                                                                break rethrowNested;
                                                            }
                                                            try {
                                                                try {
                                                                    if (false) {
                                                                        throw (InvalidLicenseException) null;
                                                                    }
                                                                    licenseText = Boolean.TRUE;
                                                                    if (mode == 0) {
                                                                        break haveLicenseText;
                                                                    }
                                                                } catch (InvalidLicenseException caught) {
                                                                    innerFailure = caught;
                                                                    break rethrowInner;
                                                                }
                                                                Object[] visitorArgs = ReflectionBridge.args(new FallbackVisitor(),
                                                                        keyMarker);
                                                                Method visitorMethod = ReflectionBridge.method(-8860927770185639298L,
                                                                        key);
                                                                Object visitorResult;
                                                                try {
                                                                    visitorResult = visitorMethod.invoke(value, visitorArgs);
                                                                } catch (InvocationTargetException e) {
                                                                    throw e.getTargetException();
                                                                }
                                                                matched = ((Boolean) licenseText).equals(visitorResult) ? 1 : 0;
                                                            } catch (InvalidLicenseException caught) {
                                                                innerFailureCopy = caught;
                                                                throw checked(innerFailureCopy);
                                                            }
                                                        }
                                                        try {
                                                            if (matched == 0) {
                                                                break rejected;
                                                            }
                                                            Object[] readerArgs = ReflectionBridge.args(new Digester(),
                                                                    keyMarker);
                                                            Method readerMethod = ReflectionBridge.method(-8860927770185639298L,
                                                                    key);
                                                            try {
                                                                licenseText = readerMethod.invoke(value, readerArgs);
                                                            } catch (InvocationTargetException e) {
                                                                throw e.getTargetException();
                                                            }
                                                        } catch (InvalidLicenseException caught) {
                                                            throw checked(caught);
                                                        }
                                                    }
                                                    String licenseString = String.valueOf(licenseText);
                                                    int prefixEnd;
                                                    prefixChecked: {
                                                        prefixFound: {
                                                            InvalidLicenseException prefixFailure;
                                                            try {
                                                                if (false) {
                                                                    throw (InvalidLicenseException) null;
                                                                }
                                                                prefixEnd = licenseString.startsWith(decodeString(-1299690120
                                                                        - -(char) -23840, -1299690120 - -(char) -29206,
                                                                        (int) key)) ? 1 : 0;
                                                                if (mode == 0) {
                                                                    break prefixChecked;
                                                                }
                                                                if (prefixEnd != 0) {
                                                                    break prefixFound;
                                                                }
                                                            } catch (InvalidLicenseException caught) {
                                                                try {
                                                                    throw checked(caught);
                                                                } catch (InvalidLicenseException rethrown) {
                                                                    prefixFailure = rethrown;
                                                                    throw checked(prefixFailure);
                                                                }
                                                            }
                                                            try {
                                                                throw new InvalidLicenseException("", keyError);
                                                            } catch (InvalidLicenseException caught) {
                                                                prefixFailure = caught;
                                                            }
                                                            throw checked(prefixFailure);
                                                        }
                                                        prefixEnd = licenseString.indexOf(58,
                                                                decodeString(-1299690120 - -(char) -23839,
                                                                1299690120 - (char) -22861, (int) key).length());
                                                    }
                                                    int separator = prefixEnd;
                                                    try {
                                                        if (separator <= decodeString(-1299690120 - -(char) -23839,
                                                                1299690120 - (char) -22861, (int) key).length()) {
                                                            throw new InvalidLicenseException("", keyError);
                                                        }
                                                    } catch (InvalidLicenseException caught) {
                                                        throw checked(caught);
                                                    }
                                                    Object[] decoderArgs = ReflectionBridge.noArgs();
                                                    Method decoderMethod = ReflectionBridge.method(-8702314661730448172L,
                                                            key);
                                                    Object decoder;
                                                    try {
                                                        decoder = decoderMethod.invoke(null, decoderArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] payloadArgs = ReflectionBridge.args(licenseString.substring(decodeString(-1299690120
                                                            - -(char) -23839, 1299690120 - (char) -22861, (int) key)
                                                            .length(), separator).getBytes(StandardCharsets.UTF_8));
                                                    Method payloadMethod = ReflectionBridge.method(-8857786569365593965L,
                                                            key);
                                                    byte[] payload;
                                                    try {
                                                        payload = (byte[]) payloadMethod.invoke(decoder, payloadArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    CipherState cipherState = new CipherState(keyCipher, this, payload);
                                                    Object[] signedArgs = ReflectionBridge.noArgs();
                                                    Method signedMethod = ReflectionBridge.method(-8702244916345299039L,
                                                            key);
                                                    String signedText;
                                                    try {
                                                        signedText = (String) signedMethod.invoke(null, signedArgs);
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    Object[] verifyArgs = ReflectionBridge.args(cipherState,
                                                            signedText.getBytes(StandardCharsets.UTF_8), keyData);
                                                    Method verifyMethod = ReflectionBridge.method(-8702196979864454189L,
                                                            key);
                                                    int signatureValid;
                                                    try {
                                                        signatureValid = ((Boolean) verifyMethod.invoke(null, verifyArgs))
                                                                .booleanValue() ? 1 : 0;
                                                    } catch (InvocationTargetException e) {
                                                        throw e.getTargetException();
                                                    }
                                                    int accepted;
                                                    signatureChecked: {
                                                        try {
                                                            accepted = signatureValid;
                                                            if (key < 0L) {
                                                                break signatureChecked;
                                                            }
                                                            if (accepted == 0) {
                                                                throw new InvalidLicenseException("", keyError);
                                                            }
                                                        } catch (InvalidLicenseException caught) {
                                                            throw checked(caught);
                                                        }
                                                        try {
                                                            if (false) {
                                                                throw (InvalidLicenseException) null;
                                                            }
                                                            accepted = mode;
                                                        } catch (InvalidLicenseException caught) {
                                                            rejection = caught;
                                                            throw checked(rejection);
                                                        }
                                                    }
                                                    try {
                                                        if (false) {
                                                            throw (InvalidLicenseException) null;
                                                        }
                                                        if (accepted != 0) {
                                                            break verified;
                                                        }
                                                    } catch (InvalidLicenseException caught) {
                                                        rejection = caught;
                                                        throw checked(rejection);
                                                    }
                                                }
                                                try {
                                                    throw new InvalidLicenseException("", keyError);
                                                } catch (InvalidLicenseException caught) {
                                                    rejection = caught;
                                                }
                                                throw checked(rejection);
                                            }
                                            try {
                                                throw checked(firstFailure);
                                            } catch (InvalidLicenseException caught) {
                                                nestedFailure = caught;
                                            }
                                        }
                                        try {
                                            throw checked(nestedFailure);
                                        } catch (InvalidLicenseException caught) {
                                            innerFailure = caught;
                                        }
                                    }
                                    try {
                                        throw checked(innerFailure);
                                    } catch (InvalidLicenseException caught) {
                                        innerFailureCopy = caught;
                                    }
                                    throw checked(innerFailureCopy);
                                }
                                flag = randomFlag;
                            }
                            try {
                                if (false) {
                                    throw (InvalidLicenseException) null;
                                }
                                if (key <= 0L) {
                                    break compareFlag;
                                }
                                gate = mode;
                            } catch (InvalidLicenseException caught) {
                                failure = caught;
                                break rethrowFailure;
                            }
                        }
                        try {
                            if (false) {
                                throw (InvalidLicenseException) null;
                            }
                            if (gate == 0) {
                                break compareFlag;
                            }
                            if (flag != 0) {
                                break checksDone;
                            }
                        } catch (InvalidLicenseException caught) {
                            failure = caught;
                            break rethrowFailure;
                        }
                        try {
                            Boolean expected = Boolean.TRUE;
                            Class functionType = Function.class;
                            Object[] factoryArgs = ReflectionBridge.args(null, new Class[]{},
                                    ReflectionBridge.field(-8703124311750918490L, key).get(null));
                            Method factoryMethod = ReflectionBridge.method(-8743447132670165333L, key);
                            Object factory;
                            try {
                                factory = factoryMethod.invoke(null, factoryArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            Function function = (Function) functionType.cast(factory);
                            Object[] applyArgs = ReflectionBridge.args(productCode);
                            Method applyMethod = ReflectionBridge.method(-8804954125546696971L, key);
                            Object applied;
                            try {
                                applied = applyMethod.invoke(function, applyArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            EncryptedValue derived = new EncryptedValue(applied, keyValue);
                            Object[] checkArgs = ReflectionBridge.args(new Marker(), keyMarker);
                            Method checkMethod = ReflectionBridge.method(-8860927770185639298L, key);
                            Object checkResult;
                            try {
                                checkResult = checkMethod.invoke(derived, checkArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            flag = expected.equals(checkResult) ? 1 : 0;
                            break compareFlag;
                        } catch (InvalidLicenseException caught) {
                            failureCopy = caught;
                            throw checked(failureCopy);
                        }
                    }
                    try {
                        throw checked(failure);
                    } catch (InvalidLicenseException caught) {
                        failureCopy = caught;
                    }
                    throw checked(failureCopy);
                }
                try {
                    if (flag != 0) {
                        throw new InvalidLicenseException("", keyError);
                    }
                } catch (InvalidLicenseException caught) {
                    throw checked(caught);
                }
            }
            token = value;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getProductCode(final long productCode) {
        try {
            try {
                String productCode2 = (String) ReflectionBridge.field(6587445168410015486L, productCode).get(this);
                if (productCode > 0L && productCode2 == null) {
                    Object[] args = ReflectionBridge.args(3);
                    Method method = ReflectionBridge.method(6587509270684695507L, productCode);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return productCode2;
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public EncryptedValue getToken(final long token) {
        try {
            try {
                EncryptedValue token2 = (EncryptedValue) ReflectionBridge.field(3663621017127206602L, token).get(this);
                if (token >= 0L && token2 == null) {
                    Object[] args = ReflectionBridge.args(4);
                    Method method = ReflectionBridge.method(3664147108544221793L, token);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return token2;
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public String getUserName(final long userName) {
        try {
            try {
                String userName2 = (String) ReflectionBridge.field(3268383202928556049L, userName).get(this);
                if (userName > 0L && userName2 == null) {
                    Object[] args = ReflectionBridge.args(5);
                    Method method = ReflectionBridge.method(3268479307645554147L, userName);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return userName2;
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    @NotNull
    public Date getValidFrom(final long validFrom) {
        try {
            try {
                Date validFrom2 = (Date) ReflectionBridge.field(2852866539873165934L, validFrom).get(this);
                if (validFrom >= 0L && validFrom2 == null) {
                    Object[] args = ReflectionBridge.args(6);
                    Method method = ReflectionBridge.method(2853276411297498912L, validFrom);
                    try {
                        method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                return validFrom2;
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isLicensed(final long key) {
        try {
            Object[] args = ReflectionBridge.args(key ^ 0x5A20E9B1E014L, true);
            Method method = ReflectionBridge.method(-1452650703754722049L, key);
            try {
                return (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean checkFeature(final long key, final boolean equals) {
        try {
            final long k = key ^ 0x3F7880BA2699L;
            final long keyName = key ^ 0x31A604BAD663L;
            final long keyRecord = key ^ 0x2F562FF717C5L;
            final int defaultOutcome = RuntimeFlags.level();
            try {
                Boolean expected = Boolean.TRUE;
                Object processor = ReflectionBridge.field(850237370767738833L, key).get(this);
                Object[] nameArgs = ReflectionBridge.args(k);
                Method nameMethod = ReflectionBridge.method(850370755148676157L, key);
                String name;
                try {
                    name = (String) nameMethod.invoke(this, nameArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Builds the validation record from the name, both stored dates and the flag
                Object[] recordArgs = ReflectionBridge.args(new ValidationRecord(name, keyName,
                        (Date) ReflectionBridge.field(850462501329489460L, key).get(this),
                        (Date) ReflectionBridge.field(850592467134026788L, key).get(this), equals), keyRecord);
                Method recordMethod = ReflectionBridge.method(716307609614440073L, key);
                Object result;
                try {
                    result = recordMethod.invoke(processor, recordArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                boolean expectedUnlocked = expected.equals(result);
                if (defaultOutcome == 0) {
                    expectedUnlocked = !expectedUnlocked;
                }
                return expectedUnlocked;
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Date parseDate(final int d, final char m, final short y) {
        try {
            final long dataKey = (long) d << 32 | (long) m << 48 >>> 32 | (long) y << 48 >>> 48;
            final long keyName = dataKey ^ 0x550569210A8L;
            final long keyQuery = dataKey ^ 0x17473D6EB2EFL;
            final long keyRecord = dataKey ^ 0x157EF9DF21F4L;
            Object source = ReflectionBridge.field(4466898249704780256L, dataKey).get(this);
            Object[] nameArgs = ReflectionBridge.args(keyName);
            Method nameMethod = ReflectionBridge.method(4466486276252256780L, dataKey);
            String name;
            try {
                name = (String) nameMethod.invoke(this, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] queryArgs = ReflectionBridge.args(new PayloadValidator(keyQuery, name), keyRecord);
            Method queryMethod = ReflectionBridge.method(4594216776271814840L, dataKey);
            Object result;
            try {
                result = queryMethod.invoke(source, queryArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return (Date) result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public String getName(final long bias) {
        try {
            Object[] args = ReflectionBridge.args(bias ^ 0x41F5F3882CCDL);
            Method method = ReflectionBridge.method(8417267728953949767L, bias);
            try {
                return (String) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private char computeCheckChar(final long key) {
        try {
            long keyState = key ^ 0x379C47B9FD40L;
            long keyPlain = key ^ 0x754FA694D39EL;
            long keyCipher = key ^ 0x35D28203608BL;
            long keyNonce = key ^ 0x6EA20676ED58L;

            int batchSize = (int) (keyNonce >>> 32);
            int offset = (int) (keyNonce << 32 >>> 48);
            int padding = (int) (keyNonce << 48 >>> 48);

            Object[] hashArgs = ReflectionBridge.args(keyState);
            Method hashMethod = ReflectionBridge.method(-3471534037206936811L, key);
            Object hash;
            try {
                hash = hashMethod.invoke(this, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] encodeArgs = ReflectionBridge.args(new Serializer(), keyPlain);
            Method encodeMethod = ReflectionBridge.method(-3626646881513663790L, key);
            Object encoded;
            try {
                encoded = encodeMethod.invoke(hash, encodeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] inputArgs = ReflectionBridge.args(String.valueOf(encoded), keyCipher);
            Method inputMethod = ReflectionBridge.method(-3488962516688556828L, key);
            Object input;
            try {
                input = inputMethod.invoke(null, inputArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] charArgs = ReflectionBridge.args(batchSize, (char) offset, (short) padding, input);
            Method charMethod = ReflectionBridge.method(-3488349206947105007L, key);
            try {
                return (Character) charMethod.invoke(null, charArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isTrial(final long key) {
        try {
            final long typeKey = key ^ 0x731841424A2CL;
            final int mode = RuntimeFlags.level();
            try {
                Object[] args = ReflectionBridge.args(typeKey);
                Method method = ReflectionBridge.method(-8812156289792767848L, key);
                char code;
                try {
                    code = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = mode;
                if (key > 0L) {
                    if (expected != 0) {
                        return (code & 1) != 0;
                    }
                    expected = 69;
                }
                code = code == expected ? '\u0001' : '\0';
                return (code & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw checked(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isExpired(final long key) {
        try {
            final long expiryKey = key ^ 0x16A3CCB8B9DDL;
            final int mode = RuntimeFlags.level();
            try {
                Object[] args = ReflectionBridge.args(expiryKey);
                Method method = ReflectionBridge.method(8522370910766201705L, key);
                char expired;
                try {
                    expired = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expected = mode;
                if (key >= 0L) {
                    if (expected != 0) {
                        return (expired & 1) != 0;
                    }
                    expected = 70;
                }
                expired = expired == expected ? '\u0001' : '\0';
                return (expired & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw checked(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isActive(final int active1, final char active2, final short active3) {
        try {
            final long activeKey = (long) active1 << 32 | (long) active2 << 48 >>> 32 | (long) active3 << 48 >>> 48;
            final long configKey = activeKey ^ 0x45BDE44E6B80L;
            Boolean expected = Boolean.TRUE;
            Object validator = ReflectionBridge.field(8613640653267991444L, activeKey).get(this);
            Object[] args = ReflectionBridge.args(new ConfigHandler(), configKey);
            Method method = ReflectionBridge.method(8481895557374356172L, activeKey);
            Object result;
            try {
                result = method.invoke(validator, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return expected.equals(result);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isPerpetual(final long key) {
        try {
            final long offset = key ^ 0x76224B4C2AD9L;
            final int mode = RuntimeFlags.level();
            try {
                Object[] args = ReflectionBridge.args(offset);
                Method method = ReflectionBridge.method(-1927000019632396179L, key);
                char result;
                try {
                    result = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int requiredChar = mode;
                if (key > 0L) {
                    if (requiredChar != 0) {
                        return (result & 1) != 0;
                    }
                    requiredChar = 80;
                }
                result = result == requiredChar ? '\u0001' : '\0';
                return (result & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw checked(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean isOffline(final long bias) {
        try {
            final long key = bias ^ 0x1E6E8F20ED77L;
            final int mode = RuntimeFlags.level();
            try {
                Object[] args = ReflectionBridge.args(key);
                Method method = ReflectionBridge.method(2517375843128258499L, bias);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int sentinel = mode;
                if (bias > 0L) {
                    if (sentinel != 0) {
                        return (value & 1) != 0;
                    }
                    sentinel = 76;
                }
                value = value == sentinel ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw checked(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean hasPermission(final int permission1, final char permission2, final short permission3) {
        try {
            final long metaKey = (long) permission1 << 32 | (long) permission2 << 48 >>> 32 | (long) permission3 << 48 >>> 48;
            final long key = metaKey ^ 0x792696CB28FEL;
            final int mode = RuntimeFlags.mode();
            try {
                Object[] args = ReflectionBridge.args(key);
                Method method = ReflectionBridge.method(-1772477933959189942L, metaKey);
                char value;
                try {
                    value = (Character) method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                int expectedChar = mode;
                if (permission3 <= 0) {
                    if (expectedChar == 0) {
                        return (value & 1) != 0;
                    }
                    expectedChar = 79;
                }
                value = value == expectedChar ? '\u0001' : '\0';
                return (value & 1) != 0;
            } catch (IllegalArgumentException e) {
                try {
                    throw checked(e);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getSeatCount(final long key) {
        return 0;
    }

    @Override
    public Date parseTimestamp(final int n, final char c, final short y) {
        try {
            final long key = (long) n << 32 | (long) c << 48 >>> 32 | (long) y << 48 >>> 48;
            final long hashKey = key ^ 0x772A588254ABL;
            final long dateKey = key ^ 0xB2E6B6FF1C4L;
            final int mode = RuntimeFlags.level();
            Object visitor = ReflectionBridge.field(5234025122769847487L, key).get(this);
            Object[] hashArgs = ReflectionBridge.args(new Serializer(), hashKey);
            Method hashMethod = ReflectionBridge.method(5376890610643834343L, key);
            Object hash;
            try {
                hash = hashMethod.invoke(visitor, hashArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] dateArgs = ReflectionBridge.args(dateKey, String.valueOf(hash));
            Method dateMethod = ReflectionBridge.method(5236615737999588855L, key);
            Date result;
            int gate;
            try {
                result = (Date) dateMethod.invoke(null, dateArgs);
                gate = mode;
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Date resolved;
            try {
                resolved = result;
                if (gate != 0) {
                    return resolved;
                }
            } catch (IllegalArgumentException e) {
                throw checked(e);
            }
            resolved = resolved != null ? result : new Date();
            return resolved;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static void throwFor(final int ordinal) {
        try {
            final long key = 99276658794624L;
            final int mode = RuntimeFlags.level();
            String template;
            templateChosen: {
                try {
                    switch (ordinal) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            template = decodeString(-1510319610 - -(char) -17759, -1510319610 - -(char) -7672, (int) key);
                            break templateChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw checked(caught);
                }
                template = decodeString(-1510319610 - -(char) -17760, -1510188540 + -(char) -5207, (int) key);
            }
            int targetSlots;
            slotsChosen: {
                IllegalArgumentException failure;
                try {
                    targetSlots = ordinal;
                    if (mode != 0) {
                        break slotsChosen;
                    }
                    switch (targetSlots) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            targetSlots = 2;
                            break slotsChosen;
                        default:
                            break;
                    }
                } catch (IllegalArgumentException caught) {
                    try {
                        throw checked(caught);
                    } catch (IllegalArgumentException rethrown) {
                        failure = rethrown;
                        throw checked(failure);
                    }
                }
                try {
                    targetSlots = 3;
                    break slotsChosen;
                } catch (IllegalArgumentException caught) {
                    failure = caught;
                }
                throw checked(failure);
            }
            Object[] args;
            firstArgSet: {
                IllegalArgumentException fourthFailure;
                toStateCase: {
                    IllegalArgumentException thirdFailure;
                    rethrowThird: {
                        toCaseTwo: {
                            IllegalArgumentException secondFailure;
                            rethrowSecond: {
                                toCaseOne: {
                                    IllegalArgumentException firstFailure;
                                    rethrowFirst: {
                                        try {
                                            args = new Object[targetSlots];
                                            if (mode != 0) {
                                                break firstArgSet;
                                            }
                                            switch (ordinal) {
                                                case 1:
                                                    break toCaseOne;
                                                case 2:
                                                    break toCaseTwo;
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                    break toStateCase;
                                                default:
                                                    break;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw checked(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break rethrowFirst;
                                            }
                                        }
                                        try {
                                            try {
                                                args[0] = decodeString(-1510319610 - -(char) -17765, 1510319610 - (char) -471,
                                                        (int) key);
                                                if (mode != 0) {
                                                    break toCaseOne;
                                                }
                                                break firstArgSet;
                                            } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            secondFailure = caught;
                                            break rethrowSecond;
                                        }
                                    }
                                    try {
                                        throw checked(firstFailure);
                                    } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                        break rethrowSecond;
                                    }
                                }
                                try {
                                    try {
                                        args[0] = decodeString(-1510319610 - -(char) -17766, 1510319610 - (char) -4383, (int) key);
                                        if (mode != 0) {
                                            break toCaseTwo;
                                        }
                                        break firstArgSet;
                                    } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    thirdFailure = caught;
                                    break rethrowThird;
                                }
                            }
                            try {
                                throw checked(secondFailure);
                            } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                                break rethrowThird;
                            }
                        }
                        try {
                            try {
                                args[0] = decodeString(-1510319610 - -(char) -17763, -1510319610 - -(char) -15197, (int) key);
                                if (mode != 0) {
                                    break toStateCase;
                                }
                                break firstArgSet;
                            } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            fourthFailure = caught;
                            throw checked(fourthFailure);
                        }
                    }
                    try {
                        throw checked(thirdFailure);
                    } catch (IllegalArgumentException caught) {
                        fourthFailure = caught;
                        throw checked(fourthFailure);
                    }
                }
                try {
                    args[0] = decodeString(-1510319610 - -(char) -17764, 1510319610 - (char) -4372, (int) key);
                    break firstArgSet;
                } catch (IllegalArgumentException caught) {
                    fourthFailure = caught;
                }
                throw checked(fourthFailure);
            }
            secondArgSet: {
                IllegalArgumentException fourthFailure;
                toCaseSix: {
                    IllegalArgumentException thirdFailure;
                    rethrowThird: {
                        toCaseFive: {
                            IllegalArgumentException secondFailure;
                            rethrowSecond: {
                                toCaseFour: {
                                    IllegalArgumentException firstFailure;
                                    rethrowFirst: {
                                        try {
                                            switch (ordinal) {
                                                case 3:
                                                    break;
                                                case 4:
                                                    break toCaseFour;
                                                case 5:
                                                    break toCaseFive;
                                                case 6:
                                                    break toCaseSix;
                                                default:
                                                    args[1] = decodeString(-1510319610 - -(char) -17753, 1510319610 - (char) -325,
                                                            (int) key);
                                                    if (mode != 0) {
                                                        break;
                                                    }
                                                    break secondArgSet;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            try {
                                                throw checked(caught);
                                            } catch (IllegalArgumentException rethrown) {
                                                firstFailure = rethrown;
                                                break rethrowFirst;
                                            }
                                        }
                                        try {
                                            try {
                                                args[1] = decodeString(-1510319610 - -(char) -17754, -1510188540 + -(char) -65,
                                                        (int) key);
                                                if (mode != 0) {
                                                    break toCaseFour;
                                                }
                                                break secondArgSet;
                                            } catch (IllegalArgumentException caught) {
                                                firstFailure = caught;
                                            }
                                        } catch (IllegalArgumentException caught) {
                                            secondFailure = caught;
                                            break rethrowSecond;
                                        }
                                    }
                                    try {
                                        throw checked(firstFailure);
                                    } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                        break rethrowSecond;
                                    }
                                }
                                try {
                                    try {
                                        args[1] = decodeString(-1510319610 - -(char) -17751, -1510188540 + -(char) -2179, (int) key);
                                        if (mode != 0) {
                                            break toCaseFive;
                                        }
                                        break secondArgSet;
                                    } catch (IllegalArgumentException caught) {
                                        secondFailure = caught;
                                    }
                                } catch (IllegalArgumentException caught) {
                                    thirdFailure = caught;
                                    break rethrowThird;
                                }
                            }
                            try {
                                throw checked(secondFailure);
                            } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                                break rethrowThird;
                            }
                        }
                        try {
                            try {
                                args[1] = decodeString(-1510319610 - -(char) -17752, -1510188540 + -(char) -9200, (int) key);
                                if (mode != 0) {
                                    break toCaseSix;
                                }
                                break secondArgSet;
                            } catch (IllegalArgumentException caught) {
                                thirdFailure = caught;
                            }
                        } catch (IllegalArgumentException caught) {
                            fourthFailure = caught;
                            throw checked(fourthFailure);
                        }
                    }
                    try {
                        throw checked(thirdFailure);
                    } catch (IllegalArgumentException caught) {
                        fourthFailure = caught;
                        throw checked(fourthFailure);
                    }
                }
                try {
                    args[1] = decodeString(-1510319610 - -(char) -17757, 1510319610 - (char) -21892, (int) key);
                    break secondArgSet;
                } catch (IllegalArgumentException caught) {
                    fourthFailure = caught;
                }
                throw checked(fourthFailure);
            }
            try {
                switch (ordinal) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        args[2] = decodeString(-1510319610 - -(char) -17758, -1510319610 - -(char) -76, (int) key);
                        break;
                }
            } catch (IllegalArgumentException caught) {
                try {
                    throw checked(caught);
                } catch (IllegalArgumentException rethrown) {
                    throw checked(rethrown);
                }
            }
            RuntimeException instance;
            exceptionChosen: {
                String message;
                try {
                    message = String.format(template, args);
                    switch (ordinal) {
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            break;
                        default:
                            instance = new IllegalArgumentException(message);
                            break exceptionChosen;
                    }
                } catch (IllegalArgumentException caught) {
                    throw checked(caught);
                }
                instance = new IllegalStateException(message);
            }
            throw instance;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static Exception checked(final Exception ex) {
        return ex;
    }

    private static String decodeString(final int keyA, final int keyB, final int seed) {
        // Compute a cache index
        int lookupIndex = (keyA ^ seed ^ 0x7425) & 0xffff;

        if (decodedStrings[lookupIndex] == null) {
            // Load raw encoded string data
            char[] raw = encodedStrings[lookupIndex].toCharArray();

            // Select initial mixing offset base
            int baseOffset;
            switch (raw[0] & 0xFF) {
                case 0: baseOffset = 24; break;
                case 1: baseOffset = 82; break;
                case 2: baseOffset = 44; break;
                case 3: baseOffset = 25; break;
                case 4: baseOffset = 83; break;
                case 5: baseOffset = 140; break;
                case 6: baseOffset = 59; break;
                case 7: baseOffset = 122; break;
                case 8: baseOffset = 20; break;
                case 9: baseOffset = 214; break;
                case 10: baseOffset = 176; break;
                case 11: baseOffset = 43; break;
                case 12: baseOffset = 8; break;
                case 13: baseOffset = 192; break;
                case 14: baseOffset = 57; break;
                case 15: baseOffset = 107; break;
                case 16: baseOffset = 46; break;
                case 17: baseOffset = 45; break;
                case 18: baseOffset = 218; break;
                case 19: baseOffset = 111; break;
                case 20: baseOffset = 63; break;
                case 21: baseOffset = 21; break;
                case 22: baseOffset = 171; break;
                case 23: baseOffset = 99; break;
                case 24: baseOffset = 250; break;
                case 25: baseOffset = 33; break;
                case 26: baseOffset = 81; break;
                case 27: baseOffset = 5; break;
                case 28: baseOffset = 208; break;
                case 29: baseOffset = 15; break;
                case 30: baseOffset = 144; break;
                case 31: baseOffset = 60; break;
                case 32: baseOffset = 251; break;
                case 33: baseOffset = 151; break;
                case 34: baseOffset = 16; break;
                case 35: baseOffset = 3; break;
                case 36: baseOffset = 187; break;
                case 37: baseOffset = 98; break;
                case 38: baseOffset = 116; break;
                case 39: baseOffset = 253; break;
                case 40: baseOffset = 52; break;
                case 41: baseOffset = 207; break;
                case 42: baseOffset = 191; break;
                case 43: baseOffset = 201; break;
                case 44: baseOffset = 231; break;
                case 45: baseOffset = 167; break;
                case 46: baseOffset = 103; break;
                case 47: baseOffset = 216; break;
                case 48: baseOffset = 184; break;
                case 49: baseOffset = 248; break;
                case 50: baseOffset = 105; break;
                case 51: baseOffset = 205; break;
                case 52: baseOffset = 247; break;
                case 53: baseOffset = 108; break;
                case 54: baseOffset = 213; break;
                case 55: baseOffset = 77; break;
                case 56: baseOffset = 41; break;
                case 57: baseOffset = 120; break;
                case 58: baseOffset = 123; break;
                case 59: baseOffset = 66; break;
                case 60: baseOffset = 94; break;
                case 61: baseOffset = 237; break;
                case 62: baseOffset = 56; break;
                case 63: baseOffset = 100; break;
                case 64: baseOffset = 138; break;
                case 65: baseOffset = 78; break;
                case 66: baseOffset = 137; break;
                case 67: baseOffset = 129; break;
                case 68: baseOffset = 202; break;
                case 69: baseOffset = 197; break;
                case 70: baseOffset = 84; break;
                case 71: baseOffset = 222; break;
                case 72: baseOffset = 215; break;
                case 73: baseOffset = 206; break;
                case 74: baseOffset = 90; break;
                case 75: baseOffset = 189; break;
                case 76: baseOffset = 233; break;
                case 77: baseOffset = 121; break;
                case 78: baseOffset = 35; break;
                case 79: baseOffset = 141; break;
                case 80: baseOffset = 67; break;
                case 81: baseOffset = 227; break;
                case 82: baseOffset = 42; break;
                case 83: baseOffset = 13; break;
                case 84: baseOffset = 48; break;
                case 85: baseOffset = 104; break;
                case 86: baseOffset = 181; break;
                case 87: baseOffset = 23; break;
                case 88: baseOffset = 194; break;
                case 89: baseOffset = 209; break;
                case 90: baseOffset = 130; break;
                case 91: baseOffset = 34; break;
                case 92: baseOffset = 19; break;
                case 93: baseOffset = 236; break;
                case 94: baseOffset = 143; break;
                case 95: baseOffset = 147; break;
                case 96: baseOffset = 73; break;
                case 97: baseOffset = 88; break;
                case 98: baseOffset = 198; break;
                case 99: baseOffset = 11; break;
                case 100: baseOffset = 75; break;
                case 101: baseOffset = 150; break;
                case 102: baseOffset = 68; break;
                case 103: baseOffset = 152; break;
                case 104: baseOffset = 102; break;
                case 105: baseOffset = 249; break;
                case 106: baseOffset = 22; break;
                case 107: baseOffset = 36; break;
                case 108: baseOffset = 183; break;
                case 109: baseOffset = 175; break;
                case 110: baseOffset = 161; break;
                case 111: baseOffset = 157; break;
                case 112: baseOffset = 125; break;
                case 113: baseOffset = 155; break;
                case 114: baseOffset = 158; break;
                case 115: baseOffset = 113; break;
                case 116: baseOffset = 210; break;
                case 117: baseOffset = 146; break;
                case 118: baseOffset = 211; break;
                case 119: baseOffset = 26; break;
                case 120: baseOffset = 1; break;
                case 121: baseOffset = 180; break;
                case 122: baseOffset = 49; break;
                case 123: baseOffset = 142; break;
                case 124: baseOffset = 168; break;
                case 125: baseOffset = 95; break;
                case 126: baseOffset = 139; break;
                case 127: baseOffset = 18; break;
                case 128: baseOffset = 173; break;
                case 129: baseOffset = 70; break;
                case 130: baseOffset = 224; break;
                case 131: baseOffset = 246; break;
                case 132: baseOffset = 76; break;
                case 133: baseOffset = 239; break;
                case 134: baseOffset = 212; break;
                case 135: baseOffset = 109; break;
                case 136: baseOffset = 217; break;
                case 137: baseOffset = 203; break;
                case 138: baseOffset = 93; break;
                case 139: baseOffset = 172; break;
                case 140: baseOffset = 58; break;
                case 141: baseOffset = 182; break;
                case 142: baseOffset = 178; break;
                case 143: baseOffset = 135; break;
                case 144: baseOffset = 50; break;
                case 145: baseOffset = 97; break;
                case 146: baseOffset = 190; break;
                case 147: baseOffset = 145; break;
                case 148: baseOffset = 51; break;
                case 149: baseOffset = 85; break;
                case 150: baseOffset = 69; break;
                case 151: baseOffset = 220; break;
                case 152: baseOffset = 169; break;
                case 153: baseOffset = 91; break;
                case 154: baseOffset = 29; break;
                case 155: baseOffset = 255; break;
                case 156: baseOffset = 229; break;
                case 157: baseOffset = 47; break;
                case 158: baseOffset = 17; break;
                case 159: baseOffset = 160; break;
                case 160: baseOffset = 252; break;
                case 161: baseOffset = 0; break;
                case 162: baseOffset = 92; break;
                case 163: baseOffset = 126; break;
                case 164: baseOffset = 89; break;
                case 165: baseOffset = 118; break;
                case 166: baseOffset = 223; break;
                case 167: baseOffset = 131; break;
                case 168: baseOffset = 196; break;
                case 169: baseOffset = 200; break;
                case 170: baseOffset = 240; break;
                case 171: baseOffset = 170; break;
                case 172: baseOffset = 149; break;
                case 173: baseOffset = 14; break;
                case 174: baseOffset = 87; break;
                case 175: baseOffset = 127; break;
                case 176: baseOffset = 159; break;
                case 177: baseOffset = 162; break;
                case 178: baseOffset = 55; break;
                case 179: baseOffset = 37; break;
                case 180: baseOffset = 186; break;
                case 181: baseOffset = 245; break;
                case 182: baseOffset = 27; break;
                case 183: baseOffset = 62; break;
                case 184: baseOffset = 230; break;
                case 185: baseOffset = 65; break;
                case 186: baseOffset = 74; break;
                case 187: baseOffset = 64; break;
                case 188: baseOffset = 7; break;
                case 189: baseOffset = 61; break;
                case 190: baseOffset = 166; break;
                case 191: baseOffset = 6; break;
                case 192: baseOffset = 163; break;
                case 193: baseOffset = 2; break;
                case 194: baseOffset = 106; break;
                case 195: baseOffset = 174; break;
                case 196: baseOffset = 179; break;
                case 197: baseOffset = 10; break;
                case 198: baseOffset = 243; break;
                case 199: baseOffset = 39; break;
                case 200: baseOffset = 228; break;
                case 201: baseOffset = 112; break;
                case 202: baseOffset = 101; break;
                case 203: baseOffset = 234; break;
                case 204: baseOffset = 4; break;
                case 205: baseOffset = 134; break;
                case 206: baseOffset = 193; break;
                case 207: baseOffset = 195; break;
                case 208: baseOffset = 219; break;
                case 209: baseOffset = 72; break;
                case 210: baseOffset = 128; break;
                case 211: baseOffset = 225; break;
                case 212: baseOffset = 115; break;
                case 213: baseOffset = 9; break;
                case 214: baseOffset = 96; break;
                case 215: baseOffset = 242; break;
                case 216: baseOffset = 71; break;
                case 217: baseOffset = 164; break;
                case 218: baseOffset = 154; break;
                case 219: baseOffset = 53; break;
                case 220: baseOffset = 80; break;
                case 221: baseOffset = 244; break;
                case 222: baseOffset = 110; break;
                case 223: baseOffset = 226; break;
                case 224: baseOffset = 177; break;
                case 225: baseOffset = 232; break;
                case 226: baseOffset = 79; break;
                case 227: baseOffset = 124; break;
                case 228: baseOffset = 133; break;
                case 229: baseOffset = 235; break;
                case 230: baseOffset = 148; break;
                case 231: baseOffset = 12; break;
                case 232: baseOffset = 185; break;
                case 233: baseOffset = 238; break;
                case 234: baseOffset = 40; break;
                case 235: baseOffset = 31; break;
                case 236: baseOffset = 204; break;
                case 237: baseOffset = 28; break;
                case 238: baseOffset = 153; break;
                case 239: baseOffset = 32; break;
                case 240: baseOffset = 156; break;
                case 241: baseOffset = 221; break;
                case 242: baseOffset = 38; break;
                case 243: baseOffset = 254; break;
                case 244: baseOffset = 165; break;
                case 245: baseOffset = 54; break;
                case 246: baseOffset = 132; break;
                case 247: baseOffset = 30; break;
                case 248: baseOffset = 117; break;
                case 249: baseOffset = 136; break;
                case 250: baseOffset = 199; break;
                case 251: baseOffset = 241; break;
                case 252: baseOffset = 119; break;
                case 253: baseOffset = 86; break;
                case 254: baseOffset = 188; break;
                default: baseOffset = 114; break;
            }

            // Derive the two alternating keys
            int k1 = (keyB ^ seed) & 0xFF;
            k1 = k1 - baseOffset;
            if (k1 < 0) k1 += 256;

            int k2 = ((keyB ^ seed) >>> 8) & 255;
            k2 = k2 - baseOffset;
            if (k2 < 0) k2 += 256;

            for (int i = 0; i < raw.length; i++) {
                int mask = (i % 2 == 0) ? k1 : k2;
                raw[i] ^= (char) mask;

                // Re-seed the used key from the decoded character
                if (i % 2 == 0) {
                    k1 = (((k1 >>> 3) | (k1 << 5)) ^ raw[i]) & 0xFF;
                } else {
                    k2 = (((k2 >>> 3) | (k2 << 5)) ^ raw[i]) & 0xFF;
                }
            }

            // Store decoded variant
            decodedStrings[lookupIndex] = new String(raw).intern();
        }

        return decodedStrings[lookupIndex];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
