package com.intellij.ide.remote.session;

import com.intellij.ide.consent2.BaseStep;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** Beans of a session model: subscribe to their values, dispatch new ones, read the current one. */
public interface EventBus {
  BaseStep obtainDelegate(int a, char b, short c);
  Disposable2 subscribe(RemoteRuntime a, Consumer b, long c);
  Disposable2 subscribePair(RemoteRuntime a, long b, RemoteRuntime c, Consumer d);
  void dispatch(RemoteRuntime a, Object b, int c, char d, short e);
  Object fetch(RemoteRuntime a, long b);
  Disposable2 subscribeMapped(RemoteRuntime a, long b, RemoteRuntime c, Function d);
  Disposable2 subscribeCombined(RemoteRuntime a, RemoteRuntime b, long c, RemoteRuntime d, BiFunction e);

  /** Subscribes to the two notification beans at once (see {@link #subscribePair}). */
  default Disposable2 addNotificationListener(RemoteRuntime first, long key, RemoteRuntime second, Consumer listener) {
    return subscribePair(first, key, second, listener);
  }

  /** The current value of a bean (see {@link #fetch}). */
  default Object getData(RemoteRuntime bean, long key) { return fetch(bean, key); }

  /** Dispatches a new value of a notification bean, null to dismiss it (see {@link #dispatch}). */
  default void dismiss(RemoteRuntime bean, Object value, int keyHigh, char keyMid, short keyLow) {
    dispatch(bean, value, keyHigh, keyMid, keyLow);
  }
}
