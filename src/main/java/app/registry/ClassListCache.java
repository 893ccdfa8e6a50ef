/*
 * Synchronized cache that maps a resource, data and transcode class triple to a list of classes.
 * Lookups reuse one pooled key object instead of allocating one per call. Stores create a fresh
 * key on every call, because the map keeps that key.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.util.MultiClassKey;

public class ClassListCache {
  private final AtomicReference<MultiClassKey> keyCache = new AtomicReference<>();
  private final androidx.collection.ArrayMap<MultiClassKey, List<Class<?>>> cache = new androidx.collection.ArrayMap<>();

  @Nullable
  public List<Class<?>> getClasses(
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> dataClass,
      @NonNull Class<?> transcodeClass) {
    // Taking the key out of the reference means two concurrent lookups never change the same key
    // object; a second caller simply builds its own.
    MultiClassKey key = keyCache.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey(resourceClass, dataClass, transcodeClass);
    } else {
      key.set(resourceClass, dataClass, transcodeClass);
    }

    final List<Class<?>> classes;
    synchronized (cache) {
      classes = cache.get(key);
    }
    keyCache.set(key);
    return classes;
  }

  public void putClasses(
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> dataClass,
      @NonNull Class<?> transcodeClass,
      @NonNull List<Class<?>> classes) {
    synchronized (cache) {
      cache.put(new MultiClassKey(resourceClass, dataClass, transcodeClass), classes);
    }
  }
}
