/*
 * Supplies display text for agreement and license entries through the DialogCallback methods. Each
 * method combines its key arguments into one long and derives further keys from it by XOR. It does
 * every real step through a Method that ReflectiveAccess resolves from a constant id plus that
 * key. Text patterns come from decode, which fills decodedStrings lazily from the table the static
 * initializer builds once. Most methods first read ConsentLookup.getStates(), and whether it is
 * null decides their branches; a null argument triggers a resolved static call that carries a
 * small integer code.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.license.DateRequest;
import com.intellij.ide.license.DateVisitor;
import com.intellij.ide.license.model.DetailTextVisitor;
import com.intellij.ide.license.EncryptedValue;
import com.intellij.ide.license.FallbackVisitor;
import com.intellij.ide.license.LicenseAware;
import com.intellij.ide.license.model.NameTextVisitor;
import com.intellij.account.licensing.AgreementInfo;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.codeWithMe.model.ReflectiveAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ProxyTextProvider implements DialogCallback {
  /**
   * Table of encoded entries, built once in the static initializer and assigned only there; decode
   * reads it by a 16-bit slot number and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Lazy cache with the same length (33) as encryptedStrings; a slot stays null until decode first
   * fills it, and after that decode returns the cached interned string.
   */
  private static final String[] decodedStrings;

  /**
   * Set once in the constructor after a null check and never reassigned.
   */
  private final @NotNull RemoteSession myRemoteSession;

  // Decrypts the string table that decode() reads from.
  static {
    // Thirty-three slots; count goes up by one for each chunk decoded in either phase, so the data
    // must hold no more than 33 chunks.
    String[] strings = new String[33];
    int count = 0;
    String data = "";
    int dataLength = ""
            .length();
    // Only the first chunk's length comes from this constant; each later length is read from the
    // character right after the previous chunk.
    char chunkLength = '\u0018';
    // Starts at -1 because every slice first pre-increments offset, which steps past the length
    // character that comes before a chunk.
    int offset = -1;
    chunks:
    while (true) {
      // The first phase XORs with key 3; later slices take key 98 from the second-phase setup at
      // the bottom of the inner loop.
      int key = 3;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      // A part of -1 marks the first source and 0 marks the second; it decides whether running out
      // of data switches to the second source or finishes the table.
      int part = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // Each character is XORed with key ^ mask, where mask cycles through seven constants by
          // position. For example, index 8 gives 8 % 7 = 1 and mask 69, so with key 3 that
          // character is XORed with 3 ^ 69 = 70.
          switch (index % 7) {
            case 0:
              mask = 124;
              break;
            case 1:
              mask = 69;
              break;
            case 2:
              mask = 27;
              break;
            case 3:
              mask = 113;
              break;
            case 4:
              mask = 12;
              break;
            case 5:
              mask = 96;
              break;
            default:
              mask = 56;
              break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ mask));
          index++;
        } while (index < chars.length);
        // Interned so that equal results share one instance, the same as those produced later by
        // decode.
        String value = new String(chars).intern();
        switch (part) {
          case 0:
            strings[count++] = value;
            // Steps past the chunk just stored; if data remains, the character there gives the
            // next chunk's length, and the inner loop slices again with key 98.
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              break;
            }
            // Reached only when the second source runs out. It publishes the table and an empty
            // cache of the same length, so each final field is assigned exactly once.
            encryptedStrings = strings;
            decodedStrings = new String[33];
            break chunks;
          default:
            // In the first phase, more data jumps back to the outer loop, which resets key to 3
            // and slices the next chunk.
            strings[count++] = value;
            if ((offset += chunkLength) < dataLength) {
              chunkLength = data.charAt(offset);
              continue chunks;
            }
            // First source exhausted: the loop switches to the second source with a first chunk
            // length of 12 and offset -1, then falls to the second-phase setup below.
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\f';
            offset = -1;
            break;
        }
        // Second-phase setup: key 98 and part 0, so every later chunk is handled by case 0, which
        // ends the loop once the data is used up.
        key = 98;
        offset++;
        chunk = data.substring(offset, offset + chunkLength);
        part = 0;
      }
    }
  }

  /**
   * The agreement argument is not read here; only the session is kept.
   */
  public ProxyTextProvider(@NotNull long agreement, @NotNull RemoteSession remoteSession) {
    if (remoteSession == null) {
      // throwError always throws, so the assignment below runs only for a non-null session. Code 0
      // takes the default branches there; with getStates returning null that produces an
      // IllegalArgumentException.
      throwError(0);
    }
    this.myRemoteSession = remoteSession;
  }

  /**
   * Fetches text for the target from an object read out of a resolved field of this instance,
   * calling the resolved method with the target as its only argument. A null target causes a
   * resolved static call with code 1 before the lookup, and a null text result causes one with
   * code 2. The text is returned only if those calls return normally.
   */
  @Override
  public @NlsSafe @NotNull String getText(@NotNull int keyHigh, char keyMid, short keyLow, @NotNull RemoteTarget target) {
    try {
      // Rebuilds the key: keyHigh fills bits 32-63, keyMid bits 16-31 and keyLow bits 0-15. The <<
      // 48 >>> steps drop sign extension, so keyHigh 1, keyMid 2, keyLow -1 give
      // 0x0000_0001_0002_FFFF.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      if (target == null) {
        Object[] args = ReflectiveAccess.pack(1);
        // The same resolved id is used for both the code 1 and code 2 calls in this method; only
        // the packed code differs.
        Method method = ReflectiveAccess.method(-812719280043056924L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          // Unwraps the reflection wrapper so the outer catch sees the callee's own exception;
          // every reflective call in this class does the same.
          throw e.getTargetException();
        }
      }
      // The object that yields the text is read from a field resolved with the combined key, not
      // taken from the parameters.
      Object session = ReflectiveAccess.field(-811185044512448584L, key).get(this);
      Object[] args = ReflectiveAccess.pack(target);
      Method method = ReflectiveAccess.method(-792301974636049533L, key);
      String text;
      try {
        text = (String) method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (keyMid >= '\0' && text == null) {
        Object[] errorArgs = ReflectiveAccess.pack(2);
        Method errorMethod = ReflectiveAccess.method(-812719280043056924L, key);
        try {
          errorMethod.invoke(null, errorArgs);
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
   * Same shape as getText, but it passes the target together with labelKey to the resolved method
   * and returns the result without any null check, so a null label reaches the caller. A null
   * target first causes a resolved static call with code 3.
   */
  @Override
  public @Nullable String findLabel(@NotNull RemoteTarget target, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Derived keys such as this one travel as arguments to the callee, while the undivided key
      // is what resolves the Method and field.
      long labelKey = key ^ 0x291669805a0bL;
      if (target == null) {
        Object[] args = ReflectiveAccess.pack(3);
        Method method = ReflectiveAccess.method(-2053421693706029092L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Read from a resolved field of this instance, as in getText, and used as the receiver of
      // the label call.
      Object session = ReflectiveAccess.field(-2051824245511042944L, key).get(this);
      Object[] args = ReflectiveAccess.pack(target, labelKey);
      Method method = ReflectiveAccess.method(-2051771539691358872L, key);
      try {
        return (String) method.invoke(session, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Runs up to three boolean checks on this object, each with the agreement and its own derived
   * key. The first check that passes selects one of two decoded patterns, which is formatted with
   * no arguments through a resolved static call. Returns null if no check passes. A null agreement
   * first causes a resolved static call with code 4.
   */
  @Override
  public @Nullable String formatTitle(@NotNull AgreementInfo agreement, long key) {
    try {
      long checkKey = key ^ 0x6e25e15448beL;
      long readyKey = key ^ 0x25636a8f918cL;
      long messageKey = key ^ 0xb06c1811d89L;
      long matchKey = key ^ 0x4e8ac3f5541aL;
      // Read once per call; its nullness and the sign of key together decide which checks run
      // below.
      AccountUser[] states = ConsentLookup.getStates();
      if (agreement == null) {
        Object[] args = ReflectiveAccess.pack(4);
        Method method = ReflectiveAccess.method(2523979505730516826L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean flag;
      // First check, always run: the arguments are checkKey then the agreement, and the result
      // seeds flag.
      Object[] args = ReflectiveAccess.pack(checkKey, agreement);
      Method method = ReflectiveAccess.method(2522468980442354007L, key);
      try {
        flag = (Boolean) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a positive key and null states, a passing first check returns the first pattern at
      // once; otherwise the second check, called with agreement then readyKey, replaces flag.
      if (key > 0L && states == null) {
        if (flag) {
          Object[] messageArgs = ReflectiveAccess.pack(messageKey,
                  decode(1163770530 + (char) -28243, 1163770530 + 28693, (int) key), new Object[0]);
          Method messageMethod = ReflectiveAccess.method(2443597318481790855L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectiveAccess.pack(agreement, readyKey);
        method = ReflectiveAccess.method(2522516252624682724L, key);
        try {
          flag = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Also reached with a non-positive key. With null states a set flag returns the first
      // pattern; otherwise the third check, called with matchKey, decides.
      if (states == null) {
        if (flag) {
          Object[] messageArgs = ReflectiveAccess.pack(messageKey,
                  decode(1163770530 + (char) -28243, 1163770530 + 28693, (int) key), new Object[0]);
          Method messageMethod = ReflectiveAccess.method(2443597318481790855L, key);
          try {
            return (String) messageMethod.invoke(null, messageArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        args = ReflectiveAccess.pack(matchKey, agreement);
        method = ReflectiveAccess.method(2522055949283363876L, key);
        try {
          flag = (Boolean) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Whatever flag remains picks the second pattern. For example, with non-null states only the
      // first check ran, so its result alone decides between this pattern and null.
      if (flag) {
        Object[] messageArgs = ReflectiveAccess.pack(messageKey,
                decode(1163770530 + (char) -28244, 1163770530 + 26582, (int) key), new Object[0]);
        Method messageMethod = ReflectiveAccess.method(2443597318481790855L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the Boolean from a resolved method called on the agreement with flagKey. Since the
   * return type is primitive, a null result from that method would fail on unboxing with
   * NullPointerException.
   */
  protected boolean checkFlag(@NotNull long key, @NotNull AgreementInfo agreement) {
    try {
      long flagKey = key ^ 0x186cf7e9eeceL;
      AccountUser[] states = ConsentLookup.getStates();
      // The code 5 guard fires only when getStates and the agreement are both null; with non-null
      // states a null agreement goes on to the invoke.
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(5);
        Method method = ReflectiveAccess.method(7762120916074151908L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectiveAccess.pack(flagKey);
      Method method = ReflectiveAccess.method(7647165017386770051L, key);
      try {
        return (Boolean) method.invoke(agreement, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Same shape as checkFlag but with the agreement first and the key second. It guards with code 6
   * and passes readyKey to the resolved method on the agreement.
   */
  protected boolean isReady(@NotNull AgreementInfo agreement, long key) {
    try {
      long readyKey = key ^ 0x3691f1c8c40dL;
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(6);
        Method method = ReflectiveAccess.method(-5581406210401147178L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectiveAccess.pack(readyKey);
      Method method = ReflectiveAccess.method(-5543219636808715470L, key);
      try {
        return (Boolean) method.invoke(agreement, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reports whether a value read from the agreement, visited by a new FallbackVisitor, yields
   * Boolean.TRUE. A non-LicenseAware agreement with null states returns false without any
   * reflective read. A null agreement with null states first causes a resolved static call with
   * code 7.
   */
  protected boolean matches(@NotNull long key, @NotNull AgreementInfo agreement) {
    try {
      long valueKey = key ^ 0x7c47d3b34506L;
      long visitKey = key ^ 0x3e94329e6bd8L;
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(7);
        Method method = ReflectiveAccess.method(8582936707842417472L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (states != null || agreement instanceof LicenseAware) {
        LicenseAware licenseAware = (LicenseAware) agreement;
        Object[] args = ReflectiveAccess.pack(valueKey);
        Method method = ReflectiveAccess.method(8497470737258204716L, key);
        Object value;
        try {
          value = method.invoke(licenseAware, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The visitor and visitKey go to a method resolved on the value itself, so its runtime
        // type decides which implementation runs.
        Object[] visitArgs = ReflectiveAccess.pack(new FallbackVisitor(), visitKey);
        Method visitMethod = ReflectiveAccess.method(8497663833116191380L, key);
        Object result;
        try {
          result = visitMethod.invoke(value, visitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // Boolean.TRUE.equals treats null, Boolean.FALSE and any non-Boolean result all as false.
        return Boolean.TRUE.equals(result);
      }
      return false;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a name for the agreement, then substitutes it into a decoded pattern through a resolved
   * static call. A non-null formatted result is returned directly. Otherwise a resolved static
   * call receives code 1, when states is non-null, or code 9, when formatting gave null; the
   * result is returned only if that call returns normally.
   */
  @Override
  public @NlsSafe @NotNull String describeNode(@NotNull AgreementInfo agreement, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long valueKey = key ^ 0x50acf2b05917L;
      long visitKey = key ^ 0x127f139d77c9L;
      long nameKey = key ^ 0xf8878241f1fL;
      long messageKey = key ^ 0x696723775582L;
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(8);
        Method method = ReflectiveAccess.method(7713992835394486097L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String name;
      // The visitor path needs a non-negative keyLow, null states and a LicenseAware agreement;
      // every other case uses the single resolved name method in the else branch.
      if (keyLow >= 0 && states == null && agreement instanceof LicenseAware) {
        LicenseAware licenseAware = (LicenseAware) agreement;
        Object[] args = ReflectiveAccess.pack(valueKey);
        Method method = ReflectiveAccess.method(7637041147815023165L, key);
        EncryptedValue value;
        try {
          // The value read from the agreement serves as the receiver for both visits below.
          value = (EncryptedValue) method.invoke(licenseAware, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] detailArgs = ReflectiveAccess.pack(new DetailTextVisitor(), visitKey);
        Method detailMethod = ReflectiveAccess.method(7637235052200343173L, key);
        Object detail;
        try {
          detail = detailMethod.invoke(value, detailArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String detailText = String.valueOf(detail);
        Object[] titleArgs = ReflectiveAccess.pack(new NameTextVisitor(), visitKey);
        // The same resolved id as the detail visit, called again on the same value with a
        // NameTextVisitor and the same visitKey.
        Method titleMethod = ReflectiveAccess.method(7637235052200343173L, key);
        Object title;
        try {
          title = titleMethod.invoke(value, titleArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        String titleText = String.valueOf(title);
        // String.valueOf turns a null detail into the text null, which is not empty, so only an
        // empty detail drops the suffix. A title A and detail B give A, then a decoded prefix,
        // then B.
        String suffix = StringUtil.isEmpty(detailText)
                        ? ""
                        : decode(-1482139560 - 21522, -1482139560 - 1790, (int) key) + detailText;
        name = titleText + suffix;
      }
      else {
        // With a negative keyLow, the states array itself becomes the argument list; otherwise
        // nameKey is the only argument.
        Object[] args = keyLow < 0 ? states : ReflectiveAccess.pack(nameKey);
        Method method = ReflectiveAccess.method(7573364651973356760L, key);
        try {
          name = (String) method.invoke(agreement, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The decoded pattern is the fallback result. It is also what the formatter receives, with
      // the name as its only argument.
      String result = decode(-1482139560 - 21521, -1482139560 - -567, (int) key);
      if (keyMid < '\0') {
        return result;
      }
      // Stays 1 when states is non-null, because then no formatting runs and the decoded pattern
      // goes to the code call unchanged.
      int errorCode = 1;
      if (states == null) {
        Object[] args = ReflectiveAccess.pack(messageKey, result, new Object[]{name});
        Method method = ReflectiveAccess.method(7629665879604727692L, key);
        try {
          result = (String) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (result != null) {
          return result;
        }
        // Formatting returned null, so the code call below gets 9 and the method returns null if
        // that call completes.
        errorCode = 9;
      }
      Object[] args = ReflectiveAccess.pack(errorCode);
      Method method = ReflectiveAccess.method(7713992835394486097L, key);
      try {
        method.invoke(null, args);
        return result;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Looks up two dates for the agreement through resolved methods on this object and compares
   * them. Depending on the comparison it formats one of two decoded patterns with no arguments. A
   * null agreement first causes a resolved static call with code 10.
   */
  @Override
  public @NlsSafe @Nullable String formatDateRange(@NotNull long key, @NotNull AgreementInfo agreement) {
    try {
      long timestampKey = key ^ 0x188a43c54313L;
      // Splits timestampKey into the three parts that a callee recombines: bits 32-63, bits 16-31
      // and bits 0-15. For example, 0x0000_0001_0002_FFFF splits into 1, 2 and 0xFFFF, which the
      // (short) cast below makes -1.
      int timestampHigh = (int) (timestampKey >>> 32);
      int timestampMid = (int) (timestampKey << 32 >>> 48);
      int timestampLow = (int) (timestampKey << 48 >>> 48);
      long dateKey = key ^ 0x4fb04bd5fddbL;
      long messageKey = key ^ 0x39c796f555bdL;
      AccountUser[] states = ConsentLookup.getStates();
      if (agreement == null) {
        Object[] args = ReflectiveAccess.pack(10);
        Method method = ReflectiveAccess.method(7724459776768917358L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectiveAccess.pack(agreement, timestampHigh, (char) timestampMid, (short) timestampLow);
      Method method = ReflectiveAccess.method(7725116637835089244L, key);
      Date timestamp;
      try {
        // The first date comes from a resolved method on this object that takes the agreement and
        // the three key parts.
        timestamp = (Date) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] dateArgs = ReflectiveAccess.pack(agreement, dateKey);
      Method dateMethod = ReflectiveAccess.method(7725216788633157244L, key);
      Date date;
      try {
        // The second date comes from a resolved method on this object that takes the agreement and
        // dateKey.
        date = (Date) dateMethod.invoke(this, dateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Date target = timestamp;
      Object[] compareArgs = states;
      // With a non-negative key and null states, it returns null if either date is missing;
      // otherwise it compares the current time with the second date. With non-null states, the
      // first date is compared with the second.
      if (key >= 0L) {
        if (states == null) {
          if (target == null) {
            return null;
          }
          target = date;
          if (target == null) {
            return null;
          }
          target = new Date();
        }
        // With a negative key this line is skipped, so the comparison runs on the first date with
        // the states array as its argument list.
        compareArgs = ReflectiveAccess.pack(date);
      }
      Method compareMethod = ReflectiveAccess.method(7677247597504823028L, key);
      boolean compared;
      try {
        compared = (Boolean) compareMethod.invoke(target, compareArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // compared picks which of the two decoded patterns is formatted; neither gets any
      // substitution arguments.
      if (compared) {
        Object[] messageArgs = ReflectiveAccess.pack(messageKey,
                decode(304737750 + 5801, -304737750 - 24445, (int) key),
                new Object[]{});
        Method messageMethod = ReflectiveAccess.method(7628345776518729651L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] messageArgs = ReflectiveAccess.pack(messageKey, decode(304737750 + 5800, 304737750 + 22215, (int) key),
              new Object[]{});
      Method messageMethod = ReflectiveAccess.method(7628345776518729651L, key);
      try {
        return (String) messageMethod.invoke(null, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Rebuilds the key, derives timeKey, splits it into three parts again, and returns the Date from
   * a resolved method called on the agreement with those parts. A null agreement with null states
   * first causes a resolved static call with code 11.
   */
  protected @Nullable Date getTimestamp(@NotNull AgreementInfo agreement, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long timeKey = key ^ 0x4f2b1c051511L;
      // Same split as in formatDateRange: high 32 bits, then bits 16-31 narrowed to char, then
      // bits 0-15 narrowed to short.
      int timeHigh = (int) (timeKey >>> 32);
      int timeMid = (int) (timeKey << 32 >>> 48);
      int timeLow = (int) (timeKey << 48 >>> 48);
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(11);
        Method method = ReflectiveAccess.method(2891825222839696509L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectiveAccess.pack(timeHigh, (char) timeMid, (short) timeLow);
      Method method = ReflectiveAccess.method(3001424911970147308L, key);
      try {
        return (Date) method.invoke(agreement, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Reads an encoded value and a source string from a LicenseAware agreement, wraps requestKey and
   * the source in a new DateRequest, and returns what the value's visit produces, cast to Date. A
   * null agreement causes a resolved static call with code 12 whatever states holds.
   */
  protected @Nullable Date findDate(@NotNull AgreementInfo agreement, long key) {
    try {
      long valueKey = key ^ 0x4fbc0ce7a4f3L;
      long sourceKey = key ^ 0x1d414287bb71L;
      long requestKey = key ^ 0x2a04cc35823aL;
      long visitKey = key ^ 0xd6fedca8a2dL;
      AccountUser[] states = ConsentLookup.getStates();
      if (agreement == null) {
        Object[] args = ReflectiveAccess.pack(12);
        Method method = ReflectiveAccess.method(-7572375553029750091L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Date d = null;
      // With null states, an agreement that is not LicenseAware (null included) simply yields
      // null.
      if (states == null && !(agreement instanceof LicenseAware)) {
        return d;
      }
      LicenseAware licenseAware = (LicenseAware) agreement;
      Object[] args = ReflectiveAccess.pack(valueKey);
      Method method = ReflectiveAccess.method(-7775421433574215719L, key);
      EncryptedValue value;
      try {
        value = (EncryptedValue) method.invoke(licenseAware, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sourceArgs = ReflectiveAccess.pack(sourceKey);
      Method sourceMethod = ReflectiveAccess.method(-7774029981376831936L, key);
      String source;
      try {
        source = (String) sourceMethod.invoke(licenseAware, sourceArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request carries both the derived key and the source text, so the visitor receives them
      // together rather than as separate arguments.
      Object[] visitArgs = ReflectiveAccess.pack(new DateRequest(requestKey, source), visitKey);
      Method visitMethod = ReflectiveAccess.method(-7775192352401405087L, key);
      Object result;
      try {
        result = visitMethod.invoke(value, visitArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      d = (Date) result;
      return d;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the string from a resolved method called on the agreement with descriptionKey, null
   * included. A null agreement with null states first causes a resolved static call with code 13.
   */
  @Override
  public @NlsSafe @Nullable String getDescription(@NotNull int keyHigh, @NotNull AgreementInfo agreement, char keyMid, short keyLow) {
    try {
      // The three key parts come in a different order here (keyHigh before the agreement), but
      // they are recombined by the same bit layout.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long descriptionKey = key ^ 0x66d8ae416be1L;
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(13);
        Method method = ReflectiveAccess.method(-3606380415266842193L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args = ReflectiveAccess.pack(descriptionKey);
      Method method = ReflectiveAccess.method(-3725894284733710989L, key);
      try {
        return (String) method.invoke(agreement, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Turns a date visited out of the agreement's encoded value into tooltip text through a resolved
   * static formatter. With a non-negative key, null states and no date, it returns null. A null
   * agreement with null states first causes a resolved static call with code 14.
   */
  @Override
  public @NlsSafe @Nullable String getTooltip(@NotNull long key, @NotNull AgreementInfo agreement) {
    try {
      long valueKey = key ^ 0x775d070e9e7aL;
      long visitKey = key ^ 0x358ee623b0a4L;
      long messageKey = key ^ 0x4e96d6c992efL;
      AccountUser[] states = ConsentLookup.getStates();
      if (states == null && agreement == null) {
        Object[] args = ReflectiveAccess.pack(14);
        Method method = ReflectiveAccess.method(-6025609125283071940L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String c = null;
      // The visit runs only when states is non-null or the agreement is LicenseAware; otherwise c
      // stays null.
      if (states != null || agreement instanceof LicenseAware) {
        LicenseAware licenseAware = (LicenseAware) agreement;
        Object[] args = ReflectiveAccess.pack(valueKey);
        Method method = ReflectiveAccess.method(-5867874170591734448L, key);
        EncryptedValue value;
        try {
          value = (EncryptedValue) method.invoke(licenseAware, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A new DateVisitor is passed with visitKey to a method resolved on the value, and its
        // result becomes d.
        Object[] visitArgs = ReflectiveAccess.pack(new DateVisitor(), visitKey);
        Method visitMethod = ReflectiveAccess.method(-5867681098759212568L, key);
        Object d;
        try {
          d = visitMethod.invoke(value, visitArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        c = states == null && d == null ? null : d.toString();
        // With a non-negative key and non-null states, the visited text is discarded again.
        if (key >= 0L && states != null) {
          c = null;
        }
      }
      String pattern = c;
      Object[] patternArgs = states;
      // With a non-negative key and null states, a decoded pattern receives c as its single
      // argument. With a negative key, c itself serves as the pattern and the states array as the
      // arguments.
      if (key >= 0L) {
        if (states == null) {
          if (c == null) {
            return null;
          }
          pattern = decode(1377283560 - (char) -5447, 1377283560 - (char) -2073, (int) key);
        }
        patternArgs = new Object[]{c};
      }
      Object[] args = ReflectiveAccess.pack(messageKey, pattern, patternArgs);
      Method method = ReflectiveAccess.method(-5868433029885802271L, key);
      try {
        return (String) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * When the readiness check passes, it walks a chain of resolved calls from a static provider to
   * a service to a hint lookup for the target. It then returns a decoded pattern formatted with no
   * arguments, or null when not ready. A null agreement causes a resolved static call with code
   * 15, and with a positive key a null target causes one with code 16.
   */
  @Override
  public @Nullable String getHint(@NotNull AgreementInfo agreement, @NotNull RemoteTarget target, long key) {
    try {
      long readyKey = key ^ 0x608565009108L;
      long providerKey = key ^ 0x645b12fc92b6L;
      // providerKey and hintKey are each split into high, middle and low parts, in the same layout
      // the key parameters use elsewhere in this class.
      int providerHigh = (int) (providerKey >>> 32);
      int providerMid = (int) (providerKey << 32 >>> 48);
      int providerLow = (int) (providerKey << 48 >>> 48);
      long serviceKey = key ^ 0x32a87cc3b4caL;
      long hintKey = key ^ 0x69cec2eb492eL;
      int hintHigh = (int) (hintKey >>> 32);
      int hintMid = (int) (hintKey << 32 >>> 48);
      int hintLow = (int) (hintKey << 48 >>> 48);
      long messageKey = key ^ 0x4ee0ce0e1d0dL;
      if (agreement == null) {
        Object[] args = ReflectiveAccess.pack(15);
        Method method = ReflectiveAccess.method(2558814362129266654L, key);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object ready = target;
      // Only a positive key runs the readiness check on this object, called with the agreement and
      // readyKey; with any other key, ready keeps the target reference.
      if (key > 0L) {
        if (target == null) {
          Object[] args = ReflectiveAccess.pack(16);
          Method method = ReflectiveAccess.method(2558814362129266654L, key);
          try {
            method.invoke(null, args);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] args = ReflectiveAccess.pack(agreement, readyKey);
        Method method = ReflectiveAccess.method(2559595778974219872L, key);
        try {
          ready = method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean isReady = (Boolean) ready;
      if (isReady) {
        Object[] providerArgs = ReflectiveAccess.pack(providerHigh, (char) providerMid, (short) providerLow);
        Method providerMethod = ReflectiveAccess.method(2412929407814759441L, key);
        Object provider;
        try {
          // The provider comes from a static resolved method that takes the three parts of
          // providerKey.
          provider = providerMethod.invoke(null, providerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] serviceArgs = ReflectiveAccess.pack(serviceKey);
        Method serviceMethod = ReflectiveAccess.method(2417600739129977950L, key);
        Object service;
        try {
          service = serviceMethod.invoke(provider, serviceArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The hint lookup receives hintHigh, the target, the middle and low parts, and a literal
        // false, in that order.
        Object[] hintArgs = ReflectiveAccess.pack(hintHigh, target, (char) hintMid, (short) hintLow, false);
        Method hintMethod = ReflectiveAccess.method(2417970918974233817L, key);
        String hint;
        try {
          hint = (String) hintMethod.invoke(service, hintArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] messageArgs = ReflectiveAccess.pack(messageKey,
                decode(1255257390 - 26722, 1255257390 - 23504, (int) key),
                new Object[]{});
        Method messageMethod = ReflectiveAccess.method(2408620092456388355L, key);
        try {
          return (String) messageMethod.invoke(null, messageArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds and throws an exception for a numeric code: codes 2 and 9 give an IllegalStateException
   * and every other code an IllegalArgumentException, each with its own decoded pattern. When
   * getStates returns null, the argument array has 2 or 3 slots, filled from decode by code group,
   * and is passed to String.format.
   */
  private static void throwError(int paramCode) {
    // Fixed key; only its low 32 bits reach decode, through the (int) casts below.
    long key = 119755874510262L;

    AccountUser[] states = ConsentLookup.getStates();
    String pattern;
    switch (paramCode) {
      case 2:
      case 9:
        pattern = decode(-698603100 - -8153, 698603100 - 4704, (int) key);
        break;
      default:
        pattern = decode(-698603100 - -8152, -698603100 - -19231, (int) key);
        break;
    }

    // With null states the array has 2 slots for codes 2 and 9 and 3 otherwise, matching the
    // number of slots the switches below fill for those codes.
    int length = paramCode;
    if (states == null) {
      switch (paramCode) {
        case 2:
        case 9:
          length = 2;
          break;
        default:
          length = 3;
          break;
      }
    }

    Object[] values = new Object[length];
    // Slot 0 depends on the code group: 1 and 3; 2 and 9; 4 to 7 and 15; 8 and 10 to 14; 16;
    // everything else.
    if (states == null) {
      switch (paramCode) {
        case 1:
        case 3:
          values[0] = decode(-698603100 - -8155, -698603100 - 1448, (int) key);
          break;
        case 2:
        case 9:
          values[0] = decode(-698603100 - -8148, -698603100 - -10956, (int) key);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 15:
          values[0] = decode(-698603100 - -8149, -698603100 - -4700, (int) key);
          break;
        case 8:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          values[0] = decode(-698603100 - -8150, -698603100 - -4406, (int) key);
          break;
        case 16:
          values[0] = decode(-698603100 - -8151, -698603100 - -17113, (int) key);
          break;
        default:
          values[0] = decode(-698603100 - -8154, -698603100 - -20549, (int) key);
          break;
      }
    }

    // Falls through to the following cases only while states is set.
    switch (paramCode) {
      default:
        values[1] = decode(-698603100 - -8128, 698603100 - 9699, (int) key);
        if (states == null) {
          break;
        }
      case 2:
        values[1] = decode(-698603100 - -8129, 698603100 + 2297, (int) key);
        if (states == null) {
          break;
        }
      case 9:
        values[1] = decode(-698603100 - -8130, 698603100 - 9934, (int) key);
    }

    // Slot 2 has its own entry for each code from 1 to 16 except 2 and 9, which leave it unset,
    // and 15 and 16, which share one; code 0 and codes above 16 take the default. With null states
    // each case breaks right after its own assignment.
    switch (paramCode) {
      default:
        values[2] = decode(-698603100 - -8131, -698603100 - -2414, (int) key);
        if (states == null) {
          break;
        }
      case 1:
        values[2] = decode(-698603100 - -8124, 698603100 - 4244, (int) key);
        if (states == null) {
          break;
        }
      case 2:
      case 9:
        if (states == null) {
          break;
        }
      case 3:
        values[2] = decode(-698603100 - -8125, 698603100 + 4455, (int) key);
        if (states == null) {
          break;
        }
      case 4:
        values[2] = decode(-698603100 - -8126, 698603100 - 21112, (int) key);
        if (states == null) {
          break;
        }
      case 5:
        values[2] = decode(-698603100 - -8127, 698603100 + 2320, (int) key);
        if (states == null) {
          break;
        }
      case 6:
        values[2] = decode(-698603100 - -8136, 698603100 - 9762, (int) key);
        if (states == null) {
          break;
        }
      case 7:
        values[2] = decode(-698603100 - -8137, 698603100 - 11750, (int) key);
        if (states == null) {
          break;
        }
      case 8:
        values[2] = decode(-698603100 - -8138, 698603100 + 5898, (int) key);
        if (states == null) {
          break;
        }
      case 10:
        values[2] = decode(-698603100 - -8139, -698603100 - -20544, (int) key);
        if (states == null) {
          break;
        }
      case 11:
        values[2] = decode(-698603100 - -8132, -698603100 - -2922, (int) key);
        if (states == null) {
          break;
        }
      case 12:
        values[2] = decode(-698603100 - -8133, -698603100 - 1509, (int) key);
        if (states == null) {
          break;
        }
      case 13:
        values[2] = decode(-698603100 - -8134, -698603100 - -16398, (int) key);
        if (states == null) {
          break;
        }
      case 14:
        values[2] = decode(-698603100 - -8135, 698603100 + 6092, (int) key);
        if (states == null) {
          break;
        }
      case 15:
      case 16:
        values[2] = decode(-698603100 - -8112, -698603100 - -19878, (int) key);
    }

    // String.format substitutes the values into the chosen pattern; for code 2 or 9 with null
    // states, two values are available.
    String message = String.format(pattern, values);
    RuntimeException error;
    switch (paramCode) {
      case 2:
      case 9:
        error = new IllegalStateException(message);
        break;
      default:
        error = new IllegalArgumentException(message);
        break;
    }
    throw error;
  }

  /**
   * Returns the string in slot (key ^ stringIdx ^ 0x6cc2) & 0xFFFF, decoding it on first use and
   * caching it in decodedStrings. The slot must fall in 0 to 32, the table size. For example, key
   * 0x6cc0 with stringIdx 3 gives 0x6cc3 ^ 0x6cc2 = 1, so slot 1.
   */
  private static String decode(int key, int line, int stringIdx){
    int idx = (key ^ stringIdx ^ 0x6cc2) & 0xFFFF;
    if(decodedStrings[idx] == null){
      char[] chars = encryptedStrings[idx].toCharArray();
      int key3;
      // The low byte of the entry's first character selects key1 through a fixed 256-way lookup,
      // with 255 falling to the default. An empty entry would fail here on chars[0].
      switch(chars[0] & 0xFF){
        case 0:
          key3 = 4;
          break;
        case 1:
          key3 = 27;
          break;
        case 2:
          key3 = 241;
          break;
        case 3:
          key3 = 139;
          break;
        case 4:
          key3 = 255;
          break;
        case 5:
          key3 = 179;
          break;
        case 6:
          key3 = 160;
          break;
        case 7:
          key3 = 62;
          break;
        case 8:
          key3 = 212;
          break;
        case 9:
          key3 = 163;
          break;
        case 10:
          key3 = 153;
          break;
        case 11:
          key3 = 69;
          break;
        case 12:
          key3 = 31;
          break;
        case 13:
          key3 = 32;
          break;
        case 14:
          key3 = 68;
          break;
        case 15:
          key3 = 201;
          break;
        case 16:
          key3 = 39;
          break;
        case 17:
          key3 = 71;
          break;
        case 18:
          key3 = 173;
          break;
        case 19:
          key3 = 50;
          break;
        case 20:
          key3 = 51;
          break;
        case 21:
          key3 = 229;
          break;
        case 22:
          key3 = 112;
          break;
        case 23:
          key3 = 35;
          break;
        case 24:
          key3 = 137;
          break;
        case 25:
          key3 = 133;
          break;
        case 26:
          key3 = 202;
          break;
        case 27:
          key3 = 177;
          break;
        case 28:
          key3 = 49;
          break;
        case 29:
          key3 = 162;
          break;
        case 30:
          key3 = 225;
          break;
        case 31:
          key3 = 64;
          break;
        case 32:
          key3 = 40;
          break;
        case 33:
          key3 = 84;
          break;
        case 34:
          key3 = 102;
          break;
        case 35:
          key3 = 224;
          break;
        case 36:
          key3 = 134;
          break;
        case 37:
          key3 = 185;
          break;
        case 38:
          key3 = 159;
          break;
        case 39:
          key3 = 33;
          break;
        case 40:
          key3 = 170;
          break;
        case 41:
          key3 = 203;
          break;
        case 42:
          key3 = 243;
          break;
        case 43:
          key3 = 16;
          break;
        case 44:
          key3 = 118;
          break;
        case 45:
          key3 = 227;
          break;
        case 46:
          key3 = 52;
          break;
        case 47:
          key3 = 237;
          break;
        case 48:
          key3 = 66;
          break;
        case 49:
          key3 = 78;
          break;
        case 50:
          key3 = 247;
          break;
        case 51:
          key3 = 121;
          break;
        case 52:
          key3 = 236;
          break;
        case 53:
          key3 = 190;
          break;
        case 54:
          key3 = 187;
          break;
        case 55:
          key3 = 194;
          break;
        case 56:
          key3 = 233;
          break;
        case 57:
          key3 = 65;
          break;
        case 58:
          key3 = 57;
          break;
        case 59:
          key3 = 217;
          break;
        case 60:
          key3 = 171;
          break;
        case 61:
          key3 = 24;
          break;
        case 62:
          key3 = 180;
          break;
        case 63:
          key3 = 21;
          break;
        case 64:
          key3 = 135;
          break;
        case 65:
          key3 = 7;
          break;
        case 66:
          key3 = 26;
          break;
        case 67:
          key3 = 46;
          break;
        case 68:
          key3 = 36;
          break;
        case 69:
          key3 = 91;
          break;
        case 70:
          key3 = 41;
          break;
        case 71:
          key3 = 174;
          break;
        case 72:
          key3 = 228;
          break;
        case 73:
          key3 = 67;
          break;
        case 74:
          key3 = 42;
          break;
        case 75:
          key3 = 145;
          break;
        case 76:
          key3 = 98;
          break;
        case 77:
          key3 = 96;
          break;
        case 78:
          key3 = 154;
          break;
        case 79:
          key3 = 140;
          break;
        case 80:
          key3 = 106;
          break;
        case 81:
          key3 = 192;
          break;
        case 82:
          key3 = 120;
          break;
        case 83:
          key3 = 130;
          break;
        case 84:
          key3 = 13;
          break;
        case 85:
          key3 = 70;
          break;
        case 86:
          key3 = 138;
          break;
        case 87:
          key3 = 80;
          break;
        case 88:
          key3 = 8;
          break;
        case 89:
          key3 = 22;
          break;
        case 90:
          key3 = 242;
          break;
        case 91:
          key3 = 148;
          break;
        case 92:
          key3 = 126;
          break;
        case 93:
          key3 = 19;
          break;
        case 94:
          key3 = 231;
          break;
        case 95:
          key3 = 115;
          break;
        case 96:
          key3 = 20;
          break;
        case 97:
          key3 = 75;
          break;
        case 98:
          key3 = 90;
          break;
        case 99:
          key3 = 238;
          break;
        case 100:
          key3 = 38;
          break;
        case 101:
          key3 = 34;
          break;
        case 102:
          key3 = 119;
          break;
        case 103:
          key3 = 158;
          break;
        case 104:
          key3 = 223;
          break;
        case 105:
          key3 = 197;
          break;
        case 106:
          key3 = 60;
          break;
        case 107:
          key3 = 48;
          break;
        case 108:
          key3 = 184;
          break;
        case 109:
          key3 = 25;
          break;
        case 110:
          key3 = 183;
          break;
        case 111:
          key3 = 29;
          break;
        case 112:
          key3 = 144;
          break;
        case 113:
          key3 = 150;
          break;
        case 114:
          key3 = 92;
          break;
        case 115:
          key3 = 47;
          break;
        case 116:
          key3 = 28;
          break;
        case 117:
          key3 = 105;
          break;
        case 118:
          key3 = 72;
          break;
        case 119:
          key3 = 129;
          break;
        case 120:
          key3 = 191;
          break;
        case 121:
          key3 = 63;
          break;
        case 122:
          key3 = 58;
          break;
        case 123:
          key3 = 82;
          break;
        case 124:
          key3 = 222;
          break;
        case 125:
          key3 = 226;
          break;
        case 126:
          key3 = 169;
          break;
        case 127:
          key3 = 195;
          break;
        case 128:
          key3 = 165;
          break;
        case 129:
          key3 = 209;
          break;
        case 130:
          key3 = 239;
          break;
        case 131:
          key3 = 218;
          break;
        case 132:
          key3 = 232;
          break;
        case 133:
          key3 = 214;
          break;
        case 134:
          key3 = 54;
          break;
        case 135:
          key3 = 207;
          break;
        case 136:
          key3 = 155;
          break;
        case 137:
          key3 = 44;
          break;
        case 138:
          key3 = 77;
          break;
        case 139:
          key3 = 55;
          break;
        case 140:
          key3 = 181;
          break;
        case 141:
          key3 = 103;
          break;
        case 142:
          key3 = 249;
          break;
        case 143:
          key3 = 234;
          break;
        case 144:
          key3 = 107;
          break;
        case 145:
          key3 = 111;
          break;
        case 146:
          key3 = 136;
          break;
        case 147:
          key3 = 215;
          break;
        case 148:
          key3 = 117;
          break;
        case 149:
          key3 = 97;
          break;
        case 150:
          key3 = 73;
          break;
        case 151:
          key3 = 246;
          break;
        case 152:
          key3 = 104;
          break;
        case 153:
          key3 = 125;
          break;
        case 154:
          key3 = 86;
          break;
        case 155:
          key3 = 2;
          break;
        case 156:
          key3 = 210;
          break;
        case 157:
          key3 = 5;
          break;
        case 158:
          key3 = 100;
          break;
        case 159:
          key3 = 114;
          break;
        case 160:
          key3 = 176;
          break;
        case 161:
          key3 = 113;
          break;
        case 162:
          key3 = 167;
          break;
        case 163:
          key3 = 12;
          break;
        case 164:
          key3 = 196;
          break;
        case 165:
          key3 = 109;
          break;
        case 166:
          key3 = 10;
          break;
        case 167:
          key3 = 193;
          break;
        case 168:
          key3 = 244;
          break;
        case 169:
          key3 = 85;
          break;
        case 170:
          key3 = 23;
          break;
        case 171:
          key3 = 240;
          break;
        case 172:
          key3 = 0;
          break;
        case 173:
          key3 = 1;
          break;
        case 174:
          key3 = 101;
          break;
        case 175:
          key3 = 146;
          break;
        case 176:
          key3 = 152;
          break;
        case 177:
          key3 = 99;
          break;
        case 178:
          key3 = 161;
          break;
        case 179:
          key3 = 53;
          break;
        case 180:
          key3 = 143;
          break;
        case 181:
          key3 = 132;
          break;
        case 182:
          key3 = 3;
          break;
        case 183:
          key3 = 172;
          break;
        case 184:
          key3 = 94;
          break;
        case 185:
          key3 = 221;
          break;
        case 186:
          key3 = 87;
          break;
        case 187:
          key3 = 216;
          break;
        case 188:
          key3 = 166;
          break;
        case 189:
          key3 = 189;
          break;
        case 190:
          key3 = 43;
          break;
        case 191:
          key3 = 248;
          break;
        case 192:
          key3 = 186;
          break;
        case 193:
          key3 = 205;
          break;
        case 194:
          key3 = 141;
          break;
        case 195:
          key3 = 164;
          break;
        case 196:
          key3 = 151;
          break;
        case 197:
          key3 = 37;
          break;
        case 198:
          key3 = 220;
          break;
        case 199:
          key3 = 211;
          break;
        case 200:
          key3 = 198;
          break;
        case 201:
          key3 = 127;
          break;
        case 202:
          key3 = 116;
          break;
        case 203:
          key3 = 188;
          break;
        case 204:
          key3 = 235;
          break;
        case 205:
          key3 = 6;
          break;
        case 206:
          key3 = 175;
          break;
        case 207:
          key3 = 76;
          break;
        case 208:
          key3 = 83;
          break;
        case 209:
          key3 = 124;
          break;
        case 210:
          key3 = 56;
          break;
        case 211:
          key3 = 61;
          break;
        case 212:
          key3 = 30;
          break;
        case 213:
          key3 = 11;
          break;
        case 214:
          key3 = 250;
          break;
        case 215:
          key3 = 156;
          break;
        case 216:
          key3 = 199;
          break;
        case 217:
          key3 = 252;
          break;
        case 218:
          key3 = 15;
          break;
        case 219:
          key3 = 208;
          break;
        case 220:
          key3 = 14;
          break;
        case 221:
          key3 = 88;
          break;
        case 222:
          key3 = 245;
          break;
        case 223:
          key3 = 110;
          break;
        case 224:
          key3 = 178;
          break;
        case 225:
          key3 = 230;
          break;
        case 226:
          key3 = 128;
          break;
        case 227:
          key3 = 89;
          break;
        case 228:
          key3 = 157;
          break;
        case 229:
          key3 = 149;
          break;
        case 230:
          key3 = 219;
          break;
        case 231:
          key3 = 253;
          break;
        case 232:
          key3 = 81;
          break;
        case 233:
          key3 = 93;
          break;
        case 234:
          key3 = 59;
          break;
        case 235:
          key3 = 131;
          break;
        case 236:
          key3 = 122;
          break;
        case 237:
          key3 = 213;
          break;
        case 238:
          key3 = 147;
          break;
        case 239:
          key3 = 168;
          break;
        case 240:
          key3 = 182;
          break;
        case 241:
          key3 = 200;
          break;
        case 242:
          key3 = 206;
          break;
        case 243:
          key3 = 18;
          break;
        case 244:
          key3 = 254;
          break;
        case 245:
          key3 = 123;
          break;
        case 246:
          key3 = 95;
          break;
        case 247:
          key3 = 108;
          break;
        case 248:
          key3 = 79;
          break;
        case 249:
          key3 = 9;
          break;
        case 250:
          key3 = 45;
          break;
        case 251:
          key3 = 17;
          break;
        case 252:
          key3 = 204;
          break;
        case 253:
          key3 = 142;
          break;
        case 254:
          key3 = 74;
          break;
        default:
          key3 = 251;
          break;
      }

      int key1 = key3;

      // key2 is line ^ stringIdx. Its low byte minus key1 seeds the even-position byte x and its
      // second byte minus key1 seeds the odd-position byte y, each wrapped into 0 to 255. For
      // example, low byte 10 with key1 27 gives -17, which wraps to 239.
      int key2 = line ^ stringIdx;
      int x = (key2 & 0xFF) - key1;
      if(x < 0)
        x = 256 + x;
      int y = ((key2 >>> 8) & 0xFF) - key1;
      if(y < 0)
        y = 256 + y;
      // Each character is XORed with its parity's byte. That byte is then rotated right by 3
      // within 8 bits and mixed with the character just produced, so each output depends on every
      // earlier one of the same parity. For example, x = 1 rotates to 32 before the mix.
      for(int i = 0; i < chars.length; i++){
        if(i % 2 == 0){
          chars[i] = (char)(chars[i] ^ x);
          x = ((x >>> 3 | x << 5) ^ chars[i]) & 0xFF;
        }else{
          chars[i] = (char)(chars[i] ^ y);
          y = ((y >>> 3 | y << 5) ^ chars[i]) & 0xFF;
        }
      }
      // Interning and caching mean later calls for the same slot return this same instance without
      // decoding again.
      decodedStrings[idx] = new String(chars).intern();
    }
    return decodedStrings[idx];
  }

  // Rethrows a checked throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is unchecked and erased, so the original throwable propagates unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...) in a method that
    // must return a value.
    throw (T) thrown;
  }
}
