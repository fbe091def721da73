package com.intellij.ide.consent2.N;

import com.jetbrains.codeWithMe.model.s;
import com.intellij.ide.remote.session.r6;
import com.intellij.ui.components.JBPanel;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class c<T extends JBPanel<?>> extends R<com.intellij.ide.remote.session.R> {
  @NotNull
  private final T w;
  @NotNull
  private final JComponent j;
  @Nullable
  private final JComponent F;
  @Nullable
  private final Consumer<r6<com.intellij.ide.r.G.a>> B;
  private final boolean L;
  private static final String[] d;
  private static final String[] e;

  // Unpacks the two string blocks into the table that b() decrypts from.
  static {
    String[] decoded = new String[17];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\n';
    int offset = -1;
    int xorKey = 98;
    boolean secondBlock = false;
    while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 83;
            break;
          case 1:
            mask = 10;
            break;
          case 2:
            mask = 78;
            break;
          case 3:
            mask = 53;
            break;
          case 4:
            mask = 117;
            break;
          case 5:
            mask = 89;
            break;
          default:
            mask = 25;
            break;
        }
        chars[index] = (char) (chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      if ((offset += chunkLength) < packedLength) {
        chunkLength = packed.charAt(offset);
        continue;
      }
      if (secondBlock) {
        d = decoded;
        e = new String[17];
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0006';
      offset = -1;
      xorKey = 107;
      secondBlock = true;
    }
  }

  c(@NotNull com.intellij.ide.r.o.i context,
    @NotNull com.intellij.ide.remote.session.R source,
    @NotNull JBPanel panel,
    @NotNull long key,
    @NotNull @Nullable JComponent content,
    @Nullable JComponent overlay,
    @Nullable Consumer listener,
    boolean reuseCards) {
    // The superclass receives the key split into its high, middle and low parts.
    super((int) ((key ^ 0x6cbd72241625L) >>> 32),
          (char) (int) ((key ^ 0x6cbd72241625L) << 32 >>> 48),
          source,
          (short) (int) ((key ^ 0x6cbd72241625L) << 48 >>> 48));
    this.w = (T) panel;
    this.j = content;
    this.F = overlay;
    this.B = listener;
    this.L = reuseCards;
  }

  @NotNull
  JBPanel r(int keyHigh, char keyMiddle, short keyLow) {
    return this.w;
  }

  @Override
  void N(long key) {
    try {
      long listenerKey = key ^ 0x3095e435e478L;
      String flag = R.r();
      CardLayout layout = new CardLayout();

      this.setLayout(layout);
      this.add(((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-609981050206226791L, key).get(null)).name(),
               this.w);
      if (flag == null && this.L) {
        if (key > 0L) {
          if (this.j != this.w) {
            this.add(((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-609955547768415620L, key).get(null))
                       .name(), this.j);
          }
          if (this.F != null) {
            this.add(b(-188216520 - -(char) -4942, 188216520 - (char) -25626, (int) key), this.F);
          }
        }
      }

      com.intellij.ide.remote.session.R source =
        (com.intellij.ide.remote.session.R) com.jetbrains.codeWithMe.model.s.c(-624671240929565846L, key).get(this);
      Object[] args = com.jetbrains.codeWithMe.model.s.a(
        com.jetbrains.codeWithMe.model.s.c(-598364605341520889L, key).get(null),
        (Consumer<r6>) result -> {
          try {
            long lambdaKey = 48089820337169L;
            long checkKey = lambdaKey ^ 0x5c41df70fa63L;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMiddle = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            long showKey = lambdaKey ^ 0xe4bd2720bf2L;
            long valueKey = lambdaKey ^ 0x473ef9b2332dL;
            String resultFlag = R.r();

            boolean succeeded = false;
            if (resultFlag == null) {
              Object[] checkArgs = com.jetbrains.codeWithMe.model.s.a(checkHigh, (char) checkMiddle, (short) checkLow);
              Method check = com.jetbrains.codeWithMe.model.s.d(-7610817470064810591L, lambdaKey);
              try {
                succeeded = (Boolean) check.invoke(result, checkArgs);
              } catch (InvocationTargetException ex) {
                throw ex.getTargetException();
              }
            }

            if (succeeded) {
              if (this.F != null) {
                r(this, showKey, layout, b(-928499880 - -24286, 928499880 - (char) -21437, (int) lambdaKey),
                  this.F, this.L);
              } else {
                r(this, showKey, layout,
                  ((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7613934875097393340L, lambdaKey)
                    .get(null)).name(),
                  this.w, this.L);
              }
            } else {
              Object value = result;
              if (resultFlag == null) {
                Object[] valueArgs = com.jetbrains.codeWithMe.model.s.a(valueKey);
                Method getter = com.jetbrains.codeWithMe.model.s.d(-7610733043370885661L, lambdaKey);
                try {
                  value = getter.invoke(result, valueArgs);
                } catch (InvocationTargetException ex) {
                  throw ex.getTargetException();
                }
              }
              com.intellij.ide.r.G.a kind = (com.intellij.ide.r.G.a) value;
              if (kind != null) {
                switch (((int[]) com.jetbrains.codeWithMe.model.s.c(-8056436788006840004L, lambdaKey).get(null))[kind.ordinal()]) {
                  case 1:
                    r(this, showKey, layout,
                      ((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7613934875097393340L, lambdaKey)
                        .get(null)).name(),
                      this.w, this.L);
                    if (resultFlag != null) {
                      r(this, showKey, layout,
                        ((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7613934875097393340L, lambdaKey)
                          .get(null)).name(),
                        this.w, this.L);
                    }
                    break;
                  case 2:
                    if (resultFlag == null && this.j != this.w) {
                      r(this, showKey, layout,
                        ((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7614400270249985119L, lambdaKey)
                          .get(null)).name(),
                        this.j, this.L);
                    } else {
                      r(this, showKey, layout,
                        ((com.intellij.ide.r.G.a) com.jetbrains.codeWithMe.model.s.c(-7613934875097393340L, lambdaKey)
                          .get(null)).name(),
                        this.w, this.L);
                    }
                    break;
                  default:
                    break;
                }
              }
            }

            Consumer listener = this.B;
            if (resultFlag == null) {
              if (listener == null) {
                return;
              }
              listener = this.B;
            }
            listener.accept(result);
          } catch (Throwable thrown) {
            throw rethrow$(thrown);
          }
        },
        listenerKey);
      Method method = com.jetbrains.codeWithMe.model.s.d(-600305335005368081L, key);
      try {
        method.invoke(source, args);
      } catch (InvocationTargetException ex) {
        throw ex.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  private static void r(@NotNull JComponent container,
                        @NotNull long key,
                        @NotNull CardLayout layout,
                        @NotNull String name,
                        @NotNull JComponent card,
                        boolean reuseCards) {
    String flag = R.r();
    if (key < 0L) {
      return;
    }
    if (reuseCards) {
      layout.show(container, name);
      if (flag == null) {
        return;
      }
    }
    container.removeAll();
    container.add(name, card);
    container.revalidate();
    container.repaint();
  }

  // Decrypts the table entry selected by the arguments and caches it.
  private static String b(int id, int seed, int key) {
    int slot = (id ^ key ^ 0x226) & 0xffff;
    if (e[slot] == null) {
      char[] chars = d[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 30;
          break;
        case 1:
          shift = 25;
          break;
        case 2:
          shift = 208;
          break;
        case 3:
          shift = 91;
          break;
        case 4:
          shift = 68;
          break;
        case 5:
          shift = 246;
          break;
        case 6:
          shift = 182;
          break;
        case 7:
          shift = 99;
          break;
        case 8:
          shift = 20;
          break;
        case 9:
          shift = 234;
          break;
        case 10:
          shift = 64;
          break;
        case 11:
          shift = 206;
          break;
        case 12:
          shift = 180;
          break;
        case 13:
          shift = 239;
          break;
        case 14:
          shift = 11;
          break;
        case 15:
          shift = 38;
          break;
        case 16:
          shift = 22;
          break;
        case 17:
          shift = 27;
          break;
        case 18:
          shift = 111;
          break;
        case 19:
          shift = 55;
          break;
        case 20:
          shift = 102;
          break;
        case 21:
          shift = 81;
          break;
        case 22:
          shift = 32;
          break;
        case 23:
          shift = 217;
          break;
        case 24:
          shift = 114;
          break;
        case 25:
          shift = 8;
          break;
        case 26:
          shift = 77;
          break;
        case 27:
          shift = 238;
          break;
        case 28:
          shift = 156;
          break;
        case 29:
          shift = 65;
          break;
        case 30:
          shift = 249;
          break;
        case 31:
          shift = 221;
          break;
        case 32:
          shift = 169;
          break;
        case 33:
          shift = 186;
          break;
        case 34:
          shift = 161;
          break;
        case 35:
          shift = 17;
          break;
        case 36:
          shift = 144;
          break;
        case 37:
          shift = 240;
          break;
        case 38:
          shift = 211;
          break;
        case 39:
          shift = 247;
          break;
        case 40:
          shift = 179;
          break;
        case 41:
          shift = 93;
          break;
        case 42:
          shift = 117;
          break;
        case 43:
          shift = 254;
          break;
        case 44:
          shift = 119;
          break;
        case 45:
          shift = 250;
          break;
        case 46:
          shift = 137;
          break;
        case 47:
          shift = 7;
          break;
        case 48:
          shift = 159;
          break;
        case 49:
          shift = 146;
          break;
        case 50:
          shift = 236;
          break;
        case 51:
          shift = 134;
          break;
        case 52:
          shift = 244;
          break;
        case 53:
          shift = 174;
          break;
        case 54:
          shift = 48;
          break;
        case 55:
          shift = 24;
          break;
        case 56:
          shift = 44;
          break;
        case 57:
          shift = 151;
          break;
        case 58:
          shift = 150;
          break;
        case 59:
          shift = 45;
          break;
        case 60:
          shift = 189;
          break;
        case 61:
          shift = 213;
          break;
        case 62:
          shift = 5;
          break;
        case 63:
          shift = 63;
          break;
        case 64:
          shift = 103;
          break;
        case 65:
          shift = 222;
          break;
        case 66:
          shift = 192;
          break;
        case 67:
          shift = 54;
          break;
        case 68:
          shift = 79;
          break;
        case 69:
          shift = 166;
          break;
        case 70:
          shift = 252;
          break;
        case 71:
          shift = 196;
          break;
        case 72:
          shift = 216;
          break;
        case 73:
          shift = 0;
          break;
        case 74:
          shift = 131;
          break;
        case 75:
          shift = 219;
          break;
        case 76:
          shift = 97;
          break;
        case 77:
          shift = 94;
          break;
        case 78:
          shift = 50;
          break;
        case 79:
          shift = 155;
          break;
        case 80:
          shift = 175;
          break;
        case 81:
          shift = 39;
          break;
        case 82:
          shift = 72;
          break;
        case 83:
          shift = 178;
          break;
        case 84:
          shift = 154;
          break;
        case 85:
          shift = 147;
          break;
        case 86:
          shift = 29;
          break;
        case 87:
          shift = 170;
          break;
        case 88:
          shift = 1;
          break;
        case 89:
          shift = 142;
          break;
        case 90:
          shift = 123;
          break;
        case 91:
          shift = 3;
          break;
        case 92:
          shift = 15;
          break;
        case 93:
          shift = 172;
          break;
        case 94:
          shift = 53;
          break;
        case 95:
          shift = 126;
          break;
        case 96:
          shift = 205;
          break;
        case 97:
          shift = 42;
          break;
        case 98:
          shift = 248;
          break;
        case 99:
          shift = 9;
          break;
        case 100:
          shift = 201;
          break;
        case 101:
          shift = 16;
          break;
        case 102:
          shift = 127;
          break;
        case 103:
          shift = 69;
          break;
        case 104:
          shift = 59;
          break;
        case 105:
          shift = 165;
          break;
        case 106:
          shift = 92;
          break;
        case 107:
          shift = 157;
          break;
        case 108:
          shift = 46;
          break;
        case 109:
          shift = 78;
          break;
        case 110:
          shift = 149;
          break;
        case 111:
          shift = 124;
          break;
        case 112:
          shift = 26;
          break;
        case 113:
          shift = 207;
          break;
        case 114:
          shift = 215;
          break;
        case 115:
          shift = 138;
          break;
        case 116:
          shift = 71;
          break;
        case 117:
          shift = 167;
          break;
        case 118:
          shift = 251;
          break;
        case 119:
          shift = 112;
          break;
        case 120:
          shift = 106;
          break;
        case 121:
          shift = 132;
          break;
        case 122:
          shift = 136;
          break;
        case 123:
          shift = 220;
          break;
        case 124:
          shift = 115;
          break;
        case 125:
          shift = 43;
          break;
        case 126:
          shift = 113;
          break;
        case 127:
          shift = 173;
          break;
        case 128:
          shift = 121;
          break;
        case 129:
          shift = 110;
          break;
        case 130:
          shift = 209;
          break;
        case 131:
          shift = 107;
          break;
        case 132:
          shift = 200;
          break;
        case 133:
          shift = 227;
          break;
        case 134:
          shift = 129;
          break;
        case 135:
          shift = 4;
          break;
        case 136:
          shift = 19;
          break;
        case 137:
          shift = 122;
          break;
        case 138:
          shift = 188;
          break;
        case 139:
          shift = 118;
          break;
        case 140:
          shift = 10;
          break;
        case 141:
          shift = 164;
          break;
        case 142:
          shift = 28;
          break;
        case 143:
          shift = 139;
          break;
        case 144:
          shift = 74;
          break;
        case 145:
          shift = 199;
          break;
        case 146:
          shift = 135;
          break;
        case 147:
          shift = 233;
          break;
        case 148:
          shift = 76;
          break;
        case 149:
          shift = 242;
          break;
        case 150:
          shift = 120;
          break;
        case 151:
          shift = 96;
          break;
        case 152:
          shift = 229;
          break;
        case 153:
          shift = 245;
          break;
        case 154:
          shift = 37;
          break;
        case 155:
          shift = 253;
          break;
        case 156:
          shift = 187;
          break;
        case 157:
          shift = 177;
          break;
        case 158:
          shift = 128;
          break;
        case 159:
          shift = 73;
          break;
        case 160:
          shift = 190;
          break;
        case 161:
          shift = 194;
          break;
        case 162:
          shift = 52;
          break;
        case 163:
          shift = 82;
          break;
        case 164:
          shift = 70;
          break;
        case 165:
          shift = 18;
          break;
        case 166:
          shift = 237;
          break;
        case 167:
          shift = 36;
          break;
        case 168:
          shift = 153;
          break;
        case 169:
          shift = 83;
          break;
        case 170:
          shift = 84;
          break;
        case 171:
          shift = 152;
          break;
        case 172:
          shift = 226;
          break;
        case 173:
          shift = 232;
          break;
        case 174:
          shift = 143;
          break;
        case 175:
          shift = 163;
          break;
        case 176:
          shift = 98;
          break;
        case 177:
          shift = 88;
          break;
        case 178:
          shift = 235;
          break;
        case 179:
          shift = 223;
          break;
        case 180:
          shift = 75;
          break;
        case 181:
          shift = 90;
          break;
        case 182:
          shift = 80;
          break;
        case 183:
          shift = 191;
          break;
        case 184:
          shift = 224;
          break;
        case 185:
          shift = 14;
          break;
        case 186:
          shift = 108;
          break;
        case 187:
          shift = 230;
          break;
        case 188:
          shift = 184;
          break;
        case 189:
          shift = 109;
          break;
        case 190:
          shift = 60;
          break;
        case 191:
          shift = 40;
          break;
        case 192:
          shift = 195;
          break;
        case 193:
          shift = 214;
          break;
        case 194:
          shift = 160;
          break;
        case 195:
          shift = 148;
          break;
        case 196:
          shift = 61;
          break;
        case 197:
          shift = 87;
          break;
        case 198:
          shift = 66;
          break;
        case 199:
          shift = 58;
          break;
        case 200:
          shift = 95;
          break;
        case 201:
          shift = 86;
          break;
        case 202:
          shift = 85;
          break;
        case 203:
          shift = 168;
          break;
        case 204:
          shift = 243;
          break;
        case 205:
          shift = 49;
          break;
        case 206:
          shift = 31;
          break;
        case 207:
          shift = 104;
          break;
        case 208:
          shift = 23;
          break;
        case 209:
          shift = 255;
          break;
        case 210:
          shift = 89;
          break;
        case 211:
          shift = 171;
          break;
        case 212:
          shift = 13;
          break;
        case 213:
          shift = 228;
          break;
        case 214:
          shift = 47;
          break;
        case 215:
          shift = 35;
          break;
        case 216:
          shift = 140;
          break;
        case 217:
          shift = 181;
          break;
        case 218:
          shift = 212;
          break;
        case 219:
          shift = 12;
          break;
        case 220:
          shift = 56;
          break;
        case 221:
          shift = 130;
          break;
        case 222:
          shift = 204;
          break;
        case 223:
          shift = 231;
          break;
        case 224:
          shift = 67;
          break;
        case 225:
          shift = 198;
          break;
        case 226:
          shift = 176;
          break;
        case 227:
          shift = 57;
          break;
        case 228:
          shift = 185;
          break;
        case 229:
          shift = 2;
          break;
        case 230:
          shift = 202;
          break;
        case 231:
          shift = 210;
          break;
        case 232:
          shift = 141;
          break;
        case 233:
          shift = 158;
          break;
        case 234:
          shift = 100;
          break;
        case 235:
          shift = 34;
          break;
        case 236:
          shift = 133;
          break;
        case 237:
          shift = 125;
          break;
        case 238:
          shift = 105;
          break;
        case 239:
          shift = 21;
          break;
        case 240:
          shift = 225;
          break;
        case 241:
          shift = 116;
          break;
        case 242:
          shift = 41;
          break;
        case 243:
          shift = 145;
          break;
        case 244:
          shift = 183;
          break;
        case 245:
          shift = 62;
          break;
        case 246:
          shift = 218;
          break;
        case 247:
          shift = 6;
          break;
        case 248:
          shift = 51;
          break;
        case 249:
          shift = 197;
          break;
        case 250:
          shift = 193;
          break;
        case 251:
          shift = 162;
          break;
        case 252:
          shift = 241;
          break;
        case 253:
          shift = 33;
          break;
        case 254:
          shift = 203;
          break;
        default:
          shift = 101;
          break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - shift;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - shift;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char current = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      e[slot] = new String(chars).intern();
    }
    return e[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
