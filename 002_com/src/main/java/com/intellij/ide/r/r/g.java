/*
 * Implements the b interface by forwarding each call through reflection instead of doing the work
 * in place. Most public methods first pack their int, char and short arguments into one 64-bit
 * key. They then get a first-stage object, either by invoking a resolved Method on this or by
 * reading a value from this. A second resolved Method is invoked on that object with the caller's
 * arguments, and its cast result is returned. Several String methods make an extra static call
 * with a code from 0 to 5 when the result is null. The private helpers search a registry for an
 * entry whose target equals a given w, error text comes from a lazily decoded string cache, and
 * rethrow lets any Throwable escape unchanged.
 */
package com.intellij.ide.r.r;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import com.intellij.ide.r.b;
import com.intellij.ide.r.w;
import com.intellij.ide.r.y;
import com.intellij.ide.r.z;
import com.intellij.ide.consent2.C;
import com.intellij.ide.consent2.rb;
import com.intellij.r.a.G;
import com.jetbrains.codeWithMe.model.s;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stub implementation for method invocation via reflection
 */
class g implements b {
  /**
   * Holds the C passed as the constructor's second argument; it is final, so it stays fixed for
   * the life of the object.
   */
  final C val$defaultMessages;
  /**
   * Holds the rT passed as the constructor's first argument, also final and set only in the
   * constructor.
   */
  final rT this$0;
  /**
   * Filled exactly once by the static initializer with eleven interned entries; decryptString
   * indexes it with a 16-bit value and decodes each slot only the first time that slot is
   * requested.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings and of the same length; a null slot means that entry has not
   * been decoded yet, a non-null slot is returned as is.
   */
  private static final String[] decodedStrings;

  // Builds the encoded string table; each chunk is xor-ed with a salt and a seven-step mask
  static {
    // Eleven slots in all; count is the next free slot and advances by one for every chunk
    // processed across both data passes.
    String[] decoded = new String[11];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '*';
    // Starts at -1 because each pass increments position before taking a substring, so the first
    // chunk begins at offset 0 and runs for chunkLength characters.
    int position = -1;
    nextChunk:
    while (true) {
      int salt = 11;
      position++;
      // Each chunk is the run of chunkLength characters after a length character; the character
      // after the chunk supplies the next chunk's length.
      String chunk = data.substring(position, position + chunkLength);
      // Stays -1 while the first data set is walked and becomes 0 for the second set; that value
      // decides below whether to read another length or to publish the finished tables.
      int table = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          // The mask cycles through seven values by position, so position 9 uses 9 % 7 = 2, mask
          // 126, and with salt 11 each such character is xored with 11 ^ 126 = 117.
          switch (index % 7) {
          case 0:
            mask = 75;
            break;
          case 1:
            mask = 68;
            break;
          case 2:
            mask = 126;
            break;
          case 3:
            mask = 87;
            break;
          case 4:
            mask = 41;
            break;
          case 5:
            mask = 76;
            break;
          default:
            mask = 82;
            break;
          }
          chars[index] = (char) (chars[index] ^ (salt ^ mask));
          index++;
        } while (index < chars.length);
        // Interning makes equal decoded text share one String instance; the slot index comes from
        // the running count, not from the chunk's offset.
        decoded[count++] = new String(chars).intern();
        // Second-pass branch: once position passes the end of the data, both static arrays are
        // assigned and the outer loop ends, which is the only exit from the initializer.
        if (table == 0) {
          if ((position += chunkLength) >= dataLength) {
            encodedStrings = decoded;
            decodedStrings = new String[11];
            break nextChunk;
          }
          // Otherwise the character just past the chunk becomes the next chunk's length and the
          // inner loop decodes again with salt 41.
          chunkLength = data.charAt(position);
        } else {
          // First-pass branch: if more data remains, read the next length and restart the outer
          // loop, which resets the salt to 11 for that chunk.
          if ((position += chunkLength) < dataLength) {
            chunkLength = data.charAt(position);
            continue nextChunk;
          }
          // The first data set is exhausted, so switch to the second set with a fixed first chunk
          // length of 20 and restart its position at -1.
          data = "";
          dataLength = "".length();
          chunkLength = '\u0014';
          position = -1;
        }
        // Chunks of the second data set are decoded with salt 41 instead of 11; only the salt
        // differs, the seven-step mask is reused.
        salt = 41;
        position++;
        chunk = data.substring(position, position + chunkLength);
        table = 0;
      }
    }
  }

  /**
   * Only stores its two arguments; no lookup or reflective call happens until one of the interface
   * methods runs.
   */
  g(rT service, C targetObject) {
    this$0 = service;
    val$defaultMessages = targetObject;
  }

  /**
   * Packs its int, char and short into one key, invokes a first Method on this with w, a keyed
   * long and requestId, then invokes a second Method on that result with all six values and
   * returns the result as a y.
   */
  @Override
  public y r(int accessCode, w v, char instanceNumber, boolean requestId, short agreementId, boolean invoker) {
    try {
      // accessCode fills bits 32 to 63, the char fills bits 16 to 31 and the short's low 16 bits
      // fill bits 0 to 15; for (1, 2, 3) the key is 0x0000000100020003, and a short of -1
      // contributes 0xFFFF.
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      // The xor constant is different in every method, so the first stage receives a value
      // specific to this call; outerKey equals key because xor with zero changes nothing.
      long innerKey = key ^ 0x3f9b19f76c71L;
      long outerKey = key ^ 0L;
      // Reverses the packing: for key 0x0000000100020003 keyHigh is 1, keyMid 2 and keyLow 3, and
      // casting keyLow 0xFFFF back to short yields -1 again, so the caller's values reach the
      // second stage unchanged.
      int keyHigh = (int) (outerKey >>> 32);
      int keyMid = (int) (outerKey << 32 >>> 48);
      int keyLow = (int) (outerKey << 48 >>> 48);
      // These first-stage arguments (a w, a long and a boolean) have the same shape as the
      // parameters of the private helper r(w, long, boolean) further down.
      Object[] bridgeArgs = s.a(v, innerKey, requestId);
      Method bridgeMethod = s.d(-3543030090304359157L, key);
      Object handle;
      try {
        // The Method is invoked with this as receiver, so its result depends on this object's
        // state as well as on the arguments.
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        // Unwraps the reflective wrapper so the caller sees the exception the invoked code
        // actually threw, not an InvocationTargetException.
        throw ex.getTargetException();
      }
      // Rebuilds the caller's argument order from the unpacked parts, so the second stage receives
      // the original six values.
      bridgeArgs = s.a(keyHigh, v, (char) keyMid, requestId, (short) keyLow, invoker);
      bridgeMethod = s.d(-3554960309164079257L, key);
      try {
        return (y) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      // rethrow never returns normally; the throw keyword only satisfies the compiler, and the
      // caught Throwable, checked or not, leaves this method unchanged.
      throw rethrow(undeclared);
    }
  }

  /**
   * Same two-stage forwarding as the y-returning method with the parameters in a different order;
   * the Boolean result is auto-unboxed, so the second stage must not return null here.
   */
  @Override
  public boolean r(w v, int accessCode, boolean requestId, char instanceNumber, boolean invoker, short agreementId) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x51efda13e730L;
      long outerKey = key ^ 0L;
      int keyHigh = (int) (outerKey >>> 32);
      int keyMid = (int) (outerKey << 32 >>> 48);
      int keyLow = (int) (outerKey << 48 >>> 48);
      Object[] bridgeArgs = s.a(v, innerKey, requestId);
      Method bridgeMethod = s.d(5014140892329016906L, key);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, keyHigh, requestId, (char) keyMid, invoker, (short) keyLow);
      bridgeMethod = s.d(5040044726760461356L, key);
      try {
        return (Boolean) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Takes the key directly as a long instead of packing it; outerKey equals accessCode, and the
   * second stage returns nothing, so the method returns right after the invocation.
   */
  @Override
  public void r(w v, boolean requestId, boolean flags, long accessCode) {
    try {
      long innerKey = accessCode ^ 0xb61d9b6145cL;
      long outerKey = accessCode ^ 0L;
      Object[] bridgeArgs = s.a(v, innerKey, requestId);
      Method bridgeMethod = s.d(-5262011835877290714L, accessCode);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, requestId, flags, outerKey);
      bridgeMethod = s.d(-5287337143483701804L, accessCode);
      try {
        bridgeMethod.invoke(handle, bridgeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Here the xored key is split into int, char and short for the first stage, the reverse of the
   * methods above, while the second stage gets the plain long.
   */
  @Override
  public void r(w v, long accessCode) {
    try {
      long innerKey = accessCode ^ 0x3ae0b75c918aL;
      int keyHigh = (int) (innerKey >>> 32);
      int keyMid = (int) (innerKey << 32 >>> 48);
      int keyLow = (int) (innerKey << 48 >>> 48);
      long outerKey = accessCode ^ 0L;
      // This int, char, short, w shape matches the parameters of the private helper r(int, char,
      // short, w) further down.
      Object[] bridgeArgs = s.a(keyHigh, (char) keyMid, (short) keyLow, v);
      Method bridgeMethod = s.d(3869109572254137482L, accessCode);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, outerKey);
      bridgeMethod = s.d(3877242513007307097L, accessCode);
      try {
        bridgeMethod.invoke(handle, bridgeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same pattern as the previous method, but the second stage also gets the NJ argument after the
   * long key and the w.
   */
  @Override
  public void r(long accessCode, w v, NJ instanceNumber) {
    try {
      long innerKey = accessCode ^ 0x3f045d6d7a97L;
      int keyHigh = (int) (innerKey >>> 32);
      int keyMid = (int) (innerKey << 32 >>> 48);
      int keyLow = (int) (innerKey << 48 >>> 48);
      long outerKey = accessCode ^ 0L;
      Object[] bridgeArgs = s.a(keyHigh, (char) keyMid, (short) keyLow, v);
      Method bridgeMethod = s.d(-2401312173739173993L, accessCode);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(outerKey, v, instanceNumber);
      bridgeMethod = s.d(-2407754655382499698L, accessCode);
      try {
        bridgeMethod.invoke(handle, bridgeArgs);
        return;
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Splits the xored serviceId for the first stage, then passes w, the plain key and the G to the
   * second stage and casts its result to a raw List.
   */
  @Override
  public List r(w v, long serviceId, G targetAgreement) {
    try {
      long innerKey = serviceId ^ 0x18ecc2db0b3aL;
      int keyHigh = (int) (innerKey >>> 32);
      int keyMid = (int) (innerKey << 32 >>> 48);
      int keyLow = (int) (innerKey << 48 >>> 48);
      long outerKey = serviceId ^ 0L;
      Object[] bridgeArgs = s.a(keyHigh, (char) keyMid, (short) keyLow, v);
      Method bridgeMethod = s.d(-5836114655159589318L, serviceId);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, outerKey, targetAgreement);
      bridgeMethod = s.d(-5817551956890172679L, serviceId);
      try {
        return (List) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same split-key first stage; the second stage gets w, the plain key and flags, and its result
   * is returned as a String without a null check.
   */
  @Override
  public String N(w v, long serviceId, boolean flags) {
    try {
      long innerKey = serviceId ^ 0x137a6bd1ff18L;
      int keyHigh = (int) (innerKey >>> 32);
      int keyMid = (int) (innerKey << 32 >>> 48);
      int keyLow = (int) (innerKey << 48 >>> 48);
      long outerKey = serviceId ^ 0L;
      Object[] bridgeArgs = s.a(keyHigh, (char) keyMid, (short) keyLow, v);
      Method bridgeMethod = s.d(6567373275335758360L, serviceId);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, outerKey, flags);
      bridgeMethod = s.d(6583493134559696463L, serviceId);
      try {
        return (String) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Packs the key as in the first method, but the first stage receives invoker as its boolean,
   * while the second stage gets the unpacked parts plus invoker.
   */
  @Override
  public String r(int accessCode, w v, char instanceNumber, short agreementId, boolean invoker) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x308cb60ca63L;
      long outerKey = key ^ 0L;
      int keyHigh = (int) (outerKey >>> 32);
      int keyMid = (int) (outerKey << 32 >>> 48);
      int keyLow = (int) (outerKey << 48 >>> 48);
      Object[] bridgeArgs = s.a(v, innerKey, invoker);
      Method bridgeMethod = s.d(7549893848511861529L, key);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(keyHigh, v, (char) keyMid, (short) keyLow, invoker);
      bridgeMethod = s.d(7539081248476780023L, key);
      try {
        return (String) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * No packing or splitting; flags reaches both stages, first with the xored key and then with the
   * plain key.
   */
  @Override
  public String a(w v, long serviceId, boolean flags) {
    try {
      long innerKey = serviceId ^ 0x1fa18ba26566L;
      long outerKey = serviceId ^ 0L;
      Object[] bridgeArgs = s.a(v, innerKey, flags);
      Method bridgeMethod = s.d(-4052253552948118500L, serviceId);
      Object handle;
      try {
        handle = bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.a(v, outerKey, flags);
      bridgeMethod = s.d(-4053184287048183474L, serviceId);
      try {
        return (String) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * There is no first-stage invocation: the object for the second stage is read from this through
   * the accessor from s.c, using the same packed key.
   */
  @Override
  public String o(int accessCode, w v, boolean requestId, char instanceNumber, short agreementId) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long outerKey = key ^ 0L;
      int keyHigh = (int) (outerKey >>> 32);
      int keyMid = (int) (outerKey << 32 >>> 48);
      int keyLow = (int) (outerKey << 48 >>> 48);
      // Reading with get(this) involves no InvocationTargetException, so any failure here goes
      // straight to the outer Throwable handler.
      Object handle = s.c(6188069830298436739L, key).get(this);
      Object[] bridgeArgs = s.a(keyHigh, v, requestId, (char) keyMid, (short) keyLow);
      Method bridgeMethod = s.d(6188784620388616455L, key);
      try {
        return (String) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Like the previous method, reads the target object from this and makes a single invocation with
   * w, flags and the plain key.
   */
  @Override
  public String G(w v, boolean flags, long serviceId) {
    try {
      long outerKey = serviceId ^ 0L;
      Object handle = s.c(4556018846846774873L, serviceId).get(this);
      Object[] bridgeArgs = s.a(v, flags, outerKey);
      Method bridgeMethod = s.d(4555658314209785306L, serviceId);
      try {
        return (String) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Single invocation on a value read from this, passing only the plain key and casting the result
   * to rb.
   */
  @Override
  public rb r(long serviceId) {
    try {
      long outerKey = serviceId ^ 0L;
      Object handle = s.c(-6887060436770557681L, serviceId).get(this);
      Object[] bridgeArgs = s.a(outerKey);
      Method bridgeMethod = s.d(-6887953175258332133L, serviceId);
      try {
        return (rb) bridgeMethod.invoke(handle, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Two-stage forwarding with the packed key, and a null result triggers an extra static call with
   * code 0 before it is returned.
   */
  @NotNull
  @Override
  public String G(@Nullable w v, int accessCode, char instanceNumber, short agreementId) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x252af440adbaL;
      // Both the xored and the plain key are split here; the xored parts go to the first stage and
      // the plain parts to the second.
      int innerHigh = (int) (innerKey >>> 32);
      int innerMid = (int) (innerKey << 32 >>> 48);
      int innerLow = (int) (innerKey << 48 >>> 48);
      long outerKey = key ^ 0L;
      int outerHigh = (int) (outerKey >>> 32);
      int outerMid = (int) (outerKey << 32 >>> 48);
      int outerLow = (int) (outerKey << 48 >>> 48);
      try {
        Object[] bridgeArgs = s.a(innerHigh, (char) innerMid, (short) innerLow, v);
        Method bridgeMethod = s.d(685050042429030586L, key);
        Object handle;
        try {
          handle = bridgeMethod.invoke(this, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        bridgeArgs = s.a(v, outerHigh, (char) outerMid, (short) outerLow);
        bridgeMethod = s.d(685218691245887682L, key);
        String result;
        try {
          result = (String) bridgeMethod.invoke(handle, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // A char is never negative, so this condition holds exactly when the second stage returned
        // null.
        if (instanceNumber >= '\0' && result == null) {
          bridgeArgs = s.a(0);
          bridgeMethod = s.d(685280142402583079L, key);
          try {
            // The receiver is null, so the resolved Method must be static; if it returns without
            // throwing, null is still returned despite @NotNull.
            bridgeMethod.invoke(null, bridgeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same shape as the previous method, with the parameters in a different order; only a positive
   * accessCode together with a null result triggers the static call with code 1, so zero or
   * negative skips it.
   */
  @NotNull
  @Override
  public String a(@Nullable int accessCode, char instanceNumber, @Nullable w v, short agreementId) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x33a01fc7674cL;
      int innerHigh = (int) (innerKey >>> 32);
      int innerMid = (int) (innerKey << 32 >>> 48);
      int innerLow = (int) (innerKey << 48 >>> 48);
      long outerKey = key ^ 0L;
      int outerHigh = (int) (outerKey >>> 32);
      int outerMid = (int) (outerKey << 32 >>> 48);
      int outerLow = (int) (outerKey << 48 >>> 48);
      try {
        Object[] bridgeArgs = s.a(innerHigh, (char) innerMid, (short) innerLow, v);
        Method bridgeMethod = s.d(-4361771523407705524L, key);
        Object handle;
        try {
          handle = bridgeMethod.invoke(this, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        bridgeArgs = s.a(outerHigh, (char) outerMid, v, (short) outerLow);
        bridgeMethod = s.d(-4362627186226301071L, key);
        String result;
        try {
          result = (String) bridgeMethod.invoke(handle, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (accessCode > 0 && result == null) {
          bridgeArgs = s.a(1);
          bridgeMethod = s.d(-4362708060149436207L, key);
          try {
            bridgeMethod.invoke(null, bridgeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Takes an already packed long; a null result triggers the static call with code 2 only when
   * serviceId is zero or positive.
   */
  @NotNull
  @Override
  public String r_3(@Nullable w v, long serviceId) {
    try {
      long innerKey = serviceId ^ 0x6c5d5859919eL;
      int keyHigh = (int) (innerKey >>> 32);
      int keyMid = (int) (innerKey << 32 >>> 48);
      int keyLow = (int) (innerKey << 48 >>> 48);
      long outerKey = serviceId ^ 0L;
      try {
        Object[] bridgeArgs = s.a(keyHigh, (char) keyMid, (short) keyLow, v);
        Method bridgeMethod = s.d(3865636687082192030L, serviceId);
        Object handle;
        try {
          handle = bridgeMethod.invoke(this, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        bridgeArgs = s.a(v, outerKey);
        bridgeMethod = s.d(3866185195171857709L, serviceId);
        String result;
        try {
          result = (String) bridgeMethod.invoke(handle, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (serviceId >= 0L && result == null) {
          bridgeArgs = s.a(2);
          bridgeMethod = s.d(3866010285136528899L, serviceId);
          try {
            bridgeMethod.invoke(null, bridgeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * The result starts as the given String; the two-stage forwarding runs only when rt.a() returns
   * 0, otherwise the input is returned after the null check below.
   */
  @NotNull
  @Override
  public String r(@Nullable int accessCode, @NotNull char instanceNumber, short agreementId, @Nullable w v, @NotNull String targetAgreement) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x60a3d5a8ca74L;
      int innerHigh = (int) (innerKey >>> 32);
      int innerMid = (int) (innerKey << 32 >>> 48);
      int innerLow = (int) (innerKey << 48 >>> 48);
      long outerKey = key ^ 0L;
      int outerHigh = (int) (outerKey >>> 32);
      int outerMid = (int) (outerKey << 32 >>> 48);
      int outerLow = (int) (outerKey << 48 >>> 48);
      int flowFlag = rt.a();
      String result = targetAgreement;
      if (flowFlag == 0) {
        // A null targetAgreement triggers the static call with code 3 before any forwarding; if
        // that call returns, forwarding still goes ahead with the null value.
        if (result == null) {
          try {
            Object[] bridgeArgs = s.a(3);
            Method bridgeMethod = s.d(7947972777416367593L, key);
            try {
              bridgeMethod.invoke(null, bridgeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          } catch (IllegalStateException e) {
            throw e;
          }
        }
        Object[] bridgeArgs = s.a(innerHigh, (char) innerMid, (short) innerLow, v);
        Method bridgeMethod = s.d(7948726810184853364L, key);
        Object handle;
        try {
          handle = bridgeMethod.invoke(this, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // The second stage gets the original String as its last argument, and its result replaces
        // the initial value.
        bridgeArgs = s.a(outerHigh, (char) outerMid, (short) outerLow, v, targetAgreement);
        bridgeMethod = s.d(7948065219835167506L, key);
        try {
          result = (String) bridgeMethod.invoke(handle, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      try {
        // The same static Method as the code 3 call, now given code 4; since a char is never
        // negative, only a null result matters.
        if (instanceNumber >= '\0' && result == null) {
          Object[] bridgeArgs = s.a(4);
          Method bridgeMethod = s.d(7947972777416367593L, key);
          try {
            bridgeMethod.invoke(null, bridgeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Reads the target from this and makes one invocation with the String and the plain key; code 5
   * is sent only when serviceId is strictly positive and the result is null.
   */
  @NotNull
  @Override
  public String r(String agreementId, long serviceId) {
    try {
      long outerKey = serviceId ^ 0L;
      try {
        Object handle = s.c(-5411834941120518778L, serviceId).get(this);
        Object[] bridgeArgs = s.a(agreementId, outerKey);
        Method bridgeMethod = s.d(-5413279215094690230L, serviceId);
        String result;
        try {
          result = (String) bridgeMethod.invoke(handle, bridgeArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        if (serviceId > 0L && result == null) {
          bridgeArgs = s.a(5);
          bridgeMethod = s.d(-5411390674175244477L, serviceId);
          try {
            bridgeMethod.invoke(null, bridgeArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        return result;
      } catch (IllegalStateException e) {
        throw e;
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Private helper taking the int, char, short, w shape used by several first stages; it re-packs
   * the key and invokes a Method on this with w, the xored key and false.
   */
  private b r(int accessCode, char instanceNumber, short agreementId, w v) {
    try {
      long key = (long) accessCode << 32 | (long) instanceNumber << 48 >>> 32 | (long) agreementId << 48 >>> 48;
      long innerKey = key ^ 0x3e44539069eL;
      // rt.a() is read before any invocation; when it is non-zero the first result is returned
      // without the comparison below.
      int flowFlag = rt.a();
      Object[] bridgeArgs = s.a(v, innerKey, false);
      Method bridgeMethod = s.d(-6612519447822524444L, key);
      b result;
      try {
        result = (b) bridgeMethod.invoke(this, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      if (flowFlag != 0) {
        return result;
      }
      // repeat the lookup with the flag set when the first one yields the stored instance
      if (result == (C) s.c(-6612670104233380520L, key).get(this)) {
        bridgeArgs = s.a(v, innerKey, true);
        bridgeMethod = s.d(-6612519447822524444L, key);
        try {
          result = (b) bridgeMethod.invoke(this, bridgeArgs);
          return result;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
      }
      return result;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Private helper taking the w, long, boolean shape: with a null w it returns the stored default,
   * otherwise it walks registry entries and returns the handle of the first entry whose target
   * equals w.
   */
  private b r(w v, long serviceId, boolean targetAgreement) {
    try {
      // Four keys derived from serviceId, one per reflective accessor below: sub-entry list,
      // target, handle and primary.
      long entriesKey = serviceId ^ 0x4a76cb48edd9L;
      long targetKey = serviceId ^ 0x758098e4defaL;
      long handleKey = serviceId ^ 0x586e75483787L;
      long primaryKey = serviceId ^ 0x52f9d947c649L;
      // This flag is read through rt.G(), unlike the other methods which use rt.a(); paths differ
      // depending on whether it is zero.
      int flowFlag = rt.G();
      try {
        if (v == null) {
          // A null w returns the stored default at once, which also ensures the equals calls below
          // always have a non-null receiver.
          return (C) s.c(-6726952364694309946L, serviceId).get(this);
        }
      } catch (IllegalStateException e) {
        throw e;
      }
      // Two value reads lead from this to an owner and from that owner to a registry, whose
      // no-argument method yields the entry collection iterated below.
      Object owner = s.c(-6726856019088711158L, serviceId).get(this);
      Object registry = s.c(-6730551906364428292L, serviceId).get(owner);
      Object[] bridgeArgs = s.d();
      Method bridgeMethod = s.d(-6730351337201251583L, serviceId);
      Object entries;
      try {
        entries = bridgeMethod.invoke(registry, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      bridgeArgs = s.d();
      bridgeMethod = s.d(-6765649722948088616L, serviceId);
      Iterator iterator;
      try {
        iterator = (Iterator) bridgeMethod.invoke(entries, bridgeArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
      nextEntry:
      while (true) {
        bridgeArgs = s.d();
        bridgeMethod = s.d(-6768385925494003148L, serviceId);
        int state;
        try {
          // The Boolean is turned into 1 or 0 so the same int, state, can later carry match
          // results and the flag value.
          state = ((Boolean) bridgeMethod.invoke(iterator, bridgeArgs)).booleanValue() ? 1 : 0;
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        checkEntry:
        while (true) {
          Object candidate = null;
          int useDefault;
          if (state != 0) {
            bridgeArgs = s.d();
            bridgeMethod = s.d(-6768292730692605658L, serviceId);
            try {
              candidate = bridgeMethod.invoke(iterator, bridgeArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            useDefault = 0;
          } else {
            // When the entries run out, the default path is taken instead of reading another
            // element.
            useDefault = 1;
          }
          processEntry:
          while (true) {
            if (useDefault != 0) {
              // Fallback is the same value returned for a null w; with a non-negative serviceId it
              // is returned here, so a search without a match ends with that default.
              candidate = (C) s.c(-6726952364694309946L, serviceId).get(this);
              if (serviceId >= 0L) {
                return (b) candidate;
              }
              useDefault = 0;
              continue;
            }
            rt entry = (rt) candidate;
            // From here state first carries targetAgreement: 1 means compare w with every
            // sub-entry's target, 0 means compare only with the primary's target.
            state = targetAgreement ? 1 : 0;
            matchEntry:
            while (true) {
              afterMatch:
              {
                noMatch:
                {
                  checkMatch:
                  {
                    checkPrimary:
                    {
                      // With a negative serviceId or a zero flag the sub-entry and primary checks
                      // are skipped and the code goes straight to the decision after them.
                      if (serviceId < 0L || flowFlag == 0) {
                        break checkMatch;
                      }
                      if (state == 0) {
                        break checkPrimary;
                      }
                      bridgeArgs = s.a(entriesKey);
                      bridgeMethod = s.d(-6717788142581576225L, serviceId);
                      Iterable subEntries;
                      try {
                        subEntries = (Iterable) bridgeMethod.invoke(entry, bridgeArgs);
                      } catch (InvocationTargetException ex) {
                        throw ex.getTargetException();
                      }
                      // The sub-entry collection's iterator is taken directly, but its hasNext and
                      // next are still called through the same reflective Methods used on the
                      // registry iterator.
                      Iterator subIterator = subEntries.iterator();
                      while (true) {
                        bridgeArgs = s.d();
                        bridgeMethod = s.d(-6768385925494003148L, serviceId);
                        boolean hasNext;
                        try {
                          hasNext = (Boolean) bridgeMethod.invoke(subIterator, bridgeArgs);
                        } catch (InvocationTargetException ex) {
                          throw ex.getTargetException();
                        }
                        if (hasNext) {
                          bridgeArgs = s.d();
                          bridgeMethod = s.d(-6768292730692605658L, serviceId);
                          Object next;
                          try {
                            next = bridgeMethod.invoke(subIterator, bridgeArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          z subEntry = (z) next;
                          bridgeArgs = s.a(targetKey);
                          bridgeMethod = s.d(-6755695332236103347L, serviceId);
                          w entryTarget;
                          try {
                            entryTarget = (w) bridgeMethod.invoke(subEntry, bridgeArgs);
                          } catch (InvocationTargetException ex) {
                            throw ex.getTargetException();
                          }
                          // Compares with w.equals, so the match follows w's own equality rule; w
                          // is known to be non-null here.
                          state = v.equals(entryTarget) ? 1 : 0;
                          if (flowFlag == 0) {
                            continue checkEntry;
                          }
                          if (serviceId <= 0L) {
                            continue matchEntry;
                          }
                          // A sub-entry match returns the entry's handle via handleKey, ending the
                          // whole search with the first match found.
                          if (state != 0) {
                            bridgeArgs = s.a(handleKey);
                            bridgeMethod = s.d(-6719263071327752429L, serviceId);
                            try {
                              return (b) bridgeMethod.invoke(entry, bridgeArgs);
                            } catch (InvocationTargetException ex) {
                              throw ex.getTargetException();
                            }
                          }
                          // With the flag set, a mismatch just moves on to the next sub-entry of
                          // the same entry.
                          if (flowFlag != 0) {
                            continue;
                          }
                        }
                        // The sub-entries are exhausted; with the flag set and a non-negative
                        // serviceId this path reaches the next registry entry without checking the
                        // primary.
                        state = flowFlag;
                        if (serviceId >= 0L) {
                          if (serviceId >= 0L) {
                            if (state == 0) {
                              break;
                            }
                            break noMatch;
                          }
                          break afterMatch;
                        }
                        continue checkEntry;
                      }
                    }
                    // Primary mode: reads the entry's primary object and its target with the same
                    // target accessor used for sub-entries, then compares it with w.
                    bridgeArgs = s.a(primaryKey);
                    bridgeMethod = s.d(-6718128483239821861L, serviceId);
                    Object primary;
                    try {
                      primary = bridgeMethod.invoke(entry, bridgeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    bridgeArgs = s.a(targetKey);
                    bridgeMethod = s.d(-6755695332236103347L, serviceId);
                    w primaryTarget;
                    try {
                      primaryTarget = (w) bridgeMethod.invoke(primary, bridgeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                    state = v.equals(primaryTarget) ? 1 : 0;
                  }
                  // A negative serviceId never returns a handle from here, regardless of the
                  // comparison.
                  if (serviceId < 0L) {
                    break afterMatch;
                  }
                  if (state != 0) {
                    bridgeArgs = s.a(handleKey);
                    bridgeMethod = s.d(-6719263071327752429L, serviceId);
                    try {
                      return (b) bridgeMethod.invoke(entry, bridgeArgs);
                    } catch (InvocationTargetException ex) {
                      throw ex.getTargetException();
                    }
                  }
                }
                // With no match, state takes the flag value: non-zero moves on to the next
                // registry entry, zero switches to the default.
                state = flowFlag;
              }
              if (state == 0) {
                useDefault = 1;
                continue processEntry;
              }
              continue nextEntry;
            }
          }
        }
      }
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds a message from decoded strings and always throws: IllegalArgumentException for stage 3
   * and IllegalStateException for every other stage.
   */
  private static void r(int stage) {

  long key = 69269184319297L;
  int flowFlag = rt.a();

  // Stage 3 has its own format string; every other stage shares one.
  String decodedString;
  switch (stage) {
  case 3:
  decodedString = decryptString(48233760 - 20711, -48233760 - -29392, (int) key);
  break;
  default:
  decodedString = decryptString(48233760 - 20712, -48233760 - -25327, (int) key);
  break;
  }

  // With the flag clear, stage 3 gets three format arguments and all others get two; with it set,
  // the array length is the stage number itself.
  int size;
  if (flowFlag != 0) {
  size = stage;
  } else {
  switch (stage) {
  case 3:
  size = 3;
  break;
  default:
  size = 2;
  break;
  }
  }

  // The first argument depends only on whether the stage is 3.
  Object[] objArray = new Object[size];
  if (flowFlag == 0) {
  switch (stage) {
  case 3:
  objArray[0] = decryptString(48233760 - 20709, -48233760 - -24644, (int) key);
  break;
  default:
  objArray[0] = decryptString(48233760 - 20710, 48233760 - 7571, (int) key);
  break;
  }
  }

  // with the flow flag set every later case overwrites the earlier one
  switch (stage) {
  // With the flag clear, exactly one case runs: stage 0 and any unlisted stage take the default,
  // and stages 1 to 5 each pick their own second argument.
  default:
  objArray[1] = decryptString(48233760 - 20708, 48233760 - 12406, (int) key);
  if (flowFlag == 0) {
  break;
  }
  case 1:
  objArray[1] = decryptString(48233760 - 20707, -48233760 - -6443, (int) key);
  if (flowFlag == 0) {
  break;
  }
  case 2:
  objArray[1] = decryptString(48233760 - 20706, -48233760 - -12853, (int) key);
  if (flowFlag == 0) {
  break;
  }
  case 3:
  objArray[1] = decryptString(48233760 - 20705, -48233760 - -26643, (int) key);
  if (flowFlag == 0) {
  break;
  }
  case 4:
  objArray[1] = decryptString(48233760 - 20720, 48233760 - 4096, (int) key);
  if (flowFlag == 0) {
  break;
  }
  case 5:
  objArray[1] = decryptString(48233760 - 20719, 48233760 - 31770, (int) key);
  break;
  }

  // The third slot exists only in the three-element array, so it is filled for stage 3, or in any
  // case when the flag is set.
  if (stage == 3 || flowFlag != 0) {
  objArray[2] = decryptString(48233760 - 20718, -48233760 - -19740, (int) key);
  }

  // String.format fills the chosen format with the prepared arguments; the format's placeholders
  // and the array length must agree, or format itself throws.
  String formattedMessage = String.format(decodedString, objArray);

  RuntimeException exceptionToThrow;
  switch (stage) {
  case 3:
  exceptionToThrow = new IllegalArgumentException(formattedMessage);
  break;
  default:
  exceptionToThrow = new IllegalStateException(formattedMessage);
  break;
  }

  throw exceptionToThrow;
  }

  /**
   * Returns the decoded text for one table slot, decoding and caching it on first use; index1
   * picks the slot, and index2 together with xorKey supplies the two starting byte keys.
   */
  private static String decryptString(int index1, int index2, int xorKey) {

  // Masking with 0xFFFF keeps the slot index in 0 to 65535; it must land inside the eleven-entry
  // table or the array access throws.
  int decodedStringIndex = (index1 ^ xorKey ^ 0xFFFFA379) & 0x0000FFFF;
  // Decoding happens once per slot; later calls return the cached interned String without touching
  // the encoded table.
  if (decodedStrings[decodedStringIndex] == null) {
  char[] charArray = encodedStrings[decodedStringIndex].toCharArray();
  int shift;
  // The low byte of the first encoded character selects one of 256 subtrahends used to derive both
  // byte keys.
  switch (charArray[0] & 255) {
  case 0:
  shift = 16;
  break;
  case 1:
  shift = 239;
  break;
  case 2:
  shift = 68;
  break;
  case 3:
  shift = 67;
  break;
  case 4:
  shift = 78;
  break;
  case 5:
  shift = 244;
  break;
  case 6:
  shift = 63;
  break;
  case 7:
  shift = 245;
  break;
  case 8:
  shift = 33;
  break;
  case 9:
  shift = 220;
  break;
  case 10:
  shift = 185;
  break;
  case 11:
  shift = 207;
  break;
  case 12:
  shift = 93;
  break;
  case 13:
  shift = 10;
  break;
  case 14:
  shift = 9;
  break;
  case 15:
  shift = 179;
  break;
  case 16:
  shift = 19;
  break;
  case 17:
  shift = 154;
  break;
  case 18:
  shift = 165;
  break;
  case 19:
  shift = 203;
  break;
  case 20:
  shift = 181;
  break;
  case 21:
  shift = 186;
  break;
  case 22:
  shift = 147;
  break;
  case 23:
  shift = 28;
  break;
  case 24:
  shift = 49;
  break;
  case 25:
  shift = 39;
  break;
  case 26:
  shift = 77;
  break;
  case 27:
  shift = 191;
  break;
  case 28:
  shift = 64;
  break;
  case 29:
  shift = 90;
  break;
  case 30:
  shift = 149;
  break;
  case 31:
  shift = 75;
  break;
  case 32:
  shift = 235;
  break;
  case 33:
  shift = 15;
  break;
  case 34:
  shift = 107;
  break;
  case 35:
  shift = 152;
  break;
  case 36:
  shift = 128;
  break;
  case 37:
  shift = 175;
  break;
  case 38:
  shift = 60;
  break;
  case 39:
  shift = 134;
  break;
  case 40:
  shift = 249;
  break;
  case 41:
  shift = 189;
  break;
  case 42:
  shift = 158;
  break;
  case 43:
  shift = 240;
  break;
  case 44:
  shift = 42;
  break;
  case 45:
  shift = 172;
  break;
  case 46:
  shift = 135;
  break;
  case 47:
  shift = 57;
  break;
  case 48:
  shift = 164;
  break;
  case 49:
  shift = 45;
  break;
  case 50:
  shift = 113;
  break;
  case 51:
  shift = 180;
  break;
  case 52:
  shift = 8;
  break;
  case 53:
  shift = 163;
  break;
  case 54:
  shift = 38;
  break;
  case 55:
  shift = 95;
  break;
  case 56:
  shift = 232;
  break;
  case 57:
  shift = 167;
  break;
  case 58:
  shift = 213;
  break;
  case 59:
  shift = 32;
  break;
  case 60:
  shift = 76;
  break;
  case 61:
  shift = 153;
  break;
  case 62:
  shift = 242;
  break;
  case 63:
  shift = 115;
  break;
  case 64:
  shift = 174;
  break;
  case 65:
  shift = 29;
  break;
  case 66:
  shift = 34;
  break;
  case 67:
  shift = 82;
  break;
  case 68:
  shift = 214;
  break;
  case 69:
  shift = 20;
  break;
  case 70:
  shift = 108;
  break;
  case 71:
  shift = 73;
  break;
  case 72:
  shift = 212;
  break;
  case 73:
  shift = 53;
  break;
  case 74:
  shift = 123;
  break;
  case 75:
  shift = 201;
  break;
  case 76:
  shift = 41;
  break;
  case 77:
  shift = 26;
  break;
  case 78:
  shift = 194;
  break;
  case 79:
  shift = 120;
  break;
  case 80:
  shift = 210;
  break;
  case 81:
  shift = 253;
  break;
  case 82:
  shift = 246;
  break;
  case 83:
  shift = 121;
  break;
  case 84:
  shift = 101;
  break;
  case 85:
  shift = 31;
  break;
  case 86:
  shift = 25;
  break;
  case 87:
  shift = 85;
  break;
  case 88:
  shift = 193;
  break;
  case 89:
  shift = 139;
  break;
  case 90:
  shift = 71;
  break;
  case 91:
  shift = 106;
  break;
  case 92:
  shift = 94;
  break;
  case 93:
  shift = 52;
  break;
  case 94:
  shift = 233;
  break;
  case 95:
  shift = 143;
  break;
  case 96:
  shift = 250;
  break;
  case 97:
  shift = 46;
  break;
  case 98:
  shift = 195;
  break;
  case 99:
  shift = 241;
  break;
  case 100:
  shift = 230;
  break;
  case 101:
  shift = 3;
  break;
  case 102:
  shift = 141;
  break;
  case 103:
  shift = 116;
  break;
  case 104:
  shift = 129;
  break;
  case 105:
  shift = 122;
  break;
  case 106:
  shift = 47;
  break;
  case 107:
  shift = 117;
  break;
  case 108:
  shift = 35;
  break;
  case 109:
  shift = 243;
  break;
  case 110:
  shift = 65;
  break;
  case 111:
  shift = 188;
  break;
  case 112:
  shift = 209;
  break;
  case 113:
  shift = 237;
  break;
  case 114:
  shift = 148;
  break;
  case 115:
  shift = 136;
  break;
  case 116:
  shift = 11;
  break;
  case 117:
  shift = 219;
  break;
  case 118:
  shift = 157;
  break;
  case 119:
  shift = 169;
  break;
  case 120:
  shift = 105;
  break;
  case 121:
  shift = 127;
  break;
  case 122:
  shift = 251;
  break;
  case 123:
  shift = 131;
  break;
  case 124:
  shift = 222;
  break;
  case 125:
  shift = 88;
  break;
  case 126:
  shift = 18;
  break;
  case 127:
  shift = 224;
  break;
  case 128:
  shift = 255;
  break;
  case 129:
  shift = 137;
  break;
  case 130:
  shift = 234;
  break;
  case 131:
  shift = 22;
  break;
  case 132:
  shift = 14;
  break;
  case 133:
  shift = 238;
  break;
  case 134:
  shift = 58;
  break;
  case 135:
  shift = 226;
  break;
  case 136:
  shift = 133;
  break;
  case 137:
  shift = 92;
  break;
  case 138:
  shift = 162;
  break;
  case 139:
  shift = 208;
  break;
  case 140:
  shift = 202;
  break;
  case 141:
  shift = 119;
  break;
  case 142:
  shift = 231;
  break;
  case 143:
  shift = 130;
  break;
  case 144:
  shift = 96;
  break;
  case 145:
  shift = 176;
  break;
  case 146:
  shift = 40;
  break;
  case 147:
  shift = 142;
  break;
  case 148:
  shift = 168;
  break;
  case 149:
  shift = 173;
  break;
  case 150:
  shift = 217;
  break;
  case 151:
  shift = 4;
  break;
  case 152:
  shift = 177;
  break;
  case 153:
  shift = 184;
  break;
  case 154:
  shift = 103;
  break;
  case 155:
  shift = 17;
  break;
  case 156:
  shift = 132;
  break;
  case 157:
  shift = 151;
  break;
  case 158:
  shift = 24;
  break;
  case 159:
  shift = 112;
  break;
  case 160:
  shift = 125;
  break;
  case 161:
  shift = 198;
  break;
  case 162:
  shift = 247;
  break;
  case 163:
  shift = 204;
  break;
  case 164:
  shift = 51;
  break;
  case 165:
  shift = 228;
  break;
  case 166:
  shift = 61;
  break;
  case 167:
  shift = 98;
  break;
  case 168:
  shift = 216;
  break;
  case 169:
  shift = 1;
  break;
  case 170:
  shift = 55;
  break;
  case 171:
  shift = 182;
  break;
  case 172:
  shift = 36;
  break;
  case 173:
  shift = 43;
  break;
  case 174:
  shift = 87;
  break;
  case 175:
  shift = 59;
  break;
  case 176:
  shift = 200;
  break;
  case 177:
  shift = 170;
  break;
  case 178:
  shift = 199;
  break;
  case 179:
  shift = 236;
  break;
  case 180:
  shift = 156;
  break;
  case 181:
  shift = 126;
  break;
  case 182:
  shift = 118;
  break;
  case 183:
  shift = 229;
  break;
  case 184:
  shift = 140;
  break;
  case 185:
  shift = 144;
  break;
  case 186:
  shift = 30;
  break;
  case 187:
  shift = 23;
  break;
  case 188:
  shift = 196;
  break;
  case 189:
  shift = 225;
  break;
  case 190:
  shift = 97;
  break;
  case 191:
  shift = 91;
  break;
  case 192:
  shift = 111;
  break;
  case 193:
  shift = 66;
  break;
  case 194:
  shift = 102;
  break;
  case 195:
  shift = 183;
  break;
  case 196:
  shift = 166;
  break;
  case 197:
  shift = 138;
  break;
  case 198:
  shift = 150;
  break;
  case 199:
  shift = 27;
  break;
  case 200:
  shift = 72;
  break;
  case 201:
  shift = 254;
  break;
  case 202:
  shift = 69;
  break;
  case 203:
  shift = 205;
  break;
  case 204:
  shift = 215;
  break;
  case 205:
  shift = 99;
  break;
  case 206:
  shift = 171;
  break;
  case 207:
  shift = 70;
  break;
  case 208:
  shift = 83;
  break;
  case 209:
  shift = 159;
  break;
  case 210:
  shift = 114;
  break;
  case 211:
  shift = 160;
  break;
  case 212:
  shift = 206;
  break;
  case 213:
  shift = 146;
  break;
  case 214:
  shift = 192;
  break;
  case 215:
  shift = 13;
  break;
  case 216:
  shift = 227;
  break;
  case 217:
  shift = 54;
  break;
  case 218:
  shift = 89;
  break;
  case 219:
  shift = 197;
  break;
  case 220:
  shift = 248;
  break;
  case 221:
  shift = 6;
  break;
  case 222:
  shift = 145;
  break;
  case 223:
  shift = 84;
  break;
  case 224:
  shift = 74;
  break;
  case 225:
  shift = 80;
  break;
  case 226:
  shift = 12;
  break;
  case 227:
  shift = 7;
  break;
  case 228:
  shift = 211;
  break;
  case 229:
  shift = 21;
  break;
  case 230:
  shift = 155;
  break;
  case 231:
  shift = 178;
  break;
  case 232:
  shift = 86;
  break;
  case 233:
  shift = 79;
  break;
  case 234:
  shift = 218;
  break;
  case 235:
  shift = 190;
  break;
  case 236:
  shift = 104;
  break;
  case 237:
  shift = 44;
  break;
  case 238:
  shift = 124;
  break;
  case 239:
  shift = 62;
  break;
  case 240:
  shift = 5;
  break;
  case 241:
  shift = 221;
  break;
  case 242:
  shift = 50;
  break;
  case 243:
  shift = 48;
  break;
  case 244:
  shift = 187;
  break;
  case 245:
  shift = 252;
  break;
  case 246:
  shift = 37;
  break;
  case 247:
  shift = 2;
  break;
  case 248:
  shift = 100;
  break;
  case 249:
  shift = 109;
  break;
  case 250:
  shift = 110;
  break;
  case 251:
  shift = 223;
  break;
  case 252:
  shift = 0;
  break;
  case 253:
  shift = 81;
  break;
  case 254:
  shift = 161;
  break;
  default:
  shift = 56;
  break;
  }

  // First key byte: low byte of index2 ^ xorKey minus the subtrahend, wrapped into 0 to 255, so 5
  // with a subtrahend of 9 gives -4 and then 252.
  int xorA = (index2 ^ xorKey) & 0xff;
  int xorB = (xorA - shift);
  xorB = xorB < 0 ? xorB + 256 : xorB;

  // Second key byte: the next byte of the same value, reduced the same way.
  int xorC = (((index2 ^ xorKey) & 0xffff) >>> 8);
  int xorD = (xorC - shift);
  xorD = xorD < 0 ? xorD + 256 : xorD;

  // Characters at even positions use the first key and odd positions the second, so each key
  // evolves independently.
  for (int i = 0; i < charArray.length; ++i) {
  int selector = i % 2;
  int temp = i;
  if (selector == 0) {
  charArray[temp] = (char) ((charArray[temp] ^ xorB));
  // After each character the key is rotated right by three bits within eight bits and xored with
  // the decoded character, so every later character depends on all earlier ones in the same half.
  xorB = ((xorB >>> 3 | xorB << 5) ^ charArray[i]) & 0xff;
  } else {
  charArray[temp] = (char) ((charArray[temp] ^ xorD));
  xorD = ((xorD >>> 3 | xorD << 5) ^ charArray[i]) & 0xff;
  }
  }
  // Interned and cached, so repeated lookups of a slot return the same instance.
  decodedStrings[decodedStringIndex] = new String(charArray).intern();
  }

  return decodedStrings[decodedStringIndex];
  }

  /**
   * The unchecked cast to T is erased, so any Throwable, including checked exceptions, is thrown
   * unchanged without being declared; the RuntimeException return type only lets callers write
   * throw rethrow(e), since it never returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable exception) throws T {

    throw (T) exception;
  }

}
