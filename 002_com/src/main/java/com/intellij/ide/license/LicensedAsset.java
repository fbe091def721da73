package com.intellij.ide.license;

import com.intellij.licensing.base.LicensedItem;
import com.jetbrains.codeWithMe.model.MemberLookup;
import com.jetbrains.ls.responses.EncodedAsset;
import com.jetbrains.ls.responses.License;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LicensedAsset extends LicensedItem {
  protected final String window;
  protected final String label;
  @NotNull
  private final EncodedAsset asset;
  @NotNull
  private final License license;
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Fills the encoded string table that decode() works on.
  static {
    String[] decoded = new String[12];
    int count = 0;
    String source = "";
    int sourceLength = ""
        .length();
    char chunkLength = '>';
    int position = -1;
    chunks: while (true) {
      int salt = 67;
      position++;
      String chunk = source.substring(position, position + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        int phaseCopy = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int cursor = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentSalt = salt;
        int pending;
        if (charCount <= 1) {
          pending = 0;
        } else {
          pending = 1;
        }
        while (true) {
          if (pending != 0) {
            int limitCopy = limit;
            char[] bufferCopy = buffer;
            int saltCopy = currentSalt;
            limit = limitCopy;
            if (limitCopy <= cursor) {
              String value = new String(buffer).intern();
              int limitAlias = limit;
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    break;
                  }
                  encodedStrings = decoded;
                  decodedStrings = new String[12];
                  break chunks;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < sourceLength) {
                    chunkLength = source.charAt(position);
                    continue chunks;
                  }
                  source = "";
                  sourceLength = ""
                      .length();
                  chunkLength = '\t';
                  position = -1;
                  break;
              }
              salt = 82;
              position++;
              chunk = source.substring(position, position + chunkLength);
              phase = 0;
              break;
            }
            pending = 0;
            continue;
          }
          int saltValue = currentSalt;
          char[] target = buffer;
          int slot = cursor;
          while (true) {
            char[] targetAlias = target;
            int slotAlias = slot;
            int saltAt = saltValue;
            char original = target[slot];
            int shift;
            switch (cursor % 7) {
              case 0:
                shift = 27;
                break;
              case 1:
                shift = 27;
                break;
              case 2:
                shift = 30;
                break;
              case 3:
                shift = 46;
                break;
              case 4:
                shift = 6;
                break;
              case 5:
                shift = 57;
                break;
              default:
                shift = 15;
                break;
            }
            targetAlias[slotAlias] = (char) (original ^ (saltAt ^ shift));
            cursor++;
            if (currentSalt != 0) {
              pending = 1;
              break;
            }
            saltValue = currentSalt;
            target = buffer;
            slot = currentSalt;
          }
        }
      }
    }
  }

  public LicensedAsset(@NotNull String window,
               String label,
               @NotNull EncodedAsset asset,
               @NotNull License license,
               long key) {
    if (window == null) {
      reportNull(0);
    }
    if (asset == null) {
      reportNull(1);
    }
    if (license == null) {
      reportNull(2);
    }

    super();
    this.asset = asset;
    this.license = license;
    this.window = window;
    this.label = label;
  }

  @NotNull
  public String getAssetValue(long key) {
    try {
      long mixed = key ^ 0x692ed4a6e500L;
      int high = (int) (mixed >>> 32);
      int mid = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      try {
        Object[] targetArgs = MemberLookup.keyArgs(high, (char) mid, (short) low);
        Method targetGetter = MemberLookup.resolveMethod(8192722497760922098L, key);
        Object target;
        try {
          target = targetGetter.invoke(this, targetArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] valueArgs = MemberLookup.emptyArgs();
        Method valueGetter = MemberLookup.resolveMethod(8268170136806193161L, key);
        String value;
        try {
          value = (String) valueGetter.invoke(target, valueArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key >= 0L && value == null) {
          Object[] reportArgs = MemberLookup.indexArgs(3);
          Method reporter = MemberLookup.resolveMethod(8411965008336540662L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return value;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public EncodedAsset getAsset(int high, char _default, short low) {
    try {
      long key = (long) high << 32 | (long) _default << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        EncodedAsset asset = (EncodedAsset) MemberLookup.resolveField(-5550641137515428295L, key)
            .get(this);
        if (asset == null) {
          Object[] reportArgs = MemberLookup.indexArgs(4);
          Method reporter = MemberLookup.resolveMethod(-5550574575526111821L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return asset;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  protected License getLicense(int high, char _default, short low) {
    try {
      long key = (long) high << 32 | (long) _default << 48 >>> 32 | (long) low << 48 >>> 48;
      try {
        License license = (License) MemberLookup.resolveField(-7945007690958527267L, key).get(this);
        if (license == null) {
          Object[] reportArgs = MemberLookup.indexArgs(5);
          Method reporter = MemberLookup.resolveMethod(-7945153805181733130L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return license;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Nullable
  public String getTag(long key) {
    try {
      return (String) MemberLookup.resolveField(-3090856545472357812L, key).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  public String getName(long key) {
    try {
      try {
        String name = (String) MemberLookup.resolveField(6971520723366639980L, key).get(this);
        if (key >= 0L && name == null) {
          Object[] reportArgs = MemberLookup.indexArgs(6);
          Method reporter = MemberLookup.resolveMethod(6971341588124747764L, key);
          try {
            reporter.invoke(null, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return name;
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Date getDate(int high, char _default, short low) {
    return new Date();
  }

  public char defaultChar(int high, char _default, short low) {
    return '\u0000';
  }

  public boolean isEnabled(int high, char _default, short low) {
    try {
      long key = (long) high << 32 | (long) _default << 48 >>> 32 | (long) low << 48 >>> 48;
      long mixed = key ^ 0x4c33f8b362a3L;
      int innerHigh = (int) (mixed >>> 32);
      int innerMid = (int) (mixed << 32 >>> 48);
      int innerLow = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.keyArgs(innerHigh, (char) innerMid, (short) innerLow);
        Method method = MemberLookup.resolveMethod(-1728411716536453113L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (low < 0) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 67;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isVisible(long key) {
    try {
      long mixed = key ^ 0x3574ca376869L;
      int high = (int) (mixed >>> 32);
      int mid = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.keyArgs(high, (char) mid, (short) low);
        Method method = MemberLookup.resolveMethod(-2105138205119696179L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 80;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isActive(long key) {
    try {
      long mixed = key ^ 0x304ec039089cL;
      int high = (int) (mixed >>> 32);
      int mid = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.keyArgs(high, (char) mid, (short) low);
        Method method = MemberLookup.resolveMethod(-9062352069252165064L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key >= 0L) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 69;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isReady(int high, char _default, short low) {
    try {
      long key = (long) high << 32 | (long) _default << 48 >>> 32 | (long) low << 48 >>> 48;
      long mixed = key ^ 0x3a7017b06a4eL;
      int innerHigh = (int) (mixed >>> 32);
      int innerMid = (int) (mixed << 32 >>> 48);
      int innerLow = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.keyArgs(innerHigh, (char) innerMid, (short) innerLow);
        Method method = MemberLookup.resolveMethod(-2238846534219484950L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (low <= 0) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 79;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isHidden(long key) {
    try {
      long mixed = key ^ 0x5d380e5bafc7L;
      int high = (int) (mixed >>> 32);
      int mid = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getAltFlag();
      try {
        Object[] args = MemberLookup.keyArgs(high, (char) mid, (short) low);
        Method method = MemberLookup.resolveMethod(2695232546023699811L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (charValue & 1) != 0;
          }
          expected = 76;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isLocked(long key) {
    try {
      long mixed = key ^ 0x55f54dc3fb6dL;
      int high = (int) (mixed >>> 32);
      int mid = (int) (mixed << 32 >>> 48);
      int low = (int) (mixed << 48 >>> 48);
      int flag = RuntimeFlags.getAltFlag();
      try {
        Object[] args = MemberLookup.keyArgs(high, (char) mid, (short) low);
        Method method = MemberLookup.resolveMethod(8200328647828578761L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key >= 0L) {
          if (expected != 0) {
            return (charValue & 1) != 0;
          }
          expected = 70;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public char defaultSymbol(long key) {
    return '\u0000';
  }

  public boolean isExpired(long key) {
    try {
      long mixed = key ^ 0x29e7985573dcL;
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.longArgs(mixed);
        Method method = MemberLookup.resolveMethod(1763384488678583287L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 65;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isTrusted(long key) {
    try {
      long mixed = key ^ 0x1e9f544e5eeeL;
      int flag = RuntimeFlags.getFlag();
      try {
        Object[] args = MemberLookup.longArgs(mixed);
        Method method = MemberLookup.resolveMethod(3840158302504076997L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected == 0) {
            return (charValue & 1) != 0;
          }
          expected = 68;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public boolean isCached(long key) {
    try {
      long mixed = key ^ 0x2e5d97f74081L;
      int flag = RuntimeFlags.getAltFlag();
      try {
        Object[] args = MemberLookup.longArgs(mixed);
        Method method = MemberLookup.resolveMethod(3109114746209360042L, key);
        char charValue;
        try {
          charValue = (Character) method.invoke(this, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        int expected = flag;
        if (key > 0L) {
          if (expected != 0) {
            return (charValue & 1) != 0;
          }
          expected = 83;
        }
        charValue = charValue == expected ? '\u0001' : '\0';
        return (charValue & 1) != 0;
      } catch (IllegalArgumentException e) {
        try {
          throw passThrough(e);
        } catch (IllegalArgumentException inner) {
          throw passThrough(inner);
        }
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public final String getSuffix(long key) {
    return "";
  }

  // Builds and throws the failure for a missing non-null value; indexes 3 to 6 are return values.
  private static void reportNull(int index) {
    long key = 52787765735126L;
    int flag = RuntimeFlags.getFlag();
    String format;
    formatChosen: {
      try {
        switch (index) {
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            format = decode(-1677302790 - -1125, -1677302790 - 19674, (int) key);
            break formatChosen;
        }
      } catch (IllegalArgumentException e) {
        throw passThrough(e);
      }
      format = decode(-1677302790 - -1124, -1677302790 - 17982, (int) key);
    }
    int argCount;
    countChosen: {
      IllegalArgumentException error;
      try {
        argCount = index;
        if (flag == 0) {
          break countChosen;
        }
        switch (argCount) {
          case 3:
          case 4:
          case 5:
          case 6:
            argCount = 2;
            break countChosen;
          default:
            break;
        }
      } catch (IllegalArgumentException caught) {
        try {
          throw passThrough(caught);
        } catch (IllegalArgumentException rethrown) {
          error = rethrown;
          throw passThrough(error);
        }
      }
      try {
        argCount = 3;
        break countChosen;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    Object[] args;
    argsReady: {
      IllegalArgumentException error;
      stateArg: {
        IllegalArgumentException stateError;
        secondFailed: {
          secondArg: {
            IllegalArgumentException argError;
            firstFailed: {
              firstArg: {
                IllegalArgumentException dispatchError;
                dispatchFailed: {
                  try {
                    args = new Object[argCount];
                    if (flag == 0) {
                      break argsReady;
                    }
                    switch (index) {
                      case 1:
                        break firstArg;
                      case 2:
                        break secondArg;
                      case 3:
                      case 4:
                      case 5:
                      case 6:
                        break stateArg;
                      default:
                        break;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      dispatchError = rethrown;
                      break dispatchFailed;
                    }
                  }
                  try {
                    try {
                      args[0] = decode(-1677302790 - -1123, -1677302790 - 2048, (int) key);
                      if (flag == 0) {
                        break firstArg;
                      }
                      break argsReady;
                    } catch (IllegalArgumentException caught) {
                      dispatchError = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    argError = caught;
                    break firstFailed;
                  }
                }
                try {
                  throw passThrough(dispatchError);
                } catch (IllegalArgumentException caught) {
                  argError = caught;
                  break firstFailed;
                }
              }
              try {
                try {
                  args[0] = decode(-1677302790 - -1122, 1677302790 + 8637, (int) key);
                  if (flag == 0) {
                    break secondArg;
                  }
                  break argsReady;
                } catch (IllegalArgumentException caught) {
                  argError = caught;
                }
              } catch (IllegalArgumentException caught) {
                stateError = caught;
                break secondFailed;
              }
            }
            try {
              throw passThrough(argError);
            } catch (IllegalArgumentException caught) {
              stateError = caught;
              break secondFailed;
            }
          }
          try {
            try {
              args[0] = decode(-1677302790 - -1121, -1677302790 - 964, (int) key);
              if (flag == 0) {
                break stateArg;
              }
              break argsReady;
            } catch (IllegalArgumentException caught) {
              stateError = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(stateError);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        args[0] = decode(-1677302790 - -1120, 1677302790 - 2944, (int) key);
        break argsReady;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    secondArgReady: {
      IllegalArgumentException error;
      sixthCase: {
        IllegalArgumentException stateError;
        fifthFailed: {
          fifthCase: {
            IllegalArgumentException argError;
            fourthFailed: {
              fourthCase: {
                IllegalArgumentException dispatchError;
                switchFailed: {
                  try {
                    switch (index) {
                      case 3:
                        break;
                      case 4:
                        break fourthCase;
                      case 5:
                        break fifthCase;
                      case 6:
                        break sixthCase;
                      default:
                        args[1] = decode(-1677302790 - -1119, -1677302790 - -4965, (int) key);
                        if (flag == 0) {
                          break;
                        }
                        break secondArgReady;
                    }
                  } catch (IllegalArgumentException caught) {
                    try {
                      throw passThrough(caught);
                    } catch (IllegalArgumentException rethrown) {
                      dispatchError = rethrown;
                      break switchFailed;
                    }
                  }
                  try {
                    try {
                      args[1] = decode(-1677302790 - -1118, -1677302790 - 13216, (int) key);
                      if (flag == 0) {
                        break fourthCase;
                      }
                      break secondArgReady;
                    } catch (IllegalArgumentException caught) {
                      dispatchError = caught;
                    }
                  } catch (IllegalArgumentException caught) {
                    argError = caught;
                    break fourthFailed;
                  }
                }
                try {
                  throw passThrough(dispatchError);
                } catch (IllegalArgumentException caught) {
                  argError = caught;
                  break fourthFailed;
                }
              }
              try {
                try {
                  args[1] = decode(-1677302790 - -1117, 1677302790 - 1776, (int) key);
                  if (flag == 0) {
                    break fifthCase;
                  }
                  break secondArgReady;
                } catch (IllegalArgumentException caught) {
                  argError = caught;
                }
              } catch (IllegalArgumentException caught) {
                stateError = caught;
                break fifthFailed;
              }
            }
            try {
              throw passThrough(argError);
            } catch (IllegalArgumentException caught) {
              stateError = caught;
              break fifthFailed;
            }
          }
          try {
            try {
              args[1] = decode(-1677302790 - -1116, 1677302790 + 8443, (int) key);
              if (flag == 0) {
                break sixthCase;
              }
              break secondArgReady;
            } catch (IllegalArgumentException caught) {
              stateError = caught;
            }
          } catch (IllegalArgumentException caught) {
            error = caught;
            throw passThrough(error);
          }
        }
        try {
          throw passThrough(stateError);
        } catch (IllegalArgumentException caught) {
          error = caught;
          throw passThrough(error);
        }
      }
      try {
        args[1] = decode(-1677302790 - -1115, -1677302790 - 8666, (int) key);
        break secondArgReady;
      } catch (IllegalArgumentException caught) {
        error = caught;
      }
      throw passThrough(error);
    }
    try {
      switch (index) {
        case 3:
        case 4:
        case 5:
        case 6:
          break;
        default:
          args[2] = decode(-1677302790 - -1114, 1677302790 + 24191, (int) key);
          break;
      }
    } catch (IllegalArgumentException caught) {
      try {
        throw passThrough(caught);
      } catch (IllegalArgumentException rethrown) {
        throw passThrough(rethrown);
      }
    }
    RuntimeException failure;
    failureChosen: {
      String message;
      try {
        message = String.format(format, args);
        switch (index) {
          case 3:
          case 4:
          case 5:
          case 6:
            break;
          default:
            failure = new IllegalArgumentException(message);
            break failureChosen;
        }
      } catch (IllegalArgumentException caught) {
        throw passThrough(caught);
      }
      failure = new IllegalStateException(message);
    }
    throw failure;
  }

  private static IllegalArgumentException passThrough(IllegalArgumentException cause) {
    return cause;
  }

  // Decodes and caches the table entry selected by the arguments.
  private static String decode(int selector, int mask, int seed) {
    int index = (selector ^ seed ^ 0x689) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = LicensedAsset.encodedStrings[index].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0:
          offset = 197;
          break;
        case 1:
          offset = 144;
          break;
        case 2:
          offset = 180;
          break;
        case 3:
          offset = 39;
          break;
        case 4:
          offset = 239;
          break;
        case 5:
          offset = 58;
          break;
        case 6:
          offset = 111;
          break;
        case 7:
          offset = 139;
          break;
        case 8:
          offset = 190;
          break;
        case 9:
          offset = 164;
          break;
        case 10:
          offset = 162;
          break;
        case 11:
          offset = 51;
          break;
        case 12:
          offset = 108;
          break;
        case 13:
          offset = 237;
          break;
        case 14:
          offset = 93;
          break;
        case 15:
          offset = 127;
          break;
        case 16:
          offset = 218;
          break;
        case 17:
          offset = 186;
          break;
        case 18:
          offset = 238;
          break;
        case 19:
          offset = 156;
          break;
        case 20:
          offset = 185;
          break;
        case 21:
          offset = 209;
          break;
        case 22:
          offset = 66;
          break;
        case 23:
          offset = 115;
          break;
        case 24:
          offset = 121;
          break;
        case 25:
          offset = 18;
          break;
        case 26:
          offset = 224;
          break;
        case 27:
          offset = 244;
          break;
        case 28:
          offset = 20;
          break;
        case 29:
          offset = 57;
          break;
        case 30:
          offset = 94;
          break;
        case 31:
          offset = 249;
          break;
        case 32:
          offset = 215;
          break;
        case 33:
          offset = 7;
          break;
        case 34:
          offset = 68;
          break;
        case 35:
          offset = 73;
          break;
        case 36:
          offset = 83;
          break;
        case 37:
          offset = 63;
          break;
        case 38:
          offset = 158;
          break;
        case 39:
          offset = 95;
          break;
        case 40:
          offset = 124;
          break;
        case 41:
          offset = 198;
          break;
        case 42:
          offset = 176;
          break;
        case 43:
          offset = 2;
          break;
        case 44:
          offset = 211;
          break;
        case 45:
          offset = 34;
          break;
        case 46:
          offset = 87;
          break;
        case 47:
          offset = 69;
          break;
        case 48:
          offset = 14;
          break;
        case 49:
          offset = 172;
          break;
        case 50:
          offset = 129;
          break;
        case 51:
          offset = 99;
          break;
        case 52:
          offset = 252;
          break;
        case 53:
          offset = 107;
          break;
        case 54:
          offset = 135;
          break;
        case 55:
          offset = 217;
          break;
        case 56:
          offset = 254;
          break;
        case 57:
          offset = 247;
          break;
        case 58:
          offset = 96;
          break;
        case 59:
          offset = 226;
          break;
        case 60:
          offset = 221;
          break;
        case 61:
          offset = 60;
          break;
        case 62:
          offset = 149;
          break;
        case 63:
          offset = 188;
          break;
        case 64:
          offset = 174;
          break;
        case 65:
          offset = 145;
          break;
        case 66:
          offset = 16;
          break;
        case 67:
          offset = 1;
          break;
        case 68:
          offset = 227;
          break;
        case 69:
          offset = 161;
          break;
        case 70:
          offset = 194;
          break;
        case 71:
          offset = 216;
          break;
        case 72:
          offset = 44;
          break;
        case 73:
          offset = 206;
          break;
        case 74:
          offset = 26;
          break;
        case 75:
          offset = 98;
          break;
        case 76:
          offset = 222;
          break;
        case 77:
          offset = 65;
          break;
        case 78:
          offset = 234;
          break;
        case 79:
          offset = 242;
          break;
        case 80:
          offset = 37;
          break;
        case 81:
          offset = 61;
          break;
        case 82:
          offset = 54;
          break;
        case 83:
          offset = 255;
          break;
        case 84:
          offset = 195;
          break;
        case 85:
          offset = 0;
          break;
        case 86:
          offset = 53;
          break;
        case 87:
          offset = 163;
          break;
        case 88:
          offset = 130;
          break;
        case 89:
          offset = 243;
          break;
        case 90:
          offset = 169;
          break;
        case 91:
          offset = 43;
          break;
        case 92:
          offset = 123;
          break;
        case 93:
          offset = 74;
          break;
        case 94:
          offset = 5;
          break;
        case 95:
          offset = 148;
          break;
        case 96:
          offset = 201;
          break;
        case 97:
          offset = 8;
          break;
        case 98:
          offset = 154;
          break;
        case 99:
          offset = 86;
          break;
        case 100:
          offset = 159;
          break;
        case 101:
          offset = 64;
          break;
        case 102:
          offset = 31;
          break;
        case 103:
          offset = 204;
          break;
        case 104:
          offset = 168;
          break;
        case 105:
          offset = 165;
          break;
        case 106:
          offset = 189;
          break;
        case 107:
          offset = 241;
          break;
        case 108:
          offset = 236;
          break;
        case 109:
          offset = 45;
          break;
        case 110:
          offset = 233;
          break;
        case 111:
          offset = 225;
          break;
        case 112:
          offset = 170;
          break;
        case 113:
          offset = 193;
          break;
        case 114:
          offset = 220;
          break;
        case 115:
          offset = 40;
          break;
        case 116:
          offset = 23;
          break;
        case 117:
          offset = 140;
          break;
        case 118:
          offset = 205;
          break;
        case 119:
          offset = 141;
          break;
        case 120:
          offset = 202;
          break;
        case 121:
          offset = 67;
          break;
        case 122:
          offset = 122;
          break;
        case 123:
          offset = 48;
          break;
        case 124:
          offset = 28;
          break;
        case 125:
          offset = 59;
          break;
        case 126:
          offset = 90;
          break;
        case 127:
          offset = 78;
          break;
        case 128:
          offset = 207;
          break;
        case 129:
          offset = 6;
          break;
        case 130:
          offset = 85;
          break;
        case 131:
          offset = 175;
          break;
        case 132:
          offset = 41;
          break;
        case 133:
          offset = 79;
          break;
        case 134:
          offset = 10;
          break;
        case 135:
          offset = 76;
          break;
        case 136:
          offset = 110;
          break;
        case 137:
          offset = 62;
          break;
        case 138:
          offset = 136;
          break;
        case 139:
          offset = 89;
          break;
        case 140:
          offset = 246;
          break;
        case 141:
          offset = 153;
          break;
        case 142:
          offset = 166;
          break;
        case 143:
          offset = 232;
          break;
        case 144:
          offset = 142;
          break;
        case 145:
          offset = 228;
          break;
        case 146:
          offset = 152;
          break;
        case 147:
          offset = 72;
          break;
        case 148:
          offset = 105;
          break;
        case 149:
          offset = 250;
          break;
        case 150:
          offset = 178;
          break;
        case 151:
          offset = 120;
          break;
        case 152:
          offset = 47;
          break;
        case 153:
          offset = 179;
          break;
        case 154:
          offset = 183;
          break;
        case 155:
          offset = 184;
          break;
        case 156:
          offset = 196;
          break;
        case 157:
          offset = 167;
          break;
        case 158:
          offset = 55;
          break;
        case 159:
          offset = 33;
          break;
        case 160:
          offset = 77;
          break;
        case 161:
          offset = 24;
          break;
        case 162:
          offset = 147;
          break;
        case 163:
          offset = 128;
          break;
        case 164:
          offset = 235;
          break;
        case 165:
          offset = 17;
          break;
        case 166:
          offset = 132;
          break;
        case 167:
          offset = 150;
          break;
        case 168:
          offset = 143;
          break;
        case 169:
          offset = 46;
          break;
        case 170:
          offset = 112;
          break;
        case 171:
          offset = 151;
          break;
        case 172:
          offset = 245;
          break;
        case 173:
          offset = 36;
          break;
        case 174:
          offset = 229;
          break;
        case 175:
          offset = 119;
          break;
        case 176:
          offset = 22;
          break;
        case 177:
          offset = 91;
          break;
        case 178:
          offset = 137;
          break;
        case 179:
          offset = 199;
          break;
        case 180:
          offset = 12;
          break;
        case 181:
          offset = 38;
          break;
        case 182:
          offset = 133;
          break;
        case 183:
          offset = 9;
          break;
        case 184:
          offset = 117;
          break;
        case 185:
          offset = 173;
          break;
        case 186:
          offset = 213;
          break;
        case 187:
          offset = 19;
          break;
        case 188:
          offset = 27;
          break;
        case 189:
          offset = 52;
          break;
        case 190:
          offset = 187;
          break;
        case 191:
          offset = 116;
          break;
        case 192:
          offset = 223;
          break;
        case 193:
          offset = 29;
          break;
        case 194:
          offset = 15;
          break;
        case 195:
          offset = 160;
          break;
        case 196:
          offset = 191;
          break;
        case 197:
          offset = 71;
          break;
        case 198:
          offset = 84;
          break;
        case 199:
          offset = 182;
          break;
        case 200:
          offset = 171;
          break;
        case 201:
          offset = 155;
          break;
        case 202:
          offset = 21;
          break;
        case 203:
          offset = 3;
          break;
        case 204:
          offset = 118;
          break;
        case 205:
          offset = 114;
          break;
        case 206:
          offset = 203;
          break;
        case 207:
          offset = 251;
          break;
        case 208:
          offset = 109;
          break;
        case 209:
          offset = 56;
          break;
        case 210:
          offset = 157;
          break;
        case 211:
          offset = 103;
          break;
        case 212:
          offset = 88;
          break;
        case 213:
          offset = 106;
          break;
        case 214:
          offset = 192;
          break;
        case 215:
          offset = 32;
          break;
        case 216:
          offset = 126;
          break;
        case 217:
          offset = 75;
          break;
        case 218:
          offset = 181;
          break;
        case 219:
          offset = 97;
          break;
        case 220:
          offset = 101;
          break;
        case 221:
          offset = 248;
          break;
        case 222:
          offset = 219;
          break;
        case 223:
          offset = 231;
          break;
        case 224:
          offset = 104;
          break;
        case 225:
          offset = 177;
          break;
        case 226:
          offset = 102;
          break;
        case 227:
          offset = 208;
          break;
        case 228:
          offset = 81;
          break;
        case 229:
          offset = 92;
          break;
        case 230:
          offset = 125;
          break;
        case 231:
          offset = 50;
          break;
        case 232:
          offset = 253;
          break;
        case 233:
          offset = 49;
          break;
        case 234:
          offset = 138;
          break;
        case 235:
          offset = 134;
          break;
        case 236:
          offset = 25;
          break;
        case 237:
          offset = 13;
          break;
        case 238:
          offset = 30;
          break;
        case 239:
          offset = 42;
          break;
        case 240:
          offset = 100;
          break;
        case 241:
          offset = 214;
          break;
        case 242:
          offset = 200;
          break;
        case 243:
          offset = 35;
          break;
        case 244:
          offset = 80;
          break;
        case 245:
          offset = 230;
          break;
        case 246:
          offset = 11;
          break;
        case 247:
          offset = 240;
          break;
        case 248:
          offset = 113;
          break;
        case 249:
          offset = 210;
          break;
        case 250:
          offset = 131;
          break;
        case 251:
          offset = 4;
          break;
        case 252:
          offset = 82;
          break;
        case 253:
          offset = 212;
          break;
        case 254:
          offset = 146;
          break;
        default:
          offset = 70;
          break;
      }
      int base = offset;
      int combined;
      int evenKey = ((combined = mask ^ seed) & 0xff) - base;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((combined & 0xffff) >>> 8) - base;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        int parity = position % 2;
        int slot = position;
        char current = chars[slot];
        if (parity == 0) {
          chars[slot] = (char) (current ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[slot] = (char) (current ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[index] = new String(chars).intern();
    }
    return decodedStrings[index];
  }

  // Throws any throwable without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
