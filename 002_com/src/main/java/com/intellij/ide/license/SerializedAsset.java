package com.intellij.ide.license;

import com.intellij.ide.licensing.RemoteCancelToken;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.account.licensing.AgreementInfo;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtilRt;
import com.intellij.util.EnvironmentUtil;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.jetbrains.ls.responses.EncodedAsset;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.StringTokenizer;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SerializedAsset implements AssetStore {
  private static final Logger LOG;
  @NotNull
  private final RemoteTarget owner;
  private final Date created;
  private final Date modified;
  private final String version;
  private final String name;
  private final String path;
  private static final String[] PACKED_STRINGS;
  private static final String[] STRING_CACHE;

  // Unpacks the encoded string table used by decrypt.
  static {
    long key = 60912784771486L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = ""
            .length();
    char chunkLength = '\u0004';
    int position = -1;
    int xorKey = 48;
    boolean secondBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 8;
            break;
          case 2:
            mask = 80;
            break;
          case 3:
            mask = 9;
            break;
          case 4:
            mask = 111;
            break;
          case 5:
            mask = 117;
            break;
          default:
            mask = 126;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((position += chunkLength) < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondBlock) {
        break;
      }
      packed = "";
      packedLength = ""
              .length();
      chunkLength = '\u0017';
      position = -1;
      xorKey = 13;
      secondBlock = true;
    }
    PACKED_STRINGS = decoded;
    STRING_CACHE = new String[20];
    LOG = Logger.getInstance(decrypt(1558553370 + (char) -19059, 1558553370 + 30857, (int) key));
  }

  public SerializedAsset(@NotNull RemoteTarget owner,
                         Date created, Date modified,
                         @Nullable String version,
                         @NonNls String name, @NonNls String path,
                         long encryptionSeed) {
    this.owner = owner;
    this.name = name;
    this.path = path;
    this.created = created;
    this.modified = modified;
    this.version = version;
  }

  @Override
  public boolean exists(long key) {
    try {
      return new File((String) ReflectionBridge.field(-5154974759045701006L, key).get(this)).exists();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public boolean delete(long key) {
    try {
      return FileUtil.delete(new File((String) ReflectionBridge.field(7761038320946655667L, key).get(this)));
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  public void write(long key, AgreementInfo descriptor) throws AssetException {
    try {
      long nameKey = key ^ 0x7dfb87f42528L;
      long writeKey = key ^ 0x316fdcbca064L;
      long serializeKey = key ^ 0x15a43d1ea7d4L;
      long licenseKey = key ^ 0x80a74cbd2beL;
      int skip = ControlFlags.skip();
      try {
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream((String) ReflectionBridge.field(-8525615579322723415L, key).get(this)))) {
          out.write(255);
          out.write(255);
          boolean matches = descriptor instanceof BuildDescriptor;
          if (skip == 0) {
            if (matches) {
              BuildDescriptor build = (BuildDescriptor) descriptor;
              Object[] nameArgs = ReflectionBridge.args(nameKey);
              Method nameMethod = ReflectionBridge.method(-8399580773914993149L, key);
              String value;
              try {
                value = (String) nameMethod.invoke(build, nameArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeArgs = ReflectionBridge.args(out,
                      decrypt(161347170 + (char) -6839, 161347170 + (char) -30202, (int) key) + value, writeKey);
              Method writeMethod = ReflectionBridge.method(-8527274287101105616L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip == 0) {
                return;
              }
            }
            matches = descriptor instanceof LicensedAsset;
          }
          if (key >= 0L && skip == 0) {
            if (matches) {
              Object[] prefixArgs = ReflectionBridge.args(out,
                      decrypt(161347170 + (char) -6840, -161347170 + -(char) -53, (int) key), writeKey);
              Method prefixMethod = ReflectionBridge.method(-8527274287101105616L, key);
              try {
                prefixMethod.invoke(null, prefixArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encoderArgs = ReflectionBridge.noArgs();
              Method encoderMethod = ReflectionBridge.method(-8524095831420739239L, key);
              Object encoder;
              try {
                encoder = encoderMethod.invoke(null, encoderArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] serializeArgs = ReflectionBridge.args(serializeKey, (LicensedAsset) descriptor);
              Method serializeMethod = ReflectionBridge.method(-8527173498534721951L, key);
              byte[] bytes;
              try {
                bytes = (byte[]) serializeMethod.invoke(null, serializeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] encodeArgs = ReflectionBridge.args(bytes);
              Method encodeMethod = ReflectionBridge.method(-8525703920069513923L, key);
              Object encoded;
              try {
                encoded = encodeMethod.invoke(encoder, encodeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] writeArgs = ReflectionBridge.args(out, encoded, writeKey);
              Method writeMethod = ReflectionBridge.method(-8527274287101105616L, key);
              try {
                writeMethod.invoke(null, writeArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (skip == 0) {
                return;
              }
            }
            matches = descriptor instanceof LicenseAware;
          }
          if (matches) {
            Object[] prefixArgs = ReflectionBridge.args(out,
                    decrypt(161347170 + (char) -6841, -161347170 + -(char) -8629, (int) key), writeKey);
            Method prefixMethod = ReflectionBridge.method(-8527274287101105616L, key);
            try {
              prefixMethod.invoke(null, prefixArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] licenseArgs = ReflectionBridge.args(licenseKey);
            Method licenseMethod = ReflectionBridge.method(-8594312025759883178L, key);
            Object license;
            try {
              license = licenseMethod.invoke(descriptor, licenseArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] writeArgs = ReflectionBridge.args(out, license, writeKey);
            Method writeMethod = ReflectionBridge.method(-8527274287101105616L, key);
            try {
              writeMethod.invoke(null, writeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        return;
      }
      catch (Throwable thrown) {
        Logger logger = (Logger) ReflectionBridge.field(-8526274810146802938L, key).get(null);
        String message = thrown.getMessage();
        logger.info(decrypt(161347170 + (char) -6842, 161347170 + (char) -13854, (int) key) + message);
        throw new AssetWriteException(this, thrown);
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static byte[] serialize(long key, LicensedAsset asset) throws IOException {
    try {
      long versionKey = key ^ 0x1e9977cc4936L;
      long definitionKey = key ^ 0x257a4d1bfc93L;
      long ownerKey = key ^ 0x557081aa9b71L;
      int ownerHigh = (int) (ownerKey >>> 32);
      int ownerMid = (int) (ownerKey << 32 >>> 48);
      int ownerLow = (int) (ownerKey << 48 >>> 48);
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      int check = ControlFlags.verify();
      try (DataOutputStream out = new DataOutputStream(buffer)) {
        Object[] versionArgs = ReflectionBridge.args(versionKey);
        Method versionMethod = ReflectionBridge.method(3208441938768339515L, key);
        String version;
        try {
          version = (String) versionMethod.invoke(asset, versionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        out.writeUTF(version);
        Object[] definitionArgs = ReflectionBridge.args(definitionKey);
        Method definitionMethod = ReflectionBridge.method(3208470317003516920L, key);
        String definition;
        try {
          definition = (String) definitionMethod.invoke(asset, definitionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (check != 0 && definition == null) {
          definition = "";
        }
        out.writeUTF(definition);
        Object[] ownerArgs = ReflectionBridge.args(ownerHigh, (char) ownerMid, (short) ownerLow);
        Method ownerMethod = ReflectionBridge.method(3213640994267732719L, key);
        Object assetOwner;
        try {
          assetOwner = ownerMethod.invoke(asset, ownerArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] hashArgs = ReflectionBridge.noArgs();
        Method hashMethod = ReflectionBridge.method(3350028957067414604L, key);
        String hash;
        try {
          hash = (String) hashMethod.invoke(assetOwner, hashArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (check != 0 && hash == null) {
          hash = "";
        }
        out.writeUTF(hash);
      }
      return buffer.toByteArray();
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  private AgreementInfo lookup(long key, String line) {
    try {
      long assetKey = key ^ 0x50eba5abb384L;
      long licenseKey = key ^ 0x416171369915L;
      int skip = ControlFlags.skip();
      boolean starts = line.startsWith(decrypt(-1782814140 - 18349, 1782814140 + 12529, (int) key));
      if (skip == 0) {
        if (starts) {
          Object[] assetArgs = ReflectionBridge.args(line.substring(decrypt(-1782814140 - 18349,
                  1782814140 + 12529, (int) key).length()),
                  ReflectionBridge.field(8111089835585198425L, key).get(this), assetKey,
                  ReflectionBridge.field(8111048548982513840L, key).get(this));
          Method assetMethod = ReflectionBridge.method(8111253596916063963L, key);
          try {
            return (LicensedAsset) assetMethod.invoke(this, assetArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        starts = line.startsWith(decrypt(-1782814140 - 18350, -1782814140 - 15043, (int) key));
      }
      if (starts) {
        Object[] licenseArgs = ReflectionBridge.args(line.substring(decrypt(-1782814140 - 18350,
                -1782814140 - 15043, (int) key).length()), licenseKey,
                ReflectionBridge.field(8111089835585198425L, key).get(this),
                ReflectionBridge.field(8111048548982513840L, key).get(this));
        Method licenseMethod = ReflectionBridge.method(8111178342128544944L, key);
        try {
          return (ProductLicense) licenseMethod.invoke(this, licenseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return null;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Writes each character as two bytes, low byte first.
  private static void writeString(OutputStream out, String line, long key) throws IOException {
    int skip = ControlFlags.skip();
    int i = 0;
    while (i < line.length()) {
      char c = line.charAt(i);
      byte low = (byte) (c & 0xff);
      byte high = (byte) (c >> 8 & 0xff);
      out.write(low);
      out.write(high);
      i++;
      if (skip != 0) {
        break;
      }
    }
  }

  @Override
  @Nullable
  public AgreementInfo read(long key) {
    try {
      long readKey = key ^ 0xd34da94066eL;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long lookupKey = key ^ 0x32ab3137412dL;
      try {
        Object[] readArgs = ReflectionBridge.args(readHigh, (char) readMid, (short) readLow);
        Method readMethod = ReflectionBridge.method(3583232565599164899L, key);
        Object content;
        try {
          content = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = ReflectionBridge.args(lookupKey, content);
        Method lookupMethod = ReflectionBridge.method(3583938161302037645L, key);
        try {
          return (AgreementInfo) lookupMethod.invoke(this, lookupArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (FileNotFoundException ignored) {
        // nothing stored yet
      }
      catch (Throwable thrown) {
        ((Logger) ReflectionBridge.field(3583163849253260051L, key).get(null)).info(thrown.getMessage());
      }
      return null;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Override
  @Nullable
  public BuildDescriptor fetch(long key) {
    try {
      long readKey = key ^ 0x17beec4317d8L;
      int readHigh = (int) (readKey >>> 32);
      int readMid = (int) (readKey << 32 >>> 48);
      int readLow = (int) (readKey << 48 >>> 48);
      long parseKey = key ^ 0x769de9e5636aL;
      int parseHigh = (int) (parseKey >>> 32);
      int parseMid = (int) (parseKey << 32 >>> 48);
      int parseLow = (int) (parseKey << 48 >>> 48);
      long normalizeKey = key ^ 0x6c2c89790984L;
      long resolveKey = key ^ 0x392f22cfc2c1L;
      int check = ControlFlags.verify();
      try {
        Object[] readArgs = ReflectionBridge.args(readHigh, (char) readMid, (short) readLow);
        Method readMethod = ReflectionBridge.method(2309266350124648533L, key);
        Object content;
        try {
          content = readMethod.invoke(this, readArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] parseArgs = ReflectionBridge.args(content, parseHigh, (char) parseMid, (short) parseLow);
        Method parseMethod = ReflectionBridge.method(2309494008614886829L, key);
        try {
          return (BuildDescriptor) parseMethod.invoke(null, parseArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IOException readError) {
        Object[] pathArgs = ReflectionBridge.args(ReflectionBridge.field(2309416159691263419L, key).get(this),
                normalizeKey);
        Method pathMethod = ReflectionBridge.method(2309587021181937158L, key);
        String line;
        try {
          line = (String) pathMethod.invoke(null, pathArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object result = line;
        if (check != 0 && result == null) {
          Object[] envArgs = ReflectionBridge.args(EnvironmentUtil.getValue(decrypt(-1839436380
                  - -1130, 1839436380 + 6472, (int) key)), normalizeKey);
          Method envMethod = ReflectionBridge.method(2309587021181937158L, key);
          try {
            line = (String) envMethod.invoke(null, envArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          result = line;
          if (key <= 0L) {
            return (BuildDescriptor) result;
          }
          if (check != 0 && result == null) {
            Object[] fallbackArgs = ReflectionBridge.args(decrypt(-1839436380 - -1131, 1839436380 + 4693,
                    (int) key), null);
            Method fallbackMethod = ReflectionBridge.method(2494282277549439517L, key);
            Object fallback;
            try {
              fallback = fallbackMethod.invoke(null, fallbackArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] normalizeArgs = ReflectionBridge.args(fallback, normalizeKey);
            Method normalizeMethod = ReflectionBridge.method(2309587021181937158L, key);
            try {
              line = (String) normalizeMethod.invoke(null, normalizeArgs);
            }
            catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            result = line;
          }
        }
        Object[] resolveArgs = ReflectionBridge.args(resolveKey, result);
        Method resolveMethod = ReflectionBridge.method(2309515360336706438L, key);
        try {
          result = resolveMethod.invoke(null, resolveArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return (BuildDescriptor) result;
      }
      catch (Throwable thrown) {
        return null;
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private static String normalizePath(String line, long key) {
    try {
      int check = ControlFlags.verify();
      String value = line;
      if (check != 0) {
        if (value == null) {
          return null;
        }
        value = line.strip();
      }
      String stripped = value;
      int index = check;
      if (key >= 0L) {
        if (index == 0) {
          return stripped;
        }
        index = 455468250 - 26966;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped, decrypt(index, 455468250 - (char) -19144, (int) key))) {
        return stripped;
      }
      if (check == 0) {
        return stripped;
      }
      if (StringUtilRt.startsWithIgnoreCase(stripped,
              decrypt(455468250 - 26965, -455468250 - -(char) -31554, (int) key))) {
        return stripped;
      }
      return null;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  @Nullable
  private static BuildDescriptor parseEntry(String rawLine, int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      long parseKey = key ^ 0x4fb2cb2aa1abL;
      int check = ControlFlags.verify();
      StringTokenizer tokenizer = new StringTokenizer(rawLine, decrypt(2075755590 - 29406, -2075755590 - -19953, (int) key));
      if (check != 0) {
        Object[] hasMoreArgs = ReflectionBridge.noArgs();
        Method hasMoreMethod = ReflectionBridge.method(4855459155993278588L, key);
        boolean hasMore;
        try {
          hasMore = (Boolean) hasMoreMethod.invoke(tokenizer, hasMoreArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasMore) {
          return null;
        }
      }
      Object[] nextArgs = ReflectionBridge.noArgs();
      Method nextMethod = ReflectionBridge.method(4855549486796880441L, key);
      String token;
      try {
        token = (String) nextMethod.invoke(tokenizer, nextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String entry = token;
      int offset = check;
      if (keyHigh >= 0) {
        if (offset != 0) {
          if (entry == null) {
            return null;
          }
          entry = token;
        }
        offset = 2075755590 - 29405;
      }
      if (keyMid > '\0') {
        String prefix = decrypt(offset, -2075755590 - -4268, (int) key);
        if (check != 0) {
          if (!entry.startsWith(prefix)) {
            return null;
          }
          entry = token;
          prefix = decrypt(2075755590 - 29405, -2075755590 - -4268, (int) key);
        }
        offset = prefix.length();
      }
      Object[] parseArgs = ReflectionBridge.args(parseKey, entry.substring(offset));
      Method parseMethod = ReflectionBridge.method(4856988600346613996L, key);
      try {
        return (BuildDescriptor) parseMethod.invoke(null, parseArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Skips the two marker bytes, then reads two-byte characters, low byte first.
  private String readUtf(int keyHigh, char keyMid, short keyLow) throws IOException {
    try {
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      int skip = ControlFlags.skip();
      String content;
      try (InputStream in = new BufferedInputStream(new FileInputStream((String) ReflectionBridge.field(4021989108495585357L,
              key).get(this)))) {
        in.read();
        in.read();
        StringBuilder sb = new StringBuilder();
        while (true) {
          int byte1 = in.read();
          if (byte1 == -1) {
            break;
          }
          int byte2 = in.read();
          int mode = skip;
          if (keyMid >= '\0') {
            if (mode == 0) {
              if (byte2 == -1) {
                break;
              }
              sb.append((char) ((byte2 << 8) + byte1));
            }
            mode = skip;
          }
          if (mode != 0) {
            break;
          }
        }
        content = sb.toString();
      }
      return content;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private ProductLicense recover(String value, long key, Date startDate, Date endDate) {
    try {
      long nameKey = key ^ 0x4898a68d8eeaL;
      long licenseKey = key ^ 0x2a8b56026ecdL;
      long detailKey = key ^ 0x347c71a540e3L;
      int detailHigh = (int) (detailKey >>> 32);
      int detailMid = (int) (detailKey << 32 >>> 48);
      int detailLow = (int) (detailKey << 48 >>> 48);
      int skip = ControlFlags.skip();
      try {
        Object source = ReflectionBridge.field(-1620797077484013065L, key).get(this);
        Object[] nameArgs = ReflectionBridge.args(nameKey);
        Method nameMethod = ReflectionBridge.method(-1457854718254258895L, key);
        String productName;
        try {
          productName = (String) nameMethod.invoke(source, nameArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new ProductLicense(value, productName, startDate, endDate, licenseKey);
      }
      catch (RemoteCancelToken error) {
        Object[] detailArgs = ReflectionBridge.args(detailHigh, (char) detailMid, (short) detailLow);
        Method detailMethod = ReflectionBridge.method(-1510525717116321141L, key);
        String details;
        try {
          details = (String) detailMethod.invoke(error, detailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(error.getMessage());
        if (skip != 0) {
          return null;
        }
        Object target = details;
        if (key > 0L) {
          if (target != null) {
            builder.append(decrypt(-460711050 - -(char) -24556, 460711050 - (char) -12061, (int) key))
                    .append(details);
          }
          target = ReflectionBridge.field(-1620865668662242517L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
        return null;
      }
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  private LicensedAsset deserialize(String encoded, Date startDate, long key, Date endDate) {
    try {
      long assetKey = key ^ 0x1611c308c24fL;
      long detailKey = key ^ 0x25f6a5386a72L;
      int detailHigh = (int) (detailKey >>> 32);
      int detailMid = (int) (detailKey << 32 >>> 48);
      int detailLow = (int) (detailKey << 48 >>> 48);
      int check = ControlFlags.verify();
      try {
        Object[] decoderArgs = ReflectionBridge.noArgs();
        Method decoderMethod = ReflectionBridge.method(-4400353955588625420L, key);
        Object decoder;
        try {
          decoder = decoderMethod.invoke(null, decoderArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] decodeArgs = ReflectionBridge.args(encoded);
        Method decodeMethod = ReflectionBridge.method(-4390146072495983723L, key);
        byte[] bytes;
        try {
          bytes = (byte[]) decodeMethod.invoke(decoder, decodeArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        LicensedAsset asset;
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
          String assetVersion = in.readUTF();
          String definition = in.readUTF();
          String assetData = in.readUTF();
          Object[] createArgs = ReflectionBridge.args(definition, assetVersion,
                  ReflectionBridge.field(-4390776334548216986L, key).get(this), startDate, endDate, assetKey,
                  new EncodedAsset(assetData));
          Method createMethod = ReflectionBridge.method(-4422712469960010278L, key);
          try {
            asset = (LicensedAsset) createMethod.invoke(null, createArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      }
      catch (RemoteCancelToken error) {
        Object[] detailArgs = ReflectionBridge.args(detailHigh, (char) detailMid, (short) detailLow);
        Method detailMethod = ReflectionBridge.method(-4496675625436862438L, key);
        String details;
        try {
          details = (String) detailMethod.invoke(error, detailArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        StringBuilder builder = new StringBuilder(error.getMessage());
        if (check == 0) {
          return null;
        }
        Object target = details;
        if (key > 0L) {
          if (target != null) {
            builder.append(decrypt(806866920 - 16078, -806866920 - 8434, (int) key)).append(details);
          }
          target = ReflectionBridge.field(-4390843843392570950L, key).get(null);
        }
        ((Logger) target).info(builder.toString());
      }
      catch (Throwable thrown) {
        ((Logger) ReflectionBridge.field(-4390843843392570950L, key).get(null))
                .info(decrypt(806866920 - 16079, 806866920 - 866, (int) key));
      }
      return null;
    }
    catch (Throwable throwable) {
      throw rethrow(throwable);
    }
  }

  // Decodes an entry of the packed string table once and caches it.
  private static String decrypt(int index, int mix, int key) {
    int slot = (index ^ key ^ 0x5136) & 0xffff;
    if (STRING_CACHE[slot] == null) {
      char[] chars = PACKED_STRINGS[slot].toCharArray();
      int seed;
      switch (chars[0] & 0xff) {
        case 0: seed = 64; break;
        case 1: seed = 217; break;
        case 2: seed = 121; break;
        case 3: seed = 191; break;
        case 4: seed = 15; break;
        case 5: seed = 105; break;
        case 6: seed = 119; break;
        case 7: seed = 25; break;
        case 8: seed = 102; break;
        case 9: seed = 240; break;
        case 10: seed = 0; break;
        case 11: seed = 158; break;
        case 12: seed = 195; break;
        case 13: seed = 145; break;
        case 14: seed = 251; break;
        case 15: seed = 96; break;
        case 16: seed = 29; break;
        case 17: seed = 234; break;
        case 18: seed = 210; break;
        case 19: seed = 21; break;
        case 20: seed = 90; break;
        case 21: seed = 242; break;
        case 22: seed = 77; break;
        case 23: seed = 167; break;
        case 24: seed = 63; break;
        case 25: seed = 69; break;
        case 26: seed = 1; break;
        case 27: seed = 187; break;
        case 28: seed = 255; break;
        case 29: seed = 146; break;
        case 30: seed = 227; break;
        case 31: seed = 223; break;
        case 32: seed = 143; break;
        case 33: seed = 22; break;
        case 34: seed = 115; break;
        case 35: seed = 137; break;
        case 36: seed = 13; break;
        case 37: seed = 39; break;
        case 38: seed = 51; break;
        case 39: seed = 3; break;
        case 40: seed = 170; break;
        case 41: seed = 5; break;
        case 42: seed = 148; break;
        case 43: seed = 10; break;
        case 44: seed = 87; break;
        case 45: seed = 244; break;
        case 46: seed = 182; break;
        case 47: seed = 30; break;
        case 48: seed = 247; break;
        case 49: seed = 202; break;
        case 50: seed = 136; break;
        case 51: seed = 35; break;
        case 52: seed = 98; break;
        case 53: seed = 216; break;
        case 54: seed = 142; break;
        case 55: seed = 219; break;
        case 56: seed = 28; break;
        case 57: seed = 180; break;
        case 58: seed = 117; break;
        case 59: seed = 208; break;
        case 60: seed = 81; break;
        case 61: seed = 24; break;
        case 62: seed = 18; break;
        case 63: seed = 163; break;
        case 64: seed = 9; break;
        case 65: seed = 252; break;
        case 66: seed = 27; break;
        case 67: seed = 222; break;
        case 68: seed = 164; break;
        case 69: seed = 236; break;
        case 70: seed = 86; break;
        case 71: seed = 93; break;
        case 72: seed = 56; break;
        case 73: seed = 124; break;
        case 74: seed = 168; break;
        case 75: seed = 194; break;
        case 76: seed = 113; break;
        case 77: seed = 122; break;
        case 78: seed = 11; break;
        case 79: seed = 184; break;
        case 80: seed = 128; break;
        case 81: seed = 169; break;
        case 82: seed = 82; break;
        case 83: seed = 79; break;
        case 84: seed = 31; break;
        case 85: seed = 41; break;
        case 86: seed = 218; break;
        case 87: seed = 200; break;
        case 88: seed = 34; break;
        case 89: seed = 140; break;
        case 90: seed = 186; break;
        case 91: seed = 239; break;
        case 92: seed = 245; break;
        case 93: seed = 33; break;
        case 94: seed = 43; break;
        case 95: seed = 88; break;
        case 96: seed = 60; break;
        case 97: seed = 78; break;
        case 98: seed = 106; break;
        case 99: seed = 162; break;
        case 100: seed = 71; break;
        case 101: seed = 125; break;
        case 102: seed = 101; break;
        case 103: seed = 193; break;
        case 104: seed = 50; break;
        case 105: seed = 226; break;
        case 106: seed = 44; break;
        case 107: seed = 225; break;
        case 108: seed = 4; break;
        case 109: seed = 141; break;
        case 110: seed = 181; break;
        case 111: seed = 36; break;
        case 112: seed = 57; break;
        case 113: seed = 250; break;
        case 114: seed = 241; break;
        case 115: seed = 134; break;
        case 116: seed = 131; break;
        case 117: seed = 206; break;
        case 118: seed = 166; break;
        case 119: seed = 201; break;
        case 120: seed = 138; break;
        case 121: seed = 139; break;
        case 122: seed = 144; break;
        case 123: seed = 199; break;
        case 124: seed = 178; break;
        case 125: seed = 127; break;
        case 126: seed = 150; break;
        case 127: seed = 213; break;
        case 128: seed = 215; break;
        case 129: seed = 192; break;
        case 130: seed = 76; break;
        case 131: seed = 190; break;
        case 132: seed = 107; break;
        case 133: seed = 74; break;
        case 134: seed = 91; break;
        case 135: seed = 129; break;
        case 136: seed = 54; break;
        case 137: seed = 37; break;
        case 138: seed = 20; break;
        case 139: seed = 65; break;
        case 140: seed = 160; break;
        case 141: seed = 73; break;
        case 142: seed = 179; break;
        case 143: seed = 104; break;
        case 144: seed = 198; break;
        case 145: seed = 92; break;
        case 146: seed = 197; break;
        case 147: seed = 62; break;
        case 148: seed = 109; break;
        case 149: seed = 243; break;
        case 150: seed = 151; break;
        case 151: seed = 66; break;
        case 152: seed = 8; break;
        case 153: seed = 99; break;
        case 154: seed = 14; break;
        case 155: seed = 53; break;
        case 156: seed = 80; break;
        case 157: seed = 89; break;
        case 158: seed = 17; break;
        case 159: seed = 123; break;
        case 160: seed = 38; break;
        case 161: seed = 232; break;
        case 162: seed = 59; break;
        case 163: seed = 52; break;
        case 164: seed = 220; break;
        case 165: seed = 12; break;
        case 166: seed = 19; break;
        case 167: seed = 147; break;
        case 168: seed = 185; break;
        case 169: seed = 207; break;
        case 170: seed = 196; break;
        case 171: seed = 249; break;
        case 172: seed = 177; break;
        case 173: seed = 118; break;
        case 174: seed = 26; break;
        case 175: seed = 130; break;
        case 176: seed = 42; break;
        case 177: seed = 97; break;
        case 178: seed = 58; break;
        case 179: seed = 45; break;
        case 180: seed = 46; break;
        case 181: seed = 175; break;
        case 182: seed = 157; break;
        case 183: seed = 154; break;
        case 184: seed = 176; break;
        case 185: seed = 235; break;
        case 186: seed = 7; break;
        case 187: seed = 165; break;
        case 188: seed = 47; break;
        case 189: seed = 153; break;
        case 190: seed = 212; break;
        case 191: seed = 40; break;
        case 192: seed = 152; break;
        case 193: seed = 203; break;
        case 194: seed = 85; break;
        case 195: seed = 83; break;
        case 196: seed = 103; break;
        case 197: seed = 2; break;
        case 198: seed = 211; break;
        case 199: seed = 237; break;
        case 200: seed = 231; break;
        case 201: seed = 133; break;
        case 202: seed = 95; break;
        case 203: seed = 205; break;
        case 204: seed = 84; break;
        case 205: seed = 171; break;
        case 206: seed = 149; break;
        case 207: seed = 233; break;
        case 208: seed = 70; break;
        case 209: seed = 126; break;
        case 210: seed = 209; break;
        case 211: seed = 135; break;
        case 212: seed = 67; break;
        case 213: seed = 253; break;
        case 214: seed = 68; break;
        case 215: seed = 159; break;
        case 216: seed = 204; break;
        case 217: seed = 110; break;
        case 218: seed = 6; break;
        case 219: seed = 228; break;
        case 220: seed = 100; break;
        case 221: seed = 188; break;
        case 222: seed = 156; break;
        case 223: seed = 174; break;
        case 224: seed = 72; break;
        case 225: seed = 172; break;
        case 226: seed = 75; break;
        case 227: seed = 23; break;
        case 228: seed = 248; break;
        case 229: seed = 246; break;
        case 230: seed = 155; break;
        case 231: seed = 32; break;
        case 232: seed = 112; break;
        case 233: seed = 173; break;
        case 234: seed = 120; break;
        case 235: seed = 238; break;
        case 236: seed = 16; break;
        case 237: seed = 108; break;
        case 238: seed = 49; break;
        case 239: seed = 183; break;
        case 240: seed = 230; break;
        case 241: seed = 132; break;
        case 242: seed = 48; break;
        case 243: seed = 229; break;
        case 244: seed = 224; break;
        case 245: seed = 116; break;
        case 246: seed = 221; break;
        case 247: seed = 254; break;
        case 248: seed = 55; break;
        case 249: seed = 114; break;
        case 250: seed = 161; break;
        case 251: seed = 111; break;
        case 252: seed = 189; break;
        case 253: seed = 214; break;
        case 254: seed = 61; break;
        default: seed = 94; break;
      }
      int mixed = mix ^ key;
      int even = (mixed & 0xff) - seed;
      if (even < 0) {
        even += 256;
      }
      int odd = ((mixed & 0xffff) >>> 8) - seed;
      if (odd < 0) {
        odd += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        char c = chars[i];
        if (i % 2 == 0) {
          chars[i] = (char) (c ^ even);
          even = ((even >>> 3 | even << 5) ^ chars[i]) & 0xff;
        } else {
          chars[i] = (char) (c ^ odd);
          odd = ((odd >>> 3 | odd << 5) ^ chars[i]) & 0xff;
        }
      }
      STRING_CACHE[slot] = new String(chars).intern();
    }
    return STRING_CACHE[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
