/*
 * Builds RemoteCancelToken values from an AbstractResponse and recovers strings and fields through
 * reflective calls located by ReflectionBridge. The static initializer unpacks two length-prefixed
 * blobs into a 13-slot table. decode later turns one slot into a cached string, using keys derived
 * from its int arguments. fromResponse calls a reflected static method on the response to get a
 * token string. It returns a LicenseInfo when a token comes back and a plain RemoteCancelToken
 * otherwise. Methods that invoke a reflected Method unwrap InvocationTargetException, and except
 * for checkLicense's inner handler, which logs and returns false, all failures leave through
 * rethrow undeclared.
 */
package com.intellij.ide.license;

import com.intellij.ide.licensing.RemoteCancelToken;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.AbstractResponse;
import com.jetbrains.ls.responses.ObtainLicenseResponse;
import com.jetbrains.ls.responses.ObtainTrialResponse;
import com.jetbrains.ls.responses.TrialRejectedReason;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A RemoteCancelToken that also carries the token string obtained in fromResponse; every accessor
 * reads through reflection rather than the superclass API.
 */
public final class LicenseInfo extends RemoteCancelToken {
  /**
   * Set once in the constructor; fromResponse only builds a LicenseInfo when this value is
   * non-null.
   */
  private final @NotNull String token;
  /**
   * Strings produced by the static initializer, still carrying decode's second layer; decode reads
   * them by slot index.
   */
  private static final String[] encrypted;
  /**
   * Cache parallel to encrypted: slot i stays null until decode first resolves slot i, then holds
   * the interned result.
   */
  private static final String[] decodedStrings;

  static {
    String[] strings = new String[13];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // Length of the first chunk of the first blob (30); later chunk lengths are read from the blob
    // itself.
    int chunkLength = '\u001e';
    // Starts at -1 because each pass increments before reading, which also steps over the length
    // char after a chunk.
    int position = -1;
    // Per-blob key; each char is XORed with key ^ mask, so for key 117 index 0 uses 117 ^ 53 = 64
    // and index 1 uses 117 ^ 15 = 122.
    int key = 117;
    boolean secondBlob = false;
    while (true) {
      position++;
      // Takes exactly chunkLength chars starting at position; a length that runs past the blob end
      // throws StringIndexOutOfBoundsException.
      char[] chars = blob.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      // every chunk is unmasked at least once, even when it is empty
      do {
        int mask;
        // Seven masks repeat by char index, so char 7 uses the same mask as char 0.
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 38;
            break;
          case 3:
            mask = 73;
            break;
          case 4:
            mask = 106;
            break;
          case 5:
            mask = 11;
            break;
          default:
            mask = 34;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Slots fill in blob order; the two blobs together must yield at most 13 chunks or this
      // store overflows the array.
      strings[count++] = new String(chars).intern();
      // Moves position onto the char that follows the chunk, which holds the next chunk's length.
      position += chunkLength;
      if (position < blobLength) {
        // The length char is read as its numeric value, and the loop's increment then skips past
        // it to the chunk's first char.
        chunkLength = blob.charAt(position);
        continue;
      }
      if (secondBlob) {
        break;
      }
      // Once the first blob is exhausted, the loop restarts on the second blob with its own first
      // length (17) and key (61).
      blob = "";
      blobLength = "".length();
      chunkLength = '\u0011';
      position = -1;
      key = 61;
      secondBlob = true;
    }
    encrypted = strings;
    // Sized to match encrypted so that any slot index valid for one is valid for the other.
    decodedStrings = new String[13];
  }

  public LicenseInfo(@NlsContexts.DetailedDescription @NotNull String text,
                     long expireDate,
                     @NlsContexts.DetailedDescription @Nullable String description,
                     @NotNull String token) {
    // Splits the long, after XOR with a fixed constant, into three parts: bits 32–63 as an int,
    // bits 16–31 as a char, bits 0–15 as a short. For x = 0x0000000100020003 this yields 1, 2 and
    // 3.
    super((int) ((expireDate ^ 0x66e440fca449L) >>> 32),
          (char) (int) ((expireDate ^ 0x66e440fca449L) << 32 >>> 48),
          text,
          description,
          (short) (int) ((expireDate ^ 0x66e440fca449L) << 48 >>> 48));
    this.token = token;
  }

  /**
   * Reads a String field of this instance through a field handle that ReflectionBridge selects
   * from a fixed id and reqId; any failure, including a ClassCastException, is rethrown unchanged.
   */
  public @NotNull String lazyText(long reqId) {
    try {
      return (String) ReflectionBridge.field(2577788977678568997L, reqId).get(this);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  @NlsContexts.DetailedDescription
  public @Nullable String describe(long reqId) {
    try {
      // Derives the reflected method's three arguments from reqId with the same int/char/short
      // split that the constructor applies to its long.
      long key = reqId ^ 0x638397900c1bL;
      Object[] args = ReflectionBridge.packedArgs((int) (key >>> 32), (char) (int) (key << 32 >>> 48),
                                                  (short) (int) (key << 48 >>> 48));
      Method method = ReflectionBridge.method(-6345045059091181965L, reqId);
      try {
        return (String) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that callers see the invoked method's own exception.
        throw e.getTargetException();
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns a LicenseInfo when the reflected lookup yields a token and a bare RemoteCancelToken
   * when it yields null; reqId feeds both the method lookup and the three keys below.
   */
  public static @NotNull RemoteCancelToken fromResponse(@NlsContexts.DetailedDescription @NotNull String text,
                                                        @NotNull AbstractResponse response,
                                                        long reqId) {
    try {
      long argsKey = reqId ^ 0x798f7e284d80L;
      long infoKey = reqId ^ 0xe4d0093b97bL;
      long tokenKey = reqId ^ 0x68a9406f1d32L;
      // Pre-splits tokenKey for the no-token branch, matching the layout the LicenseInfo
      // constructor computes internally from its long.
      int high = (int) (tokenKey >>> 32);
      int middle = (int) (tokenKey << 32 >>> 48);
      int low = (int) (tokenKey << 48 >>> 48);
      int flag = RuntimeFlags.guardFlag();
      String description = response.getMessage();
      // Only when the guard flag is nonzero does a blank or whitespace-only message become a null
      // description. With the flag at zero, the raw message, even if blank, is passed on.
      if (flag != 0) {
        description = StringUtil.isEmptyOrSpaces(description) ? null : response.getMessage();
      }
      Object[] args = ReflectionBridge.responseArgs(argsKey, response);
      Method method = ReflectionBridge.method(970473072854540101L, reqId);
      String token;
      try {
        // Static call (null receiver); a null return selects the plain RemoteCancelToken branch
        // below.
        token = (String) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (token != null) {
        // infoKey is passed as the constructor's long, so the superclass fields come from reqId,
        // not from any date in the response.
        return new LicenseInfo(text, infoKey, description, token);
      }
      return new RemoteCancelToken(high, (char) middle, text, description, (short) low);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns a name or decoded string describing why a response was not accepted, or null. The
   * branches taken depend on reqId's sign, the bypass flag and the response's runtime type.
   */
  private static @Nullable String rejectionReason(long reqId, @NotNull AbstractResponse response) {
    try {
      long key = reqId ^ 0x65b5f86ff01eL;
      int flag = RuntimeFlags.bypassFlag();
      // result is reused as a 0/1 boolean, first for "is a trial response" and later for "is a
      // license response" or the reflected check's outcome.
      int result = response instanceof ObtainTrialResponse ? 1 : 0;
      // The trial path runs only when reqId is positive and the flag is zero; it answers from the
      // response alone and returns before any license check.
      if (reqId > 0L && flag == 0) {
        if (result != 0) {
          ObtainTrialResponse trialResponse = (ObtainTrialResponse) response;
          Method method = ReflectionBridge.method(4681058048872057957L, reqId);
          TrialRejectedReason reason;
          try {
            reason = (TrialRejectedReason) method.invoke(trialResponse, ReflectionBridge.noArgs());
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // A trial response without a rejection reason yields null; otherwise the enum constant's
          // name is returned.
          if (flag == 0 && reason == null) {
            return null;
          }
          return reason.name();
        }
        // For non-trial responses the flag is recomputed, so the block below runs the reflected
        // license check only on an ObtainLicenseResponse.
        result = response instanceof ObtainLicenseResponse ? 1 : 0;
      }
      if (flag == 0) {
        if (result == 0) {
          return null;
        }
        Object[] args = ReflectionBridge.licenseArgs(key, (ObtainLicenseResponse) response);
        Method method = ReflectionBridge.method(4680931764048107224L, reqId);
        try {
          // Unboxes the reflected Boolean into result; a null return would throw
          // NullPointerException here and leave through rethrow.
          result = ((Boolean) method.invoke(null, args)).booleanValue() ? 1 : 0;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (reqId >= 0L) {
        if (result == 0) {
          return null;
        }
        // (char) -14757 is 50779, so result becomes 864457429 before being handed to decode as its
        // id.
        result = 864406650 + (char) -14757;
      }
      // (char) -2239 is 63297, giving a seed of 864469947; the slot index still depends on (int)
      // reqId, because decode XORs id with key.
      return decode(result, 864406650 + (char) -2239, (int) reqId);
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Runs a three-step reflective chain and reports its Boolean outcome. A static factory is built
   * from a decoded string, applied to the response message, and the result is queried. Any failure
   * in the chain is logged and treated as false.
   */
  private static boolean checkLicense(long reqId, ObtainLicenseResponse response) {
    try {
      try {
        // -(char) -11956 is -53580 and -(char) -10341 is -55195, so decode receives id -873897270
        // and seed -873898885 with key (int) reqId.
        Object[] args = ReflectionBridge.stringArgs(decode(-873843690 + -(char) -11956,
                                                           -873843690 + -(char) -10341, (int) reqId));
        Method method = ReflectionBridge.method(-5698966929743407023L, reqId);
        Object checker;
        try {
          checker = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = ReflectionBridge.stringArgs(response.getMessage());
        Method applyMethod = ReflectionBridge.method(-5366373842103784114L, reqId);
        Object outcome;
        try {
          outcome = applyMethod.invoke(checker, messageArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] noArgs = ReflectionBridge.noArgs();
        Method resultMethod = ReflectionBridge.method(-5365719882558851174L, reqId);
        try {
          // A null Boolean here fails when unboxed to the boolean return type, and that
          // NullPointerException is caught below, so it also yields false.
          return (Boolean) resultMethod.invoke(outcome, noArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (Throwable throwable) {
        ((Logger) ReflectionBridge.field(-5347754806619399744L, reqId).get(null)).error(throwable);
        return false;
      }
    }
    catch (Throwable e) {
      throw rethrow(e);
    }
  }

  // Lazily decrypts the string at the index derived from the arguments and caches it.
  private static String decode(int id, int seed, int key) {
    // Only the low 16 bits survive, and the result must fall in 0..12 or the array accesses below
    // throw ArrayIndexOutOfBoundsException.
    int index = (id ^ key ^ 0xffffd6ba) & 0xffff;
    if (decodedStrings[index] == null) {
      // Works on a copy of the char array, so encrypted keeps its stored value for the slot.
      char[] cs = encrypted[index].toCharArray();
      int magic;
      // Only the low byte of the first char selects the table value; the default arm covers 255,
      // so every byte value maps to something.
      switch (cs[0] & 0xff) {
        case 0:
          magic = 94;
          break;
        case 1:
          magic = 76;
          break;
        case 2:
          magic = 178;
          break;
        case 3:
          magic = 228;
          break;
        case 4:
          magic = 109;
          break;
        case 5:
          magic = 243;
          break;
        case 6:
          magic = 152;
          break;
        case 7:
          magic = 6;
          break;
        case 8:
          magic = 153;
          break;
        case 9:
          magic = 78;
          break;
        case 10:
          magic = 49;
          break;
        case 11:
          magic = 111;
          break;
        case 12:
          magic = 40;
          break;
        case 13:
          magic = 237;
          break;
        case 14:
          magic = 64;
          break;
        case 15:
          magic = 239;
          break;
        case 16:
          magic = 143;
          break;
        case 17:
          magic = 48;
          break;
        case 18:
          magic = 229;
          break;
        case 19:
          magic = 116;
          break;
        case 20:
          magic = 212;
          break;
        case 21:
          magic = 224;
          break;
        case 22:
          magic = 220;
          break;
        case 23:
          magic = 179;
          break;
        case 24:
          magic = 208;
          break;
        case 25:
          magic = 53;
          break;
        case 26:
          magic = 138;
          break;
        case 27:
          magic = 201;
          break;
        case 28:
          magic = 105;
          break;
        case 29:
          magic = 164;
          break;
        case 30:
          magic = 8;
          break;
        case 31:
          magic = 170;
          break;
        case 32:
          magic = 30;
          break;
        case 33:
          magic = 37;
          break;
        case 34:
          magic = 233;
          break;
        case 35:
          magic = 181;
          break;
        case 36:
          magic = 89;
          break;
        case 37:
          magic = 45;
          break;
        case 38:
          magic = 167;
          break;
        case 39:
          magic = 180;
          break;
        case 40:
          magic = 165;
          break;
        case 41:
          magic = 161;
          break;
        case 42:
          magic = 171;
          break;
        case 43:
          magic = 10;
          break;
        case 44:
          magic = 200;
          break;
        case 45:
          magic = 113;
          break;
        case 46:
          magic = 135;
          break;
        case 47:
          magic = 86;
          break;
        case 48:
          magic = 163;
          break;
        case 49:
          magic = 84;
          break;
        case 50:
          magic = 34;
          break;
        case 51:
          magic = 210;
          break;
        case 52:
          magic = 23;
          break;
        case 53:
          magic = 83;
          break;
        case 54:
          magic = 38;
          break;
        case 55:
          magic = 39;
          break;
        case 56:
          magic = 41;
          break;
        case 57:
          magic = 110;
          break;
        case 58:
          magic = 126;
          break;
        case 59:
          magic = 95;
          break;
        case 60:
          magic = 92;
          break;
        case 61:
          magic = 160;
          break;
        case 62:
          magic = 222;
          break;
        case 63:
          magic = 145;
          break;
        case 64:
          magic = 198;
          break;
        case 65:
          magic = 203;
          break;
        case 66:
          magic = 87;
          break;
        case 67:
          magic = 124;
          break;
        case 68:
          magic = 14;
          break;
        case 69:
          magic = 63;
          break;
        case 70:
          magic = 7;
          break;
        case 71:
          magic = 93;
          break;
        case 72:
          magic = 9;
          break;
        case 73:
          magic = 107;
          break;
        case 74:
          magic = 238;
          break;
        case 75:
          magic = 5;
          break;
        case 76:
          magic = 162;
          break;
        case 77:
          magic = 147;
          break;
        case 78:
          magic = 235;
          break;
        case 79:
          magic = 55;
          break;
        case 80:
          magic = 69;
          break;
        case 81:
          magic = 119;
          break;
        case 82:
          magic = 142;
          break;
        case 83:
          magic = 183;
          break;
        case 84:
          magic = 141;
          break;
        case 85:
          magic = 206;
          break;
        case 86:
          magic = 104;
          break;
        case 87:
          magic = 114;
          break;
        case 88:
          magic = 231;
          break;
        case 89:
          magic = 249;
          break;
        case 90:
          magic = 194;
          break;
        case 91:
          magic = 137;
          break;
        case 92:
          magic = 204;
          break;
        case 93:
          magic = 174;
          break;
        case 94:
          magic = 2;
          break;
        case 95:
          magic = 85;
          break;
        case 96:
          magic = 52;
          break;
        case 97:
          magic = 97;
          break;
        case 98:
          magic = 60;
          break;
        case 99:
          magic = 215;
          break;
        case 100:
          magic = 184;
          break;
        case 101:
          magic = 50;
          break;
        case 102:
          magic = 123;
          break;
        case 103:
          magic = 117;
          break;
        case 104:
          magic = 156;
          break;
        case 105:
          magic = 3;
          break;
        case 106:
          magic = 31;
          break;
        case 107:
          magic = 54;
          break;
        case 108:
          magic = 253;
          break;
        case 109:
          magic = 44;
          break;
        case 110:
          magic = 100;
          break;
        case 111:
          magic = 66;
          break;
        case 112:
          magic = 227;
          break;
        case 113:
          magic = 42;
          break;
        case 114:
          magic = 80;
          break;
        case 115:
          magic = 149;
          break;
        case 116:
          magic = 244;
          break;
        case 117:
          magic = 106;
          break;
        case 118:
          magic = 226;
          break;
        case 119:
          magic = 74;
          break;
        case 120:
          magic = 103;
          break;
        case 121:
          magic = 218;
          break;
        case 122:
          magic = 46;
          break;
        case 123:
          magic = 173;
          break;
        case 124:
          magic = 32;
          break;
        case 125:
          magic = 154;
          break;
        case 126:
          magic = 90;
          break;
        case 127:
          magic = 230;
          break;
        case 128:
          magic = 155;
          break;
        case 129:
          magic = 28;
          break;
        case 130:
          magic = 177;
          break;
        case 131:
          magic = 57;
          break;
        case 132:
          magic = 209;
          break;
        case 133:
          magic = 118;
          break;
        case 134:
          magic = 148;
          break;
        case 135:
          magic = 27;
          break;
        case 136:
          magic = 67;
          break;
        case 137:
          magic = 151;
          break;
        case 138:
          magic = 82;
          break;
        case 139:
          magic = 193;
          break;
        case 140:
          magic = 144;
          break;
        case 141:
          magic = 236;
          break;
        case 142:
          magic = 205;
          break;
        case 143:
          magic = 47;
          break;
        case 144:
          magic = 43;
          break;
        case 145:
          magic = 182;
          break;
        case 146:
          magic = 199;
          break;
        case 147:
          magic = 122;
          break;
        case 148:
          magic = 169;
          break;
        case 149:
          magic = 51;
          break;
        case 150:
          magic = 234;
          break;
        case 151:
          magic = 26;
          break;
        case 152:
          magic = 75;
          break;
        case 153:
          magic = 70;
          break;
        case 154:
          magic = 134;
          break;
        case 155:
          magic = 133;
          break;
        case 156:
          magic = 121;
          break;
        case 157:
          magic = 221;
          break;
        case 158:
          magic = 168;
          break;
        case 159:
          magic = 115;
          break;
        case 160:
          magic = 214;
          break;
        case 161:
          magic = 77;
          break;
        case 162:
          magic = 190;
          break;
        case 163:
          magic = 166;
          break;
        case 164:
          magic = 15;
          break;
        case 165:
          magic = 211;
          break;
        case 166:
          magic = 29;
          break;
        case 167:
          magic = 225;
          break;
        case 168:
          magic = 217;
          break;
        case 169:
          magic = 61;
          break;
        case 170:
          magic = 223;
          break;
        case 171:
          magic = 197;
          break;
        case 172:
          magic = 72;
          break;
        case 173:
          magic = 189;
          break;
        case 174:
          magic = 246;
          break;
        case 175:
          magic = 191;
          break;
        case 176:
          magic = 68;
          break;
        case 177:
          magic = 81;
          break;
        case 178:
          magic = 157;
          break;
        case 179:
          magic = 102;
          break;
        case 180:
          magic = 251;
          break;
        case 181:
          magic = 158;
          break;
        case 182:
          magic = 129;
          break;
        case 183:
          magic = 172;
          break;
        case 184:
          magic = 18;
          break;
        case 185:
          magic = 73;
          break;
        case 186:
          magic = 232;
          break;
        case 187:
          magic = 186;
          break;
        case 188:
          magic = 216;
          break;
        case 189:
          magic = 12;
          break;
        case 190:
          magic = 207;
          break;
        case 191:
          magic = 139;
          break;
        case 192:
          magic = 19;
          break;
        case 193:
          magic = 250;
          break;
        case 194:
          magic = 128;
          break;
        case 195:
          magic = 91;
          break;
        case 196:
          magic = 20;
          break;
        case 197:
          magic = 252;
          break;
        case 198:
          magic = 192;
          break;
        case 199:
          magic = 17;
          break;
        case 200:
          magic = 33;
          break;
        case 201:
          magic = 96;
          break;
        case 202:
          magic = 188;
          break;
        case 203:
          magic = 16;
          break;
        case 204:
          magic = 213;
          break;
        case 205:
          magic = 24;
          break;
        case 206:
          magic = 79;
          break;
        case 207:
          magic = 146;
          break;
        case 208:
          magic = 187;
          break;
        case 209:
          magic = 159;
          break;
        case 210:
          magic = 21;
          break;
        case 211:
          magic = 1;
          break;
        case 212:
          magic = 65;
          break;
        case 213:
          magic = 219;
          break;
        case 214:
          magic = 58;
          break;
        case 215:
          magic = 11;
          break;
        case 216:
          magic = 62;
          break;
        case 217:
          magic = 202;
          break;
        case 218:
          magic = 242;
          break;
        case 219:
          magic = 247;
          break;
        case 220:
          magic = 185;
          break;
        case 221:
          magic = 255;
          break;
        case 222:
          magic = 59;
          break;
        case 223:
          magic = 196;
          break;
        case 224:
          magic = 136;
          break;
        case 225:
          magic = 98;
          break;
        case 226:
          magic = 240;
          break;
        case 227:
          magic = 71;
          break;
        case 228:
          magic = 125;
          break;
        case 229:
          magic = 4;
          break;
        case 230:
          magic = 131;
          break;
        case 231:
          magic = 140;
          break;
        case 232:
          magic = 150;
          break;
        case 233:
          magic = 175;
          break;
        case 234:
          magic = 36;
          break;
        case 235:
          magic = 130;
          break;
        case 236:
          magic = 22;
          break;
        case 237:
          magic = 127;
          break;
        case 238:
          magic = 56;
          break;
        case 239:
          magic = 112;
          break;
        case 240:
          magic = 195;
          break;
        case 241:
          magic = 120;
          break;
        case 242:
          magic = 101;
          break;
        case 243:
          magic = 25;
          break;
        case 244:
          magic = 176;
          break;
        case 245:
          magic = 254;
          break;
        case 246:
          magic = 35;
          break;
        case 247:
          magic = 13;
          break;
        case 248:
          magic = 88;
          break;
        case 249:
          magic = 245;
          break;
        case 250:
          magic = 241;
          break;
        case 251:
          magic = 248;
          break;
        case 252:
          magic = 0;
          break;
        case 253:
          magic = 108;
          break;
        case 254:
          magic = 132;
          break;
        default:
          magic = 99;
          break;
      }
      // seed and key enter only through their XOR, so swapping the two arguments gives the same
      // result.
      int mixed = seed ^ key;
      // Subtracts the table value from the low byte and wraps into 0..255; with a low byte of 16
      // and magic 94 this gives 16 - 94 = -78, which becomes 178.
      int xorKey1 = (mixed & 0xff) - magic;
      if (xorKey1 < 0) {
        xorKey1 += 256;
      }
      // Same wrap, applied to bits 8–15 of mixed, feeds the odd positions.
      int xorKey2 = ((mixed & 0xffff) >>> 8) - magic;
      if (xorKey2 < 0) {
        xorKey2 += 256;
      }
      // Two independent key streams alternate: even indices use xorKey1 and odd indices use
      // xorKey2.
      for (int j = 0; j < cs.length; j++) {
        if (j % 2 == 0) {
          cs[j] = (char) (cs[j] ^ xorKey1);
          // After the char is decoded, its key is rotated right by 3 within 8 bits and mixed with
          // the decoded char. For key 178 the rotation gives 86, and the next key is (86 ^ char) &
          // 0xff. Each later char therefore depends on every earlier char in the same stream.
          xorKey1 = ((xorKey1 >>> 3 | xorKey1 << 5) ^ cs[j]) & 0xff;
        } else {
          cs[j] = (char) (cs[j] ^ xorKey2);
          xorKey2 = ((xorKey2 >>> 3 | xorKey2 << 5) ^ cs[j]) & 0xff;
        }
      }
      // Interning lets every caller of a given slot share one String instance.
      decodedStrings[index] = new String(cs).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
