/*
 * Registry of resource decoders grouped into named buckets, where the order of the buckets sets
 * the order of lookups. append adds a decoder to a bucket, creating the bucket and recording its
 * name on first use. getFactories and getResourceClasses walk the buckets in that order. They keep
 * entries whose data class accepts the requested one and whose resource class is a subtype of the
 * requested one. setKeyOrder reorders the buckets, and every public method synchronizes on the
 * instance.
 */
package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceDecoderRegistry {

  private final List<String> keys = new ArrayList<>();
  private final Map<String, List<TranscoderEntry<?, ?>>> factoriesByKey = new HashMap<>();

  private List<TranscoderEntry<?, ?>> getOrCreateBucket(@NonNull String key) {
    synchronized (this) {
      // Each name is recorded once in keys, in the order first seen. That is the lookup order
      // unless setKeyOrder changes it.
      if (!keys.contains(key)) {
        keys.add(key);
      }
      List<TranscoderEntry<?, ?>> bucket = factoriesByKey.get(key);
      if (bucket == null) {
        bucket = new ArrayList<TranscoderEntry<?, ?>>();
        factoriesByKey.put(key, bucket);
      }
      return bucket;
    }
  }

  public synchronized <T, R> void append(
      @NonNull String key,
      @NonNull com.bumptech.glide.load.ResourceDecoder<T, R> factory,
      @NonNull Class<T> dataClass,
      @NonNull Class<R> resourceClass) {
    getOrCreateBucket(key).add(new TranscoderEntry<>(dataClass, resourceClass, factory));
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<com.bumptech.glide.load.ResourceDecoder<T, R>> getFactories(
      @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
    List<com.bumptech.glide.load.ResourceDecoder<T, R>> factories = new ArrayList<>();

    for (String key : keys) {
      List<TranscoderEntry<?, ?>> bucket = factoriesByKey.get(key);
      // A name given to setKeyOrder but never appended to has no bucket, so it is skipped.
      if (bucket == null) {
        continue;
      }

      for (TranscoderEntry<?, ?> entry : bucket) {
        if (entry.handles(dataClass, resourceClass)) {
          factories.add((com.bumptech.glide.load.ResourceDecoder<T, R>) entry.factory);
        }
      }
    }

    return factories;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public synchronized <T, R> List<Class<R>> getResourceClasses(
      @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass) {
    List<Class<R>> result = new ArrayList<>();
    for (String key : keys) {
      List<TranscoderEntry<?, ?>> bucket = factoriesByKey.get(key);
      if (bucket == null) {
        continue;
      }

      for (TranscoderEntry<?, ?> entry : bucket) {
        // Duplicates are dropped. For example, two decoders from InputStream to Bitmap in
        // different buckets yield Bitmap only once.
        if (entry.handles(dataClass, resourceClass) && !result.contains(entry.resourceClass)) {
          result.add((Class<R>) entry.resourceClass);
        }
      }
    }
    return result;
  }

  public synchronized void setKeyOrder(@NonNull List<String> keyOrder) {
    // Listed names come first, in the given order, and known names that are not listed follow in
    // their old relative order. For example, keys [a, b, c] with order [c, x] become [c, x, a, b].
    List<String> previousKeys = new ArrayList<>(keys);
    keys.clear();
    for (String key : keyOrder) {
      keys.add(key);
    }
    for (String key : previousKeys) {
      if (!keyOrder.contains(key)) {
        keys.add(key);
      }
    }
  }

  private static class TranscoderEntry<T, R> {
    private final Class<T> dataClass;
    @NonNull final Class<R> resourceClass;
    @NonNull final com.bumptech.glide.load.ResourceDecoder<T, R> factory;

    public TranscoderEntry(
        @NonNull Class<T> dataClass,
        @NonNull Class<R> resourceClass,
        @NonNull com.bumptech.glide.load.ResourceDecoder<T, R> factory) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.factory = factory;
    }

    @SuppressWarnings("unchecked")
    public boolean handles(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
