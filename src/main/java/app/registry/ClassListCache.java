package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import y1.i_2;

public class ClassListCache {
  private final AtomicReference<i_2> keyCache = new AtomicReference<>();
  private final o.a_2<i_2, List<Class<?>>> cache = new o.a_2<>();

  @Nullable
  public List<Class<?>> getClasses(
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> dataClass,
      @NonNull Class<?> transcodeClass) {
    // Reuse the spare key if one is free; getAndSet(null) keeps two threads from mutating the same
    // key.
    i_2 key = keyCache.getAndSet(null);
    if (key == null) {
      key = new i_2(resourceClass, dataClass, transcodeClass);
    } else {
      key.a(resourceClass, dataClass, transcodeClass);
    }

    final List<Class<?>> classes;
    synchronized (cache) {
      classes = cache.get(key);
    }
    // The key is returned only after the read. putClasses builds a fresh key because the map keeps
    // the one it is given.
    keyCache.set(key);
    return classes;
  }

  public void putClasses(
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> dataClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> classes) {
    synchronized (cache) {
      cache.put(new i_2(resourceClass, dataClass, transcodeClass), classes);
    }
  }
}
