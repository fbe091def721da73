package com.intellij.ide.remote.session;

import com.intellij.ide.consent2.BaseStep;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** Beans of a session model: subscribe to their values, dispatch new ones, read the current one. */
public interface EventBus {
  BaseStep obtainDelegate(int number, char part1, short part2);
  Disposable2 subscribe(RemoteRuntime remoteRuntime, Consumer consumer, long key);
  Disposable2 subscribePair(RemoteRuntime remoteRuntime1, long key, RemoteRuntime remoteRuntime2, Consumer consumer);
  void dispatch(RemoteRuntime remoteRuntime, Object value, int number, char part1, short part2);
  Object fetch(RemoteRuntime remoteRuntime, long key);
  Disposable2 subscribeMapped(RemoteRuntime remoteRuntime1, long key, RemoteRuntime remoteRuntime2, Function function);
  Disposable2 subscribeCombined(RemoteRuntime remoteRuntime1, RemoteRuntime remoteRuntime2, long key, RemoteRuntime remoteRuntime3, BiFunction biFunction);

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
