package app.image;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import androidx.core.util.Pair;

import kotlin.jvm.internal.Intrinsics;

public final class ImageSize {
  private static final SizeDecoder DEFAULT_DECODER =
      s -> {
        var options = new BitmapFactory.Options();
        // Only the header is read. If decoding fails, outWidth and outHeight come back as -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(s, null, options);
        return new Pair<>(options.outWidth, options.outHeight);
      };
  private int width;
  private int height;

  /**
   * Constructs a height and width from the given input stream, decoding the stream using {@link
   * android.graphics.BitmapFactory}.
   *
   * @param is InputStream
   */
  public ImageSize(InputStream is) {
    this(is, DEFAULT_DECODER);
  }

  /**
   * Constructs a height and width from the given input stream, decoding the input stream using the
   * given {@link SizeDecoder}.
   *
   * @param is An {@link InputStream}.
   * @param loader A {@link SizeDecoder} that can extract the size of the image from the given
   *     stream.
   */
  public ImageSize(InputStream is, SizeDecoder loader) {
    Intrinsics.checkNotNullParameter(loader, "loader");

    try {
      Pair<Integer, Integer> size = loader.decodeSize(is);
      Intrinsics.checkNotNull(size.first);
      width = size.first;
      Intrinsics.checkNotNull(size.second);
      height = size.second;
    } finally {
      // The stream is closed here even on failure, so callers must not reuse it.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          // Ignored.
        }
      }
    }
  }

  public boolean isTall() {
    // For example, 100x600 gives ratio 6 and counts as tall. A zero width with a nonzero height
    // also counts as tall, because the ratio is infinite.
    return (float) height / width >= 5.0f;
  }

  public boolean isWide() {
    return (float) width / height >= 5.0f;
  }

  public interface SizeDecoder {
    Pair<Integer, Integer> decodeSize(InputStream is);
  }
}
