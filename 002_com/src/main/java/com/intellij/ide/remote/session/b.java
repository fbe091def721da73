package com.intellij.ide.remote.session;

import com.intellij.ide.consent2.i;
import com.intellij.ide.r.o.r.a;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

/** Beans of a step model: subscribe to their values (alone, mapped, paired or combined), dispatch new ones, read the current one. */
public interface b {
  i r(int keyHigh, char keyMid, short keyLow);

  void r(a bean, Object value, int keyHigh, char keyMid, short keyLow);

  Object r(a bean, long key);

  rq r(a source, long key, a target, Function mapper);

  rq r(a first, a second, long key, a target, BiFunction combiner);

  rq r(a bean, Consumer listener, long key);

  rq r(a first, long key, a second, Consumer listener);
}
