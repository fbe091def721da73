/*
 * Fetches the current end-user agreement text for one product from a remote service and stores it
 * locally when the service returns some. A caller builds an updater from a client id and product
 * code; the constructor also captures the IDE's major-release build date and EAP status from the
 * shadow application info. checkAgreement reads the locally accepted agreement version and walks a
 * chain of reflectively resolved calls to reach the account's agreement info and a key source
 * name. It then passes these to obtainAgreement, which sends the request and either hands
 * non-empty content to EndUserAgreement.updateContent or logs the service's message. Log texts,
 * the logger name and the date pattern come from decodeString, which turns entries of a table
 * built once in the static initializer into strings and caches them.
 */
package com.intellij.ide.agreement;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.ide.gdpr.EndUserAgreement;
import com.intellij.ide.gdpr.Version;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.crypto.AgreementException;
import com.jetbrains.ls.responses.ObtainAgreementResponse;
import com.jetbrains.ls.responses.ResponseCode;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every instance field is final, so one updater always sends the same client id, product code,
 * build date and EAP flag. The accepted version, by contrast, is read again on each checkAgreement
 * call.
 */
public class EulaUpdater {
    /**
     * Created at the end of the static initializer with a name returned by decodeString. The
     * initializer must therefore publish the string tables before this assignment runs.
     */
    private static final Logger LOG;
    /**
     * Assigned once during class initialization from a decodeString result.
     */
    private static final String ignoredKeyName;
    /**
     * Passed as the first argument of the agreement request built in obtainAgreement.
     */
    @NotNull
    private final String clientId;
    /**
     * Chooses which product's accepted agreement version is read. It also appears in every log
     * line and keys the stored content that updateContent replaces.
     */
    @NotNull
    private final String productCode;
    /**
     * Holds the major-release build date, formatted with a pattern from decodeString under
     * Locale.US and then parsed as a long. The formatted text must therefore be purely numeric, or
     * the constructor fails.
     */
    private final long buildDate;
    /**
     * Sent with the request as the last argument, so the service sees whether the running build is
     * an early-access one.
     */
    private final boolean eap;
    /**
     * Holds the 23 still-encoded entries filled by the static initializer. decodeString reads an
     * entry the first time its index is requested.
     */
    private static final String[] stringTable;
    /**
     * Same length as stringTable. A null slot means the entry at that index has not been decoded
     * yet.
     */
    private static final String[] stringCache;

    // Builds the encoded string table and initializes the constants that depend on it.
    static {
        // Only the low 32 bits of this value are used, passed as the key argument to decodeString
        // for the two constants set at the end of the block.
        long key = 13242219393495L;
        // Entries are written in order through index, across both encoded sources, so together
        // they must supply exactly 23 entries.
        String[] strings = new String[23];
        int index = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Gives the length of the first entry. After that, each entry's length is the character
        // that follows the previous entry, which makes the data a sequence of length-prefixed
        // chunks.
        char shift = 8;
        int pos = -1;
        l1:
        while (true) {
            // XOR base for entries of the first source; entries of the second source use 29, set
            // below.
            int width = 11;
            pos++;
            // Worked trace: with shift 8 and pos 0, the chunk is characters 0 to 7. Advancing pos
            // by 8 lands on character 8, which holds the next length, and pos++ then moves to 9,
            // where the next chunk starts.
            String chunk = encoded.substring(pos, pos + shift);
            // The mode picks the branch taken after a chunk is finished. It starts at -1 for the
            // first source, which takes the default branch, and becomes 0 for the second.
            int mode = -1;
            while (true) {
                int caseKey, caseKey2 = mode;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int charIndex = 0;
                int remaining = charCount;
                char[] chars1 = chars;
                int xorBase = width;
                int needFlag;
                // Both settings reach the same per-character XOR loop. A chunk longer than one
                // character runs the end check first, while a single character is transformed
                // before any check.
                if (charCount <= 1) {
                    needFlag = 0;
                } else {
                    needFlag = 1;
                }
                while (true) {
                    if (needFlag != 0) {
                        int rem = remaining;
                        char[] chars2 = chars1;
                        int xb = xorBase;
                        remaining = rem;
                        // The chunk is finished once charIndex has passed every character. Its
                        // XORed characters are interned as one table entry.
                        if (rem <= charIndex) {
                            String decoded = new String(chars1).intern();
                            int unused = remaining;
                            switch (caseKey2) {
                                case 0:
                                    strings[index++] = decoded;
                                    // In second-source mode, advance past the entry. If data
                                    // remains, the character found there becomes the next length
                                    // and the break falls through to read the next chunk below.
                                    if ((pos += shift) < encodedLength) {
                                        shift = encoded.charAt(pos);
                                        break;
                                    } else {
                                        // The second source is exhausted, so both arrays are
                                        // published. This has to happen before the two
                                        // decodeString calls that follow, because decodeString
                                        // indexes into them.
                                        stringTable = strings;
                                        stringCache = new String[23];
                                        ignoredKeyName = decodeString(-835198799, 835218900, (int) key);
                                        LOG = Logger.getInstance(decodeString(-835178040 - 20764, -835178040 - 32728, (int) key));
                                        break l1;
                                    }
                                default:
                                    strings[index++] = decoded;
                                    // In first-source mode, more data sends control back to the
                                    // top of the outer loop, which restores width 11 and reads the
                                    // next chunk.
                                    if ((pos += shift) < encodedLength) {
                                        shift = encoded.charAt(pos);
                                        continue l1;
                                    } else {
                                        // The first source is exhausted, so reading switches to
                                        // the second source: pos restarts at -1 and the first
                                        // length is 15. The steps below then apply width 29 and
                                        // mode 0.
                                        encoded = "";
                                        encodedLength = ""
                                                .length();
                                        shift = 15;
                                        pos = -1;
                                    }
                            }
                            // Reached only from the two paths that stay in second-source mode.
                            // pos++ skips the length character so the chunk starts at the entry's
                            // first character.
                            width = 29;
                            pos++;
                            chunk = encoded.substring(pos, pos + shift);
                            mode = 0;
                            break;
                        } else {
                            needFlag = 0;
                            continue;
                        }
                    } else {
                        int rem2 = xorBase;
                        char[] chars3 = chars1;
                        int idx = charIndex;
                        while (true) {
                            char[] chars4 = chars3;
                            int idx2 = idx;
                            int xorKey = rem2;
                            char c = chars3[idx];
                            // Each character's key depends on its position modulo 7 and is
                            // combined with the source's width. For example, index 8 gives 8 % 7 =
                            // 1 and key 33, so with width 11 the character is XORed with 11 ^ 33 =
                            // 42.
                            switch (charIndex % 7) {
                                case 0:
                                    caseKey = 117;
                                    break;
                                case 1:
                                    caseKey = 33;
                                    break;
                                case 2:
                                    caseKey = 22;
                                    break;
                                case 3:
                                    caseKey = 36;
                                    break;
                                case 4:
                                    caseKey = 30;
                                    break;
                                case 5:
                                    caseKey = 33;
                                    break;
                                default:
                                    caseKey = 124;
                                    break;
                            }
                            chars4[idx2] = (char) (c ^ (xorKey ^ caseKey));
                            charIndex++;
                            // xorBase is the width, either 11 or 29. Because it is never zero
                            // here, control returns to the end check after each character.
                            if (xorBase != 0) {
                                needFlag = 1;
                                break;
                            } else {
                                rem2 = xorBase;
                                chars3 = chars1;
                                idx = xorBase;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the request identity and reads the build date and EAP status once, so later checks
     * reuse them. When the flag from FlowFlags.getPrimary reads zero, it also increments the
     * counter held by AccountUser by one, after every field has been assigned.
     */
    public EulaUpdater(@NotNull String clientId, @NotNull String productCode) {
        // The low 32 bits serve as the key for decoding the date pattern below.
        long key = 70273149092813L;
        int flag = FlowFlags.getPrimary();
        this.clientId = clientId;
        this.productCode = productCode;
        ApplicationInfoEx shadowInstance = ApplicationInfoImpl.getShadowInstance();
        // Long.parseLong throws NumberFormatException if the formatted date is not a plain
        // integer. Nothing here catches it, so construction fails.
        this.buildDate = Long.parseLong(new SimpleDateFormat(decodeString(1105837590 - 27481, 1105837590 - 26666, (int) key), Locale.US).format(shadowInstance.getMajorReleaseBuildDate().getTime()));
        this.eap = shadowInstance.isEAP();
        if (flag == 0) {
            int counter = AccountUser.getCounter();
            counter++;
            AccountUser.setCounter(counter);
        }
    }

    /**
     * Returns the agreement version that EndUserAgreement reports as accepted for productCode.
     * checkAgreement stops before any network work when this version is unknown.
     */
    @NotNull
    private Version loadAcceptedVersion() {
        long key = 97920107256155L;
        return EndUserAgreement.getAcceptedVersion(this.productCode);
    }

    /**
     * Gathers what the agreement request needs and passes it to obtainAgreement. All failures
     * inside its try block are discarded, so the request is best-effort. The unknown-version early
     * return and the log line run only when the secondary flag is zero.
     */
    public void checkAgreement() {
        long key = 84664231861026L;
        // Splits a 48-bit derived key into three parts for the first call. For example, a value of
        // 0x123456789ABC gives keyHigh 0x1234, keyMid 0x5678 and keyLow 0x9ABC, and these are
        // packed as int, char and short.
        long key1 = key ^ 0x7cff355aa99dL;
        int keyHigh = (int) (key1 >>> 32);
        int keyMid = (int) ((key1 << 32) >>> 48);
        int keyLow = (int) ((key1 << 48) >>> 48);
        // Each later reflective step receives its own key, derived by XORing the base key with a
        // different constant.
        long key2 = key ^ 0x209bf76a7e2fL;
        long key3 = key ^ 0x5653bcde6affL;
        long key4 = key ^ 0x126f69397664L;
        long key5 = key ^ 0x3a8f142888c1L;
        long key6 = key ^ 0x4e1e2e3b7f5dL;
        long key7 = key ^ 0x2db87ec46b5fL;
        int flag = FlowFlags.getSecondary();
        Version version = loadAcceptedVersion();
        if (flag == 0) {
            // An unknown version means nothing has been accepted, so there is no agreement to
            // refresh and no request is sent.
            if (version.isUnknown()) {
                return;
            }
            LOG.info(decodeString(-1836552840 - -7387, -1836552840 - -22596, (int) key) + this.productCode + decodeString(-1836552840 - -7384, 1836552840 - 6638, (int) key));
        }
        // Every Throwable raised from here on, including those unwrapped from reflection wrappers,
        // ends in the empty catch at the bottom of the method.
        try {
            String licenseSource = null;
            // The called methods are resolved at runtime from their ids.
            Object[] args = ReflectionBridge.pack(keyHigh, (char) keyMid, (short) keyLow);
            // The first call is static (null receiver) and yields the AccountUser. Each later step
            // uses the previous step's result as its receiver, so the order of these calls cannot
            // change.
            Method method = ReflectionBridge.resolveMethod(1898102484690423610L, key);
            AccountUser accountUser;
            try {
                accountUser = (AccountUser) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                // Unwraps the exception thrown by the invoked method so that the real cause, not
                // the reflection wrapper, reaches the surrounding catch.
                throw e.getTargetException();
            }
            args = ReflectionBridge.pack(key2);
            method = ReflectionBridge.resolveMethod(1919127036730000829L, key);
            AgreementService agreementService;
            try {
                agreementService = (AgreementService) method.invoke(accountUser, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionBridge.pack(key3);
            method = ReflectionBridge.resolveMethod(1898341162555902611L, key);
            AgreementInfo agreementInfo;
            try {
                agreementInfo = (AgreementInfo) method.invoke(agreementService, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionBridge.pack(key4);
            method = ReflectionBridge.resolveMethod(1942003621610143315L, key);
            Object keyProvider;
            try {
                // A second static call starts a separate chain, whose result is used only as the
                // receiver of the next call.
                keyProvider = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionBridge.pack(key5);
            method = ReflectionBridge.resolveMethod(1923713776562425651L, key);
            Object keySource;
            try {
                keySource = method.invoke(keyProvider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionBridge.emptyArgs();
            method = ReflectionBridge.resolveMethod(1923617668614666243L, key);
            String keySourceName;
            try {
                // The returned name may be null. It travels to obtainAgreement as the last request
                // argument, keyFingerprint.
                keySourceName = (String) method.invoke(keySource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Entered when the secondary flag is nonzero or the agreement info is a LicensedAsset.
            // In the first case the cast is unchecked, and a ClassCastException is swallowed by
            // the outer catch.
            if (flag != 0 || agreementInfo instanceof LicensedAsset) {
                LicensedAsset asset = (LicensedAsset) agreementInfo;
                String source = keySourceName;
                // With the flag nonzero, both asset lookups are skipped and licenseSource simply
                // becomes the key source name.
                if (flag == 0) {
                    // A missing key source name is refilled from the asset. The license source is
                    // then read from the asset whether or not that refill happened.
                    if (source == null) {
                        args = ReflectionBridge.pack(key6);
                        method = ReflectionBridge.resolveMethod(1940484602014962768L, key);
                        try {
                            keySourceName = (String) method.invoke(asset, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    args = ReflectionBridge.pack(key7);
                    method = ReflectionBridge.resolveMethod(1835167625774332427L, key);
                    try {
                        source = (String) method.invoke(asset, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                licenseSource = source;
            }
            try {
                // A failure in obtainAgreement is swallowed here, so it never reaches
                // checkAgreement's caller.
                obtainAgreement(version, licenseSource, keySourceName);
            } catch (Throwable e) {
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Sends the agreement request and reacts to the reply. When the primary flag is nonzero and
     * the code is OK, it stores non-empty content or logs that there is none, and returns. Any
     * other reply has its message logged after the try. IOException and AgreementException keep
     * their message for logging before they are rethrown. Every Throwable leaves through
     * sneakyThrow unchanged, whatever the throws clause says.
     */
    private void obtainAgreement(@NotNull Version acceptedVersion, @Nullable String licenseSource, @Nullable String keyFingerprint) throws IOException, AgreementException {
        long key = 135739977604624L;
        // The key is split into high, middle and low parts the same way as in checkAgreement, and
        // the parts are sent inside the request.
        long key1 = key ^ 0x1dc879db5415L;
        int keyHigh = (int) (key1 >>> 32);
        int keyMid = (int) ((key1 << 32) >>> 48);
        int keyLow = (int) ((key1 << 48) >>> 48);
        int flag = FlowFlags.getPrimary();
        String responseMessage = null;
        try {
            try {
                // Argument order: client id, product code, accepted version text, then the key
                // parts at positions four, five and seven, interleaved with the license source.
                // After them come the fingerprint, a null, the build date and the EAP flag.
                Object[] args = ReflectionBridge.pack(this.clientId, this.productCode, acceptedVersion.toString(), keyHigh, (char) keyMid, licenseSource, (short) keyLow, keyFingerprint, null, this.buildDate, this.eap);
                Method method = ReflectionBridge.resolveMethod(-6942771881006392339L, key);
                ObtainAgreementResponse response;
                try {
                    response = (ObtainAgreementResponse) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // When the primary flag is zero, the response code is never examined and control
                // goes straight to reading the message.
                if (flag != 0) {
                    args = ReflectionBridge.emptyArgs();
                    method = ReflectionBridge.resolveMethod(-7338809894315572127L, key);
                    ResponseCode responseCode;
                    try {
                        responseCode = (ResponseCode) method.invoke(response, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Only an OK code can update stored content; every other code falls through to
                    // the message read.
                    if (responseCode == ResponseCode.OK) {
                        args = ReflectionBridge.emptyArgs();
                        method = ReflectionBridge.resolveMethod(-7338663330351974886L, key);
                        String agreementContent;
                        try {
                            agreementContent = (String) method.invoke(response, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Null or empty content leaves the stored agreement untouched and is only
                        // logged.
                        if (agreementContent != null && !agreementContent.isEmpty()) {
                            LOG.info(decodeString(-1831178970 - 24003, 1831178970 + 26569, (int) key) + this.productCode + decodeString(-1831178970 - 24002, -1831178970 - 895, (int) key));
                            EndUserAgreement.updateContent(this.productCode, agreementContent);
                        } else {
                            LOG.info(decodeString(-1831178970 - 24001, -1831178970 - -2216, (int) key) + this.productCode + decodeString(-1831178970 - 24000, -1831178970 - 21792, (int) key));
                        }
                        // Returning here skips the message read and the final log line, so a
                        // successful reply never logs a message.
                        return;
                    }
                }
                args = ReflectionBridge.emptyArgs();
                method = ReflectionBridge.resolveMethod(-7338855485818125815L, key);
                try {
                    // Set as the last step of the try, so a failure here or earlier leaves
                    // responseMessage null unless an IO or agreement exception supplies it.
                    responseMessage = (String) method.invoke(response, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException | AgreementException e) {
                // The exception's message becomes the text logged by the outer catch, which then
                // sees the same exception rethrown.
                responseMessage = e.getMessage();
                throw e;
            }
        } catch (Throwable e) {
            // Only IOException and AgreementException set the message, and even their message may
            // be null. Other failures are rethrown without a log line.
            if (responseMessage != null) {
                LOG.info(decodeString(-1831178970 - 23997, 1831178970 + 1362, (int) key) + this.productCode + decodeString(-1831178970 - 23996, 1831178970 + 16555, (int) key) + responseMessage);
            }
            // Writing throw before sneakyThrow tells the compiler this path ends; the helper
            // itself always throws first.
            throw sneakyThrow(e);
        }
        // Reached only after a non-OK reply, or any reply when the primary flag is zero. The
        // response's message is logged next to the product code.
        if (responseMessage != null) {
            LOG.info(decodeString(-1831178970 - 23999, 1831178970 - 2813, (int) key) + this.productCode + decodeString(-1831178970 - 23998, -1831178970 - 22407, (int) key) + responseMessage);
        }
    }

    // Decodes an entry of the string table and caches the result.
    private static String decodeString(int id, int seed, int key) {
        // Mixes the id with the key and masks the result to 16 bits. Callers must pass pairs whose
        // result falls in 0 to 22, the length of both tables.
        int index = (id ^ key ^ 0xffff9170) & '\uffff';
        // Each entry is transformed once; later calls with the same index return the cached
        // instance.
        if (stringCache[index] == null) {
            char[] chars = stringTable[index].toCharArray();
            int tableValue;
            // The low byte of the entry's first, still-encoded character picks an offset from a
            // fixed 256-way table. A byte value of 255 falls to the default case.
            switch (chars[0] & 255) {
                case 0:
                    tableValue = 167;
                    break;
                case 1:
                    tableValue = 51;
                    break;
                case 2:
                    tableValue = 43;
                    break;
                case 3:
                    tableValue = 191;
                    break;
                case 4:
                    tableValue = 221;
                    break;
                case 5:
                    tableValue = 95;
                    break;
                case 6:
                    tableValue = 106;
                    break;
                case 7:
                    tableValue = 132;
                    break;
                case 8:
                    tableValue = 92;
                    break;
                case 9:
                    tableValue = 140;
                    break;
                case 10:
                    tableValue = 209;
                    break;
                case 11:
                    tableValue = 169;
                    break;
                case 12:
                    tableValue = 63;
                    break;
                case 13:
                    tableValue = 36;
                    break;
                case 14:
                    tableValue = 142;
                    break;
                case 15:
                    tableValue = 117;
                    break;
                case 16:
                    tableValue = 107;
                    break;
                case 17:
                    tableValue = 190;
                    break;
                case 18:
                    tableValue = 41;
                    break;
                case 19:
                    tableValue = 148;
                    break;
                case 20:
                    tableValue = 44;
                    break;
                case 21:
                    tableValue = 54;
                    break;
                case 22:
                    tableValue = 91;
                    break;
                case 23:
                    tableValue = 81;
                    break;
                case 24:
                    tableValue = 33;
                    break;
                case 25:
                    tableValue = 219;
                    break;
                case 26:
                    tableValue = 183;
                    break;
                case 27:
                    tableValue = 164;
                    break;
                case 28:
                    tableValue = 174;
                    break;
                case 29:
                    tableValue = 48;
                    break;
                case 30:
                    tableValue = 186;
                    break;
                case 31:
                    tableValue = 121;
                    break;
                case 32:
                    tableValue = 157;
                    break;
                case 33:
                    tableValue = 243;
                    break;
                case 34:
                    tableValue = 109;
                    break;
                case 35:
                    tableValue = 163;
                    break;
                case 36:
                    tableValue = 12;
                    break;
                case 37:
                    tableValue = 15;
                    break;
                case 38:
                    tableValue = 187;
                    break;
                case 39:
                    tableValue = 1;
                    break;
                case 40:
                    tableValue = 5;
                    break;
                case 41:
                    tableValue = 123;
                    break;
                case 42:
                    tableValue = 21;
                    break;
                case 43:
                    tableValue = 137;
                    break;
                case 44:
                    tableValue = 9;
                    break;
                case 45:
                    tableValue = 213;
                    break;
                case 46:
                    tableValue = 240;
                    break;
                case 47:
                    tableValue = 128;
                    break;
                case 48:
                    tableValue = 40;
                    break;
                case 49:
                    tableValue = 104;
                    break;
                case 50:
                    tableValue = 204;
                    break;
                case 51:
                    tableValue = 144;
                    break;
                case 52:
                    tableValue = 27;
                    break;
                case 53:
                    tableValue = 200;
                    break;
                case 54:
                    tableValue = 97;
                    break;
                case 55:
                    tableValue = 119;
                    break;
                case 56:
                    tableValue = 32;
                    break;
                case 57:
                    tableValue = 68;
                    break;
                case 58:
                    tableValue = 134;
                    break;
                case 59:
                    tableValue = 45;
                    break;
                case 60:
                    tableValue = 90;
                    break;
                case 61:
                    tableValue = 238;
                    break;
                case 62:
                    tableValue = 181;
                    break;
                case 63:
                    tableValue = 56;
                    break;
                case 64:
                    tableValue = 4;
                    break;
                case 65:
                    tableValue = 131;
                    break;
                case 66:
                    tableValue = 217;
                    break;
                case 67:
                    tableValue = 168;
                    break;
                case 68:
                    tableValue = 198;
                    break;
                case 69:
                    tableValue = 211;
                    break;
                case 70:
                    tableValue = 138;
                    break;
                case 71:
                    tableValue = 162;
                    break;
                case 72:
                    tableValue = 143;
                    break;
                case 73:
                    tableValue = 46;
                    break;
                case 74:
                    tableValue = 8;
                    break;
                case 75:
                    tableValue = 246;
                    break;
                case 76:
                    tableValue = 47;
                    break;
                case 77:
                    tableValue = 165;
                    break;
                case 78:
                    tableValue = 80;
                    break;
                case 79:
                    tableValue = 160;
                    break;
                case 80:
                    tableValue = 215;
                    break;
                case 81:
                    tableValue = 185;
                    break;
                case 82:
                    tableValue = 218;
                    break;
                case 83:
                    tableValue = 60;
                    break;
                case 84:
                    tableValue = 250;
                    break;
                case 85:
                    tableValue = 31;
                    break;
                case 86:
                    tableValue = 71;
                    break;
                case 87:
                    tableValue = 155;
                    break;
                case 88:
                    tableValue = 254;
                    break;
                case 89:
                    tableValue = 196;
                    break;
                case 90:
                    tableValue = 53;
                    break;
                case 91:
                    tableValue = 242;
                    break;
                case 92:
                    tableValue = 226;
                    break;
                case 93:
                    tableValue = 37;
                    break;
                case 94:
                    tableValue = 76;
                    break;
                case 95:
                    tableValue = 116;
                    break;
                case 96:
                    tableValue = 129;
                    break;
                case 97:
                    tableValue = 206;
                    break;
                case 98:
                    tableValue = 249;
                    break;
                case 99:
                    tableValue = 82;
                    break;
                case 100:
                    tableValue = 229;
                    break;
                case 101:
                    tableValue = 85;
                    break;
                case 102:
                    tableValue = 195;
                    break;
                case 103:
                    tableValue = 145;
                    break;
                case 104:
                    tableValue = 127;
                    break;
                case 105:
                    tableValue = 30;
                    break;
                case 106:
                    tableValue = 61;
                    break;
                case 107:
                    tableValue = 102;
                    break;
                case 108:
                    tableValue = 199;
                    break;
                case 109:
                    tableValue = 255;
                    break;
                case 110:
                    tableValue = 10;
                    break;
                case 111:
                    tableValue = 103;
                    break;
                case 112:
                    tableValue = 234;
                    break;
                case 113:
                    tableValue = 178;
                    break;
                case 114:
                    tableValue = 220;
                    break;
                case 115:
                    tableValue = 203;
                    break;
                case 116:
                    tableValue = 26;
                    break;
                case 117:
                    tableValue = 248;
                    break;
                case 118:
                    tableValue = 29;
                    break;
                case 119:
                    tableValue = 172;
                    break;
                case 120:
                    tableValue = 232;
                    break;
                case 121:
                    tableValue = 49;
                    break;
                case 122:
                    tableValue = 19;
                    break;
                case 123:
                    tableValue = 94;
                    break;
                case 124:
                    tableValue = 244;
                    break;
                case 125:
                    tableValue = 189;
                    break;
                case 126:
                    tableValue = 114;
                    break;
                case 127:
                    tableValue = 96;
                    break;
                case 128:
                    tableValue = 252;
                    break;
                case 129:
                    tableValue = 38;
                    break;
                case 130:
                    tableValue = 147;
                    break;
                case 131:
                    tableValue = 17;
                    break;
                case 132:
                    tableValue = 202;
                    break;
                case 133:
                    tableValue = 149;
                    break;
                case 134:
                    tableValue = 7;
                    break;
                case 135:
                    tableValue = 239;
                    break;
                case 136:
                    tableValue = 253;
                    break;
                case 137:
                    tableValue = 154;
                    break;
                case 138:
                    tableValue = 22;
                    break;
                case 139:
                    tableValue = 13;
                    break;
                case 140:
                    tableValue = 120;
                    break;
                case 141:
                    tableValue = 235;
                    break;
                case 142:
                    tableValue = 62;
                    break;
                case 143:
                    tableValue = 115;
                    break;
                case 144:
                    tableValue = 98;
                    break;
                case 145:
                    tableValue = 158;
                    break;
                case 146:
                    tableValue = 99;
                    break;
                case 147:
                    tableValue = 58;
                    break;
                case 148:
                    tableValue = 222;
                    break;
                case 149:
                    tableValue = 108;
                    break;
                case 150:
                    tableValue = 118;
                    break;
                case 151:
                    tableValue = 0;
                    break;
                case 152:
                    tableValue = 192;
                    break;
                case 153:
                    tableValue = 101;
                    break;
                case 154:
                    tableValue = 208;
                    break;
                case 155:
                    tableValue = 201;
                    break;
                case 156:
                    tableValue = 184;
                    break;
                case 157:
                    tableValue = 39;
                    break;
                case 158:
                    tableValue = 237;
                    break;
                case 159:
                    tableValue = 170;
                    break;
                case 160:
                    tableValue = 151;
                    break;
                case 161:
                    tableValue = 207;
                    break;
                case 162:
                    tableValue = 141;
                    break;
                case 163:
                    tableValue = 88;
                    break;
                case 164:
                    tableValue = 231;
                    break;
                case 165:
                    tableValue = 83;
                    break;
                case 166:
                    tableValue = 156;
                    break;
                case 167:
                    tableValue = 73;
                    break;
                case 168:
                    tableValue = 14;
                    break;
                case 169:
                    tableValue = 175;
                    break;
                case 170:
                    tableValue = 188;
                    break;
                case 171:
                    tableValue = 139;
                    break;
                case 172:
                    tableValue = 34;
                    break;
                case 173:
                    tableValue = 223;
                    break;
                case 174:
                    tableValue = 35;
                    break;
                case 175:
                    tableValue = 18;
                    break;
                case 176:
                    tableValue = 152;
                    break;
                case 177:
                    tableValue = 64;
                    break;
                case 178:
                    tableValue = 182;
                    break;
                case 179:
                    tableValue = 159;
                    break;
                case 180:
                    tableValue = 111;
                    break;
                case 181:
                    tableValue = 161;
                    break;
                case 182:
                    tableValue = 11;
                    break;
                case 183:
                    tableValue = 225;
                    break;
                case 184:
                    tableValue = 122;
                    break;
                case 185:
                    tableValue = 23;
                    break;
                case 186:
                    tableValue = 194;
                    break;
                case 187:
                    tableValue = 210;
                    break;
                case 188:
                    tableValue = 146;
                    break;
                case 189:
                    tableValue = 59;
                    break;
                case 190:
                    tableValue = 87;
                    break;
                case 191:
                    tableValue = 112;
                    break;
                case 192:
                    tableValue = 153;
                    break;
                case 193:
                    tableValue = 166;
                    break;
                case 194:
                    tableValue = 20;
                    break;
                case 195:
                    tableValue = 150;
                    break;
                case 196:
                    tableValue = 136;
                    break;
                case 197:
                    tableValue = 205;
                    break;
                case 198:
                    tableValue = 93;
                    break;
                case 199:
                    tableValue = 6;
                    break;
                case 200:
                    tableValue = 227;
                    break;
                case 201:
                    tableValue = 251;
                    break;
                case 202:
                    tableValue = 171;
                    break;
                case 203:
                    tableValue = 224;
                    break;
                case 204:
                    tableValue = 177;
                    break;
                case 205:
                    tableValue = 180;
                    break;
                case 206:
                    tableValue = 228;
                    break;
                case 207:
                    tableValue = 126;
                    break;
                case 208:
                    tableValue = 72;
                    break;
                case 209:
                    tableValue = 70;
                    break;
                case 210:
                    tableValue = 89;
                    break;
                case 211:
                    tableValue = 77;
                    break;
                case 212:
                    tableValue = 24;
                    break;
                case 213:
                    tableValue = 105;
                    break;
                case 214:
                    tableValue = 50;
                    break;
                case 215:
                    tableValue = 236;
                    break;
                case 216:
                    tableValue = 230;
                    break;
                case 217:
                    tableValue = 52;
                    break;
                case 218:
                    tableValue = 74;
                    break;
                case 219:
                    tableValue = 69;
                    break;
                case 220:
                    tableValue = 214;
                    break;
                case 221:
                    tableValue = 133;
                    break;
                case 222:
                    tableValue = 16;
                    break;
                case 223:
                    tableValue = 42;
                    break;
                case 224:
                    tableValue = 67;
                    break;
                case 225:
                    tableValue = 110;
                    break;
                case 226:
                    tableValue = 179;
                    break;
                case 227:
                    tableValue = 75;
                    break;
                case 228:
                    tableValue = 2;
                    break;
                case 229:
                    tableValue = 125;
                    break;
                case 230:
                    tableValue = 216;
                    break;
                case 231:
                    tableValue = 78;
                    break;
                case 232:
                    tableValue = 55;
                    break;
                case 233:
                    tableValue = 212;
                    break;
                case 234:
                    tableValue = 66;
                    break;
                case 235:
                    tableValue = 193;
                    break;
                case 236:
                    tableValue = 245;
                    break;
                case 237:
                    tableValue = 124;
                    break;
                case 238:
                    tableValue = 135;
                    break;
                case 239:
                    tableValue = 3;
                    break;
                case 240:
                    tableValue = 57;
                    break;
                case 241:
                    tableValue = 247;
                    break;
                case 242:
                    tableValue = 233;
                    break;
                case 243:
                    tableValue = 176;
                    break;
                case 244:
                    tableValue = 79;
                    break;
                case 245:
                    tableValue = 113;
                    break;
                case 246:
                    tableValue = 65;
                    break;
                case 247:
                    tableValue = 84;
                    break;
                case 248:
                    tableValue = 100;
                    break;
                case 249:
                    tableValue = 197;
                    break;
                case 250:
                    tableValue = 28;
                    break;
                case 251:
                    tableValue = 173;
                    break;
                case 252:
                    tableValue = 86;
                    break;
                case 253:
                    tableValue = 241;
                    break;
                case 254:
                    tableValue = 25;
                    break;
                default:
                    tableValue = 130;
                    break;
            }
            int offset = tableValue;
            int mixed;
            // The even-position key is the low byte of seed ^ key minus the offset, wrapped into 0
            // to 255. For example, a low byte of 10 with offset 167 gives -157, which becomes 99.
            int evenKey = ((mixed = seed ^ key) & 255) - offset;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // The odd-position key is built the same way from the second byte of seed ^ key.
            int oddKey = (((mixed & 65535) >>> 8) & 255) - offset;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int pos = 0; pos < chars.length; pos++) {
                int parity = pos % 2;
                int charPos = pos;
                char ch = chars[charPos];
                if (parity == 0) {
                    // After each character is XORed, the key is rotated right by 3 within eight
                    // bits and XORed with the character just produced. For example, key 99
                    // (01100011) rotates to 108 (01101100) before that XOR, so each key depends on
                    // all earlier output at its parity.
                    chars[charPos] = (char) (ch ^ evenKey);
                    evenKey = (((evenKey >>> 3) | (evenKey << 5)) ^ chars[pos]) & 255;
                } else {
                    chars[charPos] = (char) (ch ^ oddKey);
                    oddKey = (((oddKey >>> 3) | (oddKey << 5)) ^ chars[pos]) & 255;
                }
            }
            // The result is interned before caching, so equal texts share one instance.
            stringCache[index] = new String(chars).intern();
        }
        return stringCache[index];
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because the cast to T is unchecked, it is not checked at runtime and the original
        // throwable propagates unchanged. The RuntimeException return type exists only so that
        // callers can write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
