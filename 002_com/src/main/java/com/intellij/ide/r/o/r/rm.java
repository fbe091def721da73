/*
 * Builds a group of display entries and starts an asynchronous request whose outcome is written
 * back as a result or an error property. Each entry pairs a title, an external-link icon and some
 * detail text. All collaborators are reached through reflective handles:
 * com.jetbrains.codeWithMe.model.s supplies argument arrays, field handles and Method objects
 * selected by pairs of long values. Each reflective call unwraps InvocationTargetException, so the
 * callee's own exception surfaces. The constructor stores the executor and a new F controller,
 * then makes one reflective call on itself; t() picks an item list, records an option and a fresh
 * state, and then, under a lock, issues the request and attaches a callback. Display strings come
 * from a fourteen-entry table built in the static initializer and decoded lazily by decryptString.
 */
package com.intellij.ide.r.o.r;

import com.intellij.icons.AllIcons;
import com.intellij.ide.r.U;
import com.intellij.ide.consent2.F;
import com.intellij.ide.consent2.T;
import com.intellij.ide.consent2.i;
import com.intellij.ide.consent2.rb;
import com.intellij.ide.r.w;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * An instance is usable only once every reflective call in the constructor has finished, because a
 * failure in any of them propagates unchecked out of the constructor.
 */
public final class rm extends s implements q {
  // Read reflectively.
  @NotNull private final Executor L;
  // Set reflectively in the constructor.
  @NotNull private F l;
  /**
   * Holds the fourteen strings built by the static initializer. decryptString selects an entry by
   * a 16-bit slot and reads the entry's first char to choose its offset, so the order of entries
   * must match the slots that callers compute.
   */
  private static final String[] encodedStrings;
  /**
   * Cache parallel to encodedStrings. A null slot means the entry has not been decoded yet; once a
   * slot is set, every later call for that slot returns the stored value.
   */
  private static final String[] decodedStrings;

  // Fills the encoded string table that decryptString reads from.
  static {
    // The array has room for exactly fourteen results. decodedCount advances once per finished
    // chunk, so both data passes together may hold at most fourteen chunks.
    String[] decoded = new String[14];
    int decodedCount = 0;
    String data = "";
    // dataLength bounds the loop: once position moves past it, the current pass ends.
    int dataLength = "".length();
    // Gives the length of the first chunk. After each chunk, the char at the next position gives
    // the length of the following chunk, so the data is a run of length-prefixed segments.
    char chunkLength = '%';
    int position = -1;
    decode:
    while (true) {
      // Key for the first pass. The second pass, set up at the end of the switch below, uses 55
      // and starts with a chunk length of 25.
      int xorKey = 71;
      position++;
      // position starts at -1, so after the increment the first chunk begins at index 0. For later
      // chunks, the increment skips the length char that position points at.
      String chunk = data.substring(position, position + chunkLength);
      // The value -1 marks the first pass and 0 the second. The switch below uses it to decide
      // whether running out of data starts the second pass or ends decoding.
      int mode = -1;
      while (true) {
        int currentMode = mode;
        int previousMode = mode;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int charIndex = 0;
        int remaining = charCount;
        char[] buffer = chars;
        int keyCopy = xorKey;
        int pending;
        // A chunk of one char is transformed before the length check. A longer chunk checks first,
        // but that check fails while charIndex is 0. Either way, each char is transformed once
        // before the string is stored.
        if (charCount <= 1) {
          pending = 0;
        }
        else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limit = remaining;
            char[] bufferCopy = buffer;
            int keyValue = keyCopy;
            remaining = limit;
            // The chunk is complete once charIndex reaches its length. The transformed chars are
            // then interned and stored in the next free slot of decoded.
            if (limit <= charIndex) {
              String value = new String(buffer).intern();
              int remainingCopy = remaining;
              // While data remains, a first-pass chunk goes straight back to the outer loop. When
              // the first data runs out, the variables are reset for the second pass. In the
              // second pass, running out of data ends decoding.
              switch (currentMode) {
                case 0:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  break decode;
                default:
                  decoded[decodedCount++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue decode;
                  }
                  data = "";
                  dataLength = "".length();
                  chunkLength = '\u0019';
                  position = -1;
                  break;
              }
              // Shared by the start of the second pass and by each later second-pass chunk. It
              // skips the length char, cuts the next chunk and restarts the transform with mode 0.
              // Going back to the outer loop instead would reset the key to 71.
              xorKey = 55;
              position++;
              chunk = data.substring(position, position + chunkLength);
              mode = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int mask = keyCopy;
          char[] target = buffer;
          int targetIndex = charIndex;
          while (true) {
            char[] targetChars = target;
            int slot = targetIndex;
            int slotMask = mask;
            char original = target[targetIndex];
            int salt;
            // The salt cycles every seven chars by position within the chunk, and each char is
            // XORed with keyCopy ^ salt. With key 71, the char at index 3 uses 71 ^ 69 = 2; the
            // char at index 10 uses the same mask because 10 % 7 = 3.
            switch (charIndex % 7) {
              case 0: salt = 110; break;
              case 1: salt = 78; break;
              case 2: salt = 85; break;
              case 3: salt = 69; break;
              case 4: salt = 98; break;
              case 5: salt = 118; break;
              default: salt = 126; break;
            }
            // The char is changed in place in buffer, the same array that is later turned into the
            // stored String.
            targetChars[slot] = (char)(original ^ (slotMask ^ salt));
            charIndex++;
            // keyCopy is 71 or 55 here, never zero. So this always exits after one char and goes
            // back to the length check.
            if (keyCopy != 0) {
              pending = 1;
              break;
            }
            mask = keyCopy;
            target = buffer;
            targetIndex = keyCopy;
          }
        }
      }
    }
    // The fourteen transformed chunks become the input table for decryptString, which applies its
    // own per-call decoding on top. The cache array starts with every slot null.
    encodedStrings = decoded;
    decodedStrings = new String[14];
  }

  public rm(@NotNull U user,
            @NotNull w remoteTarget,
            @NotNull T provider,
            @NotNull com.intellij.ide.r.G.d actionSource,
            @NotNull long key,
            @NotNull Executor executor,
            @NotNull i sessionListener) {
    // The superclass gets its own derived key. Each collaborator receives the single
    // caller-supplied key XORed with a different constant, so no two of them see the same value.
    super(user, remoteTarget, provider, actionSource, sessionListener, key ^ 0x2f7dcdb7ce7bL);
    long controllerKey = key ^ 0x26218d3c8a3cL;
    long initKey = key ^ 0xa93cd60ffd0L;
    try {
      // L is assigned before any reflective call, so it is already set when the instance method
      // invoked below runs.
      L = executor;
      // The controller is built from the same action source, provider and remote target given to
      // the superclass, plus its own derived key. It is stored into the instance through a
      // reflective field handle.
      F controller = new F(controllerKey, actionSource, provider, remoteTarget);
      com.jetbrains.codeWithMe.model.s.c(-1660720233656711616L, key).set(this, controller);
      // The arguments for the call on this come from initKey alone. The Method is resolved from a
      // fixed id combined with key.
      Object[] initArgs = com.jetbrains.codeWithMe.model.s.a(initKey);
      Method initMethod = com.jetbrains.codeWithMe.model.s.d(-1660595855451845024L, key);
      try {
        initMethod.invoke(this, initArgs);
        return;
      }
      catch (InvocationTargetException e) {
        // Unwrapping lets the caller see the exception thrown inside the invoked method rather
        // than the reflection wrapper. The outer catch then rethrows it unchecked, checked
        // exceptions included.
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Invoked reflectively from the constructor.
  private void R(long key) {
    try {
      // Each key below is key XORed with its own constant and goes to a different callee; only
      // packedKey is split further.
      long messageKey = key ^ 0x138e329329ccL;
      long notificationKey = key ^ 0x4574b89da886L;
      long packedKey = key ^ 0x3ce2b5d22747L;
      // packedKey is split into 16-bit parts. For example, 0x123456789ABC gives keyHigh 0x1234,
      // keyMiddle 0x5678 and keyLow 0x9ABC. These parts travel as int, char and short with every
      // property write below.
      int keyHigh = (int)(packedKey >>> 32);
      int keyMiddle = (int)(packedKey << 32 >>> 48);
      int keyLow = (int)(packedKey << 48 >>> 48);
      long listKey = key ^ 0x24765de701e5L;
      long checkKey = key ^ 0x19b347da381dL;
      // First entry: a property handle read from a static field, a title from a static method
      // given messageKey and a table string, and detail text taken from a second table string.
      Object firstProperty = com.jetbrains.codeWithMe.model.s.c(1667071743632907419L, key).get(null);
      // The decryptString arguments are fixed arithmetic plus the low 32 bits of key, so both the
      // slot and the decoding keys depend on the key passed in.
      Object[] firstTitleArgs = com.jetbrains.codeWithMe.model.s.a(messageKey, decryptString(1236514380 + 13370, -1236514380 - -3574, (int)key),
                                                                   new Object[0]);
      Method firstTitleMethod = com.jetbrains.codeWithMe.model.s.d(1561762089581048770L, key);
      String firstTitle;
      try {
        firstTitle = (String)firstTitleMethod.invoke(null, firstTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Every entry write goes through the same resolved method on this, passing the property, a
      // new g value and the three key parts. Each g carries the external-link icon and
      // notificationKey.
      Object[] firstEntryArgs = com.jetbrains.codeWithMe.model.s.a(firstProperty,
                                                                   new g(firstTitle, AllIcons.Ide.External_link_arrow,
                                                                         decryptString(1236514380 + 13371, -1236514380 - 1292, (int)key),
                                                                         notificationKey),
                                                                   keyHigh, (char)keyMiddle, (short)keyLow);
      Method firstEntryMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
      try {
        firstEntryMethod.invoke(this, firstEntryArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Right after the first entry is stored, a second static property is set to false.
      Object[] firstFlagArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(1667149453445155562L, key).get(null),
                                                                  Boolean.valueOf(false), keyHigh, (char)keyMiddle, (short)keyLow);
      Method firstFlagMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
      try {
        firstFlagMethod.invoke(this, firstFlagArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Detail text for the second entry: a collection is read from an instance field with listKey
      // and made into a stream by a static call. Each element is mapped by rb::a, and the mapped
      // values are combined into one String.
      Object firstSource = com.jetbrains.codeWithMe.model.s.c(1637329657914104384L, key).get(this);
      Object[] firstItemsArgs = com.jetbrains.codeWithMe.model.s.a(listKey);
      Method firstItemsMethod = com.jetbrains.codeWithMe.model.s.d(1666340863266757076L, key);
      Object firstItems;
      try {
        firstItems = firstItemsMethod.invoke(firstSource, firstItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstStreamArgs = com.jetbrains.codeWithMe.model.s.a(firstItems);
      Method firstStreamMethod = com.jetbrains.codeWithMe.model.s.d(1630138244183452687L, key);
      Object firstStream;
      try {
        firstStream = firstStreamMethod.invoke(null, firstStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstMapArgs = com.jetbrains.codeWithMe.model.s.a((Function<rb, String>)rb::a);
      Method firstMapMethod = com.jetbrains.codeWithMe.model.s.d(1630168360308057509L, key);
      Object firstMapped;
      try {
        firstMapped = firstMapMethod.invoke(firstStream, firstMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstJoinArgs = com.jetbrains.codeWithMe.model.s.a("");
      Method firstJoinMethod = com.jetbrains.codeWithMe.model.s.d(1719274366742336619L, key);
      Object firstJoined;
      try {
        firstJoined = firstJoinMethod.invoke(firstMapped, firstJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String firstDetails = (String)firstJoined;
      // Captured before the second entry is written. For a positive key, only its nullness is
      // tested later, to decide whether the enable check runs.
      U[] guard = a.r();
      Object secondProperty = com.jetbrains.codeWithMe.model.s.c(1667200706164156228L, key).get(null);
      Object[] secondTitleArgs = com.jetbrains.codeWithMe.model.s.a(messageKey, decryptString(1236514380 + 13368, 1236514380 + 7196, (int)key),
                                                                    new Object[0]);
      Method secondTitleMethod = com.jetbrains.codeWithMe.model.s.d(1561762089581048770L, key);
      String secondTitle;
      try {
        secondTitle = (String)secondTitleMethod.invoke(null, secondTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The second entry reuses the icon and notificationKey of the first, but takes its details
      // from the combined string built above.
      Object[] secondEntryArgs = com.jetbrains.codeWithMe.model.s.a(secondProperty,
                                                                    new g(secondTitle, AllIcons.Ide.External_link_arrow, firstDetails,
                                                                          notificationKey),
                                                                    keyHigh, (char)keyMiddle, (short)keyLow);
      Method secondEntryMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
      U[] guardCopy;
      try {
        secondEntryMethod.invoke(this, secondEntryArgs);
        guardCopy = guard;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      flagsDone:
      {
        IllegalArgumentException failure;
        try {
          // Before the enable decision, the flag property is set to false and the property used
          // for the third entry is written with null. A run that returns early therefore ends with
          // both in that state.
          Object[] flagArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(1667260707522616330L, key).get(null),
                                                                 Boolean.valueOf(false), keyHigh, (char)keyMiddle, (short)keyLow);
          Method flagMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
          try {
            flagMethod.invoke(this, flagArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] clearArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(1667360211233608838L, key).get(null),
                                                                  null, keyHigh, (char)keyMiddle, (short)keyLow);
          Method clearMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
          try {
            clearMethod.invoke(this, clearArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object enabled = guardCopy;
          InvocationTargetException invocationFailure;
          // For a positive key, a null guard array skips straight to building the third entry with
          // the flag still false. Otherwise, the static check called with checkKey gives the
          // answer.
          if (key > 0L) {
            if (enabled == null) {
              break flagsDone;
            }
            Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(checkKey);
            Method checkMethod = com.jetbrains.codeWithMe.model.s.d(1621745970125949251L, key);
            try {
              enabled = checkMethod.invoke(null, checkArgs);
            }
            catch (InvocationTargetException e) {
              invocationFailure = e;
              throw invocationFailure.getTargetException();
            }
          }
          boolean isEnabled;
          try {
            if (false) {
              throw (InvocationTargetException)null;
            }
            isEnabled = (Boolean)enabled;
          }
          catch (InvocationTargetException e) {
            invocationFailure = e;
            throw invocationFailure.getTargetException();
          }
          // A false check result returns here, without a third entry and with the flag left false.
          if (!isEnabled) {
            return;
          }
        }
        catch (IllegalArgumentException argumentFailure) {
          try {
            // passThrough returns its argument, so the same IllegalArgumentException is rethrown
            // with its original stack trace.
            throw passThrough(argumentFailure);
          }
          catch (IllegalArgumentException rethrown) {
            failure = rethrown;
            throw passThrough(failure);
          }
        }
        try {
          // Only a true check result gets here. The flag is set to true, and then the third entry
          // is built.
          Object[] enableArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(1667260707522616330L, key).get(null),
                                                                   Boolean.valueOf(true), keyHigh, (char)keyMiddle, (short)keyLow);
          Method enableMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
          try {
            enableMethod.invoke(this, enableArgs);
            break flagsDone;
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException argumentFailure) {
          failure = argumentFailure;
        }
        throw passThrough(failure);
      }
      // The third entry goes into the property written with null above. It is built like the
      // second entry, but maps each element with rb::N instead of rb::a.
      Object thirdProperty = com.jetbrains.codeWithMe.model.s.c(1667360211233608838L, key).get(null);
      Object[] thirdTitleArgs = com.jetbrains.codeWithMe.model.s.a(messageKey, decryptString(1236514380 + 13369, -1236514380 - 17721, (int)key),
                                                                   new Object[0]);
      Method thirdTitleMethod = com.jetbrains.codeWithMe.model.s.d(1561762089581048770L, key);
      String thirdTitle;
      try {
        thirdTitle = (String)thirdTitleMethod.invoke(null, thirdTitleArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Icon icon = AllIcons.Ide.External_link_arrow;
      // The collection is read again from the instance field rather than reusing the one fetched
      // for the second entry.
      Object secondSource = com.jetbrains.codeWithMe.model.s.c(1637329657914104384L, key).get(this);
      Object[] secondItemsArgs = com.jetbrains.codeWithMe.model.s.a(listKey);
      Method secondItemsMethod = com.jetbrains.codeWithMe.model.s.d(1666340863266757076L, key);
      Object secondItems;
      try {
        secondItems = secondItemsMethod.invoke(secondSource, secondItemsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondStreamArgs = com.jetbrains.codeWithMe.model.s.a(secondItems);
      Method secondStreamMethod = com.jetbrains.codeWithMe.model.s.d(1630138244183452687L, key);
      Object secondStream;
      try {
        secondStream = secondStreamMethod.invoke(null, secondStreamArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondMapArgs = com.jetbrains.codeWithMe.model.s.a((Function<rb, String>)rb::N);
      Method secondMapMethod = com.jetbrains.codeWithMe.model.s.d(1630168360308057509L, key);
      Object secondMapped;
      try {
        secondMapped = secondMapMethod.invoke(secondStream, secondMapArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondJoinArgs = com.jetbrains.codeWithMe.model.s.a("");
      Method secondJoinMethod = com.jetbrains.codeWithMe.model.s.d(1719274366742336619L, key);
      Object secondJoined;
      try {
        secondJoined = secondJoinMethod.invoke(secondMapped, secondJoinArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] thirdEntryArgs = com.jetbrains.codeWithMe.model.s.a(thirdProperty, new g(thirdTitle, icon, (String)secondJoined, notificationKey),
                                                                   keyHigh, (char)keyMiddle, (short)keyLow);
      Method thirdEntryMethod = com.jetbrains.codeWithMe.model.s.d(1655239708839639170L, key);
      try {
        thirdEntryMethod.invoke(this, thirdEntryArgs);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      // Any failure, checked or not, leaves this method unchecked. Entries written before the
      // failure stay in place.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void t() {
    try {
      // t() uses a fixed key rather than a parameter. Each derived key below is that constant
      // XORed with a per-callee constant.
      long key = 11252785030538L;
      long optionKey = key ^ 0x5b418a18fca3L;
      long packedKey = key ^ 0x4b42b33751eaL;
      int keyHigh = (int)(packedKey >>> 32);
      int keyMiddle = (int)(packedKey << 32 >>> 48);
      int keyLow = (int)(packedKey << 48 >>> 48);
      // Split the same way as packedKey into high, middle and low 16-bit parts, passed as int,
      // char and short to the state write.
      long secondPackedKey = key ^ 0x3e13fddf1605L;
      int secondKeyHigh = (int)(secondPackedKey >>> 32);
      int secondKeyMiddle = (int)(secondPackedKey << 32 >>> 48);
      int secondKeyLow = (int)(secondPackedKey << 48 >>> 48);
      long requestKey = key ^ 0x42aa9a97e5b1L;
      List items;
      itemsChosen:
      {
        try {
          // An option read through an instance method decides the item list: true takes the list
          // from a static call given a table string, and otherwise a no-argument static call
          // supplies it.
          Object[] optionArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(2765462410744101800L, key).get(null),
                                                                   optionKey);
          Method optionMethod = com.jetbrains.codeWithMe.model.s.d(2865775235640886794L, key);
          Object optionEnabled;
          try {
            optionEnabled = optionMethod.invoke(this, optionArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The result is unboxed here, so a null result would throw NullPointerException.
          if ((Boolean)optionEnabled) {
            Object[] itemsArgs = com.jetbrains.codeWithMe.model.s.a(decryptString(29228610 + (char)-8834, 29228610 + (char)-797, (int)key));
            Method itemsMethod = com.jetbrains.codeWithMe.model.s.d(2868726704520130694L, key);
            try {
              items = (List)itemsMethod.invoke(null, itemsArgs);
              // Leaving the labeled block with items assigned skips the default list, so items is
              // assigned exactly once on either path.
              break itemsChosen;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        catch (IllegalArgumentException e) {
          throw passThrough(e);
        }
        Object[] defaultItemsArgs = com.jetbrains.codeWithMe.model.s.d();
        Method defaultItemsMethod = com.jetbrains.codeWithMe.model.s.d(2605780064219583900L, key);
        try {
          items = (List)defaultItemsMethod.invoke(null, defaultItemsArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      List selectedItems = items;
      // A second option, read with the same optionKey, is passed as a Boolean to a static
      // reporting call together with the first key parts.
      Object[] secondOptionArgs = com.jetbrains.codeWithMe.model.s.a(com.jetbrains.codeWithMe.model.s.c(2765577643839925576L, key).get(null),
                                                                     optionKey);
      Method secondOptionMethod = com.jetbrains.codeWithMe.model.s.d(2865775235640886794L, key);
      Object secondOptionEnabled;
      try {
        secondOptionEnabled = secondOptionMethod.invoke(this, secondOptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportArgs = com.jetbrains.codeWithMe.model.s.a(keyHigh, (Boolean)secondOptionEnabled, (char)keyMiddle, (short)keyLow);
      Method reportMethod = com.jetbrains.codeWithMe.model.s.d(2869294735019141462L, key);
      try {
        reportMethod.invoke(null, reportArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A fresh state value from a no-argument static call is written into a static property using
      // the second key parts.
      Object stateProperty = com.jetbrains.codeWithMe.model.s.c(2874964239522560389L, key).get(null);
      Object[] stateArgs = com.jetbrains.codeWithMe.model.s.d();
      Method stateMethod = com.jetbrains.codeWithMe.model.s.d(2878529571722170098L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] putStateArgs = com.jetbrains.codeWithMe.model.s.a(stateProperty, state, secondKeyHigh, (char)secondKeyMiddle, (short)secondKeyLow);
      Method putStateMethod = com.jetbrains.codeWithMe.model.s.d(2862764681956477376L, key);
      try {
        putStateMethod.invoke(this, putStateArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The request is built and its callback attached while holding the lock of a T read from an
      // instance field. Any thread synchronizing on that same object cannot run between the two
      // steps.
      synchronized ((T)com.jetbrains.codeWithMe.model.s.c(2880883567903353602L, key).get(this)) {
        Object requestSource = com.jetbrains.codeWithMe.model.s.c(2765746585055480018L, key).get(this);
        // The request comes from a method on another instance field, given requestKey and the
        // chosen items list.
        Object[] requestArgs = com.jetbrains.codeWithMe.model.s.a(requestKey, selectedItems);
        Method requestMethod = com.jetbrains.codeWithMe.model.s.d(2766219873640497778L, key);
        Object request;
        try {
          request = requestMethod.invoke(requestSource, requestArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The callback receives either a result or a Throwable and writes the outcome into
        // properties of this instance. It uses its own fixed key and derived keys, independent of
        // those in t().
        Object[] callbackArgs = com.jetbrains.codeWithMe.model.s.a((BiConsumer<com.intellij.r.a.G, Throwable>)(result, error) -> {
          try {
            long callbackKey = 127821213709447L;
            long completeKey = callbackKey ^ 0x6425e6794dc9L;
            long statusKey = callbackKey ^ 0x70e90db89b3fL;
            long packedCallbackKey = callbackKey ^ 0x4068b1978708L;
            int callbackKeyHigh = (int)(packedCallbackKey >>> 32);
            int callbackKeyMiddle = (int)(packedCallbackKey << 32 >>> 48);
            int callbackKeyLow = (int)(packedCallbackKey << 48 >>> 48);
            long clearKey = callbackKey ^ 0x3572827d93b3L;
            long errorKey = callbackKey ^ 0x336afbf0731dL;
            // Read when the callback runs, not when it is registered. If it is null, control jumps
            // to the error-recording steps at the end, even when error is null.
            U[] guard = a.r();
            reportError:
            {
              IllegalArgumentException outerFailure;
              handleError:
              {
                IllegalArgumentException innerFailure;
                rethrowFailure:
                {
                  try {
                    if (guard == null) {
                      break reportError;
                    }
                    // A non-null error first clears the result property with a converted null,
                    // then goes on to record the error.
                    if (error != null) {
                      break handleError;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    }
                    catch (IllegalArgumentException rethrown) {
                      innerFailure = rethrown;
                      break rethrowFailure;
                    }
                  }
                  try {
                    try {
                      // Success path: a static completion call with completeKey, a status update
                      // on this, the converted result stored, and the error property written with
                      // clearKey and null.
                      Object[] completeArgs = com.jetbrains.codeWithMe.model.s.a(completeKey);
                      Method completeMethod = com.jetbrains.codeWithMe.model.s.d(-5229406415917880661L, callbackKey);
                      try {
                        completeMethod.invoke(null, completeArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] statusArgs = com.jetbrains.codeWithMe.model.s.a(
                        com.jetbrains.codeWithMe.model.s.c(-5261595328990824132L, callbackKey).get(null), statusKey);
                      Method statusMethod = com.jetbrains.codeWithMe.model.s.d(-5260832943998266957L, callbackKey);
                      try {
                        statusMethod.invoke(this, statusArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object resultProperty = com.jetbrains.codeWithMe.model.s.c(-5266798389085214584L, callbackKey).get(null);
                      Object[] convertArgs = com.jetbrains.codeWithMe.model.s.a(result);
                      Method convertMethod = com.jetbrains.codeWithMe.model.s.d(-5262884818817671388L, callbackKey);
                      Object converted;
                      try {
                        converted = convertMethod.invoke(null, convertArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] putResultArgs = com.jetbrains.codeWithMe.model.s.a(resultProperty, converted, callbackKeyHigh,
                                                                                  (char)callbackKeyMiddle, (short)callbackKeyLow);
                      Method putResultMethod = com.jetbrains.codeWithMe.model.s.d(-5280493426079147827L, callbackKey);
                      try {
                        putResultMethod.invoke(this, putResultArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      Object[] clearArgs = com.jetbrains.codeWithMe.model.s.a(
                        com.jetbrains.codeWithMe.model.s.c(-5264590117162698767L, callbackKey).get(null), clearKey, null);
                      Method clearMethod = com.jetbrains.codeWithMe.model.s.d(-5261210219454315488L, callbackKey);
                      try {
                        clearMethod.invoke(this, clearArgs);
                      }
                      catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      if (guard == null) {
                        break handleError;
                      }
                      // The success path returns here without reaching the error-recording steps.
                      return;
                    }
                    catch (IllegalArgumentException caught) {
                      innerFailure = caught;
                    }
                  }
                  catch (IllegalArgumentException caught) {
                    outerFailure = caught;
                    throw passThrough(outerFailure);
                  }
                }
                try {
                  throw passThrough(innerFailure);
                }
                catch (IllegalArgumentException caught) {
                  outerFailure = caught;
                  throw passThrough(outerFailure);
                }
              }
              try {
                // null goes through the same converter as a real result. The result property
                // therefore holds whatever the converter returns for null.
                Object emptyProperty = com.jetbrains.codeWithMe.model.s.c(-5266798389085214584L, callbackKey).get(null);
                Object[] emptyArgs = com.jetbrains.codeWithMe.model.s.a(null);
                Method emptyMethod = com.jetbrains.codeWithMe.model.s.d(-5262884818817671388L, callbackKey);
                Object emptyValue;
                try {
                  emptyValue = emptyMethod.invoke(null, emptyArgs);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] putEmptyArgs = com.jetbrains.codeWithMe.model.s.a(emptyProperty, emptyValue, callbackKeyHigh,
                                                                           (char)callbackKeyMiddle, (short)callbackKeyLow);
                Method putEmptyMethod = com.jetbrains.codeWithMe.model.s.d(-5280493426079147827L, callbackKey);
                try {
                  putEmptyMethod.invoke(this, putEmptyArgs);
                  break reportError;
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              catch (IllegalArgumentException caught) {
                outerFailure = caught;
              }
              throw passThrough(outerFailure);
            }
            // Records the error: the Throwable, which is null on the guard-null path, is converted
            // with errorKey and written into the error property with the callback's key parts.
            Object errorProperty = com.jetbrains.codeWithMe.model.s.c(-5264590117162698767L, callbackKey).get(null);
            Object[] errorArgs = com.jetbrains.codeWithMe.model.s.a(error, errorKey);
            Method errorMethod = com.jetbrains.codeWithMe.model.s.d(-5260897988758548512L, callbackKey);
            Object errorValue;
            try {
              errorValue = errorMethod.invoke(null, errorArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] putErrorArgs = com.jetbrains.codeWithMe.model.s.a(errorProperty, errorValue, callbackKeyHigh,
                                                                       (char)callbackKeyMiddle, (short)callbackKeyLow);
            Method putErrorMethod = com.jetbrains.codeWithMe.model.s.d(-5280493426079147827L, callbackKey);
            try {
              putErrorMethod.invoke(this, putErrorArgs);
              return;
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          catch (Throwable thrown) {
            // Exceptions inside the callback are rethrown unchecked to whoever runs it. Property
            // writes made before the failure are not undone.
            throw sneakyThrow(thrown);
          }
        }, com.jetbrains.codeWithMe.model.s.c(2766917320023331036L, key).get(this));
        // The callback is attached by a method invoked on the request object, with a second
        // argument read from an instance field while the lock is held.
        Method callbackMethod = com.jetbrains.codeWithMe.model.s.d(2878653872417059540L, key);
        try {
          callbackMethod.invoke(request, callbackArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }
    catch (Throwable thrown) {
      // Every failure in t(), including those from the lookups and the lock target, leaves as an
      // unchecked throw. Steps completed before the failure are not undone.
      throw sneakyThrow(thrown);
    }
  }

  // Returns the given exception unchanged.
  private static IllegalArgumentException passThrough(IllegalArgumentException e) {
    // Callers write throw passThrough(e), so the same instance propagates with its original stack
    // trace.
    return e;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decryptString(int index, int seed, int key) {
    // The slot mixes the index with the caller's key; if index ^ key ^ 0xfffffe4e ends in 0x0003,
    // slot 3 is used. Callers must choose index and key so the slot falls in 0..13, the size of
    // both tables.
    int slot = (index ^ key ^ 0xfffffe4e) & 0xffff;
    if (rm.decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift;
      // The low byte of the entry's first char, in the range 0 to 255, selects an offset from this
      // fixed table; the default case covers 255.
      switch (chars[0] & 0xff) {
        case 0: shift = 10; break;
        case 1: shift = 139; break;
        case 2: shift = 65; break;
        case 3: shift = 191; break;
        case 4: shift = 208; break;
        case 5: shift = 107; break;
        case 6: shift = 74; break;
        case 7: shift = 157; break;
        case 8: shift = 223; break;
        case 9: shift = 102; break;
        case 10: shift = 37; break;
        case 11: shift = 76; break;
        case 12: shift = 151; break;
        case 13: shift = 251; break;
        case 14: shift = 119; break;
        case 15: shift = 23; break;
        case 16: shift = 181; break;
        case 17: shift = 159; break;
        case 18: shift = 2; break;
        case 19: shift = 195; break;
        case 20: shift = 237; break;
        case 21: shift = 95; break;
        case 22: shift = 215; break;
        case 23: shift = 134; break;
        case 24: shift = 236; break;
        case 25: shift = 108; break;
        case 26: shift = 153; break;
        case 27: shift = 163; break;
        case 28: shift = 55; break;
        case 29: shift = 232; break;
        case 30: shift = 13; break;
        case 31: shift = 21; break;
        case 32: shift = 188; break;
        case 33: shift = 231; break;
        case 34: shift = 182; break;
        case 35: shift = 227; break;
        case 36: shift = 58; break;
        case 37: shift = 3; break;
        case 38: shift = 73; break;
        case 39: shift = 111; break;
        case 40: shift = 57; break;
        case 41: shift = 24; break;
        case 42: shift = 211; break;
        case 43: shift = 75; break;
        case 44: shift = 80; break;
        case 45: shift = 114; break;
        case 46: shift = 67; break;
        case 47: shift = 229; break;
        case 48: shift = 30; break;
        case 49: shift = 44; break;
        case 50: shift = 106; break;
        case 51: shift = 138; break;
        case 52: shift = 217; break;
        case 53: shift = 26; break;
        case 54: shift = 202; break;
        case 55: shift = 161; break;
        case 56: shift = 110; break;
        case 57: shift = 179; break;
        case 58: shift = 160; break;
        case 59: shift = 90; break;
        case 60: shift = 218; break;
        case 61: shift = 118; break;
        case 62: shift = 6; break;
        case 63: shift = 180; break;
        case 64: shift = 129; break;
        case 65: shift = 198; break;
        case 66: shift = 109; break;
        case 67: shift = 52; break;
        case 68: shift = 35; break;
        case 69: shift = 225; break;
        case 70: shift = 233; break;
        case 71: shift = 184; break;
        case 72: shift = 60; break;
        case 73: shift = 214; break;
        case 74: shift = 187; break;
        case 75: shift = 84; break;
        case 76: shift = 0; break;
        case 77: shift = 59; break;
        case 78: shift = 254; break;
        case 79: shift = 36; break;
        case 80: shift = 94; break;
        case 81: shift = 200; break;
        case 82: shift = 178; break;
        case 83: shift = 199; break;
        case 84: shift = 219; break;
        case 85: shift = 168; break;
        case 86: shift = 146; break;
        case 87: shift = 154; break;
        case 88: shift = 100; break;
        case 89: shift = 216; break;
        case 90: shift = 116; break;
        case 91: shift = 28; break;
        case 92: shift = 235; break;
        case 93: shift = 205; break;
        case 94: shift = 172; break;
        case 95: shift = 113; break;
        case 96: shift = 4; break;
        case 97: shift = 252; break;
        case 98: shift = 242; break;
        case 99: shift = 177; break;
        case 100: shift = 7; break;
        case 101: shift = 34; break;
        case 102: shift = 241; break;
        case 103: shift = 120; break;
        case 104: shift = 171; break;
        case 105: shift = 104; break;
        case 106: shift = 234; break;
        case 107: shift = 132; break;
        case 108: shift = 8; break;
        case 109: shift = 49; break;
        case 110: shift = 79; break;
        case 111: shift = 176; break;
        case 112: shift = 194; break;
        case 113: shift = 54; break;
        case 114: shift = 103; break;
        case 115: shift = 69; break;
        case 116: shift = 243; break;
        case 117: shift = 156; break;
        case 118: shift = 249; break;
        case 119: shift = 50; break;
        case 120: shift = 204; break;
        case 121: shift = 245; break;
        case 122: shift = 39; break;
        case 123: shift = 88; break;
        case 124: shift = 145; break;
        case 125: shift = 173; break;
        case 126: shift = 239; break;
        case 127: shift = 244; break;
        case 128: shift = 47; break;
        case 129: shift = 164; break;
        case 130: shift = 224; break;
        case 131: shift = 192; break;
        case 132: shift = 41; break;
        case 133: shift = 125; break;
        case 134: shift = 89; break;
        case 135: shift = 213; break;
        case 136: shift = 20; break;
        case 137: shift = 14; break;
        case 138: shift = 42; break;
        case 139: shift = 136; break;
        case 140: shift = 250; break;
        case 141: shift = 124; break;
        case 142: shift = 128; break;
        case 143: shift = 105; break;
        case 144: shift = 167; break;
        case 145: shift = 15; break;
        case 146: shift = 201; break;
        case 147: shift = 238; break;
        case 148: shift = 64; break;
        case 149: shift = 43; break;
        case 150: shift = 11; break;
        case 151: shift = 165; break;
        case 152: shift = 62; break;
        case 153: shift = 91; break;
        case 154: shift = 185; break;
        case 155: shift = 193; break;
        case 156: shift = 87; break;
        case 157: shift = 121; break;
        case 158: shift = 22; break;
        case 159: shift = 101; break;
        case 160: shift = 137; break;
        case 161: shift = 117; break;
        case 162: shift = 149; break;
        case 163: shift = 209; break;
        case 164: shift = 5; break;
        case 165: shift = 183; break;
        case 166: shift = 143; break;
        case 167: shift = 140; break;
        case 168: shift = 220; break;
        case 169: shift = 174; break;
        case 170: shift = 130; break;
        case 171: shift = 9; break;
        case 172: shift = 141; break;
        case 173: shift = 18; break;
        case 174: shift = 170; break;
        case 175: shift = 131; break;
        case 176: shift = 99; break;
        case 177: shift = 82; break;
        case 178: shift = 71; break;
        case 179: shift = 46; break;
        case 180: shift = 72; break;
        case 181: shift = 162; break;
        case 182: shift = 221; break;
        case 183: shift = 189; break;
        case 184: shift = 253; break;
        case 185: shift = 190; break;
        case 186: shift = 158; break;
        case 187: shift = 228; break;
        case 188: shift = 222; break;
        case 189: shift = 68; break;
        case 190: shift = 133; break;
        case 191: shift = 85; break;
        case 192: shift = 246; break;
        case 193: shift = 97; break;
        case 194: shift = 98; break;
        case 195: shift = 96; break;
        case 196: shift = 169; break;
        case 197: shift = 135; break;
        case 198: shift = 196; break;
        case 199: shift = 77; break;
        case 200: shift = 148; break;
        case 201: shift = 1; break;
        case 202: shift = 122; break;
        case 203: shift = 255; break;
        case 204: shift = 53; break;
        case 205: shift = 45; break;
        case 206: shift = 48; break;
        case 207: shift = 93; break;
        case 208: shift = 166; break;
        case 209: shift = 112; break;
        case 210: shift = 186; break;
        case 211: shift = 86; break;
        case 212: shift = 31; break;
        case 213: shift = 17; break;
        case 214: shift = 25; break;
        case 215: shift = 40; break;
        case 216: shift = 126; break;
        case 217: shift = 230; break;
        case 218: shift = 207; break;
        case 219: shift = 203; break;
        case 220: shift = 144; break;
        case 221: shift = 33; break;
        case 222: shift = 147; break;
        case 223: shift = 27; break;
        case 224: shift = 70; break;
        case 225: shift = 92; break;
        case 226: shift = 127; break;
        case 227: shift = 51; break;
        case 228: shift = 210; break;
        case 229: shift = 197; break;
        case 230: shift = 38; break;
        case 231: shift = 206; break;
        case 232: shift = 115; break;
        case 233: shift = 32; break;
        case 234: shift = 29; break;
        case 235: shift = 150; break;
        case 236: shift = 16; break;
        case 237: shift = 123; break;
        case 238: shift = 175; break;
        case 239: shift = 226; break;
        case 240: shift = 240; break;
        case 241: shift = 61; break;
        case 242: shift = 247; break;
        case 243: shift = 155; break;
        case 244: shift = 248; break;
        case 245: shift = 12; break;
        case 246: shift = 56; break;
        case 247: shift = 66; break;
        case 248: shift = 83; break;
        case 249: shift = 152; break;
        case 250: shift = 63; break;
        case 251: shift = 212; break;
        case 252: shift = 78; break;
        case 253: shift = 142; break;
        case 254: shift = 19; break;
        default: shift = 81; break;
      }
      int offset = shift;
      int mixed;
      // The low byte of seed ^ key minus the offset, wrapped into 0..255, starts the even-position
      // key. For example, a low byte of 16 with offset 37 gives -21, which becomes 235.
      int evenKey = ((mixed = seed ^ key) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The second byte of seed ^ key is handled the same way and starts the odd-position key.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions keep separate running keys. After each XOR, that key is rotated
      // right by 3 within 8 bits and mixed with the decoded char, so each char depends on the
      // earlier ones of the same parity; key 0x01 rotates to 0x20.
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int charPosition = position;
        char current = chars[charPosition];
        if (parity == 0) {
          chars[charPosition] = (char)(current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[charPosition] = (char)(current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The cache is keyed only by slot, so a later call for the same slot returns this string
      // even if it passes a different seed.
      rm.decodedStrings[slot] = new String(chars).intern();
    }
    return rm.decodedStrings[slot];
  }

  // Rethrows any throwable without declaring it.
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    // The cast to the type parameter is erased at runtime, so any Throwable is thrown as is. The
    // RuntimeException return type lets callers write throw sneakyThrow(t), so the compiler treats
    // that path as ending.
    throw (E)thrown;
  }
}
