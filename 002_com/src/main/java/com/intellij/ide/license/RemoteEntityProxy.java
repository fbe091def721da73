package com.intellij.ide.license;

import com.intellij.ide.remote.AgreementService;
import com.intellij.ide.license.ClientSession;
import com.intellij.ide.license.EntityDescription;
import com.intellij.ide.remote.RemoteTarget;
import com.intellij.ide.consent2.ClientRole;
import com.intellij.ide.consent2.EntityOptions;
import com.intellij.ide.consent2.RemoteSession;
import com.intellij.account.licensing.AgreementInfo;
import com.intellij.openapi.application.impl.ApplicationInfoImpl;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.platform.ide.bootstrap.StartupUtil;
import com.intellij.util.concurrency.AppExecutorUtil;

import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.function.Predicate;

import kotlinx.coroutines.CompletableDeferred;

import org.jetbrains.annotations.NotNull;

public class RemoteEntityProxy extends EntityBase implements RemoteSession {
  private final @NlsSafe String displayName;
  private final RemoteTarget descriptor;

  @NotNull private final ClientRole handle;
  @NotNull private final EntityOptions options;
  private final EntityDescription description;
  private final RemoteTarget entityKey;
  private final Map<RemoteTarget, ConnectionFactory> entries = new HashMap<>();
  final AbstractSession session;

  private static final String[] stringTable;
  private static final String[] stringCache;

  // Unpacks the encoded string table used by decryptString
  static {
    String[] decoded = new String[10];
    int count = 0;
    String blob = "";
    int blobLength = "".length();
    char chunkLength = '>';
    int offset = -1;
    outer:
    while (true) {
      int key = 94;
      offset++;
      String chunk = blob.substring(offset, offset + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int pos = 0;
        do {
          int salt;
          switch (pos % 7) {
            case 0:
              salt = 102;
              break;
            case 1:
              salt = 118;
              break;
            case 2:
              salt = 115;
              break;
            case 3:
              salt = 68;
              break;
            case 4:
              salt = 122;
              break;
            case 5:
              salt = 40;
              break;
            default:
              salt = 46;
              break;
          }
          chars[pos] = (char) (chars[pos] ^ (key ^ salt));
          pos++;
        } while (pos < chars.length);
        String value = new String(chars).intern();
        switch (stage) {
          case 0:
            decoded[count++] = value;
            if ((offset += chunkLength) < blobLength) {
              chunkLength = blob.charAt(offset);
              break;
            }
            stringTable = decoded;
            stringCache = new String[10];
            break outer;
          default:
            decoded[count++] = value;
            if ((offset += chunkLength) < blobLength) {
              chunkLength = blob.charAt(offset);
              continue outer;
            }
            blob = "";
            blobLength = "".length();
            chunkLength = '\u001a';
            offset = -1;
            break;
        }
        key = 106;
        offset++;
        chunk = blob.substring(offset, offset + chunkLength);
        stage = 0;
      }
    }
  }

  RemoteEntityProxy(AbstractSession session,
                    String displayName,
                    @NotNull RemoteTarget descriptor,
                    @NotNull ClientRole handle,
                    EntityOptions options,
                    @NlsContexts.DetailedDescription EntityDescription description,
                    String nonce,
                    long timestamp) {
    super(session, nonce);
    long ownerLookupKey = timestamp ^ 0x79ffb989e6fL;
    long entityLookupKey = timestamp ^ 0x20e6ba3b86dcL;
    long factoryLookupKey = timestamp ^ 0x2e38f65debfL;
    int flag = FlowGuard.primary();
    if (handle == null) {
      throwFormatted(0);
    }
    if (options == null) {
      throwFormatted(1);
    }
    this.session = session;
    try {
      this.displayName = displayName;
      this.descriptor = descriptor;
      this.handle = handle;
      this.options = options;
      this.description = description;
      Object[] ownerArgs = ReflectionBridge.buildInstanceParams(ownerLookupKey);
      Method ownerMethod = ReflectionBridge.resolveMethod(-378213229117632304L, timestamp);
      Object owner;
      try {
        owner = ownerMethod.invoke(session, ownerArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] entityArgs = ReflectionBridge.buildInstanceParams(entityLookupKey);
      Method entityMethod = ReflectionBridge.resolveMethod(-425405973678380693L, timestamp);
      RemoteTarget currentEntity;
      try {
        currentEntity = (RemoteTarget) entityMethod.invoke(owner, entityArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      this.entityKey = currentEntity;
      Object factories = ReflectionBridge.resolveField(-361554978404360875L, timestamp).get(session);
      Object[] iteratorArgs = ReflectionBridge.emptyParams();
      Method iteratorMethod = ReflectionBridge.resolveMethod(-417477844300521753L, timestamp);
      Iterator iterator;
      try {
        iterator = (Iterator) iteratorMethod.invoke(factories, iteratorArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Registers every known factory under its own key
      do {
        Object[] hasNextArgs = ReflectionBridge.emptyParams();
        Method hasNextMethod = ReflectionBridge.resolveMethod(-416713007025720814L, timestamp);
        boolean hasNext;
        try {
          hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (!hasNext) {
          return;
        }
        Object[] nextArgs = ReflectionBridge.emptyParams();
        Method nextMethod = ReflectionBridge.resolveMethod(-417597843991547648L, timestamp);
        Object next;
        try {
          next = nextMethod.invoke(iterator, nextArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        ConnectionFactory factory = (ConnectionFactory) next;
        Object entryMap = ReflectionBridge.resolveField(-375232115685989448L, timestamp).get(this);
        Object[] keyArgs = ReflectionBridge.buildInstanceParams(factoryLookupKey);
        Method keyMethod = ReflectionBridge.resolveMethod(-362845276615795712L, timestamp);
        Object factoryKey;
        try {
          factoryKey = keyMethod.invoke(factory, keyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] putArgs = ReflectionBridge.buildInstanceParams(factoryKey, factory);
        Method putMethod = ReflectionBridge.resolveMethod(-417513702471201620L, timestamp);
        try {
          putMethod.invoke(entryMap, putArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } while (flag != 0);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public RemoteTarget getCurrentEntity(long timestamp) {
    try {
      long currentKey = timestamp ^ 0x479ba9099939L;
      int hash = (int) (currentKey >>> 32);
      int index = (int) (currentKey << 32 >>> 48);
      int strength = (int) (currentKey << 48 >>> 48);
      int flag = FlowGuard.primary();
      RemoteTarget entity = (RemoteTarget) ReflectionBridge.resolveField(-2206376963032875126L, timestamp).get(this);
      if (flag == 0) {
        return entity;
      }
      if (entity != null) {
        return entity;
      }
      Object[] args = ReflectionBridge.buildInstanceParams(hash, (char) index, (short) strength);
      Method method = ReflectionBridge.resolveMethod(-2205234971300924621L, timestamp);
      try {
        return (RemoteTarget) method.invoke(this, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public ClientRole getHandle(int hash, char index, short strength) {
    try {
      long timestamp = (long) hash << 32 | (long) index << 48 >>> 32 | (long) strength << 48 >>> 48;
      ClientRole role = (ClientRole) ReflectionBridge.resolveField(-8255516935577283815L, timestamp).get(this);
      if (role == null) {
        Object[] args = ReflectionBridge.buildInstanceParams(2);
        Method method = ReflectionBridge.resolveMethod(-8256453200768672097L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return role;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public EntityOptions getOptions(long timestamp) {
    try {
      EntityOptions entityOptions = (EntityOptions) ReflectionBridge.resolveField(-2343981742328024303L, timestamp).get(this);
      if (timestamp >= 0L && entityOptions == null) {
        Object[] args = ReflectionBridge.buildInstanceParams(3);
        Method method = ReflectionBridge.resolveMethod(-2342645240475251575L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return entityOptions;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public RemoteTarget getEntity(int hash, char index, short strength) {
    try {
      return (RemoteTarget) ReflectionBridge.resolveField(8672055678493709850L,
          (long) hash << 32 | (long) index << 48 >>> 32 | (long) strength << 48 >>> 48).get(this);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public Collection<RemoteTarget> getEntities(long timestamp) {
    try {
      Object entryMap = ReflectionBridge.resolveField(6813918653291710461L, timestamp).get(this);
      Object[] valuesArgs = ReflectionBridge.emptyParams();
      Method valuesMethod = ReflectionBridge.resolveMethod(6812565137544063833L, timestamp);
      Object values;
      try {
        values = valuesMethod.invoke(entryMap, valuesArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] copyArgs = ReflectionBridge.buildInstanceParams(values);
      Method copyMethod = ReflectionBridge.resolveMethod(6812762718942402116L, timestamp);
      try {
        return (Collection<RemoteTarget>) copyMethod.invoke(null, copyArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public AgreementService createSnapshot(RemoteTarget key, long timestamp) {
    try {
      long currentKey = timestamp ^ 0x3c9c502fcfffL;
      int currentHash = (int) (currentKey >>> 32);
      int currentIndex = (int) (currentKey << 32 >>> 48);
      int currentStrength = (int) (currentKey << 48 >>> 48);
      long ownerSnapshotKey = timestamp ^ 0x260278e2d304L;
      long clientKey = timestamp ^ 0x6bea920792edL;
      long metadataKey = timestamp ^ 0x603923c4c7afL;
      long sandboxKey = timestamp ^ 0x655a896ec66L;
      long serviceKey = timestamp ^ 0x5476125d6298L;
      int flag = FlowGuard.secondary();
      Object found;
      if (flag != 0) {
        found = key;
      } else {
        Object[] currentArgs = ReflectionBridge.buildInstanceParams(currentHash, (char) currentIndex, (short) currentStrength);
        Method currentMethod = ReflectionBridge.resolveMethod(-5214300313721199115L, timestamp);
        RemoteTarget current;
        try {
          current = (RemoteTarget) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key.equals(current)) {
          Object owner = ReflectionBridge.resolveField(-5215049754867953924L, timestamp).get(this);
          Object[] snapshotArgs = ReflectionBridge.buildInstanceParams(ownerSnapshotKey);
          Method snapshotMethod = ReflectionBridge.resolveMethod(-5211948380268438085L, timestamp);
          try {
            return (AgreementService) snapshotMethod.invoke(owner, snapshotArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object entryMap = ReflectionBridge.resolveField(-5214664802918617389L, timestamp).get(this);
        Object[] lookupArgs = ReflectionBridge.buildInstanceParams(key);
        Method lookupMethod = ReflectionBridge.resolveMethod(-5230333843851535472L, timestamp);
        try {
          found = lookupMethod.invoke(entryMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ConnectionFactory provider = (ConnectionFactory) found;
      if (provider != null) {
        Object[] clientArgs = ReflectionBridge.buildInstanceParams(clientKey);
        Method clientMethod = ReflectionBridge.resolveMethod(-5211831581352410994L, timestamp);
        ClientSession client;
        try {
          client = (ClientSession) clientMethod.invoke(provider, clientArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] metadataArgs = ReflectionBridge.buildInstanceParams(metadataKey);
        Method metadataMethod = ReflectionBridge.resolveMethod(-5214089290056043457L, timestamp);
        Object metadata;
        try {
          metadata = metadataMethod.invoke(provider, metadataArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] sandboxArgs = ReflectionBridge.buildInstanceParams(sandboxKey);
        Method sandboxMethod = ReflectionBridge.resolveMethod(-5214232645292114155L, timestamp);
        boolean separateSandbox;
        try {
          separateSandbox = (Boolean) sandboxMethod.invoke(metadata, sandboxArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        return new AgreementService(key, serviceKey, client, true, separateSandbox);
      }
      return null;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public boolean isAttached(long timestamp, RemoteTarget item) {
    try {
      long attachedKey = timestamp ^ 0x3ad494fbd520L;
      int flag = FlowGuard.secondary();
      Object entryMap = ReflectionBridge.resolveField(3795900410945547743L, timestamp).get(this);
      Object[] lookupArgs = ReflectionBridge.buildInstanceParams(item);
      Method lookupMethod = ReflectionBridge.resolveMethod(3775821499531794588L, timestamp);
      Object found;
      try {
        found = lookupMethod.invoke(entryMap, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      ConnectionFactory provider = (ConnectionFactory) found;
      Object result = provider;
      if (timestamp > 0L) {
        if (flag == 0) {
          if (provider == null) {
            return false;
          }
        }
        Object[] attachedArgs = ReflectionBridge.buildInstanceParams(attachedKey);
        Method attachedMethod = ReflectionBridge.resolveMethod(3796479917570025081L, timestamp);
        try {
          result = attachedMethod.invoke(provider, attachedArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Boolean) result;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  @NotNull
  public Collection<RemoteTarget> getChildren(RemoteTarget key, long timestamp) {
    try {
      long currentKey = timestamp ^ 0x592a8a602ef6L;
      int currentHash = (int) (currentKey >>> 32);
      int currentIndex = (int) (currentKey << 32 >>> 48);
      int currentStrength = (int) (currentKey << 48 >>> 48);
      long childrenKey = timestamp ^ 0x7943d48b3c14L;
      int childrenHash = (int) (childrenKey >>> 32);
      int childrenIndex = (int) (childrenKey << 32 >>> 48);
      int childrenStrength = (int) (childrenKey << 48 >>> 48);
      int flag = FlowGuard.secondary();
      SessionItemHolder provider;
      if (flag != 0) {
        Object found = key;
        provider = (SessionItemHolder) found;
      } else {
        Object[] currentArgs = ReflectionBridge.buildInstanceParams(currentHash, (char) currentIndex, (short) currentStrength);
        Method currentMethod = ReflectionBridge.resolveMethod(6244927850923640060L, timestamp);
        RemoteTarget current;
        try {
          current = (RemoteTarget) currentMethod.invoke(this, currentArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (key.equals(current)) {
          Object owner = ReflectionBridge.resolveField(6244538121817714677L, timestamp).get(this);
          provider = (SessionItemHolder) ReflectionBridge.resolveField(6235748637771484980L, timestamp).get(owner);
        } else {
          Object entryMap = ReflectionBridge.resolveField(6244430324240109530L, timestamp).get(this);
          Object[] lookupArgs = ReflectionBridge.buildInstanceParams(key);
          Method lookupMethod = ReflectionBridge.resolveMethod(6224953947347057305L, timestamp);
          Object found;
          try {
            found = lookupMethod.invoke(entryMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          provider = (SessionItemHolder) found;
        }
      }
      Collection children;
      if (timestamp >= 0L && flag == 0 && provider == null) {
        Object[] emptyArgs = ReflectionBridge.emptyParams();
        Method emptyMethod = ReflectionBridge.resolveMethod(6243030584456324886L, timestamp);
        try {
          children = (List) emptyMethod.invoke(null, emptyArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      } else {
        int childrenFirst = timestamp < 0L ? flag : childrenHash;
        Object[] childrenArgs = ReflectionBridge.buildInstanceParams(childrenFirst, (char) childrenIndex, (short) childrenStrength);
        Method childrenMethod = ReflectionBridge.resolveMethod(6237167214508898738L, timestamp);
        try {
          children = (Collection) childrenMethod.invoke(provider, childrenArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (timestamp > 0L && children == null) {
        Object[] args = ReflectionBridge.buildInstanceParams(4);
        Method method = ReflectionBridge.resolveMethod(6245093213544514911L, timestamp);
        try {
          method.invoke(null, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      return (Collection<RemoteTarget>) children;
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public AgreementService openSession(long timestamp, RemoteTarget key, ClientSession proxy) {
    try {
      long currentKey = timestamp ^ 0x3e4d9281e69dL;
      int currentHash = (int) (currentKey >>> 32);
      int currentIndex = (int) (currentKey << 32 >>> 48);
      int currentStrength = (int) (currentKey << 48 >>> 48);
      long readyKey = timestamp ^ 0x33d97f259fffL;
      long targetKey = timestamp ^ 0x188b6256fb31L;
      long buildKey = timestamp ^ 0x74dce8f46da2L;
      long refreshKey = timestamp ^ 0x47742971154bL;
      long rootKey = timestamp ^ 0x6ccc8a102f27L;
      int rootHash = (int) (rootKey >>> 32);
      int rootIndex = (int) (rootKey << 32 >>> 48);
      int rootStrength = (int) (rootKey << 48 >>> 48);
      long entryKey = timestamp ^ 0x52ba4f711006L;
      int entryHash = (int) (entryKey >>> 32);
      int entryIndex = (int) (entryKey << 32 >>> 48);
      int entryStrength = (int) (entryKey << 48 >>> 48);
      long openKey = timestamp ^ 0x64380808de03L;
      long resultKey = timestamp ^ 0x3389897aaee7L;
      long recordKey = timestamp ^ 0x5fb8ea769878L;
      long markKey = timestamp ^ 0x75aaa1527663L;
      long notifyKey = timestamp ^ 0x516abdfebe8aL;
      long snapshotKey = timestamp ^ 0x2d1c2ae2962L;
      int flag = FlowGuard.primary();
      Object[] currentArgs = ReflectionBridge.buildInstanceParams(currentHash, (char) currentIndex, (short) currentStrength);
      Method currentMethod = ReflectionBridge.resolveMethod(-7007293517661827945L, timestamp);
      RemoteTarget current;
      try {
        current = (RemoteTarget) currentMethod.invoke(this, currentArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      int isCurrent = key.equals(current) ? 1 : 0;
      SessionItemHolder holder;
      if (isCurrent != 0) {
        Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
        holder = (SessionItemHolder) ReflectionBridge.resolveField(-6997833783955224737L, timestamp).get(owner);
      } else {
        Object entryMap = ReflectionBridge.resolveField(-7006533202233555023L, timestamp).get(this);
        Object[] lookupArgs = ReflectionBridge.buildInstanceParams(key);
        Method lookupMethod = ReflectionBridge.resolveMethod(-7059359682377764110L, timestamp);
        Object found;
        try {
          found = lookupMethod.invoke(entryMap, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        holder = (SessionItemHolder) found;
      }
      finish: {
        if (timestamp > 0L && holder == null) {
          break finish;
        }
        boolean direct = proxy instanceof RemoteRootHandle;
        if (timestamp > 0L && flag != 0) {
          if (direct) {
            Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
            Object[] readyArgs = ReflectionBridge.buildInstanceParams(readyKey);
            Method readyMethod = ReflectionBridge.resolveMethod(-6997810387470725125L, timestamp);
            boolean ready;
            try {
              ready = (Boolean) readyMethod.invoke(owner, readyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!ready) {
              break finish;
            }
            if (isCurrent == 0) {
              owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
              Object[] targetArgs = ReflectionBridge.buildInstanceParams(targetKey);
              Method targetMethod = ReflectionBridge.resolveMethod(-7052644952009305878L, timestamp);
              Object targetId;
              try {
                targetId = targetMethod.invoke(key, targetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] knownArgs = ReflectionBridge.buildInstanceParams(targetId);
              Method knownMethod = ReflectionBridge.resolveMethod(-6998534460744176795L, timestamp);
              boolean known;
              try {
                known = (Boolean) knownMethod.invoke(owner, knownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!known) {
                break finish;
              }
            }
            owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
            Object[] buildArgs = ReflectionBridge.buildInstanceParams(holder, buildKey,
                new Date(ApplicationInfoImpl.getShadowInstance().getBuildTime().toInstant().toEpochMilli()));
            Method buildMethod = ReflectionBridge.resolveMethod(-6991619724937618622L, timestamp);
            boolean valid;
            try {
              valid = (Boolean) buildMethod.invoke(owner, buildArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (valid) {
              owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
              Object[] refreshArgs = ReflectionBridge.buildInstanceParams(refreshKey);
              Method refreshMethod = ReflectionBridge.resolveMethod(-7006592966823703181L, timestamp);
              try {
                refreshMethod.invoke(owner, refreshArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            break finish;
          }
          direct = holder instanceof ConnectionFactory;
        }
        SessionResult result;
        if (direct) {
          Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
          Object[] openArgs = ReflectionBridge.buildInstanceParams(rootHash, (ConnectionFactory) holder, (char) rootIndex, proxy,
              (short) rootStrength, null);
          Method openMethod = ReflectionBridge.resolveMethod(-7007578412007613018L, timestamp);
          try {
            result = (SessionResult) openMethod.invoke(owner, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } else {
          Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
          Object[] entryArgs = ReflectionBridge.buildInstanceParams(entryHash, (char) entryIndex, (short) entryStrength);
          Method entryMethod = ReflectionBridge.resolveMethod(-7003481480059673718L, timestamp);
          Object entry;
          try {
            entry = entryMethod.invoke(holder, entryArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] openArgs = ReflectionBridge.buildInstanceParams(entry, proxy, openKey);
          Method openMethod = ReflectionBridge.resolveMethod(-6997460722819111339L, timestamp);
          try {
            result = (SessionResult) openMethod.invoke(owner, openArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        Object[] successArgs = ReflectionBridge.buildInstanceParams(resultKey);
        Method successMethod = ReflectionBridge.resolveMethod(-6998069838845149818L, timestamp);
        boolean succeeded;
        try {
          succeeded = (Boolean) successMethod.invoke(result, successArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        if (succeeded) {
          Object[] infoArgs = ReflectionBridge.emptyParams();
          Method infoMethod = ReflectionBridge.resolveMethod(-6996597243608491038L, timestamp);
          AgreementInfo info;
          try {
            info = (AgreementInfo) infoMethod.invoke(proxy, infoArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          refreshing: {
            notifying: {
              marking: {
                int check = flag;
                if (timestamp >= 0L) {
                  if (check == 0) {
                    break refreshing;
                  }
                  check = isCurrent;
                }
                if (check == 0) {
                  break marking;
                }
                if (timestamp < 0L) {
                  break notifying;
                }
                if (result != (SessionResult) ReflectionBridge.resolveField(-6992056726480509844L, timestamp).get(null)) {
                  break marking;
                }
                if (info == null) {
                  break marking;
                }
                // Remembers the agreement accepted for this target
                Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
                Object history = ReflectionBridge.resolveField(-6993749550314380189L, timestamp).get(owner);
                Object[] targetArgs = ReflectionBridge.buildInstanceParams(targetKey);
                Method targetMethod = ReflectionBridge.resolveMethod(-7052644952009305878L, timestamp);
                Object targetId;
                try {
                  targetId = targetMethod.invoke(key, targetArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                Object[] recordArgs = ReflectionBridge.buildInstanceParams(targetId, info, new Date(), recordKey);
                Method recordMethod = ReflectionBridge.resolveMethod(-7055938864539231113L, timestamp);
                try {
                  recordMethod.invoke(history, recordArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
              }
              Object[] markArgs = ReflectionBridge.buildInstanceParams(proxy, markKey, true);
              Method markMethod = ReflectionBridge.resolveMethod(-6997256701795147310L, timestamp);
              try {
                markMethod.invoke(holder, markArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
            Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
            Object[] notifyArgs = ReflectionBridge.buildInstanceParams(true, null, notifyKey);
            Method notifyMethod = ReflectionBridge.resolveMethod(-6993705927308509643L, timestamp);
            try {
              notifyMethod.invoke(owner, notifyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
          }
          Object owner = ReflectionBridge.resolveField(-7006922410495203426L, timestamp).get(this);
          Object[] refreshArgs = ReflectionBridge.buildInstanceParams(refreshKey);
          Method refreshMethod = ReflectionBridge.resolveMethod(-7006592966823703181L, timestamp);
          try {
            refreshMethod.invoke(owner, refreshArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
      }
      Object[] snapshotArgs = ReflectionBridge.buildInstanceParams(key, snapshotKey);
      Method snapshotMethod = ReflectionBridge.resolveMethod(-7007335897142549428L, timestamp);
      try {
        return (AgreementService) snapshotMethod.invoke(this, snapshotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public String getDisplayName(RemoteTarget key) {
    try {
      long keySeed = 66930449227055L;
      long currentKey = keySeed ^ 0x4bdac776e4d9L;
      int currentHash = (int) (currentKey >>> 32);
      int currentIndex = (int) (currentKey << 32 >>> 48);
      int currentStrength = (int) (currentKey << 48 >>> 48);
      long factoryKey = keySeed ^ 0x177fb49dec89L;
      long nameKey = keySeed ^ 0xebce06d8c6eL;
      int nameHash = (int) (nameKey >>> 32);
      int nameIndex = (int) (nameKey << 32 >>> 48);
      int nameStrength = (int) (nameKey << 48 >>> 48);
      long fallbackKey = keySeed ^ 0x329ffa017d07L;
      int flag = FlowGuard.primary();
      String displayName = null;
      resolved: {
        Object found;
        if (flag == 0) {
          found = key;
        } else {
          Object[] currentArgs = ReflectionBridge.buildInstanceParams(currentHash, (char) currentIndex, (short) currentStrength);
          Method currentMethod = ReflectionBridge.resolveMethod(-7168215224885342509L, keySeed);
          RemoteTarget current;
          try {
            current = (RemoteTarget) currentMethod.invoke(this, currentArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (key.equals(current)) {
            displayName = (String) ReflectionBridge.resolveField(-7168849682804242391L, keySeed).get(this);
            break resolved;
          }
          Object entryMap = ReflectionBridge.resolveField(-7167550567675034123L, keySeed).get(this);
          Object[] lookupArgs = ReflectionBridge.buildInstanceParams(key);
          Method lookupMethod = ReflectionBridge.resolveMethod(-7184252603966967626L, keySeed);
          try {
            found = lookupMethod.invoke(entryMap, lookupArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        }
        ConnectionFactory item = (ConnectionFactory) found;
        if (flag != 0) {
          if (item == null) {
            break resolved;
          }
        }
        Object[] factoryArgs = ReflectionBridge.buildInstanceParams(factoryKey);
        Method factoryMethod = ReflectionBridge.resolveMethod(-7168144921754116327L, keySeed);
        Object itemDescriptor;
        try {
          itemDescriptor = factoryMethod.invoke(item, factoryArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] nameArgs = ReflectionBridge.buildInstanceParams(nameHash, (char) nameIndex, (short) nameStrength);
        Method nameMethod = ReflectionBridge.resolveMethod(-7168351425294659908L, keySeed);
        try {
          displayName = (String) nameMethod.invoke(itemDescriptor, nameArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      if (flag == 0) {
        return displayName;
      }
      if (displayName != null) {
        return displayName;
      }
      Object[] fallbackArgs = ReflectionBridge.buildInstanceParams(fallbackKey);
      Method fallbackMethod = ReflectionBridge.resolveMethod(-7157573224647158258L, keySeed);
      try {
        return (String) fallbackMethod.invoke(key, fallbackArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void disposeEntities(int hash, RemoteTarget key, char index, short strength) {
    try {
      long timestamp = (long) hash << 32 | (long) index << 48 >>> 32 | (long) strength << 48 >>> 48;
      long childrenKey = timestamp ^ 0x91e593f82c9L;
      long prepareKey = timestamp ^ 0x2cd1725d9a2dL;
      long detachKey = timestamp ^ 0x23042bc525baL;
      long checkKey = timestamp ^ 0x321b13fc3d57L;
      long disposeKey = timestamp ^ 0x6e7941de4aa2L;
      long releaseKey = timestamp ^ 0x290d68af5fe9L;
      int flag = FlowGuard.secondary();
      done: {
        try {
          Object[] childrenArgs = ReflectionBridge.buildInstanceParams(key, childrenKey);
          Method childrenMethod = ReflectionBridge.resolveMethod(-3143435921565292998L, timestamp);
          Collection children;
          try {
            children = (Collection) childrenMethod.invoke(this, childrenArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] iteratorArgs = ReflectionBridge.emptyParams();
          Method iteratorMethod = ReflectionBridge.resolveMethod(-3128157587726337451L, timestamp);
          Object iterator;
          try {
            iterator = (Iterator) iteratorMethod.invoke(children, iteratorArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // First pass prepares the children, the second pass detaches and disposes them
          while (true) {
            Object[] hasNextArgs = ReflectionBridge.emptyParams();
            Method hasNextMethod = ReflectionBridge.resolveMethod(-3126407921316373319L, timestamp);
            boolean hasNext;
            try {
              hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object current = null;
            int restart;
            if (hasNext) {
              Object[] nextArgs = ReflectionBridge.emptyParams();
              Method nextMethod = ReflectionBridge.resolveMethod(-3125733659384995925L, timestamp);
              try {
                current = nextMethod.invoke(iterator, nextArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              restart = 0;
            } else {
              restart = 1;
            }
            while (true) {
              int hasMore = 0;
              int detaching;
              started: {
                if (restart == 0) {
                  ClientSession child = (ClientSession) current;
                  prepared: {
                    try {
                      Object[] prepareArgs = ReflectionBridge.buildInstanceParams(prepareKey);
                      Method prepareMethod = ReflectionBridge.resolveMethod(-3143312382252570258L, timestamp);
                      try {
                        prepareMethod.invoke(child, prepareArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    } catch (Throwable ignored) {
                      break prepared;
                    }
                    hasMore = flag;
                    if (strength >= 0) {
                      detaching = 1;
                      break started;
                    }
                    if (hasMore != 0) {
                      detaching = 0;
                      break started;
                    }
                  }
                  if (flag != 0) {
                    restart = 1;
                    continue;
                  }
                  break;
                }
                Object[] restartArgs = ReflectionBridge.emptyParams();
                Method restartMethod = ReflectionBridge.resolveMethod(-3128157587726337451L, timestamp);
                try {
                  current = (Iterator) restartMethod.invoke(children, restartArgs);
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                if (index <= '\0') {
                  restart = 0;
                  continue;
                }
                iterator = current;
                detaching = 0;
              }
              while (true) {
                if (detaching != 0) {
                  if (hasMore != 0) {
                    Object[] childArgs = ReflectionBridge.emptyParams();
                    Method childMethod = ReflectionBridge.resolveMethod(-3125733659384995925L, timestamp);
                    Object next;
                    try {
                      next = childMethod.invoke(iterator, childArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    ClientSession child = (ClientSession) next;
                    Object[] detachArgs = ReflectionBridge.buildInstanceParams(detachKey);
                    Method detachMethod = ReflectionBridge.resolveMethod(-3150798990056611501L, timestamp);
                    try {
                      detachMethod.invoke(child, detachArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    Object[] infoArgs = ReflectionBridge.emptyParams();
                    Method infoMethod = ReflectionBridge.resolveMethod(-3150978665636736704L, timestamp);
                    AgreementInfo info;
                    try {
                      info = (AgreementInfo) infoMethod.invoke(child, infoArgs);
                    } catch (InvocationTargetException e) {
                      throw e.getTargetException();
                    }
                    if (flag != 0) {
                      return;
                    }
                    Object checked = info;
                    if (index > '\0') {
                      if (info == null) {
                        detaching = 0;
                        continue;
                      }
                      Object[] checkArgs = ReflectionBridge.buildInstanceParams(checkKey);
                      Method checkMethod = ReflectionBridge.resolveMethod(-3120409082675722845L, timestamp);
                      try {
                        checked = checkMethod.invoke(info, checkArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                    }
                    if (!(Boolean) checked) {
                      Object[] disposeArgs = ReflectionBridge.buildInstanceParams(disposeKey, key, child);
                      Method disposeMethod = ReflectionBridge.resolveMethod(-3143258578881663036L, timestamp);
                      try {
                        disposeMethod.invoke(this, disposeArgs);
                      } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                      }
                      break;
                    }
                    detaching = 0;
                    continue;
                  }
                  break;
                }
                Object[] moreArgs = ReflectionBridge.emptyParams();
                Method moreMethod = ReflectionBridge.resolveMethod(-3126407921316373319L, timestamp);
                try {
                  hasMore = ((Boolean) moreMethod.invoke(iterator, moreArgs)).booleanValue() ? 1 : 0;
                } catch (InvocationTargetException e) {
                  throw e.getTargetException();
                }
                detaching = 1;
              }
              break done;
            }
          }
        } catch (Throwable e) {
          Object owner = ReflectionBridge.resolveField(-3143504532467880644L, timestamp).get(this);
          Object[] releaseArgs = ReflectionBridge.buildInstanceParams(releaseKey);
          Method releaseMethod = ReflectionBridge.resolveMethod(-3142955461315704879L, timestamp);
          try {
            releaseMethod.invoke(owner, releaseArgs);
          } catch (InvocationTargetException e2) {
            throw e2.getTargetException();
          }
          throw e;
        }
      }
      Object owner = ReflectionBridge.resolveField(-3143504532467880644L, timestamp).get(this);
      Object[] releaseArgs = ReflectionBridge.buildInstanceParams(releaseKey);
      Method releaseMethod = ReflectionBridge.resolveMethod(-3142955461315704879L, timestamp);
      try {
        releaseMethod.invoke(owner, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  @Override
  public void startAsync(boolean enabled, long timestamp) {
    try {
      int flag = FlowGuard.secondary();
      CompletableDeferred isInitialStart = StartupUtil.isInitialStart;
      pending: {
        int check = flag;
        if (timestamp >= 0L) {
          if (check != 0) {
            return;
          }
          check = enabled ? 1 : 0;
        }
        if (check == 0) {
          break pending;
        }
        if (timestamp > 0L && flag == 0 && isInitialStart == null) {
          break pending;
        }
        boolean completed = isInitialStart.isCompleted();
        if (flag != 0 || completed) {
          break pending;
        }
        isInitialStart.complete(false);
      }
      ExecutorService appExecutorService = AppExecutorUtil.getAppExecutorService();
      Object[] args = ReflectionBridge.buildInstanceParams((Runnable) () -> initialize(enabled));
      Method method = ReflectionBridge.resolveMethod(4637098926417981661L, timestamp);
      try {
        method.invoke(appExecutorService, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private void initialize(boolean enabled) {
    try {
      long keySeed = 12880660994796L;
      long stateKey = keySeed ^ 0x4900b5b4d53fL;
      long resetKey = keySeed ^ 0x7da37baf701fL;
      long completeKey = keySeed ^ 0x322833816bbL;
      int completeHash = (int) (completeKey >>> 32);
      int completeIndex = (int) (completeKey << 32 >>> 48);
      int completeStrength = (int) (completeKey << 48 >>> 48);
      long snapshotKey = keySeed ^ 0x662c99247fe1L;
      long infoKey = keySeed ^ 0x10e4d2906b31L;
      long checkKey = keySeed ^ 0x1e9d714af272L;
      long targetKey = keySeed ^ 0x4155d8876752L;
      long targetIdKey = keySeed ^ 0x5a74413e7eb6L;
      long knownKey = keySeed ^ 0x36d1c4ceef7fL;
      int knownHash = (int) (knownKey >>> 32);
      int knownIndex = (int) (knownKey << 32 >>> 48);
      int knownStrength = (int) (knownKey << 48 >>> 48);
      long filterKey = keySeed ^ 0x13959e963b0dL;
      long applyKey = keySeed ^ 0x37b6c0e2b0beL;
      long failKey = keySeed ^ 0x31c9f1d6583cL;
      long releaseKey = keySeed ^ 0x130c6bc98dffL;
      int releaseHash = (int) (releaseKey >>> 32);
      int releaseIndex = (int) (releaseKey << 32 >>> 48);
      int releaseStrength = (int) (releaseKey << 48 >>> 48);
      int flag = FlowGuard.secondary();
      Object owner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
      Object[] stateArgs = ReflectionBridge.buildInstanceParams(stateKey);
      Method stateMethod = ReflectionBridge.resolveMethod(1963897979428734736L, keySeed);
      Object state;
      try {
        state = stateMethod.invoke(owner, stateArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] resetArgs = ReflectionBridge.buildInstanceParams(resetKey);
      Method resetMethod = ReflectionBridge.resolveMethod(1963945065395646995L, keySeed);
      try {
        resetMethod.invoke(state, resetArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        if (enabled) {
          Object completeOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
          Object[] completeArgs = ReflectionBridge.buildInstanceParams(completeHash, (char) completeIndex, (short) completeStrength);
          Method completeMethod = ReflectionBridge.resolveMethod(1986862104300734441L, keySeed);
          try {
            completeMethod.invoke(completeOwner, completeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      Predicate<AgreementInfo> predicate = RemoteEntityProxy::isTransient;
      Object snapshotOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
      Object[] snapshotArgs = ReflectionBridge.buildInstanceParams(snapshotKey);
      Method snapshotMethod = ReflectionBridge.resolveMethod(1967563555518280030L, keySeed);
      AgreementService snapshot;
      try {
        snapshot = (AgreementService) snapshotMethod.invoke(snapshotOwner, snapshotArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] infoArgs = ReflectionBridge.buildInstanceParams(infoKey);
      Method infoMethod = ReflectionBridge.resolveMethod(1987782391613852509L, keySeed);
      AgreementInfo info;
      try {
        info = (AgreementInfo) infoMethod.invoke(snapshot, infoArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      if (flag == 0) {
        checked: {
          if (info != null) {
            Object[] testArgs = ReflectionBridge.buildInstanceParams(info);
            Method testMethod = ReflectionBridge.resolveMethod(1963785097157199344L, keySeed);
            boolean matches;
            try {
              matches = (Boolean) testMethod.invoke(predicate, testArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (matches) {
              Object[] checkArgs = ReflectionBridge.buildInstanceParams(checkKey);
              Method checkMethod = ReflectionBridge.resolveMethod(1988120427091774086L, keySeed);
              boolean verified;
              try {
                verified = (Boolean) checkMethod.invoke(info, checkArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (!verified) {
                break checked;
              }
              Object registryOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
              Object registry = ReflectionBridge.resolveField(1978900106503397860L, keySeed).get(registryOwner);
              Object[] targetArgs = ReflectionBridge.buildInstanceParams(targetKey);
              Method targetMethod = ReflectionBridge.resolveMethod(1987994221686999269L, keySeed);
              Object target;
              try {
                target = targetMethod.invoke(snapshot, targetArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] targetIdArgs = ReflectionBridge.buildInstanceParams(targetIdKey);
              Method targetIdMethod = ReflectionBridge.resolveMethod(1988543983015433581L, keySeed);
              Object targetId;
              try {
                targetId = targetIdMethod.invoke(target, targetIdArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              Object[] knownArgs = ReflectionBridge.buildInstanceParams(targetId, knownHash, (char) knownIndex,
                  (short) knownStrength, info);
              Method knownMethod = ReflectionBridge.resolveMethod(1963996113596779100L, keySeed);
              boolean known;
              try {
                known = (Boolean) knownMethod.invoke(registry, knownArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              if (known) {
                break checked;
              }
            }
          }
          // Nothing to apply: completes the pending start and stops
          Object completeOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
          Object[] completeArgs = ReflectionBridge.buildInstanceParams(completeHash, (char) completeIndex, (short) completeStrength);
          Method completeMethod = ReflectionBridge.resolveMethod(1986862104300734441L, keySeed);
          try {
            completeMethod.invoke(completeOwner, completeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          return;
        }
      }
      AbstractSession owningSession;
      RemoteEntityProxy self;
      release: {
        Throwable failure;
        failed: {
          try {
            owningSession = (AbstractSession) ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
            self = this;
            if (flag != 0) {
              break release;
            }
            Object filterOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(self);
            Object[] filterArgs = ReflectionBridge.buildInstanceParams(false, predicate, filterKey);
            Method filterMethod = ReflectionBridge.resolveMethod(1978803704925780914L, keySeed);
            Object filtered;
            try {
              filtered = filterMethod.invoke(filterOwner, filterArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] applyArgs = ReflectionBridge.buildInstanceParams(applyKey, filtered);
            Method applyMethod = ReflectionBridge.resolveMethod(1967244538575941152L, keySeed);
            Object applied;
            try {
              applied = applyMethod.invoke(owningSession, applyArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            Object[] successArgs = ReflectionBridge.emptyParams();
            Method successMethod = ReflectionBridge.resolveMethod(1986725955369436936L, keySeed);
            boolean succeeded;
            try {
              succeeded = (Boolean) successMethod.invoke(applied, successArgs);
            } catch (InvocationTargetException e) {
              throw e.getTargetException();
            }
            if (!succeeded) {
              Object failOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
              Object[] failArgs = ReflectionBridge.buildInstanceParams(failKey);
              Method failMethod = ReflectionBridge.resolveMethod(1964077899189715335L, keySeed);
              try {
                failMethod.invoke(failOwner, failArgs);
              } catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
            }
          } catch (Throwable e) {
            failure = e;
            break failed;
          }
          owningSession = (AbstractSession) ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
          self = this;
          break release;
        }
        Object releaseOwner = ReflectionBridge.resolveField(1965024976228393497L, keySeed).get(this);
        Object[] releaseArgs = ReflectionBridge.buildInstanceParams(releaseHash, (char) releaseIndex,
            ReflectionBridge.resolveField(1964151662093374533L, keySeed).get(this), (short) releaseStrength);
        Method releaseMethod = ReflectionBridge.resolveMethod(1979590997238984288L, keySeed);
        try {
          releaseMethod.invoke(releaseOwner, releaseArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        throw failure;
      }
      Object[] releaseArgs = ReflectionBridge.buildInstanceParams(releaseHash, (char) releaseIndex,
          ReflectionBridge.resolveField(1964151662093374533L, keySeed).get(self), (short) releaseStrength);
      Method releaseMethod = ReflectionBridge.resolveMethod(1979590997238984288L, keySeed);
      try {
        releaseMethod.invoke(owningSession, releaseArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  private static boolean isTransient(AgreementInfo info) {
    try {
      long keySeed = 61479385203554L;
      long customKey = keySeed ^ 0x27774ea48ea2L;
      int flag = FlowGuard.secondary();
      boolean result = info instanceof BuildDescriptor;
      if (flag != 0) {
        return result;
      }
      if (!result) {
        return true;
      }
      BuildDescriptor build = (BuildDescriptor) info;
      Object[] args = ReflectionBridge.buildInstanceParams(customKey);
      Method method = ReflectionBridge.resolveMethod(-9009981103627985995L, keySeed);
      try {
        return (Boolean) method.invoke(build, args);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  // Reports a violated @NotNull contract of a parameter or a return value
  private static void throwFormatted(int violation) {
    long keySeed = 22716904876554L;
    int flag = FlowGuard.primary();
    String format;
    switch (violation) {
      case 2:
      case 3:
      case 4:
        format = decryptString(822857460 + 430, 822857460 - 19960, (int) keySeed);
        break;
      default:
        format = decryptString(822857460 + 431, 822857460 - 8968, (int) keySeed);
        break;
    }
    int size = violation;
    if (flag != 0) {
      switch (violation) {
        case 2:
        case 3:
        case 4:
          size = 2;
          break;
        default:
          size = 3;
          break;
      }
    }
    Object[] fmtArgs = new Object[size];
    if (flag != 0) {
      switch (violation) {
        case 1:
          fmtArgs[0] = decryptString(822857460 + 428, -822857460 - -12353, (int) keySeed);
          break;
        case 2:
        case 3:
        case 4:
          fmtArgs[0] = decryptString(822857460 + 435, 822857460 + 8317, (int) keySeed);
          break;
        default:
          fmtArgs[0] = decryptString(822857460 + 429, 822857460 - 9275, (int) keySeed);
          break;
      }
    }
    switch (violation) {
      default:
        fmtArgs[1] = decryptString(822857460 + 434, -822857460 - 1101, (int) keySeed);
        if (flag != 0) {
          break;
        }
        // fall through
      case 2:
        fmtArgs[1] = decryptString(822857460 + 433, -822857460 - -13856, (int) keySeed);
        if (flag != 0) {
          break;
        }
        // fall through
      case 3:
        fmtArgs[1] = decryptString(822857460 + 432, 822857460 + 6726, (int) keySeed);
        if (flag != 0) {
          break;
        }
        // fall through
      case 4:
        fmtArgs[1] = decryptString(822857460 + 439, -822857460 - -13725, (int) keySeed);
        break;
    }
    switch (violation) {
      case 2:
      case 3:
      case 4:
        break;
      default:
        fmtArgs[2] = decryptString(822857460 + 438, -822857460 - 4271, (int) keySeed);
        break;
    }
    String f = String.format(format, fmtArgs);
    RuntimeException exception;
    switch (violation) {
      case 2:
      case 3:
      case 4:
        exception = new IllegalStateException(f);
        break;
      default:
        exception = new IllegalArgumentException(f);
        break;
    }
    throw exception;
  }

  // Decodes and caches an entry of the string table
  private static String decryptString(int id, int seed, int key) {
    int index = (id ^ key ^ 0x7aa9) & 0xffff;
    if (stringCache[index] == null) {
      char[] chars = stringTable[index].toCharArray();
      int shift;
      switch (chars[0] & 0xff) {
        case 0: shift = 106; break;
        case 1: shift = 213; break;
        case 2: shift = 18; break;
        case 3: shift = 129; break;
        case 4: shift = 32; break;
        case 5: shift = 75; break;
        case 6: shift = 5; break;
        case 7: shift = 6; break;
        case 8: shift = 234; break;
        case 9: shift = 222; break;
        case 10: shift = 51; break;
        case 11: shift = 130; break;
        case 12: shift = 87; break;
        case 13: shift = 72; break;
        case 14: shift = 85; break;
        case 15: shift = 225; break;
        case 16: shift = 216; break;
        case 17: shift = 196; break;
        case 18: shift = 93; break;
        case 19: shift = 69; break;
        case 20: shift = 53; break;
        case 21: shift = 147; break;
        case 22: shift = 210; break;
        case 23: shift = 170; break;
        case 24: shift = 47; break;
        case 25: shift = 100; break;
        case 26: shift = 33; break;
        case 27: shift = 58; break;
        case 28: shift = 59; break;
        case 29: shift = 31; break;
        case 30: shift = 238; break;
        case 31: shift = 137; break;
        case 32: shift = 119; break;
        case 33: shift = 244; break;
        case 34: shift = 182; break;
        case 35: shift = 249; break;
        case 36: shift = 54; break;
        case 37: shift = 67; break;
        case 38: shift = 189; break;
        case 39: shift = 8; break;
        case 40: shift = 243; break;
        case 41: shift = 224; break;
        case 42: shift = 153; break;
        case 43: shift = 248; break;
        case 44: shift = 88; break;
        case 45: shift = 132; break;
        case 46: shift = 121; break;
        case 47: shift = 165; break;
        case 48: shift = 55; break;
        case 49: shift = 105; break;
        case 50: shift = 37; break;
        case 51: shift = 183; break;
        case 52: shift = 157; break;
        case 53: shift = 155; break;
        case 54: shift = 140; break;
        case 55: shift = 135; break;
        case 56: shift = 221; break;
        case 57: shift = 202; break;
        case 58: shift = 89; break;
        case 59: shift = 208; break;
        case 60: shift = 141; break;
        case 61: shift = 253; break;
        case 62: shift = 240; break;
        case 63: shift = 230; break;
        case 64: shift = 173; break;
        case 65: shift = 254; break;
        case 66: shift = 86; break;
        case 67: shift = 82; break;
        case 68: shift = 79; break;
        case 69: shift = 81; break;
        case 70: shift = 3; break;
        case 71: shift = 29; break;
        case 72: shift = 175; break;
        case 73: shift = 146; break;
        case 74: shift = 133; break;
        case 75: shift = 151; break;
        case 76: shift = 232; break;
        case 77: shift = 177; break;
        case 78: shift = 252; break;
        case 79: shift = 142; break;
        case 80: shift = 231; break;
        case 81: shift = 247; break;
        case 82: shift = 7; break;
        case 83: shift = 45; break;
        case 84: shift = 95; break;
        case 85: shift = 42; break;
        case 86: shift = 90; break;
        case 87: shift = 200; break;
        case 88: shift = 62; break;
        case 89: shift = 144; break;
        case 90: shift = 46; break;
        case 91: shift = 80; break;
        case 92: shift = 127; break;
        case 93: shift = 97; break;
        case 94: shift = 1; break;
        case 95: shift = 193; break;
        case 96: shift = 192; break;
        case 97: shift = 198; break;
        case 98: shift = 57; break;
        case 99: shift = 162; break;
        case 100: shift = 11; break;
        case 101: shift = 214; break;
        case 102: shift = 98; break;
        case 103: shift = 118; break;
        case 104: shift = 255; break;
        case 105: shift = 63; break;
        case 106: shift = 236; break;
        case 107: shift = 49; break;
        case 108: shift = 50; break;
        case 109: shift = 241; break;
        case 110: shift = 14; break;
        case 111: shift = 158; break;
        case 112: shift = 136; break;
        case 113: shift = 218; break;
        case 114: shift = 109; break;
        case 115: shift = 169; break;
        case 116: shift = 195; break;
        case 117: shift = 172; break;
        case 118: shift = 23; break;
        case 119: shift = 206; break;
        case 120: shift = 164; break;
        case 121: shift = 99; break;
        case 122: shift = 126; break;
        case 123: shift = 24; break;
        case 124: shift = 4; break;
        case 125: shift = 108; break;
        case 126: shift = 114; break;
        case 127: shift = 0; break;
        case 128: shift = 27; break;
        case 129: shift = 68; break;
        case 130: shift = 228; break;
        case 131: shift = 25; break;
        case 132: shift = 96; break;
        case 133: shift = 180; break;
        case 134: shift = 197; break;
        case 135: shift = 65; break;
        case 136: shift = 12; break;
        case 137: shift = 83; break;
        case 138: shift = 242; break;
        case 139: shift = 156; break;
        case 140: shift = 43; break;
        case 141: shift = 66; break;
        case 142: shift = 229; break;
        case 143: shift = 245; break;
        case 144: shift = 168; break;
        case 145: shift = 2; break;
        case 146: shift = 112; break;
        case 147: shift = 20; break;
        case 148: shift = 233; break;
        case 149: shift = 227; break;
        case 150: shift = 185; break;
        case 151: shift = 188; break;
        case 152: shift = 179; break;
        case 153: shift = 220; break;
        case 154: shift = 207; break;
        case 155: shift = 149; break;
        case 156: shift = 104; break;
        case 157: shift = 143; break;
        case 158: shift = 71; break;
        case 159: shift = 246; break;
        case 160: shift = 84; break;
        case 161: shift = 186; break;
        case 162: shift = 48; break;
        case 163: shift = 204; break;
        case 164: shift = 167; break;
        case 165: shift = 181; break;
        case 166: shift = 61; break;
        case 167: shift = 41; break;
        case 168: shift = 159; break;
        case 169: shift = 194; break;
        case 170: shift = 191; break;
        case 171: shift = 138; break;
        case 172: shift = 150; break;
        case 173: shift = 16; break;
        case 174: shift = 148; break;
        case 175: shift = 171; break;
        case 176: shift = 30; break;
        case 177: shift = 205; break;
        case 178: shift = 13; break;
        case 179: shift = 166; break;
        case 180: shift = 19; break;
        case 181: shift = 187; break;
        case 182: shift = 235; break;
        case 183: shift = 103; break;
        case 184: shift = 115; break;
        case 185: shift = 178; break;
        case 186: shift = 73; break;
        case 187: shift = 74; break;
        case 188: shift = 28; break;
        case 189: shift = 22; break;
        case 190: shift = 91; break;
        case 191: shift = 102; break;
        case 192: shift = 134; break;
        case 193: shift = 201; break;
        case 194: shift = 139; break;
        case 195: shift = 128; break;
        case 196: shift = 124; break;
        case 197: shift = 26; break;
        case 198: shift = 120; break;
        case 199: shift = 34; break;
        case 200: shift = 219; break;
        case 201: shift = 36; break;
        case 202: shift = 211; break;
        case 203: shift = 113; break;
        case 204: shift = 76; break;
        case 205: shift = 15; break;
        case 206: shift = 160; break;
        case 207: shift = 145; break;
        case 208: shift = 64; break;
        case 209: shift = 161; break;
        case 210: shift = 122; break;
        case 211: shift = 38; break;
        case 212: shift = 209; break;
        case 213: shift = 60; break;
        case 214: shift = 111; break;
        case 215: shift = 184; break;
        case 216: shift = 78; break;
        case 217: shift = 251; break;
        case 218: shift = 163; break;
        case 219: shift = 116; break;
        case 220: shift = 212; break;
        case 221: shift = 40; break;
        case 222: shift = 239; break;
        case 223: shift = 154; break;
        case 224: shift = 56; break;
        case 225: shift = 176; break;
        case 226: shift = 92; break;
        case 227: shift = 226; break;
        case 228: shift = 35; break;
        case 229: shift = 94; break;
        case 230: shift = 39; break;
        case 231: shift = 152; break;
        case 232: shift = 237; break;
        case 233: shift = 250; break;
        case 234: shift = 17; break;
        case 235: shift = 44; break;
        case 236: shift = 110; break;
        case 237: shift = 123; break;
        case 238: shift = 107; break;
        case 239: shift = 190; break;
        case 240: shift = 70; break;
        case 241: shift = 52; break;
        case 242: shift = 117; break;
        case 243: shift = 131; break;
        case 244: shift = 21; break;
        case 245: shift = 203; break;
        case 246: shift = 215; break;
        case 247: shift = 77; break;
        case 248: shift = 199; break;
        case 249: shift = 10; break;
        case 250: shift = 125; break;
        case 251: shift = 174; break;
        case 252: shift = 217; break;
        case 253: shift = 223; break;
        case 254: shift = 101; break;
        default: shift = 9; break;
      }
      int mask = seed ^ key;
      int low = (mask & 0xff) - shift;
      if (low < 0) {
        low += 256;
      }
      int high = ((mask & 0xffff) >>> 8) - shift;
      if (high < 0) {
        high += 256;
      }
      for (int pos = 0; pos < chars.length; pos++) {
        char c = chars[pos];
        if (pos % 2 == 0) {
          chars[pos] = (char) (c ^ low);
          low = ((low >>> 3 | low << 5) ^ chars[pos]) & 0xff;
        } else {
          chars[pos] = (char) (c ^ high);
          high = ((high >>> 3 | high << 5) ^ chars[pos]) & 0xff;
        }
      }
      stringCache[index] = new String(chars).intern();
    }
    return stringCache[index];
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
