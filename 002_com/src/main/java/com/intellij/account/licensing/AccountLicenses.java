/*
 * Builds account, license and service-configuration model objects of JBAccountInfoService by
 * fetching every field through reflective calls. Each method XORs its key argument with fixed
 * constants to get one argument key per field, asks ReflectionBridge.findMethod for a Method by a
 * constant id plus the key, invokes it, unwraps InvocationTargetException and passes any throwable
 * on through rethrow. The static keys array is set in the static initializer and can be replaced
 * through setKeys. Most methods branch on whether that array is null. fetchLicenseList maps each
 * asset through toLicense, whose call has parseLicense's argument shape, and parseLicense makes
 * calls shaped like the three private resolvers. Null inputs or results lead to calls shaped like
 * reportLicenseError, whose messages come from decodeString's lazily decoded string table.
 */
package com.intellij.account.licensing;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.consent2.AccountClient;
import com.intellij.ide.license.Digester;
import com.intellij.ide.license.LicenseAware;
import com.intellij.ide.license.LicenseListRequest;
import com.intellij.ide.license.LicensedAsset;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.ui.JBAccountInfoService;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBus;
import com.jetbrains.crypto.ConfigEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Instant;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Converts JetBrains Account data into {@link JBAccountInfoService} model objects.
 */
@SuppressWarnings("ALL")
public final class AccountLicenses {

    /**
     * Shared switch read through getKeys. The static initializer stores a new four-element array,
     * so the branches guarded by a non-null check run unless setKeys is later given null. Its
     * contents are never read in this class; only whether it is null matters.
     */
    private static int[] keys;
    /**
     * Filled once by the static initializer with one entry per decoded chunk. decodeString picks
     * an entry by index and applies a second, key-dependent pass to it before caching the result.
     */
    private static final String[] encodedStrings;
    /**
     * Cache parallel to encodedStrings. A slot stays null until decodeString first computes it;
     * later calls with the same index return the stored interned string without decoding again.
     */
    private static final String[] decodedStrings;

    // Decodes the table of encoded strings, chunk by chunk, in two blocks.
    static {
        // Room for exactly 23 entries across both blocks; count always points at the next free
        // slot.
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Set here, before any method of the class can run, so getKeys returns a non-null array by
        // default.
        setKeys(new int[4]);
        // Each block starts with a fixed chunk length; every later length is read from the
        // character that follows the previous chunk in the data.
        int chunkLength = 6;
        // Starts at -1 because the loop increments before reading, so the first chunk begins at
        // index 0 and each later increment steps past the length character.
        int position = -1;
        // First-block key. The second block switches to 27, so the same position decodes
        // differently in the two blocks.
        int xorKey = 67;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chunk = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the chunk, so
                // positions 0 and 7 use the same mask.
                switch (index % 7) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 104;
                        break;
                    case 2:
                        mask = 114;
                        break;
                    case 3:
                        mask = 52;
                        break;
                    case 4:
                        mask = 86;
                        break;
                    case 5:
                        mask = 65;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                // Each char is XORed with xorKey ^ mask. In the first block that is 67 ^ 23 = 84
                // at position 0 and 67 ^ 104 = 43 at position 1.
                chunk[index] = (char) (chunk[index] ^ (xorKey ^ mask));
                index++;
            } while (index < chunk.length);
            // Interned so equal decoded strings share one instance.
            decoded[count++] = new String(chunk).intern();
            position += chunkLength;
            // Data remains: the character at the current position gives the next chunk's length,
            // and the loop's own increment then moves past it.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The final fields are assigned only here. Every normal exit from the initializer
            // passes through this branch, which meets Java's definite-assignment rule for static
            // finals.
            if (lastBlock) {
                encodedStrings = decoded;
                decodedStrings = new String[23];
                break;
            }
            // Resets the state for the second block, which uses chunk length 30 and key 27 and is
            // marked as the last.
            data = "";
            dataLength = "".length();
            chunkLength = 30;
            position = -1;
            xorKey = 27;
            lastBlock = true;
        }
    }

    /**
     * Rebuilds one 64-bit key from three parts, derives three argument keys and reads four strings
     * from the client in a fixed order. Returns null when the client is null while keys are set,
     * or when the first string is null. Otherwise the four strings go into a JBAData in call
     * order.
     */
    @Nullable
    public static JBAccountInfoService.JBAData fetchAccountData(@Nullable AccountClient client, int keyHigh,
                                                                char keyMid, short keyLow) {
        try {
            // keyHigh fills the upper 32 bits, keyMid bits 16 to 31 and keyLow bits 0 to 15.
            // Shifting left then right by 48 unsigned removes the sign extension of a negative
            // short. Example: keyHigh 1, keyMid 2, keyLow -1 gives 0x000000010002FFFF.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            // Each field gets its own argument key by XOR with a fixed constant, so all three
            // change whenever the caller's key changes.
            long pageKey = key ^ 0x5e1611a1d920L;
            long selectedKey = key ^ 0x680386546bd7L;
            long purchaseListKey = key ^ 0xd3cb95ac997L;
            int[] currentKeys = getKeys();
            // With keys set, a null client returns null before any reflective lookup.
            if (currentKeys != null && client == null) {
                return null;
            }

            Object[] userIdArgs = ReflectionBridge.emptyArgs();
            // The Method is chosen by a fixed id combined with the full key and then invoked on
            // the client with no arguments.
            Method userIdMethod = ReflectionBridge.findMethod(-3226775526327258743L, key);
            String userId;
            try {
                userId = (String) userIdMethod.invoke(client, userIdArgs);
            } catch (InvocationTargetException e) {
                // A failure inside the invoked method arrives wrapped in
                // InvocationTargetException. Unwrapping it means the outer catch passes on the
                // original exception, not the reflective wrapper.
                throw e.getTargetException();
            }
            // A null first value ends the lookup before the remaining three calls are made.
            if (userId == null) {
                return null;
            }

            // Each remaining call passes one derived long and is invoked on the same client
            // instance.
            Object[] pageArgs = ReflectionBridge.args(pageKey);
            Method pageMethod = ReflectionBridge.findMethod(-3234291964115351945L, key);
            String page;
            try {
                page = (String) pageMethod.invoke(client, pageArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] selectedArgs = ReflectionBridge.args(selectedKey);
            Method selectedMethod = ReflectionBridge.findMethod(-3411955253914901120L, key);
            String selected;
            try {
                selected = (String) selectedMethod.invoke(client, selectedArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] purchaseListArgs = ReflectionBridge.args(purchaseListKey);
            Method purchaseListMethod = ReflectionBridge.findMethod(-3238663032470888672L, key);
            String purchaseList;
            try {
                purchaseList = (String) purchaseListMethod.invoke(client, purchaseListArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Constructor argument order follows the call order above.
            return new JBAccountInfoService.JBAData(userId, page, selected, purchaseList);
        } catch (Throwable t) {
            // rethrow's RuntimeException return type lets this be written as a throw, while the
            // object actually thrown is the original, checked or not.
            throw rethrow(t);
        }
    }

    /**
     * Produces a LicenseList by getting a List of assets from the request through a reflective
     * call and converting each element with toLicense.
     */
    @NotNull
    public static JBAccountInfoService.LicenseListResult.LicenseList fetchLicenseList(
            @NotNull long key,
            @NotNull LicenseListRequest request
    ) {
        try {
            int[] currentKeys = getKeys();
            Object source = request;
            // Only a non-negative key runs the null check and the reflective call; a negative key
            // skips both and leaves source as the request object itself.
            if (key >= 0L) {
                if (currentKeys != null && source == null) {
                    // Code 0, an int like reportLicenseError's parameter. In that method, codes
                    // other than 3, 5, 7, 8, 9 and 11 end in IllegalArgumentException.
                    Object[] errorArgs = ReflectionBridge.args(0);
                    Method errorMethod = ReflectionBridge.findMethod(5801222434972134889L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] assetsArgs = ReflectionBridge.emptyArgs();
                // Invoked on the request with no arguments, and its result replaces source as the
                // list to convert.
                Method assetsMethod = ReflectionBridge.findMethod(5878140715895243343L, key);
                try {
                    source = assetsMethod.invoke(source, assetsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Raw List: each element is cast to LicensedAsset only inside the mapping, so an
            // element of another type fails at that element.
            List assets = (List) source;

            // ContainerUtil.map returns a new list in the same order, one JbaLicense per asset; an
            // empty list gives an empty LicenseList.
            List licenses = ContainerUtil.map(
                    assets,
                    asset -> toLicense((LicensedAsset) asset)
            );

            return new JBAccountInfoService.LicenseListResult.LicenseList(licenses);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Collects seven fields of one asset and returns them as a JbaLicense. Four come from calls on
     * the asset. Three come from static calls whose argument shapes match resolveLicenseKind,
     * resolveLicenseeType and resolveLicensePack. The expiry Date is converted to an Instant, and
     * without keys a shared counter in AccountUser is raised by one per license.
     */
    @NotNull
    public static JBAccountInfoService.JbaLicense parseLicense(
            @NotNull LicensedAsset asset,
            long key
    ) {
        try {
            // Seven argument keys, one per field, each the caller's key XOR a fixed constant.
            long idKey = key ^ 0x2f587c325a76L;
            long nameKey = key ^ 0x4cfe2ccd4e74L;
            long kindKey = key ^ 0x102df3067729L;
            long licenseeTypeKey = key ^ 0x641d940517c7L;
            long packKey = key ^ 0x19f2ef33cf24L;
            // Splits packKey into the (int, char, short) form that resolveLicensePack packs back
            // together: upper 32 bits, bits 16 to 31 and bits 0 to 15. Example: 0x0000123456789ABC
            // splits into 0x1234, 0x5678 and 0x9ABC, and the last is -25924 once cast to short.
            int packKeyHigh = (int) (packKey >>> 32);
            int packKeyMid = (int) (packKey << 32 >>> 48);
            int packKeyLow = (int) (packKey << 48 >>> 48);
            long jbIdKey = key ^ 0x324bb00d5d92L;
            long expiresKey = key ^ 0x3ac2226b14b0L;
            // Same three-part split for the expiry call, which takes its key as (int, char,
            // short).
            int expiresKeyHigh = (int) (expiresKey >>> 32);
            int expiresKeyMid = (int) (expiresKey << 32 >>> 48);
            int expiresKeyLow = (int) (expiresKey << 48 >>> 48);
            int[] currentKeys = getKeys();
            // With keys set, a null asset passes code 1 to the error lookup, an int like
            // reportLicenseError's parameter; there it gives an IllegalArgumentException.
            if (currentKeys != null && asset == null) {
                Object[] errorArgs = ReflectionBridge.args(1);
                Method errorMethod = ReflectionBridge.findMethod(3003106896410973382L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Identifier read by a call on the asset with its own derived key.
            Object[] idArgs = ReflectionBridge.args(idKey);
            Method idMethod = ReflectionBridge.findMethod(2908993150127524642L, key);
            String id;
            try {
                id = (String) idMethod.invoke(asset, idArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] nameArgs = ReflectionBridge.args(nameKey);
            Method nameMethod = ReflectionBridge.findMethod(3153925563052303737L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(asset, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Static call (null target) with (asset, long), the parameter order of
            // resolveLicenseKind.
            Object[] kindArgs = ReflectionBridge.args(asset, kindKey);
            Method kindMethod = ReflectionBridge.findMethod(3003320374400572608L, key);
            JBAccountInfoService.LicenseKind kind;
            try {
                kind = (JBAccountInfoService.LicenseKind) kindMethod.invoke(null, kindArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Static call with (long, asset), the parameter order of resolveLicenseeType, which is
            // the reverse of the kind call.
            Object[] licenseeTypeArgs = ReflectionBridge.args(licenseeTypeKey, asset);
            Method licenseeTypeMethod = ReflectionBridge.findMethod(3003234996355240903L, key);
            JBAccountInfoService.LicenseeType licenseeType;
            try {
                licenseeType = (JBAccountInfoService.LicenseeType) licenseeTypeMethod.invoke(null, licenseeTypeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The char and short casts lose nothing, because mid and low were already cut to 16
            // bits above.
            Object[] licensePackArgs = ReflectionBridge.args(asset, packKeyHigh, (char) packKeyMid, (short) packKeyLow);
            Method licensePackMethod = ReflectionBridge.findMethod(3002908384878743450L, key);
            JBAccountInfoService.LicensePack licensePack;
            try {
                licensePack = (JBAccountInfoService.LicensePack) licensePackMethod.invoke(null, licensePackArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] jbIdArgs = ReflectionBridge.args(jbIdKey);
            Method jbIdMethod = ReflectionBridge.findMethod(3140348992680259157L, key);
            String jbId;
            try {
                jbId = (String) jbIdMethod.invoke(asset, jbIdArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Called on the asset with the split expiry key; the result is expected to be a
            // java.util.Date or null.
            Object[] expiresArgs = ReflectionBridge.args(expiresKeyHigh, (char) expiresKeyMid, (short) expiresKeyLow);
            Method expiresMethod = ReflectionBridge.findMethod(2884065072300366413L, key);
            Date expiresAt;
            try {
                expiresAt = (Date) expiresMethod.invoke(asset, expiresArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // With keys set a null date stays null. Otherwise toInstant keeps the same millisecond
            // point in time.
            Instant expiresInstant = currentKeys != null && expiresAt == null
                    ? null
                    : expiresAt.toInstant();

            JBAccountInfoService.JbaLicense result =
                    new JBAccountInfoService.JbaLicense(
                            id,
                            name,
                            kind,
                            licenseeType,
                            licensePack,
                            jbId,
                            expiresInstant
                    );

            // Only the keyless path touches AccountUser's counter, reading it, adding one and
            // writing it back once per parsed license.
            if (currentKeys == null) {
                int counter = AccountUser.getCounter();
                counter++;
                AccountUser.setCounter(counter);
            }

            return result;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Picks one LicensePack by asking the asset up to three yes-or-no questions in a fixed order
     * and stopping at the first true answer. The labelled block lets each match leave early with
     * break resolve. The boolean from one call is carried into the next block's test.
     */
    @NotNull
    private static JBAccountInfoService.LicensePack resolveLicensePack(
            @NotNull LicensedAsset asset,
            int keyHigh,
            char keyMid,
            short keyLow
    ) {
        try {
            // Same packing as fetchAccountData, so the three parts split off in parseLicense come
            // back together as the original key.
            long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
            long allProductsKey = key ^ 0x2585cb7ff996L;
            long dotUltimateKey = key ^ 0x12fd0764d4a4L;
            long studentKey = key ^ 0x223fc4ddcacbL;
            int[] currentKeys = getKeys();
            // With keys set, a null asset passes code 2, an IllegalArgumentException code in
            // reportLicenseError.
            if (currentKeys != null && asset == null) {
                Object[] errorArgs = ReflectionBridge.args(2);
                Method errorMethod = ReflectionBridge.findMethod(-1834877935368414238L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicensePack pack;
            resolve:
            {
                // The first question is always asked, whatever the guards below decide.
                Object[] allProductsArgs = ReflectionBridge.args(allProductsKey);
                Method allProductsMethod = ReflectionBridge.findMethod(-1834951328216980898L, key);
                boolean matches;
                try {
                    matches = (Boolean) allProductsMethod.invoke(asset, allProductsArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                // ALL_PRODUCTS_PACK is reachable only with keys set and keyLow negative. With keys
                // set and keyLow non-negative this block is skipped, and the first answer goes on
                // to the DOTULTIMATE test. Trace: keys set, keyLow -1, first call false, second
                // true gives DOTULTIMATE.
                if (keyLow < 0 && currentKeys != null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.ALL_PRODUCTS_PACK;
                        break resolve;
                    }
                    Object[] dotUltimateArgs = ReflectionBridge.args(dotUltimateKey);
                    Method dotUltimateMethod = ReflectionBridge.findMethod(-1835053783224244032L, key);
                    try {
                        matches = (Boolean) dotUltimateMethod.invoke(asset, dotUltimateArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // With keys set, a false answer so far leads to the third call, whose result
                // decides STUDENT below.
                if (currentKeys != null) {
                    if (matches) {
                        pack = JBAccountInfoService.LicensePack.DOTULTIMATE;
                        break resolve;
                    }
                    Object[] studentArgs = ReflectionBridge.args(studentKey);
                    Method studentMethod = ReflectionBridge.findMethod(-1835370902974843889L, key);
                    try {
                        matches = (Boolean) studentMethod.invoke(asset, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // A char is never below '\0', so whether STUDENT returns here depends only on keys
                // being set. Without keys the code goes on to NONE.
                if (matches) {
                    pack = JBAccountInfoService.LicensePack.STUDENT;
                    if (keyMid < '\0' || currentKeys != null) {
                        break resolve;
                    }
                }

                // Fallback when no answer was true or the guards skipped the matching branch.
                pack = JBAccountInfoService.LicensePack.NONE;
            }

            // Code 3 is one of the codes that reportLicenseError turns into an
            // IllegalStateException.
            if (keyHigh > 0 && pack == null) {
                Object[] errorArgs = ReflectionBridge.args(3);
                Method errorMethod = ReflectionBridge.findMethod(-1834877935368414238L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return pack;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Chooses COMPANY, INDIVIDUAL, STUDENT, CLASSROOM or UNKNOWN from up to five boolean calls on
     * product, in that order, stopping at the first true answer. The company and individual blocks
     * run only for a non-negative seed with keys set; the student block needs only keys. The
     * current answer is carried from block to block.
     */
    @NotNull
    private static JBAccountInfoService.LicenseeType resolveLicenseeType(
            @NotNull long seed,
            @NotNull LicensedAsset product
    ) {
        try {
            // The company call takes its key as three parts, so companyKey is split into upper 32
            // bits, bits 16 to 31 and bits 0 to 15.
            long companyKey = seed ^ 0x318b90edd10eL;
            int companyKeyHigh = (int) (companyKey >>> 32);
            int companyKeyMid = (int) (companyKey << 32 >>> 48);
            int companyKeyLow = (int) (companyKey << 48 >>> 48);
            long individualKey = seed ^ 0x48cca269dbc4L;
            // A second way to recognise an individual licensee, asked only when the first one
            // answered no.
            long individualFallbackKey = seed ^ 0x284d259d48c0L;
            long studentKey = seed ^ 0x4df6a867bb31L;
            long classroomKey = seed ^ 0x208066051c6aL;
            int[] currentKeys = getKeys();
            // With keys set, a null product passes code 4, an IllegalArgumentException code in
            // reportLicenseError.
            if (currentKeys != null && product == null) {
                Object[] errorArgs = ReflectionBridge.args(4);
                Method errorMethod = ReflectionBridge.findMethod(4497488345032491777L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            JBAccountInfoService.LicenseeType type;
            resolve:
            {
                Object[] companyArgs = ReflectionBridge.args(companyKeyHigh, (char) companyKeyMid, (short) companyKeyLow);
                Method companyMethod = ReflectionBridge.findMethod(4495856890808471782L, seed);
                boolean matches;
                try {
                    matches = (Boolean) companyMethod.invoke(product, companyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }

                if (seed >= 0L && currentKeys != null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.COMPANY;
                        break resolve;
                    }
                    Object[] individualArgs = ReflectionBridge.args(individualKey);
                    Method individualMethod = ReflectionBridge.findMethod(4495925701011341738L, seed);
                    try {
                        matches = (Boolean) individualMethod.invoke(product, individualArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (seed >= 0L && currentKeys != null) {
                    // Either answer is enough for INDIVIDUAL, and the fallback call is skipped
                    // when the first already matched. Example: individual false, fallback true
                    // returns INDIVIDUAL without asking the student question.
                    if (!matches) {
                        Object[] fallbackArgs = ReflectionBridge.args(individualFallbackKey);
                        Method fallbackMethod = ReflectionBridge.findMethod(4495931889227466937L, seed);
                        try {
                            matches = (Boolean) fallbackMethod.invoke(product, fallbackArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.INDIVIDUAL;
                        break resolve;
                    }
                    Object[] studentArgs = ReflectionBridge.args(studentKey);
                    Method studentMethod = ReflectionBridge.findMethod(4496021301662583657L, seed);
                    try {
                        matches = (Boolean) studentMethod.invoke(product, studentArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                if (currentKeys != null) {
                    if (matches) {
                        type = JBAccountInfoService.LicenseeType.STUDENT;
                        break resolve;
                    }
                    Object[] classroomArgs = ReflectionBridge.args(classroomKey);
                    Method classroomMethod = ReflectionBridge.findMethod(4496097537329664481L, seed);
                    try {
                        matches = (Boolean) classroomMethod.invoke(product, classroomArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }

                // With keys set, a true classroom answer returns CLASSROOM. Without keys, it is
                // returned only for a seed of zero or less.
                if (matches) {
                    type = JBAccountInfoService.LicenseeType.CLASSROOM;
                    if (seed <= 0L || currentKeys != null) {
                        break resolve;
                    }
                }

                // UNKNOWN when nothing matched or a guard skipped the matching branch.
                type = JBAccountInfoService.LicenseeType.UNKNOWN;
            }

            // Code 5 is among reportLicenseError's IllegalStateException codes.
            if (seed >= 0L && type == null) {
                Object[] errorArgs = ReflectionBridge.args(5);
                Method errorMethod = ReflectionBridge.findMethod(4497488345032491777L, seed);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return type;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Computes a digest string for the asset and classifies it by prefix: the first decoded prefix
     * gives TRIAL, the second FREE and anything else STANDARD. The digest comes from two chained
     * calls, one on the asset as LicenseAware and one on that call's result with a new Digester
     * and a salt.
     */
    @NotNull
    private static JBAccountInfoService.LicenseKind resolveLicenseKind(
            @NotNull LicensedAsset asset,
            long key
    ) {
        try {
            long licenseIdKey = key ^ 0x7d42c99f6cb3L;
            // Salt passed to the digest call together with a fresh Digester instance.
            long digestSalt = key ^ 0x3f9128b2426dL;
            int[] currentKeys = getKeys();
            // With keys set, a null asset passes code 6, an IllegalArgumentException code in
            // reportLicenseError.
            if (currentKeys != null && asset == null) {
                Object[] errorArgs = ReflectionBridge.args(6);
                Method errorMethod = ReflectionBridge.findMethod(6810636578774082543L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            String digestKey;
            // With keys set, an asset that is not LicenseAware skips both reflective calls and the
            // cast.
            if (currentKeys != null && !(asset instanceof LicenseAware)) {
                digestKey = "";
            } else {
                LicenseAware aware = (LicenseAware) asset;
                Object[] licenseIdArgs = ReflectionBridge.args(licenseIdKey);
                Method licenseIdMethod = ReflectionBridge.findMethod(6654092192918890393L, key);
                Object licenseIdBytes;
                try {
                    // Invoked on the asset viewed as LicenseAware; its result becomes the target
                    // of the digest call.
                    licenseIdBytes = licenseIdMethod.invoke(aware, licenseIdArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] digestArgs = ReflectionBridge.args(new Digester(), digestSalt);
                Method digestMethod = ReflectionBridge.findMethod(6654285322936845089L, key);
                Object digest;
                try {
                    digest = digestMethod.invoke(licenseIdBytes, digestArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // String.valueOf turns a null result into the text "null" rather than failing, so
                // the prefix tests always get a string.
                digestKey = String.valueOf(digest);
            }

            // The prefix comes from decodeString with the low 32 bits of key as salt, so which
            // prefix is tested depends on the caller's key.
            boolean startsWith = digestKey.startsWith(
                    decodeString(1668914310 - (char) -14444, 1668914310 - (char) -9326, (int) key));
            // TRIAL is considered only for a positive key with keys set; otherwise the first
            // prefix result goes straight to the FREE test.
            if (key > 0L && currentKeys != null) {
                if (startsWith) {
                    JBAccountInfoService.LicenseKind trial = JBAccountInfoService.LicenseKind.TRIAL;
                    // An enum constant is never null, so this branch returns TRIAL.
                    if (trial != null) {
                        return trial;
                    }
                    Object[] errorArgs = ReflectionBridge.args(7);
                    Method errorMethod = ReflectionBridge.findMethod(6810636578774082543L, key);
                    try {
                        errorMethod.invoke(null, errorArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    return trial;
                }
                // The second prefix test replaces the first result before the FREE decision.
                startsWith = digestKey.startsWith(
                        decodeString(1668914310 - (char) -14445, -1668914310 - -(char) -17676, (int) key));
            }

            if (startsWith) {
                JBAccountInfoService.LicenseKind free = JBAccountInfoService.LicenseKind.FREE;
                // Same as above: the constant is non-null, so FREE is returned here.
                if (free != null) {
                    return free;
                }
                Object[] errorArgs = ReflectionBridge.args(8);
                Method errorMethod = ReflectionBridge.findMethod(6810636578774082543L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                return free;
            }

            // STANDARD for any digest that matched neither prefix test that ran.
            JBAccountInfoService.LicenseKind standard = JBAccountInfoService.LicenseKind.STANDARD;
            if (key > 0L && standard == null) {
                Object[] errorArgs = ReflectionBridge.args(9);
                Method errorMethod = ReflectionBridge.findMethod(6810636578774082543L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return standard;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Gathers three strings and a list of provider entries through reflective calls and returns
     * them as a JbaServiceConfiguration. The list comes from a call on an object returned by an
     * earlier call, so that call must come first. IOException is declared, and through rethrow an
     * IOException from any call leaves unchanged.
     */
    @NotNull
    public static JBAccountInfoService.JbaServiceConfiguration fetchServiceConfiguration(long key)
            throws IOException {
        try {
            long baseUrlKey = key ^ 0xc2ed64b58f2L;
            // The first call takes its key as (int, char, short), so baseUrlKey is split the same
            // way as in parseLicense.
            int baseUrlKeyHigh = (int) (baseUrlKey >>> 32);
            int baseUrlKeyMid = (int) (baseUrlKey << 32 >>> 48);
            int baseUrlKeyLow = (int) (baseUrlKey << 48 >>> 48);
            long termsKey = key ^ 0x5c7a627cab24L;
            long tokenHelpKey = key ^ 0x54548ac93beeL;
            long clientKey = key ^ 0x124036f68aa0L;
            long entriesKey = key ^ 0x3d1a29055356L;

            Object[] baseUrlArgs = ReflectionBridge.args(baseUrlKeyHigh, (char) baseUrlKeyMid, (short) baseUrlKeyLow);
            Method baseUrlMethod = ReflectionBridge.findMethod(2972002544810474405L, key);
            String baseUrl;
            try {
                baseUrl = (String) baseUrlMethod.invoke(null, baseUrlArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] termsArgs = ReflectionBridge.args(termsKey);
            Method termsMethod = ReflectionBridge.findMethod(2950531053343132720L, key);
            String terms;
            try {
                terms = (String) termsMethod.invoke(null, termsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] tokenHelpArgs = ReflectionBridge.args(tokenHelpKey);
            Method tokenHelpMethod = ReflectionBridge.findMethod(2954960933704116740L, key);
            String tokenHelp;
            try {
                tokenHelp = (String) tokenHelpMethod.invoke(null, tokenHelpArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] clientArgs = ReflectionBridge.args(clientKey);
            Method clientMethod = ReflectionBridge.findMethod(2885485694548525715L, key);
            Object client;
            try {
                // Static call whose result serves only as the target of the next call.
                client = clientMethod.invoke(null, clientArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] entriesArgs = ReflectionBridge.args(entriesKey);
            Method entriesMethod = ReflectionBridge.findMethod(2990417847010953260L, key);
            List entries;
            try {
                // Invoked on the object above, not statically; the result is used as a raw List of
                // ConfigEntry.
                entries = (List) entriesMethod.invoke(client, entriesArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Each entry is mapped in order through toOAuthProvider; an empty list gives a
            // configuration with no providers.
            List providers =
                    ContainerUtil.map(
                            entries,
                            entry -> toOAuthProvider((ConfigEntry) entry)
                    );

            return new JBAccountInfoService.JbaServiceConfiguration(
                    baseUrl,
                    terms,
                    tokenHelp,
                    providers
            );
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Reads four strings from one config entry and wraps them as a JbaOAuthProvider. The per-field
     * keys are derived from a fixed base rather than from a caller's key.
     */
    @NotNull
    private static JBAccountInfoService.JbaOAuthProvider toOAuthProvider(
            @NotNull ConfigEntry entry
    ) {
        try {
            // Fixed base, so every entry gets the same four argument keys and the same method
            // lookups.
            long key = 74128857796517L;
            long codeKey = key ^ 0x484b18d63206L;
            long nameKey = key ^ 0x5334bb8d46ffL;
            int nameKeyHigh = (int) (nameKey >>> 32);
            int nameKeyMid = (int) (nameKey << 32 >>> 48);
            int nameKeyLow = (int) (nameKey << 48 >>> 48);
            long siteKey = key ^ 0x7e588a053729L;
            int siteKeyHigh = (int) (siteKey >>> 32);
            int siteKeyMid = (int) (siteKey << 32 >>> 48);
            int siteKeyLow = (int) (siteKey << 48 >>> 48);
            long colorKey = key ^ 0x310274be954eL;
            int[] currentKeys = getKeys();
            // With keys set, a null entry passes code 10, which has its own first format argument
            // in reportLicenseError.
            if (currentKeys != null && entry == null) {
                Object[] errorArgs = ReflectionBridge.args(10);
                Method errorMethod = ReflectionBridge.findMethod(-8357799904564235928L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            Object[] codeArgs = ReflectionBridge.args(codeKey);
            Method codeMethod = ReflectionBridge.findMethod(-8310443208657328518L, key);
            String code;
            try {
                code = (String) codeMethod.invoke(entry, codeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Name and site take the three-part split of their keys; code and color take a single
            // long.
            Object[] nameArgs = ReflectionBridge.args(nameKeyHigh, (char) nameKeyMid, (short) nameKeyLow);
            Method nameMethod = ReflectionBridge.findMethod(-8341537660672558130L, key);
            String name;
            try {
                name = (String) nameMethod.invoke(entry, nameArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] siteArgs = ReflectionBridge.args(siteKeyHigh, (char) siteKeyMid, (short) siteKeyLow);
            Method siteMethod = ReflectionBridge.findMethod(-8340855521468001681L, key);
            String site;
            try {
                site = (String) siteMethod.invoke(entry, siteArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            Object[] colorArgs = ReflectionBridge.args(colorKey);
            Method colorMethod = ReflectionBridge.findMethod(-8341600093776899671L, key);
            String color;
            try {
                color = (String) colorMethod.invoke(entry, colorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Constructor order is code, name, site, color, matching the call order.
            return new JBAccountInfoService.JbaOAuthProvider(
                    code,
                    name,
                    site,
                    color
            );
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns the string from one static reflective call, or null when that call fails with
     * IOException. Every other failure still propagates through rethrow.
     */
    @Nullable
    private static String readServiceString(long key) {
        try {
            long serviceKey = key ^ 0x6c93bfa114baL;
            // The unwrapping throw is inside this try. An IOException raised by the invoked method
            // itself is therefore caught below and becomes null, not rethrown.
            try {
                Object[] args = ReflectionBridge.args(serviceKey);
                Method method = ReflectionBridge.findMethod(1360833840560895606L, key);
                try {
                    return (String) method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            } catch (IOException e) {
                return null;
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Notifies AuthStateListener subscribers of a new account state; data may be null. With keys
     * set, it reaches the application's MessageBus through a reflective call and publishes on
     * JBAccountInfoService.AuthStateListener.TOPIC.
     */
    public static void notifyAuthStateChanged(
            @Nullable long key,
            @Nullable JBAccountInfoService.JBAData data
    ) {
        try {
            int[] currentKeys = getKeys();
            Application application = ApplicationManager.getApplication();
            Object publisher = application;
            if (currentKeys != null) {
                // With no application instance there is no bus to publish on, so the method
                // returns quietly.
                if (publisher == null) {
                    return;
                }
                Object[] busArgs = ReflectionBridge.emptyArgs();
                Method busMethod = ReflectionBridge.findMethod(-244853577636591906L, key);
                MessageBus bus;
                try {
                    // Reflective call with no arguments on the application, its result cast to
                    // MessageBus.
                    bus = (MessageBus) busMethod.invoke(application, busArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // syncPublisher gives a proxy whose call reaches the topic's subscribers on the
                // calling thread before returning.
                publisher = bus.syncPublisher(JBAccountInfoService.AuthStateListener.TOPIC);
            }

            ((JBAccountInfoService.AuthStateListener) publisher).authStateChanged(data);
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns an AccountUser only after a static boolean check passes. A false answer throws
     * IllegalStateException with a decoded message before the user lookup is made.
     */
    @NotNull
    public static AccountUser getServiceHandle(long key) {
        try {
            long enabledKey = key ^ 0xad78de7de63L;
            long userKey = key ^ 0x2522deb0aa11L;
            int userKeyHigh = (int) (userKey >>> 32);
            int userKeyMid = (int) (userKey << 32 >>> 48);
            int userKeyLow = (int) (userKey << 48 >>> 48);

            Object[] enabledArgs = ReflectionBridge.args(enabledKey);
            Method enabledMethod = ReflectionBridge.findMethod(1833131503992164214L, key);
            boolean enabled;
            try {
                enabled = (Boolean) enabledMethod.invoke(null, enabledArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The message text depends on the low 32 bits of key through decodeString's salt.
            if (!enabled) {
                throw new IllegalStateException(
                        decodeString(2036565660 - (char) -2784, 2036565660 - (char) -2453, (int) key)
                );
            }

            // The user lookup takes its key as (int, char, short), split like the other three-part
            // keys.
            Object[] userArgs = ReflectionBridge.args(userKeyHigh, (char) userKeyMid, (short) userKeyLow);
            Method userMethod = ReflectionBridge.findMethod(1863140023183363254L, key);
            AccountUser user;
            try {
                user = (AccountUser) userMethod.invoke(null, userArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // For a positive key, a null user passes code 11, an IllegalStateException code in
            // reportLicenseError.
            if (key > 0L && user == null) {
                Object[] errorArgs = ReflectionBridge.args(11);
                Method errorMethod = ReflectionBridge.findMethod(1947937621900928611L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            return user;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Accepts a name made only of underscores and Unicode letters or digits. At the first other
     * character it throws IllegalArgumentException with a decoded prefix followed by the whole
     * name. Example: "a_b1" passes, "a-b" fails at '-', and an empty name passes because the loop
     * body never runs.
     */
    public static void validateName(
            @NotNull long key,
            @NotNull String name
    ) {
        try {
            int[] currentKeys = getKeys();
            // With keys set, a null name passes code 12, which has its own first and third format
            // arguments in reportLicenseError.
            if (currentKeys != null && name == null) {
                Object[] errorArgs = ReflectionBridge.args(12);
                Method errorMethod = ReflectionBridge.findMethod(-2472446687610674981L, key);
                try {
                    errorMethod.invoke(null, errorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            char[] chars = name.toCharArray();
            int length = chars.length;
            int index = 0;
            while (index < length) {
                char c = chars[index];
                // Characters are checked and the index advanced only when key is positive and keys
                // are set.
                if (key > 0L && currentKeys != null) {
                    // Character.isLetterOrDigit is Unicode-aware, so letters such as 'é' or digits
                    // from other scripts also pass.
                    if (c != '_' && !Character.isLetterOrDigit(c)) {
                        throw new IllegalArgumentException(
                                decodeString(1706793540 - 17023, 1706793540 - 26465, (int) key) + name
                        );
                    }
                    index++;
                }
                // Without keys the loop stops after its first pass.
                if (currentKeys == null) {
                    break;
                }
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Converts one asset by a static reflective call with (asset, long), the parameter shape of
     * parseLicense. The key is derived from a fixed base, so every asset is processed with the
     * same argument key. This is the converter fetchLicenseList maps over each asset.
     */
    private static JBAccountInfoService.JbaLicense toLicense(LicensedAsset asset) {
        try {
            long key = 21500664665615L;
            Object[] args = ReflectionBridge.args(asset, key ^ 0x5c6e6cfbfc04L);
            Method method = ReflectionBridge.findMethod(-3051497248812053302L, key);
            try {
                return (JBAccountInfoService.JbaLicense) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Builds a message with String.format and never returns normally: codes 3, 5, 7, 8, 9 and 11
     * end in IllegalStateException, all others in IllegalArgumentException. Separate switches
     * choose the template, the argument count and each argument. All texts are decoded with the
     * fixed key below.
     */
    private static void reportLicenseError(int code) {
        long key = 108411075119320L;
        int[] currentKeys = getKeys();

        String template;
        // One template for the state codes, one for every other code.
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                template = decodeString(-1805620320 - -21869, 1805620320 - (char) -30589, (int) key);
                break;

            default:
                template = decodeString(-1805620320 - -21868, -1805620320 - -(char) -29691, (int) key);
                break;
        }

        // With keys set, state codes get two format arguments and the others three, matching what
        // the switches below fill. Without keys the count equals the code.
        int argCount = code;
        if (currentKeys != null) {
            switch (code) {
                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    argCount = 2;
                    break;
                default:
                    argCount = 3;
                    break;
            }
        }

        Object[] args = new Object[argCount];
        // The first argument is chosen by group. Codes 1, 2, 4 and 6 share one; the state codes
        // share another; 10 and 12 each have their own; code 0 falls to the default.
        if (currentKeys != null) {
            switch (code) {
                case 1:
                case 2:
                case 4:
                case 6:
                    args[0] = decodeString(-1805620320 - -21871, 1805620320 - 25628, (int) key);
                    break;

                case 3:
                case 5:
                case 7:
                case 8:
                case 9:
                case 11:
                    args[0] = decodeString(-1805620320 - -21856, -1805620320 - -(char) -29452, (int) key);
                    break;

                case 10:
                    args[0] = decodeString(-1805620320 - -21857, 1805620320 - 23606, (int) key);
                    break;

                case 12:
                    args[0] = decodeString(-1805620320 - -21858, -1805620320 - -7775, (int) key);
                    break;

                default:
                    args[0] = decodeString(-1805620320 - -21870, 1805620320 - (char) -29475, (int) key);
                    break;
            }
        }

        // Without keys each case falls through into the next one.
        switch (code) {
            // With keys set, codes 0, 1, 2, 4, 6, 10 and 12 all take this second argument. Codes 3
            // and 5 each get their own, 7 to 9 share one and 11 has its own.
            default:
                args[1] = decodeString(-1805620320 - -21859, 1805620320 - 7864, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 3:
                args[1] = decodeString(-1805620320 - -21860, -1805620320 - -19739, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 5:
                args[1] = decodeString(-1805620320 - -21861, -1805620320 - -15788, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 7:
            case 8:
            case 9:
                args[1] = decodeString(-1805620320 - -21862, -1805620320 - -11458, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 11:
                args[1] = decodeString(-1805620320 - -21863, 1805620320 - 26617, (int) key);
                break;
        }

        // The third argument exists only for the three-slot codes. Each of 1, 2, 4, 6, 10 and 12
        // has its own, and code 0 takes the default.
        switch (code) {
            default:
                args[2] = decodeString(-1805620320 - -21880, -1805620320 - -8031, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 1:
                args[2] = decodeString(-1805620320 - -21881, -1805620320 - -11793, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 2:
                args[2] = decodeString(-1805620320 - -21882, 1805620320 - 32140, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                // With keys set, state codes stop here without writing, so the two-slot array is
                // never indexed at 2.
                if (currentKeys != null) {
                    break;
                }
            case 4:
                args[2] = decodeString(-1805620320 - -21883, 1805620320 - 7534, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 6:
                args[2] = decodeString(-1805620320 - -21884, 1805620320 - 7258, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 10:
                args[2] = decodeString(-1805620320 - -21885, -1805620320 - -23921, (int) key);
                if (currentKeys != null) {
                    break;
                }
            case 12:
                args[2] = decodeString(-1805620320 - -21886, 1805620320 - (char) -30300, (int) key);
                break;
        }

        // String.format ignores surplus arguments but throws when the template asks for more than
        // are given.
        String rendered = String.format(template, args);

        // The exception type follows the same split of codes as the template choice above.
        switch (code) {
            case 3:
            case 5:
            case 7:
            case 8:
            case 9:
            case 11:
                throw new IllegalStateException(rendered);
            default:
                throw new IllegalArgumentException(rendered);
        }
    }

    /**
     * Replaces the shared switch. Passing null moves each method onto its keyless branches from
     * its next call on.
     */
    public static void setKeys(int[] v) {
        keys = v;
    }

    /**
     * Returns the stored array itself, not a copy; methods read it once at their start and keep
     * that value for the rest of the call.
     */
    public static int[] getKeys() {
        return keys;
    }

    /**
     * Returns a cached string from the table, decoding it on first use. The slot index is seed1 ^
     * saltValue ^ 0xffff89d0 cut to 16 bits, so it must land within the 23 entries. The same seeds
     * with a different salt pick another slot.
     */
    private static String decodeString(int seed1, int seed2, int saltValue) {
        int key = (seed1 ^ saltValue ^ 0xffff89d0) & 0xffff;
        if (decodedStrings[key] == null) {
            char[] dataEnc = encodedStrings[key].toCharArray();
            int xorKey;
            // A starting value is looked up in a fixed 256-entry table by the low byte of the
            // entry's first char; only byte 255 reaches the default.
            switch (dataEnc[0] & 0xff) {
                case 0: xorKey = 34; break;
                case 1: xorKey = 17; break;
                case 2: xorKey = 189; break;
                case 3: xorKey = 37; break;
                case 4: xorKey = 128; break;
                case 5: xorKey = 118; break;
                case 6: xorKey = 147; break;
                case 7: xorKey = 52; break;
                case 8: xorKey = 221; break;
                case 9: xorKey = 201; break;
                case 10: xorKey = 113; break;
                case 11: xorKey = 54; break;
                case 12: xorKey = 227; break;
                case 13: xorKey = 120; break;
                case 14: xorKey = 80; break;
                case 15: xorKey = 8; break;
                case 16: xorKey = 153; break;
                case 17: xorKey = 25; break;
                case 18: xorKey = 179; break;
                case 19: xorKey = 246; break;
                case 20: xorKey = 11; break;
                case 21: xorKey = 72; break;
                case 22: xorKey = 58; break;
                case 23: xorKey = 116; break;
                case 24: xorKey = 198; break;
                case 25: xorKey = 137; break;
                case 26: xorKey = 211; break;
                case 27: xorKey = 85; break;
                case 28: xorKey = 184; break;
                case 29: xorKey = 7; break;
                case 30: xorKey = 177; break;
                case 31: xorKey = 163; break;
                case 32: xorKey = 14; break;
                case 33: xorKey = 6; break;
                case 34: xorKey = 235; break;
                case 35: xorKey = 88; break;
                case 36: xorKey = 245; break;
                case 37: xorKey = 84; break;
                case 38: xorKey = 222; break;
                case 39: xorKey = 63; break;
                case 40: xorKey = 229; break;
                case 41: xorKey = 165; break;
                case 42: xorKey = 238; break;
                case 43: xorKey = 112; break;
                case 44: xorKey = 93; break;
                case 45: xorKey = 170; break;
                case 46: xorKey = 99; break;
                case 47: xorKey = 90; break;
                case 48: xorKey = 208; break;
                case 49: xorKey = 12; break;
                case 50: xorKey = 214; break;
                case 51: xorKey = 130; break;
                case 52: xorKey = 44; break;
                case 53: xorKey = 114; break;
                case 54: xorKey = 106; break;
                case 55: xorKey = 185; break;
                case 56: xorKey = 241; break;
                case 57: xorKey = 204; break;
                case 58: xorKey = 38; break;
                case 59: xorKey = 41; break;
                case 60: xorKey = 68; break;
                case 61: xorKey = 9; break;
                case 62: xorKey = 60; break;
                case 63: xorKey = 75; break;
                case 64: xorKey = 67; break;
                case 65: xorKey = 61; break;
                case 66: xorKey = 131; break;
                case 67: xorKey = 202; break;
                case 68: xorKey = 250; break;
                case 69: xorKey = 145; break;
                case 70: xorKey = 136; break;
                case 71: xorKey = 53; break;
                case 72: xorKey = 28; break;
                case 73: xorKey = 152; break;
                case 74: xorKey = 171; break;
                case 75: xorKey = 27; break;
                case 76: xorKey = 126; break;
                case 77: xorKey = 150; break;
                case 78: xorKey = 82; break;
                case 79: xorKey = 87; break;
                case 80: xorKey = 115; break;
                case 81: xorKey = 74; break;
                case 82: xorKey = 212; break;
                case 83: xorKey = 1; break;
                case 84: xorKey = 29; break;
                case 85: xorKey = 205; break;
                case 86: xorKey = 46; break;
                case 87: xorKey = 19; break;
                case 88: xorKey = 223; break;
                case 89: xorKey = 169; break;
                case 90: xorKey = 155; break;
                case 91: xorKey = 22; break;
                case 92: xorKey = 78; break;
                case 93: xorKey = 164; break;
                case 94: xorKey = 56; break;
                case 95: xorKey = 105; break;
                case 96: xorKey = 255; break;
                case 97: xorKey = 132; break;
                case 98: xorKey = 83; break;
                case 99: xorKey = 203; break;
                case 100: xorKey = 146; break;
                case 101: xorKey = 190; break;
                case 102: xorKey = 32; break;
                case 103: xorKey = 194; break;
                case 104: xorKey = 70; break;
                case 105: xorKey = 141; break;
                case 106: xorKey = 254; break;
                case 107: xorKey = 86; break;
                case 108: xorKey = 233; break;
                case 109: xorKey = 234; break;
                case 110: xorKey = 42; break;
                case 111: xorKey = 123; break;
                case 112: xorKey = 47; break;
                case 113: xorKey = 111; break;
                case 114: xorKey = 23; break;
                case 115: xorKey = 21; break;
                case 116: xorKey = 232; break;
                case 117: xorKey = 15; break;
                case 118: xorKey = 5; break;
                case 119: xorKey = 206; break;
                case 120: xorKey = 248; break;
                case 121: xorKey = 161; break;
                case 122: xorKey = 95; break;
                case 123: xorKey = 216; break;
                case 124: xorKey = 59; break;
                case 125: xorKey = 10; break;
                case 126: xorKey = 96; break;
                case 127: xorKey = 167; break;
                case 128: xorKey = 247; break;
                case 129: xorKey = 33; break;
                case 130: xorKey = 102; break;
                case 131: xorKey = 51; break;
                case 132: xorKey = 117; break;
                case 133: xorKey = 226; break;
                case 134: xorKey = 94; break;
                case 135: xorKey = 224; break;
                case 136: xorKey = 236; break;
                case 137: xorKey = 133; break;
                case 138: xorKey = 172; break;
                case 139: xorKey = 213; break;
                case 140: xorKey = 124; break;
                case 141: xorKey = 210; break;
                case 142: xorKey = 81; break;
                case 143: xorKey = 57; break;
                case 144: xorKey = 252; break;
                case 145: xorKey = 134; break;
                case 146: xorKey = 79; break;
                case 147: xorKey = 176; break;
                case 148: xorKey = 109; break;
                case 149: xorKey = 249; break;
                case 150: xorKey = 125; break;
                case 151: xorKey = 139; break;
                case 152: xorKey = 187; break;
                case 153: xorKey = 193; break;
                case 154: xorKey = 110; break;
                case 155: xorKey = 16; break;
                case 156: xorKey = 121; break;
                case 157: xorKey = 243; break;
                case 158: xorKey = 215; break;
                case 159: xorKey = 191; break;
                case 160: xorKey = 151; break;
                case 161: xorKey = 200; break;
                case 162: xorKey = 157; break;
                case 163: xorKey = 253; break;
                case 164: xorKey = 103; break;
                case 165: xorKey = 24; break;
                case 166: xorKey = 180; break;
                case 167: xorKey = 107; break;
                case 168: xorKey = 140; break;
                case 169: xorKey = 35; break;
                case 170: xorKey = 218; break;
                case 171: xorKey = 45; break;
                case 172: xorKey = 20; break;
                case 173: xorKey = 209; break;
                case 174: xorKey = 199; break;
                case 175: xorKey = 148; break;
                case 176: xorKey = 158; break;
                case 177: xorKey = 188; break;
                case 178: xorKey = 225; break;
                case 179: xorKey = 89; break;
                case 180: xorKey = 30; break;
                case 181: xorKey = 175; break;
                case 182: xorKey = 104; break;
                case 183: xorKey = 237; break;
                case 184: xorKey = 244; break;
                case 185: xorKey = 195; break;
                case 186: xorKey = 98; break;
                case 187: xorKey = 228; break;
                case 188: xorKey = 127; break;
                case 189: xorKey = 64; break;
                case 190: xorKey = 166; break;
                case 191: xorKey = 76; break;
                case 192: xorKey = 40; break;
                case 193: xorKey = 242; break;
                case 194: xorKey = 77; break;
                case 195: xorKey = 220; break;
                case 196: xorKey = 36; break;
                case 197: xorKey = 101; break;
                case 198: xorKey = 192; break;
                case 199: xorKey = 49; break;
                case 200: xorKey = 2; break;
                case 201: xorKey = 18; break;
                case 202: xorKey = 39; break;
                case 203: xorKey = 62; break;
                case 204: xorKey = 178; break;
                case 205: xorKey = 26; break;
                case 206: xorKey = 144; break;
                case 207: xorKey = 217; break;
                case 208: xorKey = 50; break;
                case 209: xorKey = 168; break;
                case 210: xorKey = 119; break;
                case 211: xorKey = 92; break;
                case 212: xorKey = 251; break;
                case 213: xorKey = 73; break;
                case 214: xorKey = 143; break;
                case 215: xorKey = 183; break;
                case 216: xorKey = 66; break;
                case 217: xorKey = 159; break;
                case 218: xorKey = 142; break;
                case 219: xorKey = 160; break;
                case 220: xorKey = 231; break;
                case 221: xorKey = 182; break;
                case 222: xorKey = 108; break;
                case 223: xorKey = 186; break;
                case 224: xorKey = 13; break;
                case 225: xorKey = 219; break;
                case 226: xorKey = 65; break;
                case 227: xorKey = 240; break;
                case 228: xorKey = 197; break;
                case 229: xorKey = 181; break;
                case 230: xorKey = 156; break;
                case 231: xorKey = 173; break;
                case 232: xorKey = 122; break;
                case 233: xorKey = 4; break;
                case 234: xorKey = 100; break;
                case 235: xorKey = 207; break;
                case 236: xorKey = 43; break;
                case 237: xorKey = 129; break;
                case 238: xorKey = 0; break;
                case 239: xorKey = 230; break;
                case 240: xorKey = 154; break;
                case 241: xorKey = 135; break;
                case 242: xorKey = 162; break;
                case 243: xorKey = 3; break;
                case 244: xorKey = 149; break;
                case 245: xorKey = 55; break;
                case 246: xorKey = 97; break;
                case 247: xorKey = 31; break;
                case 248: xorKey = 196; break;
                case 249: xorKey = 91; break;
                case 250: xorKey = 48; break;
                case 251: xorKey = 174; break;
                case 252: xorKey = 71; break;
                case 253: xorKey = 69; break;
                case 254: xorKey = 138; break;
                default: xorKey = 239; break;
            }
            // Even positions start from the low byte of seed2 ^ saltValue minus the table value,
            // wrapped into 0 to 255. A low byte of 10 with table value 34 gives 10 - 34 + 256 =
            // 232.
            int xorKeyNibble4 = (seed2 ^ saltValue) & 0xff;
            xorKeyNibble4 -= xorKey;
            if (xorKeyNibble4 < 0) xorKeyNibble4 += 256;

            // Odd positions start the same way from the second byte of seed2 ^ saltValue.
            int xorKeyNibble3 = (((seed2 ^ saltValue) & 0xffff) >>> 8) - xorKey;
            if (xorKeyNibble3 < 0) xorKeyNibble3 += 256;
            for (int i = 0; i < dataEnc.length; i++) {
                // Each key depends on the char just decoded at that position. The previous key is
                // rotated right by 3 within 8 bits and XORed with that char, so a wrong char
                // changes every later char of the same parity. Example: key 1 rotates to 32 before
                // the XOR.
                if (i % 2 == 0) {
                    dataEnc[i] ^= xorKeyNibble4;
                    xorKeyNibble4 = (((xorKeyNibble4 >>> 3) | (xorKeyNibble4 << 5)) ^ dataEnc[i]) & 0xff;
                } else {
                    dataEnc[i] ^= xorKeyNibble3;
                    xorKeyNibble3 = (((xorKeyNibble3 >>> 3) | (xorKeyNibble3 << 5)) ^ dataEnc[i]) & 0xff;
                }
            }
            // Interned and stored so later calls for this slot skip decoding.
            decodedStrings[key] = new String(dataEnc).intern();
        }
        return decodedStrings[key];
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable leaves unchanged and needs no throws
        // clause. The RuntimeException return type only lets callers write throw rethrow(t) and
        // satisfy the compiler's return analysis.
        throw (T) thrown;
    }
}
