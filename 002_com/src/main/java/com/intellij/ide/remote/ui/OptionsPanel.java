/*
 * Shows a list of settings as check boxes, each bound to an option that the settings model
 * reports, with an arrow label below them that shows or hides a details pane. The constructor
 * looks up and invokes methods by numeric id through Members: one registers the panel and another
 * subscribes it to the model, so each published pair of items and a flag arrives in applyContent.
 * applyContent clears the panel and calls buildItems, which adds a header row when the flag is
 * true, one check box per item, and then the link row and the hidden details pane. Clicking a box
 * sends the option and its new state back to the model through onItemToggled, and clicking the
 * arrow label flips the shared expanded flag through updateExpansion. Message keys come from
 * decodeString, which lazily unmasks strings that the static initializer unpacks when the class
 * loads.
 */
package com.intellij.ide.remote.ui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.consent2.ToggleLabel;
import com.intellij.ide.remote.session.SettingItem;
import com.intellij.ide.remote.session.SettingsModel;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.components.JBBox;
import com.intellij.ui.components.JBPanel;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.Members;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the session settings as check boxes, followed by an expandable details section.
 * Calls into other classes go through {@link Members}, which resolves them by key at runtime.
 */
class OptionsPanel extends JBPanel<OptionsPanel> {
  /**
   * Expanded state of the details section: true while the details pane is shown and the arrow
   * points down. buildItems resets it to false each time it recreates the pane, so a rebuilt panel
   * always starts collapsed.
   */
  @NotNull
  private final AtomicBoolean running = new AtomicBoolean(false);
  /**
   * Host panel. buildItems calls methods on it and reads a field from it, and every layout change
   * is revalidated and repainted on it rather than on this panel.
   */
  final SharingPanel sharingPanel;
  /**
   * Arrow label that toggles the details section. It stays null until buildItems reaches the
   * details part, which an empty item list skips, so updateExpansion checks it before use.
   */
  @Nullable
  private ToggleLabel expandButton;
  /**
   * Details pane created by buildItems and hidden until the first toggle. It is null before the
   * first build that has items, and updateExpansion checks it first.
   */
  @Nullable
  private JEditorPane detailsPane;

  /**
   * Takes the host panel, the model to watch, and a key. The key is XORed with fixed constants to
   * derive the extra arguments for the reflective calls and is also passed to Members.method to
   * find each Method.
   */
  OptionsPanel(@NotNull SharingPanel host, @NotNull SettingsModel model, long key) {
    super(new GridBagLayout());
    this.sharingPanel = host;
    // Both derived keys are only passed along as call arguments. Changing a constant changes what
    // the resolved method receives.
    long registerKey = key ^ 0x37a9345b6cc8L;
    long adviseKey = key ^ 0x60b8a37e44a3L;
    try {
      // The registration target is static and takes the panel itself. It runs before the
      // subscription, so the panel is registered before any content can reach applyContent.
      Object[] registerArgs = Members.args(registerKey, this);
      Method registerMethod = Members.method(-9054091203504223742L, key);
      try {
        registerMethod.invoke(null, registerArgs);
      } catch (InvocationTargetException e) {
        // Unwraps the reflective wrapper so callers see the real exception from the invoked
        // method, which the outer catch then rethrows unchecked.
        throw e.getTargetException();
      }
      // rebuilds the items whenever the model publishes new content
      Object[] adviseArgs = Members.args(Members.field(-8944859505910636839L, key).get(null), adviseKey,
                                         Members.field(-8944948691327357238L, key).get(null),
                                         (Consumer<Pair<List<SettingItem>, Boolean>>) content -> applyContent(model, content));
      // The subscription is invoked on the model instance. Its arguments are two static fields,
      // the derived key and the consumer built above.
      Method adviseMethod = Members.method(-9052377285932890053L, key);
      try {
        adviseMethod.invoke(model, adviseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      // sneakyThrow lets checked throwables, including the unwrapped target exceptions, leave a
      // constructor that declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rebuilds the panel content from scratch. The caller must remove the old children first,
   * because this method only adds. With no items it hands a host field to a host method and
   * returns before any check box or details row is created. Otherwise it adds the check boxes,
   * then the arrow and link row, then the hidden details pane.
   */
  private void buildItems(long key, @NotNull SettingsModel settings, List<? extends SettingItem> items, boolean expand) {
    try {
      long headerKey = key ^ 0x54bdc4688dfaL;
      long componentKey = key ^ 0x66f4b1bcdb8eL;
      long checkBoxKey = key ^ 0x270c27adf133L;
      // Splits the 64-bit derived key into three parts for the check box factory. For
      // 0x123456789ABCL the high part is 0x1234 (bits 32 to 63), the middle is 0x5678 (bits 16 to
      // 31) and the low is 0x9ABC (bits 0 to 15). The factory receives them as int, char and
      // short.
      int checkBoxKeyHigh = (int) (checkBoxKey >>> 32);
      int checkBoxKeyMiddle = (int) (checkBoxKey << 32 >>> 48);
      int checkBoxKeyLow = (int) (checkBoxKey << 48 >>> 48);
      long selectedKey = key ^ 0x5efc8d66ce21L;
      // Same three-way split for the call that reads whether an option is selected: the int, char
      // and short parts sit around the option argument.
      int selectedKeyHigh = (int) (selectedKey >>> 32);
      int selectedKeyMiddle = (int) (selectedKey << 32 >>> 48);
      int selectedKeyLow = (int) (selectedKey << 48 >>> 48);
      long messageKey = key ^ 0x370900bb040aL;
      long paneKey = key ^ 0x741d5bd7c4c7L;
      long toggleKey = key ^ 0x7e0f3630ac0eL;
      // Each nextLine starts a new full-width row anchored top left and stretched horizontally, so
      // rows stack in the order they are added.
      GridBag gbc = new GridBag().setDefaultAnchor(GridBagConstraints.NORTHWEST).setDefaultWeightX(1.0).setDefaultFill(GridBagConstraints.HORIZONTAL);
      // The header row only appears when the published flag was true. applyContent turns a null
      // flag into false.
      if (expand) {
        Object[] headerArgs = Members.args(headerKey);
        Method headerMethod = Members.method(4200861251082491969L, key);
        JPanel headerPanel;
        try {
          headerPanel = (JPanel) headerMethod.invoke(this.sharingPanel, headerArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The 20-pixel bottom inset separates the header from the first check box.
        add(headerPanel, gbc.nextLine().insetBottom(20));
      }
      // With no items, the host method runs on a value read from a field of the host, and the
      // method returns at once. No check boxes, link row or details pane are added, and
      // expandButton and detailsPane keep their previous values.
      if (items.isEmpty()) {
        Object[] componentArgs = Members.args(Members.field(4200940379941472150L, key).get(this.sharingPanel), componentKey);
        Method componentMethod = Members.method(4319470594898732927L, key);
        try {
          componentMethod.invoke(this.sharingPanel, componentArgs);
          return;
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // For each item: read its title, build a check box from the title, read its option, ask the
      // settings model whether that option is selected, wire the click handler, and add the box as
      // its own row.
      for (int i = 0; i < items.size(); i++) {
        SettingItem item = items.get(i);
        Method titleMethod = Members.method(4201133311726539517L, key);
        Object title;
        try {
          title = titleMethod.invoke(item, Members.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The factory is static and receives the split key parts around the title. Keep the
        // argument order and the char and short casts, since the reflective call is matched
        // against the real parameter types.
        Object[] checkBoxArgs = Members.args(checkBoxKeyHigh, title, (char) checkBoxKeyMiddle, (short) checkBoxKeyLow);
        Method checkBoxMethod = Members.method(4298840716891615074L, key);
        JCheckBox box;
        try {
          box = (JCheckBox) checkBoxMethod.invoke(null, checkBoxArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Method optionMethod = Members.method(4187146527174958180L, key);
        Object option;
        try {
          option = optionMethod.invoke(item, Members.noArgs());
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The option object read from the item becomes the argument that the selection query on
        // the model checks.
        Object[] selectedArgs = Members.args(selectedKeyHigh, (char) selectedKeyMiddle, option, (short) selectedKeyLow);
        Method selectedMethod = Members.method(4201794355670427246L, key);
        boolean selected;
        try {
          // The selection query must return a Boolean. A null result would fail when unboxed here
          // and be rethrown through sneakyThrow.
          selected = (Boolean) selectedMethod.invoke(settings, selectedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        box.setSelected(selected);
        // The listener captures this item and box, so each box updates only its own option.
        box.addActionListener(event -> onItemToggled(settings, item, box, event));
        GridBag constraints = gbc.nextLine();
        // Every box except the last gets a 4-pixel gap below it. The last row relies on the
        // 15-pixel top inset of the link row instead.
        if (i != items.size() - 1) {
          constraints = constraints.insetBottom(4);
        }
        add(box, constraints);
        // Only the first check box is passed to the same host method used for the empty case, with
        // the same derived key.
        if (i == 0) {
          Object[] componentArgs = Members.args(box, componentKey);
          Method componentMethod = Members.method(4319470594898732927L, key);
          try {
            componentMethod.invoke(this.sharingPanel, componentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }

      // Looks up the details text through a static message method, using the message key and a key
      // string from decodeString. The empty array means the message takes no format arguments.
      Object[] detailsMessageArgs = Members.args(messageKey, decodeString(2073789540 + 25793, 2073789540 + 24777, (int) key), new Object[0]);
      Method detailsMessageMethod = Members.method(4065161530684890628L, key);
      Object detailsText;
      try {
        detailsText = detailsMessageMethod.invoke(null, detailsMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The pane factory takes the text, the standard label font and the derived pane key. Both
      // the details pane and the link pane are built through it.
      Object[] detailsPaneArgs = Members.args(detailsText, JBUI.Fonts.label(), paneKey);
      Method detailsPaneMethod = Members.method(4200739582042731696L, key);
      try {
        this.detailsPane = (JEditorPane) detailsPaneMethod.invoke(null, detailsPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Links inside the details text are handled by BrowserHyperlinkListener.
      this.detailsPane.addHyperlinkListener(new BrowserHyperlinkListener());
      // Starts hidden. Together with the reset flag on the next line, the pane, the arrow icon and
      // the expanded state all agree on collapsed after each rebuild.
      this.detailsPane.setVisible(false);
      this.running.set(false);

      // Second message lookup, with a different decoded key, for the text shown next to the arrow.
      Object[] linkMessageArgs = Members.args(messageKey, decodeString(2073789540 + 25792, -2073789540 - 14039, (int) key), new Object[0]);
      Method linkMessageMethod = Members.method(4065161530684890628L, key);
      Object linkText;
      try {
        linkText = linkMessageMethod.invoke(null, linkMessageArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] linkPaneArgs = Members.args(linkText, JBUI.Fonts.label(), paneKey);
      Method linkPaneMethod = Members.method(4200739582042731696L, key);
      JEditorPane linkPane;
      try {
        linkPane = (JEditorPane) linkPaneMethod.invoke(null, linkPaneArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Link events in this pane go to a LinkListener bound to this panel rather than to the
      // browser listener, and the smaller font sets it apart from the check boxes.
      linkPane.addHyperlinkListener(new LinkListener(this));
      linkPane.setFont(JBUI.Fonts.smallFont());
      // The toggle label starts with the right-pointing arrow, which matches the collapsed state,
      // and runs toggleDetails when clicked.
      Object[] toggleArgs = Members.args(null, AllIcons.General.ArrowRight, toggleKey, (Runnable) this::toggleDetails);
      Method toggleMethod = Members.method(4201771291656035846L, key);
      try {
        this.expandButton = (ToggleLabel) toggleMethod.invoke(null, toggleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The arrow and the link text share one horizontal row, placed 15 pixels below the last
      // check box. The details pane follows as the last row, 10 pixels lower.
      Box box = JBBox.createHorizontalBox();
      box.add(this.expandButton);
      box.add(linkPane);
      add(box, gbc.nextLine().insetTop(15));
      add(this.detailsPane, gbc.nextLine().insetTop(10));
    } catch (Throwable t) {
      // Any failure during the build is rethrown unchecked. Rows already added stay in the panel.
      throw sneakyThrow(t);
    }
  }

  /**
   * Flips the expanded flag and makes the pane and icon follow it. For example, starting collapsed
   * the flag becomes true, the pane is shown and the arrow points down; a second call reverses all
   * three. The null checks let it run before any details section has been built.
   */
  private void updateExpansion() {
    boolean next = !this.running.get();
    this.running.set(next);
    if (this.detailsPane != null) {
      JEditorPane jEditorPane = this.detailsPane;
      boolean bit = this.running.get();
      jEditorPane.setVisible(bit);
    }
    if (this.expandButton != null) {
      Icon icon;
      if (this.running.get()) {
        icon = AllIcons.General.ArrowDown;
      } else {
        icon = AllIcons.General.ArrowRight;
      }
      this.expandButton.setIcon(icon);
    }
    // Revalidating the host, not just this panel, lets the outer layout grow or shrink around the
    // shown or hidden pane.
    this.sharingPanel.revalidate();
    this.sharingPanel.repaint();
  }

  /**
   * Used as the Runnable for the arrow label, so a click always goes through updateExpansion.
   */
  private void toggleDetails() {
    updateExpansion();
  }

  /**
   * Click handler for one check box. It reads the option from the item and sends it with the
   * current selected state to the settings model. It uses a fixed key of its own instead of the
   * one given to buildItems, and it is static, so it holds no reference to the panel.
   */
  private static void onItemToggled(SettingsModel settings, SettingItem settingItem, JCheckBox box, ActionEvent e) {
    try {
      long key = 41423291468875L;
      long updateKey = key ^ 0x42018fb93adfL;
      Method optionMethod = Members.method(-3504167240604784351L, key);
      Object option;
      try {
        option = optionMethod.invoke(settingItem, Members.noArgs());
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
      // box.isSelected() is read after Swing has flipped the box, so the model receives the new
      // state.
      Object[] updateArgs = Members.args(updateKey, option, box.isSelected());
      Method updateMethod = Members.method(-3526519875995625788L, key);
      try {
        updateMethod.invoke(settings, updateArgs);
      } catch (InvocationTargetException exception) {
        throw exception.getTargetException();
      }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Consumer target for the model subscription. Each published pair replaces the whole panel
   * content: first the item list, then a flag that chooses whether the header row is drawn.
   */
  private void applyContent(SettingsModel settings, Pair<List<SettingItem>, Boolean> content) {
    long key = 108648307900900L;
    long itemsKey = key ^ 0x4e9d23a878eaL;
    List<SettingItem> items = content.first;
    Boolean await = content.second;
    // Clearing first keeps repeated content from stacking rows. It also drops the old details pane
    // and arrow from the layout before buildItems creates new ones.
    removeAll();
    // Boolean.TRUE.equals treats a null flag as false, so no header is drawn when the flag is
    // missing.
    buildItems(itemsKey, settings, items, Boolean.TRUE.equals(await));
    // Revalidate and repaint the host so the rebuilt rows are laid out and drawn.
    this.sharingPanel.revalidate();
    this.sharingPanel.repaint();
  }

  /**
   * Masked strings filled by the static initializer. decodeString reads one by the computed slot
   * and unmasks a copy of its characters, leaving the stored string unchanged.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache with the same length as encodedStrings. A null slot means not decoded yet, and each
   * slot is filled once.
   */
  private static final String[] decodedStrings;

  /**
   * Turns a call site's two numbers and a seed into a cached string. The slot index is the low 16
   * bits of the first number XORed with the seed and a fixed mask. On a cache miss it unmasks a
   * copy of that slot's characters using two 8-bit running masks derived from the second number.
   */
  private static String decodeString(int encodedStringsIndex, int bits, int seed) {
    int key = (encodedStringsIndex ^ seed ^ 0xffffd02b) & 0xffff;
    if (decodedStrings[key] == null) {
      char[] encodedStringChars = encodedStrings[key].toCharArray();
      int k;
      // The low byte of the first masked character picks a starting value from a fixed 256-way
      // table. Values 0 to 254 have their own case and 255 falls to the default.
      switch (encodedStringChars[0] & 0xff) {
        case 0: {
          k = 82;
          break;
        }
        case 1: {
          k = 163;
          break;
        }
        case 2: {
          k = 12;
          break;
        }
        case 3: {
          k = 238;
          break;
        }
        case 4: {
          k = 119;
          break;
        }
        case 5: {
          k = 166;
          break;
        }
        case 6: {
          k = 202;
          break;
        }
        case 7: {
          k = 97;
          break;
        }
        case 8: {
          k = 109;
          break;
        }
        case 9: {
          k = 114;
          break;
        }
        case 10: {
          k = 249;
          break;
        }
        case 11: {
          k = 5;
          break;
        }
        case 12: {
          k = 170;
          break;
        }
        case 13: {
          k = 21;
          break;
        }
        case 14: {
          k = 89;
          break;
        }
        case 15: {
          k = 90;
          break;
        }
        case 16: {
          k = 45;
          break;
        }
        case 17: {
          k = 232;
          break;
        }
        case 18: {
          k = 210;
          break;
        }
        case 19: {
          k = 8;
          break;
        }
        case 20: {
          k = 94;
          break;
        }
        case 21: {
          k = 35;
          break;
        }
        case 22: {
          k = 190;
          break;
        }
        case 23: {
          k = 84;
          break;
        }
        case 24: {
          k = 215;
          break;
        }
        case 25: {
          k = 155;
          break;
        }
        case 26: {
          k = 70;
          break;
        }
        case 27: {
          k = 41;
          break;
        }
        case 28: {
          k = 15;
          break;
        }
        case 29: {
          k = 240;
          break;
        }
        case 30: {
          k = 106;
          break;
        }
        case 31: {
          k = 216;
          break;
        }
        case 32: {
          k = 124;
          break;
        }
        case 33: {
          k = 17;
          break;
        }
        case 34: {
          k = 149;
          break;
        }
        case 35: {
          k = 2;
          break;
        }
        case 36: {
          k = 79;
          break;
        }
        case 37: {
          k = 63;
          break;
        }
        case 38: {
          k = 242;
          break;
        }
        case 39: {
          k = 136;
          break;
        }
        case 40: {
          k = 194;
          break;
        }
        case 41: {
          k = 176;
          break;
        }
        case 42: {
          k = 19;
          break;
        }
        case 43: {
          k = 93;
          break;
        }
        case 44: {
          k = 223;
          break;
        }
        case 45: {
          k = 38;
          break;
        }
        case 46: {
          k = 201;
          break;
        }
        case 47: {
          k = 200;
          break;
        }
        case 48: {
          k = 4;
          break;
        }
        case 49: {
          k = 156;
          break;
        }
        case 50: {
          k = 233;
          break;
        }
        case 51: {
          k = 91;
          break;
        }
        case 52: {
          k = 59;
          break;
        }
        case 53: {
          k = 181;
          break;
        }
        case 54: {
          k = 248;
          break;
        }
        case 55: {
          k = 88;
          break;
        }
        case 56: {
          k = 140;
          break;
        }
        case 57: {
          k = 231;
          break;
        }
        case 58: {
          k = 134;
          break;
        }
        case 59: {
          k = 198;
          break;
        }
        case 60: {
          k = 229;
          break;
        }
        case 61: {
          k = 99;
          break;
        }
        case 62: {
          k = 182;
          break;
        }
        case 63: {
          k = 66;
          break;
        }
        case 64: {
          k = 36;
          break;
        }
        case 65: {
          k = 208;
          break;
        }
        case 66: {
          k = 148;
          break;
        }
        case 67: {
          k = 164;
          break;
        }
        case 68: {
          k = 26;
          break;
        }
        case 69: {
          k = 95;
          break;
        }
        case 70: {
          k = 100;
          break;
        }
        case 71: {
          k = 81;
          break;
        }
        case 72: {
          k = 123;
          break;
        }
        case 73: {
          k = 183;
          break;
        }
        case 74: {
          k = 28;
          break;
        }
        case 75: {
          k = 158;
          break;
        }
        case 76: {
          k = 115;
          break;
        }
        case 77: {
          k = 107;
          break;
        }
        case 78: {
          k = 98;
          break;
        }
        case 79: {
          k = 33;
          break;
        }
        case 80: {
          k = 142;
          break;
        }
        case 81: {
          k = 131;
          break;
        }
        case 82: {
          k = 197;
          break;
        }
        case 83: {
          k = 42;
          break;
        }
        case 84: {
          k = 230;
          break;
        }
        case 85: {
          k = 34;
          break;
        }
        case 86: {
          k = 20;
          break;
        }
        case 87: {
          k = 57;
          break;
        }
        case 88: {
          k = 54;
          break;
        }
        case 89: {
          k = 117;
          break;
        }
        case 90: {
          k = 61;
          break;
        }
        case 91: {
          k = 67;
          break;
        }
        case 92: {
          k = 55;
          break;
        }
        case 93: {
          k = 37;
          break;
        }
        case 94: {
          k = 244;
          break;
        }
        case 95: {
          k = 122;
          break;
        }
        case 96: {
          k = 7;
          break;
        }
        case 97: {
          k = 9;
          break;
        }
        case 98: {
          k = 69;
          break;
        }
        case 99: {
          k = 237;
          break;
        }
        case 100: {
          k = 222;
          break;
        }
        case 101: {
          k = 195;
          break;
        }
        case 102: {
          k = 193;
          break;
        }
        case 103: {
          k = 64;
          break;
        }
        case 104: {
          k = 243;
          break;
        }
        case 105: {
          k = 172;
          break;
        }
        case 106: {
          k = 10;
          break;
        }
        case 107: {
          k = 105;
          break;
        }
        case 108: {
          k = 110;
          break;
        }
        case 109: {
          k = 40;
          break;
        }
        case 110: {
          k = 52;
          break;
        }
        case 111: {
          k = 157;
          break;
        }
        case 112: {
          k = 188;
          break;
        }
        case 113: {
          k = 226;
          break;
        }
        case 114: {
          k = 92;
          break;
        }
        case 115: {
          k = 236;
          break;
        }
        case 116: {
          k = 147;
          break;
        }
        case 117: {
          k = 74;
          break;
        }
        case 118: {
          k = 62;
          break;
        }
        case 119: {
          k = 118;
          break;
        }
        case 120: {
          k = 187;
          break;
        }
        case 121: {
          k = 53;
          break;
        }
        case 122: {
          k = 159;
          break;
        }
        case 123: {
          k = 254;
          break;
        }
        case 124: {
          k = 141;
          break;
        }
        case 125: {
          k = 234;
          break;
        }
        case 126: {
          k = 154;
          break;
        }
        case 127: {
          k = 167;
          break;
        }
        case 128: {
          k = 24;
          break;
        }
        case 129: {
          k = 138;
          break;
        }
        case 130: {
          k = 180;
          break;
        }
        case 131: {
          k = 129;
          break;
        }
        case 132: {
          k = 77;
          break;
        }
        case 133: {
          k = 27;
          break;
        }
        case 134: {
          k = 189;
          break;
        }
        case 135: {
          k = 225;
          break;
        }
        case 136: {
          k = 56;
          break;
        }
        case 137: {
          k = 16;
          break;
        }
        case 138: {
          k = 137;
          break;
        }
        case 139: {
          k = 217;
          break;
        }
        case 140: {
          k = 44;
          break;
        }
        case 141: {
          k = 58;
          break;
        }
        case 142: {
          k = 175;
          break;
        }
        case 143: {
          k = 50;
          break;
        }
        case 144: {
          k = 209;
          break;
        }
        case 145: {
          k = 121;
          break;
        }
        case 146: {
          k = 96;
          break;
        }
        case 147: {
          k = 23;
          break;
        }
        case 148: {
          k = 221;
          break;
        }
        case 149: {
          k = 239;
          break;
        }
        case 150: {
          k = 179;
          break;
        }
        case 151: {
          k = 1;
          break;
        }
        case 152: {
          k = 11;
          break;
        }
        case 153: {
          k = 132;
          break;
        }
        case 154: {
          k = 160;
          break;
        }
        case 155: {
          k = 125;
          break;
        }
        case 156: {
          k = 177;
          break;
        }
        case 157: {
          k = 228;
          break;
        }
        case 158: {
          k = 196;
          break;
        }
        case 159: {
          k = 168;
          break;
        }
        case 160: {
          k = 205;
          break;
        }
        case 161: {
          k = 80;
          break;
        }
        case 162: {
          k = 165;
          break;
        }
        case 163: {
          k = 161;
          break;
        }
        case 164: {
          k = 39;
          break;
        }
        case 165: {
          k = 247;
          break;
        }
        case 166: {
          k = 48;
          break;
        }
        case 167: {
          k = 30;
          break;
        }
        case 168: {
          k = 128;
          break;
        }
        case 169: {
          k = 169;
          break;
        }
        case 170: {
          k = 235;
          break;
        }
        case 171: {
          k = 251;
          break;
        }
        case 172: {
          k = 75;
          break;
        }
        case 173: {
          k = 174;
          break;
        }
        case 174: {
          k = 102;
          break;
        }
        case 175: {
          k = 250;
          break;
        }
        case 176: {
          k = 72;
          break;
        }
        case 177: {
          k = 192;
          break;
        }
        case 178: {
          k = 116;
          break;
        }
        case 179: {
          k = 78;
          break;
        }
        case 180: {
          k = 143;
          break;
        }
        case 181: {
          k = 120;
          break;
        }
        case 182: {
          k = 213;
          break;
        }
        case 183: {
          k = 71;
          break;
        }
        case 184: {
          k = 113;
          break;
        }
        case 185: {
          k = 252;
          break;
        }
        case 186: {
          k = 241;
          break;
        }
        case 187: {
          k = 83;
          break;
        }
        case 188: {
          k = 32;
          break;
        }
        case 189: {
          k = 191;
          break;
        }
        case 190: {
          k = 108;
          break;
        }
        case 191: {
          k = 206;
          break;
        }
        case 192: {
          k = 144;
          break;
        }
        case 193: {
          k = 253;
          break;
        }
        case 194: {
          k = 86;
          break;
        }
        case 195: {
          k = 185;
          break;
        }
        case 196: {
          k = 214;
          break;
        }
        case 197: {
          k = 31;
          break;
        }
        case 198: {
          k = 68;
          break;
        }
        case 199: {
          k = 60;
          break;
        }
        case 200: {
          k = 186;
          break;
        }
        case 201: {
          k = 126;
          break;
        }
        case 202: {
          k = 219;
          break;
        }
        case 203: {
          k = 152;
          break;
        }
        case 204: {
          k = 13;
          break;
        }
        case 205: {
          k = 73;
          break;
        }
        case 206: {
          k = 127;
          break;
        }
        case 207: {
          k = 112;
          break;
        }
        case 208: {
          k = 14;
          break;
        }
        case 209: {
          k = 246;
          break;
        }
        case 210: {
          k = 85;
          break;
        }
        case 211: {
          k = 203;
          break;
        }
        case 212: {
          k = 133;
          break;
        }
        case 213: {
          k = 103;
          break;
        }
        case 214: {
          k = 46;
          break;
        }
        case 215: {
          k = 51;
          break;
        }
        case 216: {
          k = 18;
          break;
        }
        case 217: {
          k = 29;
          break;
        }
        case 218: {
          k = 151;
          break;
        }
        case 219: {
          k = 6;
          break;
        }
        case 220: {
          k = 212;
          break;
        }
        case 221: {
          k = 101;
          break;
        }
        case 222: {
          k = 145;
          break;
        }
        case 223: {
          k = 76;
          break;
        }
        case 224: {
          k = 43;
          break;
        }
        case 225: {
          k = 245;
          break;
        }
        case 226: {
          k = 255;
          break;
        }
        case 227: {
          k = 199;
          break;
        }
        case 228: {
          k = 173;
          break;
        }
        case 229: {
          k = 104;
          break;
        }
        case 230: {
          k = 218;
          break;
        }
        case 231: {
          k = 22;
          break;
        }
        case 232: {
          k = 65;
          break;
        }
        case 233: {
          k = 162;
          break;
        }
        case 234: {
          k = 139;
          break;
        }
        case 235: {
          k = 207;
          break;
        }
        case 236: {
          k = 211;
          break;
        }
        case 237: {
          k = 184;
          break;
        }
        case 238: {
          k = 220;
          break;
        }
        case 239: {
          k = 171;
          break;
        }
        case 240: {
          k = 47;
          break;
        }
        case 241: {
          k = 178;
          break;
        }
        case 242: {
          k = 49;
          break;
        }
        case 243: {
          k = 3;
          break;
        }
        case 244: {
          k = 204;
          break;
        }
        case 245: {
          k = 25;
          break;
        }
        case 246: {
          k = 227;
          break;
        }
        case 247: {
          k = 130;
          break;
        }
        case 248: {
          k = 111;
          break;
        }
        case 249: {
          k = 224;
          break;
        }
        case 250: {
          k = 146;
          break;
        }
        case 251: {
          k = 0;
          break;
        }
        case 252: {
          k = 135;
          break;
        }
        case 253: {
          k = 87;
          break;
        }
        case 254: {
          k = 153;
          break;
        }
        default: {
          k = 150;
          break;
        }
      }
      int keyChar = k;
      int keyHashCode = keyChar;
      // XORing with the seed again makes the result depend on the caller's seed as well as the
      // number given at the call site.
      bits ^= seed;
      // Starting mask for even positions: the low byte of bits minus the table value, wrapped into
      // 0 to 255. For example, a low byte of 16 and a table value of 32 give -16, which becomes
      // 240.
      int bitsHashCode = (bits & 0xff) - keyHashCode;
      if (bitsHashCode < 0) {
        bitsHashCode += 256;
      }
      // Starting mask for odd positions, built the same way from bits 8 to 15.
      int bitsShortCode = ((bits & 0xffff) >>> 8) - keyHashCode;
      if (bitsShortCode < 0) {
        bitsShortCode += 256;
      }
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by three bits within one byte and XORed with the character just produced. For example, a
      // mask of 1 rotates to 32. Each output character therefore depends on all earlier characters
      // of the same parity.
      for (int i = 0; i < encodedStringChars.length; i++) {
        if (i % 2 == 0) {
          encodedStringChars[i] = (char) (encodedStringChars[i] ^ bitsHashCode);
          bitsHashCode = (bitsHashCode >>> 3 | bitsHashCode << 5) & 0xff;
          bitsHashCode = (bitsHashCode ^ encodedStringChars[i]) & 0xff;
        } else {
          encodedStringChars[i] = (char) (encodedStringChars[i] ^ bitsShortCode);
          bitsShortCode = (bitsShortCode >>> 3 | bitsShortCode << 5) & 0xff;
          bitsShortCode = (bitsShortCode ^ encodedStringChars[i]) & 0xff;
        }
      }
      // Interning means repeated calls for the same slot return the identical String instance.
      decodedStrings[key] = new String(encodedStringChars).intern();
    }
    return decodedStrings[key];
  }

  /**
   * The throws clause uses a type parameter that the caller infers, so the compiler asks for no
   * handling of checked exceptions, and the cast to T is erased at run time, so the original
   * throwable is thrown unchanged. The declared RuntimeException return type lets callers write
   * throw sneakyThrow(t), which tells the compiler that control ends there.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  // Splits the two packed blobs into length-prefixed chunks and unmasks each chunk.
  static {
    // Holds at most seven chunks, the size of both lookup arrays.
    String[] strings = new String[7];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    // The length of the first chunk is fixed here. The length of each later chunk is the character
    // right after the previous chunk, which is why offset is pre-incremented at the top of the
    // loop to skip it.
    int chunkLength = '=';
    int offset = -1;
    int blobKey = 81;
    boolean lastBlob = false;
    while (true) {
      offset++;
      char[] chars = blob.substring(offset, offset + chunkLength).toCharArray();
      int j = 0;
      do {
        int roundKey;
        // Each character is XORed with the blob key combined with one of seven round values,
        // chosen by the character's position in its chunk modulo 7. Positions 0, 7 and 14 of a
        // chunk therefore get the same round value.
        switch (j % 7) {
          case 0: {
            roundKey = 72;
            break;
          }
          case 1: {
            roundKey = 99;
            break;
          }
          case 2: {
            roundKey = 26;
            break;
          }
          case 3: {
            roundKey = 40;
            break;
          }
          case 4: {
            roundKey = 95;
            break;
          }
          case 5: {
            roundKey = 120;
            break;
          }
          default: {
            roundKey = 20;
            break;
          }
        }
        chars[j] = (char) (chars[j] ^ (blobKey ^ roundKey));
        j++;
      } while (j < chars.length);
      // Chunks are stored in the order they are read. This order gives the slot numbers that
      // decodeString indexes.
      strings[count++] = new String(chars).intern();
      // Moves past the chunk just read. If more of the current blob remains, the next length is
      // read at the new offset and the loop continues.
      if ((offset += chunkLength) < blobLength) {
        chunkLength = blob.charAt(offset);
        continue;
      }
      // The loop stops after the second blob, the one marked last, is used up.
      if (lastBlob) {
        break;
      }
      // Switches to the second blob with its own first chunk length and blob key, and resets
      // offset to -1 so the next pre-increment lands on 0.
      blob = "";
      blobLength = "".length();
      chunkLength = 6;
      offset = -1;
      blobKey = 22;
      lastBlob = true;
    }
    // Published only after both blobs are unpacked. decodedStrings starts empty and fills on
    // demand.
    encodedStrings = strings;
    decodedStrings = new String[7];
  }
}
