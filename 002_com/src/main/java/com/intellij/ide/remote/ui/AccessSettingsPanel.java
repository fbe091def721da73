/*
 * Builds the Swing body of a banner panel bound to a SettingsState: an HTML description, a label
 * with a linked checkbox, a settings section with a button row, and an option section that stacks
 * two buttons over a hidden busy label. Almost every call goes through invokeResolved, which looks
 * up a Method in ReflectionBridge by a numeric id and a long key; each method derives its own
 * sub-keys by XORing its incoming key with constants and splitting them into int, char and short
 * parts. Text keys come from decrypt, which unmasks entries of the table filled by the static
 * initializer on first use and caches them. Checkboxes are bound both ways to the state through
 * Consumer callbacks and action listeners, and null inputs or results go to fail, which always
 * throws.
 */
package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.RemoteBundle;
import com.intellij.ide.consent2.LinkedCheckBox;
import com.intellij.ide.remote.ui.session.BannerModel;
import com.intellij.ide.remote.session.LinkTarget;
import com.intellij.ide.remote.session.ParticipantInfo;
import com.intellij.ide.remote.session.SettingsState;
import com.intellij.ide.ui.laf.darcula.ui.DarculaCheckBoxUI;
import com.intellij.ui.AnimatedIcon;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.HTMLEditorKitBuilder;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StyleSheetUtil;
import com.intellij.util.ui.SwingHelper;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.plaf.ButtonUI;
import javax.swing.text.html.StyleSheet;

import org.jetbrains.annotations.NotNull;

/**
 * The body is produced by createContentPanel, which overrides the BannerNotificationPanel method;
 * the superclass receives the state and the key parts from the constructor.
 */
class AccessSettingsPanel extends BannerNotificationPanel<SettingsState> {
  /**
   * Filled once by the static initializer with masked entries; decrypt reads a slot here by index
   * and never writes to it.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings: a slot stays null until decrypt first unmasks that index,
   * after which the interned result is returned directly.
   */
  private static final String[] decryptedStrings;

  // Unpacks the masked string table used by decrypt.
  static {
    // Slots are assigned in read order through count, so the first chunk lands in slot 0, the next
    // in slot 1, and so on, up to 35.
    String[] table = new String[35];
    int count = 0;
    String data = "";
    int length = data.length();
    // Length of the current chunk; only the first chunk's length is given here, and each later
    // length is read from the character right after the previous chunk.
    char chunk = '\u001b';
    int position = -1;
    // Block key, combined with the per-position mask below; the second block switches it to 5.
    int key = 19;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunk).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period seven over the position in the chunk, so with key 19
        // position 0 uses 19 ^ 16 = 3 and position 8 (8 % 7 = 1) uses 19 ^ 42 = 57.
        switch (index % 7) {
          case 0:
            mask = 16;
            break;
          case 1:
            mask = 42;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 105;
            break;
          case 4:
            mask = 31;
            break;
          case 5:
            mask = 84;
            break;
          default:
            mask = 40;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      }
      while (index < chars.length);
      // Interning lets identical entries share one String instance.
      table[count++] = new String(chars).intern();
      // Skips past the chunk; if that lands inside the data, the character there is the next
      // chunk's length, and the position++ at the top of the loop then steps over it.
      position += chunk;
      if (position < length) {
        chunk = data.charAt(position);
        continue;
      }
      // Exactly two blocks are read: lastBlock is false after the first and true after the second,
      // which ends the loop.
      if (lastBlock) {
        break;
      }
      // Resets the cursor to -1 so the first position++ starts the second block at index 0, with
      // its own first chunk length of 19 and key 5.
      data = "";
      length = data.length();
      chunk = '\u0013';
      position = -1;
      key = 5;
      lastBlock = true;
    }
    encryptedStrings = table;
    // Starts with every slot null; decrypt fills slots on demand.
    decryptedStrings = new String[35];
  }

  /**
   * Joins the three key parts, XORs them with a constant and splits the result again into the int
   * (bits 63-32), char (bits 31-16) and short (bits 15-0) the super constructor takes, interleaved
   * with the state. requireState runs as an argument expression, so a null state fails before the
   * superclass sees it. The last argument is text from RemoteBundle.message, looked up with a
   * second derived key and a decrypt result.
   */
  AccessSettingsPanel(@NotNull int keyHigh, char keyMid, short keyLow, @NotNull SettingsState state) {
    super((int) ((joinKey(keyHigh, keyMid, keyLow) ^ 0x299e6b153c7cL) >>> 32),
          requireState(state),
          (char) ((joinKey(keyHigh, keyMid, keyLow) ^ 0x299e6b153c7cL) << 32 >>> 48),
          (short) ((joinKey(keyHigh, keyMid, keyLow) ^ 0x299e6b153c7cL) << 48 >>> 48),
          RemoteBundle.message(joinKey(keyHigh, keyMid, keyLow) ^ 0x1337c81acfebL,
                               decrypt(-1288024890 - 1511, -1288024890 - -8700, (int) joinKey(keyHigh, keyMid, keyLow)),
                               new Object[0]));
  }

  /**
   * Packs the parts into one long: high fills bits 63-32, mid bits 31-16 and low bits 15-0, and
   * the << 48 >>> 48 step drops the sign extension a negative short would bring. Example: high 1,
   * mid 2, low -1 gives 0x00000001_0002FFFF. Callers undo it with (int) (k >>> 32), (int) (k << 32
   * >>> 48) and (int) (k << 48 >>> 48).
   */
  private static long joinKey(int high, char mid, short low) {
    return (long) high << 32 | (long) mid << 48 >>> 32 | (long) low << 48 >>> 48;
  }

  // Checked before the super constructor runs.
  private static SettingsState requireState(SettingsState state) {
    // fail(0) throws IllegalArgumentException, so the return below is reached only for a non-null
    // state.
    if (state == null) {
      fail(0);
    }
    return state;
  }

  /**
   * Builds the banner body from top to bottom: description, label row, settings section, then the
   * option section, which takes all spare height. Each helper and resolved call gets its own
   * sub-key, made by XORing key with a fixed constant.
   */
  @Override
  @NotNull
  JPanel createContentPanel(long key) {
    try {
      long layoutKey = key ^ 0x52cb39de7ac7L;
      long bundleKey = key ^ 0x5452a6361a35L;
      long openKey = key ^ 0x67e9b82c854dL;
      long listenerKey = key ^ 0x63da32143685L;
      long secondButtonKey = key ^ 0x563f0d42ba40L;
      long buttonsKey = key ^ 0xba2a555913fL;
      long pairKey = key ^ 0x1fa8307586aeL;
      long buttonRowKey = key ^ 0x76255ec18879L;
      long sectionKey = key ^ 0x46a7e59ddee3L;
      // The section key is split into int, char and short parts because the section factory takes
      // them as three separate arguments.
      int sectionHigh = (int) (sectionKey >>> 32);
      int sectionMid = (int) (sectionKey << 32 >>> 48);
      int sectionLow = (int) (sectionKey << 48 >>> 48);
      long rowKey = key ^ 0x715ce741eb9aL;
      int rowHigh = (int) (rowKey >>> 32);
      int rowMid = (int) (rowKey << 32 >>> 48);
      int rowLow = (int) (rowKey << 48 >>> 48);
      long optionKey = key ^ 0xc4b9e61fbdaL;

      // The panel comes from a static method resolved by id, given the GridBagLayout and
      // layoutKey.
      JBPanel panel = (JBPanel) invokeResolved(2713879514477074276L, key, null,
                                               ReflectionBridge.args(new GridBagLayout(), layoutKey));
      // These defaults apply to every cell: fill both ways, anchor top-left, and horizontal weight
      // 1 so cells stretch with the panel width.
      GridBag constraints = new GridBag().setDefaultFill(GridBagConstraints.BOTH).setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1);

      Object openText = invokeResolved(2762177185988165691L, key, null,
                                       ReflectionBridge.args(bundleKey, decrypt(-585751830 - -28694, -585751830 - -23940, (int) key),
                                                             new Object[0]));
      // The same field id is read several times below and cast to SettingsState or to BannerModel,
      // so those casts succeed only if the stored object is both; get(this) reads it on this
      // panel.
      SettingsState bannerViewModel = (SettingsState) ReflectionBridge.field(2713959319419515287L, key).get(this);
      invokeResolved(2716095840241917938L, key, null, ReflectionBridge.args(bannerViewModel));
      // The open button's action calls open() on the state captured in the local above, not on a
      // fresh read of the field.
      JButton openMain = (JButton) invokeResolved(2607961336250258283L, key, this,
                                                  ReflectionBridge.args(openText, openKey, (Runnable) () -> bannerViewModel.open()));

      JEditorPane description = new SwingHelper.HtmlViewerBuilder().create();
      StyleSheet styleSheet = StyleSheetUtil.getDefaultStyleSheet();
      // Two style sheets are layered over the default one; in Swing a sheet added later overrides
      // the rules of sheets added before it, so their order matters where rules overlap.
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-585751830 - -28697, -585751830 - -(char) -13358, (int) key)));
      styleSheet.addStyleSheet(StyleSheetUtil.loadStyleSheet(decrypt(-585751830 - -28696, -585751830 - -24204, (int) key)));
      // The editor kit must be set before setText: setEditorKit installs a fresh document, so text
      // set earlier would be discarded and not parsed with these style rules.
      description.setEditorKit(new HTMLEditorKitBuilder().withStyleSheet(styleSheet).build());
      description.setText((String) invokeResolved(2762177185988165691L, key, null,
                                                  ReflectionBridge.args(bundleKey,
                                                                        decrypt(-585751830 - -28699, -585751830 - -(char) -13500, (int) key),
                                                                        new Object[0])));

      String busyText = (String) invokeResolved(2762177185988165691L, key, null,
                                                ReflectionBridge.args(bundleKey,
                                                                      decrypt(-585751830 - -28698, -585751830 - -(char) -25912, (int) key),
                                                                      new Object[0]));
      // The busy label starts hidden and is shown only by the participant listener below; its
      // 14-pixel top border, scaled by JBUI, separates it from the buttons above.
      JLabel myLoadingBusyIndicator = new JLabel(busyText, AnimatedIcon.Default.INSTANCE, SwingConstants.LEADING);
      myLoadingBusyIndicator.setBorder(JBUI.Borders.emptyTop(14));
      myLoadingBusyIndicator.setVisible(false);

      SettingsState listenedState = (SettingsState) ReflectionBridge.field(2713959319419515287L, key).get(this);
      // Registers a Consumer<ParticipantInfo> on the state, together with a static field value and
      // listenerKey; each callback recomputes the busy label's visibility.
      invokeResolved(2690366645022122514L, key, listenedState, ReflectionBridge.args(
        ReflectionBridge.field(2692776078222129982L, key).get(null),
        (Consumer<ParticipantInfo>) participants -> {
          try {
            // The lambda runs later, outside this call, so it uses a fixed key of its own and
            // splits a derived one into the three parts the participant check takes.
            long lambdaKey = 33918129206121L;
            long checkKey = lambdaKey ^ 0x692439d29d1bL;
            int checkHigh = (int) (checkKey >>> 32);
            int checkMid = (int) (checkKey << 32 >>> 48);
            int checkLow = (int) (checkKey << 48 >>> 48);
            String marker = FlowMarker.get();
            boolean visible = false;
            // When FlowMarker.get() returns null, a null participants value skips the check and
            // hides the label; otherwise the Boolean returned by the resolved method called on
            // participants decides.
            if (marker != null || participants != null) {
              visible = (Boolean) invokeResolved(-1073892249578683687L, lambdaKey, participants,
                                                 ReflectionBridge.args(checkHigh, (char) checkMid, (short) checkLow));
            }
            myLoadingBusyIndicator.setVisible(visible);
          }
          catch (Throwable thrown) {
            // Consumer.accept cannot declare checked exceptions, so sneakyThrow rethrows them as
            // they are.
            throw sneakyThrow(thrown);
          }
        },
        listenerKey));

      // The open button comes first in the row, then a second button made by an instance method
      // resolved by id.
      JComponent[] buttons = new JComponent[2];
      buttons[0] = openMain;
      buttons[1] = (JButton) invokeResolved(2723232432340365797L, key, this, ReflectionBridge.args(secondButtonKey));
      JComponent buttonRow = (JComponent) invokeResolved(2708494355171831805L, key, null, ReflectionBridge.args(buttonsKey, buttons));
      // Stacks the button row above the busy label, so the label appears under the buttons when
      // shown.
      JPanel topPanel = createPairPanel(pairKey, buttonRow, myLoadingBusyIndicator);

      Object sectionOwner = ReflectionBridge.field(2714436905077585119L, key).get(this);
      BannerModel bannerModel = (BannerModel) ReflectionBridge.field(2713959319419515287L, key).get(this);
      JBPanel sectionPanel = new JBPanel();
      // The open button is passed in so the state can enable or disable it through the callback
      // createButtonRow registers.
      JComponent buttonRowPanel = createButtonRow(buttonRowKey,
                                                  (SettingsState) ReflectionBridge.field(2713959319419515287L, key).get(this),
                                                  openMain);
      // The factory takes the three section-key parts interleaved with the other arguments, at
      // positions 2, 4 and 10 of the argument list.
      SettingsSection section = (SettingsSection) invokeResolved(2650645716070618174L, key, null, ReflectionBridge.args(
        sectionOwner, sectionHigh, bannerModel, (char) sectionMid, sectionPanel, buttonRowPanel, null, null, false, (short) sectionLow));

      // nextLine().next() starts a new grid row, and coverLine makes the cell span the whole row.
      panel.add(description, constraints.nextLine().next().coverLine());
      panel.add(createRowPanel(rowHigh, (char) rowMid, (short) rowLow), constraints.nextLine().next().coverLine());
      // The section is added without coverLine, so it occupies a single cell of its row.
      panel.add(section, constraints.nextLine().next());

      BannerModel optionModel = (BannerModel) ReflectionBridge.field(2713959319419515287L, key).get(this);
      Object optionText = invokeResolved(2762177185988165691L, key, null,
                                         ReflectionBridge.args(bundleKey, decrypt(-585751830 - -28701, 585751830 - (char) -25185, (int) key),
                                                               new Object[0]));
      Object optionDescription = invokeResolved(2762177185988165691L, key, null,
                                                ReflectionBridge.args(bundleKey,
                                                                      decrypt(-585751830 - -28700, -585751830 - -(char) -20644, (int) key),
                                                                      new Object[0]));
      SettingsSection optionSection = (SettingsSection) invokeResolved(2714205027568688045L, key, this, ReflectionBridge.args(
        optionModel, optionKey, topPanel, optionText, false, optionDescription, false, null, false));
      // weighty(1) gives this last row all extra vertical space, so the rows above keep their
      // preferred heights and stay at the top; insetTop(16) separates it from the section.
      panel.add(optionSection, constraints.nextLine().next().coverLine().insetTop(16).weighty(1));

      // The null check on the result runs only for positive keys; when it fires, fail(1) throws
      // IllegalStateException.
      if (key > 0) {
        if (panel == null) {
          fail(1);
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      // Any Throwable, including checked reflection errors or one unwrapped by invokeResolved, is
      // rethrown unchanged, so this method needs no throws clause.
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Puts first above second in one left-aligned column inside a new panel, with a stretchable gap
   * below that keeps both at the top when the panel is taller than they need. When
   * FlowMarker.get() returns null, a null first fails with code 2; with key >= 0, a null second
   * (or first, when the marker is set) fails with code 3, both as IllegalArgumentException, and
   * the panel then comes from a static method resolved by id with panelKey.
   */
  @NotNull
  private static JPanel createPairPanel(@NotNull long key, @NotNull JComponent first, @NotNull JComponent second) {
    try {
      long panelKey = key ^ 0x22eb8cd710fcL;
      String marker = FlowMarker.get();
      Object current = first;
      if (marker == null) {
        if (first == null) {
          fail(2);
        }
        current = second;
      }
      if (key >= 0L) {
        if (current == null) {
          fail(3);
        }
        current = invokeResolved(-6699915336247343768L, key, null, ReflectionBridge.args(panelKey));
      }

      JBPanel panel = (JBPanel) current;
      // Components only need to be added to a group; GroupLayout adds them to its host panel
      // itself, which is why no panel.add appears here.
      GroupLayout layout = new GroupLayout(panel);
      panel.setLayout(layout);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // Horizontally both sit in one leading-aligned parallel group, so they share a left edge.
      hGroup.addComponent(first).addComponent(second);
      // The trailing gap has minimum and preferred size 0 and maximum Short.MAX_VALUE, so it
      // absorbs extra height instead of the two components.
      vGroup.addComponent(first).addComponent(second).addGap(0, 0, Short.MAX_VALUE);

      // Like fail(1), fail(4) covers a null result and throws IllegalStateException; it is checked
      // only for positive keys.
      if (key > 0L) {
        if (panel == null) {
          fail(4);
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds a one-line row: a label, then a LinkedCheckBox whose link target the state supplies,
   * then a stretchable gap that keeps both at the left. The key arrives as three parts and is
   * joined first so the XOR derivation works on one long.
   */
  @NotNull
  private JPanel createRowPanel(int keyHigh, char keyMid, short keyLow) {
    try {
      long key = joinKey(keyHigh, keyMid, keyLow);
      long panelKey = key ^ 0x4c1f5be37dc8L;
      long bundleKey = key ^ 0x250e4177f1afL;
      long linkKey = key ^ 0x6f30b1f11582L;
      long checkBoxKey = key ^ 0x3bba246232d8L;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);

      JBPanel panel = (JBPanel) invokeResolved(-3588963685684647844L, key, null, ReflectionBridge.args(panelKey));
      GroupLayout layout = new GroupLayout(panel);
      GroupLayout.SequentialGroup hGroup = layout.createSequentialGroup();
      // BASELINE alignment lines the label text up with the checkbox text rather than with their
      // box edges.
      GroupLayout.ParallelGroup vGroup = layout.createParallelGroup(GroupLayout.Alignment.BASELINE);
      String labelText = (String) invokeResolved(-3616591878930912351L, key, null,
                                                 ReflectionBridge.args(bundleKey, decrypt(978830760 - 19733, 978830760 - 24281, (int) key),
                                                                       new Object[0]));
      // The trailing space keeps the label text from touching the checkbox.
      JLabel label = new JLabel(labelText + " ");
      SettingsState state = (SettingsState) ReflectionBridge.field(-3588354312157423091L, key).get(this);
      // The link target comes from an instance method on the state, given a static field value and
      // linkKey, and goes to the LinkedCheckBox constructor together with the split checkbox key.
      Object linkTarget = invokeResolved(-3544378362434538654L, key, state,
                                         ReflectionBridge.args(ReflectionBridge.field(-3512360846360558344L, key).get(null), linkKey));
      LinkedCheckBox checkBox = new LinkedCheckBox(checkBoxHigh, (char) checkBoxMid, (short) checkBoxLow, (LinkTarget) linkTarget);
      // The closing gap (0, 0, Short.MAX_VALUE) takes any extra width, so the label and checkbox
      // keep their preferred widths.
      hGroup.addComponent(label).addComponent(checkBox).addGap(0, 0, Short.MAX_VALUE);
      vGroup.addComponent(label).addComponent(checkBox);

      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);
      // The groups are complete before the layout is installed; as with the other GroupLayouts
      // here, components join the host through the groups, not through add.
      panel.setLayout(layout);

      // The guard tests keyHigh, the top 32 bits of the joined key, so it runs when that part is
      // positive; a null panel then throws IllegalStateException with code 5.
      if (keyHigh > 0) {
        if (panel == null) {
          fail(5);
        }
      }
      return panel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Builds the column of checkbox rows under the section and binds the open button's enabled state
   * to the state's value. A null state fails with code 6; with key > 0 a null authLink fails with
   * code 7 and the panel comes from a resolved static method. The first block, with checkbox,
   * linked checkbox and description, is laid out on every call; a second checkbox row is added
   * only when key > 0 and the state returns a non-null LinkTarget.
   */
  @NotNull
  private JComponent createButtonRow(@NotNull long key,
                                     @NotNull SettingsState bannerViewModel,
                                     @NotNull JButton authLink) {
    try {
      long panelKey = key ^ 0x4b66e2631e2bL;
      long enabledKey = key ^ 0x15ff6cd5befcL;
      long controlKey = key ^ 0x299eb22190d3L;
      long linkKey = key ^ 0x684908717661L;
      long linkRowKey = key ^ 0x3e25f144200L;
      if (bannerViewModel == null) {
        fail(6);
      }

      Object current = authLink;
      if (key > 0L) {
        if (current == null) {
          fail(7);
        }
        current = invokeResolved(-5921538675627455553L, key, null, ReflectionBridge.args(panelKey));
      }

      JBPanel buttonRowPanel = (JBPanel) current;

      GroupLayout layout = new GroupLayout(buttonRowPanel);
      GroupLayout.ParallelGroup hGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
      GroupLayout.SequentialGroup vGroup = layout.createSequentialGroup();

      // The groups are installed before they are filled; GroupLayout keeps these same group
      // objects, so components the helpers add later still take part in layout.
      layout.setHorizontalGroup(hGroup);
      layout.setVerticalGroup(vGroup);

      buttonRowPanel.setLayout(layout);

      // Each Boolean the state pushes through this Consumer enables or disables the open button
      // from createContentPanel.
      invokeResolved(-5967432160991516053L, key, bannerViewModel,
                     ReflectionBridge.args(ReflectionBridge.field(-6007003238267522710L, key).get(null),
                                           (Consumer<Boolean>) enabled -> authLink.setEnabled(enabled), enabledKey));

      // Both helpers append to the same hGroup and vGroup, so the first block lands above the
      // optional second row.
      layoutCheckBoxWithLink(bannerViewModel, layout, hGroup, controlKey, vGroup);

      LinkTarget target = (LinkTarget) invokeResolved(-5968164709587595135L, key, bannerViewModel,
                                                      ReflectionBridge.args(ReflectionBridge.field(-6006791731346428154L, key).get(null),
                                                                            linkKey));
      if (key > 0 && target != null) {
        layoutCheckBoxRow(bannerViewModel, layout, hGroup, vGroup, linkRowKey, target);
      }

      // A null panel here throws IllegalStateException with code 8, checked only for non-negative
      // keys.
      if (key >= 0 && buttonRowPanel == null) {
        fail(8);
      }
      return buttonRowPanel;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Appends a block to the given groups: guestControlCheckBox bound both ways to the state, a
   * LinkedCheckBox beside it, and an HTML description beneath whose text starts where the
   * checkbox's own text starts. Null arguments fail with codes 9 to 12 as
   * IllegalArgumentException; codes 10 to 12 are checked only when key >= 0, which is also the
   * case in which the checkbox text is looked up.
   */
  private void layoutCheckBoxWithLink(@NotNull SettingsState bannerViewModel,
                                      @NotNull GroupLayout layout,
                                      @NotNull GroupLayout.ParallelGroup hGroup,
                                      @NotNull long key,
                                      @NotNull GroupLayout.SequentialGroup vGroup) {
    try {
      long bundleKey = key ^ 0xbe94ad6029fL;
      long checkBoxKey = key ^ 0x1bec6dc0f7a6L;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectedKey = key ^ 0x3c61def42e2fL;
      long decorateKey = key ^ 0x5a14fbd1dd1bL;
      long paneKey = key ^ 0x48fd11bac252L;
      long linkKey = key ^ 0x41d7ba50e6b2L;
      long linkBoxKey = key ^ 0x155d2fc3c1e8L;
      int linkBoxHigh = (int) (linkBoxKey >>> 32);
      int linkBoxMid = (int) (linkBoxKey << 32 >>> 48);
      int linkBoxLow = (int) (linkBoxKey << 48 >>> 48);
      long insetKey = key ^ 0x42303648c20dL;

      if (bannerViewModel == null) {
        fail(9);
      }

      if (key >= 0) {
        if (layout == null) {
          fail(10);
        }
      }

      if (key >= 0) {
        if (hGroup == null) {
          fail(11);
        }
      }

      Object current = vGroup;
      if (key >= 0L) {
        if (current == null) {
          fail(12);
        }
        current = invokeResolved(4539459374298650769L, key, null,
                                 ReflectionBridge.args(bundleKey,
                                                       decrypt(838192650 + (char) -17000, 838192650 + (char) -5550, (int) key),
                                                       new Object[0]));
      }

      String controlText = (String) current;
      // The checkbox comes from a static factory resolved by id, given the text between the int
      // part and the char and short parts of the checkbox key.
      JCheckBox guestControlCheckBox = (JCheckBox) invokeResolved(4412876978921826807L, key, null,
                                                                  ReflectionBridge.args(checkBoxHigh, controlText + "",
                                                                                        (char) checkBoxMid, (short) checkBoxLow));

      // State to view: each Boolean the state emits sets the checkbox. setSelected fires no
      // ActionEvent, so this update does not reach the listener below and cannot loop back into
      // the state.
      invokeResolved(4466521407923845816L, key, bannerViewModel,
                     ReflectionBridge.args(ReflectionBridge.field(4355543786002112953L, key).get(null),
                                           (Consumer<Boolean>) selected -> guestControlCheckBox.setSelected(selected), selectedKey));
      // View to state: a user click sends the new selection, with a field value and the split
      // action key, to an instance method on the state; the lambda carries its own fixed key
      // because it runs after this call has returned.
      guestControlCheckBox.addActionListener(event -> {
        try {
          long lambdaKey = 60192784854586L;
          long actionKey = lambdaKey ^ 0x296ba111db5L;
          invokeResolved(3193870731508208079L, lambdaKey, bannerViewModel,
                         ReflectionBridge.args(ReflectionBridge.field(3301378136106004504L, lambdaKey).get(null),
                                               Boolean.valueOf(guestControlCheckBox.isSelected()), (int) (actionKey >>> 32),
                                               (char) (int) (actionKey << 32 >>> 48), (short) (int) (actionKey << 48 >>> 48)));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      invokeResolved(4423919662811718122L, key, this, ReflectionBridge.args(guestControlCheckBox, decorateKey));

      Object descriptionText = invokeResolved(4539459374298650769L, key, null,
                                              ReflectionBridge.args(bundleKey,
                                                                    decrypt(838192650 + (char) -17001, 838192650 + (char) -14186, (int) key),
                                                                    new Object[0]));
      // The description pane is made by a resolved static method from the text, JBFont.medium()
      // and paneKey.
      JEditorPane pane = (JEditorPane) invokeResolved(4384600055126520357L, key, null,
                                                      ReflectionBridge.args(descriptionText, JBFont.medium(), paneKey));
      // BrowserHyperlinkListener opens links activated in the description in a browser.
      pane.addHyperlinkListener(new BrowserHyperlinkListener());
      Object link = invokeResolved(4467562375945633874L, key, bannerViewModel,
                                   ReflectionBridge.args(ReflectionBridge.field(4354996589252889623L, key).get(null), linkKey));
      LinkedCheckBox checkBox = new LinkedCheckBox(linkBoxHigh, (char) linkBoxMid, (short) linkBoxLow, (LinkTarget) link);

      // ParallelGroup.addGroup returns the group it was called on, so lineGroup is hGroup itself;
      // the text group below therefore sits in parallel with the checkbox line and shares its left
      // edge.
      GroupLayout.ParallelGroup lineGroup =
        hGroup.addGroup(layout.createSequentialGroup().addComponent(guestControlCheckBox).addComponent(checkBox));
      GroupLayout.SequentialGroup textGroup = layout.createSequentialGroup();
      // The gap is the checkbox's text offset minus the pane's left inset, so the pane's text
      // starts under the checkbox text. Example: a non-Darcula UI gives 28; at scale 1 with a left
      // inset of 2 the gap is 26, and the text begins at 26 + 2 = 28.
      textGroup.addGap(JBUI.scale(getCheckBoxTextInset(guestControlCheckBox, insetKey)) - pane.getInsets().left);
      textGroup.addComponent(pane);
      lineGroup.addGroup(textGroup);

      // Vertically: a 14-pixel scaled gap, the two checkboxes on one baseline, a 1-pixel gap, then
      // the description.
      vGroup.addGap(JBUI.scale(14));
      vGroup.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(guestControlCheckBox).addComponent(checkBox));
      vGroup.addGap(JBUI.scale(1));
      vGroup.addComponent(pane);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Returns the x offset at which the checkbox draws its text. When FlowMarker.get() returns null,
   * a null checkbox fails with code 13, a Darcula UI yields the x of its getTextRect, and any
   * other UI gets a fixed 28. When the marker is non-null the method returns 1 for a Darcula UI
   * and 0 otherwise.
   */
  private static int getCheckBoxTextInset(@NotNull JCheckBox checkBox, long key) {
    String marker = FlowMarker.get();
    if (marker == null && checkBox == null) {
      fail(13);
    }
    ButtonUI ui = checkBox.getUI();
    int darcula = ui instanceof DarculaCheckBoxUI ? 1 : 0;
    if (marker != null) {
      return darcula;
    }
    if (darcula == 0) {
      return 28;
    }
    return ((DarculaCheckBoxUI) ui).getTextRect(checkBox).x;
  }

  /**
   * Appends one more line to the groups: a checkbox bound both ways to the state and a
   * LinkedCheckBox for the given target, placed 3 scaled pixels below the previous block, with no
   * description pane and no decorate call. Null arguments fail with codes 14 to 18 as
   * IllegalArgumentException; codes 15 and 18 and the text lookup need key > 0, codes 16 and 17
   * need key >= 0.
   */
  private static void layoutCheckBoxRow(@NotNull SettingsState bannerViewModel,
                                        @NotNull GroupLayout layout,
                                        @NotNull GroupLayout.ParallelGroup hGroup,
                                        @NotNull GroupLayout.SequentialGroup vGroup,
                                        @NotNull long key,
                                        @NotNull LinkTarget linkTarget) {
    try {
      long bundleKey = key ^ 0x2195a7e3d04cL;
      long checkBoxKey = key ^ 0x319080f52575L;
      int checkBoxHigh = (int) (checkBoxKey >>> 32);
      int checkBoxMid = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxLow = (int) (checkBoxKey << 48 >>> 48);
      long selectedKey = key ^ 0x161d33c1fcfcL;
      long linkBoxKey = key ^ 0x3f21c2f6133bL;
      int linkBoxHigh = (int) (linkBoxKey >>> 32);
      int linkBoxMid = (int) (linkBoxKey << 32 >>> 48);
      int linkBoxLow = (int) (linkBoxKey << 48 >>> 48);

      if (bannerViewModel == null) {
        fail(14);
      }

      if (key > 0) {
        if (layout == null) {
          fail(15);
        }
      }

      if (key >= 0) {
        if (hGroup == null) {
          fail(16);
        }
      }

      if (key >= 0) {
        if (vGroup == null) {
          fail(17);
        }
      }

      Object current = linkTarget;
      if (key > 0L) {
        if (current == null) {
          fail(18);
        }
        current = invokeResolved(-1428683130728445374L, key, null,
                                 ReflectionBridge.args(bundleKey,
                                                       decrypt(-591125700 + -(char) -13879, 591125700 + (char) -13484, (int) key),
                                                       new Object[0]));
      }

      String controlText = (String) current;
      JCheckBox guestControlCheckBox = (JCheckBox) invokeResolved(-1157818421449606364L, key, null,
                                                                  ReflectionBridge.args(checkBoxHigh, controlText + "",
                                                                                        (char) checkBoxMid, (short) checkBoxLow));

      // Mirrors the two-way binding in layoutCheckBoxWithLink with different method ids, field ids
      // and keys; pushes from the state set the checkbox without firing its action listener.
      invokeResolved(-1211626686851864469L, key, bannerViewModel,
                     ReflectionBridge.args(ReflectionBridge.field(-1251016787069573750L, key).get(null),
                                           (Consumer<Boolean>) selected -> guestControlCheckBox.setSelected(selected), selectedKey));
      guestControlCheckBox.addActionListener(event -> {
        try {
          long lambdaKey = 111483653429477L;
          long actionKey = lambdaKey ^ 0x514ccc11ab6aL;
          invokeResolved(-7309980631976319216L, lambdaKey, bannerViewModel,
                         ReflectionBridge.args(ReflectionBridge.field(-7273839609776599001L, lambdaKey).get(null),
                                               Boolean.valueOf(guestControlCheckBox.isSelected()), (int) (actionKey >>> 32),
                                               (char) (int) (actionKey << 32 >>> 48), (short) (int) (actionKey << 48 >>> 48)));
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });

      // The LinkedCheckBox uses the target passed in by createButtonRow, which calls this method
      // only when that target is non-null.
      LinkedCheckBox checkBox = new LinkedCheckBox(linkBoxHigh, (char) linkBoxMid, (short) linkBoxLow, linkTarget);
      // hGroup is parallel, so this line shares the left edge of the block above; vertically it
      // follows that block after a 3-pixel scaled gap, with both checkboxes on one baseline.
      hGroup.addGroup(layout.createSequentialGroup().addComponent(guestControlCheckBox).addComponent(checkBox));
      vGroup.addGap(JBUI.scale(3))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(guestControlCheckBox).addComponent(checkBox));
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Resolves a method through the bridge and calls it, rethrowing what the call itself throws.
  private static Object invokeResolved(long methodId, long key, Object target, Object[] arguments) throws Throwable {
    // Lookup failures from ReflectionBridge.method are not wrapped; callers pass null as target
    // for static methods and this, the state or participants for instance ones.
    Method method = ReflectionBridge.method(methodId, key);
    try {
      return method.invoke(target, arguments);
    }
    catch (InvocationTargetException e) {
      // Unwrapping means callers, and sneakyThrow after them, see the callee's own exception
      // instead of InvocationTargetException; IllegalAccessException and argument mismatches still
      // propagate as invoke throws them.
      throw e.getTargetException();
    }
  }

  /**
   * Builds a message from a format pattern and arguments chosen by index, then throws, so it never
   * returns normally and callers can continue past a check that called it. Codes 1, 4, 5 and 8
   * cover null results and throw IllegalStateException with one pattern filled from two arguments;
   * every other code covers a null argument and throws IllegalArgumentException with the other
   * pattern, filled from three. Every string comes from decrypt with a fixed key.
   */
  private static void fail(int index) {
    long key = 129455736030859L;
    String marker = FlowMarker.get();
    String logMessagePattern;
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        logMessagePattern = decrypt(-1126808790 - -28556, -1126808790 - -24342, (int) key);
        break;
      default:
        logMessagePattern = decrypt(-1126808790 - -28557, 1126808790 - 26929, (int) key);
    }

    // Without a marker the array has exactly as many slots as the chosen pattern takes: 2 for
    // codes 1, 4, 5 and 8, otherwise 3; with a marker its size is the code itself.
    int size;
    if (marker != null) {
      size = index;
    }
    else {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          size = 2;
          break;
        default:
          size = 3;
      }
    }
    Object[] messageArgs = new Object[size];

    // Argument 0 is picked per code; codes that share a case, such as 10 and 15 or 12 and 17, get
    // the same string.
    if (marker == null) {
      switch (index) {
        case 1:
        case 4:
        case 5:
        case 8:
          messageArgs[0] = decrypt(-1126808790 - -28554, -1126808790 - -17627, (int) key);
          break;
        case 2:
          messageArgs[0] = decrypt(-1126808790 - -28545, 1126808790 - (char) -19341, (int) key);
          break;
        case 3:
          messageArgs[0] = decrypt(-1126808790 - -28544, -1126808790 - -(char) -28117, (int) key);
          break;
        case 7:
          messageArgs[0] = decrypt(-1126808790 - -28543, 1126808790 - (char) -22401, (int) key);
          break;
        case 10:
        case 15:
          messageArgs[0] = decrypt(-1126808790 - -28542, 1126808790 - (char) -32479, (int) key);
          break;
        case 11:
        case 16:
          messageArgs[0] = decrypt(-1126808790 - -28549, -1126808790 - -(char) -22409, (int) key);
          break;
        case 12:
        case 17:
          messageArgs[0] = decrypt(-1126808790 - -28548, -1126808790 - -(char) -19499, (int) key);
          break;
        case 13:
          messageArgs[0] = decrypt(-1126808790 - -28547, 1126808790 - 26528, (int) key);
          break;
        case 18:
          messageArgs[0] = decrypt(-1126808790 - -28546, 1126808790 - 28855, (int) key);
          break;
        default:
          messageArgs[0] = decrypt(-1126808790 - -28555, 1126808790 - (char) -19068, (int) key);
      }
    }

    // Without a marker each case sets its own value; with one, the cases fall through to the last.
    switch (index) {
      default:
        messageArgs[1] = decrypt(-1126808790 - -28537, -1126808790 - -(char) -30001, (int) key);
        if (marker == null) {
          break;
        }
      case 1:
        messageArgs[1] = decrypt(-1126808790 - -28536, 1126808790 - (char) -21937, (int) key);
        if (marker == null) {
          break;
        }
      case 4:
        messageArgs[1] = decrypt(-1126808790 - -28535, -1126808790 - -21214, (int) key);
        if (marker == null) {
          break;
        }
      case 5:
        messageArgs[1] = decrypt(-1126808790 - -28534, 1126808790 - (char) -24450, (int) key);
        if (marker == null) {
          break;
        }
      case 8:
        messageArgs[1] = decrypt(-1126808790 - -28541, 1126808790 - (char) -26437, (int) key);
    }

    // For argument 2 without a marker: codes 1, 4, 5 and 8 break at once and have no third slot,
    // code 0 is the only one that takes the default string, and the others take the string of
    // their own case. Example: fail(14) gets the string of the last case group.
    switch (index) {
      default:
        messageArgs[2] = decrypt(-1126808790 - -28540, 1126808790 - (char) -20318, (int) key);
        if (marker == null) {
          break;
        }
      case 1:
      case 4:
      case 5:
      case 8:
        if (marker == null) {
          break;
        }
      case 2:
      case 3:
        messageArgs[2] = decrypt(-1126808790 - -28539, 1126808790 - (char) -24739, (int) key);
        if (marker == null) {
          break;
        }
      case 6:
      case 7:
        messageArgs[2] = decrypt(-1126808790 - -28538, 1126808790 - (char) -17743, (int) key);
        if (marker == null) {
          break;
        }
      case 9:
      case 10:
      case 11:
      case 12:
        messageArgs[2] = decrypt(-1126808790 - -28529, -1126808790 - -28989, (int) key);
        if (marker == null) {
          break;
        }
      case 13:
        messageArgs[2] = decrypt(-1126808790 - -28528, 1126808790 - 26707, (int) key);
        if (marker == null) {
          break;
        }
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
        messageArgs[2] = decrypt(-1126808790 - -28527, -1126808790 - -(char) -18422, (int) key);
    }

    // String.format fills the pattern with the arguments in slot order.
    String message = String.format(logMessagePattern, messageArgs);
    // The exception type follows the same grouping as the pattern: IllegalStateException for codes
    // 1, 4, 5 and 8, IllegalArgumentException for all others.
    switch (index) {
      case 1:
      case 4:
      case 5:
      case 8:
        throw new IllegalStateException(message);
      default:
        throw new IllegalArgumentException(message);
    }
  }

  /**
   * Returns table entry number (first ^ third ^ 0xffffb430) & 0xffff, unmasking it only on first
   * use and caching the interned result. The unmask key comes from second ^ third and from a seed
   * picked by the low byte of the entry's first character.
   */
  private static String decrypt(int first, int second, int third) {
    // The index must fall within the 35 slots, or the array access throws
    // ArrayIndexOutOfBoundsException.
    int index = (first ^ third ^ 0xffffb430) & 0xffff;
    if (decryptedStrings[index] == null) {
      // toCharArray returns a new array, so unmasking in place leaves the stored table entry
      // untouched.
      char[] chars = encryptedStrings[index].toCharArray();
      int seed;
      // The seed is looked up from the first character's low byte before that character is itself
      // unmasked; byte 255 falls to the default case.
      switch (chars[0] & 0xff) {
        case 0: seed = 125; break;
        case 1: seed = 195; break;
        case 2: seed = 143; break;
        case 3: seed = 99; break;
        case 4: seed = 194; break;
        case 5: seed = 118; break;
        case 6: seed = 224; break;
        case 7: seed = 235; break;
        case 8: seed = 18; break;
        case 9: seed = 240; break;
        case 10: seed = 114; break;
        case 11: seed = 251; break;
        case 12: seed = 62; break;
        case 13: seed = 137; break;
        case 14: seed = 211; break;
        case 15: seed = 181; break;
        case 16: seed = 161; break;
        case 17: seed = 122; break;
        case 18: seed = 241; break;
        case 19: seed = 205; break;
        case 20: seed = 58; break;
        case 21: seed = 132; break;
        case 22: seed = 226; break;
        case 23: seed = 140; break;
        case 24: seed = 111; break;
        case 25: seed = 30; break;
        case 26: seed = 6; break;
        case 27: seed = 56; break;
        case 28: seed = 203; break;
        case 29: seed = 156; break;
        case 30: seed = 142; break;
        case 31: seed = 41; break;
        case 32: seed = 35; break;
        case 33: seed = 50; break;
        case 34: seed = 24; break;
        case 35: seed = 204; break;
        case 36: seed = 215; break;
        case 37: seed = 168; break;
        case 38: seed = 11; break;
        case 39: seed = 91; break;
        case 40: seed = 250; break;
        case 41: seed = 136; break;
        case 42: seed = 219; break;
        case 43: seed = 106; break;
        case 44: seed = 130; break;
        case 45: seed = 13; break;
        case 46: seed = 87; break;
        case 47: seed = 107; break;
        case 48: seed = 100; break;
        case 49: seed = 47; break;
        case 50: seed = 65; break;
        case 51: seed = 188; break;
        case 52: seed = 128; break;
        case 53: seed = 249; break;
        case 54: seed = 109; break;
        case 55: seed = 27; break;
        case 56: seed = 148; break;
        case 57: seed = 227; break;
        case 58: seed = 33; break;
        case 59: seed = 92; break;
        case 60: seed = 206; break;
        case 61: seed = 60; break;
        case 62: seed = 75; break;
        case 63: seed = 246; break;
        case 64: seed = 149; break;
        case 65: seed = 117; break;
        case 66: seed = 141; break;
        case 67: seed = 152; break;
        case 68: seed = 12; break;
        case 69: seed = 253; break;
        case 70: seed = 64; break;
        case 71: seed = 97; break;
        case 72: seed = 178; break;
        case 73: seed = 245; break;
        case 74: seed = 82; break;
        case 75: seed = 26; break;
        case 76: seed = 139; break;
        case 77: seed = 39; break;
        case 78: seed = 216; break;
        case 79: seed = 55; break;
        case 80: seed = 208; break;
        case 81: seed = 9; break;
        case 82: seed = 209; break;
        case 83: seed = 150; break;
        case 84: seed = 175; break;
        case 85: seed = 32; break;
        case 86: seed = 144; break;
        case 87: seed = 159; break;
        case 88: seed = 104; break;
        case 89: seed = 138; break;
        case 90: seed = 22; break;
        case 91: seed = 244; break;
        case 92: seed = 232; break;
        case 93: seed = 48; break;
        case 94: seed = 98; break;
        case 95: seed = 77; break;
        case 96: seed = 93; break;
        case 97: seed = 229; break;
        case 98: seed = 101; break;
        case 99: seed = 133; break;
        case 100: seed = 5; break;
        case 101: seed = 248; break;
        case 102: seed = 154; break;
        case 103: seed = 15; break;
        case 104: seed = 17; break;
        case 105: seed = 172; break;
        case 106: seed = 59; break;
        case 107: seed = 83; break;
        case 108: seed = 81; break;
        case 109: seed = 179; break;
        case 110: seed = 153; break;
        case 111: seed = 54; break;
        case 112: seed = 214; break;
        case 113: seed = 129; break;
        case 114: seed = 67; break;
        case 115: seed = 135; break;
        case 116: seed = 43; break;
        case 117: seed = 146; break;
        case 118: seed = 96; break;
        case 119: seed = 145; break;
        case 120: seed = 123; break;
        case 121: seed = 46; break;
        case 122: seed = 239; break;
        case 123: seed = 66; break;
        case 124: seed = 120; break;
        case 125: seed = 14; break;
        case 126: seed = 180; break;
        case 127: seed = 222; break;
        case 128: seed = 147; break;
        case 129: seed = 76; break;
        case 130: seed = 254; break;
        case 131: seed = 44; break;
        case 132: seed = 169; break;
        case 133: seed = 185; break;
        case 134: seed = 73; break;
        case 135: seed = 4; break;
        case 136: seed = 183; break;
        case 137: seed = 252; break;
        case 138: seed = 88; break;
        case 139: seed = 199; break;
        case 140: seed = 230; break;
        case 141: seed = 225; break;
        case 142: seed = 37; break;
        case 143: seed = 184; break;
        case 144: seed = 2; break;
        case 145: seed = 174; break;
        case 146: seed = 158; break;
        case 147: seed = 42; break;
        case 148: seed = 23; break;
        case 149: seed = 40; break;
        case 150: seed = 28; break;
        case 151: seed = 25; break;
        case 152: seed = 134; break;
        case 153: seed = 255; break;
        case 154: seed = 51; break;
        case 155: seed = 176; break;
        case 156: seed = 45; break;
        case 157: seed = 113; break;
        case 158: seed = 236; break;
        case 159: seed = 213; break;
        case 160: seed = 94; break;
        case 161: seed = 127; break;
        case 162: seed = 164; break;
        case 163: seed = 108; break;
        case 164: seed = 10; break;
        case 165: seed = 167; break;
        case 166: seed = 242; break;
        case 167: seed = 126; break;
        case 168: seed = 160; break;
        case 169: seed = 84; break;
        case 170: seed = 102; break;
        case 171: seed = 103; break;
        case 172: seed = 124; break;
        case 173: seed = 166; break;
        case 174: seed = 21; break;
        case 175: seed = 207; break;
        case 176: seed = 89; break;
        case 177: seed = 31; break;
        case 178: seed = 217; break;
        case 179: seed = 0; break;
        case 180: seed = 234; break;
        case 181: seed = 110; break;
        case 182: seed = 198; break;
        case 183: seed = 151; break;
        case 184: seed = 68; break;
        case 185: seed = 112; break;
        case 186: seed = 29; break;
        case 187: seed = 49; break;
        case 188: seed = 90; break;
        case 189: seed = 202; break;
        case 190: seed = 163; break;
        case 191: seed = 72; break;
        case 192: seed = 191; break;
        case 193: seed = 212; break;
        case 194: seed = 36; break;
        case 195: seed = 189; break;
        case 196: seed = 187; break;
        case 197: seed = 119; break;
        case 198: seed = 20; break;
        case 199: seed = 95; break;
        case 200: seed = 8; break;
        case 201: seed = 228; break;
        case 202: seed = 238; break;
        case 203: seed = 7; break;
        case 204: seed = 69; break;
        case 205: seed = 171; break;
        case 206: seed = 220; break;
        case 207: seed = 173; break;
        case 208: seed = 74; break;
        case 209: seed = 121; break;
        case 210: seed = 61; break;
        case 211: seed = 131; break;
        case 212: seed = 170; break;
        case 213: seed = 63; break;
        case 214: seed = 52; break;
        case 215: seed = 19; break;
        case 216: seed = 186; break;
        case 217: seed = 243; break;
        case 218: seed = 233; break;
        case 219: seed = 71; break;
        case 220: seed = 57; break;
        case 221: seed = 231; break;
        case 222: seed = 53; break;
        case 223: seed = 86; break;
        case 224: seed = 247; break;
        case 225: seed = 105; break;
        case 226: seed = 70; break;
        case 227: seed = 190; break;
        case 228: seed = 165; break;
        case 229: seed = 155; break;
        case 230: seed = 78; break;
        case 231: seed = 157; break;
        case 232: seed = 196; break;
        case 233: seed = 16; break;
        case 234: seed = 38; break;
        case 235: seed = 34; break;
        case 236: seed = 79; break;
        case 237: seed = 223; break;
        case 238: seed = 237; break;
        case 239: seed = 192; break;
        case 240: seed = 177; break;
        case 241: seed = 162; break;
        case 242: seed = 193; break;
        case 243: seed = 182; break;
        case 244: seed = 85; break;
        case 245: seed = 200; break;
        case 246: seed = 1; break;
        case 247: seed = 201; break;
        case 248: seed = 197; break;
        case 249: seed = 3; break;
        case 250: seed = 115; break;
        case 251: seed = 218; break;
        case 252: seed = 210; break;
        case 253: seed = 80; break;
        case 254: seed = 116; break;
        default: seed = 221; break;
      }
      // Two independent byte keys: the low byte of mixed minus the seed for even positions, and
      // the next byte minus the seed for odd ones, each wrapped into 0..255. Example: low byte 16
      // with seed 125 gives 16 - 125 = -109, then -109 + 256 = 147.
      int mixed = second ^ third;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // After each character, the key for its parity is rotated right by three bits within a byte
      // and XORed with the character just unmasked, so each output depends on all earlier outputs
      // of the same parity. Example: key 147 (10010011) rotates to 114 (01110010) before the XOR.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Later calls that map to the same index return this cached string whatever second they
      // pass, since second is used only on the first call.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  /**
   * Throws its argument unchanged: the cast to T is unchecked and erased, so the compiler treats
   * the throw as unchecked and callers need no throws clause. The RuntimeException return type is
   * never produced; it lets callers write throw sneakyThrow(e) so the compiler sees that the path
   * ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
