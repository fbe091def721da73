package com.intellij.ide.consent2;

import com.intellij.account.licensing.AgreementInfo;
import com.intellij.diagnostic.LoadingState;
import com.intellij.ide.AppLifecycleListener;
import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.license.ActionProvider;
import com.intellij.ide.license.NotificationProxy;
import com.intellij.ide.license.NotificationSettings;
import com.intellij.ide.ui.InProductNotificationDialog;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.notification.NotificationsManager;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.ui.EdtInvocationManager;

import com.jetbrains.crypto.BooleanHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jetbrains.annotations.NotNull;

import static com.jetbrains.codeWithMe.model.ReflectionBridge.findField;
import static com.jetbrains.codeWithMe.model.ReflectionBridge.findMethod;
import static com.jetbrains.codeWithMe.model.ReflectionBridge.noArgs;
import static com.jetbrains.codeWithMe.model.ReflectionBridge.wrapArgs;

public final class NotificationHelper {
  private static AccountUser[] state;
  private static final String[] strings;
  private static final String[] stringCache;

  public static void applyFocusTraversalKeys(JTextArea component, long key) {
    try {
      Object[] args = wrapArgs(KeyStroke.getKeyStroke(decodeString(1033618020 + (char) -12485, -1033749090 - -(char) -1269, (int) key)));
      Method m = findMethod(-4716333802984677484L, key);
      Set paramSet;
      try {
        paramSet = (Set) m.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(0, paramSet);
      Object[] args1 = wrapArgs(KeyStroke.getKeyStroke(decodeString(1033618020 + (char) -12486, -1033618020 + -(char) -14436, (int) key)));
      Method m1 = findMethod(-4716333802984677484L, key);
      Set paramSet1;
      try {
        paramSet1 = (Set) m1.invoke(null, args1);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      component.setFocusTraversalKeys(1, paramSet1);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showNotification(@NlsContexts.NotificationTitle String title,
                                      @NlsContexts.NotificationContent long l,
                                      @NlsContexts.NotificationContent String content,
                                      NotificationType type) {
    try {
      long key = l ^ 0x194978c3d9c2L;
      long displayTimeout = l ^ 0x409a821caac8L;
      long timeoutStep = l ^ 0x6e8358b5974aL;
      long updateInterval = l ^ 0x691a77bcd5f0L;
      int pathHash = (int) (updateInterval >>> 32);
      int pathArrayIndex = (int) (updateInterval << 32 >>> 48);
      int pathConnectionState = (int) (updateInterval << 48 >>> 48);
      long ConfigurationActionUtilWordIndex = l ^ 0x266323a6d942L;
      long targetWordIndex = l ^ 0x6b1761261a8bL;
      AccountUser[] saveState = getState();
      Object[] args = wrapArgs(title, content, key);
      Method pollMethod = findMethod(7673059480407984902L, l);
      NotificationProxy notificationProxy;
      AccountUser[] saveState2;
      try {
        notificationProxy = (NotificationProxy) pollMethod.invoke(null, args);
        saveState2 = saveState;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      NotificationProxy setEnabledTarget;
      Object[] typeArgs;
      typeArgsReady:
      {
        needTypeArgs:
        {
          IllegalArgumentException iae;
          haveProxy:
          {
            IllegalArgumentException iae1;
            fallbackFailed:
            {
              try {
                setEnabledTarget = notificationProxy;
                typeArgs = saveState2;
                if (l <= 0L) {
                  break typeArgsReady;
                }
                if (typeArgs != null) {
                  break needTypeArgs;
                }
                if (setEnabledTarget != null) {
                  break haveProxy;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                }
                catch (IllegalArgumentException e1) {
                  iae1 = e1;
                  break fallbackFailed;
                }
              }
              try {
                try {
                  Object[] args1 = wrapArgs(title, content, type,
                                            (Function<Notification, Notification>) notification -> notification, displayTimeout);
                  Method prependMethod = findMethod(7628051037993888864L, l);
                  try {
                    prependMethod.invoke(null, args1);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (saveState2 != null) {
                    break haveProxy;
                  }
                  return;
                }
                catch (IllegalArgumentException e) {
                  iae1 = e;
                }
              }
              catch (IllegalArgumentException e) {
                iae = e;
                throw unwrap(iae);
              }
            }
            try {
              throw unwrap(iae1);
            }
            catch (IllegalArgumentException e) {
              iae = e;
              throw unwrap(iae);
            }
          }
          try {
            setEnabledTarget = notificationProxy;
            break needTypeArgs;
          }
          catch (IllegalArgumentException e) {
            iae = e;
          }
          throw unwrap(iae);
        }
        typeArgs = wrapArgs(timeoutStep);
      }
      Method isEnabledMethod = findMethod(7672702151437536334L, l);
      NotificationProxy proxyThis = setEnabledTarget;
      Object[] proxyArgs = typeArgs;
      NotificationSettings saveCtx;
      try {
        saveCtx = (NotificationSettings) isEnabledMethod.invoke(proxyThis, proxyArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String notificationId;
      String groupId;
      NotificationType currentType;
      typeResolved:
      {
        NotificationSettings saveCtx2;
        Object[] settingsArgs;
        settingsReady:
        {
          needSettingsArgs:
          {
            haveSettings:
            {
              IllegalArgumentException iae;
              try {
                Object[] args2 = wrapArgs(pathHash, (char) pathArrayIndex, (short) pathConnectionState);
                Method findSubscriptionMethod = findMethod(7673345706756523781L, l);
                try {
                  notificationId = (String) findSubscriptionMethod.invoke(notificationProxy, args2);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] args3 = wrapArgs(ConfigurationActionUtilWordIndex);
                Method updatePeriodMethod = findMethod(7673363398355750052L, l);
                try {
                  groupId = (String) updatePeriodMethod.invoke(notificationProxy, args3);
                }
                catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                saveCtx2 = saveCtx;
                settingsArgs = saveState2;
                if (l <= 0L) {
                  break settingsReady;
                }
                if (settingsArgs != null) {
                  break needSettingsArgs;
                }
                if (saveCtx2 != null) {
                  break haveSettings;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                }
                catch (IllegalArgumentException e1) {
                  iae = e1;
                  throw unwrap(iae);
                }
              }
              try {
                currentType = type;
                break typeResolved;
              }
              catch (IllegalArgumentException e) {
                iae = e;
              }
              throw unwrap(iae);
            }
            saveCtx2 = saveCtx;
          }
          settingsArgs = wrapArgs(targetWordIndex);
        }
        Method originalMethod = findMethod(7673482422644032271L, l);
        NotificationSettings setEnabledThis = saveCtx2;
        Object[] args4 = settingsArgs;
        try {
          currentType = (NotificationType) originalMethod.invoke(setEnabledThis, args4);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object[] args5 = wrapArgs(notificationId, groupId, currentType, (Function<Notification, Notification>) notification -> {
        try {
          long actionKey = 58106826934933L;
          long dAsStreamWithType = actionKey ^ 0x4599ab2aeb8eL;
          long sortedGroups = actionKey ^ 0x5df58925eaffL;
          AccountUser[] actionState = getState();
          Object[] providerArgs = wrapArgs(dAsStreamWithType);
          Method method = findMethod(5239912069886229230L, actionKey);
          Object proxy;
          try {
            proxy = method.invoke(notificationProxy, providerArgs);
          }
          catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          Object[] iteratorArgs = noArgs();
          Method method2 = findMethod(5461352144586695945L, actionKey);
          Iterator iterator;
          AccountUser[] actionState2;
          try {
            iterator = (Iterator) method2.invoke(proxy, iteratorArgs);
            actionState2 = actionState;
          }
          catch (InvocationTargetException e4) {
            throw e4.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = noArgs();
            Method method3 = findMethod(5458599586688975845L, actionKey);
            boolean actionProviderIterator;
            try {
              actionProviderIterator = (Boolean) method3.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e4) {
              throw e4.getTargetException();
            }
            if (!actionProviderIterator) {
              break;
            }
            Object[] nextArgs = noArgs();
            Method method4 = findMethod(5459271101150953719L, actionKey);
            Object trampolineActionProvider;
            try {
              trampolineActionProvider = method4.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e4) {
              throw e4.getTargetException();
            }
            ActionProvider actionProvider = (ActionProvider) trampolineActionProvider;
            try {
              Object[] actionArgs = wrapArgs(sortedGroups);
              Method method5 = findMethod(5239424058495907839L, actionKey);
              NotificationAction notificationAction;
              try {
                notificationAction = (NotificationAction) method5.invoke(actionProvider, actionArgs);
              }
              catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              result = notification.addAction(notificationAction);
              if (actionState2 != null) {
                return result;
              }
              if (actionState2 == null) {
                continue;
              }
            }
            catch (IllegalArgumentException e4) {
              throw unwrap(e4);
            }
            break;
          }
          result = notification;
          return result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, displayTimeout);
      Method ConfigurationActionsMethod = findMethod(7628051037993888864L, l);
      try {
        ConfigurationActionsMethod.invoke(null, args5);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static NotificationProxy parseNotification(@NlsContexts.NotificationTitle String title, String contentXml, long key) {
    AccountUser @NlsSafe [] saveState = getState();
    try {
      @NlsSafe Element contentEl = JDOMUtil.load(contentXml);
      if (decodeString(671864820 - 15212, -671864820 - -4397, (int) key).equals(contentEl.getName())) {
        Namespace ns = contentEl.getNamespace();
        String typeName = contentEl.getChildText(decodeString(671864820 - 15211, -671864820 - 9937, (int) key), ns);
        String textValue;
        textResolved:
        {
          try {
            textValue = typeName;
            if (saveState != null) {
              break textResolved;
            }
            if (textValue == null) {
              return null;
            }
          }
          catch (Throwable e) {
            throw unwrap(e);
          }
          textValue = contentEl.getChildText(decodeString(671864820 - 15206, -671864820 - -5162, (int) key), ns);
        }
        String text = textValue;
        String staticFieldValue = contentEl.getChildText(decodeString(671864820 - 15205, 671864820 - 21506, (int) key), ns);
        NotificationSettings settings;
        settingsResolved:
        {
          boolean equalsResult;
          AccountUser[] saveState1;
          Throwable error;
          secondCheck:
          {
            firstMismatch:
            {
              Throwable e1;
              tryAlternative:
              {
                try {
                  equalsResult = decodeString(671864820 - 15208, -671864820 - -1154, (int) key).equals(staticFieldValue);
                  saveState1 = saveState;
                  if (key <= 0L) {
                    break secondCheck;
                  }
                  if (saveState1 != null) {
                    break firstMismatch;
                  }
                  if (!equalsResult) {
                    break tryAlternative;
                  }
                }
                catch (Throwable e2) {
                  throw unwrap(e2);
                }
                settings = (NotificationSettings) findField(-5496213554971971107L, key).get(null);
                try {
                  if (saveState == null) {
                    break settingsResolved;
                  }
                }
                catch (Throwable e2) {
                  e1 = e2;
                  throw unwrap(e1);
                }
              }
              try {
                equalsResult = decodeString(671864820 - 15207, 671864820 - 20731, (int) key).equals(staticFieldValue);
                break firstMismatch;
              }
              catch (Throwable e2) {
                e1 = e2;
              }
              throw unwrap(e1);
            }
            try {
              saveState1 = saveState;
            }
            catch (Throwable e1) {
              error = e1;
              throw unwrap(error);
            }
          }
          thirdCheck:
          {
            Throwable e1;
            tryLast:
            {
              try {
                if (saveState1 != null) {
                  break thirdCheck;
                }
                if (!equalsResult) {
                  break tryLast;
                }
              }
              catch (Throwable e2) {
                error = e2;
                throw unwrap(error);
              }
              settings = (NotificationSettings) findField(-5496280505452368914L, key).get(null);
              try {
                if (saveState == null) {
                  break settingsResolved;
                }
              }
              catch (Throwable e2) {
                e1 = e2;
                throw unwrap(e1);
              }
            }
            try {
              equalsResult = decodeString(671864820 - 15218, 671864820 - 14479, (int) key).equals(staticFieldValue);
              break thirdCheck;
            }
            catch (Throwable e2) {
              e1 = e2;
            }
            throw unwrap(e1);
          }
          if (equalsResult) {
            settings = (NotificationSettings) findField(-5496354868847938231L, key).get(null);
            if (saveState == null) {
              break settingsResolved;
            }
          }
          settings = null;
        }
        Element dataEl = contentEl.getChild(decodeString(671864820 - 15217, 671864820 + 7651, (int) key), ns);
        Object current = dataEl;
        List data;
        dataResolved:
        {
          InvocationTargetException ite;
          useDefault:
          {
            if (key >= 0L) {
              if (current != null) {
                data = new ArrayList<>();
                List pairElements = dataEl.getChildren(decodeString(671864820 - 15220, -671864820 - 4377, (int) key), ns);
                Object[] iteratorArgs = noArgs();
                Method iteratorMethod = findMethod(-5706763738773629922L, key);
                Iterator iterator;
                try {
                  iterator = (Iterator) iteratorMethod.invoke(pairElements, iteratorArgs);
                }
                catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                pairLoop:
                while (true) {
                  Object[] hasNextArgs = noArgs();
                  Method hasNextMethod = findMethod(-5706382631055378197L, key);
                  boolean hasNext;
                  try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                  }
                  catch (InvocationTargetException e1) {
                    throw e1.getTargetException();
                  }
                  int exhausted;
                  if (hasNext) {
                    Object[] nextArgs = noArgs();
                    Method nextMethod = findMethod(-5706845261764723719L, key);
                    try {
                      current = nextMethod.invoke(iterator, nextArgs);
                    }
                    catch (InvocationTargetException e1) {
                      throw e1.getTargetException();
                    }
                    exhausted = 0;
                  }
                  else {
                    exhausted = 1;
                  }
                  while (true) {
                    if (exhausted == 0) {
                      Element pairEl = (Element) current;
                      String key1 = pairEl.getChildText(decodeString(671864820 - 15219, -671864820 - -3983, (int) key), ns);
                      pairDone:
                      {
                        String childText;
                        valueRead:
                        {
                          Throwable e1;
                          valueFailed:
                          {
                            Throwable e2;
                            try {
                              if (saveState != null) {
                                break dataResolved;
                              }
                              try {
                                childText = key1;
                                if (saveState == null) {
                                  try {
                                    if (childText == null) {
                                      break pairDone;
                                    }
                                    childText = pairEl.getChildText(decodeString(671864820 - 15214, -671864820 - -22168, (int) key), ns);
                                  }
                                  catch (Throwable e3) {
                                    e1 = e3;
                                    break valueFailed;
                                  }
                                }
                                break valueRead;
                              }
                              catch (Throwable e3) {
                                e2 = e3;
                              }
                            }
                            catch (Throwable e3) {
                              try {
                                throw unwrap(e3);
                              }
                              catch (Throwable e4) {
                                e2 = e4;
                              }
                            }
                            try {
                              throw unwrap(e2);
                            }
                            catch (Throwable e3) {
                              e1 = e3;
                            }
                          }
                          throw unwrap(e1);
                        }
                        String pairValue = childText;
                        try {
                          if (key >= 0L && pairValue != null) {
                            List dataList = data;
                            Object[] addArgs = wrapArgs(new KeyValuePair(key1, pairValue));
                            Method addMethod = findMethod(-5749799628843457014L, key);
                            try {
                              addMethod.invoke(dataList, addArgs);
                            }
                            catch (InvocationTargetException e1) {
                              throw e1.getTargetException();
                            }
                          }
                        }
                        catch (Throwable e1) {
                          throw unwrap(e1);
                        }
                      }
                      if (saveState != null) {
                        exhausted = 1;
                        continue;
                      }
                      break;
                    }
                    current = saveState;
                    if (key > 0L) {
                      if (key >= 0L) {
                        if (current != null) {
                          break pairLoop;
                        }
                        break dataResolved;
                      }
                      break useDefault;
                    }
                    exhausted = 0;
                  }
                }
              }
              Object[] emptyArgs = noArgs();
              Method emptyListMethod = findMethod(-5748662855225261683L, key);
              try {
                current = emptyListMethod.invoke(null, emptyArgs);
              }
              catch (InvocationTargetException e1) {
                ite = e1;
                throw ite.getTargetException();
              }
            }
          }
          try {
            if (false) {
              throw (InvocationTargetException) null;
            }
            data = (List) current;
            break dataResolved;
          }
          catch (InvocationTargetException e1) {
            ite = e1;
          }
          throw ite.getTargetException();
        }
        return new ParsedNotification(settings, text, title, typeName, data);
      }
      return null;
    }
    catch (Throwable e) {
      return null;
    }
  }

  public static void showInProductNotification(int activationEventPathHash,
                                               AgreementInfo agreementInfo,
                                               NotificationProxy ts,
                                               char activationEventSubpathCode, short activationEventTypeCode) {
    try {
      long key = (long) activationEventPathHash << 32 | (long) activationEventSubpathCode << 48 >>> 32 | (long) activationEventTypeCode << 48 >>> 48;
      long key1 = key ^ 0x4200fea3769bL;
      long key2 = key ^ 0x3bfd1245e9a3L;
      long key3 = key ^ 0x6cdd8a344dcfL;
      int pathHash = (int) (key3 >>> 32);
      int pathArrayIndex = (int) (key3 << 32 >>> 48);
      int pathConnectionState = (int) (key3 << 48 >>> 48);
      long ConfigurationActionUtilWordIndex = key ^ 0x23a4de2e417dL;
      long assistantAllowed = key ^ 0x6b44a53d0f75L;
      long targetWordIndex = key ^ 0x6ed09cae82b4L;
      long UserWordIndex = key ^ 0x455d7f9432f7L;
      AccountUser[] prevSaveState = getState();
      NotificationProxy ts2;
      Object[] keyArgs;
      keyArgsReady:
      {
        needKeyArgs:
        {
          IllegalArgumentException iae;
          showBalloon:
          {
            int version;
            checkDialog:
            {
              IllegalArgumentException e1;
              IllegalArgumentException e2;
              acceptFailed:
              {
                try {
                  Object[] args = wrapArgs(key1);
                  Method isAcceptedMethod = findMethod(-975756658457491754L, key);
                  try {
                    version = ((Boolean) isAcceptedMethod.invoke(agreementInfo, args)).booleanValue() ? 1 : 0;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (prevSaveState != null) {
                    break checkDialog;
                  }
                  if (version == 0) {
                    break showBalloon;
                  }
                }
                catch (IllegalArgumentException e) {
                  try {
                    throw unwrap(e);
                  }
                  catch (IllegalArgumentException e3) {
                    e1 = e3;
                    break acceptFailed;
                  }
                }
                try {
                  try {
                    ts2 = ts;
                    keyArgs = prevSaveState;
                    if (activationEventPathHash < 0) {
                      break keyArgsReady;
                    }
                    if (keyArgs != null) {
                      break needKeyArgs;
                    }
                  }
                  catch (IllegalArgumentException e) {
                    e1 = e;
                    break acceptFailed;
                  }
                  Object[] args1 = wrapArgs(key2);
                  Method versionMethod = findMethod(-989233980254019173L, key);
                  NotificationProxy tsVersion = ts2;
                  try {
                    version = (Integer) versionMethod.invoke(tsVersion, args1);
                    break checkDialog;
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                }
                catch (IllegalArgumentException e) {
                  e2 = e;
                  throw unwrap(e2);
                }
              }
              try {
                throw unwrap(e1);
              }
              catch (IllegalArgumentException e) {
                e2 = e;
              }
              throw unwrap(e2);
            }
            IllegalArgumentException e1;
            dialogFailed:
            {
              try {
                if (activationEventPathHash >= 0) {
                  if (version < 0) {
                    break showBalloon;
                  }
                  version = InProductNotificationDialog.enabled() ? 1 : 0;
                }
                if (version == 0) {
                  break showBalloon;
                }
              }
              catch (IllegalArgumentException e) {
                try {
                  throw unwrap(e);
                }
                catch (IllegalArgumentException e2) {
                  e1 = e2;
                  break dialogFailed;
                }
              }
              try {
                try {
                  Application application = ApplicationManager.getApplication();
                  Object[] args2 = wrapArgs((Runnable) () -> {
                    try {
                      long dialogKey = 11748246156213L;
                      Object[] dialogArgs = wrapArgs(dialogKey ^ 0x1559e50cea70L);
                      Method getTsMethod = findMethod(-1038459821659020728L, dialogKey);
                      int prevVersion0;
                      try {
                        prevVersion0 = (Integer) getTsMethod.invoke(ts, dialogArgs);
                      }
                      catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                      }
                      Object[] utcArgs = noArgs();
                      Method utcMethod = findMethod(-992718408763719676L, dialogKey);
                      long prevVersion;
                      try {
                        prevVersion = (Long) utcMethod.invoke(null, utcArgs);
                      }
                      catch (InvocationTargetException e5) {
                        throw e5.getTargetException();
                      }
                      InProductNotificationDialog inpDialog = new InProductNotificationDialog(null, prevVersion0, prevVersion);
                      inpDialog.show();
                      inpDialog.handleAction();
                    }
                    catch (Throwable thrown) {
                      throw sneakyThrow(thrown);
                    }
                  }, ModalityState.nonModal());
                  Method invokeLaterMethod = findMethod(-1010304533226759704L, key);
                  try {
                    invokeLaterMethod.invoke(application, args2);
                  }
                  catch (InvocationTargetException e) {
                    throw e.getTargetException();
                  }
                  if (prevSaveState != null) {
                    break showBalloon;
                  }
                  return;
                }
                catch (IllegalArgumentException e) {
                  e1 = e;
                }
              }
              catch (IllegalArgumentException e) {
                iae = e;
                throw unwrap(iae);
              }
            }
            try {
              throw unwrap(e1);
            }
            catch (IllegalArgumentException e) {
              iae = e;
              throw unwrap(iae);
            }
          }
          try {
            ts2 = ts;
            break needKeyArgs;
          }
          catch (IllegalArgumentException e) {
            iae = e;
          }
          throw unwrap(iae);
        }
        keyArgs = wrapArgs(pathHash, (char) pathArrayIndex, (short) pathConnectionState);
      }
      Method getKeyMethod = findMethod(-990169027027050694L, key);
      NotificationProxy ts3 = ts2;
      Object[] args3 = keyArgs;
      Object notificationTitle;
      try {
        notificationTitle = getKeyMethod.invoke(ts3, args3);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args4 = wrapArgs(ConfigurationActionUtilWordIndex);
      Method disconnectMethod = findMethod(-990151328029076325L, key);
      Object agreementTitle;
      try {
        agreementTitle = disconnectMethod.invoke(ts, args4);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args5 = wrapArgs(assistantAllowed);
      Method getTextMethod = findMethod(-989124837097614223L, key);
      Object trialEndDate;
      try {
        trialEndDate = getTextMethod.invoke(ts, args5);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args6 = wrapArgs(targetWordIndex);
      Method getFormattedDateMethod = findMethod(-990041653900322000L, key);
      Object endDateStr;
      try {
        endDateStr = getFormattedDateMethod.invoke(trialEndDate, args6);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] args7 = wrapArgs(notificationTitle, agreementTitle, endDateStr, (Function<Notification, Notification>) notification -> {
        try {
          long actionKey = 97076025593441L;
          long dAsStreamWithType = actionKey ^ 0x290ae1e82f7aL;
          long sortedGroups = actionKey ^ 0x3166c3e72e0bL;
          AccountUser[] actionState = getState();
          Object[] providerArgs = wrapArgs(dAsStreamWithType);
          Method method = findMethod(-8339676053369029094L, actionKey);
          Object proxy;
          try {
            proxy = method.invoke(ts, providerArgs);
          }
          catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
          Object[] iteratorArgs = noArgs();
          Method method2 = findMethod(-8124790302756396547L, actionKey);
          Iterator iterator;
          AccountUser[] actionState2;
          try {
            iterator = (Iterator) method2.invoke(proxy, iteratorArgs);
            actionState2 = actionState;
          }
          catch (InvocationTargetException e5) {
            throw e5.getTargetException();
          }
          Notification result;
          while (true) {
            Object[] hasNextArgs = noArgs();
            Method method3 = findMethod(-8127664768745863407L, actionKey);
            boolean actionProviderIterator;
            try {
              actionProviderIterator = (Boolean) method3.invoke(iterator, hasNextArgs);
            }
            catch (InvocationTargetException e5) {
              throw e5.getTargetException();
            }
            if (!actionProviderIterator) {
              break;
            }
            Object[] nextArgs = noArgs();
            Method method4 = findMethod(-8126931658211703805L, actionKey);
            Object trampolineActionProvider;
            try {
              trampolineActionProvider = method4.invoke(iterator, nextArgs);
            }
            catch (InvocationTargetException e5) {
              throw e5.getTargetException();
            }
            ActionProvider actionProvider = (ActionProvider) trampolineActionProvider;
            try {
              Object[] actionArgs = wrapArgs(sortedGroups);
              Method method5 = findMethod(-8340032123347242229L, actionKey);
              NotificationAction notificationAction;
              try {
                notificationAction = (NotificationAction) method5.invoke(actionProvider, actionArgs);
              }
              catch (InvocationTargetException e5) {
                throw e5.getTargetException();
              }
              result = notification.addAction(notificationAction);
              if (actionState2 != null) {
                return result;
              }
              if (actionState2 == null) {
                continue;
              }
            }
            catch (IllegalArgumentException e5) {
              throw unwrap(e5);
            }
            break;
          }
          result = notification;
          return result;
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, UserWordIndex);
      Method ConfigurationActionsMethod = findMethod(-1016883573801323425L, key);
      try {
        ConfigurationActionsMethod.invoke(null, args7);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void showNotificationWithActions(@NlsContexts.NotificationTitle String title,
                                                 @NlsContexts.NotificationContent String content,
                                                 NotificationType type,
                                                 Function callback, long targetWordIndex) {
    try {
      Object[] args0 = wrapArgs(targetWordIndex ^ 0x1f56cce51fd5L, (ApplicationCallback) application -> {
        try {
          long callbackKey = 91480456696304L;
          long ConfigurationActionUtilWordIndex = callbackKey ^ 0x472ccc0b3d0eL;
          long notificationKey = callbackKey ^ 0x53c4891c1a5fL;
          Object[] args1 = wrapArgs((Predicate<Notification>) notification -> {
            try {
              long matchKey = 82861084056151L;
              AccountUser[] saveState = getState();
              boolean matchesThorough;
              noMatch:
              {
                typeChecked:
                {
                  IllegalArgumentException e2;
                  try {
                    Object[] typeArgs = wrapArgs(type, notification.getType());
                    Method matchesGetTypeMethod = findMethod(2009595502294002405L, matchKey);
                    try {
                      matchesThorough = (Boolean) matchesGetTypeMethod.invoke(null, typeArgs);
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                    if (saveState != null) {
                      break typeChecked;
                    }
                    if (!matchesThorough) {
                      break noMatch;
                    }
                  }
                  catch (IllegalArgumentException e3) {
                    try {
                      throw unwrap(e3);
                    }
                    catch (IllegalArgumentException e4) {
                      e2 = e4;
                      throw unwrap(e2);
                    }
                  }
                  try {
                    Object[] titleArgs = wrapArgs(title, notification.getTitle());
                    Method matchesTitleMethod = findMethod(2009595502294002405L, matchKey);
                    try {
                      matchesThorough = (Boolean) matchesTitleMethod.invoke(null, titleArgs);
                      break typeChecked;
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException e3) {
                    e2 = e3;
                  }
                  throw unwrap(e2);
                }
                contentChecked:
                {
                  IllegalArgumentException e2;
                  try {
                    if (saveState != null) {
                      break contentChecked;
                    }
                    if (!matchesThorough) {
                      break noMatch;
                    }
                  }
                  catch (IllegalArgumentException e3) {
                    try {
                      throw unwrap(e3);
                    }
                    catch (IllegalArgumentException e4) {
                      e2 = e4;
                      throw unwrap(e2);
                    }
                  }
                  try {
                    Object[] contentArgs = wrapArgs(content, notification.getContent());
                    Method matchesContentMethod = findMethod(2009595502294002405L, matchKey);
                    try {
                      matchesThorough = (Boolean) matchesContentMethod.invoke(null, contentArgs);
                      break contentChecked;
                    }
                    catch (InvocationTargetException e3) {
                      throw e3.getTargetException();
                    }
                  }
                  catch (IllegalArgumentException e3) {
                    e2 = e3;
                  }
                  throw unwrap(e2);
                }
                try {
                  if (saveState != null) {
                    return matchesThorough;
                  }
                  if (matchesThorough) {
                    return true;
                  }
                }
                catch (IllegalArgumentException e2) {
                  throw unwrap(e2);
                }
              }
              matchesThorough = false;
              return matchesThorough;
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, ConfigurationActionUtilWordIndex);
          Method prependMethod = findMethod(1428913269360167266L, callbackKey);
          try {
            prependMethod.invoke(null, args1);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] args2 = wrapArgs(new ExpirableNotification(title, notificationKey, content, type));
          Method createNotificationMethod = findMethod(1172031275964652408L, callbackKey);
          Object created;
          try {
            created = createNotificationMethod.invoke(callback, args2);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Notifications.Bus.notify((Notification) created);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method expireNotificationsMethod = findMethod(-4392232187140386736L, targetWordIndex);
      try {
        expireNotificationsMethod.invoke(null, args0);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void expireNotifications(Predicate expirePredicate, long l) {
    try {
      AccountUser[] saveState = getState();
      ExpirableNotification[] notifications = NotificationsManager.getNotificationsManager()
        .getNotificationsOfType(ExpirableNotification.class, null);
      AccountUser[] saveState1 = saveState;
      int length = notifications.length;
      int i = 0;
      while (i < length) {
        ExpirableNotification notification = notifications[i];
        AccountUser[] saveState2;
        nextCheck:
        {
          skipped:
          {
            advance:
            {
              IllegalArgumentException iae;
              try {
                saveState2 = saveState1;
                if (l <= 0L) {
                  break nextCheck;
                }
                if (saveState2 != null) {
                  break skipped;
                }
                Object[] args = wrapArgs(notification);
                Method testMethod = findMethod(3265914076560159714L, l);
                boolean matches;
                try {
                  matches = (Boolean) testMethod.invoke(expirePredicate, args);
                }
                catch (InvocationTargetException e1) {
                  throw e1.getTargetException();
                }
                if (!matches) {
                  break advance;
                }
              }
              catch (IllegalArgumentException e1) {
                try {
                  throw unwrap(e1);
                }
                catch (IllegalArgumentException e2) {
                  iae = e2;
                  throw unwrap(iae);
                }
              }
              try {
                notification.expire();
                break advance;
              }
              catch (IllegalArgumentException e1) {
                iae = e1;
              }
              throw unwrap(iae);
            }
            i++;
          }
          saveState2 = saveState1;
        }
        if (saveState2 != null) {
          break;
        }
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void addNotificationListener(Consumer consumer, Runnable runnable, long updateInterval) {
    try {
      Object[] args0 = wrapArgs(updateInterval ^ 0x6efbd1aeb329L, new ConsumerRunnable(consumer, runnable));
      Method addNotificationListenerMethod = findMethod(8068156632481037484L, updateInterval);
      try {
        addNotificationListenerMethod.invoke(null, args0);
        return;
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runOnEdtWhenReady(@NotNull long l, @NotNull ApplicationCallback applicationCallback) {
    try {
      AccountUser[] saveState = getState();
      ApplicationCallback applicationCallback2;
      callbackReady:
      {
        IllegalArgumentException iae;
        try {
          if (l <= 0L) {
            return;
          }
          applicationCallback2 = applicationCallback;
          if (saveState != null) {
            break callbackReady;
          }
        }
        catch (IllegalArgumentException e1) {
          try {
            throw unwrap(e1);
          }
          catch (IllegalArgumentException e2) {
            iae = e2;
            throw unwrap(iae);
          }
        }
        applicationCallback2 = applicationCallback;
      }
      final ApplicationCallback finalCallback = applicationCallback2;
      SwingUtilities.invokeLater(() -> {
        try {
          long dWordIndex1 = 42751686331298L;
          long key1 = dWordIndex1 ^ 0x62c7f2f4fa47L;
          long key2 = dWordIndex1 ^ 0x51fefa93908aL;
          AccountUser[] saveState1 = getState();
          Application application = ApplicationManager.getApplication();
          AccountUser[] saveState12 = saveState1;
          boolean occurred;
          stateKnown:
          {
            IllegalArgumentException e3;
            readyCheck:
            {
              Application application1;
              schedule:
              {
                notReady:
                {
                  IllegalArgumentException e4;
                  IllegalArgumentException e5;
                  checkFailed:
                  {
                    try {
                      application1 = application;
                      if (saveState12 != null) {
                        break schedule;
                      }
                      if (application1 == null) {
                        break notReady;
                      }
                    }
                    catch (IllegalArgumentException e6) {
                      try {
                        throw unwrap(e6);
                      }
                      catch (IllegalArgumentException e7) {
                        e4 = e7;
                        break checkFailed;
                      }
                    }
                    try {
                      try {
                        occurred = LoadingState.APP_READY.isOccurred();
                        if (saveState12 != null) {
                          break stateKnown;
                        }
                      }
                      catch (IllegalArgumentException e6) {
                        e4 = e6;
                        break checkFailed;
                      }
                      if (!occurred) {
                        break notReady;
                      }
                      break readyCheck;
                    }
                    catch (IllegalArgumentException e6) {
                      e5 = e6;
                      throw unwrap(e5);
                    }
                  }
                  try {
                    throw unwrap(e4);
                  }
                  catch (IllegalArgumentException e6) {
                    e5 = e6;
                  }
                  throw unwrap(e5);
                }
                application1 = application;
              }
              try {
                Object[] args3 = wrapArgs(application1 == null ? 3000L : 100L, (Runnable) () -> {
                  try {
                    long retryKey = 25509813414840L;
                    Object[] retryArgs = wrapArgs(retryKey ^ 0x6933696c36fcL, finalCallback);
                    Method handleActionMethod = findMethod(-1575452289295124103L, retryKey);
                    try {
                      handleActionMethod.invoke(null, retryArgs);
                      return;
                    }
                    catch (InvocationTargetException e8) {
                      throw e8.getTargetException();
                    }
                  }
                  catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                  }
                }, key1);
                Method invokeLaterMethod = findMethod(-3925078686774669279L, dWordIndex1);
                try {
                  invokeLaterMethod.invoke(null, args3);
                }
                catch (InvocationTargetException e4) {
                  throw e4.getTargetException();
                }
                if (saveState12 == null) {
                  return;
                }
              }
              catch (IllegalArgumentException e4) {
                e3 = e4;
                throw unwrap(e3);
              }
            }
            try {
              occurred = application.isDisposed();
              break stateKnown;
            }
            catch (IllegalArgumentException e4) {
              e3 = e4;
            }
            throw unwrap(e3);
          }
          IllegalArgumentException e3;
          try {
            if (occurred) {
              Object[] args4 = wrapArgs(key2);
              Method disposedMethod = findMethod(-3925012241886927303L, dWordIndex1);
              try {
                disposedMethod.invoke(finalCallback, args4);
              }
              catch (InvocationTargetException e4) {
                throw e4.getTargetException();
              }
              if (saveState12 == null) {
                return;
              }
            }
          }
          catch (IllegalArgumentException e4) {
            try {
              throw unwrap(e4);
            }
            catch (IllegalArgumentException e5) {
              e3 = e5;
              throw unwrap(e3);
            }
          }
          try {
            Object[] args5 = wrapArgs(application);
            Method applicationMethod = findMethod(-3858562126317199379L, dWordIndex1);
            try {
              applicationMethod.invoke(finalCallback, args5);
              return;
            }
            catch (InvocationTargetException e4) {
              throw e4.getTargetException();
            }
          }
          catch (IllegalArgumentException e4) {
            e3 = e4;
          }
          throw unwrap(e3);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void executeAsync(@NotNull long l, @NotNull Runnable runnable) {
    try {
      IllegalArgumentException iae;
      notReady:
      {
        try {
          LoadingState appReady = LoadingState.APP_READY;
          if (l <= 0L) {
            return;
          }
          if (!appReady.isOccurred()) {
            break notReady;
          }
          Application application = ApplicationManager.getApplication();
          if (l <= 0L) {
            return;
          }
          if (application == null) {
            break notReady;
          }
        }
        catch (IllegalArgumentException e1) {
          try {
            throw unwrap(e1);
          }
          catch (IllegalArgumentException e2) {
            iae = e2;
            throw unwrap(iae);
          }
        }
        ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
        Object[] args2 = wrapArgs(runnable);
        Method executeMethod = findMethod(1531629331745830725L, l);
        try {
          executeMethod.invoke(appExecutorService, args2);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        ScheduledExecutorService scheduledExecutorService = AppExecutorUtil.getAppScheduledExecutorService();
        Object[] args3 = wrapArgs((Runnable) () -> {
          try {
            long e12 = 23944969730504L;
            Object[] retryArgs = wrapArgs(e12 ^ 0x5625ac52d4cL, runnable);
            Method executeAsyncMethod = findMethod(4308258609588090911L, e12);
            try {
              executeAsyncMethod.invoke(null, retryArgs);
              return;
            }
            catch (InvocationTargetException e3) {
              throw e3.getTargetException();
            }
          }
          catch (Throwable thrown) {
            throw sneakyThrow(thrown);
          }
        }, 3000L, TimeUnit.MILLISECONDS);
        Method scheduleMethod = findMethod(1578709584985267232L, l);
        try {
          scheduleMethod.invoke(scheduledExecutorService, args3);
          return;
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      catch (IllegalArgumentException e1) {
        iae = e1;
      }
      throw unwrap(iae);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static void runWhenAppReady(@NotNull int activationEventPathHash,
                                     char activationEventSubpathCode, short activationEventTypeCode,
                                     @NotNull Runnable runnable) {
    try {
      long key = (long) activationEventPathHash << 32 | (long) activationEventSubpathCode << 48 >>> 32 | (long) activationEventTypeCode << 48 >>> 48;
      long scheduleKey = key ^ 0x1b731921d4afL;
      IllegalArgumentException iae;
      done:
      {
        notReady:
        {
          Application application;
          fetchAgain:
          {
            try {
              LoadingState appReady = LoadingState.APP_READY;
              if (activationEventPathHash <= 0) {
                break done;
              }
              if (!appReady.isOccurred()) {
                break notReady;
              }
              application = ApplicationManager.getApplication();
              if (activationEventSubpathCode < '\0') {
                break fetchAgain;
              }
              if (application == null) {
                break notReady;
              }
            }
            catch (IllegalArgumentException e1) {
              try {
                throw unwrap(e1);
              }
              catch (IllegalArgumentException e2) {
                iae = e2;
                throw unwrap(iae);
              }
            }
            application = ApplicationManager.getApplication();
          }
          Application application1 = application;
          Application target;
          try {
            target = application1;
            if (activationEventSubpathCode >= '\0') {
              if (target.isDisposed()) {
                runnable.run();
                return;
              }
              target = application1;
            }
          }
          catch (IllegalArgumentException e1) {
            throw unwrap(e1);
          }
          target.getMessageBus().simpleConnect().subscribe(AppLifecycleListener.TOPIC, new RunOnAppReadyListener(runnable));
          return;
        }
        try {
          Object[] args0 = wrapArgs(3000L, (Runnable) () -> {
            try {
              long retryKey = 17071903811438L;
              long key1 = retryKey ^ 0x50d3d005c224L;
              Object[] args1 = wrapArgs((int) (key1 >>> 32),
                                        (char) (int) (key1 << 32 >>> 48), (short) (int) (key1 << 48 >>> 48), runnable);
              Method runWhenAppReadyMethod = findMethod(2744990405348918858L, retryKey);
              try {
                runWhenAppReadyMethod.invoke(null, args1);
                return;
              }
              catch (InvocationTargetException e3) {
                throw e3.getTargetException();
              }
            }
            catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          }, scheduleKey);
          Method triggerOnMethod = findMethod(-1770152087460249911L, key);
          try {
            triggerOnMethod.invoke(null, args0);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        catch (IllegalArgumentException e1) {
          iae = e1;
          throw unwrap(iae);
        }
      }
      try {
        return;
      }
      catch (IllegalArgumentException e1) {
        iae = e1;
      }
      throw unwrap(iae);
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeNonModal(long l, Runnable runnable) {
    try {
      Object[] args0 = wrapArgs(runnable, l ^ 0x149ffe1a90a2L, ModalityState.nonModal());
      Method invokeAndWaitInModalityStateMethod = findMethod(4496808946112532063L, l);
      try {
        return (Boolean) invokeAndWaitInModalityStateMethod.invoke(null, args0);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public static boolean invokeAndWaitInModality(Runnable runnable, @NotNull long l, @NotNull ModalityState state) {
    try {
      long key = l ^ 0x296235647cb7L;
      long key1 = l ^ 0x750877a8de3bL;
      final BooleanHolder booleanHolder = new BooleanHolder<>(key, Boolean.TRUE);
      EdtInvocationManager.invokeAndWaitIfNeeded(() -> {
        try {
          long holderKey = 106326196405997L;
          long parts = holderKey ^ 0x74d426b0c7b7L;
          int high = (int) (parts >>> 32);
          int middle = (int) (parts << 32 >>> 48);
          int low = (int) (parts << 48 >>> 48);
          AccountUser[] saveState = getState();
          Application application = ApplicationManager.getApplication();
          AccountUser[] saveState2 = saveState;
          IllegalArgumentException e1;
          runNow:
          {
            try {
              try {
                if (application == null || ModalityState.current().accepts(state)) {
                  break runNow;
                }
              }
              catch (IllegalArgumentException e2) {
                throw unwrap(e2);
              }
              Object[] args2 = wrapArgs(Boolean.FALSE, high, (char) middle, (short) low);
              Method SET_STATEMethod = findMethod(-4257973322685871260L, holderKey);
              try {
                SET_STATEMethod.invoke(booleanHolder, args2);
              }
              catch (InvocationTargetException e2) {
                throw e2.getTargetException();
              }
              if (saveState2 == null) {
                return;
              }
            }
            catch (IllegalArgumentException e2) {
              try {
                throw unwrap(e2);
              }
              catch (IllegalArgumentException e3) {
                e1 = e3;
                throw unwrap(e1);
              }
            }
          }
          try {
            runnable.run();
            return;
          }
          catch (IllegalArgumentException e2) {
            e1 = e2;
          }
          throw unwrap(e1);
        }
        catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Object[] args = wrapArgs(key1);
      Method runnableMethod = findMethod(-5976963413644456623L, l);
      Object parsedNotification;
      try {
        parsedNotification = runnableMethod.invoke(booleanHolder, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (Boolean) parsedNotification;
    }
    catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  // Decodes the encoded string table used by decodeString.
  static {
    String[] decoded = new String[21];
    int count = 0;
    String encoded = "";
    int encodedLength = ""
      .length();
    char chunkLength = '\u000b';
    setState(null);
    int offset = -1;
    outer:
    while (true) {
      int seed = 14;
      offset++;
      String chunk = encoded.substring(offset, offset + chunkLength);
      int phase = -1;
      while (true) {
        int currentPhase = phase;
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int index = 0;
        int end = charCount;
        int chunkSeed = seed;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        }
        else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (end <= index) {
              String value = new String(chars).intern();
              switch (currentPhase) {
                case 0:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    break;
                  }
                  strings = decoded;
                  stringCache = new String[21];
                  break outer;
                default:
                  decoded[count++] = value;
                  if ((offset += chunkLength) < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = ""
                    .length();
                  chunkLength = '\u0018';
                  offset = -1;
                  break;
              }
              seed = 68;
              offset++;
              chunk = encoded.substring(offset, offset + chunkLength);
              phase = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int mixSeed = chunkSeed;
          char[] target = chars;
          int position = index;
          while (true) {
            char original = target[position];
            int mask;
            switch (index % 7) {
              case 0:
                mask = 31;
                break;
              case 1:
                mask = 127;
                break;
              case 2:
                mask = 56;
                break;
              case 3:
                mask = 13;
                break;
              case 4:
                mask = 103;
                break;
              case 5:
                mask = 19;
                break;
              default:
                mask = 104;
                break;
            }
            target[position] = (char) (original ^ (mixSeed ^ mask));
            index++;
            if (chunkSeed != 0) {
              checkEnd = 1;
              break;
            }
            mixSeed = chunkSeed;
            target = chars;
            position = chunkSeed;
          }
        }
      }
    }
  }

  public static void setState(AccountUser[] state) {
    NotificationHelper.state = state;
  }

  public static AccountUser[] getState() {
    return state;
  }

  private static Throwable unwrap(Throwable throwable) {
    return throwable;
  }

  // Decodes an entry of the string table once and caches the result.
  private static String decodeString(int index, int mix, int key) {
    int slot = (index ^ key ^ 0x2d11) & 0xffff;
    if (stringCache[slot] == null) {
      char[] chars = strings[slot].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 79; break;
        case 1: shift = 148; break;
        case 2: shift = 35; break;
        case 3: shift = 255; break;
        case 4: shift = 91; break;
        case 5: shift = 213; break;
        case 6: shift = 51; break;
        case 7: shift = 6; break;
        case 8: shift = 132; break;
        case 9: shift = 202; break;
        case 10: shift = 134; break;
        case 11: shift = 180; break;
        case 12: shift = 38; break;
        case 13: shift = 4; break;
        case 14: shift = 201; break;
        case 15: shift = 124; break;
        case 16: shift = 92; break;
        case 17: shift = 11; break;
        case 18: shift = 160; break;
        case 19: shift = 211; break;
        case 20: shift = 39; break;
        case 21: shift = 40; break;
        case 22: shift = 119; break;
        case 23: shift = 133; break;
        case 24: shift = 88; break;
        case 25: shift = 135; break;
        case 26: shift = 33; break;
        case 27: shift = 70; break;
        case 28: shift = 71; break;
        case 29: shift = 143; break;
        case 30: shift = 197; break;
        case 31: shift = 26; break;
        case 32: shift = 8; break;
        case 33: shift = 89; break;
        case 34: shift = 21; break;
        case 35: shift = 107; break;
        case 36: shift = 222; break;
        case 37: shift = 175; break;
        case 38: shift = 173; break;
        case 39: shift = 84; break;
        case 40: shift = 15; break;
        case 41: shift = 158; break;
        case 42: shift = 3; break;
        case 43: shift = 0; break;
        case 44: shift = 188; break;
        case 45: shift = 237; break;
        case 46: shift = 204; break;
        case 47: shift = 240; break;
        case 48: shift = 96; break;
        case 49: shift = 99; break;
        case 50: shift = 95; break;
        case 51: shift = 7; break;
        case 52: shift = 235; break;
        case 53: shift = 31; break;
        case 54: shift = 217; break;
        case 55: shift = 254; break;
        case 56: shift = 186; break;
        case 57: shift = 131; break;
        case 58: shift = 249; break;
        case 59: shift = 214; break;
        case 60: shift = 2; break;
        case 61: shift = 234; break;
        case 62: shift = 110; break;
        case 63: shift = 9; break;
        case 64: shift = 208; break;
        case 65: shift = 139; break;
        case 66: shift = 137; break;
        case 67: shift = 85; break;
        case 68: shift = 224; break;
        case 69: shift = 157; break;
        case 70: shift = 225; break;
        case 71: shift = 177; break;
        case 72: shift = 101; break;
        case 73: shift = 14; break;
        case 74: shift = 67; break;
        case 75: shift = 182; break;
        case 76: shift = 62; break;
        case 77: shift = 241; break;
        case 78: shift = 163; break;
        case 79: shift = 145; break;
        case 80: shift = 162; break;
        case 81: shift = 68; break;
        case 82: shift = 121; break;
        case 83: shift = 174; break;
        case 84: shift = 146; break;
        case 85: shift = 46; break;
        case 86: shift = 209; break;
        case 87: shift = 122; break;
        case 88: shift = 189; break;
        case 89: shift = 45; break;
        case 90: shift = 61; break;
        case 91: shift = 17; break;
        case 92: shift = 104; break;
        case 93: shift = 140; break;
        case 94: shift = 196; break;
        case 95: shift = 24; break;
        case 96: shift = 60; break;
        case 97: shift = 116; break;
        case 98: shift = 105; break;
        case 99: shift = 72; break;
        case 100: shift = 54; break;
        case 101: shift = 102; break;
        case 102: shift = 245; break;
        case 103: shift = 149; break;
        case 104: shift = 94; break;
        case 105: shift = 28; break;
        case 106: shift = 230; break;
        case 107: shift = 30; break;
        case 108: shift = 203; break;
        case 109: shift = 152; break;
        case 110: shift = 87; break;
        case 111: shift = 165; break;
        case 112: shift = 90; break;
        case 113: shift = 253; break;
        case 114: shift = 187; break;
        case 115: shift = 156; break;
        case 116: shift = 81; break;
        case 117: shift = 226; break;
        case 118: shift = 111; break;
        case 119: shift = 195; break;
        case 120: shift = 73; break;
        case 121: shift = 47; break;
        case 122: shift = 228; break;
        case 123: shift = 185; break;
        case 124: shift = 82; break;
        case 125: shift = 118; break;
        case 126: shift = 144; break;
        case 127: shift = 22; break;
        case 128: shift = 147; break;
        case 129: shift = 219; break;
        case 130: shift = 231; break;
        case 131: shift = 63; break;
        case 132: shift = 247; break;
        case 133: shift = 205; break;
        case 134: shift = 109; break;
        case 135: shift = 232; break;
        case 136: shift = 252; break;
        case 137: shift = 179; break;
        case 138: shift = 36; break;
        case 139: shift = 44; break;
        case 140: shift = 114; break;
        case 141: shift = 220; break;
        case 142: shift = 52; break;
        case 143: shift = 190; break;
        case 144: shift = 66; break;
        case 145: shift = 65; break;
        case 146: shift = 58; break;
        case 147: shift = 97; break;
        case 148: shift = 183; break;
        case 149: shift = 167; break;
        case 150: shift = 37; break;
        case 151: shift = 69; break;
        case 152: shift = 64; break;
        case 153: shift = 23; break;
        case 154: shift = 43; break;
        case 155: shift = 172; break;
        case 156: shift = 12; break;
        case 157: shift = 216; break;
        case 158: shift = 242; break;
        case 159: shift = 13; break;
        case 160: shift = 27; break;
        case 161: shift = 50; break;
        case 162: shift = 112; break;
        case 163: shift = 218; break;
        case 164: shift = 127; break;
        case 165: shift = 212; break;
        case 166: shift = 20; break;
        case 167: shift = 56; break;
        case 168: shift = 1; break;
        case 169: shift = 25; break;
        case 170: shift = 41; break;
        case 171: shift = 106; break;
        case 172: shift = 129; break;
        case 173: shift = 108; break;
        case 174: shift = 169; break;
        case 175: shift = 170; break;
        case 176: shift = 123; break;
        case 177: shift = 184; break;
        case 178: shift = 138; break;
        case 179: shift = 103; break;
        case 180: shift = 59; break;
        case 181: shift = 178; break;
        case 182: shift = 86; break;
        case 183: shift = 159; break;
        case 184: shift = 171; break;
        case 185: shift = 49; break;
        case 186: shift = 93; break;
        case 187: shift = 10; break;
        case 188: shift = 98; break;
        case 189: shift = 74; break;
        case 190: shift = 168; break;
        case 191: shift = 117; break;
        case 192: shift = 233; break;
        case 193: shift = 77; break;
        case 194: shift = 100; break;
        case 195: shift = 194; break;
        case 196: shift = 142; break;
        case 197: shift = 161; break;
        case 198: shift = 176; break;
        case 199: shift = 141; break;
        case 200: shift = 78; break;
        case 201: shift = 115; break;
        case 202: shift = 199; break;
        case 203: shift = 166; break;
        case 204: shift = 55; break;
        case 205: shift = 83; break;
        case 206: shift = 243; break;
        case 207: shift = 153; break;
        case 208: shift = 198; break;
        case 209: shift = 250; break;
        case 210: shift = 215; break;
        case 211: shift = 75; break;
        case 212: shift = 18; break;
        case 213: shift = 5; break;
        case 214: shift = 128; break;
        case 215: shift = 206; break;
        case 216: shift = 29; break;
        case 217: shift = 34; break;
        case 218: shift = 125; break;
        case 219: shift = 32; break;
        case 220: shift = 210; break;
        case 221: shift = 154; break;
        case 222: shift = 53; break;
        case 223: shift = 130; break;
        case 224: shift = 151; break;
        case 225: shift = 113; break;
        case 226: shift = 136; break;
        case 227: shift = 164; break;
        case 228: shift = 248; break;
        case 229: shift = 238; break;
        case 230: shift = 181; break;
        case 231: shift = 221; break;
        case 232: shift = 223; break;
        case 233: shift = 236; break;
        case 234: shift = 80; break;
        case 235: shift = 16; break;
        case 236: shift = 57; break;
        case 237: shift = 193; break;
        case 238: shift = 200; break;
        case 239: shift = 42; break;
        case 240: shift = 229; break;
        case 241: shift = 192; break;
        case 242: shift = 207; break;
        case 243: shift = 76; break;
        case 244: shift = 244; break;
        case 245: shift = 120; break;
        case 246: shift = 251; break;
        case 247: shift = 150; break;
        case 248: shift = 155; break;
        case 249: shift = 19; break;
        case 250: shift = 239; break;
        case 251: shift = 126; break;
        case 252: shift = 48; break;
        case 253: shift = 246; break;
        case 254: shift = 227; break;
        default: shift = 191; break;
      }
      int offset = shift;
      int combined;
      int evenMask = ((combined = mix ^ key) & 0xff) - offset;
      if (evenMask < 0) {
        evenMask += 256;
      }
      int oddMask = ((combined & 0xffff) >>> 8) - offset;
      if (oddMask < 0) {
        oddMask += 256;
      }
      for (int i = 0; i < chars.length; i++) {
        int parity = i % 2;
        int position = i;
        char current = chars[position];
        if (parity == 0) {
          chars[position] = (char) (current ^ evenMask);
          evenMask = ((evenMask >>> 3 | evenMask << 5) ^ chars[i]) & 0xff;
        }
        else {
          chars[position] = (char) (current ^ oddMask);
          oddMask = ((oddMask >>> 3 | oddMask << 5) ^ chars[i]) & 0xff;
        }
      }
      stringCache[slot] = new String(chars).intern();
    }
    return stringCache[slot];
  }

  // Rethrows a checked throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
