package app.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

import e8.k_2;
import s7.s_2;

public final class ImageFiles {
  public static final ImageFiles INSTANCE = new ImageFiles();

  private ImageFiles() {}

  public String getFileExtension(Uri uri) {
    k_2.e(uri, "uri");

    String path = uri.getPath();
    String extension = "";
    // A null path gives an empty string, never null.
    if (path == null) {
      return "";
    }
    String path2 = uri.getPath();
    k_2.c(path2);
    k_2.d(path2, "uri.path!!");
    int dot = m8.g_2.T(path2, ".", 0, false, 6, null);
    // When dot is -1, the extension stays empty.
    if (dot != -1) {
      String path3 = uri.getPath();
      k_2.c(path3);
      extension = path3.substring(dot + 1);
    }
    return extension;
  }

  public BitmapFactory.Options getImageBounds(Context context, Uri uri) {
    try {
      k_2.e(context, "context");
      k_2.e(uri, "uri");

      BitmapFactory.Options options = new BitmapFactory.Options();
      // Only bounds are decoded; the returned options carry outWidth and outHeight and no pixels.
      options.inJustDecodeBounds = true;
      InputStream is = context.getContentResolver().openInputStream(uri);
      try {
        BitmapFactory.decodeStream(is, null, options);
        s_2 unit = s_2.a;
      } catch (Throwable e) {
        b8.b_2.a(is, e);
        throw e;
      }
      b8.b_2.a(is, null);
      return options;
    } catch (Throwable thrown) {
      // Checked exceptions from opening or decoding propagate unchanged, even though none are
      // declared.
      throw rethrow(thrown);
    }
  }

  public boolean isResourceDecodable(Context context, int resId) {
    k_2.e(context, "context");

    try {
      Resources res = context.getResources();
      // Any exception during loading counts as not decodable instead of propagating.
      return x.f_2.e(res, resId, null) != null;
    } catch (Exception e) {
      return false;
    }
  }

  // Rethrows any throwable, checked ones included, without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
