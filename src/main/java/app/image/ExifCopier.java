/*
 * Reads the EXIF orientation tag from a source image and writes that value into a target image
 * file. Any failure is logged instead of thrown, so callers get no signal of success.
 */
package app.image;

import android.content.Context;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

public final class ExifCopier {
  private ExifCopier() {
  }

  public static final ExifCopier INSTANCE = new ExifCopier();

  // Copies the EXIF orientation from one image to another
  public void copyExifOrientation(Context context, Uri fromUri, Uri toUri) {
    Intrinsics.checkNotNullParameter(context, "context");

    Intrinsics.checkNotNullParameter(fromUri, "from");

    Intrinsics.checkNotNullParameter(toUri, "to");

    try {
      // The source is read through the content resolver, so any Uri it can open works. A null
      // stream fails the next check and is caught below.
      InputStream stream = context.getContentResolver().openInputStream(fromUri);
      Intrinsics.checkNotNull(stream);
      String orientation;
      try {
        ExifInterface fromExif = new ExifInterface(stream);
        orientation = fromExif.getAttribute("Orientation");
      } catch (Throwable e) {
        kotlin.io.CloseableKt.closeFinally(stream, e);
        throw e;
      }
      kotlin.io.CloseableKt.closeFinally(stream, null);

      // The target is opened by file path, so toUri must have a path that points to a writable
      // file.
      String toPath = toUri.getPath();
      Intrinsics.checkNotNull(toPath);
      ExifInterface toExif = new ExifInterface(toPath);
      // If the source has no orientation, the value is null. Setting null removes the tag from the
      // target.
      toExif.setAttribute("Orientation", orientation);
      toExif.saveAttributes();
    } catch (Exception e) {
      Timber.e(e);
    }
  }
}
