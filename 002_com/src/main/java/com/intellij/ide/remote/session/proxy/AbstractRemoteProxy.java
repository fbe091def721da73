package com.intellij.ide.remote.session.proxy;

import com.intellij.ide.remote.session.ReflectiveEventBus;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.stats.events.ClientEvent;
import com.intellij.ide.consent2.BaseStep;
import com.intellij.ide.consent2.RemoteSession;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractRemoteProxy extends ReflectiveEventBus{
  private static final String[] encryptedStrings;
  private static final String[] decodedStrings;

  // Builds the encrypted string table that decodeString reads from.
  static {
    String[] strings = new String[14];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    char chunkLength = '>';
    int position = -1;
    int key = 7;
    boolean lastPart = false;
    while(true) {
      position ++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask = switch (index % 7) {
          case 0 -> 19;
          case 1 -> 60;
          case 2 -> 43;
          case 3 -> 67;
          case 4 -> 98;
          case 5 -> 25;
          default -> 117;
        };
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);

      strings[count ++] = new String(chars).intern();
      position += chunkLength;
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }

      if (lastPart) {
        break;
      }

      data = "";
      dataLength = ""
          .length();
      chunkLength = '\u0007';
      position = -1;
      key = 118;
      lastPart = true;
    }

    encryptedStrings = strings;
    decodedStrings = new String[14];
  }

  @NotNull
  protected final AccountUser user;
  protected final RemoteSession session;
  private boolean ready;
  protected AbstractRemoteProxy(@NotNull AccountUser user, @NotNull RemoteTarget target, @NotNull long key, @NotNull RemoteSession session, @NotNull BaseStep step){
    long superKey = key ^ 0x729B2DD7BA70L;
    long bindKey = key ^ 0x4E1CAF3E7D8EL;
    long packedKey = key ^ 0x3B069CD46935L;
    int id = (int) (packedKey >>> 32);
    int length = (int) (packedKey << 32 >>> 48);
    int isUpperCase = (int) (packedKey << 48 >>> 48);
    long mergeKey = key ^ 0x7B2C1586C32FL;
    long listenerKey = key ^ 0x23E28FB74B0EL;
    long mapKey = key ^ 0x42EC8EDCD9B1L;
    if (user == null) {
      throwNullArgument(0);
    }
    if (target == null) {
      throwNullArgument(1);
    }
    if (session == null) {
      throwNullArgument(2);
    }
    if (step == null) {
      throwNullArgument(3);
    }
    super(step, superKey);
    try {
      this.user = user;
      this.session = session;
      Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(6398788514225314252L, key).get(null), bindKey, null);
      Method method = ReflectionBridge.method(6395417410404788765L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6356296508003055277L, key).get(null), bindKey, null);
      method = ReflectionBridge.method(6395417410404788765L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6398127849404528783L, key).get(null), null, id, (char) length, (short) isUpperCase);
      method = ReflectionBridge.method(6380070542212839152L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6396784902645840986L, key).get(null), ReflectionBridge.field(6356296508003055277L, key).get(null), mergeKey, ReflectionBridge.field(6398788514225314252L, key).get(null), (BiFunction<StateValue, StateValue, StateValue>) (previous, current) -> {
        try {
          long lambdaKey = 39821574366363L;
          AccountUser[] users = ModelRegistry.users();
          if (users == null) {
            return current;
          }
          if (current == null) {
            ReflectionBridge.field(6966783839555995880L, lambdaKey).setBoolean(this, false);
            return previous;
          }
          ReflectionBridge.field(6966783839555995880L, lambdaKey).setBoolean(this, true);
          return current;
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionBridge.method(6354557485250251488L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6396784902645840986L, key).get(null), (Consumer<StateValue>) value -> {
        try {
          long lambdaKey = 45679189677633L;
          long callKey = lambdaKey ^ 0x68B9B3ABF175L;
          if (value != null) {
            return;
          }
          ModelRegistry registry;
          if (ReflectionBridge.field(-3281732964240688590L, lambdaKey).getBoolean(this)) {
            registry = (ModelRegistry) ReflectionBridge.field(-3155274130615806665L, lambdaKey).get(null);
          } else {
            registry = (ModelRegistry) ReflectionBridge.field(-3112762110958470570L, lambdaKey).get(null);
          }
          Object[] callArguments = ReflectionBridge.args(registry, callKey, null);
          Method callMethod = ReflectionBridge.method(-3154154828828825882L, lambdaKey);
          invoke(callMethod, this, callArguments);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      method = ReflectionBridge.method(6409459970056793247L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6401279367094863541L, key).get(null), mapKey, ReflectionBridge.field(6395174321992401610L, key).get(null), (Function<RemoteTarget, RemoteFuture>) this::fetchFuture);
      method = ReflectionBridge.method(6352862217917016956L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6395187715800280208L, key).get(null), null, id, (char) length, (short) isUpperCase);
      method = ReflectionBridge.method(6380070542212839152L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6401279367094863541L, key).get(null), (Consumer<RemoteFuture>) future -> {
        try {
          long lambdaKey = 97432082541143L;
          long checkKey = lambdaKey ^ 0x2F603B730425L;
          int checkHigh = (int) (checkKey >>> 32);
          int checkMiddle = (int) (checkKey << 32 >>> 48);
          int checkLow = (int) (checkKey << 48 >>> 48);
          long resultKey = lambdaKey ^ 0x341F1DB1CD6BL;
          long resetKey = lambdaKey ^ 0x6CB52F3559D8L;
          int resetHigh = (int) (resetKey >>> 32);
          int resetMiddle = (int) (resetKey << 32 >>> 48);
          int resetLow = (int) (resetKey << 48 >>> 48);
          AccountUser[] users = ModelRegistry.users();
          Object result = future;
          if (users != null) {
            Object[] callArguments = ReflectionBridge.args(checkHigh, (char) checkMiddle, (short) checkLow);
            Method callMethod = ReflectionBridge.method(7504829814926269415L, lambdaKey);
            boolean done = (Boolean) invoke(callMethod, result, callArguments);
            if (done) {
              return;
            }

            callArguments = ReflectionBridge.args(resultKey);
            callMethod = ReflectionBridge.method(7505052787601769381L, lambdaKey);
            result = invoke(callMethod, future, callArguments);
          }

          if (result != null) {
            Object[] callArguments = ReflectionBridge.args(ReflectionBridge.field(7506676957037632637L, lambdaKey).get(null), null, resetHigh, (char) resetMiddle, (short) resetLow);
            Method callMethod = ReflectionBridge.method(7523201507519792669L, lambdaKey);
            invoke(callMethod, this, callArguments);
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, listenerKey);
      method = ReflectionBridge.method(6409459970056793247L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6434608294380327688L, key).get(null), mapKey, ReflectionBridge.field(6395187715800280208L, key).get(null), (Function<AgreementInfo, Runnable>) info -> {
        long lambdaKey = 93713614276445L;
        return info != null ? (() -> {
          try {
            long runKey = 15934082038813L;
            Object[] callArguments = ReflectionBridge.args(runKey ^ 0x477139A8396BL);
            Method callMethod = ReflectionBridge.method(-5175931872101266973L, runKey);
            invoke(callMethod, this, callArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }) : null;
      });
      method = ReflectionBridge.method(6352862217917016956L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6395174321992401610L, key).get(null), target, id, (char) length, (short) isUpperCase);
      method = ReflectionBridge.method(6380070542212839152L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(6351132412210343490L, key).get(null), mapKey, ReflectionBridge.field(6395174321992401610L, key).get(null), (Function<RemoteTarget, String>) remoteTarget -> {
        try {
          long lambdaKey = 20585163091184L;
          long describeKey = lambdaKey ^ 0x3C5E6700655BL;
          Object[] callArguments = ReflectionBridge.args((int) (describeKey >>> 32), (char) (int) (describeKey << 32 >>> 48), (short) (int) (describeKey << 48 >>> 48), remoteTarget, session);
          Method callMethod = ReflectionBridge.method(7549791542455621327L, lambdaKey);
          return (String) invoke(callMethod, null, callArguments);
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      method = ReflectionBridge.method(6352862217917016956L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected final RemoteFuture<AgreementInfo> fetchFuture(@NotNull RemoteTarget target) {
    try {
      long key = 46244962949570L;
      long requestKey = key ^ 0x715A7618977DL;
      AccountUser[] users = ModelRegistry.users();
      if (users != null && target == null) {
        Object[] arguments = ReflectionBridge.args(4);
        Method method = ReflectionBridge.method(-2452297899789446888L, key);
        invoke(method, null, arguments);
      }

      Object[] arguments = ReflectionBridge.args(requestKey, target, ReflectionBridge.field(-2615794909047400630L, key).get(this));
      Method method = ReflectionBridge.method(-2737518649016492821L, key);
      Object request = invoke(method, null, arguments);
      arguments = ReflectionBridge.args(request);
      method = ReflectionBridge.method(-2615706913839713695L, key);
      return (RemoteFuture) invoke(method, null, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public static AgreementInfo resolveAgreement(@NotNull long key, @NotNull RemoteTarget target, @NotNull RemoteSession session) {
    try {
      long lookupKey = key ^ 0x10CCAA71F8B6L;
      AccountUser[] users = ModelRegistry.users();
      if (target == null) {
        Object[] arguments = ReflectionBridge.args(5);
        Method method = ReflectionBridge.method(5371318089185330789L, key);
        invoke(method, null, arguments);
      }

      Object result = session;
      if (users != null) {
        if (result == null) {
          Object[] arguments = ReflectionBridge.args(6);
          Method method = ReflectionBridge.method(5371318089185330789L, key);
          invoke(method, null, arguments);
        }

        Object[] arguments = ReflectionBridge.args(target, lookupKey);
        Method method = ReflectionBridge.method(5522890632364805931L, key);
        Object lookup = invoke(method, session, arguments);
        arguments = ReflectionBridge.args(lookup);
        method = ReflectionBridge.method(5541742595032954488L, key);
        Object wrapped = invoke(method, null, arguments);
        arguments = ReflectionBridge.args((Function<AgreementService, AgreementInfo>) service -> {
          try {
            long lambdaKey = 59024731662415L;
            Object[] callArguments = ReflectionBridge.args(lambdaKey ^ 0x2EFD15809992L);
            Method callMethod = ReflectionBridge.method(-1642340980487390722L, lambdaKey);
            return (AgreementInfo) invoke(callMethod, service, callArguments);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
        method = ReflectionBridge.method(5541915613653139410L, key);
        Object mapped = invoke(method, wrapped, arguments);
        arguments = ReflectionBridge.args(null);
        method = ReflectionBridge.method(5596643320347414044L, key);
        result = invoke(method, mapped, arguments);
      }

      return (AgreementInfo) result;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  protected static String describeTarget(int keyHigh, @NotNull char keyMiddle, short keyLow, RemoteTarget target, @NotNull RemoteSession session) {
    try {
      long key = (long) keyHigh << 32 | (long) keyMiddle << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      AccountUser[] users = ModelRegistry.users();
      if (users != null && session == null) {
        Object[] arguments = ReflectionBridge.args(7);
        Method method = ReflectionBridge.method(981420660383203697L, key);
        invoke(method, null, arguments);
      }

      Object[] arguments = ReflectionBridge.args(target);
      Method method = ReflectionBridge.method(835785842700301595L, key);
      return (String) invoke(method, session, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void syncAgreement(long key) {
    try {
      long readKey = key ^ 0x1876BCBD5C5FL;
      long packedKey = key ^ 0x7D24CB7AB6F9L;
      int idx = (int) (packedKey >>> 32);
      int count = (int) (packedKey << 32 >>> 48);
      int part = (int) (packedKey << 48 >>> 48);
      Object targetProperty = ReflectionBridge.field(-8711738999479936647L, key).get(null);
      Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(-8715587354207095972L, key).get(null), readKey);
      Method method = ReflectionBridge.method(-8702920047823608074L, key);
      Object current = invoke(method, this, arguments);
      arguments = ReflectionBridge.args((AgreementInfo) current);
      method = ReflectionBridge.method(-8716920040366100779L, key);
      Object converted = invoke(method, null, arguments);
      arguments = ReflectionBridge.args(targetProperty, converted, idx, (char) count, (short) part);
      method = ReflectionBridge.method(-8699029816362833604L, key);
      invoke(method, this, arguments);
      arguments = ReflectionBridge.args(ReflectionBridge.field(-8715587354207095972L, key).get(null), null, idx, (char) count, (short) part);
      method = ReflectionBridge.method(-8699029816362833604L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  boolean matchesTarget(long key) {
    try {
      long readKey = key ^ 0x42DD9B55088BL;
      long packedKey = key ^ 0x64A25DDCA854L;
      int packedHigh = (int) (packedKey >>> 32);
      int packedMiddle = (int) (packedKey << 32 >>> 48);
      int isInteger = (int) (packedKey << 48 >>> 48);
      Object[] arguments = ReflectionBridge.args(ReflectionBridge.field(-3181751763933328942L, key).get(null), readKey);
      Method method = ReflectionBridge.method(-3175777739773742558L, key);
      RemoteTarget selected = (RemoteTarget) invoke(method, this, arguments);
      Object owner = ReflectionBridge.field(-3183220528426098902L, key).get(this);
      arguments = ReflectionBridge.args(packedHigh, (char) packedMiddle, (short) isInteger);
      method = ReflectionBridge.method(-3189900843052880365L, key);
      RemoteTarget expected = (RemoteTarget) invoke(method, owner, arguments);
      return selected.equals(expected);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public boolean isEnabled(long key) {
    try {
      long checkKey = key ^ 0x5EFC42375C4L;
      AccountUser[] users = ModelRegistry.users();
      Object[] arguments = ReflectionBridge.args(checkKey);
      Method method = ReflectionBridge.method(-6478623016225772904L, key);
      boolean isDesktopEnvironment = (Boolean) invoke(method, this, arguments);
      if (key >= 0L && users != null) {
        if (!isDesktopEnvironment) {
          return false;
        }

        Object owner = ReflectionBridge.field(-6478514751285193968L, key).get(this);
        arguments = ReflectionBridge.emptyArgs();
        method = ReflectionBridge.method(-6483948979795256280L, key);
        isDesktopEnvironment = (Boolean) invoke(method, owner, arguments);
      }

      return isDesktopEnvironment;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  void dispatchEvent(@NotNull ClientEvent event, long key) {
    try {
      long checkKey = key ^ 0x170E50BDFE1AL;
      long packedKey = key ^ 0x3081BC2F1C37L;
      int id = (int) (packedKey >>> 32);
      int length = (int) (packedKey << 32 >>> 48);
      int topic = (int) (packedKey << 48 >>> 48);
      AccountUser[] users = ModelRegistry.users();
      if (event == null) {
        Object[] arguments = ReflectionBridge.args(8);
        Method method = ReflectionBridge.method(3138338972870829922L, key);
        invoke(method, null, arguments);
      }

      Object[] arguments = users;
      if (key >= 0L) {
        if (users != null) {
          Object[] checkArguments = ReflectionBridge.args(checkKey);
          Method checkMethod = ReflectionBridge.method(3299269703657054534L, key);
          boolean accepted = (Boolean) invoke(checkMethod, this, checkArguments);
          if (!accepted) {
            return;
          }
        }

        arguments = ReflectionBridge.args(ReflectionBridge.field(3304974076576122813L, key).get(null), event, id, (char) length, (short) topic);
      }

      Method method = ReflectionBridge.method(3281043705359549426L, key);
      invoke(method, this, arguments);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Throws an IllegalArgumentException whose message names the null argument at the given index.
  private static void throwNullArgument(int index) {
    long key = 122097680486637L;
    AccountUser[] users = ModelRegistry.users();
    String format = decodeString(350219040 - 4850, -350219040 - -14393, (int) key);
    Object[] formatArguments = new Object[3];
    if (users != null) {
      switch (index) {
        case 1:
          formatArguments[0] = decodeString(350219040 - 4852, 350219040 - 12075, (int) key);
          break;
        case 2:
          formatArguments[0] = decodeString(350219040 - 4851, -350219040 - -22773, (int) key);
          break;
        case 3:
          formatArguments[0] = decodeString(350219040 - 4854, 350219040 - 13290, (int) key);
          break;
        case 4:
        case 5:
          formatArguments[0] = decodeString(350219040 - 4853, 350219040 + 1900, (int) key);
          break;
        case 6:
        case 7:
          formatArguments[0] = decodeString(350219040 - 4856, 350219040 - 10551, (int) key);
          break;
        case 8:
          formatArguments[0] = decodeString(350219040 - 4855, 350219040 - 12620, (int) key);
          break;
        default:
          formatArguments[0] = decodeString(350219040 - 4849, -350219040 - 2051, (int) key);
          break;
      }
    }

    formatArguments[1] = decodeString(350219040 - 4858, 350219040 - 25761, (int) key);
    if (users != null) {
      switch (index) {
        case 4:
          formatArguments[2] = decodeString(350219040 - 4860, 350219040 - 1739, (int) key);
          break;
        case 5:
        case 6:
          formatArguments[2] = decodeString(350219040 - 4859, 350219040 - 1686, (int) key);
          break;
        case 7:
          formatArguments[2] = decodeString(350219040 - 4862, -350219040 - -21750, (int) key);
          break;
        case 8:
          formatArguments[2] = decodeString(350219040 - 4861, -350219040 - -10067, (int) key);
          break;
        default:
          formatArguments[2] = decodeString(350219040 - 4857, -350219040 - -19097, (int) key);
          break;
      }
    }

    throw new IllegalArgumentException(String.format(format, formatArguments));
  }

  private static String decodeString(int id, int salt, int key) {
    int index = (id ^ key ^ 0x48C3) & 0xFFFF;
    if (decodedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int seed = 130;
      switch (chars[0] & 0xFF) {
        case 0:
          seed = 232;
          break;
        case 1:
          seed = 201;
          break;
        case 2:
          seed = 31;
          break;
        case 3:
          seed = 41;
          break;
        case 4:
          seed = 208;
          break;
        case 5:
          seed = 210;
          break;
        case 6:
          seed = 81;
          break;
        case 7:
          seed = 46;
          break;
        case 8:
          seed = 80;
          break;
        case 9:
          seed = 186;
          break;
        case 10:
          seed = 105;
          break;
        case 11:
          seed = 176;
          break;
        case 12:
          seed = 5;
          break;
        case 13:
          seed = 177;
          break;
        case 14:
          seed = 197;
          break;
        case 15:
          seed = 16;
          break;
        case 16:
          seed = 36;
          break;
        case 17:
          seed = 136;
          break;
        case 18:
          seed = 106;
          break;
        case 19:
          seed = 137;
          break;
        case 20:
          seed = 157;
          break;
        case 21:
          seed = 181;
          break;
        case 22:
          seed = 54;
          break;
        case 23:
          seed = 217;
          break;
        case 24:
          seed = 223;
          break;
        case 25:
          seed = 187;
          break;
        case 26:
          seed = 65;
          break;
        case 27:
          seed = 74;
          break;
        case 28:
          seed = 100;
          break;
        case 29:
          seed = 254;
          break;
        case 30:
          seed = 84;
          break;
        case 31:
          seed = 190;
          break;
        case 32:
          seed = 56;
          break;
        case 33:
          seed = 27;
          break;
        case 34:
          seed = 170;
          break;
        case 35:
          seed = 156;
          break;
        case 36:
          seed = 229;
          break;
        case 37:
          seed = 194;
          break;
        case 38:
          seed = 47;
          break;
        case 39:
          seed = 94;
          break;
        case 40:
          seed = 225;
          break;
        case 41:
          seed = 246;
          break;
        case 42:
          seed = 205;
          break;
        case 43:
          seed = 117;
          break;
        case 44:
          seed = 189;
          break;
        case 45:
          seed = 82;
          break;
        case 46:
          seed = 142;
          break;
        case 47:
          seed = 134;
          break;
        case 48:
          seed = 3;
          break;
        case 49:
          seed = 175;
          break;
        case 50:
          seed = 221;
          break;
        case 51:
          seed = 139;
          break;
        case 52:
          seed = 199;
          break;
        case 53:
          seed = 165;
          break;
        case 54:
          seed = 234;
          break;
        case 55:
          seed = 144;
          break;
        case 56:
          seed = 55;
          break;
        case 57:
          seed = 20;
          break;
        case 58:
          seed = 123;
          break;
        case 59:
          seed = 109;
          break;
        case 60:
          seed = 24;
          break;
        case 61:
          seed = 103;
          break;
        case 62:
          seed = 132;
          break;
        case 63:
          seed = 155;
          break;
        case 64:
          seed = 21;
          break;
        case 65:
          seed = 235;
          break;
        case 66:
          seed = 172;
          break;
        case 67:
          seed = 180;
          break;
        case 68:
          seed = 19;
          break;
        case 69:
          seed = 173;
          break;
        case 70:
          seed = 32;
          break;
        case 71:
          seed = 148;
          break;
        case 72:
          seed = 107;
          break;
        case 73:
          seed = 152;
          break;
        case 74:
          seed = 38;
          break;
        case 75:
          seed = 213;
          break;
        case 76:
          seed = 143;
          break;
        case 77:
          seed = 237;
          break;
        case 78:
          seed = 2;
          break;
        case 79:
          seed = 161;
          break;
        case 80:
          seed = 146;
          break;
        case 81:
          seed = 252;
          break;
        case 82:
          seed = 60;
          break;
        case 83:
          seed = 7;
          break;
        case 84:
          seed = 183;
          break;
        case 85:
          seed = 249;
          break;
        case 86:
          seed = 73;
          break;
        case 87:
          seed = 174;
          break;
        case 88:
          seed = 135;
          break;
        case 89:
          seed = 95;
          break;
        case 90:
          seed = 160;
          break;
        case 91:
          seed = 216;
          break;
        case 92:
          seed = 26;
          break;
        case 93:
          seed = 15;
          break;
        case 94:
          seed = 154;
          break;
        case 95:
          seed = 124;
          break;
        case 96:
          seed = 113;
          break;
        case 97:
          seed = 204;
          break;
        case 98:
          seed = 248;
          break;
        case 99:
          seed = 68;
          break;
        case 100:
          seed = 11;
          break;
        case 101:
          seed = 179;
          break;
        case 102:
          seed = 51;
          break;
        case 103:
          seed = 53;
          break;
        case 104:
          seed = 85;
          break;
        case 105:
          seed = 192;
          break;
        case 106:
          seed = 72;
          break;
        case 107:
          seed = 91;
          break;
        case 108:
          seed = 141;
          break;
        case 109:
          seed = 193;
          break;
        case 110:
          seed = 129;
          break;
        case 111:
          seed = 67;
          break;
        case 112:
          seed = 101;
          break;
        case 113:
          seed = 212;
          break;
        case 114:
          seed = 64;
          break;
        case 115:
          seed = 149;
          break;
        case 116:
          seed = 231;
          break;
        case 117:
          seed = 29;
          break;
        case 118:
          seed = 92;
          break;
        case 119:
          seed = 121;
          break;
        case 120:
          seed = 207;
          break;
        case 121:
          seed = 111;
          break;
        case 122:
          seed = 120;
          break;
        case 123:
          seed = 93;
          break;
        case 124:
          seed = 12;
          break;
        case 125:
          seed = 245;
          break;
        case 126:
          seed = 153;
          break;
        case 127:
          seed = 163;
          break;
        case 128:
          seed = 184;
          break;
        case 129:
          seed = 61;
          break;
        case 130:
          seed = 66;
          break;
        case 131:
          seed = 45;
          break;
        case 132:
          seed = 242;
          break;
        case 133:
          seed = 115;
          break;
        case 134:
          seed = 226;
          break;
        case 135:
          seed = 71;
          break;
        case 136:
          seed = 6;
          break;
        case 137:
          seed = 209;
          break;
        case 138:
          seed = 97;
          break;
        case 139:
          seed = 238;
          break;
        case 140:
          seed = 104;
          break;
        case 141:
          seed = 247;
          break;
        case 142:
          seed = 10;
          break;
        case 143:
          seed = 243;
          break;
        case 144:
          seed = 112;
          break;
        case 145:
          seed = 224;
          break;
        case 146:
          seed = 133;
          break;
        case 147:
          seed = 87;
          break;
        case 148:
          seed = 241;
          break;
        case 149:
          seed = 30;
          break;
        case 150:
          seed = 222;
          break;
        case 151:
          seed = 200;
          break;
        case 152:
          seed = 25;
          break;
        case 153:
          seed = 89;
          break;
        case 154:
          seed = 131;
          break;
        case 155:
          seed = 178;
          break;
        case 156:
          seed = 158;
          break;
        case 157:
          seed = 140;
          break;
        case 158:
          seed = 227;
          break;
        case 159:
          seed = 70;
          break;
        case 160:
          seed = 62;
          break;
        case 161:
          seed = 9;
          break;
        case 162:
          seed = 77;
          break;
        case 163:
          seed = 164;
          break;
        case 164:
          seed = 122;
          break;
        case 165:
          seed = 169;
          break;
        case 166:
          seed = 35;
          break;
        case 167:
          seed = 218;
          break;
        case 168:
          seed = 203;
          break;
        case 169:
          seed = 145;
          break;
        case 170:
          seed = 147;
          break;
        case 171:
          seed = 40;
          break;
        case 172:
          seed = 182;
          break;
        case 173:
          seed = 4;
          break;
        case 174:
          seed = 151;
          break;
        case 175:
          seed = 230;
          break;
        case 176:
          seed = 228;
          break;
        case 177:
          seed = 220;
          break;
        case 178:
          seed = 42;
          break;
        case 179:
          seed = 214;
          break;
        case 180:
          seed = 69;
          break;
        case 181:
          seed = 49;
          break;
        case 182:
          seed = 159;
          break;
        case 183:
          seed = 202;
          break;
        case 184:
          seed = 110;
          break;
        case 185:
          seed = 119;
          break;
        case 186:
          seed = 14;
          break;
        case 187:
          seed = 33;
          break;
        case 188:
          seed = 28;
          break;
        case 189:
          seed = 162;
          break;
        case 190:
          seed = 1;
          break;
        case 191:
          seed = 125;
          break;
        case 192:
          seed = 219;
          break;
        case 193:
          seed = 255;
          break;
        case 194:
          seed = 185;
          break;
        case 195:
          seed = 96;
          break;
        case 196:
          seed = 34;
          break;
        case 197:
          seed = 138;
          break;
        case 198:
          seed = 127;
          break;
        case 199:
          seed = 102;
          break;
        case 200:
          seed = 195;
          break;
        case 201:
          seed = 128;
          break;
        case 202:
          seed = 211;
          break;
        case 203:
          seed = 50;
          break;
        case 204:
          seed = 116;
          break;
        case 205:
          seed = 215;
          break;
        case 206:
          seed = 233;
          break;
        case 207:
          seed = 57;
          break;
        case 208:
          seed = 251;
          break;
        case 209:
          seed = 118;
          break;
        case 210:
          seed = 78;
          break;
        case 211:
          seed = 98;
          break;
        case 212:
          seed = 17;
          break;
        case 213:
          seed = 126;
          break;
        case 214:
          seed = 198;
          break;
        case 215:
          seed = 8;
          break;
        case 216:
          seed = 196;
          break;
        case 217:
          seed = 239;
          break;
        case 218:
          seed = 59;
          break;
        case 219:
          seed = 37;
          break;
        case 220:
          seed = 99;
          break;
        case 221:
          seed = 188;
          break;
        case 222:
          seed = 167;
          break;
        case 223:
          seed = 76;
          break;
        case 224:
          seed = 39;
          break;
        case 225:
          seed = 250;
          break;
        case 226:
          seed = 44;
          break;
        case 227:
          seed = 86;
          break;
        case 228:
          seed = 13;
          break;
        case 229:
          seed = 236;
          break;
        case 230:
          seed = 63;
          break;
        case 231:
          seed = 90;
          break;
        case 232:
          seed = 166;
          break;
        case 233:
          seed = 43;
          break;
        case 234:
          seed = 52;
          break;
        case 235:
          seed = 171;
          break;
        case 236:
          seed = 206;
          break;
        case 237:
          seed = 0;
          break;
        case 238:
          seed = 58;
          break;
        case 239:
          seed = 48;
          break;
        case 240:
          seed = 168;
          break;
        case 241:
          seed = 79;
          break;
        case 242:
          seed = 253;
          break;
        case 243:
          seed = 23;
          break;
        case 244:
          seed = 108;
          break;
        case 245:
          seed = 244;
          break;
        case 246:
          seed = 75;
          break;
        case 247:
          seed = 22;
          break;
        case 248:
          seed = 240;
          break;
        case 249:
          seed = 150;
          break;
        case 250:
          seed = 88;
          break;
        case 251:
          seed = 83;
          break;
        case 252:
          seed = 18;
          break;
        case 253:
          seed = 191;
          break;
        case 254:
          seed = 114;
      }

      int mixed = salt ^ key;
      int evenMask = (mixed & 0xFF) - seed;
      if (evenMask < 0) {
        evenMask += 256;
      }

      int oddMask = ((mixed & 0xFFFF) >>> 8) - seed;
      if (oddMask < 0) {
        oddMask += 256;
      }

      for (int i = 0; i < chars.length; ++i) {
        switch (i % 2) {
          case 0:
            chars[i] ^= evenMask;
            evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xFF;
            break;
          default:
            chars[i] ^= oddMask;
            oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xFF;
        }
      }

      decodedStrings[index] = new String(chars).intern();
    }

    return decodedStrings[index];
  }

  // Calls the method and rethrows whatever the called method threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    } catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
