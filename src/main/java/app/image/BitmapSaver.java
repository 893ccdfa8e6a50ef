/*
 * Saves a bitmap to a new file in a given directory and returns a file Uri for it. On failure it
 * returns Uri.EMPTY. A static helper with a bit mask fills in the default format and then forwards
 * to the instance method, which is reached through the shared INSTANCE.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class BitmapSaver {
  public static final BitmapSaver INSTANCE = new BitmapSaver();

  private BitmapSaver() {
  }

  public static Uri saveBitmapDefault(
      BitmapSaver bitmapSaver,
      File dir,
      Bitmap bitmap,
      Bitmap.CompressFormat format,
      int i,
      Object obj) {
    // Bit 4 of the mask marks the format as defaulted, so the passed format is replaced by JPEG.
    // Every other argument is forwarded unchanged.
    if ((i & 4) != 0) {
      format = Bitmap.CompressFormat.JPEG;
    }
    return bitmapSaver.saveBitmap(dir, bitmap, format);
  }

  public Uri saveBitmap(File dir, Bitmap bitmap, Bitmap.CompressFormat format) {
    Intrinsics.checkNotNullParameter(dir, "dir");

    Intrinsics.checkNotNullParameter(bitmap, "bitmap");

    Intrinsics.checkNotNullParameter(format, "format");

    String ext;
    switch (format) {
      case JPEG -> ext = "jpg";
      case WEBP -> ext = "webp";
      default -> ext = "png";
    }

    // The file name is the current time in milliseconds plus the extension. For example, time 1234
    // in JPEG gives 1234.jpg.
    String name = System.currentTimeMillis() + "." + ext;
    File to = new File(dir, name);

    try {
      FileOutputStream os = new FileOutputStream(to);
      try {
        // Quality 100 is the highest setting. PNG is lossless, so it is unaffected by quality.
        bitmap.compress(format, 100, os);
      } catch (Throwable e) {
        kotlin.io.CloseableKt.closeFinally(os, e);
        // closeFinally closes the stream, attaching any close error to e, and then the original
        // error is rethrown. An Error passes through the Exception catch below.
        throw e;
      }
      kotlin.io.CloseableKt.closeFinally(os, null);
    } catch (Exception e) {
      Timber.e(new IOException("error storing " + to.getPath() + ".", e));
      // Failures are logged and reported only as Uri.EMPTY, so callers must compare against it
      // rather than expect an exception.
      Uri uri = Uri.EMPTY;
      Intrinsics.checkNotNullExpressionValue(uri, "EMPTY");
      return uri;
    }
    Uri uri = Uri.fromFile(to);
    Intrinsics.checkNotNullExpressionValue(uri, "fromFile(file)");
    return uri;
  }
}
