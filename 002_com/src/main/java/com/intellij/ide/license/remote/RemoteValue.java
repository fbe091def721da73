/*
 * Keeps one immutable record of an expiry or start time, a string property map, host, user,
 * session id, path and a ttl in seconds, and builds such records from parsed registry data. The
 * static initializer first fills a 19-entry string table, which decode later turns into plain
 * strings and caches, then creates nine Key2 values through one reflectively resolved factory.
 * Almost every field read and call goes through ReflectionBridge, looked up by a numeric id and a
 * long key, and most public methods take that key as either a long or an int, char and short
 * triple packed into 64 bits. The factories create, merge and parse each open a Registry from
 * text, read named entries from it and build a RemoteValue or an AccountClient from them, and
 * copyWith derives a new record from an existing one. Failures are rethrown unchecked through
 * sneakyThrow, except in parse, which answers null for any failure.
 */
package com.intellij.ide.license.remote;

import com.intellij.ide.consent2.AccountClient;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RemoteValue {
  /**
   * Assigned once in the static initializer. Each comes from the same reflective factory call with
   * a decoded name and a value class, and only ttlKey uses Number instead of String.
   */
  private static final Key2<String> idKey;
  private static final Key2<String> userKey;
  private static final Key2<String> pathKey;
  private static final Key2<Number> ttlKey;
  private static final Key2<String> hostKey;
  private static final Key2<String> tokenKey;
  private static final Key2<String> sessionKey;
  private static final Key2<String> sessionIdKey;
  private static final Key2<String> expiryKey;
  /**
   * Clamped to at least zero by the private constructor, so a negative start time is stored as 0.
   */
  private final long expiryTime;
  /**
   * Holds either an empty map, a single-entry map built from a value, or a Map.copyOf copy; no
   * constructor stores a null map.
   */
  private final @NotNull Map<String, String> properties;
  private final String host;
  private final String user;
  private final String sessionId;
  private final String path;
  /**
   * Used by copyWith when no new expiration is given, and set to 3600 when create finds no ttl
   * entry.
   */
  private final long ttlSeconds;
  /**
   * Filled once by the static initializer; decode reads entries from it by index and never changes
   * them.
   */
  private static final String[] encodedStrings;
  /**
   * Starts with 19 null slots and is filled lazily, one index at a time, by decode.
   */
  private static final String[] decodedStrings;

  // Splits the packed string table into chunks and strips the first xor layer; the keys are created reflectively afterwards.
  static {
    try {
      // Both the findMethod key for every factory lookup below and, cast to int, the third decode
      // argument that selects the table index.
      long salt = 2565549105273L;
      // One slot per chunk; count grows by one for each chunk the loop decodes, and the table
      // sizes must stay at 19.
      String[] decoded = new String[19];
      int count = 0;
      String block = "";
      int blockLen = ""
        .length();
      // Only the first chunk of a block has a fixed length; every later length is read from the
      // char just after the previous chunk.
      int chunkLength = 13;
      // Starts at -1 because the loop increments pos first, so the first chunk starts at 0 and
      // later increments step over the length char.
      int pos = -1;
      int seed = 65;
      boolean lastBlock = false;
      while (true) {
        pos++;
        char[] blockChars = block.substring(pos, pos + chunkLength).toCharArray();
        int i = 0;
        do {
          // The mask repeats every seven positions and is xored with the block seed, e.g. position
          // 0 of the first block uses 65 ^ 36 = 101.
          int xorMask = switch (i % 7) {
            case 0 -> 36;
            case 1 -> 57;
            case 2 -> 32;
            case 3 -> 25;
            case 4 -> 57;
            case 5 -> 66;
            default -> 76;
          };
          blockChars[i] = (char) (blockChars[i] ^ (seed ^ xorMask));
          i++;
        } while (i < blockChars.length);
        // Interned so equal decoded strings share one instance.
        decoded[count++] = new String(blockChars).intern();
        // If chars remain after this chunk, the char at pos is the next chunk length; the continue
        // then skips it via pos++.
        if ((pos += chunkLength) < blockLen) {
          chunkLength = block.charAt(pos);
          continue;
        }
        // The loop ends only after the second block, because lastBlock is set true when switching
        // to it.
        if (lastBlock) {
          break;
        }
        block = "";
        blockLen = ""
          .length();
        // The second block uses chunk length 14 and seed 29, so its masks differ from the first
        // block's.
        chunkLength = 14;
        pos = -1;
        seed = 29;
        lastBlock = true;
      }
      encodedStrings = decoded;
      // Same size as the encoded table, so every index decode can compute fits into both arrays.
      decodedStrings = new String[19];

      // The name comes from decode; with the int value of salt, 1453629561, the first argument
      // 1453643417 gives table index (0xD699 ^ 0xA079 ^ 0x76E3) & 0xffff = 3.
      Object[] args = ReflectionBridge.args(decode(1453697370 - (char) -11583, -1453697370 - -(char) -12420, (int) salt), String.class);
      // The same id and salt are used for all nine keys, so one factory builds each Key2 and only
      // the arguments differ.
      Method factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      Key2 created;
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Rethrows the factory's own exception instead of the reflection wrapper, so the outer
        // catch sees the real cause.
        throw e.getTargetException();
      }
      idKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11588, -1453697370 - -(char) -2684, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      userKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11589, -1453697370 - -(char) -675, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      pathKey = created;

      // The only key built with Number.class, which matches the numeric ttl entry that create and
      // merge read.
      args = ReflectionBridge.args(decode(1453697370 - (char) -11586, 1453697370 - (char) -11277, (int) salt), Number.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ttlKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11587, -1453697370 - -(char) -6889, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      hostKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11576, 1453697370 - (char) -5372, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tokenKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11577, 1453566300 + (char) -7215, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11574, -1453566300 + -(char) -5256, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      sessionIdKey = created;

      args = ReflectionBridge.args(decode(1453697370 - (char) -11575, -1453566300 + -(char) -2895, (int) salt), String.class);
      factory = ReflectionBridge.findMethod(-6845337933929577923L, salt);
      try {
        created = (Key2) factory.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      expiryKey = created;
    }
    catch (Throwable throwable) {
      // Any failure while building the table or the keys is rethrown unchanged, and the class
      // fails to initialize.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * A null value gives an empty property map; otherwise the map has one entry whose name is
   * decoded using the low 32 bits of key. The key sent on to the private constructor is key xored
   * with a constant.
   */
  RemoteValue(long timeout, String value, @Nullable String host, String user, long key, String sessionId, String path, long ttlSeconds) {
    this(timeout, key ^ 0x792217226a07L,
         value == null ? Collections.emptyMap()
                       : Map.of(decode(-1720686960 - -(char) -18689, 1720686960 - (char) -20382, (int) key), value),
         host, user, sessionId, path, ttlSeconds);
  }

  /**
   * Here ttlSeconds serves only to derive the key: the record is stored with start time 0, null
   * host, user, session id and path, and a fixed ttl of 60 * 60 = 3600 seconds.
   */
  RemoteValue(@NotNull Map<String, String> properties, long ttlSeconds) {
    long key = ttlSeconds ^ 0x71a680bea816L;
    // throwFormatted never returns normally, so a null map stops construction before the
    // delegation.
    if (properties == null) {
      throwFormatted(0);
    }
    // Map.copyOf makes an unmodifiable copy and throws NullPointerException for null keys or
    // values, so later changes to the caller's map are not seen.
    this(0L, key, Map.copyOf(properties), null, null, null, null, 60 * 60L);
  }

  /**
   * Every public construction path ends here, so the clamping and the null check on properties
   * hold for every instance.
   */
  private RemoteValue(long endOfValidity, long key, @NotNull Map<String, String> properties, @Nullable String host, String user, String sessionId, String path, long ttlSeconds) {
    if (properties == null) {
      throwFormatted(1);
    }
    // Negative start times become 0, e.g. -5 is stored as 0, while 0 and positive values are kept.
    this.expiryTime = Math.max(endOfValidity, 0L);
    this.properties = properties;
    this.host = host;
    this.user = user;
    this.sessionId = sessionId;
    this.path = path;
    this.ttlSeconds = ttlSeconds;
  }

  // The key sign and flag checks keep the obfuscated control flow of the original.
  public boolean isIncomplete(long ttlSeconds) {
    try {
      int flags = FlowFlags.primaryFlag();
      Object current = this;
      // With a positive argument and a nonzero flag, a true result from the no-argument method
      // called on the first field ends the check with false.
      if (ttlSeconds > 0L) {
        if (flags != 0) {
          Object props = ReflectionBridge.findField(5106649474262561139L, ttlSeconds).get(this);
          Object[] args = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.findMethod(4968923344626225908L, ttlSeconds);
          boolean result;
          try {
            result = (Boolean) method.invoke(props, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (result) return false;
        }
        // From here on each field read must be null for the result to stay true; with a positive
        // argument and a nonzero flag, four fields are read in turn.
        current = ReflectionBridge.findField(5106543282256508826L, ttlSeconds).get(this);
      }
      String value = (String) current;
      // The first non-null field found returns false at once, so later fields are read only while
      // all earlier ones are null.
      if (ttlSeconds > 0L && flags != 0) {
        if (value != null) return false;
        value = (String) ReflectionBridge.findField(5106760677962196783L, ttlSeconds).get(this);
      }
      if (ttlSeconds >= 0L) {
        if (flags != 0) {
          if (value != null) return false;
          value = (String) ReflectionBridge.findField(5106712047767135651L, ttlSeconds).get(this);
        }
        // Reached with the argument still positive, so the final field read below decides the
        // result.
        if (ttlSeconds <= 0L) {
          return value == null;
        }
      }
      if (flags != 0) {
        if (value != null) return false;
        value = (String) ReflectionBridge.findField(5105235756490773806L, ttlSeconds).get(this);
      }
      return value == null;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Returns the stored map as read, with no copy made, so callers get the instance the constructor
   * stored.
   */
  @SuppressWarnings("unchecked")
  public @NotNull Map<String, String> getProperties(long ttlSeconds) {
    try {
      try {
        Map<String, String> props = (Map<String, String>) ReflectionBridge.findField(-7081247266501088745L, ttlSeconds).get(this);
        // A null map with a positive key triggers a static call with the argument 2; the map is
        // returned only if that call returns.
        if (ttlSeconds > 0L && props == null) {
          Object[] args = ReflectionBridge.args(2);
          Method method = ReflectionBridge.findMethod(-7079810561457675248L, ttlSeconds);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return props;
      }
      catch (IllegalArgumentException e) {
        // unwrap returns its argument unchanged, so this rethrows the same
        // IllegalArgumentException, which the outer catch then passes on.
        throw unwrap(e);
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads a field of this record and invokes a method on it with one decoded string, returning the
   * result cast to String.
   */
  public String describeValue(long ttlSeconds) {
    try {
      Object props = ReflectionBridge.findField(-869630185466870717L, ttlSeconds).get(this);
      Object[] args = ReflectionBridge.args(decode(1271379000 + (char) -11761, -1271510070 - -(char) -13090, (int) ttlSeconds));
      Method method = ReflectionBridge.findMethod(-1025099583305163460L, ttlSeconds);
      Object value;
      try {
        value = method.invoke(props, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (String) value;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Each accessor below reads one field through its own numeric id and rethrows any reflection
   * failure unchecked.
   */
  public @Nullable String getHost(long ttlSeconds) {
    try {
      return (String) ReflectionBridge.findField(2140924377064418546L, ttlSeconds).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public String getPath(long ttlSeconds) {
    try {
      return (String) ReflectionBridge.findField(6037501114064155192L, ttlSeconds).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The three arguments form one 64-bit key: the int in bits 32 to 63, the char in bits 16 to 31
   * and the short's low 16 bits, e.g. (1, 0x0002, -1) gives 0x000000010002FFFF.
   */
  public String getUser(int ttlSeconds, char ttl, short user) {
    try {
      return (String) ReflectionBridge.findField(-7230321090082637611L,
        (long) ttlSeconds << 32 | (long) ttl << 48 >>> 32 | (long) user << 48 >>> 48).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public String getSessionId(int ttlSeconds, char ttl, short user) {
    try {
      return (String) ReflectionBridge.findField(-3979707845577090254L,
        (long) ttlSeconds << 32 | (long) ttl << 48 >>> 32 | (long) user << 48 >>> 48).get(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Reads a long field directly with getLong, so no cast or unboxing is needed.
   */
  public long getTimeout(long ttlSeconds) {
    try {
      return ReflectionBridge.findField(-4364718977996808347L, ttlSeconds).getLong(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Packs its three arguments into a key the same way as getUser, then subtracts a stored long
   * field from the current value of a static no-argument clock method.
   */
  public long getRemainingTime(int host, char port, short path) {
    try {
      long key = (long) host << 32 | (long) port << 48 >>> 32 | (long) path << 48 >>> 48;
      TimeUnit unit = TimeUnit.NANOSECONDS;
      Object[] args = ReflectionBridge.noArgs();
      Method clock = ReflectionBridge.findMethod(-5312459022794903246L, key);
      long now;
      try {
        now = (Long) clock.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] elapsedArgs = ReflectionBridge.args(now - ReflectionBridge.findField(-5452452252033079114L, key).getLong(this));
      Method convert = ReflectionBridge.findMethod(-5312196379161061092L, key);
      try {
        // The elapsed difference is passed to a method invoked on TimeUnit.NANOSECONDS, so it is
        // taken as a nanosecond count and the converted long is returned.
        return (Long) convert.invoke(unit, elapsedArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public @Nullable AccountClient resolveTarget(long sessionId) {
    try {
      // The derived key is split back into an int from bits 32 to 63, a char from bits 16 to 31
      // and a short from bits 0 to 15, the reverse of the packing in getUser.
      long parseKey = sessionId ^ 0x7e6acdbbd738L;
      Object[] args = ReflectionBridge.args(ReflectionBridge.findField(-6180606582760891522L, sessionId).get(this),
        (int) (parseKey >>> 32), (char) (int) (parseKey << 32 >>> 48), (short) (int) (parseKey << 48 >>> 48));
      Method method = ReflectionBridge.findMethod(-6170668370129431690L, sessionId);
      try {
        // Passes one field of this record and the three key parts to a static method; its result,
        // possibly null, is returned as an AccountClient.
        return (AccountClient) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Any failure, including a malformed token or a cast error, returns null here instead of being
   * rethrown as in the other methods.
   */
  public static @Nullable AccountClient parse(String format, int ttl, char user, short sessionId) {
    long key = (long) ttl << 32 | (long) user << 48 >>> 32 | (long) sessionId << 48 >>> 48;
    // Two keys are derived by xor with different constants, one for opening the registry and one
    // for each read, and each is split into int, char and short parts.
    long openKey = key ^ 0x57b01902fea4L;
    int openHigh = (int) (openKey >>> 32);
    int openMid = (int) (openKey << 32 >>> 48);
    int openLow = (int) (openKey << 48 >>> 48);
    long readKey = key ^ 0x51d9d2c990ecL;
    int readHigh = (int) (readKey >>> 32);
    int readMid = (int) (readKey << 32 >>> 48);
    int readLow = (int) (readKey << 48 >>> 48);
    try {
      if (format == null) return null;
      // The separator is decoded and used by String.split as a regular expression; only input that
      // splits into exactly three parts goes on, e.g. two separators pass and three give four
      // parts and null.
      String[] parts = format.split(decode(-1040957940 - -(char) -13668, 1040957940 - (char) -9645, (int) key));
      if (parts.length != 3) return null;
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.findMethod(9167399872282236619L, key);
      Object codec;
      try {
        codec = method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only the middle part is used: its UTF-8 bytes go to a method on the codec, and the
      // returned bytes are turned back into a UTF-8 string.
      args = ReflectionBridge.args(parts[1].getBytes(StandardCharsets.UTF_8));
      method = ReflectionBridge.findMethod(9162245996929948327L, key);
      byte[] decryptedBytes;
      try {
        decryptedBytes = (byte[]) method.invoke(codec, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The text opens a Registry through a static method; every read below uses that registry
      // with keys taken from static fields.
      args = ReflectionBridge.args(openHigh, new String(decryptedBytes, StandardCharsets.UTF_8), (char) openMid, (short) openLow);
      method = ReflectionBridge.findMethod(9167458661074610451L, key);
      Registry openedRegistry;
      try {
        openedRegistry = (Registry) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(9007432154456247631L, key).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(9167597119621357555L, key);
      Object read;
      try {
        read = method.invoke(openedRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String sessionId1 = (String) read;
      Object userValue = sessionId1;
      // With a non-negative short argument a missing first value rejects the token with null; a
      // negative one skips the second read and reuses the first value as user1.
      if (sessionId >= 0) {
        if (userValue == null) return null;
        args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(9008084474624884323L, key).get(null), (char) readMid, (short) readLow);
        method = ReflectionBridge.findMethod(9167597119621357555L, key);
        try {
          userValue = method.invoke(openedRegistry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String user1 = (String) userValue;
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(9008166419729656092L, key).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(9167597119621357555L, key);
      try {
        read = method.invoke(openedRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String host = (String) read;
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(9008218041947960683L, key).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(9167597119621357555L, key);
      try {
        read = method.invoke(openedRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String token = (String) read;
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(9008298883013194070L, key).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(9167597119621357555L, key);
      try {
        read = method.invoke(openedRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String docs = (String) read;
      // Keeps the whole original token as format, next to the five values read from it.
      return new ParsedAccountClient(sessionId1, format, host, token, user1, docs);
    }
    catch (Throwable ignored) {
      return null;
    }
  }

  /**
   * The three key parts pack like in getUser; two keys derived by xor are used for describing this
   * record and for the new record.
   */
  public RemoteValue copyWith(int token, String host, String user, Number expirationTime, char docs, short path) {
    try {
      long key = (long) token << 32 | (long) docs << 48 >>> 32 | (long) path << 48 >>> 48;
      long describeKey = key ^ 0x57860f3a394eL;
      long valueKey = key ^ 0x275dd83a287L;
      long timestamp;
      try {
        // A non-null host takes a fresh timestamp from a static no-argument method; a null host
        // keeps this record's stored long field.
        if (host != null) {
          Object[] args = ReflectionBridge.noArgs();
          Method method = ReflectionBridge.findMethod(-3984232090059943999L, key);
          try {
            timestamp = (Long) method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        else {
          timestamp = ReflectionBridge.findField(-3843946264815970747L, key).getLong(this);
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      String value;
      // The host argument becomes the new record's property value; when it is null the value comes
      // from a method invoked on this record, and a null from that gives an empty map.
      if (host != null) {
        value = host;
      }
      else {
        Object[] args = ReflectionBridge.args(describeKey);
        Method method = ReflectionBridge.findMethod(-3991154277017309657L, key);
        try {
          value = (String) method.invoke(this, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The record's host, session id and path are copied from this record, while user and ttl are
      // replaced only when the matching argument is non-null.
      return new RemoteValue(
        timestamp,
        value,
        (String) ReflectionBridge.findField(-3845998381320832028L, key).get(this),
        user != null ? user : (String) ReflectionBridge.findField(-3845923373495080111L, key).get(this),
        valueKey,
        (String) ReflectionBridge.findField(-3845795513769874979L, key).get(this),
        (String) ReflectionBridge.findField(-3844066334553155248L, key).get(this),
        expirationTime != null ? expirationTime.longValue() : ReflectionBridge.findField(-3843974326969166161L, key).getLong(this)
      );
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Opens a Registry from json and reads three entries from it; these become the host, user and
   * ttl arguments of a method invoked on existing.
   */
  public static RemoteValue merge(RemoteValue existing, long associationsJson, String json) {
    try {
      long openKey = associationsJson ^ 0x2d1756efe570L;
      int openHigh = (int) (openKey >>> 32);
      int openMid = (int) (openKey << 32 >>> 48);
      int openLow = (int) (openKey << 48 >>> 48);
      long readKey = associationsJson ^ 0x2b7e9d248b38L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long copyKey = associationsJson ^ 0x531bcaeaac76L;
      int copyHigh = (int) (copyKey >>> 32);
      int copyMid = (int) (copyKey << 32 >>> 48);
      int copyLow = (int) (copyKey << 48 >>> 48);
      Object[] args = ReflectionBridge.args(openHigh, json, (char) openMid, (short) openLow);
      Method method = ReflectionBridge.findMethod(7272506030075097799L, associationsJson);
      Registry informationRegistry;
      try {
        informationRegistry = (Registry) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(7408887313145084248L, associationsJson).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(7272648903697220647L, associationsJson);
      Object read;
      try {
        read = method.invoke(informationRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userNew = (String) read;
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(7408548050847293936L, associationsJson).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(7272648903697220647L, associationsJson);
      try {
        read = method.invoke(informationRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userExisting = (String) read;
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(7408453881103178162L, associationsJson).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(7272648903697220647L, associationsJson);
      Object ttlNew;
      try {
        ttlNew = method.invoke(informationRegistry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The argument list matches copyWith's parameters; a ttl entry that is not a Number fails
      // this cast and is rethrown.
      args = ReflectionBridge.args(copyHigh, userNew, userExisting, (Number) ttlNew, (char) copyMid, (short) copyLow);
      method = ReflectionBridge.findMethod(7408634511081677613L, associationsJson);
      try {
        return (RemoteValue) method.invoke(existing, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Takes its start time from a static no-argument method, then opens a Registry from fieldName
   * and reads up to four entries from it.
   */
  public static RemoteValue create(long token, String fieldName, String filename, String errorMessageDetail) {
    try {
      long openKey = token ^ 0x37a3dd6481a8L;
      int openHigh = (int) (openKey >>> 32);
      int openMid = (int) (openKey << 32 >>> 48);
      int openLow = (int) (openKey << 48 >>> 48);
      long readKey = token ^ 0x31ca16afefe0L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long valueKey = token ^ 0x4bda9ce26a29L;
      int flags = FlowFlags.secondaryFlag();
      Object[] args = ReflectionBridge.noArgs();
      Method method = ReflectionBridge.findMethod(7709402947782511L, token);
      long now;
      try {
        now = (Long) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(openHigh, fieldName, (char) openMid, (short) openLow);
      method = ReflectionBridge.findMethod(14983077130950175L, token);
      Registry registry;
      try {
        registry = (Registry) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(146856774876683648L, token).get(null), (char) readMid, (short) readLow);
      method = ReflectionBridge.findMethod(15121660097765631L, token);
      Object read;
      try {
        read = method.invoke(registry, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String userId = (String) read;
      String user;
      // With a zero flag a missing userId or user makes create return null before any later read.
      if (flags != 0) {
        user = userId;
      }
      else {
        if (userId == null) return null;
        args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(146483019444716840L, token).get(null), (char) readMid, (short) readLow);
        method = ReflectionBridge.findMethod(15121660097765631L, token);
        try {
          read = method.invoke(registry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        user = (String) read;
      }
      Object ttlRaw;
      if (flags != 0) {
        ttlRaw = user;
      }
      else {
        if (user == null) return null;
        args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(146374929645813098L, token).get(null), (char) readMid, (short) readLow);
        method = ReflectionBridge.findMethod(15121660097765631L, token);
        try {
          ttlRaw = method.invoke(registry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // A null ttl entry gives the default of 3600 seconds, while e.g. an Integer 120 gives 120.
      Number ttlNumber = (Number) ttlRaw;
      String host;
      long ttlSeconds;
      try {
        args = ReflectionBridge.args(readHigh, ReflectionBridge.findField(146530342550330177L, token).get(null), (char) readMid, (short) readLow);
        method = ReflectionBridge.findMethod(15121660097765631L, token);
        try {
          read = method.invoke(registry, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        host = (String) read;
        ttlSeconds = ttlNumber != null ? ttlNumber.longValue() : 3600L;
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // userId becomes the single property value, filename the session id and errorMessageDetail
      // the path.
      return new RemoteValue(now, userId, host, user, valueKey, filename, errorMessageDetail, ttlSeconds);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public String toString() {
    try {
      long transformationId = 106670876330012L;
      // The description comes from a method invoked on this record with a key derived by xor.
      Object[] args = ReflectionBridge.args(transformationId ^ 0x28d57479f8b9L);
      Method method = ReflectionBridge.findMethod(678896786288013264L, transformationId);
      String described;
      try {
        described = (String) method.invoke(this, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Joins the description with four string fields and one long field; the separators are empty
      // strings, so the parts run together.
      return described + "" + (String) ReflectionBridge.findField(817187321717144083L, transformationId).get(this) + ""
             + (String) ReflectionBridge.findField(817392624917277350L, transformationId).get(this) + ""
             + (String) ReflectionBridge.findField(817264829633357866L, transformationId).get(this) + ""
             + (String) ReflectionBridge.findField(815254175438346407L, transformationId).get(this) + ""
             + ReflectionBridge.findField(815163507863181144L, transformationId).getLong(this);
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Compares six fields in turn and returns false at the first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    try {
      long salt = 139797227000842L;
      int flags = FlowFlags.primaryFlag();
      Object candidate = this;
      // With a nonzero flag, identity returns true and a differing runtime class returns false
      // before any field is read.
      if (flags != 0) {
        if (this == o) return true;
        candidate = o;
      }
      if (candidate == null) return false;
      Object other = getClass();
      if (flags != 0) {
        if (other != o.getClass()) return false;
        other = o;
      }
      RemoteValue that = (RemoteValue) other;
      long thisExpiry = ReflectionBridge.findField(6288736766341188430L, salt).getLong(this);
      long thatExpiry = ReflectionBridge.findField(6288736766341188430L, salt).getLong(that);
      // The long field is compared first with Long.compare, then the maps with Map.equals, which
      // compares entries regardless of map class.
      if (Long.compare(thisExpiry, thatExpiry) != 0) return false;
      if (!((Map) ReflectionBridge.findField(6287382423010074860L, salt).get(this))
        .equals((Map) ReflectionBridge.findField(6287382423010074860L, salt).get(that))) {
        return false;
      }

      Object[] args = ReflectionBridge.args(ReflectionBridge.findField(6287347972000212485L, salt).get(this),
                                            ReflectionBridge.findField(6287347972000212485L, salt).get(that));
      // The remaining four fields are each passed in pairs to one static two-argument boolean
      // method resolved by the same id.
      Method method = ReflectionBridge.findMethod(6178569320575116472L, salt);
      boolean same;
      try {
        same = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) return false;

      args = ReflectionBridge.args(ReflectionBridge.findField(6287562070200727216L, salt).get(this),
                                   ReflectionBridge.findField(6287562070200727216L, salt).get(that));
      method = ReflectionBridge.findMethod(6178569320575116472L, salt);
      try {
        same = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) return false;

      args = ReflectionBridge.args(ReflectionBridge.findField(6287478256740873276L, salt).get(this),
                                   ReflectionBridge.findField(6287478256740873276L, salt).get(that));
      method = ReflectionBridge.findMethod(6178569320575116472L, salt);
      try {
        same = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (!same) return false;

      args = ReflectionBridge.args(ReflectionBridge.findField(6288788126355113137L, salt).get(this),
                                   ReflectionBridge.findField(6288788126355113137L, salt).get(that));
      method = ReflectionBridge.findMethod(6178569320575116472L, salt);
      try {
        same = (Boolean) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return same;
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public int hashCode() {
    try {
      long salt = 19859054709976L;
      // The static method receives no values from this instance, so its result does not come from
      // any of this record's fields.
      Object[] args = ReflectionBridge.args(new Object[]{});
      Method method = ReflectionBridge.findMethod(-3488492699377891598L, salt);
      try {
        return (Integer) method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Never returns normally: index 2 throws IllegalStateException and every other index throws
   * IllegalArgumentException, with a message and parameters that decode supplies.
   */
  private static void throwFormatted(int messageIdx) {
    long salt = 83527815464949L;
    int flags = FlowFlags.primaryFlag();
    String message = switch (messageIdx) {
      case 2 -> decode(-708433350 + -(char) -18145, -708433350 + -(char) -11670, (int) salt);
      default -> decode(-708433350 + -(char) -18144, -708564420 - -(char) -6768, (int) salt);
    };
    // With a nonzero flag the format gets two parameters for index 2 and three otherwise; with a
    // zero flag the count equals the index.
    int paramCount = flags == 0 ? messageIdx : (messageIdx == 2 ? 2 : 3);
    Object[] messageParams = new Object[paramCount];
    if (flags != 0) {
      messageParams[0] = switch (messageIdx) {
        case 2 -> decode(-708433350 + -(char) -18143, -708433350 + -(char) -17028, (int) salt);
        default -> decode(-708433350 + -(char) -18142, 708564420 - (char) -143, (int) salt);
      };
    }
    if (messageIdx == 2) {
      messageParams[1] = decode(-708433350 + -(char) -18125, 708433350 + (char) -2280, (int) salt);
    }
    else {
      messageParams[1] = decode(-708433350 + -(char) -18124, 708564420 - (char) -2927, (int) salt);
      // With a zero flag the second parameter takes the same text as for index 2, replacing the
      // value set just above.
      if (flags == 0) {
        messageParams[1] = decode(-708433350 + -(char) -18125, 708433350 + (char) -2280, (int) salt);
      }
    }
    if (messageIdx != 2) {
      messageParams[2] = decode(-708433350 + -(char) -18122, -708433350 + -(char) -15797, (int) salt);
    }
    // The message is a format string, and the chosen parameters fill its placeholders before the
    // exception is built.
    String messageFormatted = String.format(message, messageParams);
    throw switch (messageIdx) {
      case 2 -> new IllegalStateException(messageFormatted);
      default -> new IllegalArgumentException(messageFormatted);
    };
  }

  /**
   * Returns the exception unchanged, so a throw of its result rethrows the original object.
   */
  private static IllegalArgumentException unwrap(IllegalArgumentException exception) { return exception; }

  // Second string layer: a per-string table byte seeds two rolling xor keys, one for even and one for odd positions.
  private static String decode(int message, int messageIdx, int salt) {
    // Only the low 16 bits of message xored with salt and 0x76E3 matter, and they must name an
    // index from 0 to 18.
    int index = (message ^ salt ^ 0x76e3) & 0xffff;
    // Each index is decoded at most once in this path; later calls return the cached interned
    // string.
    if (decodedStrings[index] == null) {
      char[] blockChars = encodedStrings[index].toCharArray();
      // The low byte of the first encoded char picks a mask from a 256-entry permutation; the
      // first char is decoded afterwards like the others.
      int xorMask = switch (blockChars[0] & 0xff) {
        case 0 -> 196;
        case 1 -> 199;
        case 2 -> 31;
        case 3 -> 9;
        case 4 -> 159;
        case 5 -> 139;
        case 6 -> 90;
        case 7 -> 98;
        case 8 -> 105;
        case 9 -> 168;
        case 10 -> 175;
        case 11 -> 69;
        case 12 -> 72;
        case 13 -> 96;
        case 14 -> 130;
        case 15 -> 205;
        case 16 -> 179;
        case 17 -> 110;
        case 18 -> 206;
        case 19 -> 117;
        case 20 -> 63;
        case 21 -> 185;
        case 22 -> 240;
        case 23 -> 161;
        case 24 -> 221;
        case 25 -> 44;
        case 26 -> 238;
        case 27 -> 207;
        case 28 -> 235;
        case 29 -> 231;
        case 30 -> 56;
        case 31 -> 66;
        case 32 -> 236;
        case 33 -> 239;
        case 34 -> 64;
        case 35 -> 191;
        case 36 -> 4;
        case 37 -> 21;
        case 38 -> 16;
        case 39 -> 167;
        case 40 -> 226;
        case 41 -> 100;
        case 42 -> 118;
        case 43 -> 149;
        case 44 -> 111;
        case 45 -> 215;
        case 46 -> 30;
        case 47 -> 132;
        case 48 -> 216;
        case 49 -> 249;
        case 50 -> 169;
        case 51 -> 32;
        case 52 -> 229;
        case 53 -> 197;
        case 54 -> 177;
        case 55 -> 80;
        case 56 -> 127;
        case 57 -> 22;
        case 58 -> 252;
        case 59 -> 163;
        case 60 -> 67;
        case 61 -> 33;
        case 62 -> 95;
        case 63 -> 102;
        case 64 -> 208;
        case 65 -> 42;
        case 66 -> 174;
        case 67 -> 5;
        case 68 -> 17;
        case 69 -> 37;
        case 70 -> 101;
        case 71 -> 131;
        case 72 -> 180;
        case 73 -> 116;
        case 74 -> 87;
        case 75 -> 113;
        case 76 -> 1;
        case 77 -> 123;
        case 78 -> 34;
        case 79 -> 138;
        case 80 -> 171;
        case 81 -> 143;
        case 82 -> 19;
        case 83 -> 39;
        case 84 -> 237;
        case 85 -> 26;
        case 86 -> 104;
        case 87 -> 73;
        case 88 -> 79;
        case 89 -> 121;
        case 90 -> 40;
        case 91 -> 35;
        case 92 -> 51;
        case 93 -> 223;
        case 94 -> 76;
        case 95 -> 86;
        case 96 -> 211;
        case 97 -> 43;
        case 98 -> 129;
        case 99 -> 36;
        case 100 -> 232;
        case 101 -> 13;
        case 102 -> 187;
        case 103 -> 45;
        case 104 -> 255;
        case 105 -> 225;
        case 106 -> 71;
        case 107 -> 59;
        case 108 -> 50;
        case 109 -> 183;
        case 110 -> 152;
        case 111 -> 52;
        case 112 -> 20;
        case 113 -> 92;
        case 114 -> 75;
        case 115 -> 203;
        case 116 -> 54;
        case 117 -> 200;
        case 118 -> 217;
        case 119 -> 68;
        case 120 -> 18;
        case 121 -> 124;
        case 122 -> 38;
        case 123 -> 248;
        case 124 -> 142;
        case 125 -> 245;
        case 126 -> 140;
        case 127 -> 190;
        case 128 -> 234;
        case 129 -> 28;
        case 130 -> 84;
        case 131 -> 61;
        case 132 -> 244;
        case 133 -> 189;
        case 134 -> 103;
        case 135 -> 85;
        case 136 -> 97;
        case 137 -> 115;
        case 138 -> 145;
        case 139 -> 41;
        case 140 -> 173;
        case 141 -> 192;
        case 142 -> 82;
        case 143 -> 219;
        case 144 -> 253;
        case 145 -> 12;
        case 146 -> 15;
        case 147 -> 198;
        case 148 -> 57;
        case 149 -> 119;
        case 150 -> 8;
        case 151 -> 53;
        case 152 -> 146;
        case 153 -> 184;
        case 154 -> 49;
        case 155 -> 109;
        case 156 -> 157;
        case 157 -> 195;
        case 158 -> 228;
        case 159 -> 194;
        case 160 -> 48;
        case 161 -> 250;
        case 162 -> 24;
        case 163 -> 89;
        case 164 -> 209;
        case 165 -> 25;
        case 166 -> 220;
        case 167 -> 81;
        case 168 -> 172;
        case 169 -> 55;
        case 170 -> 150;
        case 171 -> 165;
        case 172 -> 0;
        case 173 -> 88;
        case 174 -> 141;
        case 175 -> 243;
        case 176 -> 182;
        case 177 -> 158;
        case 178 -> 153;
        case 179 -> 91;
        case 180 -> 230;
        case 181 -> 70;
        case 182 -> 58;
        case 183 -> 128;
        case 184 -> 144;
        case 185 -> 204;
        case 186 -> 154;
        case 187 -> 160;
        case 188 -> 242;
        case 189 -> 94;
        case 190 -> 164;
        case 191 -> 247;
        case 192 -> 23;
        case 193 -> 120;
        case 194 -> 7;
        case 195 -> 188;
        case 196 -> 202;
        case 197 -> 233;
        case 198 -> 155;
        case 199 -> 251;
        case 200 -> 133;
        case 201 -> 114;
        case 202 -> 151;
        case 203 -> 170;
        case 204 -> 246;
        case 205 -> 107;
        case 206 -> 213;
        case 207 -> 112;
        case 208 -> 136;
        case 209 -> 178;
        case 210 -> 126;
        case 211 -> 218;
        case 212 -> 77;
        case 213 -> 186;
        case 214 -> 83;
        case 215 -> 224;
        case 216 -> 214;
        case 217 -> 2;
        case 218 -> 6;
        case 219 -> 135;
        case 220 -> 27;
        case 221 -> 148;
        case 222 -> 47;
        case 223 -> 78;
        case 224 -> 227;
        case 225 -> 108;
        case 226 -> 106;
        case 227 -> 10;
        case 228 -> 166;
        case 229 -> 134;
        case 230 -> 147;
        case 231 -> 176;
        case 232 -> 29;
        case 233 -> 254;
        case 234 -> 14;
        case 235 -> 222;
        case 236 -> 74;
        case 237 -> 11;
        case 238 -> 122;
        case 239 -> 125;
        case 240 -> 156;
        case 241 -> 137;
        case 242 -> 193;
        case 243 -> 162;
        case 244 -> 99;
        case 245 -> 65;
        case 246 -> 201;
        case 247 -> 46;
        case 248 -> 181;
        case 249 -> 3;
        case 250 -> 241;
        case 251 -> 210;
        case 252 -> 60;
        case 253 -> 62;
        case 254 -> 212;
        default -> 93;
      };
      // The low byte of messageIdx ^ salt seeds the even positions and the next byte seeds the odd
      // ones, each minus the mask and kept in 0..255, e.g. 10 - 196 = -186, then +256 = 70.
      int mixed = messageIdx ^ salt;
      int evenKey = (mixed & 0xff) - xorMask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - xorMask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int i = 0; i < blockChars.length; i++) {
        if (i % 2 == 0) {
          blockChars[i] = (char) (blockChars[i] ^ evenKey);
          // The key rotates right by 3 within 8 bits and mixes in the decoded char, e.g. key 1
          // rotates to 32, so each char depends on all earlier ones of the same parity.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ blockChars[i]) & 0xff;
        }
        else {
          blockChars[i] = (char) (blockChars[i] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ blockChars[i]) & 0xff;
        }
      }
      // Interned so repeated lookups and the static keys share the same string instance.
      decodedStrings[index] = new String(blockChars).intern();
    }
    return decodedStrings[index];
  }

  /**
   * T is inferred as an unchecked type at each call site, so checked throwables pass through
   * undeclared; it never returns, and the declared return type lets callers write throw
   * sneakyThrow(x) to end a branch.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable x) throws T { throw (T) x; }
}
