/*
 * Builds a machine fingerprint string: the product version becomes an anonymized machine id, which
 * is passed through two reflectively resolved methods to get a hex string, then prefixed by one of
 * two stored strings depending on whether this machine's system identifiers match built-in lists.
 * The identifiers come from a per-platform reader chosen by getSystemIds: a WMI query, an IOKit
 * service or two files in a directory, each giving a Pair or null. Every constant string lives
 * encoded in ENCRYPTED_STRINGS and is decoded on first use into the DECRYPTED_STRINGS cache. Each
 * method derives its callees' keys by XOR-ing its own long seed with a constant, and checked
 * failures are rethrown unchecked.
 */
package com.intellij.ide.license;

import com.intellij.internal.statistic.eventLog.fus.MachineIdManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.util.system.OS;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.sun.jna.Native;
import com.sun.jna.platform.mac.IOKit;
import com.sun.jna.platform.mac.IOKitUtil;
import com.sun.jna.platform.win32.COM.WbemcliUtil;
import com.sun.jna.platform.win32.Ole32;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Builds a machine identity string from the anonymized machine id and
 * platform specific system identifiers (WMI, IOKit or files).
 */
final class MachineIdentityProvider {
  /**
   * Created last in the static initializer, after both string tables are assigned.
   */
  private static final Logger LOG;
  /**
   * Holds 27 entries in slot order, produced by the static initializer's first XOR pass;
   * decryptString applies a second pass per slot on demand.
   */
  private static final String[] ENCRYPTED_STRINGS;
  /**
   * Parallel cache to ENCRYPTED_STRINGS where a null slot means not yet decoded; writes are
   * unsynchronized, so concurrent first calls may both decode a slot, each storing the same
   * interned result.
   */
  private static final String[] DECRYPTED_STRINGS;

  static {
    // Sized for 27 chunks because count advances once per chunk across both blobs.
    String[] decoded = new String[27];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The first chunk's length is fixed at 25; every later chunk's length is read from the blob
    // character that precedes that chunk.
    char chunkLength = '\u0019';
    // Starts at -1 because each pass pre-increments position to step over a length character, so
    // the first chunk begins at index 0.
    int position = -1;
    int key = 99;
    boolean lastBlob = false;
    while (true) {
      position++;
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every chunk is decoded at least once, even when it is a single character
      do {
        // The mask cycles through seven values by index, and each char is XOR-ed with key ^ mask;
        // for example with key 99 at index 0 the char is XOR-ed with 99 ^ 53 = 86.
        int mask = switch (index % 7) {
          case 0 -> 53;
          case 1 -> 7;
          case 2 -> 115;
          case 3 -> 99;
          case 4 -> 82;
          case 5 -> 100;
          default -> 4;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // position now points at the length character of the next chunk, if the blob has one.
      if ((position += chunkLength) < blobLength) {
        chunkLength = blob.charAt(position);
        continue;
      }
      // After the second blob, whose first chunk length is 10 and key is 68, the loop ends.
      if (lastBlob) {
        break;
      }
      blob = "";
      blobLength = "".length();
      chunkLength = '\n';
      position = -1;
      key = 68;
      lastBlob = true;
    }
    ENCRYPTED_STRINGS = decoded;
    DECRYPTED_STRINGS = new String[27];
    LOG = Logger.getInstance(MachineIdentityProvider.class);
  }

  /**
   * Returns the chosen prefix followed by the hex string; maskSeed feeds every key and string slot
   * below, and productVersion must be non-empty unless the bypass flag is set.
   */
  static String getMachineFingerprint(long maskSeed, String productVersion) {
    try {
      // Splits matchSeed into bits 32-63, 16-31 and 0-15; for example 0x0000_0001_0002_0003 gives
      // keyHigh 1, keyMiddle 2 and keyLow 3.
      long matchSeed = maskSeed ^ 0x73a745a97962L;
      int keyHigh = (int) (matchSeed >>> 32);
      int keyMiddle = (int) (matchSeed << 32 >>> 48);
      int keyLow = (int) (matchSeed << 48 >>> 48);
      // When non-zero, productVersion passes through unchanged as both the anonymized id and the
      // hex string.
      int bypass = FlowFlags.bypass();

      String anonymizedId = productVersion;
      if (bypass == 0) {
        // An empty version is rejected with an IllegalArgumentException carrying a stored message.
        if (productVersion.isEmpty()) {
          throw new IllegalArgumentException(decryptString(1007797230 + (char) -2329, -1007797230 + -(char) -13399,
                                                           (int) maskSeed));
        }
        anonymizedId = MachineIdManager.INSTANCE.getAnonymizedMachineId(productVersion);
      }

      String hex = anonymizedId;
      if (bypass == 0) {
        if (anonymizedId != null) {
          // The UTF-8 bytes go to a static method (null target); its result is then the receiver
          // of a no-argument method whose String result becomes hex.
          Object[] hashArguments = ReflectionBridge.packArguments(anonymizedId.getBytes(StandardCharsets.UTF_8));
          Object hash = invoke(ReflectionBridge.resolveMethod(1381020901592932733L, maskSeed), null, hashArguments);
          Object[] hexArguments = ReflectionBridge.emptyArguments();
          hex = (String) invoke(ReflectionBridge.resolveMethod(1256984591030314262L, maskSeed), hash, hexArguments);
        }
        else {
          // A null anonymized id is replaced by a stored fallback string instead of failing.
          hex = decryptString(1007797230 + (char) -2330, 1007928300 - (char) -1829, (int) maskSeed);
        }
      }

      // Passed as int, char and short, the same parameter types as matchesKnownIds, so the callee
      // can rebuild the 64-bit seed.
      Object[] matchArguments = ReflectionBridge.packArguments(keyHigh, (char) keyMiddle, (short) keyLow);
      boolean matchesKnown = (Boolean) invoke(ReflectionBridge.resolveMethod(1381085873965343537L, maskSeed), null, matchArguments);
      String prefix;
      if (matchesKnown) {
        prefix = decryptString(1007797230 + (char) -2327, 1007797230 + (char) -10901, (int) maskSeed);
      }
      else {
        prefix = decryptString(1007797230 + (char) -2328, -1007797230 + -(char) -1403, (int) maskSeed);
      }
      return prefix + hex;
    }
    catch (Throwable thrown) {
      // Any Throwable, including unwrapped reflective failures, leaves the method unchanged and
      // undeclared.
      throw sneakyThrow(thrown);
    }
  }

  private static boolean matchesKnownIds(int keyHigh, char keyMiddle, short keyLow) {
    try {
      // Reassembles the seed split by the caller: char is unsigned so <<48>>>32 places it in bits
      // 16-31, while short sign-extends, so <<48>>>48 keeps only its 16 bits; keyLow (short) -1
      // contributes 0xffff, not -1.
      long maskSeed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long systemIdsSeed = maskSeed ^ 0x2f4db130d1ecL;
      int flowEnabled = FlowFlags.enabled();
      Object[] systemIdsArguments = ReflectionBridge.packArguments(systemIdsSeed);
      Pair<String, String> systemIds =
        (Pair<String, String>) invoke(ReflectionBridge.resolveMethod(7658909642371384788L, maskSeed), null, systemIdsArguments);

      // With flowEnabled non-zero, a null pair means no identifiers could be read and the machine
      // counts as unmatched.
      Object firstValue = systemIds;
      if (flowEnabled != 0) {
        if (systemIds == null) {
          return false;
        }
        firstValue = systemIds.first;
      }
      String primaryId = (String) firstValue;
      String secondaryId = systemIds.second;

      // Six stored strings go to a static method whose result is asked, via a one-argument Boolean
      // method, whether it holds primaryId.
      Object[] primaryListArguments = ReflectionBridge.packArguments(
        decryptString(2042332740 + 15727, -2042332740 - 28094, (int) maskSeed),
        decryptString(2042332740 + 15726, 2042332740 - 563, (int) maskSeed),
        decryptString(2042332740 + 15725, 2042332740 + 6351, (int) maskSeed),
        decryptString(2042332740 + 15724, 2042332740 + 22037, (int) maskSeed),
        decryptString(2042332740 + 15739, 2042332740 + 22977, (int) maskSeed),
        decryptString(2042332740 + 15738, 2042332740 + 3487, (int) maskSeed));
      Object knownPrimaryIds = invoke(ReflectionBridge.resolveMethod(7658856813694496688L, maskSeed), null, primaryListArguments);
      Object[] primaryCheckArguments = ReflectionBridge.packArguments(primaryId);
      boolean matches = (Boolean) invoke(ReflectionBridge.resolveMethod(7775905456970212231L, maskSeed), knownPrimaryIds,
                                         primaryCheckArguments);
      // When flowEnabled is zero, the first list check alone decides the result.
      if (flowEnabled == 0) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // A second list of four stored strings is checked against secondaryId the same way.
      Object[] secondaryListArguments = ReflectionBridge.packArguments(
        decryptString(2042332740 + 15737, 2042332740 + 4004, (int) maskSeed),
        decryptString(2042332740 + 15736, 2042332740 - 613, (int) maskSeed),
        decryptString(2042332740 + 15735, -2042332740 - 11119, (int) maskSeed),
        decryptString(2042332740 + 15734, 2042332740 + 12285, (int) maskSeed));
      Object knownSecondaryIds = invoke(ReflectionBridge.resolveMethod(7658506027874772916L, maskSeed), null, secondaryListArguments);
      Object[] secondaryCheckArguments = ReflectionBridge.packArguments(secondaryId);
      matches = (Boolean) invoke(ReflectionBridge.resolveMethod(7775905456970212231L, maskSeed), knownSecondaryIds,
                                 secondaryCheckArguments);
      if (flowEnabled == 0) {
        return matches;
      }
      if (matches) {
        return true;
      }

      // Prefix tests follow; matches carries the last test forward so each block's outcome becomes
      // the fallback result if no later test returns true.
      matches = primaryId.startsWith(decryptString(2042332740 + 15733, 2042332740 + 109, (int) maskSeed));
      // Runs only when keyLow and keyMiddle are both positive; with keyLow 0 this block is skipped
      // but the next one still runs.
      if (keyLow > 0 && flowEnabled != 0 && keyMiddle > '\0') {
        if (matches) {
          matches = secondaryId.startsWith(decryptString(2042332740 + 15732, -2042332740 - -956, (int) maskSeed));
          if (matches) {
            return true;
          }
        }
        matches = primaryId.startsWith(decryptString(2042332740 + 15715, 2042332740 + 5866, (int) maskSeed));
      }

      // Skipped when keyLow is negative, in which case the result of the primary prefix test above
      // is returned.
      if (keyLow >= 0 && flowEnabled != 0) {
        if (matches) {
          matches = secondaryId.startsWith(decryptString(2042332740 + 15714, -2042332740 - 30579, (int) maskSeed));
          if (matches) {
            return true;
          }
          matches = secondaryId.contains(decryptString(2042332740 + 15713, 2042332740 - 1045, (int) maskSeed));
          if (matches) {
            return true;
          }
        }
        matches = secondaryId.startsWith(decryptString(2042332740 + 15712, 2042332740 + 19126, (int) maskSeed));
      }

      // Reached when no test returned true, so the last prefix test decides.
      return matches;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Pair<String, String> getSystemIds(long maskSeed) {
    try {
      // One derived seed per reader; the third is split into int, char and short because
      // getLinuxIds takes its key in that form.
      long windowsSeed = maskSeed ^ 0x2f50591db839L;
      long macSeed = maskSeed ^ 0x15c8f6254f32L;
      long linuxSeed = maskSeed ^ 0x4ecadafa72b5L;
      int keyHigh = (int) (linuxSeed >>> 32);
      int keyMiddle = (int) (linuxSeed << 32 >>> 48);
      int keyLow = (int) (linuxSeed << 48 >>> 48);

      try {
        // A reflectively read int table maps the ordinal of OS.CURRENT to 1, 2 or 3 to pick a
        // reader; any other value yields null.
        int[] osMapping = (int[]) ReflectionBridge.resolveField(-4925669027975130579L, maskSeed).get(null);
        switch (osMapping[OS.CURRENT.ordinal()]) {
          case 1 -> {
            Object[] arguments = ReflectionBridge.packArguments(windowsSeed);
            return (Pair<String, String>) invoke(ReflectionBridge.resolveMethod(-4925961565224648536L, maskSeed), null, arguments);
          }
          case 2 -> {
            Object[] arguments = ReflectionBridge.packArguments(macSeed);
            return (Pair<String, String>) invoke(ReflectionBridge.resolveMethod(-4926037256589651713L, maskSeed), null, arguments);
          }
          case 3 -> {
            Object[] arguments = ReflectionBridge.packArguments(keyHigh, (char) keyMiddle, (short) keyLow);
            return (Pair<String, String>) invoke(ReflectionBridge.resolveMethod(-4925862705833607702L, maskSeed), null, arguments);
          }
          default -> {
            return null;
          }
        }
      }
      catch (Throwable throwable) {
        ((Logger) ReflectionBridge.resolveField(-4925906910583540313L, maskSeed).get(null)).debug(throwable);
        // Any reader failure, such as an unreadable file or a failed query, is logged at debug
        // level through a reflectively read Logger and turned into null.
        return null;
      }
    }
    catch (Throwable thrown) {
      // Catches failures raised while handling the inner catch, such as resolving the logger
      // field.
      throw sneakyThrow(thrown);
    }
  }

  private static Pair<String, String> getWindowsIds(long maskSeed) throws Exception {
    // Initializes COM on the calling thread in apartment-threaded mode before the WMI query; the
    // returned status is not checked.
    Ole32.INSTANCE.CoInitializeEx(null, 2);
    int bypass = FlowFlags.bypass();
    // The query text is a stored string, its columns come from WmiProperty, and it waits at most
    // 2000 milliseconds.
    WbemcliUtil.WmiResult<WmiProperty> wmiResult =
      new WbemcliUtil.WmiQuery<>(decryptString(-1852412310 - -15372, 1852412310 - 17493, (int) maskSeed),
                                 WmiProperty.class).execute(2000);

    Object primaryValue = wmiResult;
    if (bypass == 0) {
      // An empty result set means no identifiers, so null is returned.
      if (wmiResult.getResultCount() <= 0) {
        return null;
      }
      // Both values come from row 0, using property keys read from static fields through
      // reflection.
      primaryValue = wmiResult.getValue((WmiProperty) ReflectionBridge.resolveField(259936211123676158L, maskSeed).get(null), 0);
    }
    Object secondaryValue = wmiResult.getValue((WmiProperty) ReflectionBridge.resolveField(259822713463531091L, maskSeed).get(null), 0);

    // A missing property or a non-String value yields null instead of a partial pair.
    if (bypass == 0 && !(primaryValue instanceof String)) {
      return null;
    }
    if (bypass == 0 && !(secondaryValue instanceof String)) {
      return null;
    }
    return new Pair<>((String) primaryValue, (String) secondaryValue);
  }

  private static Pair<String, String> getMacIds(long maskSeed) {
    int flowEnabled = FlowFlags.enabled();
    // Looks up a single IOKit service by a stored name; the lookup returns null when nothing
    // matches.
    IOKit.IOService service = IOKitUtil.getMatchingService(decryptString(1051574610 + (char) -25558, 1051574610 + (char) -18459,
                                                                         (int) maskSeed));
    int propertyId = flowEnabled;
    // For a positive maskSeed with flowEnabled set, a missing service returns null and propertyId
    // becomes the string id of the primary property name.
    if (maskSeed > 0L) {
      if (flowEnabled != 0 && service == null) {
        return null;
      }
      propertyId = 1051574610 + (char) -25555;
    }

    byte[] primaryBytes = service.getByteArrayProperty(decryptString(propertyId, -1051574610 + -(char) -17151, (int) maskSeed));
    String primaryId = null;
    if (flowEnabled == 0 || primaryBytes != null) {
      // Native.toString reads the bytes as a NUL-terminated UTF-8 string.
      primaryId = Native.toString(primaryBytes, StandardCharsets.UTF_8);
    }

    byte[] secondaryBytes = service.getByteArrayProperty(decryptString(1051574610 + (char) -25556, -1051574610 + -(char) -29362,
                                                                       (int) maskSeed));
    String secondaryId = null;
    if (flowEnabled == 0 || secondaryBytes != null) {
      secondaryId = Native.toString(secondaryBytes, StandardCharsets.UTF_8);
    }

    // The service is released after both properties are read and before the results are checked.
    service.release();
    String requiredId = primaryId;
    // Under the same positive-seed condition both ids are required: a null primary returns here
    // and a null secondary returns null through requiredId.
    if (maskSeed > 0L && flowEnabled != 0) {
      if (primaryId == null) {
        return null;
      }
      requiredId = secondaryId;
    }
    if (requiredId != null) {
      return new Pair<>(primaryId, secondaryId);
    }
    else {
      return null;
    }
  }

  private static Pair<String, String> getLinuxIds(int keyHigh, char keyMiddle, short keyLow) throws Exception {
    // Rebuilds the seed from its three parts exactly as matchesKnownIds does.
    long maskSeed = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
    // Both ids are whole files under a stored directory path, trimmed of surrounding whitespace; a
    // read failure propagates to getSystemIds, which turns it into null.
    Path idDirectory = Path.of(decryptString(309456270 - (char) -29544, 309456270 - (char) -5093, (int) maskSeed));
    String primaryId = Files.readString(idDirectory.resolve(decryptString(309456270 - (char) -29545, -309456270 - -(char) -18948,
                                                                          (int) maskSeed))).trim();
    String secondaryId = Files.readString(idDirectory.resolve(decryptString(309456270 - (char) -29542, -309456270 - -(char) -8225,
                                                                            (int) maskSeed))).trim();
    return new Pair<>(primaryId, secondaryId);
  }

  /**
   * Unwraps InvocationTargetException so callers see the callee's own exception; other reflective
   * exceptions propagate as thrown.
   */
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static String decryptString(int id, int seed, int callerKey) {
    // Callers pick id so the slot lands in 0 to 26 for their callerKey; slot is the low 16 bits of
    // id ^ callerKey XOR 0xaa54, so if those bits of id ^ callerKey are 0xaa55 the slot is 1.
    int slot = (id ^ callerKey ^ 0xffffaa54) & 0xffff;
    if (DECRYPTED_STRINGS[slot] == null) {
      char[] chars = ENCRYPTED_STRINGS[slot].toCharArray();
      // The starting offset is taken from a fixed table by the low byte of the still-encoded first
      // character, with 193 for the unlisted value 255.
      int shift = switch (chars[0] & 0xff) {
        case 0 -> 35; case 1 -> 192; case 2 -> 24; case 3 -> 200; case 4 -> 25; case 5 -> 47; case 6 -> 131; case 7 -> 212;
        case 8 -> 196; case 9 -> 95; case 10 -> 251; case 11 -> 197; case 12 -> 179; case 13 -> 119; case 14 -> 182; case 15 -> 66;
        case 16 -> 120; case 17 -> 232; case 18 -> 210; case 19 -> 55; case 20 -> 3; case 21 -> 71; case 22 -> 16; case 23 -> 123;
        case 24 -> 243; case 25 -> 111; case 26 -> 29; case 27 -> 189; case 28 -> 146; case 29 -> 37; case 30 -> 61; case 31 -> 38;
        case 32 -> 147; case 33 -> 125; case 34 -> 153; case 35 -> 21; case 36 -> 8; case 37 -> 113; case 38 -> 204; case 39 -> 94;
        case 40 -> 109; case 41 -> 194; case 42 -> 230; case 43 -> 150; case 44 -> 137; case 45 -> 73; case 46 -> 108; case 47 -> 45;
        case 48 -> 58; case 49 -> 48; case 50 -> 209; case 51 -> 50; case 52 -> 2; case 53 -> 221; case 54 -> 122; case 55 -> 239;
        case 56 -> 178; case 57 -> 186; case 58 -> 205; case 59 -> 82; case 60 -> 199; case 61 -> 214; case 62 -> 11; case 63 -> 104;
        case 64 -> 234; case 65 -> 175; case 66 -> 171; case 67 -> 114; case 68 -> 198; case 69 -> 46; case 70 -> 126; case 71 -> 201;
        case 72 -> 13; case 73 -> 90; case 74 -> 49; case 75 -> 86; case 76 -> 160; case 77 -> 116; case 78 -> 130; case 79 -> 93;
        case 80 -> 177; case 81 -> 83; case 82 -> 41; case 83 -> 240; case 84 -> 10; case 85 -> 149; case 86 -> 128; case 87 -> 43;
        case 88 -> 34; case 89 -> 208; case 90 -> 195; case 91 -> 102; case 92 -> 218; case 93 -> 1; case 94 -> 54; case 95 -> 89;
        case 96 -> 191; case 97 -> 223; case 98 -> 98; case 99 -> 229; case 100 -> 28; case 101 -> 100; case 102 -> 112; case 103 -> 52;
        case 104 -> 138; case 105 -> 203; case 106 -> 44; case 107 -> 255; case 108 -> 231; case 109 -> 17; case 110 -> 96; case 111 -> 168;
        case 112 -> 159; case 113 -> 106; case 114 -> 188; case 115 -> 79; case 116 -> 155; case 117 -> 0; case 118 -> 19; case 119 -> 87;
        case 120 -> 140; case 121 -> 245; case 122 -> 216; case 123 -> 217; case 124 -> 9; case 125 -> 134; case 126 -> 202; case 127 -> 124;
        case 128 -> 39; case 129 -> 163; case 130 -> 69; case 131 -> 53; case 132 -> 222; case 133 -> 236; case 134 -> 23; case 135 -> 176;
        case 136 -> 84; case 137 -> 167; case 138 -> 184; case 139 -> 252; case 140 -> 63; case 141 -> 224; case 142 -> 88; case 143 -> 219;
        case 144 -> 103; case 145 -> 136; case 146 -> 92; case 147 -> 169; case 148 -> 238; case 149 -> 80; case 150 -> 157; case 151 -> 142;
        case 152 -> 220; case 153 -> 161; case 154 -> 172; case 155 -> 237; case 156 -> 40; case 157 -> 70; case 158 -> 12; case 159 -> 215;
        case 160 -> 181; case 161 -> 32; case 162 -> 15; case 163 -> 190; case 164 -> 233; case 165 -> 152; case 166 -> 139; case 167 -> 156;
        case 168 -> 65; case 169 -> 26; case 170 -> 141; case 171 -> 135; case 172 -> 228; case 173 -> 162; case 174 -> 118; case 175 -> 235;
        case 176 -> 91; case 177 -> 129; case 178 -> 165; case 179 -> 18; case 180 -> 250; case 181 -> 242; case 182 -> 78; case 183 -> 75;
        case 184 -> 158; case 185 -> 101; case 186 -> 249; case 187 -> 211; case 188 -> 180; case 189 -> 22; case 190 -> 246; case 191 -> 185;
        case 192 -> 107; case 193 -> 4; case 194 -> 227; case 195 -> 207; case 196 -> 105; case 197 -> 151; case 198 -> 5; case 199 -> 81;
        case 200 -> 14; case 201 -> 127; case 202 -> 183; case 203 -> 97; case 204 -> 226; case 205 -> 110; case 206 -> 20; case 207 -> 64;
        case 208 -> 36; case 209 -> 30; case 210 -> 174; case 211 -> 68; case 212 -> 166; case 213 -> 144; case 214 -> 42; case 215 -> 99;
        case 216 -> 244; case 217 -> 254; case 218 -> 154; case 219 -> 57; case 220 -> 59; case 221 -> 62; case 222 -> 76; case 223 -> 117;
        case 224 -> 85; case 225 -> 247; case 226 -> 213; case 227 -> 27; case 228 -> 67; case 229 -> 60; case 230 -> 206; case 231 -> 143;
        case 232 -> 77; case 233 -> 51; case 234 -> 74; case 235 -> 132; case 236 -> 248; case 237 -> 72; case 238 -> 173; case 239 -> 7;
        case 240 -> 145; case 241 -> 6; case 242 -> 56; case 243 -> 115; case 244 -> 148; case 245 -> 241; case 246 -> 121; case 247 -> 187;
        case 248 -> 33; case 249 -> 133; case 250 -> 253; case 251 -> 31; case 252 -> 170; case 253 -> 164; case 254 -> 225;
        default -> 193;
      };
      // Two 8-bit keys are formed: evenKey from the low byte of seed ^ callerKey and oddKey from
      // the next byte, each minus shift and wrapped into 0 to 255; a low byte of 10 with shift 35
      // gives -25, stored as 231.
      int combined = seed ^ callerKey;
      int evenKey = (combined & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys; after each XOR the key is rotated right by 3
      // within 8 bits and mixed with the decoded char, so a key of 1 rotates to 32 before mixing.
      for (int i = 0; i < chars.length; i++) {
        if (i % 2 == 0) {
          chars[i] = (char) (chars[i] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[i] = (char) (chars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
        }
      }
      // Cached and interned so later calls for this slot return the same String without decoding.
      DECRYPTED_STRINGS[slot] = new String(chars).intern();
    }
    return DECRYPTED_STRINGS[slot];
  }

  // rethrows checked exceptions from reflective calls without declaring them
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // T is inferred as RuntimeException at call sites and the cast is erased, so the original
    // throwable is thrown as is; the RuntimeException return type lets callers write throw
    // sneakyThrow(...) to end a branch.
    throw (T) thrown;
  }
}
