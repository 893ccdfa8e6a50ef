package app.image;

import android.content.Context;
import android.net.Uri;

import java.io.InputStream;

import e8.k_2;
import f9.a_2;

public final class ExifCopier {
  private ExifCopier() {
  }

  public static final ExifCopier INSTANCE = new ExifCopier();

  // Copies the EXIF orientation from one image to another
  public void copyExifOrientation(Context context, Uri fromUri, Uri toUri) {
    k_2.e(context, "context");

    k_2.e(fromUri, "from");

    k_2.e(toUri, "to");

    // Exceptions never reach the caller; on failure the target may be left unchanged.
    try {
      InputStream stream = context.getContentResolver().openInputStream(fromUri);
      k_2.c(stream);
      String orientation;
      try {
        m0.a_2 fromExif = new m0.a_2(stream);
        orientation = fromExif.j("Orientation");
      } catch (Throwable e) {
        b8.b_2.a(stream, e);
        throw e;
      }
      // The source stream is closed before the target is opened and written.
      b8.b_2.a(stream, null);

      // toUri must carry a file path; the target is opened by path, not through the content
      // resolver.
      String toPath = toUri.getPath();
      k_2.c(toPath);
      m0.a_2 toExif = new m0.a_2(toPath);
      toExif.a0("Orientation", orientation);
      toExif.W();
    } catch (Exception e) {
      a_2.c(e);
    }
  }
}
