/*
 * Builds a closeable banner page for a remote session: a centered message area (application icon,
 * user name, info text) sits above a column of action buttons, and both are rebuilt whenever the
 * session delivers new values. createContentPanel creates an outer panel with GroupLayout, gets
 * the message and button panels from methods looked up through ReflectionBridge by a numeric
 * identifier plus a long key, and stacks them between flexible gaps so they stay centered. Each
 * sub-panel hands the session a Consumer that clears the panel, installs a fresh GroupLayout,
 * re-adds components, then revalidates and repaints. Label text comes from decrypt, which lazily
 * decodes entries of the table filled by the static initializer and caches them. Exceptions from
 * reflective calls are unwrapped and rethrown unchecked through sneakyThrow.
 */
package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.session.RemoteSession;
import com.intellij.ide.remote.session.UserEntry;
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

class RemoteUserPage extends BannerNotificationPanel<RemoteSession> {
  /**
   * encrypted holds the unpacked table and decrypted is a cache with the same indexes; both have
   * 10 slots, so any slot decrypt computes must fall in 0..9.
   */
  private static final String[] encrypted, decrypted;

  // Unpacks the string table used by decrypt().
  static {
    // Reads the packed data as a run of chunks, each prefixed by a length char. Every char of a
    // chunk is XORed with the current mask combined with a shift chosen by its position, and the
    // result is interned and appended to decoded. Two data sources are read in turn, the first
    // with mask 36 and the second with mask 83.
    String[] decoded = new String[10];
    int count = 0;
    String data = "";
    int dataLength = ""
        .length();
    // The first chunk's length is given here rather than read from the data; every later chunk
    // length is the char that follows the previous chunk.
    char chunkLength = '\u0015';
    int position = -1;
    outer:
    while (true) {
      int mask = 36;
      // Advancing by one skips the length char, so the chunk starts right after it.
      position++;
      String chunk = data.substring(position, position + chunkLength);
      int stage = -1;
      while (true) {
        // stage is -1 while the first source is read and 0 for the second; the switch below uses
        // it to decide between reading on and publishing the table.
        int currentStage = stage;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int limit = charCount;
        char[] buffer = chars;
        int currentMask = mask;
        int checkEnd;
        // A single-char chunk goes straight to the XOR step; longer chunks first pass the bounds
        // check, which fails at index 0, so either way each char is transformed exactly once.
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            // index reaching limit means the whole chunk is done, so its text is stored and the
            // loops move on.
            if (limit <= index) {
              String value = new String(buffer).intern();
              switch (currentStage) {
                case 0:
                  decoded[count++] = value;
                  // Moves position past the stored chunk; if data remains, the char there is the
                  // next chunk's length and the outer loop continues at the next char.
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    break;
                  }
                  // The second source is used up, so the filled array becomes the table, an empty
                  // cache of the same size is created, and the initializer ends.
                  encrypted = decoded;
                  decrypted = new String[10];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((position += chunkLength) < dataLength) {
                    chunkLength = data.charAt(position);
                    continue outer;
                  }
                  // The first source is used up: switch to the second source with its own
                  // first-chunk length, and fall through to restart with mask 83.
                  data = "";
                  dataLength = ""
                      .length();
                  chunkLength = '\u0012';
                  position = -1;
                  break;
              }
              // Restarts the decode on the first chunk of the new source with stage 0, so its end
              // takes the publishing branch.
              mask = 83;
              position++;
              chunk = data.substring(position, position + chunkLength);
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyValue = currentMask;
          char[] target = buffer;
          int targetIndex = index;
          while (true) {
            char original = target[targetIndex];
            int shift;
            // The shift repeats every 7 chars and positions 0 and 6 share the value 46; with mask
            // 36, a char at index 2 is XORed with 36 ^ 105 = 77.
            switch (index % 7) {
              case 0:
                shift = 46;
                break;
              case 1:
                shift = 53;
                break;
              case 2:
                shift = 105;
                break;
              case 3:
                shift = 11;
                break;
              case 4:
                shift = 21;
                break;
              case 5:
                shift = 64;
                break;
              default:
                shift = 46;
                break;
            }
            // Applying the same XOR twice restores the input, so the packed data holds each char
            // already XORed with this same value.
            target[targetIndex] = (char) (original ^ (keyValue ^ shift));
            index++;
            // currentMask is 36 or 83 and so never zero, so each pass transforms one char and
            // returns to the bounds check.
            if (currentMask != 0) {
              checkEnd = 1;
              break;
            }
            keyValue = currentMask;
            target = buffer;
            targetIndex = currentMask;
          }
        }
      }
    }
  }

  /**
   * Packs three parts into one long: keyHigh fills bits 32-63, keyMid bits 16-31 and keyLow bits
   * 0-15, and the left-then-unsigned-right shifts drop sign extension. For example 1, 2 and 3 give
   * 0x0000000100020003 before the XOR with the constant.
   */
  RemoteUserPage(int keyHigh, char keyMid, short keyLow, @NotNull RemoteSession session) {
    super(session, ((long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48) ^ 0x403c2e58788aL);
  }

  @Override
  protected boolean isCloseable() {
    return true;
  }

  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long panelKey = key ^ 0x3d43bca29652L;
      long messageKey = key ^ 0x12d1be8df7fdL;
      long buttonKey = key ^ 0x4768458eeb96L;
      // Members are resolved by key at runtime.
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      // Invoked with a null target, so it is a static factory; the result is cast to JBPanel.
      Method panelFactory = ReflectionBridge.method(2714265227204789190L, key);
      JBPanel contentPanel;
      try {
        // Unwraps InvocationTargetException so callers see the exception the target method threw,
        // not the reflection wrapper; the same pattern follows every reflective call below.
        contentPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The groups are attached to the layout before they hold components; they are mutable, so
      // components added later still take effect.
      GroupLayout contentLayout = new GroupLayout(contentPanel);
      contentPanel.setLayout(contentLayout);
      GroupLayout.SequentialGroup horizontalGroup = contentLayout.createSequentialGroup();
      GroupLayout.SequentialGroup verticalGroup = contentLayout.createSequentialGroup();
      contentLayout.setHorizontalGroup(horizontalGroup);
      contentLayout.setVerticalGroup(verticalGroup);
      Object[] messageArgs = ReflectionBridge.args(messageKey);
      Method messageFactory = ReflectionBridge.method(2625689578308403797L, key);
      JComponent messagePanel;
      try {
        // Invoked on this, so the message panel comes from an instance method of this page.
        messagePanel = (JComponent) messageFactory.invoke(this, messageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buttonArgs = ReflectionBridge.args(buttonKey);
      Method buttonFactory = ReflectionBridge.method(2625659770525902092L, key);
      JComponent buttonPanel;
      try {
        buttonPanel = (JComponent) buttonFactory.invoke(this, buttonArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Flexible gaps (min 0, preferred 0, max Short.MAX_VALUE) on both sides center the parallel
      // group, which lines up both panels on a shared center line.
      horizontalGroup.addGap(0, 0, Short.MAX_VALUE)
          .addGroup(contentLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(messagePanel)
              .addComponent(buttonPanel)).addGap(0, 0, Short.MAX_VALUE);
      // Flexible gaps above and below center the stack vertically; JBUI.scale multiplies by the UI
      // scale, so at 2x the 40 px gap between message and buttons becomes 80 px and the 14 px gap
      // below the buttons becomes 28 px.
      verticalGroup.addGap(0, 0, Short.MAX_VALUE).addComponent(messagePanel).addGap(JBUI.scale(40)).addComponent(buttonPanel)
          .addGap(JBUI.scale(14)).addGap(0, 0, Short.MAX_VALUE);
      return contentPanel;
    } catch (Throwable thrown) {
      // Rethrows any failure unchanged without declaring it; writing throw here tells the compiler
      // the method ends.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  int getOrder(long key) {
    // Returns 0 whatever key is passed.
    return 0;
  }

  @NotNull
  private JComponent createMessagePanel(long key) {
    try {
      long panelKey = key ^ 0x2f92022f61afL;
      long subscriptionKey = key ^ 0x710b8c99c178L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method panelFactory = ReflectionBridge.method(-3290421559726869445L, key);
      JBPanel messagePanel;
      try {
        messagePanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The session is read reflectively from a field of this page instead of being passed in.
      RemoteSession session = (RemoteSession) ReflectionBridge.field(-3290731311910517142L, key).get(this);
      // Rebuilds the panel each time a user name arrives.
      Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-3290561575237524428L, key).get(null),
          (Consumer<String>) userName -> {
            try {
              // A fixed constant rather than the method's key, so every reflective lookup inside
              // the consumer uses the same base.
              long lambdaKey = 45890861291710L;
              long textKey = lambdaKey ^ 0x32f848a365baL;
              // The panel is cleared and given a new empty layout before the marker is checked, so
              // a non-null marker leaves the panel empty and skips revalidate and repaint.
              String guard = FlowGuard.marker();
              messagePanel.removeAll();
              GroupLayout messageLayout = new GroupLayout(messagePanel);
              messagePanel.setLayout(messageLayout);
              GroupLayout.ParallelGroup horizontalGroup = messageLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = messageLayout.createSequentialGroup();
              messageLayout.setHorizontalGroup(horizontalGroup);
              messageLayout.setVerticalGroup(verticalGroup);
              if (guard != null) {
                return;
              }
              // A null name leaves the panel empty but still revalidates and repaints, so a name
              // shown earlier disappears.
              if (userName != null) {
                // The 48 px icon takes its ScaleContext from the panel so it matches the scale of
                // the screen the panel is on.
                JLabel icon = new JLabel(AppUIUtil.loadApplicationIcon(ScaleContext.create(messagePanel), 48));
                JLabel welcomeLabel = new JLabel(userName);
                // The decrypt arguments come to -864275429 and -864264402 plus the int form of
                // lambdaKey; together they choose the table slot and the decode key, so changing
                // lambdaKey changes both.
                Object[] textArgs = ReflectionBridge.args(textKey,
                    decrypt(-864275580 - -151, -864275580 - -11178, (int) lambdaKey), new Object[0]);
                Method textProvider = ReflectionBridge.method(6474592069617074100L, lambdaKey);
                String infoText;
                try {
                  // A static method turns the decoded string into the info text.
                  infoText = (String) textProvider.invoke(null, textArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                JLabel infoLabel = new JLabel(infoText);
                // Only the user name label is enlarged and made bold; the info label keeps the
                // default font.
                welcomeLabel.setFont(JBFont.regular().biggerOn(17.0F).asBold());
                // Horizontally all three components share one centered column; vertically the
                // order is an 8 px gap, icon, 14 px, name, 6 px, info text, each scaled.
                horizontalGroup.addComponent(icon).addComponent(welcomeLabel).addComponent(infoLabel);
                verticalGroup.addGap(JBUI.scale(8)).addComponent(icon).addGap(JBUI.scale(14)).addComponent(welcomeLabel)
                    .addGap(JBUI.scale(6)).addComponent(infoLabel);
              }
              // revalidate makes the layout recompute after removeAll and the re-add; repaint
              // clears what the old components drew.
              messagePanel.revalidate();
              messagePanel.repaint();
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, subscriptionKey);
      Method subscribe = ReflectionBridge.method(-3266507328868346385L, key);
      try {
        subscribe.invoke(session, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return messagePanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  private JComponent createButtonPanel(long key) {
    try {
      long panelKey = key ^ 0x7a2bf92c7dc4L;
      long subscriptionKey = key ^ 0x24b2779add13L;
      Object[] panelArgs = ReflectionBridge.args(panelKey);
      Method panelFactory = ReflectionBridge.method(-3585631939476690864L, key);
      JBPanel buttonPanel;
      try {
        buttonPanel = (JBPanel) panelFactory.invoke(null, panelArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteSession session = (RemoteSession) ReflectionBridge.field(-3584956599538378239L, key).get(this);
      // Rebuilds the buttons each time the list of actions arrives.
      Object[] subscribeArgs = ReflectionBridge.args(ReflectionBridge.field(-3587663093578889566L, key).get(null),
          (Consumer<List>) actions -> {
            try {
              // Each derived key feeds one kind of reflective call inside the loop, made by XORing
              // the fixed lambdaKey with its own constant.
              long lambdaKey = 139301398119444L;
              long styleKey = lambdaKey ^ 0x69dbf4b8f750L;
              long nameKey = lambdaKey ^ 0x64d1f04bee13L;
              long buttonKey = lambdaKey ^ 0x66b80cc01377L;
              long firstButtonKey = lambdaKey ^ 0x5288df9e5ee0L;
              long firstButtonExtraKey = lambdaKey ^ 0x34089782e694L;
              long dummyButtonKey = lambdaKey ^ 0xb8fc69fc4bL;
              // Removes the previous buttons first so a new action list replaces the old one
              // instead of adding to it.
              buttonPanel.removeAll();
              GroupLayout buttonLayout = new GroupLayout(buttonPanel);
              String guard = FlowGuard.marker();
              buttonPanel.setLayout(buttonLayout);
              GroupLayout.ParallelGroup horizontalGroup = buttonLayout.createParallelGroup(GroupLayout.Alignment.CENTER);
              GroupLayout.SequentialGroup verticalGroup = buttonLayout.createSequentialGroup();
              buttonLayout.setHorizontalGroup(horizontalGroup);
              buttonLayout.setVerticalGroup(verticalGroup);
              // Collects only the per-action buttons so their widths can be linked at the end; the
              // button added after the loop is not collected.
              ArrayList buttons = new ArrayList<>();
              // As in the message panel, a non-null marker stops the rebuild after the panel is
              // cleared and given an empty layout.
              if (guard != null) {
                return;
              }
              // A null list adds no buttons and no trailing button; linkSize then gets an empty
              // array.
              if (actions != null) {
                int i = 0;
                // The list size is read reflectively on every pass, so the loop ends at whatever
                // size the list has at that moment.
                while (true) {
                  Object[] sizeArgs = ReflectionBridge.noArgs();
                  Method size = ReflectionBridge.method(446456156456002334L, lambdaKey);
                  int count;
                  try {
                    count = (Integer) size.invoke(actions, sizeArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (i >= count) {
                    break;
                  }
                  Object[] getArgs = ReflectionBridge.args(i);
                  Method get = ReflectionBridge.method(446546298715040700L, lambdaKey);
                  Object element;
                  try {
                    element = get.invoke(actions, getArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Each element must be a UserEntry; any other type fails with
                  // ClassCastException, which sneakyThrow passes on.
                  UserEntry actionEntry = (UserEntry) element;
                  Object[] styleArgs = ReflectionBridge.args(styleKey);
                  Method styleGetter = ReflectionBridge.method(528112772569145823L, lambdaKey);
                  String actionStyle;
                  try {
                    // The style and the name of the entry become the button's style and label
                    // below.
                    actionStyle = (String) styleGetter.invoke(actionEntry, styleArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] nameArgs = ReflectionBridge.args(nameKey);
                  Method nameGetter = ReflectionBridge.method(528259193744332605L, lambdaKey);
                  String actionName;
                  try {
                    actionName = (String) nameGetter.invoke(actionEntry, nameArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  Object[] entryArgs = ReflectionBridge.args(actionEntry);
                  Method entryHandler = ReflectionBridge.method(474201090866953431L, lambdaKey);
                  try {
                    // A static method receives each entry before its button is created.
                    entryHandler.invoke(null, entryArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The supplier calls actionEntry.action() only when it is invoked, not during
                  // the rebuild, and captures the entry of this pass.
                  Object[] buttonArgs = ReflectionBridge.args(actionStyle, buttonKey, actionName,
                      (Supplier<CompletionStage>) () -> actionEntry.action());
                  Method buttonFactory = ReflectionBridge.method(516378874020526420L, lambdaKey);
                  JButton button;
                  try {
                    button = (JButton) buttonFactory.invoke(this, buttonArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The first button gets extra setup.
                  if (i == 0) {
                    // Two more setup calls run on this with the first button and separate keys;
                    // other buttons skip them.
                    Object[] firstArgs = ReflectionBridge.args(button, firstButtonKey);
                    Method firstSetup = ReflectionBridge.method(482993426875288543L, lambdaKey);
                    try {
                      firstSetup.invoke(this, firstArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] firstExtraArgs = ReflectionBridge.args(button, firstButtonExtraKey);
                    Method firstExtraSetup = ReflectionBridge.method(498638843945228901L, lambdaKey);
                    try {
                      firstExtraSetup.invoke(this, firstExtraArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  Object[] addArgs = ReflectionBridge.args(button);
                  Method add = ReflectionBridge.method(447464316382955688L, lambdaKey);
                  try {
                    add.invoke(buttons, addArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // Preferred and maximum size are equal, so a button never grows beyond 286 by 46
                  // scaled px; min -1 is GroupLayout's default size, and at 1.5x scale the size is
                  // 429 by 69.
                  int buttonWidth = JBUI.scale(286);
                  int buttonHeight = JBUI.scale(46);
                  horizontalGroup.addComponent(button, -1, buttonWidth, buttonWidth);
                  verticalGroup.addComponent(button, -1, buttonHeight, buttonHeight);
                  Object[] sizeAgainArgs = ReflectionBridge.noArgs();
                  Method sizeAgain = ReflectionBridge.method(446456156456002334L, lambdaKey);
                  int currentCount;
                  try {
                    currentCount = (Integer) sizeAgain.invoke(actions, sizeAgainArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // A 6 px gap goes between buttons but not after the last one; with three
                  // actions, gaps follow only the buttons at index 0 and 1.
                  if (i < currentCount - 1) {
                    verticalGroup.addGap(JBUI.scale(6));
                  }
                  i++;
                }
                // After the list come a 24 px gap, one extra button from a static factory, then an
                // 8 px gap; this button is not in the linked list, so it keeps its own width.
                verticalGroup.addGap(JBUI.scale(24));
                Object[] dummyArgs = ReflectionBridge.args(dummyButtonKey);
                Method dummyFactory = ReflectionBridge.method(515848417580666502L, lambdaKey);
                JButton dummyButton;
                try {
                  dummyButton = (JButton) dummyFactory.invoke(null, dummyArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                horizontalGroup.addComponent(dummyButton);
                verticalGroup.addComponent(dummyButton);
                verticalGroup.addGap(JBUI.scale(8));
              }
              // Passing a JButton[0] makes toArray return a JButton array, which the cast to
              // Component[] below accepts.
              Object[] toArrayArgs = ReflectionBridge.args(new JButton[0]);
              Method toArray = ReflectionBridge.method(516065082564457911L, lambdaKey);
              Object buttonsArray;
              try {
                buttonsArray = toArray.invoke(buttons, toArrayArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              // 0 is SwingConstants.HORIZONTAL, so all listed buttons take the width of the widest
              // one while heights stay separate.
              buttonLayout.linkSize(0, (Component[]) buttonsArray);
              // As with the message panel, revalidate and repaint make the rebuilt buttons show.
              buttonPanel.revalidate();
              buttonPanel.repaint();
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, subscriptionKey);
      Method subscribe = ReflectionBridge.method(-3548733848502892156L, key);
      try {
        subscribe.invoke(session, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return buttonPanel;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the text for a table slot, decoding it on first use. The slot comes from id, salt and
   * a constant; the first char of the stored entry picks an offset from the table below; seed and
   * salt give two starting keys, one for even positions and one for odd ones.
   */
  private static String decrypt(int id, int seed, int salt) {
    // Only the low 16 bits are kept, but the result must still be below 10 to index the arrays.
    int slot = (id ^ salt ^ 0x6ca5) & 0xffff;
    // A cached slot is returned at once, so only the first call's seed and salt decide a slot's
    // text.
    if (decrypted[slot] == null) {
      char[] chars = encrypted[slot].toCharArray();
      int offset;
      // Only the low byte of the first char picks the case; all 256 values are covered, with 255
      // going to default.
      switch (chars[0] & 0xff) {
        case 0:
          offset = 22;
          break;
        case 1:
          offset = 69;
          break;
        case 2:
          offset = 173;
          break;
        case 3:
          offset = 75;
          break;
        case 4:
          offset = 158;
          break;
        case 5:
          offset = 124;
          break;
        case 6:
          offset = 217;
          break;
        case 7:
          offset = 221;
          break;
        case 8:
          offset = 154;
          break;
        case 9:
          offset = 241;
          break;
        case 10:
          offset = 93;
          break;
        case 11:
          offset = 136;
          break;
        case 12:
          offset = 32;
          break;
        case 13:
          offset = 220;
          break;
        case 14:
          offset = 47;
          break;
        case 15:
          offset = 108;
          break;
        case 16:
          offset = 228;
          break;
        case 17:
          offset = 175;
          break;
        case 18:
          offset = 59;
          break;
        case 19:
          offset = 137;
          break;
        case 20:
          offset = 100;
          break;
        case 21:
          offset = 185;
          break;
        case 22:
          offset = 74;
          break;
        case 23:
          offset = 208;
          break;
        case 24:
          offset = 68;
          break;
        case 25:
          offset = 133;
          break;
        case 26:
          offset = 9;
          break;
        case 27:
          offset = 238;
          break;
        case 28:
          offset = 243;
          break;
        case 29:
          offset = 191;
          break;
        case 30:
          offset = 39;
          break;
        case 31:
          offset = 8;
          break;
        case 32:
          offset = 130;
          break;
        case 33:
          offset = 51;
          break;
        case 34:
          offset = 40;
          break;
        case 35:
          offset = 244;
          break;
        case 36:
          offset = 141;
          break;
        case 37:
          offset = 142;
          break;
        case 38:
          offset = 62;
          break;
        case 39:
          offset = 79;
          break;
        case 40:
          offset = 209;
          break;
        case 41:
          offset = 254;
          break;
        case 42:
          offset = 73;
          break;
        case 43:
          offset = 60;
          break;
        case 44:
          offset = 187;
          break;
        case 45:
          offset = 165;
          break;
        case 46:
          offset = 24;
          break;
        case 47:
          offset = 126;
          break;
        case 48:
          offset = 245;
          break;
        case 49:
          offset = 105;
          break;
        case 50:
          offset = 189;
          break;
        case 51:
          offset = 129;
          break;
        case 52:
          offset = 61;
          break;
        case 53:
          offset = 183;
          break;
        case 54:
          offset = 242;
          break;
        case 55:
          offset = 92;
          break;
        case 56:
          offset = 188;
          break;
        case 57:
          offset = 31;
          break;
        case 58:
          offset = 174;
          break;
        case 59:
          offset = 90;
          break;
        case 60:
          offset = 247;
          break;
        case 61:
          offset = 94;
          break;
        case 62:
          offset = 82;
          break;
        case 63:
          offset = 147;
          break;
        case 64:
          offset = 14;
          break;
        case 65:
          offset = 178;
          break;
        case 66:
          offset = 16;
          break;
        case 67:
          offset = 123;
          break;
        case 68:
          offset = 18;
          break;
        case 69:
          offset = 114;
          break;
        case 70:
          offset = 0;
          break;
        case 71:
          offset = 36;
          break;
        case 72:
          offset = 155;
          break;
        case 73:
          offset = 81;
          break;
        case 74:
          offset = 41;
          break;
        case 75:
          offset = 78;
          break;
        case 76:
          offset = 198;
          break;
        case 77:
          offset = 156;
          break;
        case 78:
          offset = 213;
          break;
        case 79:
          offset = 144;
          break;
        case 80:
          offset = 15;
          break;
        case 81:
          offset = 5;
          break;
        case 82:
          offset = 28;
          break;
        case 83:
          offset = 167;
          break;
        case 84:
          offset = 103;
          break;
        case 85:
          offset = 115;
          break;
        case 86:
          offset = 214;
          break;
        case 87:
          offset = 109;
          break;
        case 88:
          offset = 97;
          break;
        case 89:
          offset = 225;
          break;
        case 90:
          offset = 71;
          break;
        case 91:
          offset = 56;
          break;
        case 92:
          offset = 89;
          break;
        case 93:
          offset = 152;
          break;
        case 94:
          offset = 120;
          break;
        case 95:
          offset = 13;
          break;
        case 96:
          offset = 23;
          break;
        case 97:
          offset = 122;
          break;
        case 98:
          offset = 149;
          break;
        case 99:
          offset = 184;
          break;
        case 100:
          offset = 2;
          break;
        case 101:
          offset = 148;
          break;
        case 102:
          offset = 180;
          break;
        case 103:
          offset = 192;
          break;
        case 104:
          offset = 7;
          break;
        case 105:
          offset = 170;
          break;
        case 106:
          offset = 160;
          break;
        case 107:
          offset = 43;
          break;
        case 108:
          offset = 145;
          break;
        case 109:
          offset = 226;
          break;
        case 110:
          offset = 157;
          break;
        case 111:
          offset = 10;
          break;
        case 112:
          offset = 134;
          break;
        case 113:
          offset = 128;
          break;
        case 114:
          offset = 116;
          break;
        case 115:
          offset = 211;
          break;
        case 116:
          offset = 76;
          break;
        case 117:
          offset = 125;
          break;
        case 118:
          offset = 224;
          break;
        case 119:
          offset = 54;
          break;
        case 120:
          offset = 33;
          break;
        case 121:
          offset = 20;
          break;
        case 122:
          offset = 139;
          break;
        case 123:
          offset = 151;
          break;
        case 124:
          offset = 131;
          break;
        case 125:
          offset = 215;
          break;
        case 126:
          offset = 111;
          break;
        case 127:
          offset = 48;
          break;
        case 128:
          offset = 233;
          break;
        case 129:
          offset = 202;
          break;
        case 130:
          offset = 186;
          break;
        case 131:
          offset = 249;
          break;
        case 132:
          offset = 84;
          break;
        case 133:
          offset = 196;
          break;
        case 134:
          offset = 46;
          break;
        case 135:
          offset = 101;
          break;
        case 136:
          offset = 204;
          break;
        case 137:
          offset = 96;
          break;
        case 138:
          offset = 49;
          break;
        case 139:
          offset = 212;
          break;
        case 140:
          offset = 236;
          break;
        case 141:
          offset = 26;
          break;
        case 142:
          offset = 150;
          break;
        case 143:
          offset = 222;
          break;
        case 144:
          offset = 251;
          break;
        case 145:
          offset = 216;
          break;
        case 146:
          offset = 200;
          break;
        case 147:
          offset = 121;
          break;
        case 148:
          offset = 143;
          break;
        case 149:
          offset = 194;
          break;
        case 150:
          offset = 6;
          break;
        case 151:
          offset = 55;
          break;
        case 152:
          offset = 99;
          break;
        case 153:
          offset = 218;
          break;
        case 154:
          offset = 117;
          break;
        case 155:
          offset = 66;
          break;
        case 156:
          offset = 98;
          break;
        case 157:
          offset = 17;
          break;
        case 158:
          offset = 3;
          break;
        case 159:
          offset = 223;
          break;
        case 160:
          offset = 153;
          break;
        case 161:
          offset = 86;
          break;
        case 162:
          offset = 193;
          break;
        case 163:
          offset = 146;
          break;
        case 164:
          offset = 197;
          break;
        case 165:
          offset = 231;
          break;
        case 166:
          offset = 210;
          break;
        case 167:
          offset = 118;
          break;
        case 168:
          offset = 27;
          break;
        case 169:
          offset = 29;
          break;
        case 170:
          offset = 227;
          break;
        case 171:
          offset = 201;
          break;
        case 172:
          offset = 95;
          break;
        case 173:
          offset = 232;
          break;
        case 174:
          offset = 104;
          break;
        case 175:
          offset = 64;
          break;
        case 176:
          offset = 190;
          break;
        case 177:
          offset = 30;
          break;
        case 178:
          offset = 42;
          break;
        case 179:
          offset = 102;
          break;
        case 180:
          offset = 25;
          break;
        case 181:
          offset = 229;
          break;
        case 182:
          offset = 203;
          break;
        case 183:
          offset = 161;
          break;
        case 184:
          offset = 239;
          break;
        case 185:
          offset = 85;
          break;
        case 186:
          offset = 246;
          break;
        case 187:
          offset = 230;
          break;
        case 188:
          offset = 140;
          break;
        case 189:
          offset = 166;
          break;
        case 190:
          offset = 248;
          break;
        case 191:
          offset = 91;
          break;
        case 192:
          offset = 207;
          break;
        case 193:
          offset = 34;
          break;
        case 194:
          offset = 52;
          break;
        case 195:
          offset = 12;
          break;
        case 196:
          offset = 57;
          break;
        case 197:
          offset = 67;
          break;
        case 198:
          offset = 58;
          break;
        case 199:
          offset = 110;
          break;
        case 200:
          offset = 199;
          break;
        case 201:
          offset = 195;
          break;
        case 202:
          offset = 77;
          break;
        case 203:
          offset = 164;
          break;
        case 204:
          offset = 119;
          break;
        case 205:
          offset = 127;
          break;
        case 206:
          offset = 181;
          break;
        case 207:
          offset = 235;
          break;
        case 208:
          offset = 234;
          break;
        case 209:
          offset = 45;
          break;
        case 210:
          offset = 250;
          break;
        case 211:
          offset = 179;
          break;
        case 212:
          offset = 35;
          break;
        case 213:
          offset = 253;
          break;
        case 214:
          offset = 138;
          break;
        case 215:
          offset = 206;
          break;
        case 216:
          offset = 205;
          break;
        case 217:
          offset = 107;
          break;
        case 218:
          offset = 171;
          break;
        case 219:
          offset = 252;
          break;
        case 220:
          offset = 80;
          break;
        case 221:
          offset = 240;
          break;
        case 222:
          offset = 21;
          break;
        case 223:
          offset = 113;
          break;
        case 224:
          offset = 11;
          break;
        case 225:
          offset = 37;
          break;
        case 226:
          offset = 50;
          break;
        case 227:
          offset = 72;
          break;
        case 228:
          offset = 182;
          break;
        case 229:
          offset = 87;
          break;
        case 230:
          offset = 177;
          break;
        case 231:
          offset = 168;
          break;
        case 232:
          offset = 65;
          break;
        case 233:
          offset = 106;
          break;
        case 234:
          offset = 176;
          break;
        case 235:
          offset = 169;
          break;
        case 236:
          offset = 112;
          break;
        case 237:
          offset = 83;
          break;
        case 238:
          offset = 4;
          break;
        case 239:
          offset = 219;
          break;
        case 240:
          offset = 19;
          break;
        case 241:
          offset = 70;
          break;
        case 242:
          offset = 163;
          break;
        case 243:
          offset = 237;
          break;
        case 244:
          offset = 1;
          break;
        case 245:
          offset = 63;
          break;
        case 246:
          offset = 162;
          break;
        case 247:
          offset = 172;
          break;
        case 248:
          offset = 135;
          break;
        case 249:
          offset = 88;
          break;
        case 250:
          offset = 159;
          break;
        case 251:
          offset = 38;
          break;
        case 252:
          offset = 44;
          break;
        case 253:
          offset = 53;
          break;
        case 254:
          offset = 255;
          break;
        default:
          offset = 132;
          break;
      }
      int mixed;
      // The even key is the low byte of seed ^ salt minus the offset, wrapped into 0..255: a low
      // byte of 10 with offset 22 gives -12, which becomes 244.
      int evenKey = ((mixed = seed ^ salt) & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      // The odd key uses bits 8-15 of the same value, wrapped the same way.
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each position uses its own running key, and the first char is decoded as well although its
      // stored value already chose the offset.
      for (int index = 0; index < chars.length; index++) {
        char value = chars[index];
        if (index % 2 == 0) {
          chars[index] = (char) (value ^ evenKey);
          // The key is rotated right by 3 within 8 bits and then XORed with the char just decoded,
          // so each char depends on all earlier ones at the same parity; 0x01 rotates to 0x20
          // before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[index]) & 0xff;
        } else {
          chars[index] = (char) (value ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[index]) & 0xff;
        }
      }
      // Interning makes repeated lookups of equal text return the same String instance.
      decrypted[slot] = new String(chars).intern();
    }
    return decrypted[slot];
  }

  /**
   * T is inferred as RuntimeException at each call site and the cast is unchecked after erasure,
   * so a checked Throwable escapes with no throws clause; the return type lets callers write throw
   * sneakyThrow(...).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
