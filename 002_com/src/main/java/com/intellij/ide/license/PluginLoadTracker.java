/*
 * Receives dynamic plugin load and unload events and carries each plugin's id through reflectively
 * resolved calls, then drains a shared set in a batch. Both listener callbacks start from a fixed
 * seed, split a derived key into int, char and short parts, and pass those parts with the plugin
 * details to another method of this instance. trackPlugin, removePlugins and flushPending rebuild
 * a long key from the same three parts. scheduleRefresh hands flushPending to a reflective call
 * only when its boolean result is false, and flushPending copies and empties a set under that
 * set's monitor before passing the copy on. Every method sends failures through rethrow, so
 * checked exceptions from reflective targets escape unwrapped.
 */
package com.intellij.ide.license;

import com.intellij.ide.plugins.DynamicPluginListener;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.extensions.PluginId;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

import com.jetbrains.codeWithMe.model.s;

/**
 * Implementing the platform's DynamicPluginListener means the IDE calls pluginLoaded and
 * pluginUnloaded when a plugin is loaded or unloaded without a restart.
 */
public class PluginLoadTracker implements DynamicPluginListener {
  /**
   * Both flags start false in the constructor and are final, so each instance keeps the same two
   * AtomicBoolean objects for its lifetime.
   */
  private final AtomicBoolean running;
  private final AtomicBoolean stopping;
  private final Set<PluginId> pluginIds;

  /**
   * Set once from the constructor's outer argument; it is package-visible and final.
   */
  final RuntimeFlags runtimeFlags;

  /**
   * Filled by the static block with the five unpacked entries; decodeString reads the entry at the
   * index it computes.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings: an index stays null until decodeString first decodes that
   * entry, then holds the interned result.
   */
  private static final String[] decodedStrings;

  /**
   * The final fields are assigned inside try, which compiles because the catch always ends in a
   * throw.
   */
  protected PluginLoadTracker(long seed, RuntimeFlags outer) {
    try {
      this.runtimeFlags = outer;
      this.running = new AtomicBoolean(false);
      this.stopping = new AtomicBoolean(false);
      // The field receives whatever the reflective call returns when given a fresh empty HashSet,
      // cast without a check; a failure in that call escapes through rethrow.
      this.pluginIds = (Set<PluginId>) invoke(null, s.a(new HashSet<PluginId>()), s.d(1758767528492632557L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  public void pluginLoaded(@NotNull IdeaPluginDescriptor pluginDescriptor) {
    try {
      long seed = 103172732066742L;
      long token = seed ^ 0x53088D1C4D4FL;
      // Splits token into its top 32 bits, bits 16 to 31, and its low 16 bits; for example token
      // 0x0000000100020003 gives a = 1, c = 2, b = 3, and the callee can rebuild the same long
      // from these parts.
      int a = (int) (token >>> 32);
      char c = (char) (token << 32 >>> 48);
      short b = (short) (token << 48 >>> 48);

      // The null branch passes 0 here and 1 in pluginUnloaded; throwFormatted picks a different
      // fourth format argument when its argument is 1.
      if (pluginDescriptor == null) {
        invoke(null, s.a(0), s.d(-7385917765323622800L, seed));
      }

      // The plugin id is turned into an object by a static reflective call, and that object goes
      // on as the third argument of the next call.
      Object details = invoke(null, s.a(pluginDescriptor.getPluginId()), s.d(-7371199696972711764L, seed));
      // The argument order int, char, object, short matches trackPlugin's parameter list.
      invoke(this, s.a(a, c, details, b), s.d(-7389922147107041336L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * isUpdate is not read; load and unload follow the same steps and differ only in their
   * constants.
   */
  public void pluginUnloaded(@NotNull IdeaPluginDescriptor pluginDescriptor, boolean isUpdate) {
    try {
      long seed = 62960569743806L;
      long token = seed ^ 0x379E6D732F47L;
      int a = (int) (token >>> 32);
      char c = (char) (token << 32 >>> 48);
      short b = (short) (token << 48 >>> 48);

      if (pluginDescriptor == null) {
        invoke(null, s.a(1), s.d(-326626995724348296L, seed));
      }

      // The same two-step handoff as pluginLoaded: look up details from the plugin id, then pass
      // them with the split key to a method of this instance.
      Object details = invoke(null, s.a(pluginDescriptor.getPluginId()), s.d(-307273398171067740L, seed));
      invoke(this, s.a(a, c, details, b), s.d(-325987179986948672L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Rebuilds a long from the three key parts, asks an object read from a field for a long value
   * about the set, and passes the set, that value and a derived token to a method of this instance
   * in the order scheduleRefresh expects.
   */
  void trackPlugin(int a, char c, Set<PluginId> details, short b) {
    try {
      // Reverses the split in the callbacks: a fills the top 32 bits, c bits 16 to 31, b the low
      // 16 bits; a = 1, c = 2, b = 3 gives 0x0000000100020003. The <<48>>>48 on b keeps only its
      // 16 bits, so b = -1 adds 0xFFFF instead of filling the upper bits with ones.
      long seed = (long) a << 32 | (long) c << 48 >>> 32 | (long) b << 48 >>> 48;
      long token = seed ^ 0x752EED8CF967L;
      Object target = s.c(-3156688127063628409L, seed).get(this);
      // The unboxing cast needs the reflective call to return a Long; null would raise
      // NullPointerException, which rethrow passes on.
      long delay = (Long) invoke(target, s.a(details), s.d(-3156778959647986279L, seed));
      invoke(this, s.a(details, delay, token), s.d(-3099685195958546796L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * When the first reflective result is false, or when flowFlag is zero and the second call with
   * true also returns false, this method hands flushPending to a static reflective call with the
   * two longs.
   */
  void scheduleRefresh(Set<PluginId> pluginIds, long seed, long token) {
    try {
      // seed2 is derived from token and goes with the Runnable as the last argument of the
      // scheduling call.
      long seed2 = token ^ 0x3FD5B37C1E7BL;
      int a = RuntimeFlags.flowFlag();

      // The set is passed to a method of an object read from a field, and the Boolean result
      // decides the rest; a null result would fail on unboxing.
      boolean result = (Boolean) invoke(s.c(3267530400819103310L, token).get(this), s.a(pluginIds), s.d(3267774374325371800L, token));

      // Trace: flowFlag 0 and first result false returns at once; flowFlag 0, first result true,
      // then the true-call's result decides; a nonzero flowFlag skips both and the first result
      // alone decides.
      if (a == 0) {
        if (!result) {
          return;
        }

        // Passing true and acting only on a false result means the call that found the flag unset
        // is the one that schedules.
        result = (Boolean) invoke(s.c(3267671967040772040L, token).get(this), s.a(true), s.d(3383523251655228902L, token));
      }

      // Only the first request since the last flush schedules a new one.
      if (!result) {
        // The method reference keeps this instance, so the later flushPending works on this
        // instance's fields.
        invoke(null, s.a(seed, (Runnable) this::flushPending, seed2), s.d(3295241471113704477L, token));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs the batch that flushPending hands over and works out bool, which says whether the set
   * must be passed back to a method of this instance. The acquiring call with true is undone by
   * the call with false only on the branch where it returned false.
   */
  private void removePlugins(int a, char c, short b, Set<PluginId> details) {
    try {
      // Same layout as in trackPlugin; the three XOR masks give three different tokens from one
      // seed.
      long seed = (long) a << 32 | (long) c << 48 >>> 32 | (long) b << 48 >>> 48;
      long token = seed ^ 0x4BAF362981D3L;
      long token1 = seed ^ 0x510AC0503D27L;
      long token2 = seed ^ 0x5E291AEDA235L;
      // Splits token2 the same way the callbacks split their keys, so d, e and f can go on as int,
      // char and short arguments of the resubmit call.
      int d = (int) (token2 >>> 32);
      char e = (char) (token2 << 32 >>> 48);
      short f = (short) (token2 << 48 >>> 48);
      // guardFlag decides below whether the acquire-and-work path runs at all.
      int j = RuntimeFlags.guardFlag();

      // A no-argument call on the set itself yields the first value of bool.
      boolean bool = (Boolean) invoke(details, s.d(), s.d(8480876205302311208L, seed));

      // With a nonzero guard, a true result on the set ends the method here and nothing is
      // resubmitted.
      if (j != 0 && bool) {
        return;
      }

      // bool tells whether the set has to be handed in again later.
      try {
        // The result of passing true decides the path: with j zero it simply becomes bool;
        // otherwise true means the work is skipped and the set is marked for resubmission.
        boolean busy = (Boolean) invoke(s.c(8503972784007657092L, seed).get(this), s.a(true), s.d(8477634320336316084L, seed));

        // With j zero the inner work and the release in finally are both skipped, so only the
        // acquiring call runs.
        if (j == 0) {
          bool = busy;
        } else if (busy) {
          bool = true;
        } else {
          try {
            // A static check given token; a false result skips the work but still reaches the
            // release in finally.
            boolean ready = (Boolean) invoke(null, s.a(token), s.d(8506147871066138187L, seed));

            if (!ready) {
              bool = true;
            } else {
              // A RuntimeFlags instance is read reflectively from this object, then read again
              // before use on the branch that passes it the set.
              RuntimeFlags native1 = (RuntimeFlags) s.c(8504044001727367090L, seed).get(this);
              boolean deferred = false;

              // b comes from the caller's key; when it is zero or negative the state check and the
              // handoff are skipped and the check after finally forces bool true.
              if (b > 0) {
                Object state = invoke(s.c(8432918985920120057L, seed).get(native1), s.d(), s.d(8475845031710409435L, seed));

                // The state is compared by reference with a static field, so only that exact
                // object lets the set go to the RuntimeFlags instance; any other object marks the
                // batch deferred.
                if (state != s.c(8432945899011045586L, seed).get(null)) {
                  deferred = true;
                } else {
                  native1 = (RuntimeFlags) s.c(8504044001727367090L, seed).get(this);
                  invoke(native1, s.a(token1, details), s.d(8504155178850828170L, seed));
                }
              }

              // A negative a also forces a resubmit even after a successful handoff.
              if (deferred || a < 0) {
                bool = true;
              }
            }
          } finally {
            // Runs whether the work above returned normally or threw, so the value passed true
            // earlier is given false again on this path.
            invoke(s.c(8503972784007657092L, seed).get(this), s.a(false), s.d(8452911102756960079L, seed));
          }

          if (b <= 0) {
            bool = true;
          }
        }
      } catch (Throwable failure) {
        // On failure the set is resubmitted before the throwable goes on, but only when a is not
        // negative and bool was already true when the failure happened.
        if (a >= 0 && bool) {
          invoke(this, s.a(d, e, details, f), s.d(8506092245371674802L, seed));
        }

        // The original throwable goes on unchanged and the outer catch passes it to rethrow.
        throw failure;
      }

      if (c < '\0') {
        return;
      }

      // A true bool sends the same set back through a method of this instance with the parts split
      // from token2.
      if (bool) {
        invoke(this, s.a(d, e, details, f), s.d(8506092245371674802L, seed));
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Runs on the executor chosen by the scheduling call in scheduleRefresh and drains the shared
   * set in one batch.
   */
  private void flushPending() {
    try {
      long seed = 124936356705221L;
      long token = seed ^ 0x215552D34709L;
      int a = (int) (token >>> 32);
      char c = (char) (token << 32 >>> 48);
      short b = (short) (token << 48 >>> 48);
      // The call with false comes before the copy, which matches the rule in scheduleRefresh that
      // only the first request after a flush schedules a new one.
      invoke(s.c(3531402675503860627L, seed).get(this), s.a(false), s.d(3623115704973914182L, seed));
      Set<PluginId> items;
      // The copy and the no-argument call on the set run under one monitor on the set, so any
      // writer that holds the same lock cannot add an entry between them.
      synchronized ((Set<?>) s.c(3531829006102878741L, seed).get(this)) {
        items = new HashSet<PluginId>((Set<PluginId>) s.c(3531829006102878741L, seed).get(this));
        invoke(s.c(3531829006102878741L, seed).get(this), s.d(), s.d(3534640471966685771L, seed));
      }

      // The copy is passed on outside the lock as int, char, short and set, the parameter order of
      // removePlugins, so slow work does not hold the set's monitor.
      invoke(this, s.a(a, c, b, items), s.d(3534336205550910610L, seed));
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Always ends by throwing IllegalArgumentException; its argument only chooses which table entry
   * becomes the fourth format argument.
   */
  private static void throwFormatted(int seed) {
    long token = 98970505405085L;
    // A nonzero flowFlag leaves skin null, and String.format still receives null in that slot.
    int offset = RuntimeFlags.flowFlag();
    String scale = decodeString(1574019630 - 31067, 1574019630 - 23691, (int) token);
    String burst = decodeString(1574019630 - 31068, -1574019630 - -29103, (int) token);
    String play = decodeString(1574019630 - 31069, -1574019630 - -(char) -32138, (int) token);
    String skin = null;

    // The choice depends only on flowFlag and whether seed equals 1; any other seed value takes
    // the else branch.
    if (offset == 0) {
      if (seed == 1) {
        skin = decodeString(1574019630 - 31063, -1574019630 - -14072, (int) token);
      } else {
        skin = decodeString(1574019630 - 31070, 1574019630 - 17328, (int) token);
      }
    }

    throw new IllegalArgumentException(String.format(scale, burst, play, skin));
  }

  // Calls the method and rethrows what the called method itself threw.
  private static Object invoke(Object target, Object[] args, Method method) throws Throwable {
    // A null target is used for static methods. IllegalAccessException and argument errors are not
    // InvocationTargetException, so they pass through unchanged.
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Throws any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The unchecked cast lets a checked throwable leave without a throws clause. The declared
    // RuntimeException return type lets callers write throw rethrow(t), so the compiler sees the
    // path end, though the method never returns.
    throw (T) thrown;
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int slot, int mix, int seed) {
    String s;
    int val;

    // The index is the low 16 bits of slot ^ seed ^ 0x4A4E and must land in 0 to 4, the size of
    // both arrays; any other value throws ArrayIndexOutOfBoundsException.
    s = PluginLoadTracker.encodedStrings[0xFFFF & (slot ^ seed ^ 0x4A4E)];

    // A hit returns the cached interned string, so each entry is decoded at most once unless two
    // threads decode it at the same time.
    if (PluginLoadTracker.decodedStrings[0xFFFF & (slot ^ seed ^ 0x4A4E)] != null) {
      return PluginLoadTracker.decodedStrings[0xFFFF & (slot ^ seed ^ 0x4A4E)];
    }

    // The whole array is decoded below, including the first char that picks the base offset.
    char[] q = s.toCharArray();
    char offset;

    // The low byte of the first char picks one base offset from a fixed 256-way table; only case
    // 255 is not listed, so it reaches the default.
    switch (q[0] & 255) {
      case 0:
        offset = 87;

        break;

      case 1:
        offset = 114;

        break;

      case 2:
        offset = 229;

        break;

      case 3:
        offset = 151;

        break;

      case 4:
        offset = 247;

        break;

      case 5:
        offset = 199;

        break;

      case 6:
        offset = 208;

        break;

      case 7:
        offset = 33;

        break;

      case 8:
        offset = 86;

        break;

      case 9:
        offset = 216;

        break;

      case 10:
        offset = 79;

        break;

      case 11:
        offset = 204;

        break;

      case 12:
        offset = 187;

        break;

      case 13:
        offset = 39;

        break;

      case 14:
        offset = 121;

        break;

      case 15:
        offset = 50;

        break;

      case 16:
        offset = 235;

        break;

      case 17:
        offset = 175;

        break;

      case 18:
        offset = 41;

        break;

      case 19:
        offset = 101;

        break;

      case 20:
        offset = 135;

        break;

      case 21:
        offset = 245;

        break;

      case 22:
        offset = 95;

        break;

      case 23:
        offset = 220;

        break;

      case 24:
        offset = 35;

        break;

      case 25:
        offset = 91;

        break;

      case 26:
        offset = 196;

        break;

      case 27:
        offset = 38;

        break;

      case 28:
        offset = 110;

        break;

      case 29:
        offset = 28;

        break;

      case 30:
        offset = 214;

        break;

      case 31:
        offset = 234;

        break;

      case 32:
        offset = 34;

        break;

      case 33:
        offset = 64;

        break;

      case 34:
        offset = 232;

        break;

      case 35:
        offset = 174;

        break;

      case 36:
        offset = 226;

        break;

      case 37:
        offset = 59;

        break;

      case 38:
        offset = 137;

        break;

      case 39:
        offset = 169;

        break;

      case 40:
        offset = 14;

        break;

      case 41:
        offset = 209;

        break;

      case 42:
        offset = 164;

        break;

      case 43:
        offset = 9;

        break;

      case 44:
        offset = 16;

        break;

      case 45:
        offset = 102;

        break;

      case 46:
        offset = 43;

        break;

      case 47:
        offset = 241;

        break;

      case 48:
        offset = 149;

        break;

      case 49:
        offset = 90;

        break;

      case 50:
        offset = 197;

        break;

      case 51:
        offset = 115;

        break;

      case 52:
        offset = 236;

        break;

      case 53:
        offset = 171;

        break;

      case 54:
        offset = 225;

        break;

      case 55:
        offset = 103;

        break;

      case 56:
        offset = 92;

        break;

      case 57:
        offset = 8;

        break;

      case 58:
        offset = 159;

        break;

      case 59:
        offset = 170;

        break;

      case 60:
        offset = 152;

        break;

      case 61:
        offset = 126;

        break;

      case 62:
        offset = 168;

        break;

      case 63:
        offset = 144;

        break;

      case 64:
        offset = 156;

        break;

      case 65:
        offset = 184;

        break;

      case 66:
        offset = 55;

        break;

      case 67:
        offset = 205;

        break;

      case 68:
        offset = 125;

        break;

      case 69:
        offset = 201;

        break;

      case 70:
        offset = 253;

        break;

      case 71:
        offset = 76;

        break;

      case 72:
        offset = 27;

        break;

      case 73:
        offset = 118;

        break;

      case 74:
        offset = 96;

        break;

      case 75:
        offset = 191;

        break;

      case 76:
        offset = 177;

        break;

      case 77:
        offset = 123;

        break;

      case 78:
        offset = 128;

        break;

      case 79:
        offset = 142;

        break;

      case 80:
        offset = 195;

        break;

      case 81:
        offset = 255;

        break;

      case 82:
        offset = 85;

        break;

      case 83:
        offset = 224;

        break;

      case 84:
        offset = 89;

        break;

      case 85:
        offset = 80;

        break;

      case 86:
        offset = 98;

        break;

      case 87:
        offset = 99;

        break;

      case 88:
        offset = 26;

        break;

      case 89:
        offset = 21;

        break;

      case 90:
        offset = 66;

        break;

      case 91:
        offset = 124;

        break;

      case 92:
        offset = 217;

        break;

      case 93:
        offset = 30;

        break;

      case 94:
        offset = 211;

        break;

      case 95:
        offset = 254;

        break;

      case 96:
        offset = 251;

        break;

      case 97:
        offset = 4;

        break;

      case 98:
        offset = 23;

        break;

      case 99:
        offset = 77;

        break;

      case 100:
        offset = 239;

        break;

      case 101:
        offset = 54;

        break;

      case 102:
        offset = 185;

        break;

      case 103:
        offset = 206;

        break;

      case 104:
        offset = 94;

        break;

      case 105:
        offset = 181;

        break;

      case 106:
        offset = 119;

        break;

      case 107:
        offset = 74;

        break;

      case 108:
        offset = 228;

        break;

      case 109:
        offset = 82;

        break;

      case 110:
        offset = 57;

        break;

      case 111:
        offset = 68;

        break;

      case 112:
        offset = 73;

        break;

      case 113:
        offset = 246;

        break;

      case 114:
        offset = 252;

        break;

      case 115:
        offset = 250;

        break;

      case 116:
        offset = 48;

        break;

      case 117:
        offset = 78;

        break;

      case 118:
        offset = 221;

        break;

      case 119:
        offset = 240;

        break;

      case 120:
        offset = 162;

        break;

      case 121:
        offset = 132;

        break;

      case 122:
        offset = 155;

        break;

      case 123:
        offset = 227;

        break;

      case 124:
        offset = 108;

        break;

      case 125:
        offset = 17;

        break;

      case 126:
        offset = 238;

        break;

      case 127:
        offset = 7;

        break;

      case 128:
        offset = 25;

        break;

      case 129:
        offset = 11;

        break;

      case 130:
        offset = 215;

        break;

      case 131:
        offset = 186;

        break;

      case 132:
        offset = 61;

        break;

      case 133:
        offset = 154;

        break;

      case 134:
        offset = 222;

        break;

      case 135:
        offset = 47;

        break;

      case 136:
        offset = 160;

        break;

      case 137:
        offset = 212;

        break;

      case 138:
        offset = 231;

        break;

      case 139:
        offset = 116;

        break;

      case 140:
        offset = 69;

        break;

      case 141:
        offset = 0;

        break;

      case 142:
        offset = 56;

        break;

      case 143:
        offset = 83;

        break;

      case 144:
        offset = 22;

        break;

      case 145:
        offset = 24;

        break;

      case 146:
        offset = 158;

        break;

      case 147:
        offset = 230;

        break;

      case 148:
        offset = 100;

        break;

      case 149:
        offset = 166;

        break;

      case 150:
        offset = 84;

        break;

      case 151:
        offset = 188;

        break;

      case 152:
        offset = 143;

        break;

      case 153:
        offset = 20;

        break;

      case 154:
        offset = 120;

        break;

      case 155:
        offset = 3;

        break;

      case 156:
        offset = 81;

        break;

      case 157:
        offset = 44;

        break;

      case 158:
        offset = 210;

        break;

      case 159:
        offset = 153;

        break;

      case 160:
        offset = 2;

        break;

      case 161:
        offset = 75;

        break;

      case 162:
        offset = 237;

        break;

      case 163:
        offset = 111;

        break;

      case 164:
        offset = 12;

        break;

      case 165:
        offset = 133;

        break;

      case 166:
        offset = 63;

        break;

      case 167:
        offset = 104;

        break;

      case 168:
        offset = 190;

        break;

      case 169:
        offset = 10;

        break;

      case 170:
        offset = 97;

        break;

      case 171:
        offset = 165;

        break;

      case 172:
        offset = 147;

        break;

      case 173:
        offset = 130;

        break;

      case 174:
        offset = 67;

        break;

      case 175:
        offset = 18;

        break;

      case 176:
        offset = 131;

        break;

      case 177:
        offset = 180;

        break;

      case 178:
        offset = 198;

        break;

      case 179:
        offset = 53;

        break;

      case 180:
        offset = 134;

        break;

      case 181:
        offset = 223;

        break;

      case 182:
        offset = 62;

        break;

      case 183:
        offset = 172;

        break;

      case 184:
        offset = 36;

        break;

      case 185:
        offset = 19;

        break;

      case 186:
        offset = 248;

        break;

      case 187:
        offset = 15;

        break;

      case 188:
        offset = 167;

        break;

      case 189:
        offset = 58;

        break;

      case 190:
        offset = 173;

        break;

      case 191:
        offset = 105;

        break;

      case 192:
        offset = 51;

        break;

      case 193:
        offset = 163;

        break;

      case 194:
        offset = 40;

        break;

      case 195:
        offset = 13;

        break;

      case 196:
        offset = 88;

        break;

      case 197:
        offset = 138;

        break;

      case 198:
        offset = 194;

        break;

      case 199:
        offset = 213;

        break;

      case 200:
        offset = 37;

        break;

      case 201:
        offset = 65;

        break;

      case 202:
        offset = 6;

        break;

      case 203:
        offset = 52;

        break;

      case 204:
        offset = 182;

        break;

      case 205:
        offset = 200;

        break;

      case 206:
        offset = 161;

        break;

      case 207:
        offset = 157;

        break;

      case 208:
        offset = 70;

        break;

      case 209:
        offset = 148;

        break;

      case 210:
        offset = 179;

        break;

      case 211:
        offset = 203;

        break;

      case 212:
        offset = 5;

        break;

      case 213:
        offset = 122;

        break;

      case 214:
        offset = 249;

        break;

      case 215:
        offset = 183;

        break;

      case 216:
        offset = 219;

        break;

      case 217:
        offset = 29;

        break;

      case 218:
        offset = 178;

        break;

      case 219:
        offset = 176;

        break;

      case 220:
        offset = 106;

        break;

      case 221:
        offset = 139;

        break;

      case 222:
        offset = 218;

        break;

      case 223:
        offset = 202;

        break;

      case 224:
        offset = 109;

        break;

      case 225:
        offset = 140;

        break;

      case 226:
        offset = 72;

        break;

      case 227:
        offset = 127;

        break;

      case 228:
        offset = 113;

        break;

      case 229:
        offset = 49;

        break;

      case 230:
        offset = 136;

        break;

      case 231:
        offset = 1;

        break;

      case 232:
        offset = 42;

        break;

      case 233:
        offset = 60;

        break;

      case 234:
        offset = 192;

        break;

      case 235:
        offset = 93;

        break;

      case 236:
        offset = 193;

        break;

      case 237:
        offset = 112;

        break;

      case 238:
        offset = 242;

        break;

      case 239:
        offset = 207;

        break;

      case 240:
        offset = 71;

        break;

      case 241:
        offset = 150;

        break;

      case 242:
        offset = 146;

        break;

      case 243:
        offset = 243;

        break;

      case 244:
        offset = 233;

        break;

      case 245:
        offset = 46;

        break;

      case 246:
        offset = 129;

        break;

      case 247:
        offset = 189;

        break;

      case 248:
        offset = 145;

        break;

      case 249:
        offset = 31;

        break;

      case 250:
        offset = 244;

        break;

      case 251:
        offset = 45;

        break;

      case 252:
        offset = 107;

        break;

      case 253:
        offset = 117;

        break;

      case 254:
        offset = 141;

        break;

      // q[0] & 255 is always 0 to 255 and cases 0 to 254 are listed, so only 255 lands here.
      default:
        offset = 32;
    }

    val = offset;
    int b = val;

    // The even key is the low byte of mix ^ seed minus the base offset, wrapped into 0 to 255;
    // with low byte 0x34 and offset 0x40 it is -12 + 256 = 244.
    int evenKey = (mix ^ seed) & 255;

    evenKey -= val;

    if (evenKey < 0) {
      evenKey += 256;
    }

    // The odd key uses bits 8 to 15 of mix ^ seed, less the same offset and wrapped the same way;
    // mix ^ seed = 0x1234 with offset 0x10 gives 0x12 - 0x10 = 2.
    val = ((mix ^ seed) & 0xFFFF) >>> 8;
    val -= b;

    if (val < 0) {
      val += 256;
    }

    int rShift = val;

    int bShift = 0;

    // Even and odd positions use separate running keys; each decoded char feeds back into its own
    // key, so chars must be decoded in order from the start.
    for (; bShift < q.length; bShift++) {
      if (bShift % 2 == 0) {
        q[bShift] = (char) (q[bShift] ^ evenKey);
        // With the key in 0 to 255, the shift-or then mask is an 8-bit rotate right by three,
        // XORed with the char just decoded; key 0x01 rotates to 0x20 before the XOR.
        evenKey = (q[bShift] ^ (evenKey >>> 3 | evenKey << 5)) & 255;
      } else {
        q[bShift] = (char) (q[bShift] ^ rShift);
        rShift = (q[bShift] ^ (rShift >>> 3 | rShift << 5)) & 255;
      }
    }

    // Interning lets equal decoded strings share one instance; the cache slot is the same index
    // that was read.
    PluginLoadTracker.decodedStrings[0xFFFF & (slot ^ seed ^ 0x4A4E)] = new String(q).intern();

    return PluginLoadTracker.decodedStrings[0xFFFF & (slot ^ seed ^ 0x4A4E)];
  }

  // Unpacks the encoded string table from two length-prefixed blocks.
  static {
    // Five slots match the cache made at the end; the blocks together must yield five chunks.
    String[] strings = new String[5];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk's length comes from this char literal instead of a prefix char; later chunks
    // take their length from the char before them.
    int chunkLength = '>';
    // Starting at -1 lets the pos++ at the loop top reach index 0 for the first chunk, and after
    // each chunk step past the length char that pos now points at.
    int pos = -1;
    int key = 50;
    boolean lastBlock = false;

    while (true) {
      pos++;
      // Example: a chunk of length 3 read at 0 to 2 leaves pos at 3, whose char gives the next
      // length, and the next pass reads from 4.
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      int index = 0;

      do {
        int mask;

        // The mask cycles with period seven over the chunk's char position and is combined with
        // the block's key, so equal chars at different positions decode differently.
        switch (index % 7) {
          case 0:
            mask = 21;

            break;

          case 1:
            mask = 29;

            break;

          case 2:
            mask = 49;

            break;

          case 3:
            mask = 102;

            break;

          case 4:
            mask = 26;

            break;

          case 5:
            mask = 38;

            break;

          default:
            mask = 126;
        }

        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      strings[count++] = new String(chars).intern();

      // While chars remain in the block, the char at pos is the next chunk's length; otherwise the
      // block is done.
      if ((pos += chunkLength) < packedLength) {
        chunkLength = packed.charAt(pos);

        continue;
      }

      // The flag is set only when the second block starts, so the loop ends after the second
      // block's last chunk.
      if (lastBlock) {
        break;
      }

      // The second block starts over with its own packed text, first chunk length and key.
      packed = "";
      packedLength = "".length();
      chunkLength = '\f';
      pos = -1;
      key = 44;
      lastBlock = true;
    }

    // The cache is created separately with the same size, so decodeString can test each slot for
    // null before decoding.
    encodedStrings = strings;
    decodedStrings = new String[5];
  }
}
