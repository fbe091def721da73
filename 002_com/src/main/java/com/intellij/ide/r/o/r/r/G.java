/*
 * Wraps a delegate of type M and implements b by forwarding calls through reflection rather than
 * calling anything directly. Callers supply either a long key or an int, char and short that are
 * packed into one long: high fills the upper 32 bits, mid bits 16 to 31 and low bits 0 to 15. Each
 * forwarding method passes a fixed constant and that key to s.c to read a target value, and to s.d
 * to get the Method. It then builds the arguments with s.a and invokes the method. Reflective
 * wrappers are unwrapped, and thrown errors leave through rethrowUnchecked, so checked exceptions
 * pass out undeclared. Message text comes from a string table decoded in two stages: first when
 * the class loads, then per entry on demand in c. A shared static flow-key array, set during
 * loading, decides which branches run in r_6, o and the static r.
 */
package com.intellij.ide.r.o.r.r;

import com.intellij.ide.consent2.i;
import com.intellij.ide.remote.session.E;
import com.intellij.ide.remote.session.H;
import com.intellij.ide.remote.session.J;
import com.intellij.ide.remote.session.T;
import com.intellij.ide.remote.session.b;
import com.intellij.ide.remote.session.c;
import com.intellij.ide.remote.session.n;
import com.intellij.ide.remote.session.q;
import com.intellij.ide.remote.session.rq;
import com.intellij.ide.remote.session.rr;
import com.intellij.ide.remote.session.t;
import com.jetbrains.codeWithMe.model.s;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses hand the delegate to the constructor; because the class itself implements b, any G
 * can be used wherever a b is expected.
 */
public abstract class G<M extends b>
    implements b {
  /**
   * Delegate fixed at construction; the reference is stored as given, so it stays the same object
   * for the instance's whole lifetime.
   */
  protected final M r;
  /**
   * Flow-key array shared by every instance and subclass, written by r(String[]) and read by r();
   * r_6, o and the static r follow different paths depending on whether it is null.
   */
  private static String[] N;
  /**
   * First-stage entries produced by the static initializer; c picks one by index and finishes
   * decoding it.
   */
  private static final String[] e;
  /**
   * Cache parallel to e holding fully decoded strings; a null slot means that entry has not been
   * requested yet.
   */
  private static final String[] f;

  // Decrypts the encoded string table when the class is loaded
  static {
    // Receives the first-stage strings in the order their chunks are read; count is the next free
    // slot, so a fifth chunk would run past the end of this array.
    String[] decoded = new String[4];
    String[] flowKey = new String[2];
    int count = 0;
    // Publishes a fresh two-element array as the shared flow key, so r() returns non-null after
    // loading unless r(String[]) later replaces it.
    r(flowKey);
    String source = "";
    int sourceLength = ""
        .length();
    // Each chunk is preceded by a char holding its length; the first length is fixed here, and
    // later ones are read from the source just past the previous chunk.
    char chunkLength = '*';
    // Starts at -1 so the increment at the top of the loop lands on index 0 for the first chunk;
    // on later rounds that same increment steps over the length char.
    int offset = -1;
    outer:
    while (true) {
      // Key for the first source; re-entering the outer loop resets it, while the step after the
      // switch sets 48 for the second source.
      int xorKey = 34;
      offset++;
      String chunk = source.substring(offset, offset + chunkLength);
      // -1 marks the first source; in the switch below, 0 means the second source and any other
      // value means the first.
      int pass = -1;
      while (true) {
        int currentPass = pass;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int chunkXor = xorKey;
        // A chunk longer than one char is checked for its end before its first char is decoded; a
        // one-char chunk decodes that char before the first check.
        boolean checkEnd = charCount > 1;
        while (true) {
          if (checkEnd) {
            if (charCount <= index) {
              String value = new String(chars).intern();
              // Runs once the whole chunk is decoded: the string is stored, and then either the
              // next length is read, decoding moves to the second source, or, after the second
              // source, the table is published.
              switch (currentPass) {
                case 0:
                  decoded[count++] = value;
                  // offset now points at the next chunk's length char; if it lies past the end,
                  // this source is exhausted.
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    break;
                  }
                  // The table is published only when the second source is finished; f gets the
                  // same four slots so that c can cache by index.
                  e = decoded;
                  f = new String[4];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(offset);
                    continue outer;
                  }
                  // First source exhausted: position and length are reset for the second source,
                  // whose first chunk length is fixed here instead of read from the data.
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\t';
                  offset = -1;
                  break;
              }
              // Reached when the second source has another chunk or the first has just finished;
              // key 48 and pass 0 send the next finished chunk to case 0.
              xorKey = 48;
              offset++;
              chunk = source.substring(offset, offset + chunkLength);
              pass = 0;
              // Leaves the char loop, so the enclosing loop restarts on the new chunk with
              // currentPass refreshed from pass.
              break;
            }
            checkEnd = false;
            continue;
          }
          // Decodes one char per step: its key is the chunk key XORed with a mask chosen by the
          // char's index modulo 7.
          int charKey = chunkXor;
          int position = index;
          while (true) {
            char current = chars[position];
            int mask;
            // Example: index 8 gives 8 % 7 = 1 and mask 89; with chunk key 34, that char is XORed
            // with 34 ^ 89 = 123.
            switch (index % 7) {
              case 0:
                mask = 58;
                break;
              case 1:
                mask = 89;
                break;
              case 2:
                mask = 94;
                break;
              case 3:
                mask = 60;
                break;
              case 4:
                mask = 92;
                break;
              case 5:
                mask = 110;
                break;
              default:
                mask = 36;
                break;
            }
            chars[position] = (char) (current ^ (charKey ^ mask));
            index++;
            // The chunk keys set above are 34 and 48, both nonzero, so every pass exits here after
            // a single char and returns to the end check.
            if (chunkXor != 0) {
              checkEnd = true;
              break;
            }
            charKey = chunkXor;
            position = chunkXor;
          }
        }
      }
    }
  }

  /**
   * Stores the delegate as given, with no checks of its own.
   */
  protected G(M delegate) {
    this.r = delegate;
  }

  /**
   * Returns the value that s.c yields for a fixed constant and the caller's key, read against this
   * instance and cast to b; anything thrown passes through rethrowUnchecked unchanged.
   */
  public b r_5(long key) {
    try {
      return (b) s.c(-824214214226922853L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns the AWT event being dispatched on the calling thread as an ActionEvent. When the flow
   * key is present, a null event or any other event type gives null. When the flow key is null,
   * the event is cast without a type check, so null stays null and any other type raises
   * ClassCastException.
   */
  @Nullable
  protected ActionEvent r_6(long key) {
    String[] flowKey = r();
    AWTEvent event = EventQueue.getCurrentEvent();
    try {
      if (flowKey == null)
        return (ActionEvent) event;
      if (!(event instanceof ActionEvent))
        return null;
    } catch (MatchException ex) {
      throw a(ex);
    }
    return (ActionEvent) event;
  }

  /**
   * Invokes a method from s.d on a target read from this instance, passing the caller's three key
   * parts, and returns its i result.
   */
  @Override
  @NotNull
  public i r(int high, char mid, short low) {
    try {
      // Packing example: high 1, mid 2, low 3 give 0x0000000100020003; the << 48 >>> 48 step on
      // low drops sign extension, so low = -1 contributes 0xFFFF rather than all ones.
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long argKey = key ^ 0L;
      // XOR with 0 leaves the key unchanged, so the split gives back exactly the caller's parts:
      // bits 16 to 31 cast to char restore mid, and 0xFFFF cast to short restores low = -1.
      int argHigh = (int) (argKey >>> 32);
      int argMid = (int) (argKey << 32 >>> 48);
      int argLow = (int) (argKey << 48 >>> 48);
      try {
        Object target = s.c(1768191463383228061L, key).get(this);
        Object[] args = s.a(argHigh, (char) argMid, (short) argLow);
        Method method = s.d(2297579660871192238L, key);
        i result = null;
        try {
          result = (i) method.invoke(target, args);
        } catch (InvocationTargetException ex) {
          // Unwrapping rethrows the callee's own exception instead of the reflective
          // InvocationTargetException around it.
          throw ex.getTargetException();
        }
        // A null result is reported through the failure handler
        if (high >= 0 && result == null) {
          Object[] failArgs = s.a(0);
          Method fail = s.d(1796536804190570120L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException ex) {
            throw ex.getTargetException();
          }
        }
        // With a negative high, the handler above is skipped and a null result is returned to the
        // caller unchanged.
        return result;
      } catch (MatchException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Asks a method on this for an i value and maps its ordinal to one of two static results.
   */
  @NotNull
  protected com.intellij.ide.stats.events.L r_7(long key) {
    try {
      // Unlike r(int, char, short), the key is XORed with a nonzero constant before splitting, so
      // the callee receives parts that differ from the caller's key.
      long argKey = key ^ 0x3d508fd0b56dL;
      int argHigh = (int) (argKey >>> 32);
      int argMid = (int) (argKey << 32 >>> 48);
      int argLow = (int) (argKey << 48 >>> 48);
      com.intellij.ide.stats.events.L result = null;
      try {
        // Static array indexed by ordinal; only entries 1 and 2 are handled by the switch below.
        int[] ordinalMap = (int[]) s.c(-5943677122840648891L, key).get(null);
        Object[] args = s.a(argHigh, (char) argMid, (short) argLow);
        Method method = s.d(-5944166195152890668L, key);
        i kind;
        try {
          // Invoked on this with the adjusted key parts; a null result would fail at ordinal()
          // with NullPointerException.
          kind = (i) method.invoke(this, args);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        // Example: an ordinal whose entry is 2 returns the second static value; an entry of 0, or
        // any value other than 1 or 2, throws MatchException, which a and rethrowUnchecked pass on
        // unchanged.
        switch (ordinalMap[kind.ordinal()]) {
          case 1:
            result = (com.intellij.ide.stats.events.L) s.c(-6136146141560654292L, key).get(null);
            // Both cases call the same static handler with argument 1 when their value is null and
            // key is nonnegative; with a negative key, null is returned without that call.
            if (key >= 0 && result == null) {
              args = s.a(1);
              method = s.d(-5943720282314148891L, key);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return result;
          case 2:
            result = (com.intellij.ide.stats.events.L) s.c(-6112575510400458089L, key).get(null);
            if (key >= 0 && result == null) {
              args = s.a(1);
              method = s.d(-5943720282314148891L, key);
              try {
                method.invoke(null, args);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }
            return result;
          default:
            throw new MatchException(null, null);
        }
      } catch (MatchException ex) {
        throw a(ex);
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Calls a static method with the adjusted key parts and a value read from this, in the same int,
   * value, char, short order the static r takes, and returns its result or null.
   */
  @Nullable
  public com.intellij.ide.stats.events.B r_8(int high, char mid, short low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long argKey = key ^ 0x3815827d04ceL;
      Object[] args = s.a(
              (int) (argKey >>> 32),
              s.c(23896435719784000L, key).get(this),
              (char) (int) (argKey << 32 >>> 48),
              (short) (int) (argKey << 48 >>> 48));
      Method method = s.d(30223048358264684L, key);
      try {
        return (com.intellij.ide.stats.events.B) method.invoke(null, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  // Throws an IllegalStateException whose message depends on the given variant
  private static void o(int variant) {
    // The key is a constant here; only its low 32 bits reach c, through the int cast.
    long key = 56390316684821L;
    String[] flowKey = r();
    String format;
    Object[] args;
    try {
      // Each slot is written as an expression; casting a negative int to char yields 65536 plus
      // that value before the subtraction is applied.
      format = c(-1691065140 - -(char) -29587, 1691065140 - 15895, (int) key);
      args = new Object[2];
      args[0] = c(-1691065140 - -(char) -29588, 1691065140 - 18549, (int) key);
      // Without a flow key, the second format argument stays null and no variant is selected.
      if (flowKey != null) {
        // Variant 1 picks one table entry; every other value, including 0 and negatives, picks the
        // other.
        switch (variant) {
          case 1:
            args[1] = c(-1691065140 - -(char) -29586, 1691065140 - 31021, (int) key);
            break;
          default:
            args[1] = c(-1691065140 - -(char) -29585, -1691065140 - -(char) -30237, (int) key);
        }
      }
    } catch (MatchException ex) {
      throw a(ex);
    }
    // The format and all of its arguments come from the decoded table, and the result is always
    // thrown, so this method never returns normally.
    String message = String.format(format, args);
    throw new IllegalStateException(message);
  }

  // Maps the model type to a fixed result, or converts the model and resolves the converted one
  @Nullable
  protected static com.intellij.ide.stats.events.B r(@Nullable int high, @Nullable b target, char mid, short low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      // convertKey is passed to every conversion call; argKey is the unchanged key, split again so
      // the resolve step receives the caller's own parts.
      long convertKey = key ^ 0x505cc9f5d92eL;
      long argKey = key ^ 0L;
      int argHigh = (int) (argKey >>> 32);
      int argMid = (int) (argKey << 32 >>> 48);
      int argLow = (int) (argKey << 48 >>> 48);
      // If the flow key is null, only the J test runs: a J target goes to the final conversion
      // below, and any other target returns null.
      String[] flowKey = r();
      b converted;
      try {
        boolean matches = target instanceof J;
        // Tests run in a fixed order and the first match wins; each block returns the value for
        // the previous test, then runs the next instanceof, so a target of several types gets the
        // earliest one's result.
        if (flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(356470626163087495L, key).get(null);
          matches = target instanceof com.intellij.ide.r.o.r.o;
        }
        // A sign guard that fails skips its block, and the previous match carries into the next
        // block. Example: with low = -1 and high >= 0, an o target is not returned here and
        // instead receives the value in the q block.
        if (low >= 0 && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(161024601251620146L, key).get(null);
          matches = target instanceof q;
        }
        if (high >= 0 && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(161158993924613166L, key).get(null);
          matches = target instanceof rr;
        }
        // mid is a char and is never negative, so this guard only checks the flow key.
        if (mid >= '\0' && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(161158993924613166L, key).get(null);
          matches = target instanceof T;
        }
        // Requires mid to be nonzero; with mid = 0, the c test is skipped and the T result is left
        // for the next block.
        if (mid > '\0' && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(356383730430447913L, key).get(null);
          matches = target instanceof c;
        }
        if (high >= 0 && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(161108356379065609L, key).get(null);
          matches = target instanceof H;
        }
        if (mid >= '\0' && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(356489514853919509L, key).get(null);
          matches = target instanceof E;
        }
        if (high >= 0 && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(263390540321173317L, key).get(null);
          matches = target instanceof t;
        }
        if (low > 0 && flowKey != null) {
          if (matches)
            return (com.intellij.ide.stats.events.B) s.c(263390540321173317L, key).get(null);
          matches = target instanceof com.intellij.ide.remote.session.N;
        }
        // An N target is converted with its own static argument and convertKey, and the converted
        // b is then resolved with the caller's key parts.
        if (high > 0 && flowKey != null) {
          if (matches) {
            Object[] convertArgs = s.a(s.c(181646297663519224L, key).get(null), convertKey);
            Method convert = s.d(172238243046555598L, key);
            Object result;
            try {
              result = convert.invoke(target, convertArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] resolveArgs = s.a(argHigh, (b) result, (char) argMid, (short) argLow);
            Method resolve = s.d(334787711297747874L, key);
            try {
              return (com.intellij.ide.stats.events.B) resolve.invoke(null, resolveArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          matches = target instanceof n;
        }
        // The n test has no sign guard; it depends only on the flow key.
        if (flowKey != null) {
          if (matches) {
            Object[] convertArgs = s.a(s.c(234057404998982423L, key).get(null), convertKey);
            Method convert = s.d(172238243046555598L, key);
            Object result;
            try {
              result = convert.invoke(target, convertArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
            Object[] resolveArgs = s.a(argHigh, (b) result, (char) argMid, (short) argLow);
            Method resolve = s.d(334787711297747874L, key);
            try {
              return (com.intellij.ide.stats.events.B) resolve.invoke(null, resolveArgs);
            } catch (InvocationTargetException ex) {
              throw ex.getTargetException();
            }
          }
          matches = target instanceof com.intellij.ide.remote.session.G;
        }
        // Reached with matches false when no test matched, or when the flow key was null and the
        // target was not J.
        if (!matches)
          return null;
        // Final conversion, for a G target or for a J target when the flow key is null; it uses
        // the same convert method as the N and n branches.
        Object[] convertArgs = s.a(s.c(185408175940495556L, key).get(null), convertKey);
        Method convert = s.d(172238243046555598L, key);
        Object result;
        try {
          result = convert.invoke(target, convertArgs);
        } catch (InvocationTargetException ex) {
          throw ex.getTargetException();
        }
        converted = (b) result;
      } catch (MatchException ex) {
        throw a(ex);
      }
      // Resolve is called with the same int, b, char, short order as this method's own parameters.
      Object[] resolveArgs = s.a(argHigh, converted, (char) argMid, (short) argLow);
      Method resolve = s.d(334787711297747874L, key);
      try {
        return (com.intellij.ide.stats.events.B) resolve.invoke(null, resolveArgs);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards the model and value, followed by the caller's key parts, to a method on a target read
   * from this; nothing is returned.
   */
  @Override
  public void r(com.intellij.ide.r.o.r.a model, Object value, int high, char mid, short low) {
    try {
      long key = (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
      long argKey = key ^ 0L;
      int argHigh = (int) (argKey >>> 32);
      int argMid = (int) (argKey << 32 >>> 48);
      int argLow = (int) (argKey << 48 >>> 48);
      Object target = s.c(3968490088944824582L, key).get(this);
      Object[] args = s.a(model, value, argHigh, (char) argMid, (short) argLow);
      Method method = s.d(3596100201514880122L, key);
      try {
        method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Passes the model and the unchanged key; whatever the invoked method returns comes back as
   * Object, with primitives boxed by reflection.
   */
  @Override
  public Object r(com.intellij.ide.r.o.r.a model, long key) {
    try {
      long argKey = key ^ 0L;
      Object target = s.c(-2471194268854576224L, key).get(this);
      Object[] args = s.a(model, argKey);
      Method method = s.d(-2644253342830483744L, key);
      try {
        return method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Forwards source, key, destination and function in that order and returns the rq result; the
   * Function is passed along, not applied here.
   */
  @Override
  public rq r(com.intellij.ide.r.o.r.a source, long key, com.intellij.ide.r.o.r.a destination, Function function) {
    try {
      long argKey = key ^ 0L;
      Object target = s.c(-8676587791985000062L, key).get(this);
      Object[] args = s.a(source, argKey, destination, function);
      Method method = s.d(-8651379729521354779L, key);
      try {
        return (rq) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Two-source variant: key follows both sources and precedes destination, and the BiFunction goes
   * last.
   */
  @Override
  public rq r(com.intellij.ide.r.o.r.a first, com.intellij.ide.r.o.r.a second, long key,
      com.intellij.ide.r.o.r.a destination, BiFunction function) {
    try {
      long argKey = key ^ 0L;
      Object target = s.c(-7131264608158590180L, key).get(this);
      Object[] args = s.a(first, second, argKey, destination, function);
      Method method = s.d(-7102492664441259921L, key);
      try {
        return (rq) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Consumer variant in which the key comes last, after the model and the consumer, unlike the
   * other overloads.
   */
  @Override
  public rq r(com.intellij.ide.r.o.r.a model, Consumer consumer, long key) {
    try {
      long argKey = key ^ 0L;
      Object target = s.c(1525014182432723773L, key).get(this);
      Object[] args = s.a(model, consumer, argKey);
      Method method = s.d(1428619576661136535L, key);
      try {
        return (rq) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Same argument order as the Function overload but with a Consumer; its target and method come
   * from their own constants.
   */
  @Override
  public rq r(com.intellij.ide.r.o.r.a source, long key, com.intellij.ide.r.o.r.a destination, Consumer consumer) {
    try {
      long argKey = key ^ 0L;
      Object target = s.c(-4540763681880668433L, key).get(this);
      Object[] args = s.a(source, argKey, destination, consumer);
      Method method = s.d(-4108375322534507368L, key);
      try {
        return (rq) method.invoke(target, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Replaces the shared flow key for every instance; null switches r_6, o and the static r onto
   * their no-key paths.
   */
  public static void r(String[] value) {
    N = value;
  }

  /**
   * Returns the shared array itself, so element changes made through it are seen by every other
   * reader.
   */
  public static String[] r() {
    return N;
  }

  /**
   * Returns its argument unchanged, so throw a(ex) rethrows the same MatchException.
   */
  private static MatchException a(MatchException ex) {
    return ex;
  }

  // Decodes an entry of the string table once and caches it
  private static String c(int slot, int seed, int key) {
    // Only the low 16 bits form the index, and it must fall within the four table slots or the
    // array access throws.
    int index = (slot ^ key ^ 0xffff872c) & 0xffff;
    // Once a slot is filled it is returned as is, so later seed and key values no longer affect
    // the result for that index.
    if (f[index] == null) {
      char[] chars = e[index].toCharArray();
      int offset;
      // The low byte of the first char picks an offset from a 256-entry permutation; that char is
      // then decoded like all the others.
      switch (chars[0] & 0xff) {
        case 0: offset = 173; break;
        case 1: offset = 219; break;
        case 2: offset = 8; break;
        case 3: offset = 120; break;
        case 4: offset = 25; break;
        case 5: offset = 10; break;
        case 6: offset = 157; break;
        case 7: offset = 235; break;
        case 8: offset = 77; break;
        case 9: offset = 37; break;
        case 10: offset = 159; break;
        case 11: offset = 66; break;
        case 12: offset = 98; break;
        case 13: offset = 51; break;
        case 14: offset = 86; break;
        case 15: offset = 14; break;
        case 16: offset = 174; break;
        case 17: offset = 248; break;
        case 18: offset = 81; break;
        case 19: offset = 162; break;
        case 20: offset = 178; break;
        case 21: offset = 90; break;
        case 22: offset = 154; break;
        case 23: offset = 115; break;
        case 24: offset = 105; break;
        case 25: offset = 155; break;
        case 26: offset = 121; break;
        case 27: offset = 34; break;
        case 28: offset = 242; break;
        case 29: offset = 208; break;
        case 30: offset = 108; break;
        case 31: offset = 143; break;
        case 32: offset = 148; break;
        case 33: offset = 171; break;
        case 34: offset = 18; break;
        case 35: offset = 122; break;
        case 36: offset = 167; break;
        case 37: offset = 22; break;
        case 38: offset = 101; break;
        case 39: offset = 170; break;
        case 40: offset = 150; break;
        case 41: offset = 65; break;
        case 42: offset = 161; break;
        case 43: offset = 185; break;
        case 44: offset = 100; break;
        case 45: offset = 244; break;
        case 46: offset = 73; break;
        case 47: offset = 195; break;
        case 48: offset = 13; break;
        case 49: offset = 136; break;
        case 50: offset = 168; break;
        case 51: offset = 206; break;
        case 52: offset = 237; break;
        case 53: offset = 103; break;
        case 54: offset = 71; break;
        case 55: offset = 252; break;
        case 56: offset = 239; break;
        case 57: offset = 192; break;
        case 58: offset = 204; break;
        case 59: offset = 196; break;
        case 60: offset = 190; break;
        case 61: offset = 7; break;
        case 62: offset = 70; break;
        case 63: offset = 209; break;
        case 64: offset = 104; break;
        case 65: offset = 89; break;
        case 66: offset = 134; break;
        case 67: offset = 224; break;
        case 68: offset = 153; break;
        case 69: offset = 188; break;
        case 70: offset = 230; break;
        case 71: offset = 67; break;
        case 72: offset = 30; break;
        case 73: offset = 72; break;
        case 74: offset = 41; break;
        case 75: offset = 19; break;
        case 76: offset = 145; break;
        case 77: offset = 58; break;
        case 78: offset = 50; break;
        case 79: offset = 59; break;
        case 80: offset = 202; break;
        case 81: offset = 205; break;
        case 82: offset = 212; break;
        case 83: offset = 48; break;
        case 84: offset = 133; break;
        case 85: offset = 197; break;
        case 86: offset = 62; break;
        case 87: offset = 28; break;
        case 88: offset = 232; break;
        case 89: offset = 241; break;
        case 90: offset = 93; break;
        case 91: offset = 247; break;
        case 92: offset = 147; break;
        case 93: offset = 47; break;
        case 94: offset = 181; break;
        case 95: offset = 251; break;
        case 96: offset = 166; break;
        case 97: offset = 127; break;
        case 98: offset = 4; break;
        case 99: offset = 26; break;
        case 100: offset = 200; break;
        case 101: offset = 6; break;
        case 102: offset = 163; break;
        case 103: offset = 36; break;
        case 104: offset = 164; break;
        case 105: offset = 172; break;
        case 106: offset = 183; break;
        case 107: offset = 88; break;
        case 108: offset = 220; break;
        case 109: offset = 54; break;
        case 110: offset = 198; break;
        case 111: offset = 187; break;
        case 112: offset = 140; break;
        case 113: offset = 250; break;
        case 114: offset = 42; break;
        case 115: offset = 74; break;
        case 116: offset = 110; break;
        case 117: offset = 33; break;
        case 118: offset = 165; break;
        case 119: offset = 238; break;
        case 120: offset = 227; break;
        case 121: offset = 151; break;
        case 122: offset = 17; break;
        case 123: offset = 149; break;
        case 124: offset = 102; break;
        case 125: offset = 225; break;
        case 126: offset = 233; break;
        case 127: offset = 125; break;
        case 128: offset = 78; break;
        case 129: offset = 3; break;
        case 130: offset = 35; break;
        case 131: offset = 84; break;
        case 132: offset = 45; break;
        case 133: offset = 75; break;
        case 134: offset = 201; break;
        case 135: offset = 12; break;
        case 136: offset = 29; break;
        case 137: offset = 49; break;
        case 138: offset = 56; break;
        case 139: offset = 87; break;
        case 140: offset = 0; break;
        case 141: offset = 5; break;
        case 142: offset = 131; break;
        case 143: offset = 182; break;
        case 144: offset = 160; break;
        case 145: offset = 69; break;
        case 146: offset = 79; break;
        case 147: offset = 193; break;
        case 148: offset = 253; break;
        case 149: offset = 158; break;
        case 150: offset = 96; break;
        case 151: offset = 184; break;
        case 152: offset = 44; break;
        case 153: offset = 218; break;
        case 154: offset = 222; break;
        case 155: offset = 20; break;
        case 156: offset = 21; break;
        case 157: offset = 23; break;
        case 158: offset = 116; break;
        case 159: offset = 191; break;
        case 160: offset = 85; break;
        case 161: offset = 53; break;
        case 162: offset = 126; break;
        case 163: offset = 1; break;
        case 164: offset = 213; break;
        case 165: offset = 175; break;
        case 166: offset = 92; break;
        case 167: offset = 112; break;
        case 168: offset = 61; break;
        case 169: offset = 177; break;
        case 170: offset = 132; break;
        case 171: offset = 83; break;
        case 172: offset = 176; break;
        case 173: offset = 16; break;
        case 174: offset = 146; break;
        case 175: offset = 63; break;
        case 176: offset = 119; break;
        case 177: offset = 106; break;
        case 178: offset = 109; break;
        case 179: offset = 138; break;
        case 180: offset = 231; break;
        case 181: offset = 223; break;
        case 182: offset = 139; break;
        case 183: offset = 255; break;
        case 184: offset = 40; break;
        case 185: offset = 216; break;
        case 186: offset = 156; break;
        case 187: offset = 123; break;
        case 188: offset = 55; break;
        case 189: offset = 217; break;
        case 190: offset = 236; break;
        case 191: offset = 118; break;
        case 192: offset = 107; break;
        case 193: offset = 240; break;
        case 194: offset = 169; break;
        case 195: offset = 24; break;
        case 196: offset = 130; break;
        case 197: offset = 76; break;
        case 198: offset = 211; break;
        case 199: offset = 117; break;
        case 200: offset = 94; break;
        case 201: offset = 141; break;
        case 202: offset = 215; break;
        case 203: offset = 229; break;
        case 204: offset = 152; break;
        case 205: offset = 111; break;
        case 206: offset = 31; break;
        case 207: offset = 39; break;
        case 208: offset = 68; break;
        case 209: offset = 82; break;
        case 210: offset = 15; break;
        case 211: offset = 52; break;
        case 212: offset = 46; break;
        case 213: offset = 214; break;
        case 214: offset = 194; break;
        case 215: offset = 124; break;
        case 216: offset = 129; break;
        case 217: offset = 228; break;
        case 218: offset = 97; break;
        case 219: offset = 2; break;
        case 220: offset = 137; break;
        case 221: offset = 210; break;
        case 222: offset = 203; break;
        case 223: offset = 249; break;
        case 224: offset = 234; break;
        case 225: offset = 186; break;
        case 226: offset = 199; break;
        case 227: offset = 113; break;
        case 228: offset = 114; break;
        case 229: offset = 80; break;
        case 230: offset = 144; break;
        case 231: offset = 221; break;
        case 232: offset = 226; break;
        case 233: offset = 60; break;
        case 234: offset = 99; break;
        case 235: offset = 27; break;
        case 236: offset = 64; break;
        case 237: offset = 142; break;
        case 238: offset = 180; break;
        case 239: offset = 189; break;
        case 240: offset = 207; break;
        case 241: offset = 245; break;
        case 242: offset = 57; break;
        case 243: offset = 179; break;
        case 244: offset = 38; break;
        case 245: offset = 243; break;
        case 246: offset = 135; break;
        case 247: offset = 246; break;
        case 248: offset = 91; break;
        case 249: offset = 95; break;
        case 250: offset = 254; break;
        case 251: offset = 32; break;
        case 252: offset = 11; break;
        case 253: offset = 9; break;
        case 254: offset = 128; break;
        default: offset = 43; break;
      }
      int mixed = seed ^ key;
      // Example: a mixed low byte of 16 with offset 25 gives 16 - 25 = -9, wrapped to 247; the
      // same wrap keeps oddKey, built from bits 8 to 15, within 0 to 255.
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys, so each chain depends only on the
      // decoded chars of its own parity.
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenKey);
          // After decoding, the key is rotated right by 3 within eight bits and XORed with the
          // decoded char, then masked back to 0 to 255; for example, a key of 1 rotates to 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning lets every caller of the same entry share one String instance.
      f[index] = new String(chars).intern();
    }
    return f[index];
  }

  /**
   * Generic rethrow: T is inferred as RuntimeException at each call site, so any Throwable,
   * checked or not, leaves without a throws clause; the return type exists only so callers can
   * write throw, and the method never returns.
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
