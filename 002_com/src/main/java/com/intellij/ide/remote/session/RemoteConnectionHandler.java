package com.intellij.ide.remote.session;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.remote.RemoteComponent;
import com.intellij.ide.remote.RemoteEnvironment;
import com.intellij.ide.remote.RemoteServiceException;
import com.intellij.ide.remote.ServerInfo;
import com.intellij.ide.remote.UrlBuilder;
import com.intellij.ide.consent.ActionSource;
import com.intellij.ide.consent.ConsentHandler;
import com.intellij.ide.remote.consent.ConsentStatus;
import com.intellij.ide.stats.events.EventLogger;
import com.intellij.ide.remote.events.EventSeverity;
import com.intellij.ide.remote.model.ConnectionMode;
import com.intellij.ide.remote.model.ConnectionRequest;
import com.intellij.ide.license.LoginOptions;
import com.intellij.ide.remote.model.ProxyComponent;
import com.intellij.ide.remote.model.ProxyConnection;
import com.intellij.ide.license.RemoteAccountSession;
import com.intellij.ide.remote.model.SettingsComponent;
import com.intellij.ide.consent2.ClientRole;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.ide.remote.session.SessionHost;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remoting.client.ClientSession;
import com.intellij.util.net.HttpConfigurable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

// Members are reached through ReflectionBridge, which resolves fields and methods from numeric keys.
public class RemoteConnectionHandler {
  private static final Logger log;
  private final List<Consumer<String>> listeners = new ArrayList<>();
  @NotNull
  private final RemoteSession context;
  @NotNull
  private final ActionSource service;
  @NotNull
  private final EventLogger settings;
  @NotNull
  private final Runnable onFinished;
  @Nullable
  private ClientRole panel;
  private static final String[] encryptedStrings;
  private static final String[] decryptedCache;

  static {
    // Decodes the packed string table that decryptString reads from.
    long seed = 72728699090092L;
    String[] decoded = new String[20];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char chunkLength = '\u0018';
    int position = -1;
    outer:
    while (true) {
      int salt = 51;
      position++;
      String chunk = packed.substring(position, position + chunkLength);
      boolean secondPass = false;
      while (true) {
        char[] chars = chunk.toCharArray();
        int index = 0;
        do {
          int mask;
          switch (index % 7) {
            case 0:
              mask = 2;
              break;
            case 1:
              mask = 13;
              break;
            case 2:
              mask = 121;
              break;
            case 3:
              mask = 121;
              break;
            case 4:
              mask = 38;
              break;
            case 5:
              mask = 16;
              break;
            default:
              mask = 20;
              break;
          }
          chars[index] = (char) (chars[index] ^ (salt ^ mask));
          index++;
        } while (index < chars.length);
        decoded[count++] = new String(chars).intern();
        position += chunkLength;
        if (position < packedLength) {
          chunkLength = packed.charAt(position);
          if (!secondPass) {
            continue outer;
          }
        } else if (secondPass) {
          encryptedStrings = decoded;
          decryptedCache = new String[20];
          log = Logger.getInstance(decryptString(2017822650 + (char) -28675, -2017822650 - 30863, (int) seed));
          break outer;
        } else {
          packed = "";
          packedLength = "".length();
          chunkLength = '\u000f';
          position = -1;
        }
        salt = 106;
        position++;
        chunk = packed.substring(position, position + chunkLength);
        secondPass = true;
      }
    }
  }

  public RemoteConnectionHandler(@NotNull RemoteSession context, @NotNull int part, @NotNull EventLogger settings, @NotNull Runnable onFinished, char charPart, short shortPart) {
    try {
      long key = (long) part << 32 | (long) charPart << 48 >>> 32 | (long) shortPart << 48 >>> 48;
      long accountKey = key ^ 0x6f26c7af71d4L;
      if (context == null) {
        formatAndThrow(0);
      }

      if (settings == null) {
        formatAndThrow(1);
      }

      if (onFinished == null) {
        formatAndThrow(2);
      }

      this.context = context;
      Object[] accountArgs = ReflectionBridge.args(accountKey);
      Method accountGetter = ReflectionBridge.method(-4308430709087147545L, key);
      RemoteAccountSession account;
      try {
        account = (RemoteAccountSession) accountGetter.invoke(context, accountArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.service = new ConsentHandler(account,
          (LoginOptions) ReflectionBridge.field(-4307787242958555633L, key).get(null));
      this.onFinished = onFinished;
      this.settings = settings;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Nullable
  public ClientRole getPanel(long key) {
    try {
      return (ClientRole) ReflectionBridge.field(-4253790935389061136L, key).get(this);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NlsSafe
  @NotNull
  public String getFullApplicationName2(int part, char charPart, short shortPart) {
    try {
      long key = (long) part << 32 | (long) charPart << 48 >>> 32 | (long) shortPart << 48 >>> 48;
      try {
        String full = ApplicationInfoImpl.getShadowInstance().getFullApplicationName();
        if (full == null) {
          Object[] failArgs = ReflectionBridge.args(3);
          Method fail = ReflectionBridge.method(-6175979344712467240L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return full;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @NotNull
  public String getVersionName2(long key) {
    try {
      try {
        String version = ApplicationInfoImpl.getShadowInstance().getVersionName();
        if (key >= 0L && version == null) {
          Object[] failArgs = ReflectionBridge.args(4);
          Method fail = ReflectionBridge.method(-8739261633836330971L, key);
          try {
            fail.invoke(null, failArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }

        return version;
      } catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public List createActions(long key) {
    try {
      long messageKey = key ^ 0x7da29c842c6L;
      long nameKey = key ^ 0x539578c4fad7L;
      long serverKey = key ^ 0x6b9b1fc70634L;
      int serverKeyHigh = (int) (serverKey >>> 32);
      int serverKeyMid = (int) (serverKey << 32 >>> 48);
      int serverKeyLow = (int) (serverKey << 48 >>> 48);
      long enabledKey = key ^ 0x2fc4b916ef9dL;
      Object[] refreshTextArgs = ReflectionBridge.args(messageKey,
          decryptString(-1390914840 + -(char) -2536, -1391045910 - -(char) -10778, (int) key), new Object[0]);
      Method refreshText = ReflectionBridge.method(9126098297209821384L, key);
      String refreshLabel;
      try {
        refreshLabel = (String) refreshText.invoke(null, refreshTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction refresh = new RefreshAction(this, refreshLabel);
      RemoteEnvironment[] remote = RemoteRuntime.environments();
      Object[] copyTextArgs = ReflectionBridge.args(messageKey,
          decryptString(-1390914840 + -(char) -2537, 1390914840 + (char) -1215, (int) key), new Object[0]);
      Method copyText = ReflectionBridge.method(9126098297209821384L, key);
      String copyLabel;
      try {
        copyLabel = (String) copyText.invoke(null, copyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      CopyPresentationUrlAction copyPresentationUrl = new CopyPresentationUrlAction(this, copyLabel);
      String privacyPattern = decryptString(-1390914840 + -(char) -2538, 1391045910 - (char) -8188, (int) key);
      Object[] privacyParams = new Object[1];
      Object[] nameArgs = ReflectionBridge.args(nameKey);
      Method nameGetter = ReflectionBridge.method(8962041845390762179L, key);
      String name;
      try {
        name = (String) nameGetter.invoke(this, nameArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      privacyParams[0] = name;
      Object[] privacyTextArgs = ReflectionBridge.args(messageKey, privacyPattern, privacyParams);
      Method privacyText = ReflectionBridge.method(9126098297209821384L, key);
      String privacyLabel;
      try {
        privacyLabel = (String) privacyText.invoke(null, privacyTextArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      AbstractAction openPrivacy = new OpenPrivacyAction(this, privacyLabel);
      Object serverSource = ReflectionBridge.field(8962116536589644583L, key).get(this);
      Object[] serverArgs = ReflectionBridge.args(serverKeyHigh, (char) serverKeyMid, (short) serverKeyLow);
      Method serverGetter = ReflectionBridge.method(9068909537167573107L, key);
      ServerInfo server;
      try {
        server = (ServerInfo) serverGetter.invoke(serverSource, serverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (remote != null) {
        if (server != null) {
          Object[] enabledArgs = ReflectionBridge.args(enabledKey);
          Method enabledCheck = ReflectionBridge.method(9014616257543492029L, key);
          boolean enabled;
          try {
            enabled = ((Boolean) enabledCheck.invoke(server, enabledArgs)).booleanValue();
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (enabled) {
            openPrivacy.putValue(decryptString(-1390914840 + -(char) -2539, 1391045910 - (char) -14354, (int) key), true);
            Object[] listArgs = ReflectionBridge.args(new Action[]{openPrivacy, refresh, copyPresentationUrl});
            Method listFactory = ReflectionBridge.method(9065667593265379650L, key);
            try {
              return (List) listFactory.invoke(null, listArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
        }
        refresh.putValue(decryptString(-1390914840 + -(char) -2540, 1391045910 - (char) -1399, (int) key), true);
      }
      Action[] result = new Action[2];
      result[0] = refresh;
      result[1] = copyPresentationUrl;
      Object[] listArgs = ReflectionBridge.args(result);
      Method listFactory = ReflectionBridge.method(9065667593265379650L, key);
      try {
        return (List) listFactory.invoke(null, listArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void openBrowser(long key) {
    try {
      long eventKey = key ^ 0x59476e201cf9L;
      long builderKey = key ^ 0x2e0673b2b830L;
      int builderKeyHigh = (int) (builderKey >>> 32);
      int builderKeyMid = (int) (builderKey << 32 >>> 48);
      int builderKeyLow = (int) (builderKey << 48 >>> 48);
      long urlBuilderKey = key ^ 0x78f51d8d9e4cL;
      long serverKey = key ^ 0x68fc994f7379L;
      int serverKeyHigh = (int) (serverKey >>> 32);
      int serverKeyMid = (int) (serverKey << 32 >>> 48);
      int serverKeyLow = (int) (serverKey << 48 >>> 48);
      long urlKey = key ^ 0x2393a3a563a8L;
      int urlKeyHigh = (int) (urlKey >>> 32);
      int urlKeyMid = (int) (urlKey << 32 >>> 48);
      int urlKeyLow = (int) (urlKey << 48 >>> 48);
      Object statistics = ReflectionBridge.field(661662458801426648L, key).get(this);
      Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(661494133266191834L, key).get(null),
          eventKey, ReflectionBridge.field(661992391564699085L, key).get(null));
      Method recordEvent = ReflectionBridge.method(661591596305387715L, key);
      try {
        recordEvent.invoke(statistics, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] builderArgs = ReflectionBridge.args(builderKeyHigh, (char) builderKeyMid, (short) builderKeyLow);
      Method builderFactory = ReflectionBridge.method(863064806837083799L, key);
      Object builderSource;
      try {
        builderSource = builderFactory.invoke(null, builderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlBuilderArgs = ReflectionBridge.args(urlBuilderKey);
      Method urlBuilderGetter = ReflectionBridge.method(795801559502833368L, key);
      UrlBuilder urlBuilder;
      try {
        urlBuilder = (UrlBuilder) urlBuilderGetter.invoke(builderSource, urlBuilderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object serverSource = ReflectionBridge.field(653821180085274218L, key).get(this);
      Object[] serverArgs = ReflectionBridge.args(serverKeyHigh, (char) serverKeyMid, (short) serverKeyLow);
      Method serverGetter = ReflectionBridge.method(618750491753379134L, key);
      Object server;
      try {
        server = serverGetter.invoke(serverSource, serverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] urlArgs = ReflectionBridge.args(urlKeyHigh, server, (char) urlKeyMid, (short) urlKeyLow, false);
      Method urlFactory = ReflectionBridge.method(794904988133439071L, key);
      String url;
      try {
        url = (String) urlFactory.invoke(urlBuilder, urlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      BrowserUtil.browse(url);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void checkAndUpdate(Runnable beforeStart, long key, Runnable afterFinish) {
    try {
      long eventKey = key ^ 0x572f7581dd25L;
      long taskKey = key ^ 0x4fb70675b1e4L;
      Object statistics = ReflectionBridge.field(8640967425799187996L, key).get(this);
      Object[] eventArgs = ReflectionBridge.args(eventKey);
      Method recordEvent = ReflectionBridge.method(8640597576108939099L, key);
      try {
        recordEvent.invoke(statistics, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      beforeStart.run();
      Object[] backgroundArgs = ReflectionBridge.args(taskKey, (Callable<ConnectionResult>) () -> {
        try {
          long callKey = 84838208314243L;
          Object[] loadArgs = ReflectionBridge.args(callKey ^ 0x6c1707d320efL);
          Method load = ReflectionBridge.method(1738579309061492068L, callKey);
          try {
            return (ConnectionResult) load.invoke(this, loadArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<ConnectionResult>) result -> {
        try {
          long successKey = 31993893118987L;
          long messageKey = successKey ^ 0x65dac7d590fL;
          long errorKey = successKey ^ 0x133a9e990245L;
          int errorKeyHigh = (int) (errorKey >>> 32);
          int errorKeyMid = (int) (errorKey << 32 >>> 48);
          int errorKeyLow = (int) (errorKey << 48 >>> 48);
          long roleKey = successKey ^ 0x6a1c9a721dfdL;
          int roleKeyHigh = (int) (roleKey >>> 32);
          int roleKeyMid = (int) (roleKey << 32 >>> 48);
          int roleKeyLow = (int) (roleKey << 48 >>> 48);
          long applyKey = successKey ^ 0x545108f3fb60L;
          long refreshKey = successKey ^ 0x2c787c6b34b1L;
          long progressKey = successKey ^ 0x1160d60625feL;
          RemoteEnvironment[] remote = RemoteRuntime.environments();
          if (remote == null) {
            return;
          }

          if ((ClientSession) ReflectionBridge.field(7463820867235711129L, successKey).get(result) == null) {
            ((Logger) ReflectionBridge.field(7463717675465879015L, successKey).get(null))
                .error(decryptString(681695070 + 28608, -681695070 - 32304, (int) successKey));
            Object[] messageArgs = ReflectionBridge.args(messageKey,
                decryptString(681695070 + 28595, -681695070 - 25357, (int) successKey), new Object[0]);
            Method messageLookup = ReflectionBridge.method(7309178965322105601L, successKey);
            Object message;
            try {
              message = messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] notifyArgs = ReflectionBridge.args(message,
                ReflectionBridge.field(7464090536272189771L, successKey).get(null), errorKeyHigh,
                (char) errorKeyMid, (short) errorKeyLow);
            Method notifyError = ReflectionBridge.method(7463766953261508621L, successKey);
            try {
              notifyError.invoke(this, notifyArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            } finally {
              afterFinish.run();
            }
          }

          try {
            Object roleTarget = ReflectionBridge.field(7464386555497507054L, successKey).get(this);
            Object roleSource = ReflectionBridge.field(7464386555497507054L, successKey).get(this);
            Object[] roleArgs = ReflectionBridge.args(roleKeyHigh, (char) roleKeyMid, (short) roleKeyLow);
            Method roleGetter = ReflectionBridge.method(7355007847705582522L, successKey);
            Object role;
            try {
              role = roleGetter.invoke(roleSource, roleArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionBridge.args(applyKey, role,
                ReflectionBridge.field(7470101297808164093L, successKey).get(result));
            Method apply = ReflectionBridge.method(7333396457269586958L, successKey);
            try {
              apply.invoke(roleTarget, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            ((Runnable) ReflectionBridge.field(7470184669413828702L, successKey).get(this)).run();
            Object[] refreshArgs = ReflectionBridge.args(refreshKey);
            Method refresh = ReflectionBridge.method(7470231485839466910L, successKey);
            try {
              refresh.invoke(this, refreshArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object progressTarget = ReflectionBridge.field(7464386555497507054L, successKey).get(this);
            Object[] progressArgs = ReflectionBridge.args(false, progressKey);
            Method progress = ReflectionBridge.method(7463650668491469072L, successKey);
            try {
              progress.invoke(progressTarget, progressArgs);
              return;
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } catch (Exception failure) {
            ((Logger) ReflectionBridge.field(7463717675465879015L, successKey).get(null)).error(failure);
            Object[] notifyArgs = ReflectionBridge.args(failure.getMessage(),
                ReflectionBridge.field(7464090536272189771L, successKey).get(null), errorKeyHigh,
                (char) errorKeyMid, (short) errorKeyLow);
            Method notifyError = ReflectionBridge.method(7463766953261508621L, successKey);
            try {
              notifyError.invoke(this, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          } finally {
            afterFinish.run();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, (Consumer<Exception>) error -> {
        try {
          long failureKey = 110041839909845L;
          long detailKey = failureKey ^ 0x493289e89186L;
          int detailKeyHigh = (int) (detailKey >>> 32);
          int detailKeyMid = (int) (detailKey << 32 >>> 48);
          int detailKeyLow = (int) (detailKey << 48 >>> 48);
          long reportKey = failureKey ^ 0x6a36aafc5d9bL;
          int reportKeyHigh = (int) (reportKey >>> 32);
          int reportKeyMid = (int) (reportKey << 32 >>> 48);
          int reportKeyLow = (int) (reportKey << 48 >>> 48);
          RemoteEnvironment[] remote = RemoteRuntime.environments();
          ((Logger) ReflectionBridge.field(4056066106804662841L, failureKey).get(null)).error(error);
          String message = error.getMessage();
          boolean specific = error instanceof RemoteServiceException;
          if (remote != null) {
            if (specific) {
              RemoteServiceException serviceError = (RemoteServiceException) error;
              Object[] detailArgs = ReflectionBridge.args(detailKeyHigh, (char) detailKeyMid, (short) detailKeyLow);
              Method detailGetter = ReflectionBridge.method(4210009767679972334L, failureKey);
              String detail;
              try {
                detail = (String) detailGetter.invoke(serviceError, detailArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!StringUtil.isEmpty(detail)) {
                Object[] messageArgs = ReflectionBridge.args(detailKeyHigh, (char) detailKeyMid, (short) detailKeyLow);
                Method messageGetter = ReflectionBridge.method(4210009767679972334L, failureKey);
                try {
                  message = (String) messageGetter.invoke(serviceError, messageArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
            }
            specific = error instanceof ConnectionSetupException;
          }

          EventSeverity severity;
          if (specific) {
            severity = (EventSeverity) ReflectionBridge.field(4068080603306235301L, failureKey).get(null);
          } else {
            severity = (EventSeverity) ReflectionBridge.field(4056546754785347221L, failureKey).get(null);
          }
          Object[] reportArgs = ReflectionBridge.args(message, severity, reportKeyHigh, (char) reportKeyMid,
              (short) reportKeyLow);
          Method report = ReflectionBridge.method(4056293506557605843L, failureKey);
          try {
            report.invoke(this, reportArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          afterFinish.run();
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method background = ReflectionBridge.method(8640229747627273525L, key);
      try {
        background.invoke(null, backgroundArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void openReportUrl(long key) {
    try {
      long environmentKey = key ^ 0x9e0ce4e205L;
      int environmentKeyHigh = (int) (environmentKey >>> 32);
      int environmentKeyMid = (int) (environmentKey << 32 >>> 48);
      int environmentKeyLow = (int) (environmentKey << 48 >>> 48);
      long buildKey = key ^ 0x6e45c8e6e0e9L;
      int buildKeyHigh = (int) (buildKey >>> 32);
      int buildKeyMid = (int) (buildKey << 32 >>> 48);
      int buildKeyLow = (int) (buildKey << 48 >>> 48);
      long buildNumberKey = key ^ 0xc2a6710d4d7L;
      long serverKey = key ^ 0x4664e619294cL;
      int serverKeyHigh = (int) (serverKey >>> 32);
      int serverKeyMid = (int) (serverKey << 32 >>> 48);
      int serverKeyLow = (int) (serverKey << 48 >>> 48);
      long sessionIdKey = key ^ 0x60a216ce34e0L;
      long reportSourceKey = key ^ 0xb28594c6567L;
      long clientVersionKey = key ^ 0x34b015cde9c5L;
      long reportFactoryKey = key ^ 0x566d62dbc479L;
      long reportBuilderKey = key ^ 0x2171915cf137L;
      long reportUrlKey = key ^ 0xd0064dcc6d9L;
      Object[] environmentArgs = ReflectionBridge.args(environmentKeyHigh, (char) environmentKeyMid,
          (short) environmentKeyLow);
      Method environmentGetter = ReflectionBridge.method(5894954927204861090L, key);
      RemoteEnvironment environment;
      try {
        environment = (RemoteEnvironment) environmentGetter.invoke(null, environmentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      RemoteEnvironment[] remote = RemoteRuntime.environments();
      Object[] buildArgs = ReflectionBridge.args(buildKeyHigh, (char) buildKeyMid, (short) buildKeyLow);
      Method buildGetter = ReflectionBridge.method(5894860209780840608L, key);
      Object build;
      try {
        build = buildGetter.invoke(environment, buildArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] buildNumberArgs = ReflectionBridge.args(buildNumberKey);
      Method buildNumberGetter = ReflectionBridge.method(5845372626970998914L, key);
      int buildNumberValue;
      try {
        buildNumberValue = (Integer) buildNumberGetter.invoke(build, buildNumberArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String buildNumber = Integer.toString(buildNumberValue);
      Object serverSource = ReflectionBridge.field(5992031050611186783L, key).get(this);
      Object[] serverArgs = ReflectionBridge.args(serverKeyHigh, (char) serverKeyMid, (short) serverKeyLow);
      Method serverGetter = ReflectionBridge.method(5954621631792459531L, key);
      ServerInfo server;
      try {
        server = (ServerInfo) serverGetter.invoke(serverSource, serverArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      String sessionId;
      if (key >= 0L && remote != null && server == null) {
        sessionId = null;
      } else {
        Object[] sessionIdArgs = key < 0L ? remote : ReflectionBridge.args(sessionIdKey);
        Method sessionIdGetter = ReflectionBridge.method(5894790666802716475L, key);
        try {
          sessionId = (String) sessionIdGetter.invoke(server, sessionIdArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      Object reportSource = ReflectionBridge.field(5990972022816960211L, key).get(this);
      Object[] reportArgs = ReflectionBridge.args(reportSourceKey);
      Method reportGetter = ReflectionBridge.method(5950879815051857998L, key);
      Object report;
      try {
        report = reportGetter.invoke(reportSource, reportArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] clientVersionArgs = ReflectionBridge.args(clientVersionKey);
      Method clientVersionGetter = ReflectionBridge.method(5959406304018982802L, key);
      String clientVersion;
      try {
        clientVersion = (String) clientVersionGetter.invoke(report, clientVersionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportFactoryArgs = ReflectionBridge.args(reportFactoryKey);
      Method reportFactoryGetter = ReflectionBridge.method(5854239527027612909L, key);
      Object reportFactory;
      try {
        reportFactory = reportFactoryGetter.invoke(environment, reportFactoryArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportBuilderArgs = ReflectionBridge.args(reportBuilderKey);
      Method reportBuilderGetter = ReflectionBridge.method(5944908935420101992L, key);
      Object reportBuilder;
      try {
        reportBuilder = reportBuilderGetter.invoke(reportFactory, reportBuilderArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] reportUrlArgs = ReflectionBridge.args(sessionId, buildNumber, clientVersion, reportUrlKey);
      Method reportUrlFactory = ReflectionBridge.method(5974821503770436753L, key);
      String bugReportUrl;
      try {
        bugReportUrl = (String) reportUrlFactory.invoke(reportBuilder, reportUrlArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (remote != null && bugReportUrl == null) {
        return;
      }

      BrowserUtil.browse(bugReportUrl);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void editProxySettings(JComponent settings, long key) {
    try {
      long eventKey = key ^ 0x442d296adf87L;
      Object statistics = ReflectionBridge.field(8991638898326660414L, key).get(this);
      Object[] eventArgs = ReflectionBridge.args(ReflectionBridge.field(8991467548857622588L, key).get(null), eventKey);
      Method recordEvent = ReflectionBridge.method(8992318256402521189L, key);
      try {
        recordEvent.invoke(statistics, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      HttpConfigurable.editConfigurable(settings);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void addListener(Consumer listener, long key) {
    try {
      Object listenerList = ReflectionBridge.field(6335857188216273210L, key).get(this);
      Object[] addArgs = ReflectionBridge.args(listener);
      Method add = ReflectionBridge.method(6187879132352152545L, key);
      try {
        add.invoke(listenerList, addArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private ConnectionResult loadService(long key) throws RemoteServiceException {
    try {
      long statusKey = key ^ 0x966dcd63952L;
      long proxyKey = key ^ 0x7d6cc864182fL;
      long messageKey = key ^ 0x3a7b6c490668L;
      long errorKey = key ^ 0xa1d7a3a1491L;
      long hostKey = key ^ 0x1b76e5130eb1L;
      long requestKey = key ^ 0x19022254e7bbL;
      int requestKeyHigh = (int) (requestKey >>> 32);
      int requestKeyMid = (int) (requestKey << 32 >>> 48);
      int requestKeyLow = (int) (requestKey << 48 >>> 48);
      long connectKey = key ^ 0x328344cd11f3L;
      long connectionKey = key ^ 0x307df355b0e0L;
      long settingsKey = key ^ 0x257849a3f7c0L;
      int settingsKeyHigh = (int) (settingsKey >>> 32);
      int settingsKeyMid = (int) (settingsKey << 32 >>> 48);
      int settingsKeyLow = (int) (settingsKey << 48 >>> 48);
      long valueKey = key ^ 0x3da46002927bL;
      long applyKey = key ^ 0xc1039f647bbL;
      RemoteEnvironment[] remote = RemoteRuntime.environments();
      if (remote != null) {
        Object consent = ReflectionBridge.field(4103382955015111941L, key).get(this);
        Object[] statusArgs = ReflectionBridge.args(statusKey);
        Method statusGetter = ReflectionBridge.method(4117404541677898090L, key);
        ConsentStatus status;
        try {
          status = (ConsentStatus) statusGetter.invoke(consent, statusArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (status == (ConsentStatus) ReflectionBridge.field(4118891294181479644L, key).get(null)) {
          Object[] proxyArgs = ReflectionBridge.args(ReflectionBridge.field(4103315963717695369L, key).get(this),
              proxyKey);
          Method proxyLookup = ReflectionBridge.method(4103453693693914947L, key);
          ProxyComponent proxy;
          try {
            proxy = (ProxyComponent) proxyLookup.invoke(null, proxyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (proxy == null) {
            Object[] messageArgs = ReflectionBridge.args(messageKey,
                decryptString(-392816790 - -273, -392816790 - -9242, (int) key), new Object[0]);
            Method messageLookup = ReflectionBridge.method(4181688658110995558L, key);
            String message;
            try {
              message = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ConnectionSetupException(errorKey, message);
          }
          Object hostSource = ReflectionBridge.field(4103382955015111941L, key).get(this);
          Object[] hostArgs = ReflectionBridge.args(hostKey);
          Method hostGetter = ReflectionBridge.method(4126376940861537176L, key);
          SessionHost host;
          try {
            host = (SessionHost) hostGetter.invoke(hostSource, hostArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          char requestMid = (char) requestKeyMid;
          ConnectionMode mode = (ConnectionMode) ReflectionBridge.field(4250510116185951679L, key).get(null);
          Object[] extrasArgs = ReflectionBridge.emptyArgs();
          Method extrasFactory = ReflectionBridge.method(4237812678058134394L, key);
          List extras;
          try {
            extras = (List) extrasFactory.invoke(null, extrasArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] connectArgs = ReflectionBridge.args(new ConnectionRequest(requestKeyHigh, host, requestMid, mode,
              extras, (short) requestKeyLow), connectKey);
          Method connect = ReflectionBridge.method(4250626183025878611L, key);
          try {
            connect.invoke(proxy, connectArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] connectionArgs = ReflectionBridge.args(connectionKey);
          Method connectionGetter = ReflectionBridge.method(4250736773957417210L, key);
          ProxyConnection connection;
          try {
            connection = (ProxyConnection) connectionGetter.invoke(proxy, connectionArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return new ConnectionResult(proxy, connection);
        }
      }

      Object[] settingsArgs = ReflectionBridge.args(settingsKeyHigh, (char) settingsKeyMid,
          ReflectionBridge.field(4103315963717695369L, key).get(this), (short) settingsKeyLow);
      Method settingsLookup = ReflectionBridge.method(4103508752062327192L, key);
      SettingsComponent settingsComponent;
      try {
        settingsComponent = (SettingsComponent) settingsLookup.invoke(null, settingsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] sessionArgs;
      if (key <= 0L) {
        sessionArgs = remote;
      } else {
        if (remote != null) {
          if (settingsComponent == null) {
            Object[] messageArgs = ReflectionBridge.args(messageKey,
                decryptString(-392816790 - -270, -392816790 - -9070, (int) key), new Object[0]);
            Method messageLookup = ReflectionBridge.method(4181688658110995558L, key);
            String message;
            try {
              message = (String) messageLookup.invoke(null, messageArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            throw new ConnectionSetupException(errorKey, message);
          }
          Object[] valueArgs = ReflectionBridge.args(valueKey);
          Method valueGetter = ReflectionBridge.method(4242641471495324189L, key);
          Object value;
          try {
            value = valueGetter.invoke(settingsComponent, valueArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(applyKey, value);
          Method apply = ReflectionBridge.method(4242724608842695102L, key);
          try {
            apply.invoke(settingsComponent, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        sessionArgs = ReflectionBridge.emptyArgs();
      }
      Method sessionGetter = ReflectionBridge.method(4242559880063277434L, key);
      ClientSession session;
      try {
        session = (ClientSession) sessionGetter.invoke(settingsComponent, sessionArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return new ConnectionResult(settingsComponent, session);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private void notifyListeners(String message, EventSeverity severity, int part, char charPart, short shortPart) {
    try {
      long key = (long) part << 32 | (long) charPart << 48 >>> 32 | (long) shortPart << 48 >>> 48;
      long eventKey = key ^ 0x404c967c52bbL;
      int eventKeyHigh = (int) (eventKey >>> 32);
      int eventKeyMid = (int) (eventKey << 32 >>> 48);
      int eventKeyLow = (int) (eventKey << 48 >>> 48);
      Object eventLog = ReflectionBridge.field(7345269127289142297L, key).get(this);
      Object[] eventArgs = ReflectionBridge.args(eventKeyHigh, severity, (char) eventKeyMid, (short) eventKeyLow);
      Method logEvent = ReflectionBridge.method(7344663959777753492L, key);
      try {
        logEvent.invoke(eventLog, eventArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ((List) ReflectionBridge.field(7337228932828580612L, key).get(this))
          .forEach((Consumer<Consumer>) listener -> {
            try {
              long acceptKey = 26649640751832L;
              Object[] acceptArgs = ReflectionBridge.args(message);
              Method accept = ReflectionBridge.method(-3194081051745398209L, acceptKey);
              try {
                accept.invoke(listener, acceptArgs);
                return;
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            } catch (Throwable thrown) {
              throw sneakyThrow(thrown);
            }
          });
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static ProxyComponent findProxy(RemoteSession session, long key) {
    try {
      long typeKey = key ^ 0x2b5692225ab5L;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMid = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long listKey = key ^ 0x727c18427443L;
      Object[] typeArgs = ReflectionBridge.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
      Method typeGetter = ReflectionBridge.method(2403371757733141746L, key);
      Object type;
      try {
        type = typeGetter.invoke(session, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentsArgs = ReflectionBridge.args(type, listKey);
      Method componentsGetter = ReflectionBridge.method(2407951937457552863L, key);
      Object components;
      try {
        components = componentsGetter.invoke(session, componentsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionBridge.emptyArgs();
      Method streamGetter = ReflectionBridge.method(2492178225801293573L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(components, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args(
          (Predicate<RemoteComponent>) component -> component instanceof ProxyComponent);
      Method filter = ReflectionBridge.method(2492004427546086876L, key);
      Object filtered;
      try {
        filtered = filter.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args(
          (Function<RemoteComponent, ProxyComponent>) component -> (ProxyComponent) component);
      Method map = ReflectionBridge.method(2487303194150388889L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.emptyArgs();
      Method first = ReflectionBridge.method(2368356585050700937L, key);
      Object found;
      try {
        found = first.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args(null);
      Method orElse = ReflectionBridge.method(2330404402392900576L, key);
      Object proxy;
      try {
        proxy = orElse.invoke(found, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (ProxyComponent) proxy;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static SettingsComponent findSettings(int part, char charPart, RemoteSession session, short shortPart) {
    try {
      long key = (long) part << 32 | (long) charPart << 48 >>> 32 | (long) shortPart << 48 >>> 48;
      long typeKey = key ^ 0x734213e5b55aL;
      int typeKeyHigh = (int) (typeKey >>> 32);
      int typeKeyMid = (int) (typeKey << 32 >>> 48);
      int typeKeyLow = (int) (typeKey << 48 >>> 48);
      long listKey = key ^ 0x2a6899859bacL;
      Object[] typeArgs = ReflectionBridge.args(typeKeyHigh, (char) typeKeyMid, (short) typeKeyLow);
      Method typeGetter = ReflectionBridge.method(-3551890993506405603L, key);
      Object type;
      try {
        type = typeGetter.invoke(session, typeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] componentsArgs = ReflectionBridge.args(type, listKey);
      Method componentsGetter = ReflectionBridge.method(-3565272470076714448L, key);
      Object components;
      try {
        components = componentsGetter.invoke(session, componentsArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] streamArgs = ReflectionBridge.emptyArgs();
      Method streamGetter = ReflectionBridge.method(-3640413795158949654L, key);
      Object stream;
      try {
        stream = streamGetter.invoke(components, streamArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] filterArgs = ReflectionBridge.args(
          (Predicate<RemoteComponent>) component -> component instanceof SettingsComponent);
      Method filter = ReflectionBridge.method(-3640534924188835277L, key);
      Object filtered;
      try {
        filtered = filter.invoke(stream, filterArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] mapArgs = ReflectionBridge.args(
          (Function<RemoteComponent, SettingsComponent>) component -> (SettingsComponent) component);
      Method map = ReflectionBridge.method(-3644550062312215690L, key);
      Object mapped;
      try {
        mapped = map.invoke(filtered, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] firstArgs = ReflectionBridge.emptyArgs();
      Method first = ReflectionBridge.method(-3516942076667194522L, key);
      Object found;
      try {
        found = first.invoke(mapped, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] fallbackArgs = ReflectionBridge.args(null);
      Method orElse = ReflectionBridge.method(-3479001710471066609L, key);
      Object settingsComponent;
      try {
        settingsComponent = orElse.invoke(found, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return (SettingsComponent) settingsComponent;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void runInBackground(long key, Callable function, Consumer onSuccess, Consumer onFailure) {
    try {
      Application application = ApplicationManager.getApplication();
      Object[] taskArgs = ReflectionBridge.args((Runnable) () -> {
        try {
          long callKey = 109801138383179L;
          try {
            Object[] callArgs = ReflectionBridge.emptyArgs();
            Method call = ReflectionBridge.method(7703638360651350341L, callKey);
            Object result;
            try {
              result = call.invoke(function, callArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            SwingUtilities.invokeLater(() -> {
              try {
                long deliverKey = 118667527740538L;
                Object[] deliverArgs = ReflectionBridge.args(result);
                Method deliver = ReflectionBridge.method(6705345159416011933L, deliverKey);
                try {
                  deliver.invoke(onSuccess, deliverArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          } catch (Exception failure) {
            SwingUtilities.invokeLater(() -> {
              try {
                long failureKey = 2701070956743L;
                Object[] failureArgs = ReflectionBridge.args(failure);
                Method report = ReflectionBridge.method(-453946033183262688L, failureKey);
                try {
                  report.invoke(onFailure, failureArgs);
                  return;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
              }
            });
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      });
      Method executor = ReflectionBridge.method(-4102182904883780621L, key);
      try {
        executor.invoke(application, taskArgs);
        return;
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static void formatAndThrow(int part) {
    try {
      long key = 128812464591211L;
      RemoteEnvironment[] remote = RemoteRuntime.environments();
      String msg;
      switch (part) {
        case 3:
        case 4:
          msg = decryptString(2100396750 + 28580, 2100396750 + 24206, (int) key);
          break;
        default:
          msg = decryptString(2100396750 + 28581, -2100396750 - 21534, (int) key);
      }

      int argCount = part;
      if (remote != null) {
        switch (part) {
          case 3:
          case 4:
            argCount = 2;
            break;
          default:
            argCount = 3;
        }
      }

      Object[] formatArgs = new Object[argCount];
      if (remote != null) {
        switch (part) {
          case 1:
            formatArgs[0] = decryptString(2100396750 + 28582, 2100396750 + 25049, (int) key);
            break;
          case 2:
            formatArgs[0] = decryptString(2100396750 + 28585, -2100396750 - 19622, (int) key);
            break;
          case 3:
          case 4:
            formatArgs[0] = decryptString(2100396750 + 28584, 2100396750 + 16843, (int) key);
            break;
          default:
            formatArgs[0] = decryptString(2100396750 + 28583, -2100396750 - 29633, (int) key);
        }
      }

      switch (part) {
        case 3:
          formatArgs[1] = decryptString(2100396750 + 28570, -2100396750 - 14773, (int) key);
          if (remote == null) {
            formatArgs[1] = decryptString(2100396750 + 28573, -2100396750 - 5088, (int) key);
          }
          break;
        case 4:
          formatArgs[1] = decryptString(2100396750 + 28573, -2100396750 - 5088, (int) key);
          break;
        default:
          formatArgs[1] = decryptString(2100396750 + 28571, 2100396750 + 24014, (int) key);
          if (remote == null) {
            formatArgs[1] = decryptString(2100396750 + 28570, -2100396750 - 14773, (int) key);
            formatArgs[1] = decryptString(2100396750 + 28573, -2100396750 - 5088, (int) key);
          }
      }

      switch (part) {
        case 3:
        case 4:
          break;
        default:
          formatArgs[2] = decryptString(2100396750 + 28572, -2100396750 - 13148, (int) key);
      }

      String formattedMessage = String.format(msg, formatArgs);
      throw part != 3 && part != 4 ? new IllegalArgumentException(formattedMessage) : new IllegalStateException(formattedMessage);
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  private static Exception unwrap(Exception exception) {
    return exception;
  }

  // Decrypts one entry of the string table on first use and caches it.
  private static String decryptString(int id, int mask, int seed) {
    int key = (id ^ seed ^ 8978) & 65535;
    if (decryptedCache[key] == null) {
      char[] encryptedChars = encryptedStrings[key].toCharArray();
      int passPrefix;
      switch (encryptedChars[0] & 255) {
        case 0:
          passPrefix = 214;
          break;
        case 1:
          passPrefix = 80;
          break;
        case 2:
          passPrefix = 227;
          break;
        case 3:
          passPrefix = 98;
          break;
        case 4:
          passPrefix = 250;
          break;
        case 5:
          passPrefix = 188;
          break;
        case 6:
          passPrefix = 68;
          break;
        case 7:
          passPrefix = 39;
          break;
        case 8:
          passPrefix = 148;
          break;
        case 9:
          passPrefix = 163;
          break;
        case 10:
          passPrefix = 205;
          break;
        case 11:
          passPrefix = 132;
          break;
        case 12:
          passPrefix = 231;
          break;
        case 13:
          passPrefix = 97;
          break;
        case 14:
          passPrefix = 12;
          break;
        case 15:
          passPrefix = 243;
          break;
        case 16:
          passPrefix = 133;
          break;
        case 17:
          passPrefix = 111;
          break;
        case 18:
          passPrefix = 144;
          break;
        case 19:
          passPrefix = 204;
          break;
        case 20:
          passPrefix = 197;
          break;
        case 21:
          passPrefix = 99;
          break;
        case 22:
          passPrefix = 147;
          break;
        case 23:
          passPrefix = 235;
          break;
        case 24:
          passPrefix = 118;
          break;
        case 25:
          passPrefix = 193;
          break;
        case 26:
          passPrefix = 45;
          break;
        case 27:
          passPrefix = 28;
          break;
        case 28:
          passPrefix = 106;
          break;
        case 29:
          passPrefix = 112;
          break;
        case 30:
          passPrefix = 158;
          break;
        case 31:
          passPrefix = 180;
          break;
        case 32:
          passPrefix = 94;
          break;
        case 33:
          passPrefix = 41;
          break;
        case 34:
          passPrefix = 164;
          break;
        case 35:
          passPrefix = 242;
          break;
        case 36:
          passPrefix = 3;
          break;
        case 37:
          passPrefix = 4;
          break;
        case 38:
          passPrefix = 6;
          break;
        case 39:
          passPrefix = 174;
          break;
        case 40:
          passPrefix = 36;
          break;
        case 41:
          passPrefix = 211;
          break;
        case 42:
          passPrefix = 185;
          break;
        case 43:
          passPrefix = 72;
          break;
        case 44:
          passPrefix = 175;
          break;
        case 45:
          passPrefix = 119;
          break;
        case 46:
          passPrefix = 89;
          break;
        case 47:
          passPrefix = 142;
          break;
        case 48:
          passPrefix = 56;
          break;
        case 49:
          passPrefix = 137;
          break;
        case 50:
          passPrefix = 240;
          break;
        case 51:
          passPrefix = 130;
          break;
        case 52:
          passPrefix = 74;
          break;
        case 53:
          passPrefix = 161;
          break;
        case 54:
          passPrefix = 209;
          break;
        case 55:
          passPrefix = 234;
          break;
        case 56:
          passPrefix = 223;
          break;
        case 57:
          passPrefix = 84;
          break;
        case 58:
          passPrefix = 166;
          break;
        case 59:
          passPrefix = 43;
          break;
        case 60:
          passPrefix = 254;
          break;
        case 61:
          passPrefix = 157;
          break;
        case 62:
          passPrefix = 233;
          break;
        case 63:
          passPrefix = 24;
          break;
        case 64:
          passPrefix = 48;
          break;
        case 65:
          passPrefix = 186;
          break;
        case 66:
          passPrefix = 149;
          break;
        case 67:
          passPrefix = 232;
          break;
        case 68:
          passPrefix = 177;
          break;
        case 69:
          passPrefix = 62;
          break;
        case 70:
          passPrefix = 245;
          break;
        case 71:
          passPrefix = 21;
          break;
        case 72:
          passPrefix = 115;
          break;
        case 73:
          passPrefix = 100;
          break;
        case 74:
          passPrefix = 38;
          break;
        case 75:
          passPrefix = 55;
          break;
        case 76:
          passPrefix = 236;
          break;
        case 77:
          passPrefix = 49;
          break;
        case 78:
          passPrefix = 71;
          break;
        case 79:
          passPrefix = 66;
          break;
        case 80:
          passPrefix = 138;
          break;
        case 81:
          passPrefix = 154;
          break;
        case 82:
          passPrefix = 143;
          break;
        case 83:
          passPrefix = 202;
          break;
        case 84:
          passPrefix = 51;
          break;
        case 85:
          passPrefix = 172;
          break;
        case 86:
          passPrefix = 57;
          break;
        case 87:
          passPrefix = 91;
          break;
        case 88:
          passPrefix = 92;
          break;
        case 89:
          passPrefix = 173;
          break;
        case 90:
          passPrefix = 23;
          break;
        case 91:
          passPrefix = 222;
          break;
        case 92:
          passPrefix = 79;
          break;
        case 93:
          passPrefix = 131;
          break;
        case 94:
          passPrefix = 50;
          break;
        case 95:
          passPrefix = 20;
          break;
        case 96:
          passPrefix = 8;
          break;
        case 97:
          passPrefix = 82;
          break;
        case 98:
          passPrefix = 251;
          break;
        case 99:
          passPrefix = 60;
          break;
        case 100:
          passPrefix = 96;
          break;
        case 101:
          passPrefix = 9;
          break;
        case 102:
          passPrefix = 88;
          break;
        case 103:
          passPrefix = 208;
          break;
        case 104:
          passPrefix = 109;
          break;
        case 105:
          passPrefix = 17;
          break;
        case 106:
          passPrefix = 58;
          break;
        case 107:
          passPrefix = 155;
          break;
        case 108:
          passPrefix = 73;
          break;
        case 109:
          passPrefix = 182;
          break;
        case 110:
          passPrefix = 184;
          break;
        case 111:
          passPrefix = 78;
          break;
        case 112:
          passPrefix = 244;
          break;
        case 113:
          passPrefix = 54;
          break;
        case 114:
          passPrefix = 226;
          break;
        case 115:
          passPrefix = 0;
          break;
        case 116:
          passPrefix = 7;
          break;
        case 117:
          passPrefix = 179;
          break;
        case 118:
          passPrefix = 101;
          break;
        case 119:
          passPrefix = 113;
          break;
        case 120:
          passPrefix = 167;
          break;
        case 121:
          passPrefix = 153;
          break;
        case 122:
          passPrefix = 252;
          break;
        case 123:
          passPrefix = 69;
          break;
        case 124:
          passPrefix = 140;
          break;
        case 125:
          passPrefix = 13;
          break;
        case 126:
          passPrefix = 156;
          break;
        case 127:
          passPrefix = 127;
          break;
        case 128:
          passPrefix = 1;
          break;
        case 129:
          passPrefix = 194;
          break;
        case 130:
          passPrefix = 145;
          break;
        case 131:
          passPrefix = 178;
          break;
        case 132:
          passPrefix = 108;
          break;
        case 133:
          passPrefix = 87;
          break;
        case 134:
          passPrefix = 210;
          break;
        case 135:
          passPrefix = 170;
          break;
        case 136:
          passPrefix = 238;
          break;
        case 137:
          passPrefix = 171;
          break;
        case 138:
          passPrefix = 247;
          break;
        case 139:
          passPrefix = 70;
          break;
        case 140:
          passPrefix = 181;
          break;
        case 141:
          passPrefix = 63;
          break;
        case 142:
          passPrefix = 169;
          break;
        case 143:
          passPrefix = 201;
          break;
        case 144:
          passPrefix = 85;
          break;
        case 145:
          passPrefix = 5;
          break;
        case 146:
          passPrefix = 217;
          break;
        case 147:
          passPrefix = 151;
          break;
        case 148:
          passPrefix = 220;
          break;
        case 149:
          passPrefix = 190;
          break;
        case 150:
          passPrefix = 25;
          break;
        case 151:
          passPrefix = 117;
          break;
        case 152:
          passPrefix = 128;
          break;
        case 153:
          passPrefix = 10;
          break;
        case 154:
          passPrefix = 189;
          break;
        case 155:
          passPrefix = 103;
          break;
        case 156:
          passPrefix = 221;
          break;
        case 157:
          passPrefix = 40;
          break;
        case 158:
          passPrefix = 83;
          break;
        case 159:
          passPrefix = 228;
          break;
        case 160:
          passPrefix = 219;
          break;
        case 161:
          passPrefix = 224;
          break;
        case 162:
          passPrefix = 196;
          break;
        case 163:
          passPrefix = 160;
          break;
        case 164:
          passPrefix = 255;
          break;
        case 165:
          passPrefix = 15;
          break;
        case 166:
          passPrefix = 90;
          break;
        case 167:
          passPrefix = 19;
          break;
        case 168:
          passPrefix = 52;
          break;
        case 169:
          passPrefix = 11;
          break;
        case 170:
          passPrefix = 239;
          break;
        case 171:
          passPrefix = 22;
          break;
        case 172:
          passPrefix = 216;
          break;
        case 173:
          passPrefix = 207;
          break;
        case 174:
          passPrefix = 176;
          break;
        case 175:
          passPrefix = 253;
          break;
        case 176:
          passPrefix = 162;
          break;
        case 177:
          passPrefix = 46;
          break;
        case 178:
          passPrefix = 35;
          break;
        case 179:
          passPrefix = 199;
          break;
        case 180:
          passPrefix = 126;
          break;
        case 181:
          passPrefix = 125;
          break;
        case 182:
          passPrefix = 249;
          break;
        case 183:
          passPrefix = 42;
          break;
        case 184:
          passPrefix = 212;
          break;
        case 185:
          passPrefix = 32;
          break;
        case 186:
          passPrefix = 44;
          break;
        case 187:
          passPrefix = 76;
          break;
        case 188:
          passPrefix = 135;
          break;
        case 189:
          passPrefix = 229;
          break;
        case 190:
          passPrefix = 195;
          break;
        case 191:
          passPrefix = 59;
          break;
        case 192:
          passPrefix = 123;
          break;
        case 193:
          passPrefix = 215;
          break;
        case 194:
          passPrefix = 30;
          break;
        case 195:
          passPrefix = 114;
          break;
        case 196:
          passPrefix = 218;
          break;
        case 197:
          passPrefix = 200;
          break;
        case 198:
          passPrefix = 150;
          break;
        case 199:
          passPrefix = 53;
          break;
        case 200:
          passPrefix = 165;
          break;
        case 201:
          passPrefix = 187;
          break;
        case 202:
          passPrefix = 47;
          break;
        case 203:
          passPrefix = 198;
          break;
        case 204:
          passPrefix = 121;
          break;
        case 205:
          passPrefix = 225;
          break;
        case 206:
          passPrefix = 241;
          break;
        case 207:
          passPrefix = 248;
          break;
        case 208:
          passPrefix = 146;
          break;
        case 209:
          passPrefix = 64;
          break;
        case 210:
          passPrefix = 237;
          break;
        case 211:
          passPrefix = 16;
          break;
        case 212:
          passPrefix = 93;
          break;
        case 213:
          passPrefix = 192;
          break;
        case 214:
          passPrefix = 134;
          break;
        case 215:
          passPrefix = 246;
          break;
        case 216:
          passPrefix = 159;
          break;
        case 217:
          passPrefix = 141;
          break;
        case 218:
          passPrefix = 14;
          break;
        case 219:
          passPrefix = 18;
          break;
        case 220:
          passPrefix = 124;
          break;
        case 221:
          passPrefix = 29;
          break;
        case 222:
          passPrefix = 203;
          break;
        case 223:
          passPrefix = 33;
          break;
        case 224:
          passPrefix = 65;
          break;
        case 225:
          passPrefix = 122;
          break;
        case 226:
          passPrefix = 139;
          break;
        case 227:
          passPrefix = 213;
          break;
        case 228:
          passPrefix = 168;
          break;
        case 229:
          passPrefix = 183;
          break;
        case 230:
          passPrefix = 191;
          break;
        case 231:
          passPrefix = 81;
          break;
        case 232:
          passPrefix = 86;
          break;
        case 233:
          passPrefix = 104;
          break;
        case 234:
          passPrefix = 26;
          break;
        case 235:
          passPrefix = 230;
          break;
        case 236:
          passPrefix = 110;
          break;
        case 237:
          passPrefix = 37;
          break;
        case 238:
          passPrefix = 75;
          break;
        case 239:
          passPrefix = 152;
          break;
        case 240:
          passPrefix = 129;
          break;
        case 241:
          passPrefix = 107;
          break;
        case 242:
          passPrefix = 95;
          break;
        case 243:
          passPrefix = 34;
          break;
        case 244:
          passPrefix = 31;
          break;
        case 245:
          passPrefix = 105;
          break;
        case 246:
          passPrefix = 116;
          break;
        case 247:
          passPrefix = 206;
          break;
        case 248:
          passPrefix = 77;
          break;
        case 249:
          passPrefix = 102;
          break;
        case 250:
          passPrefix = 120;
          break;
        case 251:
          passPrefix = 27;
          break;
        case 252:
          passPrefix = 61;
          break;
        case 253:
          passPrefix = 136;
          break;
        case 254:
          passPrefix = 67;
          break;
        default:
          passPrefix = 2;
      }

      int passphraseHash = passPrefix;
      int lowXorByte;
      int highXorByte = ((lowXorByte = mask ^ seed) & 255) - passphraseHash;
      if (highXorByte < 0) {
        highXorByte += 256;
      }

      int byteIndex = ((lowXorByte & '\uffff') >>> 8) - passphraseHash;
      if (byteIndex < 0) {
        byteIndex += 256;
      }

      for (int index = 0; index < encryptedChars.length; ++index) {
        if (index % 2 == 0) {
          encryptedChars[index] = (char) (encryptedChars[index] ^ highXorByte);
          highXorByte = ((highXorByte >>> 3 | highXorByte << 5) ^ encryptedChars[index]) & 255;
        } else {
          encryptedChars[index] = (char) (encryptedChars[index] ^ byteIndex);
          byteIndex = ((byteIndex >>> 3 | byteIndex << 5) ^ encryptedChars[index]) & 255;
        }
      }

      decryptedCache[key] = (new String(encryptedChars)).intern();
    }

    return decryptedCache[key];
  }

  // Rethrows any throwable without declaring it.
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
