/*
 * Builds a Swing panel for a RemoteSession2, made of a labelled URL text field, two stacked
 * sections split by a separator, and several buttons, all wrapped in a LoadingDecorator. Most
 * calls and field reads and writes go through ReflectionBridge lookups keyed by a long id and the
 * caller's key, and each reflective call's InvocationTargetException is unwrapped and rethrown
 * unchecked. The constructor subscribes two consumers on the session: one handles a participant's
 * name and the other a pair of participants. Both store boolean results on the panel and then call
 * refresh methods on it. The private helpers turn those booleans into the decorator's loading
 * state and the enabled state of the buttons and text field, and they guard text updates against
 * re-entry with a flag that is set and then cleared in try/finally. Display strings come from a
 * static table that is unpacked at class load, decoded on first use by decryptString, and then
 * cached.
 */
package com.intellij.ide.remote.ui;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.consent2.BaseStep;
import com.intellij.ide.consent2.SessionModel;
import com.intellij.ide.remote.session.ParticipantInfo;
import com.intellij.ide.remote.session.RemoteSession2;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.ui.LoadingDecorator;
import com.intellij.openapi.util.Pair;
import com.intellij.ui.components.JBPanel;
import com.intellij.ui.components.JBTextField;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.StatusText;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSeparator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Panel bound to a RemoteSession2 through SessionPanel. The final fields are assigned once, in the
 * constructor, while the plain boolean fields hold the mutable state that the helper methods
 * change.
 */
class RemoteSettingsPanel extends SessionPanel<RemoteSession2> {
  @NotNull
  private final SessionModel sessionState = new SessionModel();

  @NotNull
  private final JButton startButton;
  /**
   * Marked nullable, unlike the other buttons. Code that enables or disables it has to check for
   * null first, as updateButtonStates does for its optional button.
   */
  @Nullable
  private final JButton cancelButton;

  @NotNull
  private final JButton copyButton;
  @NotNull
  private final JButton stopButton;

  @NotNull
  private final JBTextField urlField;

  @NotNull
  private final JButton helpButton;

  /**
   * Wraps the main content panel. The panel itself only gets the decorator's component as its
   * child, so loading feedback is drawn over all of the content.
   */
  @NotNull
  private final LoadingDecorator loadingDecorator;

  /**
   * These flags start out false. The helpers below change boolean state on this panel only through
   * ReflectionBridge.field(...).getBoolean and setBoolean, never through direct assignments by
   * name.
   */
  private boolean connecting;
  private boolean updatingText;
  private boolean suppressEvents;
  private boolean loading;
  private boolean changing;
  private boolean syncing;
  private boolean initialized;

  /**
   * Every per-step key is derived from key by XOR with its own constant and passed to the matching
   * reflective call, so the same key has to reach every lookup made in this constructor.
   */
  RemoteSettingsPanel(@NotNull BaseStep step,
                      @NotNull RemoteSession2 remoteSession,
                      @NotNull long key,
                      @NotNull Disposable parentDisposable) {
    // Splits superKey into three parts: bits 63..32 become an int, bits 31..16 a char and bits
    // 15..0 a short. For example, 0x0000000100020003 gives int 1, char 2 and short 3.
    long superKey = key ^ 0x26272e3d9aefL;
    int superInt = (int) (superKey >>> 32);
    int superChar = (int) (superKey << 32 >>> 48);
    int superShort = (int) (superKey << 48 >>> 48);
    long panelKey = key ^ 0x42e6cd8641a7L;
    long messageKey = key ^ 0x447f526e2155L;
    long textFieldKey = key ^ 0x23cab8bef05cL;
    long startKey = key ^ 0x77c44c74be2dL;
    long cancelKey = key ^ 0x4612f91a8120L;
    long buttonKey = key ^ 0x21625b2615b6L;
    long helpKey = key ^ 0x5ca2a528622bL;
    long sectionKey = key ^ 0x1b8f510daa5fL;
    long listenerKey = key ^ 0x1582e369fed1L;
    long subscribeKey = key ^ 0x73f7c64c0de5L;
    long pairSubscribeKey = key ^ 0x74db2f9bd837L;
    // The flag is read once here and checked only at the end, where a non-null value bumps the
    // AccountUser counter.
    String flowFlag = SessionPanel.flowFlag();
    // These null checks run before super, so a null argument fails with formatError's
    // IllegalArgumentException before any superclass setup. Code 0 has no case of its own in
    // formatError and falls to the default branches.
    if (step == null) {
      formatError(0);
    }
    if (remoteSession == null) {
      formatError(1);
    }
    if (parentDisposable == null) {
      formatError(2);
    }
    // The superclass receives the three parts of superKey together with the session.
    super(superInt, (char) superChar, remoteSession, (short) superShort);
    // The whole setup runs inside one try, so any Throwable, checked or not, leaves the
    // constructor through rethrow without a throws clause.
    try {
      // A static factory builds the main panel from a GridBagLayout. That layout is replaced a few
      // lines later, when the GroupLayout is set on the same panel.
      Object[] arguments = ReflectionBridge.args(new GridBagLayout(), panelKey);
      Method method = ReflectionBridge.method(2218501275094723588L, key);
      JBPanel mainPanel;
      try {
        mainPanel = (JBPanel) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        // Unwraps the reflection wrapper so callers see the invoked method's own exception. Every
        // reflective call in this file repeats this pattern.
        throw e.getTargetException();
      }
      // A one-by-one GridLayout makes the single child, the decorator's component, fill the whole
      // panel.
      setLayout(new GridLayout(1, 1));
      // The decorator is tied to parentDisposable for cleanup. The 300 is its start delay in
      // milliseconds.
      loadingDecorator = new LoadingDecorator(mainPanel, parentDisposable, 300);
      LoadingDecorator decorator = (LoadingDecorator) ReflectionBridge.field(2283223650728442747L, key).get(this);
      // A static lookup called with messageKey, a decoded key string and an empty varargs array
      // returns display text. The same pattern is used for the label, the placeholder, and the
      // start, copy and stop texts.
      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11739, -692967090 + -(char) -892, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      String loadingText;
      try {
        loadingText = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      decorator.setLoadingText(loadingText);
      // Adds the decorator's component, not mainPanel itself, so the loading overlay covers
      // everything laid out below.
      add(((LoadingDecorator) ReflectionBridge.field(2283223650728442747L, key).get(this)).getComponent());

      // Both sequential groups are attached to the layout before they are filled. Components are
      // added to them further down, once every widget exists.
      GroupLayout groupLayout = new GroupLayout(mainPanel);
      mainPanel.setLayout(groupLayout);
      GroupLayout.SequentialGroup hGroup = groupLayout.createSequentialGroup();
      GroupLayout.SequentialGroup vGroup = groupLayout.createSequentialGroup();
      groupLayout.setHorizontalGroup(hGroup);
      groupLayout.setVerticalGroup(vGroup);

      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11740, -692967090 + -(char) -15074, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      String labelText;
      try {
        labelText = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      JLabel urlLabel = new JLabel(labelText);
      // Thirty columns sets the field's preferred width.
      urlField = new JBTextField(30);
      // Configures the text field through a static call that takes textFieldKey and the field
      // value read from this panel.
      arguments = ReflectionBridge.args(textFieldKey, ReflectionBridge.field(2282858969368981420L, key).get(this));
      method = ReflectionBridge.method(2219566972914488982L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The empty text is the placeholder drawn while the field holds no text.
      StatusText emptyText = ((JBTextField) ReflectionBridge.field(2282858969368981420L, key).get(this)).getEmptyText();
      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11741, 693098160 - (char) -4694, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      String emptyTextValue;
      try {
        emptyTextValue = (String) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      emptyText.setText(emptyTextValue);
      // Links the label to the field so that mnemonics and accessibility focus go to the field.
      urlLabel.setLabelFor((JBTextField) ReflectionBridge.field(2282858969368981420L, key).get(this));

      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11742, -692967090 + -(char) -6351, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      Object startText;
      try {
        startText = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // A static call receives the session before the start button is created.
      arguments = ReflectionBridge.args(remoteSession);
      method = ReflectionBridge.method(2220717630389560466L, key);
      try {
        method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The start button is made by an instance factory on this panel from its text, startKey and
      // a Runnable that calls remoteSession.activate().
      arguments = ReflectionBridge.args(startText, startKey, (Runnable) () -> remoteSession.activate());
      method = ReflectionBridge.method(2256663131847550987L, key);
      JButton createdStartButton;
      try {
        createdStartButton = (JButton) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      startButton = createdStartButton;
      ((JButton) ReflectionBridge.field(2282823625763626160L, key).get(this)).setEnabled(false);

      // The cancel button factory takes only a key, and its result may be null according to the
      // field's annotation.
      arguments = ReflectionBridge.args(cancelKey);
      method = ReflectionBridge.method(2209804336398092933L, key);
      JButton createdCancelButton;
      try {
        createdCancelButton = (JButton) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      cancelButton = createdCancelButton;

      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11743, -693098160 - -(char) -871, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      Object copyText;
      try {
        copyText = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The copy and stop buttons come from the same factory with the same buttonKey and differ
      // only in the text passed in.
      arguments = ReflectionBridge.args(copyText, buttonKey);
      method = ReflectionBridge.method(2264377771799796641L, key);
      JButton createdCopyButton;
      try {
        createdCopyButton = (JButton) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      copyButton = createdCopyButton;

      arguments = ReflectionBridge.args(messageKey,
              decryptString(692967090 + (char) -11744, 692967090 + (char) -11025, (int) key), new Object[0]);
      method = ReflectionBridge.method(2104634210682370907L, key);
      Object stopText;
      try {
        stopText = method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      arguments = ReflectionBridge.args(stopText, buttonKey);
      method = ReflectionBridge.method(2264377771799796641L, key);
      JButton createdStopButton;
      try {
        createdStopButton = (JButton) method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      stopButton = createdStopButton;
      ((JButton) ReflectionBridge.field(2283036754208793762L, key).get(this)).setEnabled(false);

      // The help button comes from a static factory, so it does not depend on this panel's state.
      arguments = ReflectionBridge.args(helpKey);
      method = ReflectionBridge.method(2282958081143032403L, key);
      JButton createdHelpButton;
      try {
        createdHelpButton = (JButton) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      helpButton = createdHelpButton;

      // Both sections are built by the same static call with an empty component array, which gives
      // two separate instances placed above and below the separator.
      arguments = ReflectionBridge.args(sectionKey, new JComponent[]{});
      method = ReflectionBridge.method(2231130549734528157L, key);
      JComponent firstSection;
      try {
        firstSection = (JComponent) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Zero is SwingConstants.HORIZONTAL, so the separator is a horizontal line coloured from the
      // current theme.
      JSeparator separator = new JSeparator(0);
      separator.setForeground(JBUI.CurrentTheme.LicenseDialog.LicenseServer.getSeparatorColor());
      arguments = ReflectionBridge.args(sectionKey, new JComponent[]{});
      method = ReflectionBridge.method(2231130549734528157L, key);
      JComponent secondSection;
      try {
        secondSection = (JComponent) method.invoke(null, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Horizontal layout: the label, then a 4-pixel scaled gap, then a left-aligned column
      // holding the field, the first section, the separator and the second section.
      hGroup.addComponent(urlLabel).addGap(JBUI.scale(4))
              .addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                      .addComponent((JBTextField) ReflectionBridge.field(2282858969368981420L, key).get(this))
                      .addComponent(firstSection).addComponent(separator).addComponent(secondSection));
      // Vertical layout: the label and field share a baseline row, followed by the two sections
      // and the separator with 8-pixel scaled gaps between them. The sizes -1, -1, -2 mean default
      // minimum, default preferred and preferred maximum, so no row stretches vertically.
      vGroup.addGroup(groupLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(urlLabel, -1, -1, -2)
                      .addComponent((JBTextField) ReflectionBridge.field(2282858969368981420L, key).get(this),
                              -1, -1, -2)).addGap(JBUI.scale(8)).addComponent(firstSection, -1, -1, -2).addGap(JBUI.scale(8))
              .addComponent(separator, -1, -1, -2).addGap(JBUI.scale(8)).addComponent(secondSection, -1, -1, -2);
      // Zero is SwingConstants.HORIZONTAL, so the sections and the separator are given one common
      // width.
      groupLayout.linkSize(0, new Component[]{firstSection, separator, secondSection});

      // An instance call on this panel receives the text field and listenerKey. A document
      // listener built around this panel is registered right after it.
      arguments = ReflectionBridge.args(ReflectionBridge.field(2282858969368981420L, key).get(this), listenerKey);
      method = ReflectionBridge.method(2210885785714557472L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      ((JBTextField) ReflectionBridge.field(2282858969368981420L, key).get(this)).getDocument()
              .addDocumentListener(new TextChangeListener(this));

      ((JButton) ReflectionBridge.field(1752210849356214627L, key).get(this)).addActionListener(event -> {
        // ActionListener cannot throw checked exceptions, so the reflective call's Throwable is
        // passed to rethrow. The key is a constant because the lambda does not capture the
        // constructor's key.
        try {
          long actionKey = 132226629822265L;
          // The method invoked on remoteSession receives one argument, actionKey XORed with a
          // constant.
          Object[] actionArgs = ReflectionBridge.args(actionKey ^ 0x7797ddc3b0bbL);
          Method action = ReflectionBridge.method(-2073083586687994920L, actionKey);
          try {
            action.invoke(remoteSession, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      ((JButton) ReflectionBridge.field(2283036754208793762L, key).get(this)).addActionListener(event -> {
        // Unlike the listener above, this one invokes its method on the panel rather than on the
        // session.
        try {
          long actionKey = 70472706186562L;
          Object[] actionArgs = ReflectionBridge.args(actionKey ^ 0x307fa82a9032L);
          Method action = ReflectionBridge.method(6433035332707949963L, actionKey);
          try {
            action.invoke(this, actionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });

      // Builds the arguments for a subscription on the session: a static field value, a consumer
      // of ParticipantInfo, and subscribeKey.
      arguments = ReflectionBridge.args(ReflectionBridge.field(2172062076343729099L, key).get(null),
              (Consumer<ParticipantInfo>) participant -> {
                try {
                  // Every key the handler needs is derived from this constant, so the handler does
                  // not depend on the constructor's key.
                  @NotNull long handlerKey = 42995069845060L;
                  long nameKey = handlerKey ^ 0x4b98a0c7d978L;
                  long matchKey = handlerKey ^ 0x79fd4fdc9420L;
                  long refreshKey = handlerKey ^ 0x2408bc12896bL;
                  long applyKey = handlerKey ^ 0x282a34005a02L;
                  String participantFlag = SessionPanel.flowFlag();
                  String user = "";
                  // When the flow flag is set, the handler returns before it reads the participant
                  // or changes any state.
                  if (participantFlag != null) {
                    return;
                  }
                  // A null participant, or a participant whose name is null, leaves user as the
                  // empty string, which is then passed to the matcher and apply steps.
                  if (participant != null) {
                    Object[] nameArgs = ReflectionBridge.args(nameKey);
                    Method nameGetter = ReflectionBridge.method(8949833577956710326L, handlerKey);
                    Object value;
                    try {
                      value = nameGetter.invoke(participant, nameArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    String name = (String) value;
                    if (participantFlag != null) {
                      return;
                    }
                    if (name != null) {
                      user = name;
                    }
                  }
                  // The matcher runs on an object read from a field of this panel. Its result is
                  // stored in a boolean field before refresh runs, so refresh sees the new value.
                  Object model = ReflectionBridge.field(8810759783361099187L, handlerKey).get(this);
                  Object[] matchArgs = ReflectionBridge.args(matchKey, user);
                  Method matcher = ReflectionBridge.method(8810854582342797733L, handlerKey);
                  boolean matches;
                  try {
                    matches = (Boolean) matcher.invoke(model, matchArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  ReflectionBridge.field(8810672615403499462L, handlerKey).setBoolean(this, matches);
                  Object[] refreshArgs = ReflectionBridge.args(refreshKey);
                  Method refresh = ReflectionBridge.method(8810605203395151360L, handlerKey);
                  try {
                    refresh.invoke(this, refreshArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  // The user string is applied last, after the boolean has been stored and the
                  // refresh has run.
                  Object[] applyArgs = ReflectionBridge.args(user, applyKey);
                  Method apply = ReflectionBridge.method(8810881874657593371L, handlerKey);
                  try {
                    apply.invoke(this, applyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              }, subscribeKey);
      // Subscribes the participant handler by invoking this method on the session with the
      // arguments built above.
      method = ReflectionBridge.method(2176938569489340786L, key);
      try {
        method.invoke(remoteSession, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Builds the arguments for a second subscription: two static field values, pairSubscribeKey,
      // and a consumer of Pair.
      arguments = ReflectionBridge.args(ReflectionBridge.field(2179383497372811358L, key).get(null), pairSubscribeKey,
              ReflectionBridge.field(2172062076343729099L, key).get(null),
              (Consumer<Pair>) pair -> {
                try {
                  long checkKey = 43583268180149L;
                  long checkBase = checkKey ^ 0x505e92efbec7L;
                  // The check arguments come from checkBase, split the same way as superKey: the
                  // high int, then a char from bits 31..16, then a short from the low 16 bits.
                  int checkInt = (int) (checkBase >>> 32);
                  int checkChar = (int) (checkBase << 32 >>> 48);
                  int checkShort = (int) (checkBase << 48 >>> 48);
                  long notifyKey = checkKey ^ 0x54deb83d41b1L;
                  String pairFlag = SessionPanel.flowFlag();
                  // Pair is used raw, so both elements are cast to ParticipantInfo. An element of
                  // another type fails here with ClassCastException, which goes through rethrow.
                  ParticipantInfo first = (ParticipantInfo) pair.first;
                  ParticipantInfo second = (ParticipantInfo) pair.second;

                  boolean firstActive = false;
                  // A null element is not checked and counts as false, unless the flow flag is
                  // set, in which case the check is invoked anyway.
                  if (pairFlag != null || first != null) {
                    Object[] checkArgs = ReflectionBridge.args(checkInt, (char) checkChar, (short) checkShort);
                    Method check = ReflectionBridge.method(-3259201182057602811L, checkKey);
                    try {
                      firstActive = (Boolean) check.invoke(first, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  // The two results are stored one after the other, and the notifier runs only
                  // after both are stored, so it sees a consistent pair.
                  ReflectionBridge.field(-3119267814702510211L, checkKey).setBoolean(this, firstActive);

                  boolean secondActive = false;
                  if (pairFlag != null || second != null) {
                    Object[] checkArgs = ReflectionBridge.args(checkInt, (char) checkChar, (short) checkShort);
                    Method check = ReflectionBridge.method(-3259201182057602811L, checkKey);
                    try {
                      secondActive = (Boolean) check.invoke(second, checkArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                  }
                  ReflectionBridge.field(-3119199138047299182L, checkKey).setBoolean(this, secondActive);

                  Object[] notifyArgs = ReflectionBridge.args(notifyKey);
                  Method notifier = ReflectionBridge.method(-3118790342534150408L, checkKey);
                  try {
                    notifier.invoke(this, notifyArgs);
                  } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                } catch (Throwable t) {
                  throw rethrow(t);
                }
              });
      // Registers the pair subscription on the session.
      method = ReflectionBridge.method(2218984555887613103L, key);
      try {
        method.invoke(remoteSession, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Bumps the AccountUser counter by one only when the flow flag read at the start of the
      // constructor is non-null.
      if (flowFlag != null) {
        int count = AccountUser.getCounter();
        count++;
        AccountUser.setCounter(count);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets a boolean, refreshes, starts a request on the session, and then registers a completion
   * callback that clears the boolean and refreshes again. The flag is therefore true while the
   * request is pending and false afterwards.
   */
  private void reload(long key) {
    try {
      long refreshKey = key ^ 0x31aa1be5c74L;
      long requestKey = key ^ 0x21997158aedL;
      // The flag is set before the first refresh, so that refresh already reflects the pending
      // request.
      ReflectionBridge.field(-3930405591653094081L, key).setBoolean(this, true);
      Object[] arguments = ReflectionBridge.args(refreshKey);
      Method method = ReflectionBridge.method(-3930935002416129219L, key);
      try {
        method.invoke(this, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteSession2 session = (RemoteSession2) ReflectionBridge.field(-3465285792203433002L, key).get(this);
      arguments = ReflectionBridge.args(requestKey);
      method = ReflectionBridge.method(-3930604355846559211L, key);
      Object request;
      try {
        request = method.invoke(session, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The callback receives either a result or an error and ignores both. It clears the flag and
      // refreshes in either case, so a failed request does not leave the flag set.
      arguments = ReflectionBridge.args((BiConsumer<Void, Throwable>) (result, error) -> {
        try {
          long doneKey = 87760645392346L;
          long doneRefreshKey = doneKey ^ 0x3cac631296deL;
          ReflectionBridge.field(278760585378801557L, doneKey).setBoolean(this, false);
          Object[] doneArgs = ReflectionBridge.args(doneRefreshKey);
          Method done = ReflectionBridge.method(277178944186913175L, doneKey);
          try {
            done.invoke(this, doneArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable t) {
          throw rethrow(t);
        }
      });
      method = ReflectionBridge.method(-3568604494820185177L, key);
      try {
        method.invoke(request, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Combines three booleans into busy and mirrors the result into the decorator. For example, with
   * the flags false, true and false, a stored state of false, a positive key and no flow flag,
   * busy becomes true, the stored state changes, the notifier runs and startLoading is called.
   */
  private void updateLoadingState(long key) {
    try {
      long notifyKey = key ^ 0x706f10c5662bL;
      String flowFlag = SessionPanel.flowFlag();
      // The other two flags are OR-ed in only when the flow flag is null. Otherwise only the first
      // flag counts.
      boolean busy = ReflectionBridge.field(-7708061755017769268L, key).getBoolean(this);
      if (flowFlag == null) {
        busy = busy
                || ReflectionBridge.field(-7708134823293800413L, key).getBoolean(this)
                || ReflectionBridge.field(-7710048303446970037L, key).getBoolean(this);
      }
      // This flag records the loading state that was last applied. Comparing against it lets
      // repeated calls with no change do nothing.
      boolean loadingShown = ReflectionBridge.field(-7709916903537255643L, key).getBoolean(this);
      if (key > 0L && flowFlag == null) {
        // When busy matches the stored state, the method returns before notifying or touching the
        // decorator.
        if (loadingShown == busy) {
          return;
        }
        // Stores the new state before notifying, so the notified code reads the updated value.
        ReflectionBridge.field(-7709916903537255643L, key).setBoolean(this, busy);
        Object[] arguments = ReflectionBridge.args(notifyKey);
        Method method = ReflectionBridge.method(-7708514772886197952L, key);
        try {
          method.invoke(this, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        loadingShown = busy;
      }
      // While loading is shown, the method returns after startLoading when the flow flag is null,
      // so stopLoading is skipped on that path.
      if (loadingShown) {
        ((LoadingDecorator) ReflectionBridge.field(-7855808721831856594L, key).get(this)).startLoading(false);
        if (flowFlag == null) {
          return;
        }
      }
      ((LoadingDecorator) ReflectionBridge.field(-7855808721831856594L, key).get(this)).stopLoading();
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * With no flow flag and a positive key, taking A as the first boolean and B as the second: the
   * first and third buttons get A and not B, while the second button, the optional button, the
   * text field and the fourth button get not B. For example, A true and B false enables
   * everything, and B true disables everything.
   */
  private void updateButtonStates(long key) {
    try {
      String flowFlag = SessionPanel.flowFlag();
      JButton firstButton = (JButton) ReflectionBridge.field(-806025758479976498L, key).get(this);
      boolean firstEnabled = ReflectionBridge.field(-923545680877607251L, key).getBoolean(this);
      if (flowFlag == null) {
        // A key of zero or less replaces the combined rule with plain negation of A.
        if (key <= 0L) {
          firstEnabled = !firstEnabled;
        } else {
          firstEnabled = firstEnabled && !ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
        }
      }
      firstButton.setEnabled(firstEnabled);

      JButton secondButton = (JButton) ReflectionBridge.field(-923442079981856227L, key).get(this);
      boolean secondEnabled = ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
      if (flowFlag == null) {
        secondEnabled = !secondEnabled;
      }
      secondButton.setEnabled(secondEnabled);

      // The source starts as this panel and is replaced by the field value only when key is
      // non-negative. The cast below relies on that replacement.
      Object textFieldSource = this;
      if (key >= 0L) {
        // The optional button is touched only when it is present, which covers the nullable button
        // field.
        if (flowFlag == null && (JButton) ReflectionBridge.field(-923490259220553006L, key).get(this) != null) {
          JButton optionalButton = (JButton) ReflectionBridge.field(-923490259220553006L, key).get(this);
          boolean optionalEnabled = ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
          if (flowFlag == null) {
            optionalEnabled = !optionalEnabled;
          }
          optionalButton.setEnabled(optionalEnabled);
        }
        textFieldSource = ReflectionBridge.field(-806139888831068974L, key).get(this);
      }
      JBTextField textField = (JBTextField) textFieldSource;
      boolean textEnabled = ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
      if (flowFlag == null) {
        textEnabled = !textEnabled;
      }
      textField.setEnabled(textEnabled);

      JButton thirdButton = (JButton) ReflectionBridge.field(-805961827040604196L, key).get(this);
      boolean thirdEnabled = ReflectionBridge.field(-923545680877607251L, key).getBoolean(this);
      if (flowFlag == null) {
        if (key <= 0L) {
          thirdEnabled = !thirdEnabled;
        } else {
          thirdEnabled = thirdEnabled && !ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
        }
      }
      thirdButton.setEnabled(thirdEnabled);

      JButton fourthButton = (JButton) ReflectionBridge.field(-923335120382228048L, key).get(this);
      boolean fourthEnabled = ReflectionBridge.field(-924452867784000242L, key).getBoolean(this);
      if (flowFlag == null) {
        fourthEnabled = !fourthEnabled;
      }
      fourthButton.setEnabled(fourthEnabled);
      ((JButton) ReflectionBridge.field(-923335120382228048L, key).get(this)).setVisible(true);
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sends text to the session through a converter, but only when neither busy flag is set. The
   * first flag is set for the duration of the call, so a re-entrant call returns early.
   */
  private void applyHost(@NotNull long key, @NotNull String text) {
    try {
      long callKey = key ^ 0x499eeda0ff75L;
      int callInt = (int) (callKey >>> 32);
      int callChar = (int) (callKey << 32 >>> 48);
      int callShort = (int) (callKey << 48 >>> 48);
      String flowFlag = SessionPanel.flowFlag();

      // Null text is reported through a static call with code 3, and execution then continues to
      // the busy checks.
      if (text == null) {
        Object[] arguments = ReflectionBridge.args(3);
        Method method = ReflectionBridge.method(-3964682517053951592L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean busy = ReflectionBridge.field(-3964445958900242111L, key).getBoolean(this);
      if (flowFlag == null) {
        // A negative key also returns early, before the second flag is read.
        if (busy || key < 0L) {
          return;
        }
        busy = ReflectionBridge.field(-3964526462211459284L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }

      // The flag is set before the work starts and cleared in finally, so an exception thrown by
      // the session call cannot leave it set.
      ReflectionBridge.field(-3964445958900242111L, key).setBoolean(this, true);
      try {
        RemoteSession2 session = (RemoteSession2) ReflectionBridge.field(-3575056285343966628L, key).get(this);
        // The text is converted by a static method first, and the session call then receives a
        // static target, the converted value and the three parts of callKey.
        Object target = ReflectionBridge.field(-3562465509425321120L, key).get(null);
        Object[] arguments = ReflectionBridge.args(text);
        Method method = ReflectionBridge.method(-3563627332396325031L, key);
        Object value;
        try {
          value = method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        arguments = ReflectionBridge.args(target, value, callInt, (char) callChar, (short) callShort);
        method = ReflectionBridge.method(-3561604540088077553L, key);
        try {
          method.invoke(session, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } finally {
        ReflectionBridge.field(-3964445958900242111L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Sets the text field's content under a busy flag. A call that re-enters during setText finds
   * the flag set and returns at the busy check.
   */
  private void setUrlText(@NotNull String text, long key) {
    try {
      String flowFlag = SessionPanel.flowFlag();
      // With a non-negative key, null text is reported through a static call with code 4.
      if (key >= 0L && text == null) {
        Object[] arguments = ReflectionBridge.args(4);
        Method method = ReflectionBridge.method(2325806600787319076L, key);
        try {
          method.invoke(null, arguments);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      boolean busy = ReflectionBridge.field(2325931869660258192L, key).getBoolean(this);
      if (flowFlag == null) {
        // With no flow flag, a key of zero or less returns early, as does a set first flag.
        if (busy || key <= 0L) {
          return;
        }
        busy = ReflectionBridge.field(2325836399324381693L, key).getBoolean(this);
      }
      if (busy) {
        return;
      }
      // Cleared in finally, so a failing setText still releases the flag.
      ReflectionBridge.field(2325931869660258192L, key).setBoolean(this, true);
      try {
        ((JBTextField) ReflectionBridge.field(2862328007251548091L, key).get(this)).setText(text);
      } finally {
        ReflectionBridge.field(2325931869660258192L, key).setBoolean(this, false);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  /**
   * Empty override, so change notifications routed through this method have no effect on this
   * panel.
   */
  @Override
  void onChanged(long key) {
  }

  /**
   * Reads the session from a field of this panel and invokes one method on it with resetKey.
   */
  void resetSession(long key) {
    try {
      long resetKey = key ^ 0x52a9913e598bL;
      RemoteSession2 session = (RemoteSession2) ReflectionBridge.field(-3398591042033253141L, key).get(this);
      Object[] arguments = ReflectionBridge.args(resetKey);
      Method method = ReflectionBridge.method(-3005809069695802233L, key);
      try {
        method.invoke(session, arguments);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  // Throws the exception for a @NotNull parameter that received null; the code selects the message parts.
  private static void formatError(int errorCode) {
    // The table key is a constant, so the same messages are decoded whatever the caller's key.
    long tableKey = 123750570927813L;
    String flowFlag = SessionPanel.flowFlag();
    String messageFormat;
    Object[] messageArgs;
    try {
      messageFormat = decryptString(321776850 - 23181, 321776850 - 18283, (int) tableKey);
      messageArgs = new Object[3];
      // When the flow flag is null, codes 1 to 4 each have their own first part and any other
      // code, 0 included, uses the default. For example, code 2 takes its own first part and the
      // default third part.
      if (flowFlag == null) {
        switch (errorCode) {
          case 1 -> messageArgs[0] = decryptString(321776850 - 23175, -321776850 - -12342, (int) tableKey);
          case 2 -> messageArgs[0] = decryptString(321776850 - 23176, -321776850 - -23323, (int) tableKey);
          case 3 -> messageArgs[0] = decryptString(321776850 - 23177, -321776850 - -7089, (int) tableKey);
          case 4 -> messageArgs[0] = decryptString(321776850 - 23178, 321776850 - 14990, (int) tableKey);
          default -> messageArgs[0] = decryptString(321776850 - 23182, -321776850 - -7660, (int) tableKey);
        }
      }
      // The middle part is the same for every code.
      messageArgs[1] = decryptString(321776850 - 23171, -321776850 - -27157, (int) tableKey);
      if (flowFlag == null) {
        // Only codes 3 and 4 have their own third part, and every other code uses the default.
        switch (errorCode) {
          case 3 -> messageArgs[2] = decryptString(321776850 - 23173, -321776850 - -12493, (int) tableKey);
          case 4 -> messageArgs[2] = decryptString(321776850 - 23174, -321776850 - -23050, (int) tableKey);
          default -> messageArgs[2] = decryptString(321776850 - 23172, 321776850 - 19036, (int) tableKey);
        }
      }
    } catch (IllegalArgumentException e) {
      // An IllegalArgumentException thrown during decoding is rethrown as it is. No path through
      // this method returns normally.
      throw passThrough(e);
    }
    // The format string receives the three selected parts and becomes the message of the thrown
    // exception.
    throw new IllegalArgumentException(String.format(messageFormat, messageArgs));
  }

  /**
   * Returns its argument unchanged, so the caller can write throw passThrough(e) and the compiler
   * sees the statement end the flow.
   */
  private static IllegalArgumentException passThrough(IllegalArgumentException exception) {
    return exception;
  }

  /**
   * The unchecked cast to T lets a checked Throwable escape without a throws clause. The
   * RuntimeException return type lets callers write throw rethrow(t), so the compiler treats the
   * call as terminating.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  /**
   * Holds the unpacked entries, indexed by the slot that decryptString computes.
   */
  private static final String[] labelTexts;
  /**
   * Parallel to labelTexts and filled lazily. A null entry means that slot has not been decoded
   * yet.
   */
  private static final String[] decodedCache;

  // Unpacks the two encoded string blocks into the table used by decryptString.
  static {
    // Reads chunks whose length is given by the char just before each chunk. Each char is XORed
    // with blockKey ^ mask, and the results are stored in order. The loop runs two passes, with
    // blockKey 47 and then 34.
    String[] strings = new String[16];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // The first chunk length is fixed at 24. Every later length is read from the packed data.
    char chunkLength = '\u0018';
    int position = -1;
    int blockKey = 47;
    boolean lastBlock = false;
    while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index modulo 7. For example, at index 0 in the
        // first pass the XOR value is 47 ^ 65 = 110.
        switch (index % 7) {
          case 0: mask = 65; break;
          case 1: mask = 112; break;
          case 2: mask = 35; break;
          case 3: mask = 38; break;
          case 4: mask = 41; break;
          case 5: mask = 50; break;
          default: mask = 75; break;
        }
        chars[index] = (char) (chars[index] ^ (blockKey ^ mask));
        index++;
      } while (index < chars.length);
      // Each unpacked chunk becomes the next table entry, interned.
      strings[count++] = new String(chars).intern();
      position += chunkLength;
      // When data remains, the char right after the chunk supplies the next chunk length.
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the second pass the loop ends. After the first pass it resets the position and chunk
      // length and switches to the second block's key.
      if (lastBlock) {
        break;
      }
      packed = "";
      packedLength = "".length();
      chunkLength = '\u0018';
      position = -1;
      blockKey = 34;
      lastBlock = true;
    }
    labelTexts = strings;
    // The cache has the same length as the table, 16 entries.
    decodedCache = new String[16];
  }

  // Decodes and caches one entry of the string table.
  private static String decryptString(int derivationSeed, int genericKey, int input) {
    // The slot is the low 16 bits of the two ints XORed with a fixed constant, and it indexes both
    // the table and the cache.
    int slot = (derivationSeed ^ input ^ 0xffffb486) & 0xffff;

    // An entry is decoded only on its first request. Later calls return the cached, interned
    // string.
    if (decodedCache[slot] == null) {
      char[] chars = labelTexts[slot].toCharArray();
      int seed;
      // The low byte of the entry's first char selects a seed from a fixed 256-entry table. Bytes
      // of 255 and above fall to the default.
      switch (chars[0] & 0xff) {
        case 0: seed = 100; break;
        case 1: seed = 233; break;
        case 2: seed = 9; break;
        case 3: seed = 28; break;
        case 4: seed = 20; break;
        case 5: seed = 250; break;
        case 6: seed = 205; break;
        case 7: seed = 24; break;
        case 8: seed = 177; break;
        case 9: seed = 199; break;
        case 10: seed = 184; break;
        case 11: seed = 176; break;
        case 12: seed = 130; break;
        case 13: seed = 207; break;
        case 14: seed = 211; break;
        case 15: seed = 98; break;
        case 16: seed = 26; break;
        case 17: seed = 22; break;
        case 18: seed = 135; break;
        case 19: seed = 194; break;
        case 20: seed = 133; break;
        case 21: seed = 80; break;
        case 22: seed = 114; break;
        case 23: seed = 12; break;
        case 24: seed = 91; break;
        case 25: seed = 209; break;
        case 26: seed = 154; break;
        case 27: seed = 82; break;
        case 28: seed = 45; break;
        case 29: seed = 102; break;
        case 30: seed = 112; break;
        case 31: seed = 227; break;
        case 32: seed = 182; break;
        case 33: seed = 222; break;
        case 34: seed = 216; break;
        case 35: seed = 251; break;
        case 36: seed = 74; break;
        case 37: seed = 47; break;
        case 38: seed = 143; break;
        case 39: seed = 52; break;
        case 40: seed = 41; break;
        case 41: seed = 58; break;
        case 42: seed = 39; break;
        case 43: seed = 223; break;
        case 44: seed = 127; break;
        case 45: seed = 195; break;
        case 46: seed = 84; break;
        case 47: seed = 5; break;
        case 48: seed = 210; break;
        case 49: seed = 4; break;
        case 50: seed = 248; break;
        case 51: seed = 243; break;
        case 52: seed = 53; break;
        case 53: seed = 43; break;
        case 54: seed = 67; break;
        case 55: seed = 161; break;
        case 56: seed = 187; break;
        case 57: seed = 48; break;
        case 58: seed = 226; break;
        case 59: seed = 185; break;
        case 60: seed = 253; break;
        case 61: seed = 72; break;
        case 62: seed = 201; break;
        case 63: seed = 42; break;
        case 64: seed = 66; break;
        case 65: seed = 174; break;
        case 66: seed = 142; break;
        case 67: seed = 165; break;
        case 68: seed = 139; break;
        case 69: seed = 17; break;
        case 70: seed = 14; break;
        case 71: seed = 106; break;
        case 72: seed = 164; break;
        case 73: seed = 166; break;
        case 74: seed = 59; break;
        case 75: seed = 208; break;
        case 76: seed = 159; break;
        case 77: seed = 147; break;
        case 78: seed = 245; break;
        case 79: seed = 63; break;
        case 80: seed = 103; break;
        case 81: seed = 10; break;
        case 82: seed = 73; break;
        case 83: seed = 238; break;
        case 84: seed = 104; break;
        case 85: seed = 149; break;
        case 86: seed = 110; break;
        case 87: seed = 197; break;
        case 88: seed = 119; break;
        case 89: seed = 40; break;
        case 90: seed = 108; break;
        case 91: seed = 242; break;
        case 92: seed = 168; break;
        case 93: seed = 32; break;
        case 94: seed = 23; break;
        case 95: seed = 255; break;
        case 96: seed = 79; break;
        case 97: seed = 162; break;
        case 98: seed = 83; break;
        case 99: seed = 249; break;
        case 100: seed = 169; break;
        case 101: seed = 146; break;
        case 102: seed = 95; break;
        case 103: seed = 202; break;
        case 104: seed = 224; break;
        case 105: seed = 1; break;
        case 106: seed = 44; break;
        case 107: seed = 92; break;
        case 108: seed = 151; break;
        case 109: seed = 214; break;
        case 110: seed = 124; break;
        case 111: seed = 107; break;
        case 112: seed = 31; break;
        case 113: seed = 81; break;
        case 114: seed = 115; break;
        case 115: seed = 171; break;
        case 116: seed = 76; break;
        case 117: seed = 254; break;
        case 118: seed = 134; break;
        case 119: seed = 46; break;
        case 120: seed = 218; break;
        case 121: seed = 27; break;
        case 122: seed = 99; break;
        case 123: seed = 116; break;
        case 124: seed = 38; break;
        case 125: seed = 153; break;
        case 126: seed = 141; break;
        case 127: seed = 155; break;
        case 128: seed = 125; break;
        case 129: seed = 167; break;
        case 130: seed = 128; break;
        case 131: seed = 206; break;
        case 132: seed = 75; break;
        case 133: seed = 221; break;
        case 134: seed = 229; break;
        case 135: seed = 25; break;
        case 136: seed = 213; break;
        case 137: seed = 225; break;
        case 138: seed = 21; break;
        case 139: seed = 172; break;
        case 140: seed = 140; break;
        case 141: seed = 113; break;
        case 142: seed = 156; break;
        case 143: seed = 37; break;
        case 144: seed = 212; break;
        case 145: seed = 126; break;
        case 146: seed = 183; break;
        case 147: seed = 33; break;
        case 148: seed = 138; break;
        case 149: seed = 170; break;
        case 150: seed = 247; break;
        case 151: seed = 70; break;
        case 152: seed = 60; break;
        case 153: seed = 186; break;
        case 154: seed = 86; break;
        case 155: seed = 244; break;
        case 156: seed = 136; break;
        case 157: seed = 160; break;
        case 158: seed = 101; break;
        case 159: seed = 57; break;
        case 160: seed = 190; break;
        case 161: seed = 64; break;
        case 162: seed = 111; break;
        case 163: seed = 96; break;
        case 164: seed = 121; break;
        case 165: seed = 148; break;
        case 166: seed = 145; break;
        case 167: seed = 30; break;
        case 168: seed = 192; break;
        case 169: seed = 228; break;
        case 170: seed = 56; break;
        case 171: seed = 71; break;
        case 172: seed = 88; break;
        case 173: seed = 61; break;
        case 174: seed = 34; break;
        case 175: seed = 122; break;
        case 176: seed = 239; break;
        case 177: seed = 18; break;
        case 178: seed = 193; break;
        case 179: seed = 198; break;
        case 180: seed = 94; break;
        case 181: seed = 89; break;
        case 182: seed = 235; break;
        case 183: seed = 87; break;
        case 184: seed = 203; break;
        case 185: seed = 54; break;
        case 186: seed = 173; break;
        case 187: seed = 179; break;
        case 188: seed = 237; break;
        case 189: seed = 65; break;
        case 190: seed = 196; break;
        case 191: seed = 132; break;
        case 192: seed = 181; break;
        case 193: seed = 252; break;
        case 194: seed = 219; break;
        case 195: seed = 7; break;
        case 196: seed = 163; break;
        case 197: seed = 51; break;
        case 198: seed = 189; break;
        case 199: seed = 234; break;
        case 200: seed = 49; break;
        case 201: seed = 78; break;
        case 202: seed = 15; break;
        case 203: seed = 19; break;
        case 204: seed = 236; break;
        case 205: seed = 217; break;
        case 206: seed = 215; break;
        case 207: seed = 180; break;
        case 208: seed = 35; break;
        case 209: seed = 117; break;
        case 210: seed = 220; break;
        case 211: seed = 6; break;
        case 212: seed = 97; break;
        case 213: seed = 200; break;
        case 214: seed = 152; break;
        case 215: seed = 77; break;
        case 216: seed = 178; break;
        case 217: seed = 231; break;
        case 218: seed = 109; break;
        case 219: seed = 150; break;
        case 220: seed = 120; break;
        case 221: seed = 55; break;
        case 222: seed = 8; break;
        case 223: seed = 36; break;
        case 224: seed = 118; break;
        case 225: seed = 123; break;
        case 226: seed = 131; break;
        case 227: seed = 93; break;
        case 228: seed = 0; break;
        case 229: seed = 29; break;
        case 230: seed = 241; break;
        case 231: seed = 2; break;
        case 232: seed = 68; break;
        case 233: seed = 62; break;
        case 234: seed = 90; break;
        case 235: seed = 3; break;
        case 236: seed = 230; break;
        case 237: seed = 50; break;
        case 238: seed = 204; break;
        case 239: seed = 246; break;
        case 240: seed = 157; break;
        case 241: seed = 191; break;
        case 242: seed = 240; break;
        case 243: seed = 16; break;
        case 244: seed = 137; break;
        case 245: seed = 11; break;
        case 246: seed = 144; break;
        case 247: seed = 188; break;
        case 248: seed = 129; break;
        case 249: seed = 13; break;
        case 250: seed = 158; break;
        case 251: seed = 105; break;
        case 252: seed = 69; break;
        case 253: seed = 85; break;
        case 254: seed = 232; break;
        default: seed = 175; break;
      }

      // For example, with mixed = 0x1234 and a seed of 100, evenKey is 0x34 (52) minus 100, which
      // is -48, giving 208 after adding 256. oddKey is 0x12 (18) minus 100, which is -82, giving
      // 174.
      int mixed = genericKey ^ input;
      int evenKey = (mixed & 0xff) - seed;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - seed;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even positions use evenKey and odd positions use oddKey, so the two keys advance
      // independently.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char) (chars[position] ^ evenKey);
          // Each key is rotated right by 3 within 8 bits and then XORed with the char just
          // produced, so every key depends on all earlier output at positions of the same parity.
          // For example, rotating 208 gives 26 before that XOR.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // The decoded string is interned and stored before it is returned, so all callers share one
      // instance per slot.
      decodedCache[slot] = String.valueOf(chars).intern();
    }
    return decodedCache[slot];
  }
}
