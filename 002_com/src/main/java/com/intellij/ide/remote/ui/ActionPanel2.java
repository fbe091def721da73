package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.session.Action2;
import com.intellij.ide.remote.session.ActionEntry;
import com.intellij.ide.remote.session.AsyncAction;
import com.intellij.ide.remote.session.ClickAction;
import com.intellij.ide.remote.session.CommandEntry;
import com.intellij.ide.remote.session.Entry;
import com.intellij.ide.remote.session.GroupEntry;
import com.intellij.ide.remote.session.LinkAction;
import com.intellij.ide.remote.session.Presenter;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.AppUIUtil;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.scale.ScaleContext;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import org.jetbrains.annotations.NotNull;

class ActionPanel2 extends BannerNotificationPanel<Presenter> {
  private static final String[] encodedStrings;
  private static final String[] decodedStrings;

  // Unpacks the encoded string table; the second part uses a different key.
  static {
    String[] strings = new String[17];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    int chunkLength = '\u001f';
    int position = -1;
    int key = 122;
    boolean lastPart = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0: mask = 33; break;
          case 1: mask = 77; break;
          case 2: mask = 46; break;
          case 3: mask = 73; break;
          case 4: mask = 40; break;
          case 5: mask = 54; break;
          default: mask = 109; break;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      while (++index < chars.length);
      strings[count++] = new String(chars).intern();
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0006';
      position = -1;
      key = 111;
      lastPart = true;
    }
    encodedStrings = strings;
    decodedStrings = new String[17];
  }

  ActionPanel2(@NotNull int keyHigh, char keyMid, short keyLow, @NotNull Presenter presenter) {
    super(presenter, ((long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48) ^ 0x33028e9d2bf7L);
  }

  @Override
  protected boolean isCloseable() {
    return true;
  }

  @Override
  @NotNull JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x3d43bca29652L;
      long linkKey = key ^ 0x30a708c2eb57L;
      int linkKeyHigh = (int)(linkKey >>> 32);
      int linkKeyMid = (int)(linkKey << 32 >>> 48);
      int linkKeyLow = (int)(linkKey << 48 >>> 48);
      long buttonsKey = key ^ 0x62e56f1d97b0L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      JBPanel contentPanel = (JBPanel)invoke(ReflectionBridge.method(2714265227204789190L, key), null, panelArgs);

      GroupLayout layout = new GroupLayout(contentPanel);
      contentPanel.setLayout(layout);

      GroupLayout.SequentialGroup horizontalGroup = layout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontalGroup);
      layout.setVerticalGroup(verticalGroup);

      Object[] linkArgs = ReflectionBridge.args(linkKeyHigh, (char)linkKeyMid, (short)linkKeyLow);
      JComponent linkSection = (JComponent)invoke(ReflectionBridge.method(2598074096407945872L, key), this, linkArgs);
      Object[] buttonArgs = ReflectionBridge.args(buttonsKey);
      JComponent buttonSection = (JComponent)invoke(ReflectionBridge.method(2598286974431547820L, key), this, buttonArgs);

      horizontalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addGroup(
            layout.createParallelGroup(GroupLayout.Alignment.CENTER)
              .addComponent(linkSection)
              .addComponent(buttonSection)
          )
        .addGap(0, 0, Short.MAX_VALUE)
      ;
      verticalGroup
        .addGap(0, 0, Short.MAX_VALUE)
        .addComponent(linkSection)
        .addGap(JBUI.scale(40))
        .addComponent(buttonSection)
        .addGap(JBUI.scale(14))
        .addGap(0, 0, Short.MAX_VALUE);
      return contentPanel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  int getMinimumHeight(long key) {
    return 0;
  }

  @NotNull
  private JComponent createLinkSection(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long panelKey = key ^ 0xde4b4607d05L;
      long listenerKey = key ^ 0x5451d3010800L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      final JBPanel panel = (JBPanel)invoke(ReflectionBridge.method(-3531893646674728815L, key), null, panelArgs);
      Presenter presenter = (Presenter)ReflectionBridge.field(-3531144023305708864L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-3530908038306858850L, key).get(null), listenerKey,
                                                    ReflectionBridge.field(-3505698875926929503L, key).get(null), (Consumer<Pair>)pair -> {
        try {
          final long n = 11438592873403L;
          final long titleKey = n ^ 0xeb2e318bffdL;
          final long subtitleKey = n ^ 0x1123c59ceebfL;
          String flag = FlowGuard.token();
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);
          String mainText = (String)pair.first;
          Entry subLine = (Entry)pair.second;
          if (flag != null) return;
          if (mainText != null && subLine != null) {
            JLabel iconLabel = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(panel), 48));
            boolean isAction = subLine instanceof ActionEntry;
            String title;
            if (isAction) {
              title = mainText;
            }
            else {
              Object[] titleArgs = ReflectionBridge.args(subLine, titleKey);
              title = (String)invoke(ReflectionBridge.method(-3420862290629074735L, n), null, titleArgs);
            }
            JLabel titleLabel = new JLabel(title);
            JLabel subLabel;
            if (isAction) {
              Object[] subtitleArgs = ReflectionBridge.args(subtitleKey, decode(1094958780 - 3352, 1094958780 - 8807, (int)n), new Object[0]);
              subLabel = new JLabel((String)invoke(ReflectionBridge.method(-3251743012179823439L, n), null, subtitleArgs));
            }
            else {
              subLabel = null;
            }
            titleLabel.setFont(JBFont.regular().biggerOn(isAction ? 17.0f : 11.0f).asBold());
            horizontalGroup
              .addComponent(iconLabel)
              .addComponent(titleLabel);
            if (subLabel != null) {
              horizontalGroup.addComponent(subLabel);
            }
            verticalGroup
              .addGap(JBUI.scale(8))
              .addComponent(iconLabel)
              .addGap(JBUI.scale(14))
              .addComponent(titleLabel);
            if (subLabel != null) {
              verticalGroup
                .addGap(JBUI.scale(6))
                .addComponent(subLabel);
            }
          }
          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      invoke(ReflectionBridge.method(-3531866400780417896L, key), presenter, listenerArgs);
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NlsSafe
  private static String describeEntry(Entry entry, long key) {
    try {
      long messageKey = key ^ 0x1f9126845142L;
      long countKey = key ^ 0x1c38a438c0f8L;
      String flag = FlowGuard.token();
      boolean b = entry instanceof GroupEntry;
      if (flag == null) {
        if (b) {
          Object[] messageArgs = ReflectionBridge.args(messageKey,
                                                       decode(-1571136090 - -(char)-20297, -1571136090 - -(char)-22047, (int)key),
                                                       new Object[0]);
          return (String)invoke(ReflectionBridge.method(7863973551180680012L, key), null, messageArgs);
        }
        b = entry instanceof CommandEntry;
      }

      if (!b) {
        return decode(-1571136090 - -(char)-20295, -1571136090 - -(char)-22434, (int)key);
      }
      CommandEntry commandEntry = (CommandEntry)entry;
      String message = decode(-1571136090 - -(char)-20298, -1571136090 - -(char)-21392, (int)key);
      Object[] objects = new Object[1];
      Object[] countArgs = ReflectionBridge.args(countKey);
      int count = (Integer)invoke(ReflectionBridge.method(8033152016915308739L, key), commandEntry, countArgs);
      objects[0] = count;
      Object[] messageArgs = ReflectionBridge.args(messageKey, message, objects);
      return (String)invoke(ReflectionBridge.method(7863973551180680012L, key), null, messageArgs);
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonList(long key) {
    try {
      long panelKey = key ^ 0x5fa6d3bf01e2L;
      long listenerKey = key ^ 0x13f5d09a135L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      final JBPanel panel = (JBPanel)invoke(ReflectionBridge.method(-5612783441861864330L, key), null, panelArgs);
      Presenter presenter = (Presenter)ReflectionBridge.field(-5613304301855054297L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-5617491756174206051L, key).get(null), (Consumer<List>)list -> {
        try {
          final long n = 25698091730871L;
          final long buttonKey = n ^ 0x85d120a5160L;
          final int buttonKeyHigh = (int)(buttonKey >>> 32);
          final int buttonKeyMid = (int)(buttonKey << 32 >>> 48);
          final int buttonKeyLow = (int)(buttonKey << 48 >>> 48);
          final long defaultKey = n ^ 0x3b6630655d43L;
          final long focusKey = n ^ 0x5de67879e537L;
          final long historyKey = n ^ 0x69561392ffe8L;
          panel.removeAll();
          GroupLayout layout = new GroupLayout(panel);
          panel.setLayout(layout);
          GroupLayout.ParallelGroup horizontalGroup = layout.createParallelGroup(GroupLayout.Alignment.CENTER);
          String flag = FlowGuard.token();
          GroupLayout.SequentialGroup verticalGroup = layout.createSequentialGroup();
          layout.setHorizontalGroup(horizontalGroup);
          layout.setVerticalGroup(verticalGroup);

          List<JButton> createdButtons = new ArrayList<>();
          if (flag != null) return;
          if (list != null) {
            int i = 0;
            while (true) {
              Object[] sizeArgs = ReflectionBridge.noArgs();
              int size = (Integer)invoke(ReflectionBridge.method(401181473369202877L, n), list, sizeArgs);
              if (i >= size) {
                break;
              }
              Object[] getArgs = ReflectionBridge.args(i);
              Object item = invoke(ReflectionBridge.method(401131050968279071L, n), list, getArgs);
              Object[] buttonArgs = ReflectionBridge.args(buttonKeyHigh, (char)buttonKeyMid, (short)buttonKeyLow, (Action2)item);
              JButton button = (JButton)invoke(ReflectionBridge.method(327527270270343659L, n), this, buttonArgs);
              // Only the first button gets the extra setup calls.
              if (i == 0) {
                Object[] defaultArgs = ReflectionBridge.args(button, defaultKey);
                invoke(ReflectionBridge.method(364939010041907324L, n), this, defaultArgs);
                Object[] focusArgs = ReflectionBridge.args(button, focusKey);
                invoke(ReflectionBridge.method(380814254878104006L, n), this, focusArgs);
              }
              Object[] addArgs = ReflectionBridge.args(button);
              invoke(ReflectionBridge.method(402754966744222475L, n), createdButtons, addArgs);
              int width = JBUI.scale(286);
              int height = JBUI.scale(46);
              horizontalGroup.addComponent(button, -1, width, width);
              verticalGroup.addComponent(button, -1, height, height);

              Object[] countArgs = ReflectionBridge.noArgs();
              int count = (Integer)invoke(ReflectionBridge.method(401181473369202877L, n), list, countArgs);
              if (i < count - 1) {
                verticalGroup.addGap(JBUI.scale(6));
              }
              i++;
            }
            verticalGroup.addGap(JBUI.scale(24));
            Object[] historyArgs = ReflectionBridge.args(historyKey);
            JButton historyButton = (JButton)invoke(ReflectionBridge.method(327567096721231141L, n), null, historyArgs);
            horizontalGroup.addComponent(historyButton);
            verticalGroup.addComponent(historyButton);
            verticalGroup.addGap(JBUI.scale(8));
          }
          Object[] arrayArgs = ReflectionBridge.args(new JButton[0]);
          Object buttons = invoke(ReflectionBridge.method(327082288339203604L, n), createdButtons, arrayArgs);
          layout.linkSize(0, (Component[])buttons);

          panel.revalidate();
          panel.repaint();
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      }, listenerKey);
      invoke(ReflectionBridge.method(-5555620252092992094L, key), presenter, listenerArgs);
      return panel;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @NotNull
  private JButton createButton(@NotNull int keyHigh, char keyMid, short keyLow, @NotNull Action2 buttonAction) {
    try {
      long n = (long)keyHigh << 32 | (long)keyMid << 48 >>> 32 | (long)keyLow << 48 >>> 48;
      long labelKey = n ^ 0x1d7499ef7054L;
      int labelKeyHigh = (int)(labelKey >>> 32);
      int labelKeyMid = (int)(labelKey << 32 >>> 48);
      int labelKeyLow = (int)(labelKey << 48 >>> 48);
      final long clickKey = n ^ 0x615bd23c5f30L;
      long urlKey = n ^ 0x6258bc5a260cL;
      int urlKeyHigh = (int)(urlKey >>> 32);
      int urlKeyMid = (int)(urlKey << 32 >>> 48);
      int urlKeyLow = (int)(urlKey << 48 >>> 48);
      long linkKey = n ^ 0x70bf13141b4L;
      final long asyncKey = n ^ 0x1dc219f66948L;
      String flag = FlowGuard.token();
      Object[] labelArgs = ReflectionBridge.args(labelKeyHigh, (char)labelKeyMid, (short)labelKeyLow);
      String buttonLabel = (String)invoke(ReflectionBridge.method(6190591607611268279L, n), buttonAction, labelArgs);
      boolean b = buttonAction instanceof ClickAction;
      if (keyLow >= 0 && flag == null) {
        if (b) {
          final ClickAction action = (ClickAction)buttonAction;
          Object[] buttonArgs = ReflectionBridge.args(buttonLabel, clickKey);
          final JButton button = (JButton)invoke(ReflectionBridge.method(6191024175297106215L, n), this, buttonArgs);
          button.addActionListener(e -> {
            try {
              long actionKey = 109273367880381L;
              Object[] actionArgs = ReflectionBridge.args(actionKey ^ 0x5c46eb32dbdfL);
              invoke(ReflectionBridge.method(-6774136246780611235L, actionKey), action, actionArgs);
            }
            catch (Throwable thrown) {
              throw rethrow(thrown);
            }
          });
          return button;
        }
        b = buttonAction instanceof LinkAction;
      }
      if (flag == null) {
        if (b) {
          LinkAction linkAction = (LinkAction)buttonAction;
          Object[] urlArgs = ReflectionBridge.args(urlKeyHigh, (char)urlKeyMid, (short)urlKeyLow);
          String url = (String)invoke(ReflectionBridge.method(6190630320395792498L, n), linkAction, urlArgs);
          Object[] registerArgs = ReflectionBridge.args(linkAction);
          invoke(ReflectionBridge.method(6077558024913514004L, n), null, registerArgs);
          Object[] buttonArgs = ReflectionBridge.args(buttonLabel, linkKey, url, (Supplier<CompletionStage>)() -> linkAction.perform());
          final JButton button = (JButton)invoke(ReflectionBridge.method(6190736905503714199L, n), this, buttonArgs);
          return button;
        }
        b = buttonAction instanceof AsyncAction;
      }
      if (!b) {
        String description = String.valueOf(buttonAction);
        throw new IllegalArgumentException(decode(1605083220 - 27525, -1605083220 - -32605, (int)n) + description);
      }
      final AsyncAction action = (AsyncAction)buttonAction;
      Object[] buttonArgs = ReflectionBridge.args(buttonLabel, ReflectionBridge.field(6074737901879313721L, n).get(this), asyncKey);
      final JButton button = (JButton)invoke(ReflectionBridge.method(6086084837692608812L, n), null, buttonArgs);
      button.addActionListener(e -> {
        try {
          long actionKey = 126620934768896L;
          Object[] actionArgs = ReflectionBridge.args(actionKey ^ 0x4d3f55117cbeL);
          invoke(ReflectionBridge.method(-8484865252760183605L, actionKey), action, actionArgs);
        }
        catch (Throwable thrown) {
          throw rethrow(thrown);
        }
      });
      return button;
    }
    catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Calls the method reflectively and rethrows whatever the method itself threw.
  private static Object invoke(Method method, Object target, Object[] arguments) throws Throwable {
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table on first use and caches it.
  private static String decode(int index, int seed, int key) {
    int slot = (index ^ key ^ 0x621b) & 0xffff;
    if (decodedStrings[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int offset;
      switch (chars[0] & 0xff) {
        case 0: offset = 181; break;
        case 1: offset = 200; break;
        case 2: offset = 75; break;
        case 3: offset = 72; break;
        case 4: offset = 97; break;
        case 5: offset = 155; break;
        case 6: offset = 27; break;
        case 7: offset = 144; break;
        case 8: offset = 169; break;
        case 9: offset = 37; break;
        case 10: offset = 105; break;
        case 11: offset = 90; break;
        case 12: offset = 211; break;
        case 13: offset = 178; break;
        case 14: offset = 41; break;
        case 15: offset = 202; break;
        case 16: offset = 132; break;
        case 17: offset = 224; break;
        case 18: offset = 12; break;
        case 19: offset = 32; break;
        case 20: offset = 140; break;
        case 21: offset = 122; break;
        case 22: offset = 203; break;
        case 23: offset = 248; break;
        case 24: offset = 184; break;
        case 25: offset = 218; break;
        case 26: offset = 165; break;
        case 27: offset = 149; break;
        case 28: offset = 230; break;
        case 29: offset = 112; break;
        case 30: offset = 17; break;
        case 31: offset = 236; break;
        case 32: offset = 65; break;
        case 33: offset = 164; break;
        case 34: offset = 99; break;
        case 35: offset = 180; break;
        case 36: offset = 220; break;
        case 37: offset = 59; break;
        case 38: offset = 77; break;
        case 39: offset = 120; break;
        case 40: offset = 243; break;
        case 41: offset = 9; break;
        case 42: offset = 113; break;
        case 43: offset = 57; break;
        case 44: offset = 30; break;
        case 45: offset = 234; break;
        case 46: offset = 16; break;
        case 47: offset = 241; break;
        case 48: offset = 199; break;
        case 49: offset = 39; break;
        case 50: offset = 156; break;
        case 51: offset = 121; break;
        case 52: offset = 42; break;
        case 53: offset = 232; break;
        case 54: offset = 53; break;
        case 55: offset = 106; break;
        case 56: offset = 91; break;
        case 57: offset = 143; break;
        case 58: offset = 179; break;
        case 59: offset = 86; break;
        case 60: offset = 6; break;
        case 61: offset = 8; break;
        case 62: offset = 114; break;
        case 63: offset = 69; break;
        case 64: offset = 48; break;
        case 65: offset = 176; break;
        case 66: offset = 43; break;
        case 67: offset = 78; break;
        case 68: offset = 138; break;
        case 69: offset = 64; break;
        case 70: offset = 55; break;
        case 71: offset = 145; break;
        case 72: offset = 128; break;
        case 73: offset = 153; break;
        case 74: offset = 1; break;
        case 75: offset = 87; break;
        case 76: offset = 194; break;
        case 77: offset = 119; break;
        case 78: offset = 157; break;
        case 79: offset = 60; break;
        case 80: offset = 139; break;
        case 81: offset = 240; break;
        case 82: offset = 54; break;
        case 83: offset = 71; break;
        case 84: offset = 161; break;
        case 85: offset = 83; break;
        case 86: offset = 247; break;
        case 87: offset = 168; break;
        case 88: offset = 235; break;
        case 89: offset = 195; break;
        case 90: offset = 18; break;
        case 91: offset = 24; break;
        case 92: offset = 10; break;
        case 93: offset = 133; break;
        case 94: offset = 229; break;
        case 95: offset = 101; break;
        case 96: offset = 66; break;
        case 97: offset = 225; break;
        case 98: offset = 46; break;
        case 99: offset = 126; break;
        case 100: offset = 190; break;
        case 101: offset = 21; break;
        case 102: offset = 162; break;
        case 103: offset = 239; break;
        case 104: offset = 51; break;
        case 105: offset = 92; break;
        case 106: offset = 215; break;
        case 107: offset = 231; break;
        case 108: offset = 175; break;
        case 109: offset = 89; break;
        case 110: offset = 172; break;
        case 111: offset = 82; break;
        case 112: offset = 56; break;
        case 113: offset = 13; break;
        case 114: offset = 4; break;
        case 115: offset = 35; break;
        case 116: offset = 103; break;
        case 117: offset = 152; break;
        case 118: offset = 79; break;
        case 119: offset = 255; break;
        case 120: offset = 0; break;
        case 121: offset = 15; break;
        case 122: offset = 171; break;
        case 123: offset = 2; break;
        case 124: offset = 73; break;
        case 125: offset = 251; break;
        case 126: offset = 88; break;
        case 127: offset = 167; break;
        case 128: offset = 19; break;
        case 129: offset = 227; break;
        case 130: offset = 70; break;
        case 131: offset = 131; break;
        case 132: offset = 147; break;
        case 133: offset = 206; break;
        case 134: offset = 214; break;
        case 135: offset = 20; break;
        case 136: offset = 233; break;
        case 137: offset = 210; break;
        case 138: offset = 115; break;
        case 139: offset = 237; break;
        case 140: offset = 216; break;
        case 141: offset = 217; break;
        case 142: offset = 26; break;
        case 143: offset = 84; break;
        case 144: offset = 52; break;
        case 145: offset = 22; break;
        case 146: offset = 31; break;
        case 147: offset = 174; break;
        case 148: offset = 201; break;
        case 149: offset = 246; break;
        case 150: offset = 207; break;
        case 151: offset = 102; break;
        case 152: offset = 34; break;
        case 153: offset = 94; break;
        case 154: offset = 25; break;
        case 155: offset = 192; break;
        case 156: offset = 228; break;
        case 157: offset = 98; break;
        case 158: offset = 188; break;
        case 159: offset = 205; break;
        case 160: offset = 226; break;
        case 161: offset = 254; break;
        case 162: offset = 135; break;
        case 163: offset = 185; break;
        case 164: offset = 110; break;
        case 165: offset = 244; break;
        case 166: offset = 47; break;
        case 167: offset = 222; break;
        case 168: offset = 61; break;
        case 169: offset = 104; break;
        case 170: offset = 67; break;
        case 171: offset = 193; break;
        case 172: offset = 80; break;
        case 173: offset = 142; break;
        case 174: offset = 173; break;
        case 175: offset = 62; break;
        case 176: offset = 253; break;
        case 177: offset = 160; break;
        case 178: offset = 127; break;
        case 179: offset = 196; break;
        case 180: offset = 95; break;
        case 181: offset = 40; break;
        case 182: offset = 213; break;
        case 183: offset = 96; break;
        case 184: offset = 198; break;
        case 185: offset = 221; break;
        case 186: offset = 154; break;
        case 187: offset = 170; break;
        case 188: offset = 183; break;
        case 189: offset = 204; break;
        case 190: offset = 14; break;
        case 191: offset = 125; break;
        case 192: offset = 166; break;
        case 193: offset = 50; break;
        case 194: offset = 187; break;
        case 195: offset = 148; break;
        case 196: offset = 81; break;
        case 197: offset = 116; break;
        case 198: offset = 141; break;
        case 199: offset = 158; break;
        case 200: offset = 111; break;
        case 201: offset = 223; break;
        case 202: offset = 58; break;
        case 203: offset = 129; break;
        case 204: offset = 191; break;
        case 205: offset = 136; break;
        case 206: offset = 150; break;
        case 207: offset = 93; break;
        case 208: offset = 250; break;
        case 209: offset = 219; break;
        case 210: offset = 151; break;
        case 211: offset = 44; break;
        case 212: offset = 197; break;
        case 213: offset = 146; break;
        case 214: offset = 11; break;
        case 215: offset = 252; break;
        case 216: offset = 163; break;
        case 217: offset = 209; break;
        case 218: offset = 76; break;
        case 219: offset = 245; break;
        case 220: offset = 186; break;
        case 221: offset = 189; break;
        case 222: offset = 182; break;
        case 223: offset = 212; break;
        case 224: offset = 107; break;
        case 225: offset = 134; break;
        case 226: offset = 29; break;
        case 227: offset = 38; break;
        case 228: offset = 23; break;
        case 229: offset = 242; break;
        case 230: offset = 159; break;
        case 231: offset = 123; break;
        case 232: offset = 63; break;
        case 233: offset = 5; break;
        case 234: offset = 100; break;
        case 235: offset = 85; break;
        case 236: offset = 3; break;
        case 237: offset = 124; break;
        case 238: offset = 33; break;
        case 239: offset = 108; break;
        case 240: offset = 249; break;
        case 241: offset = 208; break;
        case 242: offset = 74; break;
        case 243: offset = 118; break;
        case 244: offset = 137; break;
        case 245: offset = 28; break;
        case 246: offset = 68; break;
        case 247: offset = 177; break;
        case 248: offset = 49; break;
        case 249: offset = 130; break;
        case 250: offset = 7; break;
        case 251: offset = 109; break;
        case 252: offset = 45; break;
        case 253: offset = 117; break;
        case 254: offset = 238; break;
        default: offset = 36; break;
      }
      int mixed = seed ^ key;
      int evenMask = (mixed & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((mixed & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[position]) & 0xff;
        }
      }
      decodedStrings[slot] = new String(chars).intern();
    }
    return decodedStrings[slot];
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
