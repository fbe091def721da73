/*
 * Builds an object that pairs a title and an optional single action with a remote target, and
 * supplies static helpers that act on the focused dialog and on IDE actions. The constructor reads
 * its title and action text from an encoded string table, which the static initializer fills and
 * decodeString8 decodes lazily and caches. It then sets two properties on this instance and binds
 * one property to another through a function of the session. The helpers turn an id into a
 * Runnable, either through a reflective call or through the ActionManager with a data context from
 * the focused window's project. Every reflective call unwraps InvocationTargetException so the
 * target's own exception is what propagates.
 */
package com.intellij.ide.r.o.r;

import com.intellij.ide.DataManager;
import com.intellij.ide.r.U;
import com.intellij.ide.r.w;
import com.intellij.ide.consent2.T;
import com.intellij.ide.consent2.i;
import com.intellij.ide.consent2.rM;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.s;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass of h that also implements A; its whole state lives in the inherited members, plus the
 * static string tables and logger below.
 */
class rX extends h implements A {

  /**
   * Logger for this class, created last in the static initializer, after the string tables are in
   * place.
   */
  private static final Logger LOG;
  /**
   * Encoded strings produced by the static initializer; decodeString8 indexes into it and only
   * reads it.
   */
  private static final String[] encodedStrings;
  /**
   * Lazy cache parallel to encodedStrings; a null slot means that entry has not been decoded yet.
   */
  private static final String[] decodedStrings;

  // Decodes the two packed string sections into the encoded string table.
  static {
    // The table has 12 slots, so the two sections together must yield at most 12 records or
    // strings[count++] overflows.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char partLength = 26;
    int position = -1;
    int key = 106;
    boolean secondPart = false;
    // Each pass decodes one record: partLength chars starting at position, then reads the next
    // record's length from the char that follows it.
    while (true) {
      position++;
      char[] chars = data.substring(position, position + partLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles with period 7 over the record's positions and is combined with the
        // section key, so equal plain chars at different positions encode differently.
        switch (index % 7) {
          case 0:
            mask = 10;
            break;
          case 1:
            mask = 103;
            break;
          case 2:
            mask = 127;
            break;
          case 3:
            mask = 72;
            break;
          case 4:
            mask = 60;
            break;
          case 5:
            mask = 121;
            break;
          default:
            mask = 43;
            break;
        }
        // XOR with (key ^ mask) is its own inverse, so applying the same step to an encoded record
        // restores it.
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded strings share one instance.
      strings[count++] = new String(chars).intern();
      // Advancing position by partLength lands on the length char of the next record; the loop's
      // position++ then steps past that char to the record's first char.
      if ((position += partLength) < dataLength) {
        partLength = data.charAt(position);
        continue;
      }
      // The second section ends the loop; after the first one, the state is reset to the second
      // section's data, start length and key.
      if (secondPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      partLength = 21;
      position = -1;
      key = 44;
      secondPart = true;
    }
    // Both arrays have the same size, so any index valid for encodedStrings is also a valid cache
    // slot.
    encodedStrings = strings;
    decodedStrings = new String[12];
    LOG = Logger.getInstance(rX.class);
  }

  /**
   * Each key below is derived from cwmSession by XOR with a fixed constant, so the same cwmSession
   * value must reach every call that checks it.
   */
  rX(@NotNull w remoteTarget, @NotNull T session, long cwmSession) {
    // The superclass receives the value from s.c(...).get(null), cast to i, and a key derived from
    // cwmSession.
    super((i) s.c(2189982705964856529L, cwmSession).get(null), cwmSession ^ 0x29dad8c1fc26L);
    // Members are reached through reflective lookups by numeric id.
    try {
      long runnableKey = cwmSession ^ 0x68e2e8e43f47L;
      long messageKey = cwmSession ^ 0x4f2bee8321e8L;
      long propertyKey = cwmSession ^ 0x604769c22f63L;
      // A 64-bit key is passed as three parts: the high 32 bits as an int, bits 16 to 31 as a char
      // and the low 16 bits as a short. For 0x123456789ABC that gives 0x1234, 0x5678 and 0x9ABC.
      int propertyKeyHigh = (int) (propertyKey >>> 32);
      int propertyKeyMiddle = (int) (propertyKey << 32 >>> 48);
      int propertyKeyLow = (int) (propertyKey << 48 >>> 48);
      long bindKey = cwmSession ^ 0x19ad7bca9fe7L;

      Object[] runnableArgs = s.a(runnableKey,
              decodeString8(-1784386980 + -(char) -23762, 1784386980 + (char) -29296, (int) cwmSession));
      // The result is a nullable Runnable; a null result means the constructed object gets no
      // action at all.
      Method runnableMethod = s.d(2234886199831956536L, cwmSession);
      Runnable applicable;
      try {
        applicable = (Runnable) runnableMethod.invoke(null, runnableArgs);
      } catch (InvocationTargetException e) {
        // Rethrowing the target exception keeps the real cause instead of the reflective wrapper;
        // the outer catch then passes it on unchanged.
        throw e.getTargetException();
      }

      rH action;
      // The action text is looked up only when there is something to run, so no label is built for
      // an empty action list.
      if (applicable != null) {
        Object[] textArgs = s.a(messageKey,
                decodeString8(-1784386980 + -(char) -23763, 1784386980 + (char) -8898, (int) cwmSession), new Object[0]);
        Method textMethod = s.d(2127989295317154790L, cwmSession);
        String text;
        try {
          text = (String) textMethod.invoke(null, textArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // The handler runs two steps in order: first the reflective call built from the fixed key
        // below, then the captured Runnable. If the first call throws, the Runnable does not run.
        action = new rH(text, notification -> {
          try {
            // Unlike the rest of the constructor, this key is a fixed constant and does not depend
            // on cwmSession, so the handler behaves the same for every session.
            long classKey = 81964089421307L;
            long closeKey = classKey ^ 0x7391c5bd4710L;
            // The argument triple has the same int, char and short split that closeFocusedDialog
            // accepts and reassembles.
            Object[] closeArgs = s.a((int) (closeKey >>> 32),
                    (char) (int) (closeKey << 32 >>> 48), (short) (int) (closeKey << 48 >>> 48));
            Method closeMethod = s.d(3317522723905174520L, classKey);
            try {
              closeMethod.invoke(null, closeArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            applicable.run();
          } catch (Throwable e) {
            throw rethrow(e);
          }
        });
      } else {
        action = null;
      }
      // The action array has either one element or none; it is never null.
      rH[] actions = action != null ? new rH[]{action} : new rH[0];

      Object[] titleArgs = s.a(messageKey,
              decodeString8(-1784386980 + -(char) -23760, 1784386980 + (char) -22126, (int) cwmSession), new Object[0]);
      Method titleMethod = s.d(2127989295317154790L, cwmSession);
      String title;
      try {
        title = (String) titleMethod.invoke(null, titleArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The title is built after the optional action, and both go into the same u object together
      // with the false flag.
      u context = new u(title, false, actions);

      // The context object is stored on this instance through a reflective instance call, with the
      // property value from s.c first and the split propertyKey as the last three arguments.
      Object[] contextArgs = s.a(s.c(2205897542613090009L, cwmSession).get(null), context,
              propertyKeyHigh, (char) propertyKeyMiddle, (short) propertyKeyLow);
      Method setContextMethod = s.d(2223875633167069350L, cwmSession);
      try {
        setContextMethod.invoke(this, contextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same setter method id is used for the remote target, with a different property value
      // from s.c and the same split key.
      Object[] targetArgs = s.a(s.c(2204057268039238812L, cwmSession).get(null), remoteTarget,
              propertyKeyHigh, (char) propertyKeyMiddle, (short) propertyKeyLow);
      Method setTargetMethod = s.d(2223875633167069350L, cwmSession);
      try {
        setTargetMethod.invoke(this, targetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // The target property read here is the one that was just set to remoteTarget, so the binding
      // below starts from that value.
      Object sourceProperty = s.c(2194829746159888404L, cwmSession).get(null);
      Object targetProperty = s.c(2204057268039238812L, cwmSession).get(null);
      Object[] sessionArgs = s.a(session);
      Method sessionMethod = s.d(2192296168488969263L, cwmSession);
      try {
        // The session is handed to a static reflective call before the binding is created.
        sessionMethod.invoke(null, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The binding derives a string for each w value by calling session.N on it, so later changes
      // to the target property are mapped through the same session.
      Object[] bindArgs = s.a(sourceProperty, bindKey, targetProperty,
              (Function<w, String>) target -> session.N(target));
      Method bindMethod = s.d(2197683804651908394L, cwmSession);
      try {
        bindMethod.invoke(this, bindArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable e) {
      // Checked exceptions from the reflective calls leave the constructor unwrapped, without a
      // throws clause.
      throw rethrow(e);
    }
  }

  /**
   * Returns the Boolean from an instance method called on the focused rM dialog. When a.r()
   * returns non-null and the focused dialog is not an rM, returns null without any reflective
   * call.
   */
  @Nullable
  private static Boolean isRemoteDialogFocused(long cwmSession) {
    try {
      long focusKey = cwmSession ^ 0x54a32e83a238L;
      int focusKeyHigh = (int) (focusKey >>> 32);
      int focusKeyMiddle = (int) (focusKey << 32 >>> 48);
      int focusKeyLow = (int) (focusKey << 48 >>> 48);
      // The result of a.r() acts only as a null or non-null switch here; its elements are never
      // read.
      U[] flags = a.r();
      DialogWrapper dialog = DialogWrapper.findInstanceFromFocus();
      if (flags != null && !(dialog instanceof rM)) {
        return null;
      }
      rM remoteDialog = (rM) dialog;
      // The split focus key is the dialog method's only argument.
      Object[] args = s.a(focusKeyHigh, (char) focusKeyMiddle, (short) focusKeyLow);
      Method method = s.d(1327577878721279505L, cwmSession);
      boolean focused;
      try {
        focused = (Boolean) method.invoke(remoteDialog, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return focused;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Receives a 64-bit session value split into an int, a char and a short, rebuilds it, asks a
   * reflective check whether to proceed, and closes the focused DialogWrapper.
   */
  private static void closeFocusedDialog(int cwmSessionHigh, char cwmSessionMiddle, short cwmSessionLow) {
    try {
      // Shift binds tighter than |, so the middle part lands in bits 16 to 31. The short is
      // sign-extended, but shifting left 48 then unsigned right 48 keeps only its 16 bits: 0x1234,
      // 0x5678 and 0x9ABC rebuild 0x123456789ABC.
      long cwmSession = ((long)cwmSessionHigh << 32) | ((long)cwmSessionMiddle << 48) >>> 32 | ((long)cwmSessionLow << 48) >>> 48;
      long focusKey = cwmSession ^ 0x55716d337b68L;
      U[] flags = a.r();
      Object[] args = s.a(focusKey);
      Method method = s.d(7573702596507237514L, cwmSession);
      Boolean focused;
      try {
        focused = (Boolean) method.invoke(null, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Only an explicit FALSE stops here; a TRUE or null result goes on to close the dialog.
      if (Boolean.FALSE.equals(focused)) {
        return;
      }
      DialogWrapper wrapper = DialogWrapper.findInstanceFromFocus();
      // With a.r() non-null, having no focused dialog is a quiet no-op.
      if (flags != null && wrapper == null) {
        return;
      }
      // Exit code 0 with isOk true closes the dialog as an OK exit.
      wrapper.close(0, true);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Turns an id into a Runnable through a static reflective call. Any Exception from that call,
   * including one thrown by the target itself, is logged and gives null; a Throwable that is not
   * an Exception reaches the outer catch and is rethrown.
   */
  @Nullable
  private static Runnable createRemoteRunnable(@NotNull long cwmSession, @NotNull String id) {
    try {
      long cwmClientSide = cwmSession ^ 0x1c19f3f8329dL;
      Exception error;
      try {
        Object[] args = s.a(id, cwmClientSide);
        Method method = s.d(2331684844423180084L, cwmSession);
        try {
          return (Runnable) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } catch (Exception e) {
        error = e;
      }
      ((Logger) s.c(2331221054725023075L, cwmSession).get(null)).error(error);
      return null;
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Returns a Runnable that performs the registered action with this id, or null when the
   * application is missing, the code runs locally, the action or data context is missing, or the
   * updated action is not enabled and visible. The sign of cwmSession decides which checks apply.
   */
  @Nullable
  private static Runnable createActionRunnable(@NotNull String id, long cwmSession) {
    try {
      long cwmClientSide = cwmSession ^ 0x4cff19a100b5L;
      long projectId = cwmSession ^ 0x6f88acb6712L;
      U[] flags = a.r();

      // With a positive cwmSession and no Application instance, nothing can be looked up, so the
      // method gives up early.
      if (cwmSession > 0 && ApplicationManager.getApplication() == null) {
        return null;
      }
      boolean runLocal = PlatformUtils.isJetBrainsClient();
      // With a non-negative cwmSession and a.r() non-null, a client build returns null at once.
      // Otherwise a reflective check decides, and only an explicit FALSE makes runLocal true; TRUE
      // or null lets the method continue.
      if (cwmSession >= 0 && flags != null) {
        if (runLocal) {
          return null;
        }
        Object[] args = s.a(cwmClientSide);
        Method method = s.d(1352817031083591511L, cwmSession);
        Boolean focused;
        try {
          focused = (Boolean) method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        runLocal = Boolean.FALSE.equals(focused);
      }
      // Without the reflective branch, runLocal is still the client-build result, so a client
      // build returns null here.
      if (runLocal) {
        return null;
      }
      // getAction returns null for an unknown id; only the positive-cwmSession branch checks for
      // that.
      AnAction action = ActionManager.getInstance().getAction(id);
      Object dataSource = action;
      // For a positive cwmSession, the data context comes from a static reflective call keyed by
      // projectId, not from the action.
      if (cwmSession > 0) {
        if (action == null) {
          return null;
        }
        Object[] args = s.a(projectId);
        Method method = s.d(1352940635719594245L, cwmSession);
        try {
          dataSource = method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext) dataSource;
      // A null context yields null rather than an event with no data.
      if (dataContext == null) {
        return null;
      }
      // The place string comes from the table, and ActionUiKind.NONE marks the event as not tied
      // to a visible menu or toolbar.
      AnActionEvent ev = AnActionEvent.createEvent(action, dataContext, null,
              decodeString8(-1899990720 + -(char) -22967, 1899990720 + (char) -6876, (int) cwmSession), ActionUiKind.NONE, null);
      // The presentation is checked unless cwmSession is positive and a.r() is null, and it is
      // refreshed with updateAction only for a positive cwmSession. Otherwise the event's
      // presentation is checked as it was created.
      if (cwmSession <= 0 || flags != null) {
        if (cwmSession > 0) {
          ActionUtil.updateAction(action, ev);
        }

        if (!ev.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }

      // The same event is reused each time the Runnable runs; performAction receives the action
      // and that event.
      return () -> ActionUtil.performAction(action, ev);
    } catch (Throwable e) {
      throw rethrow(e);
    }
  }

  /**
   * Builds a project data context from the most recently focused window's project. With a positive
   * cwmSession and a.r() non-null, it falls back to the first open project and returns null when
   * no project is open or the chosen one is disposed.
   */
  @Nullable
  private static DataContext findProjectDataContext(long cwmSession) {
    U[] flags = a.r();
    Project project = null;
    Window window = WindowManager.getInstance().getMostRecentFocusedWindow();
    if (flags == null) {
      project = (Project) (Object) window;
    }
    else if (window != null) {
      // The window's data context supplies the PROJECT value, which is null when the window has no
      // project.
      project = CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(window));
    }
    // The fallback picks projects[0], the first element of the open-projects array.
    if (cwmSession > 0 && flags != null && project == null) {
      Project[] projects = ProjectManager.getInstance().getOpenProjects();

      if (projects.length == 0) {
        return null;
      }
      else {
        project = projects[0];
      }
    }
    // A disposed project gives null instead of a context that refers to it.
    if (flags != null && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Returns its argument unchanged.
   */
  private static Exception checkException(Exception e) {
    return e;
  }

  // Decodes and caches an entry of the string table.
  private static String decodeString8(int first, int second, int third) {
    // The slot index is the low 16 bits of first ^ third ^ 0xffffdbc2. If first ^ third is
    // 0x0000dbc7, the XOR gives 0xffff0005 and the index is 5. The result must be below 12 or the
    // array access fails.
    int index = (first ^ third ^ 0xffffdbc2) & 0xffff;
    if (decodedStrings[index] == null) {
      char[] chars = encodedStrings[index].toCharArray();
      byte shift;
      // The low byte of the stored first char picks an offset from this fixed table; every value
      // from 0 to 255 has an entry, with the default covering 255.
      switch(chars[0] & 255) {
      case 0:
         shift = 11;
         break;
      case 1:
         shift = -93;
         break;
      case 2:
         shift = 17;
         break;
      case 3:
         shift = -117;
         break;
      case 4:
         shift = -118;
         break;
      case 5:
         shift = 35;
         break;
      case 6:
         shift = -29;
         break;
      case 7:
         shift = -72;
         break;
      case 8:
         shift = 122;
         break;
      case 9:
         shift = 114;
         break;
      case 10:
         shift = -5;
         break;
      case 11:
         shift = 0;
         break;
      case 12:
         shift = -86;
         break;
      case 13:
         shift = 94;
         break;
      case 14:
         shift = -67;
         break;
      case 15:
         shift = 102;
         break;
      case 16:
         shift = -42;
         break;
      case 17:
         shift = 7;
         break;
      case 18:
         shift = -28;
         break;
      case 19:
         shift = 8;
         break;
      case 20:
         shift = -31;
         break;
      case 21:
         shift = 85;
         break;
      case 22:
         shift = -52;
         break;
      case 23:
         shift = 30;
         break;
      case 24:
         shift = 105;
         break;
      case 25:
         shift = -51;
         break;
      case 26:
         shift = -90;
         break;
      case 27:
         shift = 73;
         break;
      case 28:
         shift = -19;
         break;
      case 29:
         shift = 50;
         break;
      case 30:
         shift = -45;
         break;
      case 31:
         shift = 90;
         break;
      case 32:
         shift = 2;
         break;
      case 33:
         shift = -43;
         break;
      case 34:
         shift = -79;
         break;
      case 35:
         shift = 12;
         break;
      case 36:
         shift = -99;
         break;
      case 37:
         shift = -63;
         break;
      case 38:
         shift = -16;
         break;
      case 39:
         shift = 101;
         break;
      case 40:
         shift = -57;
         break;
      case 41:
         shift = 65;
         break;
      case 42:
         shift = 77;
         break;
      case 43:
         shift = -89;
         break;
      case 44:
         shift = -105;
         break;
      case 45:
         shift = -30;
         break;
      case 46:
         shift = 27;
         break;
      case 47:
         shift = -32;
         break;
      case 48:
         shift = 126;
         break;
      case 49:
         shift = -15;
         break;
      case 50:
         shift = 106;
         break;
      case 51:
         shift = 113;
         break;
      case 52:
         shift = 14;
         break;
      case 53:
         shift = -61;
         break;
      case 54:
         shift = 103;
         break;
      case 55:
         shift = 19;
         break;
      case 56:
         shift = -14;
         break;
      case 57:
         shift = 4;
         break;
      case 58:
         shift = -60;
         break;
      case 59:
         shift = -126;
         break;
      case 60:
         shift = -11;
         break;
      case 61:
         shift = 92;
         break;
      case 62:
         shift = 117;
         break;
      case 63:
         shift = -97;
         break;
      case 64:
         shift = -33;
         break;
      case 65:
         shift = 76;
         break;
      case 66:
         shift = 29;
         break;
      case 67:
         shift = -98;
         break;
      case 68:
         shift = -62;
         break;
      case 69:
         shift = 64;
         break;
      case 70:
         shift = -18;
         break;
      case 71:
         shift = 96;
         break;
      case 72:
         shift = -127;
         break;
      case 73:
         shift = 95;
         break;
      case 74:
         shift = 91;
         break;
      case 75:
         shift = 82;
         break;
      case 76:
         shift = 125;
         break;
      case 77:
         shift = 25;
         break;
      case 78:
         shift = -55;
         break;
      case 79:
         shift = 18;
         break;
      case 80:
         shift = 43;
         break;
      case 81:
         shift = -94;
         break;
      case 82:
         shift = -27;
         break;
      case 83:
         shift = -113;
         break;
      case 84:
         shift = 123;
         break;
      case 85:
         shift = -3;
         break;
      case 86:
         shift = 60;
         break;
      case 87:
         shift = -40;
         break;
      case 88:
         shift = 15;
         break;
      case 89:
         shift = 93;
         break;
      case 90:
         shift = 26;
         break;
      case 91:
         shift = 110;
         break;
      case 92:
         shift = 23;
         break;
      case 93:
         shift = -34;
         break;
      case 94:
         shift = 13;
         break;
      case 95:
         shift = -26;
         break;
      case 96:
         shift = 100;
         break;
      case 97:
         shift = 119;
         break;
      case 98:
         shift = -108;
         break;
      case 99:
         shift = -1;
         break;
      case 100:
         shift = 9;
         break;
      case 101:
         shift = 37;
         break;
      case 102:
         shift = -49;
         break;
      case 103:
         shift = 58;
         break;
      case 104:
         shift = 75;
         break;
      case 105:
         shift = -21;
         break;
      case 106:
         shift = -111;
         break;
      case 107:
         shift = 70;
         break;
      case 108:
         shift = 104;
         break;
      case 109:
         shift = -46;
         break;
      case 110:
         shift = -91;
         break;
      case 111:
         shift = 63;
         break;
      case 112:
         shift = -116;
         break;
      case 113:
         shift = 109;
         break;
      case 114:
         shift = -25;
         break;
      case 115:
         shift = 78;
         break;
      case 116:
         shift = 127;
         break;
      case 117:
         shift = -112;
         break;
      case 118:
         shift = -48;
         break;
      case 119:
         shift = 47;
         break;
      case 120:
         shift = 111;
         break;
      case 121:
         shift = -77;
         break;
      case 122:
         shift = 6;
         break;
      case 123:
         shift = 55;
         break;
      case 124:
         shift = 45;
         break;
      case 125:
         shift = -53;
         break;
      case 126:
         shift = 42;
         break;
      case 127:
         shift = 72;
         break;
      case 128:
         shift = 74;
         break;
      case 129:
         shift = 49;
         break;
      case 130:
         shift = -103;
         break;
      case 131:
         shift = -106;
         break;
      case 132:
         shift = 120;
         break;
      case 133:
         shift = 56;
         break;
      case 134:
         shift = -58;
         break;
      case 135:
         shift = 66;
         break;
      case 136:
         shift = 79;
         break;
      case 137:
         shift = 1;
         break;
      case 138:
         shift = 97;
         break;
      case 139:
         shift = -114;
         break;
      case 140:
         shift = 28;
         break;
      case 141:
         shift = 57;
         break;
      case 142:
         shift = -6;
         break;
      case 143:
         shift = 87;
         break;
      case 144:
         shift = 5;
         break;
      case 145:
         shift = -54;
         break;
      case 146:
         shift = -82;
         break;
      case 147:
         shift = 38;
         break;
      case 148:
         shift = -8;
         break;
      case 149:
         shift = -124;
         break;
      case 150:
         shift = -125;
         break;
      case 151:
         shift = -69;
         break;
      case 152:
         shift = 108;
         break;
      case 153:
         shift = 3;
         break;
      case 154:
         shift = 48;
         break;
      case 155:
         shift = -95;
         break;
      case 156:
         shift = -71;
         break;
      case 157:
         shift = -41;
         break;
      case 158:
         shift = -121;
         break;
      case 159:
         shift = -110;
         break;
      case 160:
         shift = 116;
         break;
      case 161:
         shift = 36;
         break;
      case 162:
         shift = -56;
         break;
      case 163:
         shift = -64;
         break;
      case 164:
         shift = 33;
         break;
      case 165:
         shift = 81;
         break;
      case 166:
         shift = -115;
         break;
      case 167:
         shift = -128;
         break;
      case 168:
         shift = -100;
         break;
      case 169:
         shift = -37;
         break;
      case 170:
         shift = 112;
         break;
      case 171:
         shift = -7;
         break;
      case 172:
         shift = -78;
         break;
      case 173:
         shift = 32;
         break;
      case 174:
         shift = 71;
         break;
      case 175:
         shift = 86;
         break;
      case 176:
         shift = 69;
         break;
      case 177:
         shift = -10;
         break;
      case 178:
         shift = -36;
         break;
      case 179:
         shift = 67;
         break;
      case 180:
         shift = 124;
         break;
      case 181:
         shift = -70;
         break;
      case 182:
         shift = 41;
         break;
      case 183:
         shift = 61;
         break;
      case 184:
         shift = -104;
         break;
      case 185:
         shift = 21;
         break;
      case 186:
         shift = -23;
         break;
      case 187:
         shift = -74;
         break;
      case 188:
         shift = -44;
         break;
      case 189:
         shift = -84;
         break;
      case 190:
         shift = -96;
         break;
      case 191:
         shift = -47;
         break;
      case 192:
         shift = -85;
         break;
      case 193:
         shift = -122;
         break;
      case 194:
         shift = -22;
         break;
      case 195:
         shift = 51;
         break;
      case 196:
         shift = 98;
         break;
      case 197:
         shift = -81;
         break;
      case 198:
         shift = 10;
         break;
      case 199:
         shift = 53;
         break;
      case 200:
         shift = 46;
         break;
      case 201:
         shift = 89;
         break;
      case 202:
         shift = -102;
         break;
      case 203:
         shift = -87;
         break;
      case 204:
         shift = 22;
         break;
      case 205:
         shift = -76;
         break;
      case 206:
         shift = -101;
         break;
      case 207:
         shift = 40;
         break;
      case 208:
         shift = -75;
         break;
      case 209:
         shift = 118;
         break;
      case 210:
         shift = 115;
         break;
      case 211:
         shift = -68;
         break;
      case 212:
         shift = -119;
         break;
      case 213:
         shift = 88;
         break;
      case 214:
         shift = -50;
         break;
      case 215:
         shift = -9;
         break;
      case 216:
         shift = 84;
         break;
      case 217:
         shift = 31;
         break;
      case 218:
         shift = -120;
         break;
      case 219:
         shift = 52;
         break;
      case 220:
         shift = -2;
         break;
      case 221:
         shift = 62;
         break;
      case 222:
         shift = 68;
         break;
      case 223:
         shift = 99;
         break;
      case 224:
         shift = -66;
         break;
      case 225:
         shift = 54;
         break;
      case 226:
         shift = -73;
         break;
      case 227:
         shift = 20;
         break;
      case 228:
         shift = -65;
         break;
      case 229:
         shift = -83;
         break;
      case 230:
         shift = 24;
         break;
      case 231:
         shift = 39;
         break;
      case 232:
         shift = -39;
         break;
      case 233:
         shift = -107;
         break;
      case 234:
         shift = -35;
         break;
      case 235:
         shift = -92;
         break;
      case 236:
         shift = -24;
         break;
      case 237:
         shift = 16;
         break;
      case 238:
         shift = -109;
         break;
      case 239:
         shift = -38;
         break;
      case 240:
         shift = 44;
         break;
      case 241:
         shift = -88;
         break;
      case 242:
         shift = -13;
         break;
      case 243:
         shift = 107;
         break;
      case 244:
         shift = -12;
         break;
      case 245:
         shift = -80;
         break;
      case 246:
         shift = 121;
         break;
      case 247:
         shift = -20;
         break;
      case 248:
         shift = -17;
         break;
      case 249:
         shift = -4;
         break;
      case 250:
         shift = 83;
         break;
      case 251:
         shift = 34;
         break;
      case 252:
         shift = -123;
         break;
      case 253:
         shift = -59;
         break;
      case 254:
         shift = 80;
         break;
      default:
         shift = 59;
      }

      // Masking with 0xff turns the signed table byte into an offset from 0 to 255.
      int offset = shift & 0xff;
      // Even positions start from the low byte and odd positions from the second byte of second ^
      // third, each reduced by the offset and wrapped into 0 to 255. With 0x0310 and offset 0x20,
      // the even key is 0x10 - 0x20 + 256 = 240 and the odd key is 0x03 - 0x20 + 256 = 227.
      int evenKey = ((second ^ third) & 255) - offset;
      if (evenKey < 0) {
         evenKey += 256;
      }

      int oddKey = (((second ^ third) & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
         oddKey += 256;
      }

      // Position 0 is decoded too, after its encoded value has already picked the offset.
      for(int position = 0; position < chars.length; ++position) {
         if (position % 2 == 0) {
            chars[position] = (char)(chars[position] ^ evenKey);
            // Each key is rotated right by 3 within 8 bits and XORed with the char just decoded,
            // so every later char depends on all earlier ones of the same parity. For example, 240
            // (0xF0) rotates to 0x1E.
            evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 255;
         } else {
            chars[position] = (char)(chars[position] ^ oddKey);
            oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 255;
         }
      }

      // Caching means each slot is decoded once; later calls return the interned string directly.
      decodedStrings[index] = (new String(chars)).intern();
    }

    return decodedStrings[index];
  }

  /**
   * Callers write throw rethrow(e): T is inferred as RuntimeException, so any Throwable, checked
   * or not, leaves without being declared or wrapped. The method never returns normally; the
   * return type only lets the call be used after throw.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
