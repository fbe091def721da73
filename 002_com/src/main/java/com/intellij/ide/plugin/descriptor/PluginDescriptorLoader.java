/*
 * Builds per-plugin data from a descriptor object and serves it through LicenseChecker, resolving
 * most reads and calls through ReflectionBridge from a numeric handle plus a 48-bit id. The
 * constructor pulls a target, a build date, a bundled flag, a vendor, a priority and an asset name
 * from the descriptor, then stores a SerializedAsset whose path lies under the given home
 * directory. The getters return these final fields. createHandle and createFilter reuse that state
 * to build ProductLicense objects and a DescriptorFilter, which reports its outcome partly by
 * return value and partly by throwing AbortException, RemoteResult or InvalidDescriptorException.
 * Message text, the date pattern and the path pieces come from decodeString, which reads a table
 * filled by the static initializer, so that initializer must run first.
 */
package com.intellij.ide.plugin.descriptor;

import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.license.DescriptorFilter;
import com.intellij.ide.license.BuildDescriptor;
import com.intellij.ide.license.SerializedAsset;
import com.intellij.ide.license.AssetStore;
import com.intellij.ide.license.LicenseAware;
import com.intellij.ide.license.PluginMarker;
import com.intellij.ide.license.ProductLicense;
import com.intellij.ide.license.NameHolder;
import com.intellij.ide.license.InvalidDescriptorException;
import com.intellij.ide.license.RemoteResult;
import com.intellij.ide.license.FallbackVisitor;
import com.intellij.ide.license.AbortException;
import com.intellij.ide.license.NamedKey;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.license.LicenseChecker;
import com.intellij.account.licensing.AgreementInfo;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * All state is final and set once in the constructor, so later calls only read it or derive new
 * objects from it.
 */
public final class PluginDescriptorLoader implements LicenseChecker {

  // Fills the encoded string table; each chunk is unmasked with a position-based key.
  static {
    // The 14 slots must match decodedStrings and every index decodeString can compute, or a lookup
    // goes out of bounds.
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // The first chunk length is fixed here; each later length is read from the character just
    // after the previous chunk.
    int chunkLength = 8;
    int offset = -1;
    int factor = 1;
    boolean secondBlock = false;
    // Runs over two data blocks in turn; the second block restarts the offset with its own first
    // length and factor.
    while (true) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int pos = 0;
      do {
        int mask;
        // The mask depends only on the character's position within its chunk modulo 7, so the same
        // character value unmasks differently in different positions.
        switch (pos % 7) {
          case 0: mask = 99; break;
          case 1: mask = 1; break;
          case 2: mask = 39; break;
          case 3: mask = 74; break;
          case 4: mask = 110; break;
          case 5: mask = 49; break;
          default: mask = 72; break;
        }
        // XOR with the same value twice gives back the original, so this one step both masks and
        // unmasks.
        chars[pos] = (char)(chars[pos] ^ (factor ^ mask));
        pos++;
      }
      while (pos < chars.length);
      // Interning lets equal table entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moving the offset past the chunk points it at the next length character; the loop
      // continues while that offset stays inside the current block.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      // Stops only after the second block is used up, so exactly two blocks feed the table.
      if (secondBlock) {
        break;
      }
      // Switching to the second block resets the offset to -1 because the loop increments it
      // before each substring.
      data = "";
      dataLength = "".length();
      chunkLength = '\u0015';
      offset = -1;
      factor = 36;
      secondBlock = true;
    }
    // Both arrays are assigned only after the loop ends, so a failure while filling leaves the
    // class uninitialized rather than half filled.
    encodedStrings = strings;
    decodedStrings = new String[14];
  }

  /**
   * The RemoteTarget built from two parts of the descriptor; later reads such as the asset name go
   * through this object, not the raw descriptor.
   */
  private final RemoteTarget descriptor;

  /**
   * Never null after construction, because the constructor falls back to the current time.
   */
  private final Date buildDate;

  /**
   * Either the descriptor's own value or, when that is zero, the value from a fallback lookup.
   */
  private final int priority;

  /**
   * The SerializedAsset returned by getPluginEntry.
   */
  private final AssetStore entry;

  /**
   * Empty when the descriptor had no date; otherwise the date formatted with a pattern from
   * decodeString in Locale.US.
   */
  private final String formattedDate;

  private final boolean bundled;

  private final boolean developedByJetBrains;

  /**
   * Each reflected call unwraps InvocationTargetException to rethrow the real cause, and the outer
   * catch passes every Throwable on through sneakyThrow, so checked exceptions escape undeclared.
   * The order of steps matters: the target must exist before the asset name is read from it, and
   * buildDate must be set before the priority fallback and the asset use it.
   */
  public PluginDescriptorLoader(@NotNull long id, @NotNull @Nullable PluginDescriptorData descriptor,
                                @Nullable @NotNull String version, @NotNull File home) {
    try {
      // Each key is the id XORed with its own constant, so one id yields a different argument for
      // every reflected call.
      long firstPartKey = id ^ 0x58ac91b80bf0L;
      // Splits a 48-bit key into three 16-bit pieces, for example 0x123456789ABC gives high
      // 0x1234, mid 0x5678 and low 0x9ABC; shifting left by 32 and then right by 48 keeps only
      // bits 16 to 31.
      int firstPartHigh = (int)(firstPartKey >>> 32);
      int firstPartMid = (int)(firstPartKey << 32 >>> 48);
      int firstPartLow = (int)(firstPartKey << 48 >>> 48);
      long secondPartKey = id ^ 0x734b8ae87ceL;
      long targetKey = id ^ 0x316903eefa02L;
      int targetHigh = (int)(targetKey >>> 32);
      int targetMid = (int)(targetKey << 32 >>> 48);
      int targetLow = (int)(targetKey << 48 >>> 48);
      long dateKey = id ^ 0xac724c17e3eL;
      long bundledKey = id ^ 0x27034e1a40deL;
      long vendorKey = id ^ 0x289744e8d174L;
      long priorityKey = id ^ 0x673a3f90d374L;
      long fallbackPriorityKey = id ^ 0x1738bb58f541L;
      long assetNameKey = id ^ 0x3b0c46747eebL;
      long entryKey = id ^ 0x25b248642473L;

      // Code 0 makes throwFormatted raise IllegalArgumentException, so a null descriptor fails
      // before any reflected call.
      if (descriptor == null) {
        throwFormatted(0);
      }

      // Code 1 selects a different first message argument from code 0 but raises the same
      // exception type.
      if (home == null) {
        throwFormatted(1);
      }

      // The split pieces go in as int, char and short, the same shape that createHandle
      // reassembles into a long.
      Object[] arguments = ReflectionBridge.args(firstPartHigh, (char)firstPartMid, (short)firstPartLow);
      Method method = ReflectionBridge.method(1953067227941964066L, id);
      Object firstPart;
      try {
        // Invoked on the raw descriptor; a wrapper exception is replaced by its cause so callers
        // see the real failure.
        firstPart = method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      char targetChar = (char)targetMid;
      arguments = ReflectionBridge.args(secondPartKey);
      method = ReflectionBridge.method(2198862090862671103L, id);
      Object secondPart;
      try {
        secondPart = method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A static method, invoked with a null receiver, combines both parts with the split target
      // key into the stored RemoteTarget.
      arguments = ReflectionBridge.args(targetHigh, targetChar, firstPart, secondPart, (short)targetLow);
      method = ReflectionBridge.method(1759010193857459734L, id);
      RemoteTarget target;
      try {
        target = (RemoteTarget)method.invoke(null, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.descriptor = target;

      arguments = ReflectionBridge.args(dateKey);
      method = ReflectionBridge.method(2198789025047459453L, id);
      Date date;
      try {
        date = (Date)method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // A missing date becomes the current time, so getBuildDate and SerializedAsset always
      // receive a value.
      this.buildDate = date != null ? date : new Date();

      // The formatted text stays empty when the date is missing, unlike buildDate, which gets a
      // default.
      this.formattedDate = date != null
                           ? new SimpleDateFormat(decodeString(-74709900 - -(char)-10330, 74709900 - (char)-15281, (int)id),
                                                  Locale.US).format(date)
                           : "";

      arguments = ReflectionBridge.args(bundledKey);
      method = ReflectionBridge.method(1953280619762062253L, id);
      boolean bundled;
      try {
        // Unboxing a null result would throw NullPointerException, which the outer catch passes
        // on.
        bundled = (Boolean)method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.bundled = bundled;

      arguments = ReflectionBridge.args(vendorKey);
      method = ReflectionBridge.method(2205378199013783679L, id);
      String vendor;
      try {
        vendor = (String)method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The vendor string goes straight to PluginManagerCore and only the boolean result is kept.
      this.developedByJetBrains = PluginManagerCore.isDevelopedByJetBrains(vendor);

      arguments = ReflectionBridge.args(priorityKey);
      method = ReflectionBridge.method(2198455016068397096L, id);
      int priority;
      try {
        priority = (Integer)method.invoke(descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Zero triggers a static lookup keyed by buildDate; any failure in it is swallowed, so
      // construction still succeeds with priority zero.
      if (priority == 0) {
        try {
          Object[] fallbackArguments = ReflectionBridge.args(fallbackPriorityKey, this.buildDate);
          Method fallbackMethod = ReflectionBridge.method(1947859591445728143L, id);
          try {
            priority = (Integer)fallbackMethod.invoke(null, fallbackArguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (Throwable ignored) {
          // the priority stays zero when no fallback is available
        }
      }

      this.priority = priority;

      arguments = ReflectionBridge.args(assetNameKey);
      method = ReflectionBridge.method(2001246743809365296L, id);
      String assetName;
      try {
        // Read from the built target rather than the raw descriptor, so the RemoteTarget must
        // already exist here.
        assetName = (String)method.invoke(this.descriptor, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The file name is the asset name with a decoded prefix and suffix under home, made absolute
      // so it does not depend on the working directory.
      String path = new File(home,
                             decodeString(-74709900 - -(char)-10329, 74709900 - (char)-30011, (int)id) + assetName
                             + decodeString(-74709900 - -(char)-10332, 74709900 - (char)-1336, (int)id)).getAbsolutePath();

      // The same date and the same path are each passed twice, and entryKey comes from this id
      // like the other keys.
      this.entry = new SerializedAsset(
        this.descriptor,
        this.buildDate,
        this.buildDate,
        version,
        path,
        path,
        entryKey
      );
    }
    catch (Throwable t) {
      // sneakyThrow never returns; the throw keyword only tells the compiler that this branch
      // ends.
      throw sneakyThrow(t);
    }
  }

  /**
   * Reads a boolean field chosen from the handle and id through reflection rather than reading the
   * field directly.
   */
  @Override
  public boolean isBundled(long id) {
    try {
      return ReflectionBridge.field(-6615552699811532568L, id).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Uses the same reflected field lookup as isBundled, with a different handle.
   */
  @Override
  public boolean isDevelopedByJetBrains(long id) {
    try {
      return ReflectionBridge.field(4302131941537408453L, id).getBoolean(this);
    }
    catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Unlike the other methods, this one swallows every failure and returns null, so callers must
   * check the result.
   */
  @Override
  public AgreementInfo createHandle(int i, char ch, short s, String name) {
    // Rebuilds the 48-bit id from its pieces, for example i 0x1234, ch 0x5678 and s (short)0x9ABC
    // give 0x123456789ABC; the shifts on s discard the sign extension a negative short brings.
    long id = (long)i << 32 | (long)ch << 48 >>> 32 | (long)s << 48 >>> 48;
    long buildKey = id ^ 0x5ea3d49ddad0L;
    long licenseKey = id ^ 0x3cb024123af7L;

    try {
      // The owner object comes from a reflected field on this instance, and the build string from
      // a method on that owner.
      Object owner = ReflectionBridge.field(-4992225451945924084L, id).get(this);
      Object[] arguments = ReflectionBridge.args(buildKey);
      Method method = ReflectionBridge.method(-4612039095168552693L, id);
      String build;
      try {
        build = (String)method.invoke(owner, arguments);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // buildDate fills both date arguments, so the license spans no time between them.
      return new ProductLicense(
        name,
        build,
        this.buildDate,
        this.buildDate,
        licenseKey
      );
    }
    catch (Throwable t) {
      return null;
    }
  }

  @Override
  public BuildDescriptor createDescriptor(String name, long id, String version,
                                          long descriptorId,
                                          String vendor,
                                          int i,
                                          String builtUrl,
                                          String localDir,
                                          String snapshot) {
    // Only descriptorId is XORed before being passed on; every other argument goes to
    // BuildDescriptor unchanged.
    BuildDescriptor d = new BuildDescriptor(descriptorId ^ 0x2ad474b74fa9L, name, id, version, vendor, i, builtUrl, localDir, snapshot);

    return d;
  }

  @Override
  public DescriptorFilter createFilter() {
    // The filter branches on the concrete type of its argument in a fixed order: PluginMarker,
    // LicenseAware, then BuildDescriptor. An argument of several of these types takes the first
    // branch that matches, and any other type gets false.
    return strategy -> {
      try {
        // The key is a constant, so every filter resolves the same reflected members whatever id
        // built this instance.
        long key = 10409129545290L;
        long flagKey = key ^ 0x1c5de20be6d4L;
        long featuresKey = key ^ 0x2bf8c5603fdbL;
        long nameKey = key ^ 0x58b4d27f6a10L;
        long checkKey = key ^ 0x692b244d1105L;
        long dateKey = key ^ 0x7c55dd9230f1L;
        int dateHigh = (int)(dateKey >>> 32);
        int dateMid = (int)(dateKey << 32 >>> 48);
        int dateLow = (int)(dateKey << 48 >>> 48);
        long resultKey = key ^ 0x53e08a551014L;
        long enabledKey = key ^ 0x19ea9636038aL;
        long valueKey = key ^ 0x29d6c56b34e3L;
        long holderKey = key ^ 0x5212a9496257L;
        long targetKey = key ^ 0x599407809b8bL;
        long expectedKey = key ^ 0x4647dd6838fdL;

        // This branch returns true when the flag is false and otherwise throws AbortException; it
        // never returns false.
        if (strategy instanceof PluginMarker) {
          Object[] arguments = ReflectionBridge.args(flagKey);
          Method method = ReflectionBridge.method(1094720222939700768L, key);
          boolean first;
          try {
            first = (Boolean)method.invoke(strategy, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!first) {
            return true;
          }
          else {
            throw new AbortException();
          }
        }

        // This branch never returns false: it returns true, or throws InvalidDescriptorException,
        // AbortException or RemoteResult.
        if (strategy instanceof LicenseAware) {
          LicenseAware filter = (LicenseAware)strategy;

          Object[] arguments = ReflectionBridge.args(featuresKey);
          Method method = ReflectionBridge.method(1094448523721454833L, key);
          Object features;
          try {
            features = method.invoke(filter, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Reads an object from a field of this instance and asks it for a prefix, which is then
          // wrapped in a NamedKey for the features check.
          Object owner = ReflectionBridge.field(754365520848607948L, key).get(this);
          arguments = ReflectionBridge.args(nameKey);
          method = ReflectionBridge.method(1098518734091387339L, key);
          String prefix;
          try {
            prefix = (String)method.invoke(owner, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.args(new NamedKey(prefix), checkKey);
          method = ReflectionBridge.method(1094536907938877513L, key);
          Object matched;
          try {
            matched = method.invoke(features, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // Only Boolean.TRUE passes, so a null or non-Boolean result fails just like false.
          if (!Boolean.TRUE.equals(matched)) {
            throw new InvalidDescriptorException(
              decodeString(1871155320 + 14442, -1871155320 - -3355, (int)key)
            );
          }

          // Uses the same flag method as the PluginMarker branch; when it is false the filter
          // accepts at this point.
          arguments = ReflectionBridge.args(flagKey);
          method = ReflectionBridge.method(1094720222939700768L, key);
          boolean value;
          try {
            value = (Boolean)method.invoke(strategy, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!value) {
            return true;
          }

          // The features are fetched again instead of reusing the earlier object, so a second
          // check with FallbackVisitor sees the current value.
          arguments = ReflectionBridge.args(featuresKey);
          method = ReflectionBridge.method(1094448523721454833L, key);
          try {
            features = method.invoke(filter, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          arguments = ReflectionBridge.args(new FallbackVisitor(), checkKey);
          method = ReflectionBridge.method(1094536907938877513L, key);
          try {
            matched = method.invoke(features, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // A match with FallbackVisitor aborts; otherwise a date is read and delivered inside a
          // thrown RemoteResult instead of a return value.
          if (Boolean.TRUE.equals(matched)) {
            throw new AbortException();
          }

          arguments = ReflectionBridge.args(dateHigh, (char)dateMid, (short)dateLow);
          method = ReflectionBridge.method(884684033184382476L, key);
          Date date;
          try {
            date = (Date)method.invoke(strategy, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          throw new RemoteResult(
            date,
            resultKey
          );
        }

        // This branch returns false either when the descriptor is disabled or when its name equals
        // the expected value; every other case throws InvalidDescriptorException.
        if (strategy instanceof BuildDescriptor) {
          BuildDescriptor c = (BuildDescriptor)strategy;

          Object[] arguments = ReflectionBridge.args(enabledKey);
          Method method = ReflectionBridge.method(1143390326016644765L, key);
          boolean first;
          try {
            first = (Boolean)method.invoke(c, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          if (!first) {
            return false;
          }

          arguments = ReflectionBridge.args(valueKey);
          method = ReflectionBridge.method(1133009227738808078L, key);
          String value;
          try {
            value = (String)method.invoke(c, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // The string from the descriptor is wrapped in a NameHolder, and the name compared below
          // is read back from that holder.
          NameHolder holder = new NameHolder(value);

          arguments = ReflectionBridge.args(holderKey);
          method = ReflectionBridge.method(981389087525098928L, key);
          String name;
          try {
            name = (String)method.invoke(holder, arguments);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }

          // A null name skips the comparison and falls through to the exception.
          if (name != null) {
            arguments = ReflectionBridge.args(targetKey);
            method = ReflectionBridge.method(754488142360063441L, key);
            Object obj;
            try {
              obj = method.invoke(this, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            arguments = ReflectionBridge.args(nameKey);
            method = ReflectionBridge.method(1098518734091387339L, key);
            Object prefix;
            try {
              prefix = method.invoke(obj, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // A static method derives the expected name from the prefix that another reflected
            // object on this instance returns.
            arguments = ReflectionBridge.args(prefix, expectedKey);
            method = ReflectionBridge.method(890488577424361549L, key);
            String expected;
            try {
              expected = (String)method.invoke(null, arguments);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }

            // Comparing from name guards against a null expected value, which only makes the test
            // fail.
            if (name.equals(expected)) {
              return false;
            }
          }

          throw new InvalidDescriptorException(
            decodeString(1871155320 + 14445, 1871155320 + 27229, (int)key)
          );
        }

        // Any other argument type is rejected without an exception.
        return false;
      }
      catch (Throwable t) {
        // Failures inside the lambda also escape undeclared, so DescriptorFilter callers can
        // receive checked exceptions.
        throw sneakyThrow(t);
      }
    };
  }

  /**
   * The id is ignored; the entry built in the constructor is returned as is.
   */
  @Override
  public AssetStore getPluginEntry(long id) {
    AssetStore e = this.entry;

    return e;
  }

  /**
   * The id is ignored, and the result may be zero if neither the descriptor nor the fallback gave
   * a value.
   */
  @Override
  public int getPriority(long id) {
    int rv = this.priority;

    return rv;
  }

  /**
   * Throws only when the id is zero or positive and no target is stored; for a negative id the
   * stored value is returned without the check.
   */
  @Override
  @NotNull
  public RemoteTarget getDescriptor(long id) {
    RemoteTarget descriptor = this.descriptor;

    if (id >= 0L && descriptor == null) {
      throwFormatted(2);
    }

    return descriptor;
  }

  /**
   * The three pieces are not used; the stored date is returned.
   */
  @Override
  @NotNull
  public Date getBuildDate(int i, char ch, short s) {
    Date date = this.buildDate;

    // Code 3 gives IllegalStateException, with its own second message argument.
    if (date == null) {
      throwFormatted(3);
    }

    return date;
  }

  /**
   * Always throws: codes 2 and 3 raise IllegalStateException with a two-argument message, and
   * codes 0, 1 and any other value raise IllegalArgumentException with three arguments.
   */
  private static void throwFormatted(int i) {
    String message;
    switch (i){
      case 2, 3:
        message = decodeString(-1228125900 - -2022, -1228125900 - -8298, (int)91518391261111L);
        break;
      default:
        message = decodeString(-1228125900 - -2021, 1228125900 - 6830, (int)91518391261111L);
        break;
    }

    // The array size must match the format chosen above, which takes two or three values.
    int size = switch (i){
      case 2, 3 -> 2;
      default -> 3;
    };

    Object[] args = new Object[size];

    // Only the first argument depends on whether the code is 1, 2 or 3 rather than 0.
    switch (i){
      case 1:
        args[0] = decodeString(-1228125900 - -2016, -1228125900 - 1515, (int)91518391261111L);
        break;
      case 2, 3:
        args[0] = decodeString(-1228125900 - -2017, -1228125900 - 16410, (int)91518391261111L);
        break;
      default:
        args[0] = decodeString(-1228125900 - -2023, -1228125900 - 12989, (int)91518391261111L);
        break;
    }

    // Codes 0 and 1 share the default second argument, while 2 and 3 each get their own.
    switch (i){
      case 2:
        args[1] = decodeString(-1228125900 - -2019, -1228125900 - -12559, (int)91518391261111L);
        break;
      case 3:
        args[1] = decodeString(-1228125900 - -2012, 1228125900 - 6393, (int)91518391261111L);
        break;
      default:
        args[1] = decodeString(-1228125900 - -2018, 1228125900 - 8465, (int)91518391261111L);
        break;
    }

    // The third slot exists only for the three-argument message.
    switch (i){
      case 2, 3:
        break;
      default:
        args[2] = decodeString(-1228125900 - -2013, -1228125900 - 10986, (int)91518391261111L);
        break;
    }

    // String.format fills the decoded pattern, so the pattern's placeholders must match the array
    // length.
    message = String.format(message, args);

    throw switch (i){
      case 2, 3 -> new IllegalStateException(message);
      default -> new IllegalArgumentException(message);
    };
  }

  private static Throwable unwrap(Throwable e) {
    return e;
  }

  /**
   * The cast to T is unchecked and T is inferred at the call site, so any Throwable, checked or
   * not, is thrown without a throws clause. The RuntimeException return type only lets callers
   * write throw sneakyThrow(t); nothing is ever returned.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T)thrown;
  }

  /**
   * Filled once by the static initializer and only read afterwards.
   */
  private static final String[] encodedStrings;
  /**
   * A lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded
   * yet.
   */
  private static final String[] decodedStrings;

  // Decodes a table entry once and caches it; the first char selects the base shift.
  private static String decodeString(int nA, int nB, int key) {
    // The low 16 bits of nA XOR key XOR a constant pick the slot, which must fall within the 14
    // table entries.
    int index = (nA ^ key ^ 0xFFFFC6AB) & 0xFFFF;
    int k1_8 = 0xFF;
    // Two threads may both decode the same empty slot, but each computes the same string, so the
    // cache ends up holding an equal value either way.
    if (decodedStrings[index] == null) {
      char[] cs = encodedStrings[index].toCharArray();
      int k0;
      // The low byte of the entry's first character picks one of 256 base values, so the same seed
      // unmasks differently for different entries.
      switch (cs[0] & k1_8) {
        case 0: k0 = 227; break;
        case 1: k0 = 78; break;
        case 2: k0 = 109; break;
        case 3: k0 = 99; break;
        case 4: k0 = 255; break;
        case 5: k0 = 38; break;
        case 6: k0 = 152; break;
        case 7: k0 = 39; break;
        case 8: k0 = 44; break;
        case 9: k0 = 166; break;
        case 10: k0 = 132; break;
        case 11: k0 = 18; break;
        case 12: k0 = 47; break;
        case 13: k0 = 237; break;
        case 14: k0 = 238; break;
        case 15: k0 = 234; break;
        case 16: k0 = 158; break;
        case 17: k0 = 77; break;
        case 18: k0 = 29; break;
        case 19: k0 = 22; break;
        case 20: k0 = 24; break;
        case 21: k0 = 73; break;
        case 22: k0 = 235; break;
        case 23: k0 = 149; break;
        case 24: k0 = 57; break;
        case 25: k0 = 203; break;
        case 26: k0 = 157; break;
        case 27: k0 = 85; break;
        case 28: k0 = 41; break;
        case 29: k0 = 186; break;
        case 30: k0 = 62; break;
        case 31: k0 = 6; break;
        case 32: k0 = 60; break;
        case 33: k0 = 93; break;
        case 34: k0 = 49; break;
        case 35: k0 = 239; break;
        case 36: k0 = 112; break;
        case 37: k0 = 69; break;
        case 38: k0 = 52; break;
        case 39: k0 = 67; break;
        case 40: k0 = 230; break;
        case 41: k0 = 206; break;
        case 42: k0 = 121; break;
        case 43: k0 = 136; break;
        case 44: k0 = 220; break;
        case 45: k0 = 146; break;
        case 46: k0 = 87; break;
        case 47: k0 = 172; break;
        case 48: k0 = 114; break;
        case 49: k0 = 45; break;
        case 50: k0 = 59; break;
        case 51: k0 = 40; break;
        case 52: k0 = 192; break;
        case 53: k0 = 195; break;
        case 54: k0 = 177; break;
        case 55: k0 = 80; break;
        case 56: k0 = 133; break;
        case 57: k0 = 123; break;
        case 58: k0 = 108; break;
        case 59: k0 = 167; break;
        case 60: k0 = 107; break;
        case 61: k0 = 212; break;
        case 62: k0 = 74; break;
        case 63: k0 = 181; break;
        case 64: k0 = 111; break;
        case 65: k0 = 144; break;
        case 66: k0 = 103; break;
        case 67: k0 = 217; break;
        case 68: k0 = 11; break;
        case 69: k0 = 211; break;
        case 70: k0 = 66; break;
        case 71: k0 = 53; break;
        case 72: k0 = 30; break;
        case 73: k0 = 241; break;
        case 74: k0 = 10; break;
        case 75: k0 = 137; break;
        case 76: k0 = 145; break;
        case 77: k0 = 242; break;
        case 78: k0 = 165; break;
        case 79: k0 = 54; break;
        case 80: k0 = 61; break;
        case 81: k0 = 162; break;
        case 82: k0 = 79; break;
        case 83: k0 = 216; break;
        case 84: k0 = 141; break;
        case 85: k0 = 21; break;
        case 86: k0 = 89; break;
        case 87: k0 = 236; break;
        case 88: k0 = 205; break;
        case 89: k0 = 138; break;
        case 90: k0 = 75; break;
        case 91: k0 = 28; break;
        case 92: k0 = 2; break;
        case 93: k0 = 223; break;
        case 94: k0 = 120; break;
        case 95: k0 = 178; break;
        case 96: k0 = 232; break;
        case 97: k0 = 34; break;
        case 98: k0 = 113; break;
        case 99: k0 = 160; break;
        case 100: k0 = 222; break;
        case 101: k0 = 140; break;
        case 102: k0 = 224; break;
        case 103: k0 = 244; break;
        case 104: k0 = 168; break;
        case 105: k0 = 202; break;
        case 106: k0 = 101; break;
        case 107: k0 = 180; break;
        case 108: k0 = 46; break;
        case 109: k0 = 20; break;
        case 110: k0 = 63; break;
        case 111: k0 = 176; break;
        case 112: k0 = 231; break;
        case 113: k0 = 65; break;
        case 114: k0 = 56; break;
        case 115: k0 = 98; break;
        case 116: k0 = 12; break;
        case 117: k0 = 226; break;
        case 118: k0 = 51; break;
        case 119: k0 = 126; break;
        case 120: k0 = 86; break;
        case 121: k0 = 199; break;
        case 122: k0 = 225; break;
        case 123: k0 = 125; break;
        case 124: k0 = 27; break;
        case 125: k0 = 200; break;
        case 126: k0 = 16; break;
        case 127: k0 = 240; break;
        case 128: k0 = 128; break;
        case 129: k0 = 92; break;
        case 130: k0 = 124; break;
        case 131: k0 = 95; break;
        case 132: k0 = 105; break;
        case 133: k0 = 97; break;
        case 134: k0 = 117; break;
        case 135: k0 = 161; break;
        case 136: k0 = 218; break;
        case 137: k0 = 0; break;
        case 138: k0 = 142; break;
        case 139: k0 = 210; break;
        case 140: k0 = 250; break;
        case 141: k0 = 35; break;
        case 142: k0 = 131; break;
        case 143: k0 = 196; break;
        case 144: k0 = 183; break;
        case 145: k0 = 189; break;
        case 146: k0 = 254; break;
        case 147: k0 = 50; break;
        case 148: k0 = 19; break;
        case 149: k0 = 175; break;
        case 150: k0 = 83; break;
        case 151: k0 = 188; break;
        case 152: k0 = 42; break;
        case 153: k0 = 1; break;
        case 154: k0 = 122; break;
        case 155: k0 = 37; break;
        case 156: k0 = 215; break;
        case 157: k0 = 249; break;
        case 158: k0 = 130; break;
        case 159: k0 = 3; break;
        case 160: k0 = 43; break;
        case 161: k0 = 197; break;
        case 162: k0 = 15; break;
        case 163: k0 = 70; break;
        case 164: k0 = 187; break;
        case 165: k0 = 32; break;
        case 166: k0 = 153; break;
        case 167: k0 = 213; break;
        case 168: k0 = 247; break;
        case 169: k0 = 100; break;
        case 170: k0 = 7; break;
        case 171: k0 = 246; break;
        case 172: k0 = 229; break;
        case 173: k0 = 76; break;
        case 174: k0 = 155; break;
        case 175: k0 = 96; break;
        case 176: k0 = 182; break;
        case 177: k0 = 58; break;
        case 178: k0 = 163; break;
        case 179: k0 = 148; break;
        case 180: k0 = 150; break;
        case 181: k0 = 219; break;
        case 182: k0 = 127; break;
        case 183: k0 = 253; break;
        case 184: k0 = 169; break;
        case 185: k0 = 171; break;
        case 186: k0 = 68; break;
        case 187: k0 = 221; break;
        case 188: k0 = 55; break;
        case 189: k0 = 156; break;
        case 190: k0 = 179; break;
        case 191: k0 = 90; break;
        case 192: k0 = 143; break;
        case 193: k0 = 207; break;
        case 194: k0 = 139; break;
        case 195: k0 = 129; break;
        case 196: k0 = 71; break;
        case 197: k0 = 243; break;
        case 198: k0 = 8; break;
        case 199: k0 = 204; break;
        case 200: k0 = 147; break;
        case 201: k0 = 17; break;
        case 202: k0 = 25; break;
        case 203: k0 = 82; break;
        case 204: k0 = 14; break;
        case 205: k0 = 245; break;
        case 206: k0 = 9; break;
        case 207: k0 = 170; break;
        case 208: k0 = 48; break;
        case 209: k0 = 190; break;
        case 210: k0 = 164; break;
        case 211: k0 = 23; break;
        case 212: k0 = 119; break;
        case 213: k0 = 72; break;
        case 214: k0 = 64; break;
        case 215: k0 = 134; break;
        case 216: k0 = 214; break;
        case 217: k0 = 4; break;
        case 218: k0 = 116; break;
        case 219: k0 = 252; break;
        case 220: k0 = 26; break;
        case 221: k0 = 233; break;
        case 222: k0 = 193; break;
        case 223: k0 = 104; break;
        case 224: k0 = 191; break;
        case 225: k0 = 33; break;
        case 226: k0 = 84; break;
        case 227: k0 = 31; break;
        case 228: k0 = 115; break;
        case 229: k0 = 5; break;
        case 230: k0 = 106; break;
        case 231: k0 = 102; break;
        case 232: k0 = 81; break;
        case 233: k0 = 185; break;
        case 234: k0 = 174; break;
        case 235: k0 = 91; break;
        case 236: k0 = 36; break;
        case 237: k0 = 154; break;
        case 238: k0 = 184; break;
        case 239: k0 = 159; break;
        case 240: k0 = 228; break;
        case 241: k0 = 135; break;
        case 242: k0 = 251; break;
        case 243: k0 = 151; break;
        case 244: k0 = 194; break;
        case 245: k0 = 208; break;
        case 246: k0 = 198; break;
        case 247: k0 = 110; break;
        case 248: k0 = 173; break;
        case 249: k0 = 94; break;
        case 250: k0 = 209; break;
        case 251: k0 = 118; break;
        case 252: k0 = 13; break;
        case 253: k0 = 248; break;
        case 254: k0 = 201; break;
        default: k0 = 88; break;
      }

      // The seed combines nB with the same key, so one call site supplies both the slot and the
      // starting state.
      int seed = nB ^ key;
      // The first running key is the low byte of the seed minus the base, wrapped into 0 to 255,
      // for example 16 - 20 = -4 becomes 252.
      int h1 = (seed & k1_8) - k0, h2;
      if (h1 < 0) h1 = (h1 + 256);
      // The second running key does the same with bits 8 to 15 of the seed.
      h2 = ((seed & 0xFFFF) >>> 8) - k0;
      if (h2 < 0) h2 = (h2 + 256);
      // Even positions use the first running key and odd positions the second, so the two streams
      // alternate.
      for (int i = 0; i < cs.length; i++) {
        if (i % 2 == 0) {
          cs[i] = (char)(cs[i] ^ h1);
          // After each character its key rotates right by 3 within 8 bits and mixes in the
          // just-decoded character, for example 0x81 rotates to 0x30; every later character
          // therefore depends on all earlier ones in its stream.
          h1 = ((h1 >>> 3 | h1 << 5) ^ cs[i]) & k1_8;
        } else {
          cs[i] = (char)(cs[i] ^ h2);
          h2 = ((h2 >>> 3 | h2 << 5) ^ cs[i]) & k1_8;
        }
      }
      // The result is interned and cached, so later calls with the same slot skip decoding and
      // return the same instance.
      decodedStrings[index] = new String(cs).intern();
    }

    return decodedStrings[index];
  }
}
