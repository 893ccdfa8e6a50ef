package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f1.i_2;
import f1.t_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import r1.g_2;

public class LoadPathCache {

  // Stored in place of a null path so that a missing path is cached as well.
  private static final t_2<?, ?, ?> EMPTY_PATH =
      new t_2<>(
          Object.class,
          Object.class,
          Object.class,
          Collections.singletonList(
              new i_2<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.emptyList(),
                  new g_2<>(),
                  null)),
          null);

  /**
   * Guarded by synchronizing on this map itself. A path looked up and found absent is stored as
   * EMPTY_PATH, not null.
   */
  private final o.a_2<y1.i_2, t_2<?, ?, ?>> loadPaths = new o.a_2<>();

  /**
   * Holds at most one spare key so lookups can reuse it instead of allocating. getAndSet(null)
   * stops two threads from sharing it.
   */
  private final AtomicReference<y1.i_2> keyCache = new AtomicReference<>();

  private y1.i_2 obtainKey(
      @NonNull Class<?> dataClass, @NonNull Class<?> resourceClass, @NonNull Class<?> transcodeClass) {
    y1.i_2 key = keyCache.getAndSet(null);
    if (key == null) {
      key = new y1.i_2();
    }
    key.a(dataClass, resourceClass, transcodeClass);
    return key;
  }

  @Nullable
  public <Data, TResource, Transcode> t_2<Data, TResource, Transcode> getLoadPath(
      @NonNull Class<Data> dataClass,
      @NonNull Class<TResource> resourceClass,
      @NonNull Class<Transcode> transcodeClass) {
    @SuppressWarnings("unchecked")
    t_2<Data, TResource, Transcode> result;
    y1.i_2 key = obtainKey(dataClass, resourceClass, transcodeClass);
    synchronized (loadPaths) {
      result = (t_2<Data, TResource, Transcode>) loadPaths.get(key);
    }
    // The key is handed back only after the map read, because the next lookup overwrites its
    // fields.
    keyCache.set(key);
    return result;
  }

  /**
   * A null from getLoadPath means nothing is cached, while EMPTY_PATH means the path is cached as
   * absent.
   */
  public boolean isEmptyPath(t_2<?, ?, ?> path) {
    return EMPTY_PATH.equals(path);
  }

  public void putLoadPath(
      @NonNull Class<?> dataClass,
      @NonNull Class<?> resourceClass,
      @NonNull Class<?> transcodeClass,
      t_2<?, ?, ?> path) {
    synchronized (loadPaths) {
      loadPaths.put(
          new y1.i_2(dataClass, resourceClass, transcodeClass),
          path != null ? path : EMPTY_PATH);
    }
  }
}
