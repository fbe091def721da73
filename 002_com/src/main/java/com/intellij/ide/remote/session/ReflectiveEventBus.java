/*
 * Keeps a latest value and a list of subscriber callbacks for each RemoteRuntime key, and reaches
 * every field, store and call through ReflectionBridge, which resolves members from a constant
 * plus a discriminator supplied by the caller. subscribe registers a callback and can replay the
 * stored value at once. dispatch stores a new value in a Wrapper, can stop when it compares equal
 * to the previous value, and otherwise passes it to the looked-up callbacks. fetch reads a value
 * back, and the pair, mapped and combined subscriptions are built from subscribe, fetch and
 * dispatch. Every reflective method sends any Throwable through sneakyThrow, so checked exceptions
 * reach the caller unwrapped.
 */
package com.intellij.ide.remote.session;

import com.intellij.ide.remote.AccountUser;
import com.intellij.ide.consent2.BaseStep;
import com.intellij.openapi.util.Pair;
import com.jetbrains.codeWithMe.model.ReflectionBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Implements EventBus while holding the BaseStep given at construction, plus two per-key maps and
 * a process-wide activity flag.
 */
public class ReflectiveEventBus implements EventBus {

  /**
   * Set once by the constructor and never reassigned here.
   */
  @NotNull private final BaseStep delegate;

  /**
   * Maps each runtime key to a list of Consumers, by its declared type; subscribe passes a factory
   * that builds CopyOnWriteArrayList instances for such lists.
   */
  private final Map<RemoteRuntime<?>, List<Consumer<?>>> listeners = new HashMap<>();
  /**
   * Maps each runtime key to a Wrapper, the holder type that dispatch creates around each new
   * event.
   */
  private final Map<RemoteRuntime<?>, Wrapper<?>> proxies = new HashMap<>();

  /**
   * Static, so one flag is shared by every instance and every caller in the class loader.
   */
  private static boolean active;

  static {
    // Runs once when the class loads, so isActive reports true until setActive(false) is called.
    setActive(true);
  }

  public ReflectiveEventBus(@NotNull BaseStep delegate, long discriminator) {
    this.delegate = delegate;
  }

  @Override
  @NotNull
  public BaseStep obtainDelegate(int keyHigh, char keyMid, short keyLow) {
    try {
      // Packs the three parts into one long: keyHigh fills bits 32 to 63, keyMid's 16 bits land in
      // bits 16 to 31, and keyLow keeps only its low 16 bits, so a negative short does not smear
      // ones upward; for example 1, 2 and -1 give 0x000000010002FFFF.
      long key = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // Reads the field that ReflectionBridge resolves from the constant and the packed key off
      // this instance and casts it; a wrong key surfaces as an exception, not as null.
      return (BaseStep) ReflectionBridge.field(2233926684725513165L, key).get(this);
    } catch (Throwable thrown) {
      // Rethrows the original Throwable without wrapping; sneakyThrow never returns, and the throw
      // keyword only satisfies the compiler.
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Disposable2 subscribe(RemoteRuntime bean, Consumer callback, long discriminator) {
    try {
      Object listenerStore = ReflectionBridge.field(1344019325414017932L, discriminator).get(this);
      // The second argument is a factory that makes a fresh CopyOnWriteArrayList whenever the
      // resolved call invokes it for this bean.
      Object[] createArgs = ReflectionBridge.args(bean, (Function<RemoteRuntime, List>) key -> new CopyOnWriteArrayList<>());
      Method createMethod = ReflectionBridge.method(1344313305804144615L, discriminator);
      Object created;
      try {
        // The object returned here is the list that receives the callback, and the unsubscribe
        // handle below captures that same list.
        created = createMethod.invoke(listenerStore, createArgs);
      } catch (InvocationTargetException e) {
        // Unwraps reflection's wrapper so callers see the exception the invoked method actually
        // threw.
        throw e.getTargetException();
      }
      List consumers = (List) created;
      Object[] addArgs = ReflectionBridge.args(callback);
      Method addMethod = ReflectionBridge.method(1160679635867551269L, discriminator);
      try {
        addMethod.invoke(consumers, addArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object proxyStore = ReflectionBridge.field(1344069839778155886L, discriminator).get(this);
      Object[] lookupArgs = ReflectionBridge.args(bean);
      Method lookupMethod = ReflectionBridge.method(1213570847022005293L, discriminator);
      Object found;
      try {
        // Looks the bean up in a second store; a null result means no value has been recorded for
        // it yet.
        found = lookupMethod.invoke(proxyStore, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Wrapper proxy = (Wrapper) found;
      // A negative discriminator skips the replay, and so does a missing entry, so the callback
      // only fires on later dispatches.
      if (discriminator >= 0L && proxy != null) {
        // deliver the current value to the new subscriber right away
        Object[] acceptArgs = ReflectionBridge.args(ReflectionBridge.field(1344119917921347243L, discriminator).get(proxy));
        Method acceptMethod = ReflectionBridge.method(1207084289679364435L, discriminator);
        try {
          // Runs on the subscribing thread before subscribe returns, so a callback that throws
          // here aborts the subscription after it has already been added to the list.
          acceptMethod.invoke(callback, acceptArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // The handle removes just this callback from the captured list; it does not remove the list
      // itself or any other subscriber.
      return () -> {
        try {
          // Uses a fixed key instead of the subscription's discriminator, so disposal does not
          // depend on the value passed in.
          long lambdaKey = 96414211723784L;
          Object[] removeArgs = ReflectionBridge.args(callback);
          Method removeMethod = ReflectionBridge.method(5765555008812943787L, lambdaKey);
          try {
            removeMethod.invoke(consumers, removeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Disposable2 subscribePair(RemoteRuntime first,
                                   long discriminator,
                                   RemoteRuntime second,
                                   Consumer callback) {
    try {
      // Derives one key, shared by both inner subscriptions, by XOR with a constant.
      long innerKey = discriminator ^ 0x72ce9d7d5d2L;
      // Fires on a change of first, reads second's current value through a reflective call on
      // this, and delivers Pair(value, other), so the pair is ordered first, then second.
      Consumer firstListener = value -> {
        try {
          long lambdaKey = 4858626433318L;
          Object[] fetchArgs = ReflectionBridge.args(second, lambdaKey ^ 0x551148ea380fL);
          Method fetchMethod = ReflectionBridge.method(-2060034865036901722L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionBridge.args(new Pair(value, other));
          Method acceptMethod = ReflectionBridge.method(-2282686868325277247L, lambdaKey);
          try {
            acceptMethod.invoke(callback, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      // Mirror of the first listener: it reads first's value and builds Pair(other, value), so the
      // pair order matches the first listener's whatever side changed.
      Consumer secondListener = value -> {
        try {
          long lambdaKey = 95434898154416L;
          Object[] fetchArgs = ReflectionBridge.args(first, lambdaKey ^ 0x7b65f6dfa99L);
          Method fetchMethod = ReflectionBridge.method(2449707042551201840L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] acceptArgs = ReflectionBridge.args(new Pair(other, value));
          Method acceptMethod = ReflectionBridge.method(2505152324457079639L, lambdaKey);
          try {
            acceptMethod.invoke(callback, acceptArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
      Object[] firstArgs = ReflectionBridge.args(first, firstListener, innerKey);
      Method firstSubscribe = ReflectionBridge.method(-4166149423498087869L, discriminator);
      Disposable2 claim;
      try {
        // Subscribes the first listener through a reflective call on this with the shared inner
        // key.
        claim = (Disposable2) firstSubscribe.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(second, secondListener, innerKey);
      Method secondSubscribe = ReflectionBridge.method(-4166149423498087869L, discriminator);
      Disposable2 claim2;
      try {
        claim2 = (Disposable2) secondSubscribe.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Disposes both inner subscriptions in order; if the first dispose throws, the second is not
      // reached.
      return () -> {
        try {
          long lambdaKey = 6031627333340L;
          Object[] disposeArgs = ReflectionBridge.noArgs();
          Method disposeMethod = ReflectionBridge.method(3299223728693921296L, lambdaKey);
          try {
            disposeMethod.invoke(claim, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] disposeArgs2 = ReflectionBridge.noArgs();
          Method disposeMethod2 = ReflectionBridge.method(3299223728693921296L, lambdaKey);
          try {
            disposeMethod2.invoke(claim2, disposeArgs2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public void dispatch(RemoteRuntime bean, Object event, int keyHigh, char keyMid, short keyLow) {
    try {
      // Same packing as in obtainDelegate; subscribeMapped and subscribeCombined split a long into
      // these three parts before calling here.
      long discriminator = (long) keyHigh << 32 | (long) keyMid << 48 >>> 32 | (long) keyLow << 48 >>> 48;
      // A null result from RemoteRuntime.users() bypasses both the equality check and the listener
      // lookup.
      AccountUser[] users = RemoteRuntime.users();
      Object proxyStore = ReflectionBridge.field(3502675168435122005L, discriminator).get(this);
      // Wraps the new event and records it for the bean; the call returns the previous Wrapper,
      // which is null on the first dispatch for that bean.
      Object[] storeArgs = ReflectionBridge.args(bean, new Wrapper(event));
      Method storeMethod = ReflectionBridge.method(3664222913906820161L, discriminator);
      Object stored;
      try {
        stored = storeMethod.invoke(proxyStore, storeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Wrapper previous = (Wrapper) stored;
      Object targets = previous;
      // When users are present, targets is replaced by the looked-up listener list before
      // iteration.
      if (users != null) {
        if (previous != null) {
          // an unchanged value is not dispatched again
          Object previousValue = ReflectionBridge.field(3502776957921756304L, discriminator).get(previous);
          Object[] compareArgs = ReflectionBridge.args(previousValue, event);
          Method compareMethod = ReflectionBridge.method(3619762715063599933L, discriminator);
          boolean same;
          try {
            // A null receiver means the resolved compare method is static; a true result returns
            // early, after the new Wrapper has already been stored.
            same = (Boolean) compareMethod.invoke(null, compareArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          if (same) {
            return;
          }
        }
        Object listenerStore = ReflectionBridge.field(3503222787834849719L, discriminator).get(this);
        Object[] fallbackArgs = ReflectionBridge.noArgs();
        Method fallbackMethod = ReflectionBridge.method(3615450669311673241L, discriminator);
        Object fallback;
        try {
          // Also a static call, with no arguments; its result is the default passed to the lookup
          // below.
          fallback = fallbackMethod.invoke(null, fallbackArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        Object[] lookupArgs = ReflectionBridge.args(bean, fallback);
        Method lookupMethod = ReflectionBridge.method(3502884714311955389L, discriminator);
        try {
          // Fetches the listener list for the bean, with the fallback object as the second
          // argument.
          targets = lookupMethod.invoke(listenerStore, lookupArgs);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      ((List) targets).forEach((Consumer<Consumer>) listener -> {
        try {
          long lambdaKey = 72356461604019L;
          // Each listener gets the raw event, not the Wrapper; lists created by subscribe iterate
          // a snapshot, so a callback added during delivery is not called in this round.
          Object[] acceptArgs = ReflectionBridge.args(event);
          Method acceptMethod = ReflectionBridge.method(-1313078813193212844L, lambdaKey);
          try {
            acceptMethod.invoke(listener, acceptArgs);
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

  @Override
  public Object fetch(RemoteRuntime bean, long discriminator) {
    try {
      Object proxyStore = ReflectionBridge.field(-2721751065498237453L, discriminator).get(this);
      Object[] lookupArgs = ReflectionBridge.args(bean);
      Method lookupMethod = ReflectionBridge.method(-2861468054655535952L, discriminator);
      Object proxy;
      try {
        // Looks the bean up in the value store; the result may be null when nothing was dispatched
        // for it.
        proxy = lookupMethod.invoke(proxyStore, lookupArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] wrapArgs = ReflectionBridge.args((Wrapper) proxy);
      Method wrapMethod = ReflectionBridge.method(-2630608334058642962L, discriminator);
      Object wrapped;
      try {
        // Static call that takes the Wrapper, possibly null, and returns an object that the next
        // two calls operate on.
        wrapped = wrapMethod.invoke(null, wrapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Passes Wrapper::get as the mapping function, so a present entry yields the wrapped value
      // itself.
      Object[] mapArgs = ReflectionBridge.args((Function<Wrapper<Object>, Object>) Wrapper::get);
      Method mapMethod = ReflectionBridge.method(-2630422362093524924L, discriminator);
      Object mapped;
      try {
        mapped = mapMethod.invoke(wrapped, mapArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] defaultArgs = ReflectionBridge.args(null);
      Method defaultMethod = ReflectionBridge.method(-2720931336074733174L, discriminator);
      try {
        // The final resolved call receives null as its argument, and its result is what fetch
        // returns.
        return defaultMethod.invoke(mapped, defaultArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Disposable2 subscribeMapped(RemoteRuntime target,
                                     long discriminator,
                                     RemoteRuntime source,
                                     Function adapter) {
    try {
      // Listens on source; each value goes through adapter and the result is dispatched under
      // target.
      Object[] subscribeArgs = ReflectionBridge.args(source, (Consumer<Object>) value -> {
        try {
          long lambdaKey = 124113694518907L;
          // XOR with a constant gives the long that is split into the three key parts dispatch
          // expects.
          long packedKey = lambdaKey ^ 0x44c97b325df4L;
          int keyHigh = (int) (packedKey >>> 32);
          // Shifting left by 32 and then right by 48 isolates bits 16 to 31, the reverse of the
          // packing in dispatch; the shift by 48 each way below isolates bits 0 to 15.
          int keyMid = (int) (packedKey << 32 >>> 48);
          int keyLow = (int) (packedKey << 48 >>> 48);
          Object[] applyArgs = ReflectionBridge.args(value);
          Method applyMethod = ReflectionBridge.method(8054907759927829747L, lambdaKey);
          Object adapted;
          try {
            adapted = applyMethod.invoke(adapter, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The narrowing casts restore the char and short parameter types, and dispatch repacks
          // the same 64 bits from them.
          Object[] dispatchArgs = ReflectionBridge.args(target, adapted, keyHigh, (char) keyMid, (short) keyLow);
          Method dispatchMethod = ReflectionBridge.method(7803594202601849393L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      }, discriminator ^ 0x610e016b92bfL);
      // The subscribe call receives a discriminator derived from the caller's by XOR with a
      // constant.
      Method subscribeMethod = ReflectionBridge.method(-9132249947292371666L, discriminator);
      try {
        return (Disposable2) subscribeMethod.invoke(this, subscribeArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  @Override
  public Disposable2 subscribeCombined(RemoteRuntime target,
                                       RemoteRuntime first,
                                       long discriminator,
                                       RemoteRuntime second,
                                       BiFunction adapter) {
    try {
      // One derived key serves both inner subscriptions.
      long innerKey = discriminator ^ 0x58ce9a318821L;

      // On a change of first, fetches second's current value and applies adapter(value, other),
      // keeping argument order first, then second.
      Consumer firstListener = value -> {
        try {
          long lambdaKey = 130000185711315L;
          // Two XOR masks on one constant give separate keys for the fetch and for the packed
          // dispatch key.
          long fetchKey = lambdaKey ^ 0x274672ba03faL;
          long packedKey = lambdaKey ^ 0x4214057de95cL;
          int keyHigh = (int) (packedKey >>> 32);
          int keyMid = (int) (packedKey << 32 >>> 48);
          int keyLow = (int) (packedKey << 48 >>> 48);
          Object[] fetchArgs = ReflectionBridge.args(second, fetchKey);
          Method fetchMethod = ReflectionBridge.method(-2838328367305033389L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(value, other);
          Method applyMethod = ReflectionBridge.method(-2754176705413234592L, lambdaKey);
          Object combined;
          try {
            combined = applyMethod.invoke(adapter, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = ReflectionBridge.args(target, combined, keyHigh, (char) keyMid, (short) keyLow);
          Method dispatchMethod = ReflectionBridge.method(-2818152444223146343L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };

      // On a change of second, calls adapter(other, value), so the adapter always sees first's
      // value as its first argument.
      Consumer secondListener = value -> {
        try {
          long lambdaKey = 61640281000144L;
          long fetchKey = lambdaKey ^ 0x6975cb5451f9L;
          long packedKey = lambdaKey ^ 0xc27bc93bb5fL;
          int keyHigh = (int) (packedKey >>> 32);
          int keyMid = (int) (packedKey << 32 >>> 48);
          int keyLow = (int) (packedKey << 48 >>> 48);
          Object[] fetchArgs = ReflectionBridge.args(first, fetchKey);
          Method fetchMethod = ReflectionBridge.method(-8457912584707757232L, lambdaKey);
          Object other;
          try {
            other = fetchMethod.invoke(this, fetchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] applyArgs = ReflectionBridge.args(other, value);
          Method applyMethod = ReflectionBridge.method(-8375432160099823005L, lambdaKey);
          Object combined;
          try {
            combined = applyMethod.invoke(adapter, applyArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] dispatchArgs = ReflectionBridge.args(target, combined, keyHigh, (char) keyMid, (short) keyLow);
          Method dispatchMethod = ReflectionBridge.method(-8439561551634996070L, lambdaKey);
          try {
            dispatchMethod.invoke(this, dispatchArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };

      // Subscribes the first listener; if this call throws, the second subscription is never made.
      Object[] firstArgs = ReflectionBridge.args(first, firstListener, innerKey);
      Method firstSubscribe = ReflectionBridge.method(-7215467205212442704L, discriminator);
      Disposable2 claim2;
      try {
        claim2 = (Disposable2) firstSubscribe.invoke(this, firstArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      Object[] secondArgs = ReflectionBridge.args(second, secondListener, innerKey);
      Method secondSubscribe = ReflectionBridge.method(-7215467205212442704L, discriminator);
      Disposable2 claim3;
      try {
        claim3 = (Disposable2) secondSubscribe.invoke(this, secondArgs);
      } catch (InvocationTargetException e) {
        throw e.getTargetException();
      }

      // Disposing the result cancels both subscriptions, first then second.
      return () -> {
        try {
          long lambdaKey = 77423070010892L;
          Object[] disposeArgs = ReflectionBridge.noArgs();
          Method disposeMethod = ReflectionBridge.method(-2514854026227239232L, lambdaKey);
          try {
            disposeMethod.invoke(claim2, disposeArgs);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          Object[] disposeArgs2 = ReflectionBridge.noArgs();
          Method disposeMethod2 = ReflectionBridge.method(-2514854026227239232L, lambdaKey);
          try {
            disposeMethod2.invoke(claim3, disposeArgs2);
          } catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
        } catch (Throwable thrown) {
          throw sneakyThrow(thrown);
        }
      };
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Changes the flag for the whole class, not for one instance.
   */
  public static void setActive(boolean value) {
    active = value;
  }

  public static boolean isActive() {
    return active;
  }

  /**
   * The negation of isActive, so the two never agree.
   */
  public static boolean isInactive() {
    return !isActive();
  }

  /**
   * Casts to the inferred type parameter, which erasure makes unchecked at run time, so a checked
   * Throwable can escape a method that declares none; the declared return type lets callers write
   * throw sneakyThrow(x) for control flow.
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
