package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Contains all known {@link com.bumptech.glide.load.Encoder}s for various data classes so we can find an encoder for a
 * given object even when subclasses are involved.
 */
public class DataEncoderRegistry {
  /**
   * Entries are kept in registration order. A lookup returns the first entry whose class equals
   * the requested class or is a supertype of it, so earlier registrations win.
   */
  private final List<DataEncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Registers the given {@link com.bumptech.glide.load.Encoder} for the given data type.
   *
   * @param dataClass The data class the encoder will encode.
   * @param <T> The type of the data that will be encoded.
   */
  public synchronized <T> void register(@NonNull Class<T> dataClass, @NonNull com.bumptech.glide.load.Encoder<T> encoder) {
    encoders.add(new DataEncoderEntry<>(dataClass, encoder));
  }

  /**
   * Lookup the {@link com.bumptech.glide.load.Encoder} that has been registered for the given data type.
   *
   * @param dataClass The data class the encoder will encode.
   * @param <T> The type of the data that will be encoded.
   */
  @SuppressWarnings("unchecked")
  public synchronized <T> com.bumptech.glide.load.Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
    // This is a linear scan that returns null when nothing matches, including when the registry is
    // empty.
    for (DataEncoderEntry<?> entry : encoders) {
      if (entry.handles(dataClass)) {
        return (com.bumptech.glide.load.Encoder<T>) entry.encoder;
      }
    }
    return null;
  }

  private static final class DataEncoderEntry<T> {
    private final Class<T> dataClass;
    final com.bumptech.glide.load.Encoder<T> encoder;

    DataEncoderEntry(Class<T> dataClass, com.bumptech.glide.load.Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
