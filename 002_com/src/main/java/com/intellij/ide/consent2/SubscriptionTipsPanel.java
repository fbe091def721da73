/*
 * Builds a one-column Swing panel offering consent options: a checkbox for tips, a checkbox for
 * subscriptions, a link row that expands a hidden description pane, and that description. The
 * constructor first checks whether the given remote target is the context's default target or
 * passes the context's own check. It then consults application info and a user lookup to decide
 * which rows to add, and records those choices in boolean flags. The query methods isTipsEnabled,
 * isSubscriptionEnabled and getTipList read those flags and checkbox states after construction.
 * Most field and method access goes through ReflectionBridge lookups keyed by long constants plus
 * a key built from the constructor's int, char and short arguments. User-visible strings come from
 * a table that decrypt decodes on first use.
 */
package com.intellij.ide.consent2;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.application.ApplicationInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ex.ApplicationInfoEx;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.HtmlBuilder;
import com.intellij.openapi.util.text.HtmlChunk;
import com.intellij.ui.BrowserHyperlinkListener;
import com.intellij.ui.DarculaColors;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBBox;
import com.intellij.util.ui.GridBag;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.SwingHelper;
import com.intellij.util.ui.UIUtil;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.remote.RemoteTarget;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor decides which rows this GridBagLayout panel shows and stores that outcome in
 * flags. The query methods read those flags later through reflected field lookups.
 */
class SubscriptionTipsPanel extends JPanel {
  /**
   * Checkbox labelled with the subscription message. It is created before any early return in the
   * constructor, so this final field is always assigned.
   */
  private final JCheckBox subscriptionCheckBox;
  /**
   * Checkbox labelled with the tips message, whose single parameter is the name the context
   * returns for the remote target.
   */
  private final JCheckBox tipsCheckBox;
  /**
   * Instance flag. The constructor's expand and collapse logic uses a local AtomicBoolean of the
   * same name, not this field.
   */
  private boolean tipsExpanded;
  private boolean tipsInitialized;
  private boolean tipsChanged;
  /**
   * A new list is created per instance in the constructor, before any early return.
   */
  private final List<Runnable> listeners;
  /**
   * Filled once by the static initializer with 11 entries, one per segment across both packed
   * blocks.
   */
  private static final String[] encryptedStrings;
  /**
   * Cache parallel to encryptedStrings. A null slot means that entry has not been decoded yet.
   */
  private static final String[] decryptedStrings;

  // Unpacks the encrypted string table; the entries are decrypted lazily by decrypt()
  static {
    // Each segment is preceded by a length character, except the first, whose length is given
    // here. The position starts at -1 so the first increment lands on index 0.
    String[] strings = new String[11];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char segmentLength = '\u0015';
    int position = -1;
    int xorKey = 48;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + segmentLength).toCharArray();
      int index = 0;
      do {
        int key;
        // Each character is XORed with the block key combined with one of seven constants chosen
        // by its index modulo 7, so the pattern repeats every seven characters.
        switch (index % 7) {
          case 0:
            key = 99;
            break;
          case 1:
            key = 106;
            break;
          case 2:
            key = 31;
            break;
          case 3:
            key = 106;
            break;
          case 4:
            key = 9;
            break;
          case 5:
            key = 31;
            break;
          default:
            key = 108;
            break;
        }
        chars[index] = (char)(chars[index] ^ (xorKey ^ key));
        index++;
      }
      while (index < chars.length);
      // Entries are interned and stored in order. The count runs across both blocks into the same
      // 11-slot array.
      strings[count++] = new String(chars).intern();
      // After a segment, the character right after it, if any, gives the next segment's length.
      // The position++ at the top of the loop then steps past that length character.
      if ((position += segmentLength) < packedLength) {
        segmentLength = packed.charAt(position);
        continue;
      }
      // The static arrays are published only once the second block is exhausted. The end of the
      // first block switches to the second source with its own first length and XOR key.
      if (lastBlock) {
        encryptedStrings = strings;
        decryptedStrings = new String[11];
        break;
      }
      packed = "";
      packedLength = packed.length();
      segmentLength = '\u0016';
      position = -1;
      xorKey = 17;
      lastBlock = true;
    }
  }

  /**
   * i, c and s together form the lookup key, and i alone also decides, when positive, whether
   * checkboxes and the description message are added. The constructor returns early with an empty
   * panel when the target check fails or app info has no subscription form id.
   */
  SubscriptionTipsPanel(int i, char c, short s, ConsentContext context, RemoteTarget remoteTarget) {
    super(new GridBagLayout());
    // Packs i into bits 32-63, c into bits 16-31 and s into bits 0-15. For example, i=1, c=2, s=3
    // gives 0x000100020003. Shifting s up to bit 48 and back drops its sign extension.
    long key = (long)i << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
    // Each derived key is the base key XORed with a fixed constant, and it is passed as the first
    // argument to the reflected call it belongs to.
    long messageKey = key ^ 0x5fac61a71398L;
    long targetKey = key ^ 0x33ed57a8576aL;
    // Splits targetKey back into int, char and short parts, the inverse of the packing above,
    // because the reflected method below takes the key in that form.
    int targetKeyHigh = (int)(targetKey >>> 32);
    int targetKeyMid = (int)(targetKey << 32 >>> 48);
    int targetKeyLow = (int)(targetKey << 48 >>> 48);
    long appInfoKey = key ^ 0x474bf675f936L;
    long targetCheckKey = key ^ 0x79c395e11b99L;
    long paneKey = key ^ 0x7782554db533L;
    int paneKeyHigh = (int)(paneKey >>> 32);
    int paneKeyMid = (int)(paneKey << 32 >>> 48);
    int paneKeyLow = (int)(paneKey << 48 >>> 48);
    long toggleKey = key ^ 0x16aa572cbb9cL;

    final AccountUser[] users = ConsentLookup.getUsers();
    try {
      // All three flags start false, so any early return below leaves every one of them false.
      ReflectionBridge.getField(3268943257525344588L, key).setBoolean(this, false);
      ReflectionBridge.getField(3269186143930638761L, key).setBoolean(this, false);
      ReflectionBridge.getField(3269026259924913602L, key).setBoolean(this, false);
      listeners = new ArrayList<>();

      // Message key for the tips label. The target's display name from the context becomes its
      // only parameter.
      String tipsMessageKey = decrypt(445113720 - 25551, 445113720 - 23253, (int)key);
      Object[] tipsMessageParams = new Object[1];
      Object[] targetNameArgs = ReflectionBridge.buildArgs(remoteTarget);
      Method targetNameMethod = ReflectionBridge.getMethod(3219551216159593004L, key);
      String targetName;
      try {
        targetName = (String)targetNameMethod.invoke(context, targetNameArgs);
      }
      catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so the exception thrown by the called method itself
        // propagates. Every reflected call below follows the same pattern.
        throw e.getTargetException();
      }
      tipsMessageParams[0] = targetName;
      Object[] tipsArgs = ReflectionBridge.buildArgs(messageKey, tipsMessageKey, tipsMessageParams);
      Method tipsMessageMethod = ReflectionBridge.getMethod(3456568217299995030L, key);
      String tipsText;
      try {
        tipsText = (String)tipsMessageMethod.invoke(null, tipsArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      tipsCheckBox = new JCheckBox(tipsText);

      // The subscription label uses a message with an empty parameter array.
      Object[] subscriptionArgs = ReflectionBridge.buildArgs(messageKey, decrypt(445113720 - 25550, 445113720 - 9708, (int)key),
                                                             new Object[0]);
      Method subscriptionMessageMethod = ReflectionBridge.getMethod(3456568217299995030L, key);
      String subscriptionText;
      try {
        subscriptionText = (String)subscriptionMessageMethod.invoke(null, subscriptionArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      subscriptionCheckBox = new JCheckBox(subscriptionText);

      // Stays true unless the application-info branch reads otherwise. It only gates the first
      // checkbox row.
      boolean tipsAvailable = true;
      Object[] defaultTargetArgs = ReflectionBridge.buildArgs(targetKeyHigh, (char)targetKeyMid, (short)targetKeyLow);
      Method defaultTargetMethod = ReflectionBridge.getMethod(3208081749198885165L, key);
      RemoteTarget defaultTarget;
      try {
        defaultTarget = (RemoteTarget)defaultTargetMethod.invoke(context, defaultTargetArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // equals is called on remoteTarget, so remoteTarget must be non-null here.
      boolean sameTarget = remoteTarget.equals(defaultTarget);
      // With no users and the default target, app info decides what follows. Otherwise the
      // context's own check decides, and a false result leaves the panel empty.
      if (users == null && sameTarget) {
        Object[] appInfoArgs = ReflectionBridge.buildArgs(appInfoKey);
        Method appInfoMethod = ReflectionBridge.getMethod(3269050442588312574L, key);
        ApplicationInfoEx appInfo;
        try {
          appInfo = (ApplicationInfoEx)appInfoMethod.invoke(null, appInfoArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // For i <= 0 no form-id check is made and no flag is set here, but layout still continues
        // below.
        if (i > 0) {
          // Without a subscription form id, construction stops with an empty panel.
          if (appInfo.getSubscriptionFormId() == null) {
            return;
          }
          tipsAvailable = appInfo.areSubscriptionTipsAvailable();
          // Sets the same flag the else branch sets below, using the same lookup constants.
          ReflectionBridge.getField(3269026259924913602L, key).setBoolean(this, true);
        }
      }
      else {
        if (users == null) {
          // sameTarget is replaced by the context's check only when no users were found. With
          // users present, the equals result above stands.
          Object[] targetCheckArgs = ReflectionBridge.buildArgs(targetCheckKey, remoteTarget);
          Method targetCheckMethod = ReflectionBridge.getMethod(3189907676526892840L, key);
          try {
            sameTarget = (Boolean)targetCheckMethod.invoke(context, targetCheckArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        if (!sameTarget) {
          return;
        }
        ReflectionBridge.getField(3269026259924913602L, key).setBoolean(this, true);
      }

      // One column: each nextLine() starts a new row anchored top-left, stretching horizontally
      // with full weight.
      GridBag gridBag = new GridBag()
        .setDefaultAnchor(GridBagConstraints.NORTHWEST)
        .setDefaultWeightX(1.0)
        .setDefaultFill(GridBagConstraints.HORIZONTAL);

      // Starts as the users array and is replaced by the description message only when i is
      // positive. The pane factory below receives whichever object results.
      Object description = users;
      if (i > 0) {
        if (users == null) {
          if (tipsAvailable) {
            // The tips row is added only when tips are available, with a bottom inset of 15 before
            // the next checkbox. The flag after it records that the row was added.
            add((JCheckBox)ReflectionBridge.getField(3269277654213697194L, key).get(this), gridBag.nextLine().insetBottom(15));
            ReflectionBridge.getField(3268943257525344588L, key).setBoolean(this, true);
          }
          // In this branch the second checkbox row is always added, and its flag is set right
          // after.
          add((JCheckBox)ReflectionBridge.getField(3269256919304249877L, key).get(this), gridBag.nextLine());
          ReflectionBridge.getField(3269186143930638761L, key).setBoolean(this, true);
        }
        Object[] descriptionArgs = ReflectionBridge.buildArgs(messageKey, decrypt(445113720 - 25549, -445113720 - -6221, (int)key),
                                                              new Object[0]);
        Method descriptionMethod = ReflectionBridge.getMethod(3456568217299995030L, key);
        try {
          description = descriptionMethod.invoke(null, descriptionArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }

      // The same split paneKey parts are passed for both panes built here.
      Object[] descriptionPaneArgs = ReflectionBridge.buildArgs(description, paneKeyHigh, (char)paneKeyMid, (short)paneKeyLow);
      Method descriptionPaneMethod = ReflectionBridge.getMethod(3269422413952615292L, key);
      JEditorPane descriptionPane;
      try {
        descriptionPane = (JEditorPane)descriptionPaneMethod.invoke(null, descriptionPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Hidden until the toggle shows it. Links inside it open through the browser hyperlink
      // listener.
      descriptionPane.addHyperlinkListener(new BrowserHyperlinkListener());
      descriptionPane.setVisible(false);

      // This single AtomicBoolean is captured by both the link listener and the toggle runnable,
      // so both work from one expand state.
      AtomicBoolean tipsExpanded = new AtomicBoolean(false);
      Object[] expandedTextArgs = ReflectionBridge.buildArgs(messageKey, decrypt(445113720 - 25548, -445113720 - 4776, (int)key),
                                                             new Object[0]);
      Method expandedTextMethod = ReflectionBridge.getMethod(3456568217299995030L, key);
      Object expandedText;
      try {
        expandedText = expandedTextMethod.invoke(null, expandedTextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] expandedPaneArgs = ReflectionBridge.buildArgs(expandedText, paneKeyHigh, (char)paneKeyMid, (short)paneKeyLow);
      Method expandedPaneMethod = ReflectionBridge.getMethod(3269422413952615292L, key);
      JEditorPane expandedTipsPane;
      try {
        expandedTipsPane = (JEditorPane)expandedPaneMethod.invoke(null, expandedPaneArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      expandedTipsPane.addHyperlinkListener(new DetailsLinkListener(this, tipsExpanded, descriptionPane));
      // The expand link uses the small font, matching the CSS font that the HTML panes are built
      // with.
      expandedTipsPane.setFont(JBUI.Fonts.smallFont());

      // Toggles the details pane and notifies the registered listeners
      Object[] toggleLabelArgs = ReflectionBridge.buildArgs(null, AllIcons.General.ArrowDown, toggleKey, (Runnable)() -> {
        try {
          // Uses a fixed key of its own, independent of the constructor arguments.
          long lambdaKey = 115591599303127L;
          final AccountUser[] lambdaUsers = ConsentLookup.getUsers();
          Object[] getterArgs = ReflectionBridge.emptyArgs();
          Method getter = ReflectionBridge.getMethod(2931568349138849559L, lambdaKey);
          boolean toggled;
          try {
            toggled = (Boolean)getter.invoke(tipsExpanded, getterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // When users are found the value is written back unchanged, so the pane keeps its
          // current visibility.
          if (lambdaUsers == null) {
            toggled = !toggled;
          }
          Object[] setterArgs = ReflectionBridge.buildArgs(toggled);
          Method setter = ReflectionBridge.getMethod(2906506253746694740L, lambdaKey);
          try {
            setter.invoke(tipsExpanded, setterArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] visibleArgs = ReflectionBridge.emptyArgs();
          Method visibleGetter = ReflectionBridge.getMethod(2931568349138849559L, lambdaKey);
          boolean visible;
          try {
            // Visibility follows the value read back after the write, not the local toggled
            // variable.
            visible = (Boolean)visibleGetter.invoke(tipsExpanded, visibleArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          descriptionPane.setVisible(visible);
          ((List)ReflectionBridge.getField(3032664797164631545L, lambdaKey).get(this))
            .forEach((Consumer<Runnable>)Runnable::run);
        }
        catch (Throwable undeclared) {
          // Checked exceptions escape the Runnable unchanged through rethrow.
          throw rethrow(undeclared);
        }
      });
      // The label factory receives a null first argument, the down-arrow icon, toggleKey and the
      // runnable.
      Method toggleLabelMethod = ReflectionBridge.getMethod(3305035330080180628L, key);
      ToggleLabel descriptionLabel;
      try {
        descriptionLabel = (ToggleLabel)toggleLabelMethod.invoke(null, toggleLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The label and expand link share one row with 15 above it. The hidden description pane
      // follows on its own row 10 below.
      Box hintHorizontalBox = JBBox.createHorizontalBox();
      hintHorizontalBox.add(descriptionLabel);
      hintHorizontalBox.add(expandedTipsPane);

      add(hintHorizontalBox, gridBag.nextLine().insetTop(15));
      add(descriptionPane, gridBag.nextLine().insetTop(10));
    }
    catch (Throwable undeclared) {
      // Any throwable from construction, checked or not, propagates to the caller as is.
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the raw flag unless key is non-negative and no users are found. In that case the
   * result is true only when the flag is set and the looked-up checkbox is selected. For example,
   * key 0 with no users takes the checkbox path.
   */
  boolean isTipsEnabled(long key) {
    try {
      AccountUser[] users = ConsentLookup.getUsers();
      boolean enabled = ReflectionBridge.getField(-6256706763839546054L, key).getBoolean(this);
      if (key >= 0L && users == null) {
        if (enabled) {
          enabled = ((JCheckBox)ReflectionBridge.getField(-6257498248261657892L, key).get(this)).isSelected();
        }
        else {
          enabled = false;
        }
      }
      return enabled;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Same shape as isTipsEnabled, but the checkbox path needs key strictly positive, so key 0
   * returns the raw flag.
   */
  boolean isSubscriptionEnabled(long key) {
    try {
      boolean toggled;
      AccountUser[] users = ConsentLookup.getUsers();

      toggled = ReflectionBridge.getField(-5214816229454906538L, key).getBoolean(this);
      if (key > 0L && users == null) {
        if (toggled) {
          toggled = ((JCheckBox)ReflectionBridge.getField(-5214745167828436758L, key).get(this)).isSelected();
        }
        else {
          toggled = false;
        }
      }
      return toggled;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Rebuilds the key from its three parts exactly as the constructor does. It then passes runnable
   * to a reflected method invoked on the object held in one of the panel's fields.
   */
  void addListener(Runnable runnable, int i, char c, short s) {
    try {
      long key = (long)i << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      Object target = ReflectionBridge.getField(2930493539201021764L, key).get(this);
      Object[] args = ReflectionBridge.buildArgs(runnable);
      Method method = ReflectionBridge.getMethod(3082096979934936315L, key);
      try {
        method.invoke(target, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns null while the looked-up flag is false. Otherwise it returns a new list holding zero,
   * one or two string-table entries, chosen by two reflected checks on this panel.
   */
  @Nullable
  List getTipList(long key) {
    try {
      // Each check gets its own key, derived from the caller's key by XOR with a fixed constant.
      long firstCheckKey = key ^ 0x158ef25bba34L;
      long secondCheckKey = key ^ 0x67b9f98a4bdL;

      final AccountUser[] users = ConsentLookup.getUsers();
      if (!ReflectionBridge.getField(1378056773090390912L, key).getBoolean(this)) {
        return null;
      }
      ArrayList tips = new ArrayList<>();

      Object[] firstCheckArgs = ReflectionBridge.buildArgs(firstCheckKey);
      Method firstCheckMethod = ReflectionBridge.getMethod(1335941796779621130L, key);
      boolean selected;
      try {
        selected = (Boolean)firstCheckMethod.invoke(this, firstCheckArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // With a positive key and no users, the first check adds one entry and the second check
      // decides the next. Otherwise the first check's result is reused to decide the second entry.
      if (key > 0L && users == null) {
        if (selected) {
          Object[] addArgs = ReflectionBridge.buildArgs(decrypt(1525130520 + 6871, 1525130520 - 8763, (int)key));
          Method addMethod = ReflectionBridge.getMethod(1257026130335975247L, key);
          try {
            addMethod.invoke(tips, addArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] secondCheckArgs = ReflectionBridge.buildArgs(secondCheckKey);
        Method secondCheckMethod = ReflectionBridge.getMethod(1336109211357991870L, key);
        try {
          selected = (Boolean)secondCheckMethod.invoke(this, secondCheckArgs);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // When users are found nothing is added anywhere, so the list comes back empty rather than
      // null.
      if (users == null && selected) {
        Object[] addArgs = ReflectionBridge.buildArgs(decrypt(1525130520 + 6868, 1525130520 - 9376, (int)key));
        Method addMethod = ReflectionBridge.getMethod(1257026130335975247L, key);
        try {
          ((Boolean)addMethod.invoke(tips, addArgs)).booleanValue();
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return tips;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Looks up a theme color by a name from the string table. The fallback is a light and dark pair
   * whose dark part is DarculaColors.BLUE. new Color(int) reads its number as a packed RGB value.
   */
  @NotNull
  private static JBColor getNamedColor(long key) {
    try {
      try {
        JBColor jbColor = JBColor.namedColor(decrypt(-740283360 - -(char)-1512, -740283360 - -(char)-927, (int)key),
                                             new JBColor(new Color(2388147), DarculaColors.BLUE));
        // Runs only when the key is positive and the lookup returned null.
        if (key > 0L && jbColor == null) {
          Object[] args = ReflectionBridge.buildArgs(0);
          Method method = ReflectionBridge.getMethod(-8444481233639999392L, key);
          try {
            method.invoke(null, args);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        return jbColor;
      }
      catch (IllegalStateException e) {
        // IllegalStateException is rethrown as the same instance through passThrough. Any other
        // throwable goes through rethrow.
        throw passThrough(e);
      }
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Builds an HTML viewer pane whose document holds an element, named by a string-table entry,
   * carrying CSS, followed by the description as the body.
   */
  private static JEditorPane createHtmlPane(@NlsContexts.DetailedDescription String description, int i, char c, short s) {
    try {
      // Same packing as the constructor: i in the high 32 bits, c and s in the low two 16-bit
      // slots.
      long key = (long)i << 32 | (long)c << 48 >>> 32 | (long)s << 48 >>> 48;
      long colorKey = key ^ 0x4ee49c2b12a3L;
      JEditorPane editorPane = new SwingHelper.HtmlViewerBuilder().create();
      HtmlBuilder builder = new HtmlBuilder();
      HtmlChunk.Element styleTag = HtmlChunk.tag(decrypt(1338617910 + (char)-31642, 1338617910 + 28263, (int)key));
      JBFont font = JBUI.Fonts.smallFont();
      Color labelDisabledForeground = UIUtil.getLabelDisabledForeground();
      Object[] args = ReflectionBridge.buildArgs(colorKey);
      Method method = ReflectionBridge.getMethod(-7463438259940184604L, key);
      JBColor linkColor;
      try {
        linkColor = (JBColor)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The CSS combines the small font, the disabled label foreground as text color and the
      // reflected link color, with null for the last argument.
      builder.append(styleTag.addRaw(UIUtil.getCssFontDeclaration(font, labelDisabledForeground, linkColor, null)));
      // The description is inserted as raw markup, so its tags and links render instead of being
      // escaped.
      builder.append(HtmlChunk.raw(description).wrapWith(HtmlChunk.body()));
      // Wrapping in html last yields the full document: the CSS element, then the body.
      editorPane.setText(builder.wrapWith(HtmlChunk.html()).toString());
      return editorPane;
    }
    catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  /**
   * Returns the running application's info when an application exists. With no application and no
   * users it falls back to the shadow instance. With users found it returns appInfo, which is null
   * when no application exists.
   */
  private static ApplicationInfoEx getAppInfo(long key) {
    final AccountUser[] users = ConsentLookup.getUsers();
    ApplicationInfo appInfo = null;

    if (ApplicationManager.getApplication() != null) {
      appInfo = ApplicationInfo.getInstance();
    }
    return (ApplicationInfoEx)(users != null || appInfo != null ? appInfo : ApplicationInfoImpl.getShadowInstance());
  }

  /**
   * Formats one table entry as a pattern, with two other entries as its arguments, and throws the
   * result as an IllegalStateException. It never returns normally.
   */
  private static void throwInitError(int i) {
    long key = 77380435322862L;
    String message = String.format(decrypt(1990429020 - 138, -1990429020 - 23569, (int)key),
                                   decrypt(1990429020 - 137, 1990429020 + 18073, (int)key),
                                   decrypt(1990429020 - 140, 1990429020 + 18106, (int)key));
    throw new IllegalStateException(message);
  }

  /**
   * Returns its argument unchanged, so the caller can write throw passThrough(e) and rethrow the
   * same instance.
   */
  private static IllegalStateException passThrough(IllegalStateException e) {
    return e;
  }

  // Decrypts an entry of the string table on first use and caches it
  private static String decrypt(int indexKey, int seedKey, int key) {
    // Only the low 16 bits of indexKey ^ key ^ constant select the slot, so any inputs agreeing in
    // those bits reach the same entry.
    int index = (indexKey ^ key ^ 0xffffaf34) & 0xffff;
    if (decryptedStrings[index] == null) {
      char[] chars = encryptedStrings[index].toCharArray();
      int mask;
      // The low byte of the stored entry's first character picks one of 256 masks, so each entry
      // carries its own mask selector.
      switch (chars[0] & 0xff) {
        case 0: mask = 97; break;
        case 1: mask = 73; break;
        case 2: mask = 119; break;
        case 3: mask = 0; break;
        case 4: mask = 240; break;
        case 5: mask = 23; break;
        case 6: mask = 66; break;
        case 7: mask = 79; break;
        case 8: mask = 149; break;
        case 9: mask = 173; break;
        case 10: mask = 132; break;
        case 11: mask = 17; break;
        case 12: mask = 18; break;
        case 13: mask = 124; break;
        case 14: mask = 129; break;
        case 15: mask = 1; break;
        case 16: mask = 104; break;
        case 17: mask = 28; break;
        case 18: mask = 81; break;
        case 19: mask = 65; break;
        case 20: mask = 4; break;
        case 21: mask = 156; break;
        case 22: mask = 67; break;
        case 23: mask = 53; break;
        case 24: mask = 113; break;
        case 25: mask = 111; break;
        case 26: mask = 244; break;
        case 27: mask = 212; break;
        case 28: mask = 135; break;
        case 29: mask = 241; break;
        case 30: mask = 148; break;
        case 31: mask = 192; break;
        case 32: mask = 47; break;
        case 33: mask = 242; break;
        case 34: mask = 100; break;
        case 35: mask = 68; break;
        case 36: mask = 251; break;
        case 37: mask = 199; break;
        case 38: mask = 178; break;
        case 39: mask = 36; break;
        case 40: mask = 197; break;
        case 41: mask = 227; break;
        case 42: mask = 215; break;
        case 43: mask = 58; break;
        case 44: mask = 205; break;
        case 45: mask = 91; break;
        case 46: mask = 252; break;
        case 47: mask = 230; break;
        case 48: mask = 161; break;
        case 49: mask = 223; break;
        case 50: mask = 166; break;
        case 51: mask = 171; break;
        case 52: mask = 229; break;
        case 53: mask = 167; break;
        case 54: mask = 93; break;
        case 55: mask = 90; break;
        case 56: mask = 188; break;
        case 57: mask = 145; break;
        case 58: mask = 140; break;
        case 59: mask = 16; break;
        case 60: mask = 29; break;
        case 61: mask = 218; break;
        case 62: mask = 83; break;
        case 63: mask = 31; break;
        case 64: mask = 202; break;
        case 65: mask = 38; break;
        case 66: mask = 232; break;
        case 67: mask = 174; break;
        case 68: mask = 155; break;
        case 69: mask = 134; break;
        case 70: mask = 136; break;
        case 71: mask = 13; break;
        case 72: mask = 138; break;
        case 73: mask = 117; break;
        case 74: mask = 27; break;
        case 75: mask = 94; break;
        case 76: mask = 209; break;
        case 77: mask = 110; break;
        case 78: mask = 214; break;
        case 79: mask = 105; break;
        case 80: mask = 222; break;
        case 81: mask = 228; break;
        case 82: mask = 206; break;
        case 83: mask = 233; break;
        case 84: mask = 101; break;
        case 85: mask = 69; break;
        case 86: mask = 125; break;
        case 87: mask = 80; break;
        case 88: mask = 143; break;
        case 89: mask = 211; break;
        case 90: mask = 162; break;
        case 91: mask = 237; break;
        case 92: mask = 213; break;
        case 93: mask = 210; break;
        case 94: mask = 250; break;
        case 95: mask = 5; break;
        case 96: mask = 103; break;
        case 97: mask = 41; break;
        case 98: mask = 172; break;
        case 99: mask = 62; break;
        case 100: mask = 255; break;
        case 101: mask = 127; break;
        case 102: mask = 216; break;
        case 103: mask = 9; break;
        case 104: mask = 187; break;
        case 105: mask = 84; break;
        case 106: mask = 7; break;
        case 107: mask = 85; break;
        case 108: mask = 32; break;
        case 109: mask = 141; break;
        case 110: mask = 92; break;
        case 111: mask = 146; break;
        case 112: mask = 169; break;
        case 113: mask = 102; break;
        case 114: mask = 43; break;
        case 115: mask = 198; break;
        case 116: mask = 107; break;
        case 117: mask = 164; break;
        case 118: mask = 165; break;
        case 119: mask = 160; break;
        case 120: mask = 190; break;
        case 121: mask = 150; break;
        case 122: mask = 195; break;
        case 123: mask = 182; break;
        case 124: mask = 176; break;
        case 125: mask = 154; break;
        case 126: mask = 98; break;
        case 127: mask = 88; break;
        case 128: mask = 219; break;
        case 129: mask = 179; break;
        case 130: mask = 157; break;
        case 131: mask = 142; break;
        case 132: mask = 6; break;
        case 133: mask = 74; break;
        case 134: mask = 133; break;
        case 135: mask = 183; break;
        case 136: mask = 59; break;
        case 137: mask = 89; break;
        case 138: mask = 122; break;
        case 139: mask = 224; break;
        case 140: mask = 238; break;
        case 141: mask = 44; break;
        case 142: mask = 147; break;
        case 143: mask = 82; break;
        case 144: mask = 201; break;
        case 145: mask = 247; break;
        case 146: mask = 78; break;
        case 147: mask = 139; break;
        case 148: mask = 153; break;
        case 149: mask = 76; break;
        case 150: mask = 96; break;
        case 151: mask = 51; break;
        case 152: mask = 112; break;
        case 153: mask = 159; break;
        case 154: mask = 10; break;
        case 155: mask = 86; break;
        case 156: mask = 254; break;
        case 157: mask = 40; break;
        case 158: mask = 253; break;
        case 159: mask = 20; break;
        case 160: mask = 207; break;
        case 161: mask = 249; break;
        case 162: mask = 95; break;
        case 163: mask = 25; break;
        case 164: mask = 64; break;
        case 165: mask = 11; break;
        case 166: mask = 77; break;
        case 167: mask = 87; break;
        case 168: mask = 49; break;
        case 169: mask = 137; break;
        case 170: mask = 35; break;
        case 171: mask = 24; break;
        case 172: mask = 108; break;
        case 173: mask = 217; break;
        case 174: mask = 123; break;
        case 175: mask = 128; break;
        case 176: mask = 158; break;
        case 177: mask = 109; break;
        case 178: mask = 55; break;
        case 179: mask = 235; break;
        case 180: mask = 163; break;
        case 181: mask = 231; break;
        case 182: mask = 60; break;
        case 183: mask = 115; break;
        case 184: mask = 185; break;
        case 185: mask = 15; break;
        case 186: mask = 245; break;
        case 187: mask = 203; break;
        case 188: mask = 71; break;
        case 189: mask = 114; break;
        case 190: mask = 26; break;
        case 191: mask = 121; break;
        case 192: mask = 75; break;
        case 193: mask = 194; break;
        case 194: mask = 46; break;
        case 195: mask = 226; break;
        case 196: mask = 208; break;
        case 197: mask = 45; break;
        case 198: mask = 181; break;
        case 199: mask = 131; break;
        case 200: mask = 116; break;
        case 201: mask = 204; break;
        case 202: mask = 70; break;
        case 203: mask = 56; break;
        case 204: mask = 12; break;
        case 205: mask = 48; break;
        case 206: mask = 239; break;
        case 207: mask = 246; break;
        case 208: mask = 61; break;
        case 209: mask = 196; break;
        case 210: mask = 126; break;
        case 211: mask = 99; break;
        case 212: mask = 221; break;
        case 213: mask = 234; break;
        case 214: mask = 14; break;
        case 215: mask = 120; break;
        case 216: mask = 144; break;
        case 217: mask = 180; break;
        case 218: mask = 225; break;
        case 219: mask = 54; break;
        case 220: mask = 30; break;
        case 221: mask = 50; break;
        case 222: mask = 106; break;
        case 223: mask = 130; break;
        case 224: mask = 189; break;
        case 225: mask = 21; break;
        case 226: mask = 175; break;
        case 227: mask = 57; break;
        case 228: mask = 243; break;
        case 229: mask = 200; break;
        case 230: mask = 19; break;
        case 231: mask = 168; break;
        case 232: mask = 118; break;
        case 233: mask = 177; break;
        case 234: mask = 34; break;
        case 235: mask = 39; break;
        case 236: mask = 42; break;
        case 237: mask = 220; break;
        case 238: mask = 170; break;
        case 239: mask = 8; break;
        case 240: mask = 184; break;
        case 241: mask = 191; break;
        case 242: mask = 248; break;
        case 243: mask = 52; break;
        case 244: mask = 151; break;
        case 245: mask = 193; break;
        case 246: mask = 3; break;
        case 247: mask = 22; break;
        case 248: mask = 186; break;
        case 249: mask = 72; break;
        case 250: mask = 63; break;
        case 251: mask = 152; break;
        case 252: mask = 236; break;
        case 253: mask = 37; break;
        case 254: mask = 2; break;
        default: mask = 33; break;
      }
      // The low and second bytes of seedKey ^ key, each minus the mask modulo 256, give separate
      // starting keys for even and odd positions. For example, a low byte of 10 with mask 30 gives
      // 10 - 30 + 256 = 236.
      int seed = seedKey ^ key;
      int evenKey = (seed & 0xff) - mask;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((seed & 0xffff) >>> 8) - mask;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Each character is XORed with its parity's key. That key then rotates right by 3 within a
      // byte and mixes in the decoded character; for example, key 1 rotates to 32 before the XOR.
      // A wrong seed therefore garbles every later character of that parity.
      for (int j = 0; j < chars.length; j++) {
        if (j % 2 == 0) {
          chars[j] = (char)(chars[j] ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[j]) & 0xff;
        }
        else {
          chars[j] = (char)(chars[j] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[j]) & 0xff;
        }
      }
      // Later calls that reach the same slot return this cached, interned value without
      // recomputing.
      decryptedStrings[index] = new String(chars).intern();
    }
    return decryptedStrings[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T)thrown;
  }
}
