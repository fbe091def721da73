/*
 * Runs a sequence of modal dialogs, and most of its steps resolve a method from a numeric id plus
 * the caller's long key through ReflectionBridge and invoke it reflectively. execute is the entry
 * point. It obtains an account and a main dialog, then branches on boolean results and on whether
 * ConsentLookup.accounts() returned null. Depending on those results it may open a settings
 * dialog, pass a remote target through processor functions, show a notification, and finish
 * through the main dialog. Each helper derives its own keys by XOR-ing constants into the key it
 * receives, and several helpers split a long into int, char and short parts and rebuild it later.
 * User-visible strings come from a nine-entry table that the static initializer unpacks and
 * decodeString decodes on first use.
 */
package com.intellij.ide.consent.ui;

import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.stats.events.ConsentEntry;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * Deprecated for removal and holds no instance state: execute is the only instance method, and
 * every other method and field is static. A caller needs a ConsentContext and a long key for
 * execute. The key matters because it feeds every derived key and every ReflectionBridge.resolve
 * call below, so a different key resolves and passes different values.
 */
@Deprecated(forRemoval = true, since = "2024.3")
public class PrimaryConsent implements ActionHandler {
  /**
   * Packed entries filled once by the static initializer. decodeString picks one by index and runs
   * a second, chained decoding over it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazily filled cache parallel to encodedStrings. A null slot means that entry has not been
   * decoded yet, so each entry is normally decoded once and then served from here.
   */
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; entries are decoded on demand by decodeString.
  static {
    // Fixed capacity of nine entries, matching the length of the cache array created when
    // unpacking ends.
    String[] strings = new String[9];
    int count = 0;
    String source = "";
    int sourceLength = ""
      .length();
    // Length of the first chunk. Every later chunk length is read from the character that sits
    // just after the previous chunk.
    char chunkLength = '\u0015';
    // Starts at -1 because each chunk read first increments position, so the first chunk begins at
    // offset 0.
    int position = -1;
    outer:
    while (true) {
      // Per-chunk XOR key for the first source. The second source uses 17, set where the pass
      // switches.
      int key = 87;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      // -1 marks the first source and selects the default branch of the switch below, while 0
      // marks the second source, whose exhaustion ends unpacking.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int chunkKey = key;
        int finished;
        // A chunk of one character starts directly in the XOR step. A longer chunk first passes
        // the bound check, which sends it to the XOR step because index is still below limit.
        if (charCount <= 1) {
          finished = 0;
        } else {
          finished = 1;
        }
        while (true) {
          if (finished != 0) {
            // Once every character of the chunk has been XOR-ed, the chunk is turned into a string
            // and stored, and position moves to the next length character.
            if (limit <= index) {
              String decoded = new String(buffer).intern();
              switch (currentPass) {
                case 0:
                  // Second-source chunk stored. If more source remains, the next length is read
                  // and the code after the switch continues with key 17. Otherwise both arrays are
                  // published and the outer loop exits.
                  strings[count++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  encodedStrings = strings;
                  decodedStrings = new String[9];
                  break outer;
                default:
                  // First-source chunk stored. If more source remains, continue outer restarts
                  // with key 87 at the next chunk. Otherwise the state is reset to the second
                  // source, and the code after the switch reads its first chunk with key 17 and
                  // pass 0.
                  strings[count++] = decoded;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue outer;
                  }
                  source = "";
                  sourceLength = ""
                    .length();
                  chunkLength = '\u0013';
                  position = -1;
                  break;
              }
              key = 17;
              // Skips the length character just read, so that the substring starts at the chunk's
              // first data character.
              position++;
              chunk = source.substring(position, position + chunkLength);
              pass = 0;
              break;
            }
            finished = 0;
            continue;
          }
          int charKey = chunkKey;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char current = target[targetIndex];
            int mask;
            // The mask cycles through seven values by character position. For example, position 3
            // with key 87 gives 87 ^ 24 = 79, so that character is XOR-ed with 79, and position 10
            // uses the same mask because 10 % 7 is 3.
            switch (index % 7) {
              case 0:
                mask = 82;
                break;
              case 1:
                mask = 107;
                break;
              case 2:
                mask = 99;
                break;
              case 3:
                mask = 24;
                break;
              case 4:
                mask = 14;
                break;
              case 5:
                mask = 120;
                break;
              default:
                mask = 37;
                break;
            }
            target[targetIndex] = (char) (current ^ (charKey ^ mask));
            index++;
            // Both keys in use are nonzero, so after one character this always hands control back
            // to the bound check, which either finishes the chunk or comes back for the next
            // character.
            if (chunkKey != 0) {
              finished = 1;
              break;
            }
            charKey = chunkKey;
            target = buffer;
            targetIndex = chunkKey;
          }
        }
      }
    }
  }

  /**
   * Returns the table entry chosen by hashCode, baseCode and the caller's key, decoding it on
   * first request and caching the result in decodedStrings. Callers pass their own key cast to int
   * as baseCode, so the same literal pair yields a different index and different running keys
   * under a different key.
   */
  private static String decodeString(int hashCode, int seed, int baseCode) {
    // The mask keeps the low 16 bits, so the index lies between 0 and 65535. Only 0 to 8 exist in
    // the arrays, and any other value throws ArrayIndexOutOfBoundsException. For example, when
    // hashCode ^ baseCode equals 0xffffc874, the XOR leaves 0x5 and entry 5 is used.
    int decodeIndex = (hashCode ^ baseCode ^ 0xffffc871) & 65535;
    if (decodedStrings[decodeIndex] == null) {
      // toCharArray returns a fresh array, so decoding in place leaves the packed entry untouched
      // for any later call.
      char[] stringChars = encodedStrings[decodeIndex].toCharArray();
      int seedBase;
      // The first character's low byte picks one of 256 bases from this fixed table. The bases are
      // then subtracted from both running keys.
      switch (stringChars[0] & 0xFF) {
        case 0:
          seedBase = 32;
          break;
        case 1:
          seedBase = 224;
          break;
        case 2:
          seedBase = 135;
          break;
        case 3:
          seedBase = 190;
          break;
        case 4:
          seedBase = 228;
          break;
        case 5:
          seedBase = 231;
          break;
        case 6:
          seedBase = 41;
          break;
        case 7:
          seedBase = 14;
          break;
        case 8:
          seedBase = 148;
          break;
        case 9:
          seedBase = 83;
          break;
        case 10:
          seedBase = 168;
          break;
        case 11:
          seedBase = 144;
          break;
        case 12:
          seedBase = 193;
          break;
        case 13:
          seedBase = 132;
          break;
        case 14:
          seedBase = 21;
          break;
        case 15:
          seedBase = 255;
          break;
        case 16:
          seedBase = 107;
          break;
        case 17:
          seedBase = 63;
          break;
        case 18:
          seedBase = 173;
          break;
        case 19:
          seedBase = 227;
          break;
        case 20:
          seedBase = 9;
          break;
        case 21:
          seedBase = 201;
          break;
        case 22:
          seedBase = 214;
          break;
        case 23:
          seedBase = 225;
          break;
        case 24:
          seedBase = 230;
          break;
        case 25:
          seedBase = 158;
          break;
        case 26:
          seedBase = 131;
          break;
        case 27:
          seedBase = 122;
          break;
        case 28:
          seedBase = 243;
          break;
        case 29:
          seedBase = 198;
          break;
        case 30:
          seedBase = 35;
          break;
        case 31:
          seedBase = 226;
          break;
        case 32:
          seedBase = 97;
          break;
        case 33:
          seedBase = 219;
          break;
        case 34:
          seedBase = 47;
          break;
        case 35:
          seedBase = 182;
          break;
        case 36:
          seedBase = 199;
          break;
        case 37:
          seedBase = 141;
          break;
        case 38:
          seedBase = 180;
          break;
        case 39:
          seedBase = 58;
          break;
        case 40:
          seedBase = 242;
          break;
        case 41:
          seedBase = 15;
          break;
        case 42:
          seedBase = 181;
          break;
        case 43:
          seedBase = 202;
          break;
        case 44:
          seedBase = 218;
          break;
        case 45:
          seedBase = 49;
          break;
        case 46:
          seedBase = 72;
          break;
        case 47:
          seedBase = 48;
          break;
        case 48:
          seedBase = 166;
          break;
        case 49:
          seedBase = 121;
          break;
        case 50:
          seedBase = 44;
          break;
        case 51:
          seedBase = 217;
          break;
        case 52:
          seedBase = 145;
          break;
        case 53:
          seedBase = 88;
          break;
        case 54:
          seedBase = 37;
          break;
        case 55:
          seedBase = 237;
          break;
        case 56:
          seedBase = 203;
          break;
        case 57:
          seedBase = 76;
          break;
        case 58:
          seedBase = 29;
          break;
        case 59:
          seedBase = 113;
          break;
        case 60:
          seedBase = 238;
          break;
        case 61:
          seedBase = 177;
          break;
        case 62:
          seedBase = 154;
          break;
        case 63:
          seedBase = 247;
          break;
        case 64:
          seedBase = 18;
          break;
        case 65:
          seedBase = 119;
          break;
        case 66:
          seedBase = 184;
          break;
        case 67:
          seedBase = 129;
          break;
        case 68:
          seedBase = 17;
          break;
        case 69:
          seedBase = 65;
          break;
        case 70:
          seedBase = 34;
          break;
        case 71:
          seedBase = 235;
          break;
        case 72:
          seedBase = 174;
          break;
        case 73:
          seedBase = 169;
          break;
        case 74:
          seedBase = 1;
          break;
        case 75:
          seedBase = 78;
          break;
        case 76:
          seedBase = 153;
          break;
        case 77:
          seedBase = 11;
          break;
        case 78:
          seedBase = 53;
          break;
        case 79:
          seedBase = 215;
          break;
        case 80:
          seedBase = 240;
          break;
        case 81:
          seedBase = 140;
          break;
        case 82:
          seedBase = 98;
          break;
        case 83:
          seedBase = 56;
          break;
        case 84:
          seedBase = 111;
          break;
        case 85:
          seedBase = 13;
          break;
        case 86:
          seedBase = 213;
          break;
        case 87:
          seedBase = 33;
          break;
        case 88:
          seedBase = 147;
          break;
        case 89:
          seedBase = 183;
          break;
        case 90:
          seedBase = 26;
          break;
        case 91:
          seedBase = 127;
          break;
        case 92:
          seedBase = 222;
          break;
        case 93:
          seedBase = 51;
          break;
        case 94:
          seedBase = 69;
          break;
        case 95:
          seedBase = 130;
          break;
        case 96:
          seedBase = 210;
          break;
        case 97:
          seedBase = 30;
          break;
        case 98:
          seedBase = 22;
          break;
        case 99:
          seedBase = 187;
          break;
        case 100:
          seedBase = 164;
          break;
        case 101:
          seedBase = 20;
          break;
        case 102:
          seedBase = 209;
          break;
        case 103:
          seedBase = 6;
          break;
        case 104:
          seedBase = 28;
          break;
        case 105:
          seedBase = 40;
          break;
        case 106:
          seedBase = 254;
          break;
        case 107:
          seedBase = 31;
          break;
        case 108:
          seedBase = 159;
          break;
        case 109:
          seedBase = 54;
          break;
        case 110:
          seedBase = 114;
          break;
        case 111:
          seedBase = 67;
          break;
        case 112:
          seedBase = 179;
          break;
        case 113:
          seedBase = 124;
          break;
        case 114:
          seedBase = 10;
          break;
        case 115:
          seedBase = 234;
          break;
        case 116:
          seedBase = 7;
          break;
        case 117:
          seedBase = 155;
          break;
        case 118:
          seedBase = 19;
          break;
        case 119:
          seedBase = 208;
          break;
        case 120:
          seedBase = 70;
          break;
        case 121:
          seedBase = 136;
          break;
        case 122:
          seedBase = 86;
          break;
        case 123:
          seedBase = 110;
          break;
        case 124:
          seedBase = 137;
          break;
        case 125:
          seedBase = 156;
          break;
        case 126:
          seedBase = 244;
          break;
        case 127:
          seedBase = 4;
          break;
        case 128:
          seedBase = 170;
          break;
        case 129:
          seedBase = 92;
          break;
        case 130:
          seedBase = 74;
          break;
        case 131:
          seedBase = 165;
          break;
        case 132:
          seedBase = 103;
          break;
        case 133:
          seedBase = 109;
          break;
        case 134:
          seedBase = 171;
          break;
        case 135:
          seedBase = 188;
          break;
        case 136:
          seedBase = 68;
          break;
        case 137:
          seedBase = 134;
          break;
        case 138:
          seedBase = 185;
          break;
        case 139:
          seedBase = 55;
          break;
        case 140:
          seedBase = 104;
          break;
        case 141:
          seedBase = 167;
          break;
        case 142:
          seedBase = 211;
          break;
        case 143:
          seedBase = 189;
          break;
        case 144:
          seedBase = 252;
          break;
        case 145:
          seedBase = 253;
          break;
        case 146:
          seedBase = 249;
          break;
        case 147:
          seedBase = 142;
          break;
        case 148:
          seedBase = 61;
          break;
        case 149:
          seedBase = 221;
          break;
        case 150:
          seedBase = 172;
          break;
        case 151:
          seedBase = 96;
          break;
        case 152:
          seedBase = 73;
          break;
        case 153:
          seedBase = 236;
          break;
        case 154:
          seedBase = 8;
          break;
        case 155:
          seedBase = 59;
          break;
        case 156:
          seedBase = 25;
          break;
        case 157:
          seedBase = 36;
          break;
        case 158:
          seedBase = 64;
          break;
        case 159:
          seedBase = 108;
          break;
        case 160:
          seedBase = 229;
          break;
        case 161:
          seedBase = 84;
          break;
        case 162:
          seedBase = 102;
          break;
        case 163:
          seedBase = 149;
          break;
        case 164:
          seedBase = 133;
          break;
        case 165:
          seedBase = 80;
          break;
        case 166:
          seedBase = 27;
          break;
        case 167:
          seedBase = 120;
          break;
        case 168:
          seedBase = 0;
          break;
        case 169:
          seedBase = 175;
          break;
        case 170:
          seedBase = 195;
          break;
        case 171:
          seedBase = 116;
          break;
        case 172:
          seedBase = 24;
          break;
        case 173:
          seedBase = 138;
          break;
        case 174:
          seedBase = 93;
          break;
        case 175:
          seedBase = 112;
          break;
        case 176:
          seedBase = 52;
          break;
        case 177:
          seedBase = 95;
          break;
        case 178:
          seedBase = 246;
          break;
        case 179:
          seedBase = 50;
          break;
        case 180:
          seedBase = 106;
          break;
        case 181:
          seedBase = 157;
          break;
        case 182:
          seedBase = 94;
          break;
        case 183:
          seedBase = 2;
          break;
        case 184:
          seedBase = 250;
          break;
        case 185:
          seedBase = 125;
          break;
        case 186:
          seedBase = 139;
          break;
        case 187:
          seedBase = 71;
          break;
        case 188:
          seedBase = 163;
          break;
        case 189:
          seedBase = 89;
          break;
        case 190:
          seedBase = 87;
          break;
        case 191:
          seedBase = 62;
          break;
        case 192:
          seedBase = 115;
          break;
        case 193:
          seedBase = 82;
          break;
        case 194:
          seedBase = 197;
          break;
        case 195:
          seedBase = 79;
          break;
        case 196:
          seedBase = 43;
          break;
        case 197:
          seedBase = 205;
          break;
        case 198:
          seedBase = 85;
          break;
        case 199:
          seedBase = 160;
          break;
        case 200:
          seedBase = 16;
          break;
        case 201:
          seedBase = 232;
          break;
        case 202:
          seedBase = 45;
          break;
        case 203:
          seedBase = 123;
          break;
        case 204:
          seedBase = 57;
          break;
        case 205:
          seedBase = 220;
          break;
        case 206:
          seedBase = 212;
          break;
        case 207:
          seedBase = 245;
          break;
        case 208:
          seedBase = 23;
          break;
        case 209:
          seedBase = 100;
          break;
        case 210:
          seedBase = 152;
          break;
        case 211:
          seedBase = 151;
          break;
        case 212:
          seedBase = 81;
          break;
        case 213:
          seedBase = 105;
          break;
        case 214:
          seedBase = 66;
          break;
        case 215:
          seedBase = 143;
          break;
        case 216:
          seedBase = 46;
          break;
        case 217:
          seedBase = 216;
          break;
        case 218:
          seedBase = 223;
          break;
        case 219:
          seedBase = 3;
          break;
        case 220:
          seedBase = 191;
          break;
        case 221:
          seedBase = 162;
          break;
        case 222:
          seedBase = 200;
          break;
        case 223:
          seedBase = 241;
          break;
        case 224:
          seedBase = 161;
          break;
        case 225:
          seedBase = 118;
          break;
        case 226:
          seedBase = 178;
          break;
        case 227:
          seedBase = 60;
          break;
        case 228:
          seedBase = 239;
          break;
        case 229:
          seedBase = 207;
          break;
        case 230:
          seedBase = 90;
          break;
        case 231:
          seedBase = 251;
          break;
        case 232:
          seedBase = 146;
          break;
        case 233:
          seedBase = 12;
          break;
        case 234:
          seedBase = 99;
          break;
        case 235:
          seedBase = 91;
          break;
        case 236:
          seedBase = 150;
          break;
        case 237:
          seedBase = 206;
          break;
        case 238:
          seedBase = 192;
          break;
        case 239:
          seedBase = 128;
          break;
        case 240:
          seedBase = 117;
          break;
        case 241:
          seedBase = 75;
          break;
        case 242:
          seedBase = 204;
          break;
        case 243:
          seedBase = 176;
          break;
        case 244:
          seedBase = 126;
          break;
        case 245:
          seedBase = 196;
          break;
        case 246:
          seedBase = 5;
          break;
        case 247:
          seedBase = 248;
          break;
        case 248:
          seedBase = 101;
          break;
        case 249:
          seedBase = 38;
          break;
        case 250:
          seedBase = 42;
          break;
        case 251:
          seedBase = 194;
          break;
        case 252:
          seedBase = 39;
          break;
        case 253:
          seedBase = 186;
          break;
        case 254:
          seedBase = 233;
          break;
        default:
          seedBase = 77;
          break;
      }
      int leftDiff;
      // seed ^ baseCode supplies two starting keys. Its low byte goes into one and its second byte
      // into the other, and both are reduced by seedBase modulo 256.
      int rightDiff = (leftDiff = seed ^ baseCode) & 0xFF;
      int leftSeedBase = rightDiff - seedBase;
      // Wraps the difference into 0 to 255. For example, a low byte of 10 with seedBase 32 gives
      // -22, which becomes 234.
      if (leftSeedBase < 0) {
        leftSeedBase += 256;
      }
      // The second byte is isolated by masking to 16 bits and shifting right by 8. It then gets
      // the same modulo-256 reduction as the first key.
      rightDiff = ((leftDiff & 0xFFFF) >>> 8) - seedBase;
      if (rightDiff < 0) {
        rightDiff += 256;
      }
      // Even positions use one running key and odd positions the other, so the two interleaved
      // streams are decoded independently.
      for (int j = 0; j < stringChars.length; j++) {
        switch (j % 2) {
          case 0:
            stringChars[j] = (char)(stringChars[j] ^ leftSeedBase);
            // The next key is the decoded character XOR-ed with the old key rotated right by 3
            // within 8 bits. For example, key 0x01 rotates to 0x20. Because each key depends on
            // earlier decoded characters, an entry must be decoded from its first character
            // onward.
            leftSeedBase = (stringChars[j] ^ (leftSeedBase >>> 3 | leftSeedBase << 5)) & 0xFF;
            break;
          default:
            stringChars[j] = (char)(stringChars[j] ^ rightDiff);
            rightDiff = (stringChars[j] ^ (rightDiff >>> 3 | rightDiff << 5)) & 0xFF;
            break;
        }
      }
      // Interned so that repeated requests share one String instance. The cache is written only
      // after the whole entry is decoded.
      decodedStrings[decodeIndex] = new String(stringChars).intern();
    }

    return decodedStrings[decodeIndex];
  }

  @Override
  public void execute(ConsentContext ctx, long key) {
    // Any throwable from the steps below, including unwrapped targets of reflective calls, reaches
    // the outer catch and is rethrown unchecked through sneakyThrow. This lets execute keep its
    // signature without a throws clause.
    try {
      // Every call below is resolved by id and invoked reflectively; the keys are derived from the caller's key.
      long accountKey = key ^ 0x12103e95e83bL;
      // Splits the 64-bit key into its top 32 bits, bits 16 to 31 and bits 0 to 15. For example,
      // 0x0000123456789ABC gives 0x1234, 0x5678 and 0x9ABC, which are passed as int, char and
      // short.
      int accountKeyHigh = (int) (accountKey >>> 32);
      int accountKeyMid = (int) (accountKey << 32 >>> 48);
      int accountKeyLow = (int) (accountKey << 48 >>> 48);
      long mainDialogKey = key ^ 0x5da9a8b7d602L;
      long enabledKey = key ^ 0x597e39cc5a10L;
      long finishKey = key ^ 0x120b2bdd4d99L;
      long fallbackKey = key ^ 0x39b5e26b015dL;
      long settingsDialogKey = key ^ 0x57e12e4fe249L;
      long settingsSetupKey = key ^ 0x1568ee0cced4L;
      long confirmKey = key ^ 0xb972b29b7aaL;
      int confirmKeyHigh = (int) (confirmKey >>> 32);
      int confirmKeyMid = (int) (confirmKey << 32 >>> 48);
      int confirmKeyLow = (int) (confirmKey << 48 >>> 48);
      long presenterKey = key ^ 0x5cf598e166aaL;
      long targetKey = key ^ 0x54ead4682372L;
      int targetKeyHigh = (int) (targetKey >>> 32);
      int targetKeyMid = (int) (targetKey << 32 >>> 48);
      int targetKeyLow = (int) (targetKey << 48 >>> 48);
      long targetCheckKey = key ^ 0x6d9c898a8d4dL;
      long notificationKey = key ^ 0x4cd86c3d59eL;
      int notificationKeyHigh = (int) (notificationKey >>> 32);
      int notificationKeyMid = (int) (notificationKey << 32 >>> 48);
      int notificationKeyLow = (int) (notificationKey << 48 >>> 48);

      Object[] accountArgs = ReflectionBridge.args(accountKeyHigh, (char) accountKeyMid, (short) accountKeyLow);
      // The id picks the method, and key is passed along with it, so the same id under a different
      // key can resolve differently. The null receiver marks a static method.
      Method accountMethod = ReflectionBridge.resolve(6625081784693231260L, key);
      AccountUser account;
      try {
        account = (AccountUser) accountMethod.invoke(null, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Whether this array is null drives most of the branching below. It is fetched once, so
      // every later test sees the same value.
      AccountUser[] flags = ConsentLookup.accounts();
      Object[] mainDialogArgs = ReflectionBridge.args(ctx, mainDialogKey);
      Method mainDialogMethod = ReflectionBridge.resolve(6437897178706959787L, key);
      MainDialog mainDialog;
      try {
        mainDialog = (MainDialog) mainDialogMethod.invoke(null, mainDialogArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] enabledArgs = ReflectionBridge.args(enabledKey);
      Method enabledMethod = ReflectionBridge.resolve(6561078490868550164L, key);
      boolean enabled;
      try {
        // Invoked on the account returned above, so that lookup must succeed first. The result is
        // unboxed, so a null return would throw NullPointerException.
        enabled = (Boolean) enabledMethod.invoke(account, enabledArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // When flags is null and enabled is true, the main dialog's finish step runs and execute
      // returns at once. The repeated test inside is always true because flags has not changed.
      if (flags == null) {
        if (enabled) {
          Object[] finishArgs = ReflectionBridge.args(finishKey);
          Method finishMethod = ReflectionBridge.resolve(6438034270690141325L, key);
          try {
            finishMethod.invoke(mainDialog, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (flags == null) {
            return;
          }
        }
        Object[] fallbackArgs = ReflectionBridge.args(fallbackKey);
        Method fallbackMethod = ReflectionBridge.resolve(6429402980069806820L, key);
        try {
          // Reached only when flags is null and the account reported false. A static call then
          // decides whether the settings branch runs.
          enabled = (Boolean) fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      Object target = null;
      boolean loadTarget = true;
      if (enabled) {
        Object[] settingsArgs = ReflectionBridge.args(ctx, settingsDialogKey);
        Method settingsMethod = ReflectionBridge.resolve(6438040105676675741L, key);
        SettingsDialog settingsDialog;
        try {
          // The settings dialog is created with the context and its own derived key, and setup is
          // invoked on it before the confirmation check.
          settingsDialog = (SettingsDialog) settingsMethod.invoke(null, settingsArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] setupArgs = ReflectionBridge.args(settingsSetupKey);
        Method setupMethod = ReflectionBridge.resolve(6438129388379676512L, key);
        try {
          setupMethod.invoke(settingsDialog, setupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] confirmArgs = ReflectionBridge.args(ctx, confirmKeyHigh, (char) confirmKeyMid, (short) confirmKeyLow);
        Method confirmMethod = ReflectionBridge.resolve(6438242082836474948L, key);
        int dialogResult;
        try {
          // The boolean result is turned into 1 or 0. Its only uses are the zero test on the
          // flags-null path and the comparison with 3 on the other path.
          dialogResult = ((Boolean) confirmMethod.invoke(null, confirmArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        Object[] presenterArgs;
        // On the flags-null path, a confirmation that returned true ends execute here. Otherwise a
        // positive key also checks the settings dialog's exit code before building presenter
        // arguments.
        if (flags == null) {
          if (dialogResult != 0) {
            return;
          }
          // With a key that is zero or negative, the argument array stays null. Method.invoke
          // treats a null array as no arguments, so this only works if the resolved method takes
          // none.
          presenterArgs = flags;
          if (key > 0L) {
            // Exit code 3 ends the flow without a presenter
            if (settingsDialog.getExitCode() == 3) {
              return;
            }
            presenterArgs = ReflectionBridge.args(presenterKey);
          }
        } else {
          if (dialogResult == 3) {
            return;
          }
          presenterArgs = ReflectionBridge.args(presenterKey);
        }
        Method presenterMethod = ReflectionBridge.resolve(6438297482827432234L, key);
        Presenter presenter;
        try {
          // The presenter comes from a method on the settings dialog and may be null, and the next
          // block runs only when it is not null.
          presenter = (Presenter) presenterMethod.invoke(settingsDialog, presenterArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }

        // target starts as flags, so on the flags-null path it stays null unless the load further
        // down runs.
        target = flags;
        // Only a key of zero or more with null flags enters this block. The main dialog's finish
        // step runs there whether or not a presenter exists.
        if (key >= 0L && flags == null) {
          if (presenter != null) {
            // Reuses the target key parts and the same resolve id as the later target load, here
            // invoked on the context to get the value that the following stages pass along.
            Object[] sourceArgs = ReflectionBridge.args(targetKeyHigh, (char) targetKeyMid, (short) targetKeyLow);
            Method sourceMethod = ReflectionBridge.resolve(6385262445348889909L, key);
            Object source;
            try {
              source = sourceMethod.invoke(ctx, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] wrapArgs = ReflectionBridge.args(source);
            Method wrapMethod = ReflectionBridge.resolve(6400531227612357187L, key);
            Object wrapped;
            try {
              wrapped = wrapMethod.invoke(null, wrapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // This function turns each remote target into a processor by invoking a method on the
            // main dialog captured from the enclosing scope. Its fixed key does not depend on
            // execute's key.
            Object[] mapArgs = ReflectionBridge.args((Function<RemoteTarget, ConsentProcessor>) remote -> {
              try {
                long lambdaKey = 101829375303693L;
                Object[] processorArgs = ReflectionBridge.args(remote, lambdaKey ^ 0x49bed6bfa39L);
                Method processorMethod = ReflectionBridge.resolve(2580727666084675798L, lambdaKey);
                try {
                  return (ConsentProcessor) processorMethod.invoke(mainDialog, processorArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                // Lambdas cannot throw checked exceptions, so failures escape as unchecked throws
                // through sneakyThrow.
                throw sneakyThrow(thrown);
              }
            });
            Method mapMethod = ReflectionBridge.resolve(6400651193920154601L, key);
            Object mapped;
            try {
              // The wrapped value is mapped with the function above, and the mapped result is then
              // given the consumer below.
              mapped = mapMethod.invoke(wrapped, mapArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            // Each processor receives the captured presenter through a reflectively invoked
            // method. Lambda capture requires presenter to be effectively final, which is why it
            // is assigned only once.
            Object[] consumeArgs = ReflectionBridge.args((Consumer<ConsentProcessor>) processor -> {
              try {
                long lambdaKey = 117560701770807L;
                Object[] applyArgs = ReflectionBridge.args(presenter, lambdaKey ^ 0xf102d01bbL);
                Method applyMethod = ReflectionBridge.resolve(6911565100451578491L, lambdaKey);
                try {
                  applyMethod.invoke(processor, applyArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
            Method consumeMethod = ReflectionBridge.resolve(6400702226214835758L, key);
            try {
              consumeMethod.invoke(mapped, consumeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object[] finishArgs = ReflectionBridge.args(finishKey);
          Method finishMethod = ReflectionBridge.resolve(6438034270690141325L, key);
          try {
            finishMethod.invoke(mainDialog, finishArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // A key of zero or less skips the target load below. A positive key returns here while
        // target is still null, and on this path target holds flags.
        if (key <= 0L) {
          loadTarget = false;
        } else if (target == null) {
          return;
        }
      }
      // Reached when the settings branch was skipped, or when a positive key found flags non-null.
      // The target is then loaded from the context with the same split key parts as before.
      if (loadTarget) {
        Object[] targetArgs = ReflectionBridge.args(targetKeyHigh, (char) targetKeyMid, (short) targetKeyLow);
        Method targetMethod = ReflectionBridge.resolve(6385262445348889909L, key);
        try {
          target = targetMethod.invoke(ctx, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The cast checks at runtime that target, possibly null when the load was skipped, is a
      // RemoteTarget.
      RemoteTarget remoteTarget = (RemoteTarget) target;
      // The same confirmation call as in the settings branch runs again here. Its unboxed result
      // is where notification handling starts.
      Object[] confirmArgs = ReflectionBridge.args(ctx, confirmKeyHigh, (char) confirmKeyMid, (short) confirmKeyLow);
      Method confirmMethod = ReflectionBridge.resolve(6438242082836474948L, key);
      boolean confirmed;
      try {
        confirmed = (Boolean) confirmMethod.invoke(null, confirmArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean notify = confirmed;
      // With null flags, a true confirmation suppresses the notification. A false one asks a
      // static check on the remote target instead, so notify follows that check.
      if (flags == null) {
        if (confirmed) {
          notify = false;
        } else {
          Object[] checkArgs = ReflectionBridge.args(remoteTarget, targetCheckKey);
          Method checkMethod = ReflectionBridge.resolve(6429462276852046333L, key);
          Boolean checked;
          try {
            // Cast to Boolean and then auto-unboxed when assigned to notify, so a null result
            // throws NullPointerException.
            checked = (Boolean) checkMethod.invoke(null, checkArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          notify = checked;
        }
      }
      if (notify) {
        Object[] messageArgs = ReflectionBridge.args(remoteTarget);
        Method messageMethod = ReflectionBridge.resolve(6392371223424067124L, key);
        String message;
        try {
          // The message text comes from a method on the context that takes the remote target.
          message = (String) messageMethod.invoke(ctx, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The notification dialog receives the split notification key around the message, in int,
        // string, char, short order, and is shown at once.
        new NotificationDialog(notificationKeyHigh, message, (char) notificationKeyMid, (short) notificationKeyLow).show();
      }

      Object[] finishArgs = ReflectionBridge.args(finishKey);
      // The same finish id as on the earlier paths. Every path that reaches the end of execute
      // closes through the main dialog.
      Method finishMethod = ReflectionBridge.resolve(6438034270690141325L, key);
      try {
        finishMethod.invoke(mainDialog, finishArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the caller's key from three parts and then runs a four-stage lookup on the context.
   * It returns the Boolean produced by the last stage, with false passed in as its argument.
   */
  private static boolean confirmAction(ConsentContext ctx, int part1, char part2, short part3) {
    try {
      // Inverse of the split in execute. The int supplies bits 32 to 63, the char bits 16 to 31,
      // and the short bits 0 to 15. Shifting left by 48 and then unsigned right drops sign
      // extension, so a short of 0x9ABC (negative) still adds only 0x9ABC.
      long confirmationCode = (long) part1 << 32 | (long) part2 << 48 >>> 32 | (long) part3 << 48 >>> 48;
      long targetKey = confirmationCode ^ 0x5f7dff4194d8L;
      Object[] targetArgs = ReflectionBridge.args((int) (targetKey >>> 32), (char) (int) (targetKey << 32 >>> 48),
        (short) (int) (targetKey << 48 >>> 48));
      Method targetMethod = ReflectionBridge.resolve(-1209487211074940257L, confirmationCode);
      Object target;
      try {
        // Invoked on the context, so it reads the target from ctx using the derived key parts
        // split the same way as in execute.
        target = targetMethod.invoke(ctx, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionBridge.args(target);
      Method wrapMethod = ReflectionBridge.resolve(-1190838530972543511L, confirmationCode);
      Object wrapped;
      try {
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // First mapping stage: each remote target is passed, with a derived key, to a method on the
      // captured context that returns an AgreementService.
      Object[] serviceArgs = ReflectionBridge.args((Function<RemoteTarget, AgreementService>) remote -> {
        try {
          long lambdaKey = 74818128164060L;
          Object[] lookupArgs = ReflectionBridge.args(remote, lambdaKey ^ 0xf92110c02d5L);
          Method lookupMethod = ReflectionBridge.resolve(-5276494065606445752L, lambdaKey);
          try {
            return (AgreementService) lookupMethod.invoke(ctx, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      // The same resolve id serves all three mapping stages. Each stage is applied to the previous
      // stage's result with its own Function.
      Method serviceMethod = ReflectionBridge.resolve(-1190738320605062077L, confirmationCode);
      Object services;
      try {
        services = serviceMethod.invoke(wrapped, serviceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Second stage: each service yields an AgreementInfo through a method invoked on that
      // service with a key derived from a fixed constant.
      Object[] infoArgs = ReflectionBridge.args((Function<AgreementService, AgreementInfo>) service -> {
        try {
          long lambdaKey = 113788454437893L;
          Object[] lookupArgs = ReflectionBridge.args(lambdaKey ^ 0x7c2ea1c175d8L);
          Method lookupMethod = ReflectionBridge.resolve(396151049615480244L, lambdaKey);
          try {
            return (AgreementInfo) lookupMethod.invoke(service, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method infoMethod = ReflectionBridge.resolve(-1190738320605062077L, confirmationCode);
      Object infos;
      try {
        infos = infoMethod.invoke(services, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Third stage: the info is reduced to a Boolean. ConsentLookup.accounts() is read again on
      // every call, so its current result decides whether the value is inverted.
      Object[] checkArgs = ReflectionBridge.args((Function<AgreementInfo, Boolean>) info -> {
        try {
          long lambdaKey = 70330873846665L;
          long checkKey = lambdaKey ^ 0x2add5cb37317L;
          AccountUser[] flags = ConsentLookup.accounts();
          boolean result;
          Object[] resultArgs = ReflectionBridge.args(checkKey);
          Method resultMethod = ReflectionBridge.resolve(-7281743634662601757L, lambdaKey);
          try {
            result = (Boolean) resultMethod.invoke(info, resultArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // With null flags the reported result is negated, so true from the info becomes false
          // here.
          if (flags == null) {
            result = !result;
          }
          return result;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method checkMethod = ReflectionBridge.resolve(-1190738320605062077L, confirmationCode);
      Object checks;
      try {
        checks = checkMethod.invoke(infos, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Boolean false is the argument passed to the final stage, and its result is returned as the
      // answer.
      Object[] defaultArgs = ReflectionBridge.args(Boolean.valueOf(false));
      Method defaultMethod = ReflectionBridge.resolve(-1280651359854432883L, confirmationCode);
      Object result;
      try {
        result = defaultMethod.invoke(checks, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The cast and unboxing at return throw NullPointerException if the final stage yields null.
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the settings dialog with a derived key, packs it, and widens it to at least 670 while
   * keeping the packed height. A packed width of 600 becomes 670, and 900 stays 900. The dialog is
   * then made modal and resizable.
   */
  private static SettingsDialog createDialog(ConsentContext ctx, long key) {
    SettingsDialog dialog = new SettingsDialog(ctx, key ^ 0x3281438a464fL);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    dialog.setModal(true);
    dialog.setResizable(!false);
    return dialog;
  }

  @NotNull
  private static MainDialog createMainWindow(ConsentContext context, long seed) {
    try {
      long dialogId = seed ^ 0x1456117bf9cbL;
      long titleSeed = seed ^ 0x65024ad0b182L;
      MainDialog mainDialog = new MainDialog(dialogId, context);
      mainDialog.setModal(true);
      AccountUser[] flags = ConsentLookup.accounts();
      Object[] titleArgs = ReflectionBridge.args(titleSeed,
        decodeString(837799440 + 30439, -837799440 + -(char) -30112, (int) seed), new Object[0]);
      Method titleMethod = ReflectionBridge.resolve(-8223000258881918068L, seed);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      mainDialog.setTitle(title);
      mainDialog.pack();
      Dimension preferredSize = mainDialog.getPreferredSize();
      // JBUI.scale applies the IDE's UI scale. A packed preferred width of 700 at scale 1 is
      // raised to 800, and at scale 2 the floor becomes 1600.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      // A seed of zero or less returns the packed dialog without applying the enlarged size.
      if (seed <= 0L) {
        return mainDialog;
      }
      int width = preferredSize.width;
      // With null flags, the enlarged preferred size is applied, the window minimum becomes 800 by
      // 540 through the scaled JBDimension, and the dialog is returned.
      if (flags == null) {
        mainDialog.setSize(width, preferredSize.height);
        mainDialog.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (mainDialog != null) {
          return mainDialog;
        }
        width = 0;
      }
      // Otherwise the computed width is passed to a static call before the dialog is returned.
      Object[] reportArgs = ReflectionBridge.args(width);
      Method reportMethod = ReflectionBridge.resolve(-8116135993432572279L, seed);
      try {
        reportMethod.invoke(null, reportArgs);
        return mainDialog;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String readText(int part1, ConsentContext context, char part2, short part3) {
    try {
      // Same recombination as in confirmAction. Part3 is positive only when the low 16 bits lie
      // between 1 and 0x7FFF.
      long compositeKey = (long) part1 << 32 | (long) part2 << 48 >>> 32 | (long) part3 << 48 >>> 48;
      long textKey = compositeKey ^ 0x537cb96e2598L;
      Object[] textArgs = ReflectionBridge.args(context, textKey);
      Method textMethod = ReflectionBridge.resolve(1847305900771852978L, compositeKey);
      String text;
      try {
        text = (String) textMethod.invoke(null, textArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The short test means a null result is reported only for keys whose low half has its top
      // bit clear.
      if (part3 > 0 && text == null) {
        Object[] reportArgs = ReflectionBridge.args(1);
        Method reportMethod = ReflectionBridge.resolve(1737228187441424847L, compositeKey);
        try {
          reportMethod.invoke(null, reportArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return text;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Shows a two-button dialog over parent and returns true only if the button that was pressed
   * carries the yes text. Closing the dialog or choosing the other button gives false.
   */
  private static boolean askConfirmation(Component parent, long hash) {
    try {
      long seed = hash ^ 0x29fa901e8380L;
      String applicationTitle = ApplicationNamesInfo.getInstance().getFullProductName();
      // Message, title and both button labels each come from the same resolved method, given the
      // derived seed, a different decoded entry, and an empty argument array.
      Object[] messageArgs = ReflectionBridge.args(seed,
        decodeString(-348252990 - -25138, -348252990 - -21525, (int) hash), new Object[0]);
      Method messageMethod = ReflectionBridge.resolve(-4620618261113087602L, hash);
      String messageText;
      try {
        messageText = (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] titleArgs = ReflectionBridge.args(seed,
        decodeString(-348252990 - -25141, 348252990 - 6489, (int) hash), new Object[] {});
      Method titleMethod = ReflectionBridge.resolve(-4620618261113087602L, hash);
      String titleText;
      try {
        titleText = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] yesArgs = ReflectionBridge.args(seed,
        decodeString(-348252990 - -25140, 348252990 - 16052, (int) hash), new Object[0]);
      Method yesMethod = ReflectionBridge.resolve(-4620618261113087602L, hash);
      String yesButtonText;
      try {
        yesButtonText = (String) yesMethod.invoke(null, yesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] noArgs = ReflectionBridge.args(seed,
        decodeString(-348252990 - -25135, -348252990 - -530, (int) hash), new Object[0]);
      Method noMethod = ReflectionBridge.resolve(-4620618261113087602L, hash);
      String noButtonText;
      try {
        noButtonText = (String) noMethod.invoke(null, noArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Buttons are listed with the no label first. show returns the chosen label, so the result
      // depends on comparing labels, not on an exit code.
      return yesButtonText.equals(
        new MessageDialogBuilder.Message(titleText, messageText).buttons(new String[] {noButtonText, yesButtonText})
          .show(null, parent)
      );
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the ConsentEntry produced by a static method given the context and a derived key.
   */
  static ConsentEntry createController(ConsentContext context, long seed) {
    try {
      Object[] controllerArgs = ReflectionBridge.args(context, seed ^ 0x438bd80e8a19L);
      Method controllerMethod = ReflectionBridge.resolve(-1189685698092316799L, seed);
      try {
        return (ConsentEntry) controllerMethod.invoke(null, controllerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Invokes a static method with the context and a derived key, and returns nothing from it.
   */
  static void closeSession(ConsentContext context, long seed) {
    try {
      Object[] closeArgs = ReflectionBridge.args(context, seed ^ 0x3f4962345515L);
      Method closeMethod = ReflectionBridge.resolve(-4741778274513394788L, seed);
      try {
        closeMethod.invoke(null, closeArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Like closeSession but with the derived key placed before the context, so the resolved method
   * must accept arguments in that order.
   */
  static void notifyListeners(ConsentContext context, long seed) {
    try {
      Object[] notifyArgs = ReflectionBridge.args(seed ^ 0x3688fc0370d4L, context);
      Method notifyMethod = ReflectionBridge.resolve(5396457673527095918L, seed);
      try {
        notifyMethod.invoke(null, notifyArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Always ends by throwing IllegalStateException with a message formatted from decoded entries.
   * It reads entries with a fixed seed, so the result does not depend on any caller key.
   */
  private static void throwError(int ex) {
    long errSeed = 71472829764119L;
    AccountUser[] flags = ConsentLookup.accounts();

    String errorFormat = decodeString(-279048030 - -(char) -13887, 279048030 - 31358, (int) errSeed);
    Object[] params = new Object[2];
    params[0] = decodeString(-279048030 - -(char) -13890, -279048030 - -(char) -7252, (int) errSeed);
    // The second format argument is chosen only when flags is null: one entry for ex equal to 1,
    // another for any other value. With non-null flags it stays null.
    if (flags == null) {
      switch (ex) {
        case 1:
          params[1] = decodeString(-279048030 - -(char) -13876, 279048030 - (char) -4822, (int) errSeed);
          break;
        default:
          params[1] = decodeString(-279048030 - -(char) -13889, 279048030 - (char) -27192, (int) errSeed);
          break;
      }
    }

    throw new IllegalStateException(String.format(errorFormat, params));
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // Because of erasure the cast is unchecked and the throwable passes through unchanged. The
    // declared RuntimeException return lets callers write throw sneakyThrow(t), but the method
    // never returns normally.
    throw (E) thrown;
  }
}
