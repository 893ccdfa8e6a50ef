/*
 * Synchronized cache of load paths keyed by data, resource and transcode class. When given null,
 * putLoadPath stores a shared empty path, so a cached miss can be told apart from a triple that
 * was never stored. getLoadPath returns null for a triple never stored and the empty path for a
 * cached miss, which callers test with isEmptyPath.
 */
package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

public class LoadPathCache {

  // Stored in place of a null path so that a missing path is cached as well.
  private static final LoadPath<?, ?, ?> EMPTY_PATH =
      new LoadPath<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new DecodePath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new UnitTranscoder<>(),
                  null)),
          null);

  private final androidx.collection.ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> loadPaths = new androidx.collection.ArrayMap<>();

  private final AtomicReference<MultiClassKey> keyCache = new AtomicReference<>();

  private MultiClassKey obtainKey(
      @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
    // The single pooled key is taken out while in use, so a concurrent caller gets a new key
    // instead of sharing this one. getLoadPath puts it back after reading the map.
    MultiClassKey key = keyCache.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }

  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> getLoadPath(
      @NonNull Class<Data> dataClass,
      @NonNull Class<TResource> resourceClass,
      @NonNull Class<Transcode> transcodeClass) {
    @SuppressWarnings("unchecked")
    LoadPath<Data, TResource, Transcode> result;
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    synchronized (loadPaths) {
      result = (LoadPath<Data, TResource, Transcode>) loadPaths.get(key);
    }
    keyCache.set(key);
    return result;
  }

  public boolean isEmptyPath(LoadPath<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  public void putLoadPath(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      LoadPath<?, ?, ?> path) {
    synchronized (loadPaths) {
      // A fresh key is stored because later lookups change the pooled one, which would corrupt
      // this map entry.
      loadPaths.put(
          new MultiClassKey(dataClass, resourceClass, transcodeClass),
          path != null ? path : EMPTY_PATH);
    }
  }
}
