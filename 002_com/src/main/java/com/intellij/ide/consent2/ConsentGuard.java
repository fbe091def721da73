/*
 * Resolves consent-related state for a remote session by calling platform members through
 * ReflectionBridge, which returns a Method or Field for a 64-bit id plus a 48-bit key. Most public
 * methods take that key as a long or as int, char and short parts, derive per-call sub-keys by XOR
 * and pass them to the invoked members. Each reflective call unwraps InvocationTargetException so
 * that the callee's own exception comes out. Strings come from a 26-entry table built once in the
 * static initializer and decrypted lazily by decodeString into a parallel cache. Null or
 * unexpected inputs are passed with an integer code to a reporting member; most methods route
 * failures through rethrow.
 */
package com.intellij.ide.consent2;

import com.intellij.ide.consent.ui.PrimaryConsent;
import com.intellij.ide.consent.Marker;
import com.intellij.ide.consent.ProductState;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.stats.events.ConsentEntry;
import com.intellij.ide.gdpr.localConsents.LocalConsentOptions;
import com.intellij.ide.gdpr.trace.TraceConsentManager;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.product.model.StatusFlags;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

/**
 * Holds only static members; every entry point must be called with the key that the reflective
 * lookups expect, or the lookups and string decoding give wrong results.
 */
public final class ConsentGuard {

  /**
   * Created once in the static initializer by invoking a static factory through ReflectionBridge;
   * if that call fails, class initialization fails and the field is never published.
   */
  @NotNull
  public static final RemoteTarget instance;
  /**
   * Decoded table of 26 intermediate strings, filled by the static initializer; decodeString reads
   * an entry from here the first time that index is requested.
   */
  private static final String[] strings;
  /**
   * Final strings, parallel to strings and indexed the same way; an entry stays null until
   * decodeString has decrypted it, and after that the cached value is returned for that index
   * whatever key is passed later.
   */
  private static final String[] stringCache;

  static {
    try {
      // The class-wide key; its low 32 bits are also the uid passed to decodeString inside the
      // initializer.
      long uid = 85402093984916L;
      // XORing with a constant gives the sub-key for the factory call, which is then split into
      // 32, 16 and 16 bits. For example, a mixed value of 0x000100020003 gives keyHigh 1,
      // keyMiddle 2 and keyLow 3.
      long mixed = uid ^ 0x160a3ee47c27L;
      int keyHigh = (int) (mixed >>> 32);
      // Shifting left by 32 and then unsigned right by 48 isolates bits 16 to 31; the next line
      // uses the same trick with 48 to keep only bits 0 to 15.
      int keyMiddle = (int) (mixed << 32 >>> 48);
      int keyLow = (int) (mixed << 48 >>> 48);
      // Sized for exactly 26 entries; count advances once per decoded chunk across both blobs.
      String[] decoded = new String[26];
      int count = 0;
      // The string table is stored as two blobs of length-prefixed chunks, each with its own key.
      String blob = "";
      // Length of the first chunk; every later chunk length is read from the blob itself.
      int chunkLength = 4;
      // Key for the first blob; the loop switches to 120 for the second blob and stops after the
      // second blob is used up.
      int blobKey = 4;
      // Starts at -1 because the loop increments before reading, which also skips over each length
      // character once the index points at it.
      int index = -1;
      while (true) {
        index++;
        // Takes the next chunk of chunkLength characters right after the length character (or the
        // blob start).
        char[] chars = blob.substring(index, index + chunkLength).toCharArray();
        int position = 0;
        do {
          int salt;
          // The salt cycles through seven fixed values by position, so characters 0 and 7 of a
          // chunk share a salt.
          switch (position % 7) {
            case 0: salt = 18; break;
            case 1: salt = 71; break;
            case 2: salt = 98; break;
            case 3: salt = 88; break;
            case 4: salt = 34; break;
            case 5: salt = 113; break;
            default: salt = 35;
          }
          // Each character is XORed with blobKey combined with that position's salt; applying the
          // same XOR again would restore the input.
          chars[position] = (char) (chars[position] ^ (blobKey ^ salt));
          position++;
        } while (position < chars.length);
        // Interning makes equal decoded entries share one String instance.
        decoded[count++] = new String(chars).intern();
        // Moves past the chunk just decoded; if the blob has more characters, the character found
        // there is the length of the next chunk.
        if ((index += chunkLength) < blob.length()) {
          chunkLength = blob.charAt(index);
          continue;
        }
        // Reaching here means the current blob is used up; after the second blob the table is
        // complete.
        if (blobKey == 120) {
          break;
        }
        // Switches to the second blob with its own starting length and key, and resets the index
        // so the next pass starts at its first character.
        blob = "";
        chunkLength = 24;
        blobKey = 120;
        index = -1;
      }
      // Both arrays must be assigned before the decodeString calls just below, because
      // decodeString reads strings and writes stringCache.
      strings = decoded;
      stringCache = new String[26];
      // Arguments for the factory interleave the three key parts with two decoded strings; the
      // order must match the factory's parameter list.
      Object[] arguments = ReflectionBridge.args(keyHigh, (char) keyMiddle,
        decodeString(-964281990 - 12063, -964281990 - -17996, (int) uid),
        decodeString(-964281990 - 12070, 964281990 + 14403, (int) uid), (short) keyLow);
      Method method = ReflectionBridge.method(-7040140995473657805L, uid);
      RemoteTarget created;
      try {
        created = (RemoteTarget) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so that the factory's own exception is what fails the
        // initializer.
        throw e.getTargetException();
      }
      instance = created;
    } catch (Throwable thrown) {
      // Any failure, checked or not, propagates out of the static block, so the class fails to
      // initialize.
      throw rethrow(thrown);
    }
  }

  /**
   * Acquires a context, chooses a consent handler by comparing a property value, runs it on the
   * session, and then always releases the context. The three key parts are rebuilt into one uid,
   * and the context, handler and release keys are derived from it.
   */
  public static void invokeHandler(RemoteSession session, int keyHigh, char keyMiddle, short keyLow) {
    try {
      // The three key parts are packed back into one 48-bit key.
      long uid = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Each sub-key is uid XOR a fixed constant, so changing the caller's key changes all three
      // consistently.
      long contextKey = uid ^ 0x6f60fea362aeL;
      int contextHigh = (int) (contextKey >>> 32);
      int contextMiddle = (int) (contextKey << 32 >>> 48);
      int contextLow = (int) (contextKey << 48 >>> 48);
      long handlerKey = uid ^ 0x7738cae16fbaL;
      long releaseKey = uid ^ 0x32d49d4377abL;
      int releaseHigh = (int) (releaseKey >>> 32);
      int releaseMiddle = (int) (releaseKey << 32 >>> 48);
      int releaseLow = (int) (releaseKey << 48 >>> 48);
      Object[] contextArguments = ReflectionBridge.args(contextHigh, (char) contextMiddle, (short) contextLow);
      // The same method id is used again in the finally block to fetch the context that is
      // released there.
      Method contextMethod = ReflectionBridge.method(3789954680645283012L, uid);
      try {
        // The context is set up before the try block, so a failure here skips both the handler and
        // the release.
        contextMethod.invoke(null, contextArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      try {
        // The expected value and the property name are both decoded table entries; the property is
        // read by a static reflective call.
        String expected = decodeString(1403366490 + (char) -2148, -1403497560 - -(char) -6528, (int) uid);
        Object[] propertyArguments = ReflectionBridge.args(decodeString(1403366490 + (char) -2147,
          -1403366490 + -(char) -8832, (int) uid));
        Method propertyMethod = ReflectionBridge.method(3816538443115645671L, uid);
        String actual;
        try {
          actual = (String) propertyMethod.invoke(null, propertyArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A case-insensitive match picks PrimaryConsent; any other value, including null, picks
        // FallbackConsent.
        Object handler = expected.equalsIgnoreCase(actual) ? new PrimaryConsent() : new FallbackConsent();
        // The handler receives the session and a key derived from uid; the invoked method id
        // decides which handler method runs.
        Object[] handlerArguments = ReflectionBridge.args(session, handlerKey);
        Method handlerMethod = ReflectionBridge.method(4029434648853228040L, uid);
        try {
          handlerMethod.invoke(handler, handlerArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        // Runs whether or not the handler threw, so the context obtained through the same lookup
        // is always released after use.
        Object[] currentArguments = ReflectionBridge.args(contextHigh, (char) contextMiddle, (short) contextLow);
        Method currentMethod = ReflectionBridge.method(3789954680645283012L, uid);
        Object context;
        try {
          context = currentMethod.invoke(null, currentArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] releaseArguments = ReflectionBridge.args(releaseHigh, (char) releaseMiddle, (short) releaseLow);
        Method releaseMethod = ReflectionBridge.method(3790294923181379851L, uid);
        try {
          // Release is an instance call on the context object returned just above, using its own
          // derived key parts.
          releaseMethod.invoke(context, releaseArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    } catch (Throwable thrown) {
      // A release failure thrown from finally replaces any earlier handler failure.
      throw rethrow(thrown);
    }
  }

  /**
   * Reports whether any AWT Frame is currently showing. When uid is non-negative and Markers.get()
   * returns null, it walks Window.getWindows() and returns true at the first visible Frame. When
   * markers are present, it stops at once and returns false, and an empty window list also gives
   * false.
   */
  public static boolean isAnyFrameVisible(long uid) {
    Marker[] markers = Markers.get();
    Window[] windows = Window.getWindows();
    int index = 0;
    while (index < windows.length) {
      Window window = windows[index];
      // The index only advances inside this branch, so the scan goes forward only while both
      // conditions hold.
      if (uid >= 0L && markers == null) {
        if (window instanceof Frame && window.isVisible()) {
          return true;
        }
        index++;
      }
      if (markers != null) {
        break;
      }
    }
    return false;
  }

  /**
   * Tells whether the initial-start deferred from StartupUtil is still pending. With uid
   * non-negative and no markers, a missing deferred counts as not pending. Otherwise it returns
   * the negation of isCompleted() when markers are absent, and isCompleted() itself when they are
   * present.
   */
  public static boolean isInitialStartPending(long uid) {
    Marker[] markers = Markers.get();
    CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
    // All three conditions must hold for the early false; in any other case the deferred is
    // dereferenced below.
    if (uid >= 0L && markers == null && isInitialStart == null) {
      return false;
    }
    boolean completed = isInitialStart.isCompleted();
    if (markers != null) {
      return completed;
    }
    return !completed;
  }

  /**
   * Compares handler by identity with a static field read through ReflectionBridge. For a
   * non-negative uid, a null handler with no markers is first passed to a reporting member with
   * code 0. Reference equality is used, so an equal but distinct instance does not match.
   */
  public static boolean matchesStaticInstance(@NotNull long uid, @NotNull RemoteTarget handler) {
    try {
      Marker[] markers = Markers.get();
      Object current = markers;
      if (uid >= 0L) {
        if (markers == null && handler == null) {
          Object[] reportArguments = ReflectionBridge.args(0);
          Method reportMethod = ReflectionBridge.method(-3849073384926946269L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The field id and uid together select which static field is read; it is read with a null
        // receiver, so it must be static.
        current = ReflectionBridge.field(-3848100115981840163L, uid).get(null);
      }
      return handler == (RemoteTarget) current;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Tells whether the handler and session pass a two-stage equality check. A property value is
   * first compared case-insensitively with a decoded string. If that matches, the result is true
   * without further calls. Otherwise a static check method decides, using the check key parts
   * interleaved with handler and session.
   */
  public static boolean isHandlerEqual(@NotNull RemoteTarget handler, @NotNull int keyHigh, char keyMiddle,
                                       @NotNull RemoteSession session, short keyLow) {
    try {
      long uid = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long checkKey = uid ^ 0x7c63b3a8946eL;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      Marker[] markers = Markers.get();
      // A null handler is reported with code 1 and a null session with code 2. The session check
      // only applies when keyHigh is positive.
      if (handler == null) {
        Object[] reportArguments = ReflectionBridge.args(1);
        Method reportMethod = ReflectionBridge.method(971143011899808716L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh > 0 && session == null) {
        Object[] reportArguments = ReflectionBridge.args(2);
        Method reportMethod = ReflectionBridge.method(971143011899808716L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The two decoded strings are the expected value and the name of the property to read, taken
      // from neighbouring table indexes.
      String expected = decodeString(-799264860 + -(char) -27073, 799264860 + (char) -31236, (int) uid);
      Object[] propertyArguments = ReflectionBridge.args(decodeString(-799264860 + -(char) -27072,
        -799264860 - 32715, (int) uid));
      Method propertyMethod = ReflectionBridge.method(1037564080710938742L, uid);
      String actual;
      try {
        actual = (String) propertyMethod.invoke(null, propertyArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      boolean equal = expected.equalsIgnoreCase(actual);
      // With markers present, only the property comparison counts and the delegated check is
      // skipped.
      if (markers != null) {
        return equal;
      }
      if (equal) {
        return true;
      }
      // The argument order (high, handler, middle, session, low) must match the check method's
      // signature exactly.
      Object[] checkArguments = ReflectionBridge.args(checkHigh, handler, (char) checkMiddle, session, (short) checkLow);
      Method checkMethod = ReflectionBridge.method(1008481506427037176L, uid);
      try {
        equal = (Boolean) checkMethod.invoke(null, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return equal;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true when target is not the session's current target. The current target is fetched
   * from the session with the current key parts and compared with equals. With a negative keyLow
   * and no markers, an unequal result gets a second chance through a session match method, which
   * can still make the targets count as the same.
   */
  public static boolean isTargetDifferent(@NotNull int keyHigh, @NotNull RemoteTarget target, char keyMiddle,
                                          @NotNull RemoteSession session, short keyLow) {
    try {
      long uid = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long currentKey = uid ^ 0x65c72edce237L;
      int currentHigh = (int) (currentKey >>> 32);
      int currentMiddle = (int) (currentKey << 32 >>> 48);
      int currentLow = (int) (currentKey << 48 >>> 48);
      long matchKey = uid ^ 0x2fe9ec95aec4L;
      Marker[] markers = Markers.get();
      // A null target is reported with code 3, and a null session (when keyHigh is positive) with
      // code 4, before any lookup.
      if (target == null) {
        Object[] reportArguments = ReflectionBridge.args(3);
        Method reportMethod = ReflectionBridge.method(-7416217958582808670L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (keyHigh > 0 && session == null) {
        Object[] reportArguments = ReflectionBridge.args(4);
        Method reportMethod = ReflectionBridge.method(-7416217958582808670L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] currentArguments = ReflectionBridge.args(currentHigh, (char) currentMiddle, (short) currentLow);
      Method currentMethod = ReflectionBridge.method(-7361077030678600592L, uid);
      RemoteTarget current;
      try {
        current = (RemoteTarget) currentMethod.invoke(session, currentArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on target, not on current, so a null current simply compares unequal.
      boolean equal = target.equals(current);
      // A negative short means the top bit of the low 16 key bits is set; only then does the extra
      // match check run. For keyLow 0 the result is just the negated equals.
      if (keyLow < 0 && markers == null) {
        if (equal) {
          return false;
        }
        Object[] matchArguments = ReflectionBridge.args(matchKey, target);
        Method matchMethod = ReflectionBridge.method(-7414752323490422155L, uid);
        try {
          equal = (Boolean) matchMethod.invoke(session, matchArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // Without markers the sense is inverted: equal gives false, meaning not different.
      if (markers != null) {
        return equal;
      }
      return !equal;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Asks the session for the product state of target and returns that state's accepted flag. Code
   * 5 reports a null target and code 6 a null session with no markers. For a positive uid, a null
   * state with no markers gives false instead of a call on a null receiver.
   */
  public static boolean isRecordAccepted(@NotNull RemoteTarget target, @NotNull long uid, @NotNull RemoteSession session) {
    try {
      long stateKey = uid ^ 0x28be11952c00L;
      long acceptedKey = uid ^ 0x5eb86e882196L;
      Marker[] markers = Markers.get();
      if (target == null) {
        Object[] reportArguments = ReflectionBridge.args(5);
        Method reportMethod = ReflectionBridge.method(-7431998307894129046L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The argument arrays start as the markers value and are replaced with real keyed arguments
      // only on the non-negative or positive uid paths.
      Object[] stateArguments = markers;
      if (uid >= 0L) {
        if (markers == null && session == null) {
          Object[] reportArguments = ReflectionBridge.args(6);
          Method reportMethod = ReflectionBridge.method(-7431998307894129046L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The state lookup gets the target and a key derived from uid by XOR.
        stateArguments = ReflectionBridge.args(target, stateKey);
      }
      Method stateMethod = ReflectionBridge.method(-7488633275099178083L, uid);
      ProductState state;
      try {
        state = (ProductState) stateMethod.invoke(session, stateArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] acceptedArguments = markers;
      if (uid > 0L) {
        if (markers == null && state == null) {
          return false;
        }
        // The accepted lookup takes only its derived key and is invoked on the state object.
        acceptedArguments = ReflectionBridge.args(acceptedKey);
      }
      Method acceptedMethod = ReflectionBridge.method(-7238576202731445698L, uid);
      boolean accepted;
      try {
        accepted = (Boolean) acceptedMethod.invoke(state, acceptedArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return accepted;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  static ConsentEntry resolveEntry(@NotNull RemoteSession session, long uid) {
    try {
      // Eight sub-keys are derived from uid by XOR, one for each reflective call in the chain, so
      // each call gets its own key.
      long targetKey = uid ^ 0x24ab37751e68L;
      int targetHigh = (int) (targetKey >>> 32);
      int targetMiddle = (int) (targetKey << 32 >>> 48);
      int targetLow = (int) (targetKey << 48 >>> 48);
      long stateKey = uid ^ 0x1837675ad197L;
      long stateCheckKey = uid ^ 0x2d05798c4d2cL;
      long flagsKey = uid ^ 0x48fd540c1643L;
      long firstFlagKey = uid ^ 0x35a5d646e163L;
      long secondFlagKey = uid ^ 0x58d318244638L;
      long thirdFlagKey = uid ^ 0x3f9b01cf83b1L;
      int thirdFlagHigh = (int) (thirdFlagKey >>> 32);
      int thirdFlagMiddle = (int) (thirdFlagKey << 32 >>> 48);
      int thirdFlagLow = (int) (thirdFlagKey << 48 >>> 48);
      long fourthFlagKey = uid ^ 0x309fdc488196L;
      long fifthFlagKey = uid ^ 0x501e5bbc1292L;
      Marker[] markers = Markers.get();
      // Code 7 reports a null session when markers are absent; the target lookup below is then
      // invoked on it.
      if (markers == null && session == null) {
        Object[] reportArguments = ReflectionBridge.args(7);
        Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] targetArguments = ReflectionBridge.args(targetHigh, (char) targetMiddle, (short) targetLow);
      Method targetMethod = ReflectionBridge.method(7315941588292900911L, uid);
      RemoteTarget target;
      try {
        target = (RemoteTarget) targetMethod.invoke(session, targetArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object state = target;
      if (uid >= 0L) {
        if (target == null) {
          // The default entry is read from a static field; the same field id is reused for the
          // missing-state and missing-flags exits.
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7299081748196131565L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(8);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        Object[] stateArguments = ReflectionBridge.args(target, stateKey);
        // The product state is fetched from the session for the resolved target with the state
        // key.
        Method stateMethod = ReflectionBridge.method(7315032438718391818L, uid);
        try {
          state = stateMethod.invoke(session, stateArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ProductState productState = (ProductState) state;
      if (uid >= 0L && markers == null && productState == null) {
        ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7299081748196131565L, uid).get(null);
        if (entry == null) {
          Object[] reportArguments = ReflectionBridge.args(9);
          Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entry;
      }
      Object[] flagsArguments = markers;
      if (uid > 0L) {
        if (markers == null) {
          // When this state check is true, a dedicated entry is returned before any status flags
          // are read (report code 10 if that field is null).
          Object[] checkArguments = ReflectionBridge.args(stateCheckKey);
          Method checkMethod = ReflectionBridge.method(7357577003633546620L, uid);
          boolean checked;
          try {
            checked = (Boolean) checkMethod.invoke(productState, checkArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (checked) {
            ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298154359334756507L, uid).get(null);
            if (entry == null) {
              Object[] reportArguments = ReflectionBridge.args(10);
              Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
              try {
                reportMethod.invoke(null, reportArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            return entry;
          }
        }
        flagsArguments = ReflectionBridge.args(flagsKey);
      }
      Method flagsMethod = ReflectionBridge.method(7414153777474172463L, uid);
      StatusFlags flags;
      try {
        // Status flags are read from the product state; each of the five flag methods below is
        // invoked on this object.
        flags = (StatusFlags) flagsMethod.invoke(productState, flagsArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] flagArguments = markers;
      if (uid >= 0L) {
        if (markers == null && flags == null) {
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7299081748196131565L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(11);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        flagArguments = ReflectionBridge.args(firstFlagKey);
      }
      // The first flag is read unconditionally; each later block first returns the entry for the
      // previous flag if it is set, and only then reads the next flag.
      Method firstFlagMethod = ReflectionBridge.method(7317537783123202350L, uid);
      boolean flag;
      try {
        flag = (Boolean) firstFlagMethod.invoke(flags, flagArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Flag order decides priority. For example, if the first flag is false and the second is
      // true, the block at the next check returns the field tied to the second flag, and the third
      // to fifth flags are never read.
      if (uid > 0L && markers == null) {
        if (flag) {
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298083875062342688L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(12);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        Object[] secondArguments = ReflectionBridge.args(secondFlagKey);
        Method secondMethod = ReflectionBridge.method(7317379727983011486L, uid);
        try {
          flag = (Boolean) secondMethod.invoke(flags, secondArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid >= 0L && markers == null) {
        if (flag) {
          // Entry for the second flag; report code 13 if its static field is null.
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298495132942050179L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(13);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        // The third flag call takes split key parts rather than a long, unlike the other flag
        // calls.
        Object[] thirdArguments = ReflectionBridge.args(thirdFlagHigh, (char) thirdFlagMiddle, (short) thirdFlagLow);
        Method thirdMethod = ReflectionBridge.method(7317624967209234371L, uid);
        try {
          flag = (Boolean) thirdMethod.invoke(flags, thirdArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (uid > 0L && markers == null) {
        if (flag) {
          // Entry for the third flag; report code 14 if its static field is null.
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298276861993871726L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(14);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        Object[] fourthArguments = ReflectionBridge.args(fourthFlagKey);
        Method fourthMethod = ReflectionBridge.method(7318194819619835238L, uid);
        try {
          flag = (Boolean) fourthMethod.invoke(flags, fourthArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (markers == null) {
        if (flag) {
          // Entry for the fourth flag; report code 15 if its static field is null.
          ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298429750843473860L, uid).get(null);
          if (entry == null) {
            Object[] reportArguments = ReflectionBridge.args(15);
            Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          return entry;
        }
        Object[] fifthArguments = ReflectionBridge.args(fifthFlagKey);
        Method fifthMethod = ReflectionBridge.method(7317752993816716717L, uid);
        try {
          flag = (Boolean) fifthMethod.invoke(flags, fifthArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag) {
        // Entry for the fifth flag; report code 16 if its static field is null.
        ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298627778623701973L, uid).get(null);
        if (entry == null) {
          Object[] reportArguments = ReflectionBridge.args(16);
          Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return entry;
      }
      // Reached only when no flag matched; the final entry is reported with code 17 if null, and
      // only for a positive uid.
      ConsentEntry entry = (ConsentEntry) ReflectionBridge.field(7298296837491168812L, uid).get(null);
      if (uid > 0L && entry == null) {
        Object[] reportArguments = ReflectionBridge.args(17);
        Method reportMethod = ReflectionBridge.method(7298941240968836093L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entry;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Reads a boolean from the current Application through a no-argument reflective call. With
   * markers present that flag is returned directly. Otherwise a false flag gives true, and a true
   * flag defers to a static count: for example a count of 3 gives true and a count of 0 gives
   * false.
   */
  public static boolean isApplicationReady(long uid) {
    try {
      long countKey = uid ^ 0x783ebab22178L;
      Marker[] markers = Markers.get();
      // ApplicationManager.getApplication() is used as the receiver; the reflective call fails if
      // no application exists yet.
      Application application = ApplicationManager.getApplication();
      Object[] noArguments = ReflectionBridge.noArgs();
      Method applicationMethod = ReflectionBridge.method(-4606115105806410460L, uid);
      boolean flag;
      try {
        flag = (Boolean) applicationMethod.invoke(application, noArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (markers != null) {
        return flag;
      }
      if (!flag) {
        return true;
      }
      Object[] countArguments = ReflectionBridge.args(countKey);
      Method countMethod = ReflectionBridge.method(-4370440170861733688L, uid);
      int count;
      try {
        count = (Integer) countMethod.invoke(null, countArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return count != 0;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Resolves a source object through a static call and then asks a static check whether target is
   * allowed for that source. Code 18 reports a null target first. The result is whatever the check
   * method returns, unboxed.
   */
  public static boolean isTargetAllowed(@NotNull RemoteTarget target, long uid) {
    try {
      long sourceKey = uid ^ 0x6417a74300f5L;
      int sourceHigh = (int) (sourceKey >>> 32);
      int sourceMiddle = (int) (sourceKey << 32 >>> 48);
      int sourceLow = (int) (sourceKey << 48 >>> 48);
      long checkKey = uid ^ 0x29d6a45c835L;
      int checkHigh = (int) (checkKey >>> 32);
      int checkMiddle = (int) (checkKey << 32 >>> 48);
      int checkLow = (int) (checkKey << 48 >>> 48);
      if (target == null) {
        Object[] reportArguments = ReflectionBridge.args(18);
        Method reportMethod = ReflectionBridge.method(-5719841846185777623L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] sourceArguments = ReflectionBridge.args(sourceHigh, (char) sourceMiddle, (short) sourceLow);
      Method sourceMethod = ReflectionBridge.method(-5530575581162510766L, uid);
      Object source;
      try {
        source = sourceMethod.invoke(null, sourceArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Source and target are interleaved with the split check key; the order has to match the
      // check method's parameters.
      Object[] checkArguments = ReflectionBridge.args(source, checkHigh, target, (char) checkMiddle, (short) checkLow);
      Method checkMethod = ReflectionBridge.method(-5708685396426948690L, uid);
      try {
        return (Boolean) checkMethod.invoke(null, checkArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Returns true only when the handler matches and the marker does not hold. Code 19 reports a
   * null handler when markers are absent. Without markers, a failed handler match or, for a
   * nonzero keyMiddle, a null marker returns false early.
   */
  public static boolean matchesHandler(@Nullable Marker marker, @NotNull int keyHigh, @NotNull RemoteTarget handler,
                                       char keyMiddle, short keyLow) {
    try {
      // Rebuilds uid from the split parts; keyMiddle contributes bits 16 to 31 and keyLow bits 0
      // to 15.
      long uid = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long handlerKey = uid ^ 0x642f812aea20L;
      long markerKey = uid ^ 0x2de4ca5f7aebL;
      Marker[] markers = Markers.get();
      if (markers == null && handler == null) {
        Object[] reportArguments = ReflectionBridge.args(19);
        Method reportMethod = ReflectionBridge.method(8694771617779904028L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] handlerArguments = ReflectionBridge.args(handlerKey);
      Method handlerMethod = ReflectionBridge.method(8693937752035251200L, uid);
      boolean matches;
      try {
        matches = (Boolean) handlerMethod.invoke(handler, handlerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (markers != null) {
        return matches;
      }
      if (!matches) {
        return false;
      }
      Object[] markerArguments = markers;
      // keyMiddle is a char and therefore unsigned, so this only tests that it is nonzero; the
      // null-marker check and the keyed arguments depend on it.
      if (keyMiddle > '\0') {
        if (markers == null && marker == null) {
          return false;
        }
        markerArguments = ReflectionBridge.args(markerKey);
      }
      Method markerMethod = ReflectionBridge.method(8932563009117498095L, uid);
      boolean held;
      try {
        // The marker method is invoked on marker itself, so the null check just above prevents a
        // call on a null receiver in the keyed path.
        held = (Boolean) markerMethod.invoke(marker, markerArguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (markers != null) {
        return held;
      }
      // Inverted result: a held marker makes the overall match false.
      return !held;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nls
  @NotNull
  static String getVersionTitle(@NotNull RemoteSession session, long uid) {
    try {
      long productKey = uid ^ 0x34ba613c47aeL;
      int productHigh = (int) (productKey >>> 32);
      int productMiddle = (int) (productKey << 32 >>> 48);
      int productLow = (int) (productKey << 48 >>> 48);
      long messageKey = uid ^ 0x58fb5733035cL;
      Marker[] markers = Markers.get();
      // Starts as the session and is overwritten with the version string on the no-markers path,
      // where the cast below expects a String.
      Object versionValue = session;
      if (markers == null) {
        if (session == null) {
          Object[] reportArguments = ReflectionBridge.args(20);
          Method reportMethod = ReflectionBridge.method(4363174891926334011L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        // The product is fetched from the session with split key parts, wrapped by a static call,
        // and then passed through the name mapping and the fallback supplier in that order.
        Object[] productArguments = ReflectionBridge.args(productHigh, (char) productMiddle, (short) productLow);
        Method productMethod = ReflectionBridge.method(4341859326856380905L, uid);
        Object product;
        try {
          product = productMethod.invoke(session, productArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] wrapArguments = ReflectionBridge.args(product);
        Method wrapMethod = ReflectionBridge.method(4327714522299451039L, uid);
        Object wrapped;
        try {
          wrapped = wrapMethod.invoke(null, wrapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The mapping function needs its own fixed key because it runs later inside the wrapper's
        // map call, not under this method's uid.
        Object[] mapArguments = ReflectionBridge.args((Function<RemoteTarget, String>) target -> {
          try {
            long lambdaKey = 25331630585637L;
            Object[] nameArguments = ReflectionBridge.args(target);
            Method nameMethod = ReflectionBridge.method(-5397714627835393131L, lambdaKey);
            try {
              return (String) nameMethod.invoke(session, nameArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Throwable thrown) {
            // Exceptions from the name lookup leave the lambda through rethrow, so even checked
            // ones propagate without being declared on Function.
            throw rethrow(thrown);
          }
        });
        Method mapMethod = ReflectionBridge.method(4327904309231357749L, uid);
        Object mapped;
        try {
          mapped = mapMethod.invoke(wrapped, mapArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The supplier is only evaluated if the wrapped chain produces no name, so the application
        // version is a fallback.
        Object[] fallbackArguments = ReflectionBridge.args((Supplier<String>) () -> ApplicationInfoImpl.getShadowInstance()
          .getVersionName());
        Method fallbackMethod = ReflectionBridge.method(4363384964866384987L, uid);
        try {
          versionValue = fallbackMethod.invoke(mapped, fallbackArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      String version = (String) versionValue;
      // Holds the blank flag or the version length first, then the lookup index of the title pattern.
      int length = StringUtil.isEmptyOrSpaces(version) ? 1 : 0;
      String title;
      checked: {
        if (markers == null) {
          if (length != 0) {
            // Decoded fallback text for a blank version; for a negative uid it is returned without
            // localization.
            String fallback = decodeString(739496940 - 11096, -739496940 - -16906, (int) uid);
            if (uid < 0L) {
              return fallback;
            }
            int reportIndex = 0;
            if (markers == null) {
              // Localizes the fallback with no format arguments; a non-null result is returned at
              // once, and a null result is reported with code 21.
              Object[] messageArguments = ReflectionBridge.args(messageKey, fallback, new Object[0]);
              Method messageMethod = ReflectionBridge.method(4556575394283018578L, uid);
              try {
                fallback = (String) messageMethod.invoke(null, messageArguments);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (fallback != null) {
                return fallback;
              }
              reportIndex = 21;
            }
            Object[] reportArguments = ReflectionBridge.args(reportIndex);
            Method reportMethod = ReflectionBridge.method(4363174891926334011L, uid);
            try {
              reportMethod.invoke(null, reportArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return fallback;
          }
          // A non-blank version becomes the provisional title; for a negative uid it is used as
          // is, with no truncation or formatting.
          title = version;
          if (uid < 0L) {
            break checked;
          }
          length = title.length();
        }
        int limit = 25;
        if (uid >= 0L) {
          // For example, a 26-character version keeps characters 0 to 23 and gets the decoded
          // suffix, while a 25-character one stays whole.
          if (length > limit) {
            version = version.substring(0, 24) + decodeString(739496940 - 11095, 739496940 - 7204, (int) uid);
          }
          // Both values are overwritten here with the table lookup arguments for the title
          // pattern, no longer a length and a limit.
          length = 739496940 - 11094;
          limit = -739496940 - 2173;
        }
        title = decodeString(length, limit, (int) uid);
        if (uid > 0L) {
          if (markers == null) {
            // The possibly truncated version is the only argument inserted into the localized
            // pattern.
            Object[] messageArguments = ReflectionBridge.args(messageKey, title, new Object[] {version});
            Method messageMethod = ReflectionBridge.method(4556575394283018578L, uid);
            try {
              title = (String) messageMethod.invoke(null, messageArguments);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            break checked;
          }
          Object[] reportArguments = ReflectionBridge.args(1);
          Method reportMethod = ReflectionBridge.method(4363174891926334011L, uid);
          try {
            reportMethod.invoke(null, reportArguments);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return title;
        }
        return title;
      }
      // Code 22 reports a null title, for example when localization returned null; the null title
      // is still returned after the report.
      if (title == null) {
        Object[] reportArguments = ReflectionBridge.args(22);
        Method reportMethod = ReflectionBridge.method(4363174891926334011L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return title;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public static @Unmodifiable List getProductPlugins(long uid) {
    try {
      List products = ContainerUtil.filter(PluginManager.getPlugins(), (IdeaPluginDescriptor plugin) -> {
        // The markers value is read again for every plugin, because the predicate runs separately
        // for each element.
        Marker[] markers = Markers.get();
        if (markers == null && plugin.isEnabled()) {
          return false;
        }
        return plugin.getProductCode() != null;
      });
      if (uid >= 0L && products == null) {
        Object[] reportArguments = ReflectionBridge.args(23);
        Method reportMethod = ReflectionBridge.method(-4178690938409398092L, uid);
        try {
          reportMethod.invoke(null, reportArguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return products;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Turns on the trace data permission in LocalConsentOptions when TraceConsentManager reports
   * that trace consent can be collected; otherwise nothing changes. A null manager returns early
   * only when uid is positive and markers are absent.
   */
  public static void enableTraceConsent(long uid) {
    Marker[] markers = Markers.get();
    TraceConsentManager manager = TraceConsentManager.getInstance();
    if (uid > 0L && markers == null && manager == null) {
      return;
    }
    if (manager.canCollectTraceConsent()) {
      LocalConsentOptions.INSTANCE.setTraceDataCollectionNonComPermission(true);
    }
  }

  /**
   * Builds a message from a decoded format pattern and decoded parameters chosen by report code i,
   * then always throws. Codes 8 to 17 and 21 to 23 use a two-parameter pattern and throw
   * IllegalStateException. All other codes use three parameters and throw
   * IllegalArgumentException. For example, code 5 gets the default first and second parameters and
   * the third parameter for codes 5 and 6, while code 12 gets two parameters.
   */
  private static void throwFormatted(int i) {
    // Fixed key whose low 32 bits are the uid for every decodeString call here, independent of any
    // caller key.
    long k = 121440154478423L;
    Marker[] markers = Markers.get();
    String pattern;
    switch (i) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        pattern = decodeString(45874500 - (char) -29777, -45874500 - -(char) -31176, (int) k);
        break;
      default:
        pattern = decodeString(45874500 - (char) -29778, -45874500 - -(char) -8277, (int) k);
    }
    int parameterCount;
    // With markers present, the array size is the code itself rather than 2 or 3.
    if (markers != null) {
      parameterCount = i;
    } else {
      switch (i) {
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          parameterCount = 2;
          break;
        default:
          parameterCount = 3;
      }
    }
    // The array size must cover every slot written below; the two-parameter codes never write slot
    // 2 on the no-markers path.
    Object[] parameters = new Object[parameterCount];
    if (markers == null) {
      // Slot 0 is chosen from four groups: codes 2, 4, 6, 7 and 20; the state-error codes; codes
      // 18 and 19; and everything else.
      switch (i) {
        case 2:
        case 4:
        case 6:
        case 7:
        case 20:
          parameters[0] = decodeString(45874500 - (char) -29775, -45874500 - -(char) -19282, (int) k);
          break;
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 16:
        case 17:
        case 21:
        case 22:
        case 23:
          parameters[0] = decodeString(45874500 - (char) -29774, 45874500 - (char) -10173, (int) k);
          break;
        case 18:
        case 19:
          parameters[0] = decodeString(45874500 - (char) -29773, -45874500 - -(char) -18095, (int) k);
          break;
        default:
          parameters[0] = decodeString(45874500 - (char) -29776, 45874500 - (char) -30807, (int) k);
      }
    }
    // With markers present, each branch falls through to the following ones.
    switch (i) {
      default:
        parameters[1] = decodeString(45874500 - (char) -29772, 45874500 - (char) -28361, (int) k);
        if (markers == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
        parameters[1] = decodeString(45874500 - (char) -29771, 45874500 - (char) -9428, (int) k);
        if (markers == null) {
          break;
        }
      case 21:
      case 22:
        parameters[1] = decodeString(45874500 - (char) -29770, -45874500 - -(char) -6849, (int) k);
        if (markers == null) {
          break;
        }
      case 23:
        parameters[1] = decodeString(45874500 - (char) -29769, -45874500 - -(char) -25377, (int) k);
    }
    // Slot 2 groups codes in pairs (1 and 2, 3 and 4, 5 and 6, 18 and 19) plus single codes 7 and
    // 20; the two-parameter codes leave it unset.
    switch (i) {
      default:
        parameters[2] = decodeString(45874500 - (char) -29768, 45874500 - (char) -18997, (int) k);
        if (markers == null) {
          break;
        }
      case 1:
      case 2:
        parameters[2] = decodeString(45874500 - (char) -29767, -45874500 - -(char) -8124, (int) k);
        if (markers == null) {
          break;
        }
      case 3:
      case 4:
        parameters[2] = decodeString(45874500 - (char) -29766, -45874500 - -(char) -5401, (int) k);
        if (markers == null) {
          break;
        }
      case 5:
      case 6:
        parameters[2] = decodeString(45874500 - (char) -29765, -45874500 - -(char) -19197, (int) k);
        if (markers == null) {
          break;
        }
      case 7:
        parameters[2] = decodeString(45874500 - (char) -29764, 45874500 - (char) -21602, (int) k);
        if (markers == null) {
          break;
        }
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        if (markers == null) {
          break;
        }
      case 18:
      case 19:
        parameters[2] = decodeString(45874500 - (char) -29763, 45874500 - (char) -26454, (int) k);
        if (markers == null) {
          break;
        }
      case 20:
        parameters[2] = decodeString(45874500 - (char) -29762, 45874500 - (char) -10368, (int) k);
    }
    // String.format fills the pattern placeholders in order from the parameter array, so the
    // pattern for each group must have as many placeholders as that group has slots.
    String message = String.format(pattern, parameters);
    switch (i) {
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 21:
      case 22:
      case 23:
        throw new IllegalStateException(message);
    }
    throw new IllegalArgumentException(message);
  }

  // Decodes a table entry once and caches it; the first character selects the substitution value.
  private static String decodeString(int compressed, int key, int uid) {
    // The table index is the low 16 bits of compressed XOR uid XOR a fixed mask; the same
    // expression is used for the lookup, the cache write and the return, so they must stay
    // identical.
    if (stringCache[(compressed ^ uid ^ 0xffff96c8) & 0xffff] == null) {
      char[] chars = strings[(compressed ^ uid ^ 0xffff96c8) & 0xffff].toCharArray();
      int m;
      // Only the low byte of the first character is used, so this selects one of 256 substitution
      // values, and 255 falls to the default.
      switch (chars[0] & 0xff) {
        case 0: m = 50; break; case 1: m = 23; break; case 2: m = 212; break; case 3: m = 91; break; case 4: m = 194; break; case 5: m = 103; break;
        case 6: m = 139; break; case 7: m = 232; break; case 8: m = 216; break; case 9: m = 49; break; case 10: m = 144; break; case 11: m = 56; break;
        case 12: m = 8; break; case 13: m = 46; break; case 14: m = 198; break; case 15: m = 246; break; case 16: m = 127; break; case 17: m = 86; break;
        case 18: m = 42; break; case 19: m = 228; break; case 20: m = 117; break; case 21: m = 16; break; case 22: m = 90; break; case 23: m = 107; break;
        case 24: m = 244; break; case 25: m = 247; break; case 26: m = 226; break; case 27: m = 83; break; case 28: m = 70; break; case 29: m = 166; break;
        case 30: m = 130; break; case 31: m = 128; break; case 32: m = 72; break; case 33: m = 38; break; case 34: m = 118; break; case 35: m = 18; break;
        case 36: m = 178; break; case 37: m = 156; break; case 38: m = 1; break; case 39: m = 199; break; case 40: m = 179; break; case 41: m = 125; break;
        case 42: m = 234; break; case 43: m = 205; break; case 44: m = 143; break; case 45: m = 215; break; case 46: m = 211; break; case 47: m = 230; break;
        case 48: m = 174; break; case 49: m = 207; break; case 50: m = 60; break; case 51: m = 214; break; case 52: m = 62; break; case 53: m = 34; break;
        case 54: m = 55; break; case 55: m = 238; break; case 56: m = 182; break; case 57: m = 99; break; case 58: m = 61; break; case 59: m = 77; break;
        case 60: m = 134; break; case 61: m = 200; break; case 62: m = 196; break; case 63: m = 48; break; case 64: m = 104; break; case 65: m = 180; break;
        case 66: m = 169; break; case 67: m = 202; break; case 68: m = 20; break; case 69: m = 100; break; case 70: m = 172; break; case 71: m = 64; break;
        case 72: m = 229; break; case 73: m = 248; break; case 74: m = 12; break; case 75: m = 126; break; case 76: m = 114; break; case 77: m = 73; break;
        case 78: m = 133; break; case 79: m = 25; break; case 80: m = 233; break; case 81: m = 121; break; case 82: m = 4; break; case 83: m = 208; break;
        case 84: m = 115; break; case 85: m = 53; break; case 86: m = 106; break; case 87: m = 5; break; case 88: m = 14; break; case 89: m = 142; break;
        case 90: m = 239; break; case 91: m = 41; break; case 92: m = 219; break; case 93: m = 204; break; case 94: m = 170; break; case 95: m = 148; break;
        case 96: m = 37; break; case 97: m = 181; break; case 98: m = 9; break; case 99: m = 101; break; case 100: m = 251; break; case 101: m = 122; break;
        case 102: m = 45; break; case 103: m = 250; break; case 104: m = 242; break; case 105: m = 254; break; case 106: m = 218; break; case 107: m = 6; break;
        case 108: m = 147; break; case 109: m = 112; break; case 110: m = 175; break; case 111: m = 81; break; case 112: m = 176; break; case 113: m = 10; break;
        case 114: m = 153; break; case 115: m = 26; break; case 116: m = 3; break; case 117: m = 27; break; case 118: m = 201; break; case 119: m = 203; break;
        case 120: m = 249; break; case 121: m = 241; break; case 122: m = 13; break; case 123: m = 89; break; case 124: m = 108; break; case 125: m = 39; break;
        case 126: m = 54; break; case 127: m = 31; break; case 128: m = 237; break; case 129: m = 225; break; case 130: m = 185; break; case 131: m = 161; break;
        case 132: m = 113; break; case 133: m = 69; break; case 134: m = 253; break; case 135: m = 192; break; case 136: m = 82; break; case 137: m = 22; break;
        case 138: m = 186; break; case 139: m = 227; break; case 140: m = 165; break; case 141: m = 177; break; case 142: m = 235; break; case 143: m = 171; break;
        case 144: m = 255; break; case 145: m = 190; break; case 146: m = 137; break; case 147: m = 164; break; case 148: m = 222; break; case 149: m = 75; break;
        case 150: m = 163; break; case 151: m = 243; break; case 152: m = 151; break; case 153: m = 0; break; case 154: m = 28; break; case 155: m = 102; break;
        case 156: m = 252; break; case 157: m = 120; break; case 158: m = 145; break; case 159: m = 240; break; case 160: m = 187; break; case 161: m = 65; break;
        case 162: m = 63; break; case 163: m = 94; break; case 164: m = 183; break; case 165: m = 158; break; case 166: m = 210; break; case 167: m = 221; break;
        case 168: m = 21; break; case 169: m = 87; break; case 170: m = 2; break; case 171: m = 79; break; case 172: m = 217; break; case 173: m = 135; break;
        case 174: m = 138; break; case 175: m = 109; break; case 176: m = 111; break; case 177: m = 92; break; case 178: m = 35; break; case 179: m = 159; break;
        case 180: m = 30; break; case 181: m = 132; break; case 182: m = 160; break; case 183: m = 123; break; case 184: m = 245; break; case 185: m = 206; break;
        case 186: m = 195; break; case 187: m = 149; break; case 188: m = 85; break; case 189: m = 167; break; case 190: m = 150; break; case 191: m = 136; break;
        case 192: m = 58; break; case 193: m = 17; break; case 194: m = 184; break; case 195: m = 155; break; case 196: m = 96; break; case 197: m = 88; break;
        case 198: m = 32; break; case 199: m = 209; break; case 200: m = 236; break; case 201: m = 197; break; case 202: m = 131; break; case 203: m = 193; break;
        case 204: m = 213; break; case 205: m = 129; break; case 206: m = 78; break; case 207: m = 24; break; case 208: m = 44; break; case 209: m = 43; break;
        case 210: m = 189; break; case 211: m = 40; break; case 212: m = 15; break; case 213: m = 84; break; case 214: m = 68; break; case 215: m = 74; break;
        case 216: m = 7; break; case 217: m = 52; break; case 218: m = 110; break; case 219: m = 29; break; case 220: m = 162; break; case 221: m = 168; break;
        case 222: m = 51; break; case 223: m = 154; break; case 224: m = 188; break; case 225: m = 97; break; case 226: m = 66; break; case 227: m = 224; break;
        case 228: m = 157; break; case 229: m = 98; break; case 230: m = 93; break; case 231: m = 231; break; case 232: m = 95; break; case 233: m = 76; break;
        case 234: m = 119; break; case 235: m = 59; break; case 236: m = 19; break; case 237: m = 57; break; case 238: m = 67; break; case 239: m = 124; break;
        case 240: m = 105; break; case 241: m = 80; break; case 242: m = 146; break; case 243: m = 116; break; case 244: m = 140; break; case 245: m = 220; break;
        case 246: m = 152; break; case 247: m = 173; break; case 248: m = 47; break; case 249: m = 36; break; case 250: m = 141; break; case 251: m = 223; break;
        case 252: m = 33; break; case 253: m = 71; break; case 254: m = 191; break; default: m = 11;
      }
      // The two starting keys come from the low and second bytes of key XOR uid, each reduced by m
      // modulo 256. For example, a low byte of 0x10 with an m of 0x20 gives 0x10 - 0x20 + 256 =
      // 0xF0.
      int seed = key ^ uid;
      int x = (seed & 0xff) - m;
      if (x < 0) {
        x += 256;
      }
      int y = ((seed & 0xffff) >>> 8) - m;
      if (y < 0) {
        y += 256;
      }
      // Even positions use x and odd positions use y, so the two byte streams evolve
      // independently.
      for (int index = 0; index < chars.length; ++index) {
        switch (index % 2) {
          case 0:
            chars[index] = (char) (chars[index] ^ x);
            // The key is rotated right by 3 within 8 bits and then mixed with the decoded
            // character, so each output depends on everything decoded before it in its stream. For
            // example, 0xF0 rotates to 0x1E.
            x = ((x >>> 3 | x << 5) ^ (int) chars[index]) & 0xFF;
            break;
          default:
            chars[index] = (char) (chars[index] ^ y);
            y = ((y >>> 3 | y << 5) ^ (int) chars[index]) & 0xFF;
        }
      }
      // The decoded value is cached under the same index, so later calls skip decryption; the
      // first key used for an index decides what is stored.
      stringCache[(compressed ^ uid ^ 0xffff96c8) & 0xffff] = (new String(chars)).intern();
    }
    return stringCache[(compressed ^ uid ^ 0xffff96c8) & 0xffff];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
    // The cast to the type parameter E is unchecked and erased, so any Throwable, checked or not,
    // leaves undeclared. The RuntimeException return type lets callers write throw rethrow(t) so
    // the compiler treats that path as ending, although the method never returns normally.
    throw (E) thrown;
  }
}
