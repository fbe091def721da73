// Stand-in for the host platform's ContainerUtil: list helpers.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  private ContainerUtil() {}

  public static <T, R> List<R> map(Collection<? extends T> items, Function<? super T, ? extends R> f) {
    List<R> out = new ArrayList<>(items.size());
    for (T t : items) out.add(f.apply(t));
    return out;
  }

  public static <T> List<T> filter(Collection<? extends T> items, Predicate<? super T> p) {
    List<T> out = new ArrayList<>();
    for (T t : items) if (p.test(t)) out.add(t);
    return out;
  }

  public static <T> List<T> filter(T[] items, Predicate<? super T> p) { return filter(List.of(items), p); }

  public static <T> T find(Iterable<? extends T> items, Predicate<? super T> p) {
    for (T t : items) if (p.test(t)) return t;
    return null;
  }

  public static <T> boolean exists(Iterable<? extends T> items, Predicate<? super T> p) { return find(items, p) != null; }
}
