/*
 * Uri and image helpers shared through INSTANCE. They pull an extension from a Uri path, read an
 * image's dimensions without decoding pixels, and test whether a resource id resolves to a
 * drawable.
 */
package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class ImageFiles {
  public static final ImageFiles INSTANCE = new ImageFiles();

  private ImageFiles() {}

  public String getFileExtension(Uri uri) {
    Intrinsics.checkNotNullParameter(uri, "uri");

    String path = uri.getPath();
    String extension = "";
    if (path == null) {
      return "";
    }
    String path2 = uri.getPath();
    Intrinsics.checkNotNull(path2);
    Intrinsics.checkNotNullExpressionValue(path2, "uri.path!!");
    // The text after the last dot is taken, so "/a/b.tar.jpg" gives "jpg". A path with no dot
    // yields "".
    int dot = path2.lastIndexOf(".");
    if (dot != -1) {
      String path3 = uri.getPath();
      Intrinsics.checkNotNull(path3);
      extension = path3.substring(dot + 1);
    }
    return extension;
  }

  public BitmapFactory.Options getImageBounds(Context context, Uri uri) {
    try {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(uri, "uri");

      BitmapFactory.Options options = new BitmapFactory.Options();
      // With inJustDecodeBounds set, decodeStream allocates no bitmap. It only fills outWidth,
      // outHeight and outMimeType in the returned options.
      options.inJustDecodeBounds = true;
      InputStream is = context.getContentResolver().openInputStream(uri);
      try {
        BitmapFactory.decodeStream(is, null, options);
        Unit unit = Unit.INSTANCE;
      } catch (Throwable e) {
        kotlin.io.CloseableKt.closeFinally(is, e);
        throw e;
      }
      kotlin.io.CloseableKt.closeFinally(is, null);
      return options;
    } catch (Throwable thrown) {
      // Any throwable, including checked IOException, propagates unwrapped from this method.
      throw rethrow(thrown);
    }
  }

  public boolean isResourceDecodable(Context context, int resId) {
    Intrinsics.checkNotNullParameter(context, "context");

    try {
      Resources res = context.getResources();
      return androidx.core.content.res.ResourcesCompat.getDrawable(res, resId, null) != null;
    } catch (Exception e) {
      // Any lookup or inflation failure counts as "not decodable" instead of propagating.
      return false;
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // This always throws. The RuntimeException return type only lets callers write "throw
    // rethrow(x)" so the compiler sees the branch end.
    throw (T) thrown;
  }
}
