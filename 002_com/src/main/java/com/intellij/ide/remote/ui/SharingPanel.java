package com.intellij.ide.remote.ui;

import com.intellij.ide.consent.CardKind;
import com.intellij.ide.remote.sharing.session.RemoteFuture;
import com.intellij.ide.remote.sharing.session.SessionSettings;
import com.intellij.ide.remote.session.SettingsModel;
import com.jetbrains.codeWithMe.model.ReflectionBridge;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.SwingHelper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CompletionStage;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.Box;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

// Members of this and other classes are reached through ReflectionBridge by numeric ids and keys.
class SharingPanel extends BannerNotificationPanel<SettingsModel> {
  private JButton retryButton;
  private static final String[] encryptedStrings;
  private static final String[] decryptedStrings;

  static {
    String[] encrypted = new String[16];
    int count = 0;
    String data = "";
    int dataLength = ""
      .length();
    char chunkLength = '\u000f';
    int offset = -1;
    outer:
    while (true) {
      int salt = 12;
      offset++;
      String chunk = data.substring(offset, offset + chunkLength);
      int mode = -1;
      while (true) {
        int currentMode = mode;
        char[] chars = chunk.toCharArray();
        int end = chars.length;
        int position = 0;
        int currentSalt = salt;
        boolean checkEnd = end > 1;
        while (true) {
          if (checkEnd) {
            if (end <= position) {
              String value = new String(chars).intern();
              switch (currentMode) {
                case 0:
                  encrypted[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    break;
                  }
                  break outer;
                default:
                  encrypted[count++] = value;
                  if ((offset += chunkLength) < dataLength) {
                    chunkLength = data.charAt(offset);
                    continue outer;
                  }
                  data = "";
                  dataLength = ""
                    .length();
                  chunkLength = '\u0006';
                  offset = -1;
                  break;
              }
              salt = 69;
              offset++;
              chunk = data.substring(offset, offset + chunkLength);
              mode = 0;
              break;
            }
            checkEnd = false;
            continue;
          }
          int mixKey = currentSalt;
          char[] target = chars;
          int index = position;
          while (true) {
            char c = target[index];
            int mask;
            switch (position % 7) {
              case 0:
                mask = 123;
                break;
              case 1:
                mask = 43;
                break;
              case 2:
                mask = 127;
                break;
              case 3:
                mask = 21;
                break;
              case 4:
                mask = 52;
                break;
              case 5:
                mask = 39;
                break;
              default:
                mask = 72;
                break;
            }
            target[index] = (char) (c ^ (mixKey ^ mask));
            position++;
            if (currentSalt != 0) {
              checkEnd = true;
              break;
            }
            mixKey = currentSalt;
            target = chars;
            index = currentSalt;
          }
        }
      }
    }
    encryptedStrings = encrypted;
    decryptedStrings = new String[16];
  }

  SharingPanel(@NotNull SettingsModel model, long key) {
    super(model, key ^ 0x5ed33dd0dba6L);
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long layoutKey = key ^ 0x52cb39de7ac7L;
      long htmlKey = key ^ 0x37e662e593c5L;
      long messageKey = key ^ 0x5452a6361a35L;
      long buttonKey = key ^ 0xb450e50fec7L;
      int buttonInt = (int) (buttonKey >>> 32);
      int buttonChar = (int) (buttonKey << 32 >>> 48);
      int buttonShort = (int) (buttonKey << 48 >>> 48);
      long optionsKey = key ^ 0x44e78bda7f4L;
      long bindKey = key ^ 0x5a7aae4c12c2L;
      int bindInt = (int) (bindKey >>> 32);
      int bindChar = (int) (bindKey << 32 >>> 48);
      int bindShort = (int) (bindKey << 48 >>> 48);
      long sinkKey = key ^ 0x64f6dbc3e357L;
      long secondButtonKey = key ^ 0x563f0d42ba40L;
      long rowKey = key ^ 0xba2a555913fL;
      long licenseKey = key ^ 0x3493a120e32aL;
      long progressKey = key ^ 0xc4b9e61fbdaL;
      long stateKey = key ^ 0x4fca641ab38aL;
      long cardKey = key ^ 0x46a7e59ddee3L;
      int cardInt = (int) (cardKey >>> 32);
      int cardCharBits = (int) (cardKey << 32 >>> 48);
      int cardShort = (int) (cardKey << 48 >>> 48);

      Object[] topArgs = ReflectionBridge.args(new GridBagLayout(), layoutKey);
      Method createTopPanel = ReflectionBridge.method(2713879514477074276L, key);
      JBPanel topPanel;
      try {
        topPanel = (JBPanel) createTopPanel.invoke(null, topArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GridBag gb = new GridBag().setDefaultFill(GridBagConstraints.BOTH)
        .setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0);
      String flag = FlowToken.current();

      Object[] htmlArgs = ReflectionBridge.args(htmlKey);
      Method createHtml = ReflectionBridge.method(2626467572147848830L, key);
      JPanel htmlPanel;
      try {
        htmlPanel = (JPanel) createHtml.invoke(this, htmlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] actionTextArgs = ReflectionBridge.args(messageKey,
        decrypt(-585751830 - -27698, -585751830 - -(char) -15464, (int) key), new Object[0]);
      Method message = ReflectionBridge.method(2762177185988165691L, key);
      Object actionText;
      try {
        actionText = message.invoke(null, actionTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] actionDescriptionArgs = ReflectionBridge.args(messageKey,
        decrypt(-585751830 - -27699, 585751830 - (char) -10713, (int) key), new Object[0]);
      Method descriptionMessage = ReflectionBridge.method(2762177185988165691L, key);
      Object actionDescription;
      try {
        actionDescription = descriptionMessage.invoke(null, actionDescriptionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      SettingsModel model = (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this);
      Object[] checkArgs = ReflectionBridge.args(model);
      Method checkModel = ReflectionBridge.method(2716095840241917938L, key);
      try {
        checkModel.invoke(null, checkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionBridge.args(actionText, buttonInt, actionDescription, (char) buttonChar,
        (short) buttonShort, (Supplier<CompletionStage>) () -> model.retry());
      Method createButton = ReflectionBridge.method(2649623961314483069L, key);
      Object button;
      try {
        button = createButton.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ReflectionBridge.field(2626687508289460649L, key).set(this, button);

      OptionsPanel optionsPanel = new OptionsPanel(this,
        (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this), optionsKey);
      Object[] bindArgs = ReflectionBridge.args(
        (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this), bindInt, (char) bindChar,
        (short) bindShort, ReflectionBridge.field(2626687508289460649L, key).get(this));
      Method bindButton = ReflectionBridge.method(2538322773281463680L, key);
      try {
        bindButton.invoke(null, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      Object[] centerArgs = ReflectionBridge.args(new BorderLayout(), layoutKey);
      Method createCenter = ReflectionBridge.method(2713879514477074276L, key);
      JBPanel center;
      try {
        center = (JBPanel) createCenter.invoke(null, centerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      topPanel.add(center, gb.nextLine());

      SettingsModel sinkModel = (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this);
      Object[] sinkArgs = ReflectionBridge.args(ReflectionBridge.field(2688505766592282362L, key).get(null), sinkKey,
        ReflectionBridge.field(2605663065910004030L, key).get(null), (Consumer<Pair>) pair -> {
          try {
            long lambdaKey = 70389351035106L;
            long kindKey = lambdaKey ^ 0x2c86fd5917deL;
            center.removeAll();
            String innerFlag = FlowToken.current();
            RemoteFuture first = (RemoteFuture) pair.first;
            Boolean second = (Boolean) pair.second;
            Object[] kindArgs = ReflectionBridge.args(kindKey);
            Method kindMethod = ReflectionBridge.method(-5579303363148261104L, lambdaKey);
            Object kindResult;
            try {
              kindResult = kindMethod.invoke(first, kindArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            CardKind kind = (CardKind) kindResult;
            if (innerFlag != null) {
              return;
            }
            if (kind != null) {
              JPanel content;
              if (kind == (CardKind) ReflectionBridge.field(-5573383810554831022L, lambdaKey).get(null)) {
                content = optionsPanel;
              } else {
                content = second.booleanValue() ? htmlPanel : null;
              }
              if (content != null) {
                center.add(content, decrypt(867945540 + 19590, 867945540 + 15308, (int) lambdaKey));
              }
            }
            revalidate();
            repaint();
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        });
      Method setSink = ReflectionBridge.method(2714398026215616463L, key);
      try {
        setSink.invoke(sinkModel, sinkArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      JComponent[] components = new JComponent[2];
      components[0] = (JButton) ReflectionBridge.field(2626687508289460649L, key).get(this);
      Object[] secondButtonArgs = ReflectionBridge.args(secondButtonKey);
      Method createSecondButton = ReflectionBridge.method(2723232432340365797L, key);
      JButton secondButton;
      try {
        secondButton = (JButton) createSecondButton.invoke(this, secondButtonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      components[1] = secondButton;
      Object[] rowArgs = ReflectionBridge.args(rowKey, components);
      Method createRow = ReflectionBridge.method(2708494355171831805L, key);
      JComponent buttonRow;
      try {
        buttonRow = (JComponent) createRow.invoke(null, rowArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      topPanel.add(buttonRow, gb.nextLine().insetTop(22));
      topPanel.add(Box.createVerticalGlue(), gb.nextLine().weighty(1.0).fillCell());

      Object target = this;
      Object source = flag;
      if (key > 0L) {
        if (source == null) {
          SettingsModel current = (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this);
          Object[] licenseArgs = ReflectionBridge.args(licenseKey);
          Method canShareMethod = ReflectionBridge.method(2538113155737764101L, key);
          boolean canShare;
          try {
            canShare = (Boolean) canShareMethod.invoke(current, licenseArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (canShare) {
            SessionSettings sessionSettings =
              (SessionSettings) ReflectionBridge.field(2713959319419515287L, key).get(this);
            Object[] titleArgs = ReflectionBridge.args(messageKey,
              decrypt(-585751830 - -27700, 585751830 - 24157, (int) key), new Object[0]);
            Method titleMessage = ReflectionBridge.method(2762177185988165691L, key);
            Object progressTitle;
            try {
              progressTitle = titleMessage.invoke(null, titleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] textArgs = ReflectionBridge.args(messageKey,
              decrypt(-585751830 - -27701, -585751830 - -31977, (int) key), new Object[0]);
            Method textMessage = ReflectionBridge.method(2762177185988165691L, key);
            Object progressText;
            try {
              progressText = textMessage.invoke(null, textArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] progressArgs = ReflectionBridge.args(sessionSettings, progressKey, topPanel, progressTitle, false,
              progressText, false, null, true);
            Method createProgressCard = ReflectionBridge.method(2714205027568688045L, key);
            CardPanel cardPanel;
            try {
              cardPanel = (CardPanel) createProgressCard.invoke(this, progressArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            return cardPanel;
          }
        }
        target = ReflectionBridge.field(2714436905077585119L, key).get(target);
        source = ReflectionBridge.field(2713959319419515287L, key).get(this);
      }

      SessionSettings settings = (SessionSettings) source;
      char cardChar = (char) cardCharBits;
      Object[] stateArgs = ReflectionBridge.args(stateKey,
        (SettingsModel) ReflectionBridge.field(2713959319419515287L, key).get(this));
      Method stateMethod = ReflectionBridge.method(2537916637687962586L, key);
      Object state;
      try {
        state = stateMethod.invoke(null, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] cardArgs = ReflectionBridge.args(target, cardInt, settings, cardChar, topPanel, topPanel, state, null,
        false, (short) cardShort);
      Method createCard = ReflectionBridge.method(2650645716070618174L, key);
      CardPanel card;
      try {
        card = (CardPanel) createCard.invoke(null, cardArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return card;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private static JComponent createLayoutPanel(long key, @NotNull SettingsModel model) {
    try {
      long panelKey = key ^ 0x7289d8b825d8L;
      long componentKey = key ^ 0xee09a607325L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method createPanel = ReflectionBridge.method(-7628730405152739252L, key);
      JBPanel layoutPanel;
      try {
        layoutPanel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      GroupLayout layout = new GroupLayout(layoutPanel);
      layoutPanel.setLayout(layout);
      GroupLayout.SequentialGroup horizontal = layout.createSequentialGroup();
      GroupLayout.SequentialGroup vertical = layout.createSequentialGroup();
      layout.setHorizontalGroup(horizontal);
      layout.setVerticalGroup(vertical);
      Object[] componentArgs = ReflectionBridge.args(model, componentKey);
      Method createComponent = ReflectionBridge.method(-8020157144510563435L, key);
      JComponent component;
      try {
        component = (JComponent) createComponent.invoke(null, componentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      horizontal.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      vertical.addComponent(component, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
        .addGap(0, 0, Short.MAX_VALUE);
      return layoutPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JPanel createHtmlPanel(long key) {
    try {
      long panelKey = key ^ 0x652d5b3be902L;
      long listenerKey = key ^ 0x543c50f1a540L;
      Object[] panelArgs = ReflectionBridge.args(new BorderLayout(), panelKey);
      Method createPanel = ReflectionBridge.method(-5301698918823230303L, key);
      JPanel panel;
      try {
        panel = (JBPanel) createPanel.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JEditorPane html = new SwingHelper.HtmlViewerBuilder().create();
      SettingsModel model = (SettingsModel) ReflectionBridge.field(-5301620247693237678L, key).get(this);
      Object[] listenerArgs = ReflectionBridge.args(ReflectionBridge.field(-5301380415280218100L, key).get(null),
        (Consumer<String>) text -> {
          try {
            long lambdaKey = 113103280132875L;
            long colorKey = lambdaKey ^ 0x5722b0f861b4L;
            int colorInt = (int) (colorKey >>> 32);
            int colorChar = (int) (colorKey << 32 >>> 48);
            int colorShort = (int) (colorKey << 48 >>> 48);
            long styleKey = lambdaKey ^ 0x1d1dec747c8L;
            long formatKey = lambdaKey ^ 0x503fd92660fL;
            Object[] sourceArgs = ReflectionBridge.args(colorInt, (char) colorChar, (short) colorShort);
            Method sourceMethod = ReflectionBridge.method(-3279110933479127277L, lambdaKey);
            Object styleSource;
            try {
              styleSource = sourceMethod.invoke(null, sourceArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] styleArgs = ReflectionBridge.args(styleKey);
            Method styleMethod = ReflectionBridge.method(-3274336377993126052L, lambdaKey);
            Object style;
            try {
              style = styleMethod.invoke(styleSource, styleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] formatArgs = ReflectionBridge.args(text, formatKey);
            Method formatMethod = ReflectionBridge.method(-2953781286487308124L, lambdaKey);
            String formatted;
            try {
              formatted = (String) formatMethod.invoke(style, formatArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            html.setText(formatted);
          } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, listenerKey);
      Method addListener = ReflectionBridge.method(-5290834749697297961L, key);
      try {
        addListener.invoke(model, listenerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      panel.add(html, decrypt(-1074642930 - -(char) -9009, -1074642930 - -(char) -1468, (int) key));
      return panel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decrypts and caches the string table entry selected by id.
  private static String decrypt(int id, int seed, int key) {
    int index = (id ^ key ^ 0xffffa82d) & 0xffff;
    if (SharingPanel.decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0:
          shift = 13;
          break;
        case 1:
          shift = 9;
          break;
        case 2:
          shift = 164;
          break;
        case 3:
          shift = 24;
          break;
        case 4:
          shift = 132;
          break;
        case 5:
          shift = 138;
          break;
        case 6:
          shift = 210;
          break;
        case 7:
          shift = 69;
          break;
        case 8:
          shift = 198;
          break;
        case 9:
          shift = 139;
          break;
        case 10:
          shift = 188;
          break;
        case 11:
          shift = 82;
          break;
        case 12:
          shift = 6;
          break;
        case 13:
          shift = 111;
          break;
        case 14:
          shift = 136;
          break;
        case 15:
          shift = 77;
          break;
        case 16:
          shift = 161;
          break;
        case 17:
          shift = 80;
          break;
        case 18:
          shift = 124;
          break;
        case 19:
          shift = 200;
          break;
        case 20:
          shift = 181;
          break;
        case 21:
          shift = 155;
          break;
        case 22:
          shift = 173;
          break;
        case 23:
          shift = 67;
          break;
        case 24:
          shift = 97;
          break;
        case 25:
          shift = 110;
          break;
        case 26:
          shift = 10;
          break;
        case 27:
          shift = 162;
          break;
        case 28:
          shift = 81;
          break;
        case 29:
          shift = 62;
          break;
        case 30:
          shift = 135;
          break;
        case 31:
          shift = 189;
          break;
        case 32:
          shift = 131;
          break;
        case 33:
          shift = 55;
          break;
        case 34:
          shift = 45;
          break;
        case 35:
          shift = 201;
          break;
        case 36:
          shift = 234;
          break;
        case 37:
          shift = 17;
          break;
        case 38:
          shift = 0;
          break;
        case 39:
          shift = 71;
          break;
        case 40:
          shift = 7;
          break;
        case 41:
          shift = 5;
          break;
        case 42:
          shift = 213;
          break;
        case 43:
          shift = 251;
          break;
        case 44:
          shift = 85;
          break;
        case 45:
          shift = 43;
          break;
        case 46:
          shift = 209;
          break;
        case 47:
          shift = 84;
          break;
        case 48:
          shift = 225;
          break;
        case 49:
          shift = 50;
          break;
        case 50:
          shift = 159;
          break;
        case 51:
          shift = 141;
          break;
        case 52:
          shift = 122;
          break;
        case 53:
          shift = 14;
          break;
        case 54:
          shift = 144;
          break;
        case 55:
          shift = 236;
          break;
        case 56:
          shift = 147;
          break;
        case 57:
          shift = 33;
          break;
        case 58:
          shift = 8;
          break;
        case 59:
          shift = 116;
          break;
        case 60:
          shift = 243;
          break;
        case 61:
          shift = 142;
          break;
        case 62:
          shift = 78;
          break;
        case 63:
          shift = 118;
          break;
        case 64:
          shift = 109;
          break;
        case 65:
          shift = 184;
          break;
        case 66:
          shift = 191;
          break;
        case 67:
          shift = 187;
          break;
        case 68:
          shift = 167;
          break;
        case 69:
          shift = 22;
          break;
        case 70:
          shift = 72;
          break;
        case 71:
          shift = 28;
          break;
        case 72:
          shift = 175;
          break;
        case 73:
          shift = 58;
          break;
        case 74:
          shift = 179;
          break;
        case 75:
          shift = 75;
          break;
        case 76:
          shift = 42;
          break;
        case 77:
          shift = 195;
          break;
        case 78:
          shift = 126;
          break;
        case 79:
          shift = 186;
          break;
        case 80:
          shift = 130;
          break;
        case 81:
          shift = 190;
          break;
        case 82:
          shift = 178;
          break;
        case 83:
          shift = 88;
          break;
        case 84:
          shift = 1;
          break;
        case 85:
          shift = 29;
          break;
        case 86:
          shift = 3;
          break;
        case 87:
          shift = 117;
          break;
        case 88:
          shift = 107;
          break;
        case 89:
          shift = 113;
          break;
        case 90:
          shift = 137;
          break;
        case 91:
          shift = 105;
          break;
        case 92:
          shift = 182;
          break;
        case 93:
          shift = 35;
          break;
        case 94:
          shift = 153;
          break;
        case 95:
          shift = 119;
          break;
        case 96:
          shift = 239;
          break;
        case 97:
          shift = 79;
          break;
        case 98:
          shift = 217;
          break;
        case 99:
          shift = 220;
          break;
        case 100:
          shift = 87;
          break;
        case 101:
          shift = 212;
          break;
        case 102:
          shift = 51;
          break;
        case 103:
          shift = 219;
          break;
        case 104:
          shift = 228;
          break;
        case 105:
          shift = 98;
          break;
        case 106:
          shift = 125;
          break;
        case 107:
          shift = 26;
          break;
        case 108:
          shift = 106;
          break;
        case 109:
          shift = 46;
          break;
        case 110:
          shift = 193;
          break;
        case 111:
          shift = 215;
          break;
        case 112:
          shift = 90;
          break;
        case 113:
          shift = 180;
          break;
        case 114:
          shift = 89;
          break;
        case 115:
          shift = 94;
          break;
        case 116:
          shift = 165;
          break;
        case 117:
          shift = 222;
          break;
        case 118:
          shift = 241;
          break;
        case 119:
          shift = 197;
          break;
        case 120:
          shift = 40;
          break;
        case 121:
          shift = 154;
          break;
        case 122:
          shift = 199;
          break;
        case 123:
          shift = 166;
          break;
        case 124:
          shift = 207;
          break;
        case 125:
          shift = 101;
          break;
        case 126:
          shift = 128;
          break;
        case 127:
          shift = 143;
          break;
        case 128:
          shift = 242;
          break;
        case 129:
          shift = 229;
          break;
        case 130:
          shift = 148;
          break;
        case 131:
          shift = 86;
          break;
        case 132:
          shift = 174;
          break;
        case 133:
          shift = 92;
          break;
        case 134:
          shift = 205;
          break;
        case 135:
          shift = 47;
          break;
        case 136:
          shift = 41;
          break;
        case 137:
          shift = 145;
          break;
        case 138:
          shift = 120;
          break;
        case 139:
          shift = 11;
          break;
        case 140:
          shift = 30;
          break;
        case 141:
          shift = 104;
          break;
        case 142:
          shift = 76;
          break;
        case 143:
          shift = 74;
          break;
        case 144:
          shift = 21;
          break;
        case 145:
          shift = 44;
          break;
        case 146:
          shift = 216;
          break;
        case 147:
          shift = 15;
          break;
        case 148:
          shift = 48;
          break;
        case 149:
          shift = 68;
          break;
        case 150:
          shift = 204;
          break;
        case 151:
          shift = 123;
          break;
        case 152:
          shift = 254;
          break;
        case 153:
          shift = 4;
          break;
        case 154:
          shift = 96;
          break;
        case 155:
          shift = 185;
          break;
        case 156:
          shift = 91;
          break;
        case 157:
          shift = 93;
          break;
        case 158:
          shift = 99;
          break;
        case 159:
          shift = 194;
          break;
        case 160:
          shift = 208;
          break;
        case 161:
          shift = 140;
          break;
        case 162:
          shift = 108;
          break;
        case 163:
          shift = 146;
          break;
        case 164:
          shift = 31;
          break;
        case 165:
          shift = 227;
          break;
        case 166:
          shift = 255;
          break;
        case 167:
          shift = 214;
          break;
        case 168:
          shift = 27;
          break;
        case 169:
          shift = 19;
          break;
        case 170:
          shift = 158;
          break;
        case 171:
          shift = 170;
          break;
        case 172:
          shift = 171;
          break;
        case 173:
          shift = 66;
          break;
        case 174:
          shift = 224;
          break;
        case 175:
          shift = 238;
          break;
        case 176:
          shift = 240;
          break;
        case 177:
          shift = 121;
          break;
        case 178:
          shift = 244;
          break;
        case 179:
          shift = 18;
          break;
        case 180:
          shift = 56;
          break;
        case 181:
          shift = 95;
          break;
        case 182:
          shift = 129;
          break;
        case 183:
          shift = 151;
          break;
        case 184:
          shift = 102;
          break;
        case 185:
          shift = 203;
          break;
        case 186:
          shift = 221;
          break;
        case 187:
          shift = 133;
          break;
        case 188:
          shift = 169;
          break;
        case 189:
          shift = 59;
          break;
        case 190:
          shift = 57;
          break;
        case 191:
          shift = 235;
          break;
        case 192:
          shift = 20;
          break;
        case 193:
          shift = 37;
          break;
        case 194:
          shift = 53;
          break;
        case 195:
          shift = 38;
          break;
        case 196:
          shift = 65;
          break;
        case 197:
          shift = 177;
          break;
        case 198:
          shift = 54;
          break;
        case 199:
          shift = 134;
          break;
        case 200:
          shift = 253;
          break;
        case 201:
          shift = 12;
          break;
        case 202:
          shift = 149;
          break;
        case 203:
          shift = 36;
          break;
        case 204:
          shift = 250;
          break;
        case 205:
          shift = 63;
          break;
        case 206:
          shift = 237;
          break;
        case 207:
          shift = 192;
          break;
        case 208:
          shift = 248;
          break;
        case 209:
          shift = 226;
          break;
        case 210:
          shift = 34;
          break;
        case 211:
          shift = 61;
          break;
        case 212:
          shift = 231;
          break;
        case 213:
          shift = 252;
          break;
        case 214:
          shift = 246;
          break;
        case 215:
          shift = 176;
          break;
        case 216:
          shift = 83;
          break;
        case 217:
          shift = 39;
          break;
        case 218:
          shift = 2;
          break;
        case 219:
          shift = 183;
          break;
        case 220:
          shift = 49;
          break;
        case 221:
          shift = 150;
          break;
        case 222:
          shift = 127;
          break;
        case 223:
          shift = 103;
          break;
        case 224:
          shift = 233;
          break;
        case 225:
          shift = 230;
          break;
        case 226:
          shift = 245;
          break;
        case 227:
          shift = 249;
          break;
        case 228:
          shift = 202;
          break;
        case 229:
          shift = 156;
          break;
        case 230:
          shift = 114;
          break;
        case 231:
          shift = 172;
          break;
        case 232:
          shift = 163;
          break;
        case 233:
          shift = 52;
          break;
        case 234:
          shift = 247;
          break;
        case 235:
          shift = 32;
          break;
        case 236:
          shift = 70;
          break;
        case 237:
          shift = 23;
          break;
        case 238:
          shift = 223;
          break;
        case 239:
          shift = 196;
          break;
        case 240:
          shift = 16;
          break;
        case 241:
          shift = 157;
          break;
        case 242:
          shift = 73;
          break;
        case 243:
          shift = 206;
          break;
        case 244:
          shift = 112;
          break;
        case 245:
          shift = 160;
          break;
        case 246:
          shift = 168;
          break;
        case 247:
          shift = 25;
          break;
        case 248:
          shift = 211;
          break;
        case 249:
          shift = 64;
          break;
        case 250:
          shift = 60;
          break;
        case 251:
          shift = 100;
          break;
        case 252:
          shift = 218;
          break;
        case 253:
          shift = 232;
          break;
        case 254:
          shift = 115;
          break;
        default:
          shift = 152;
          break;
      }
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - shift;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - shift;
      if (oddKey < 0) {
        oddKey += 256;
      }
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      SharingPanel.decryptedStrings[index] = new String(chars).intern();
    }
    return SharingPanel.decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
