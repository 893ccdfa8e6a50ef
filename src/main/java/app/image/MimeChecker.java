package app.image;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;

import e8.k_2;

public final class MimeChecker {
  private static final List<String> SUPPORTED_MIME_TYPES =
      t7.l_2.i(new String[]{"image/jpeg", "image/png"});

  public static final MimeChecker INSTANCE = new MimeChecker();

  private MimeChecker() {}

  public boolean isSupportedImage(ContentResolver resolver, Uri imageUri) {
    k_2.e(resolver, "resolver");

    k_2.c(imageUri);
    String fileExtension = ImageFiles.INSTANCE.getFileExtension(imageUri);
    String mime;

    // An empty extension still goes to the lookup; only null skips it.
    if (fileExtension != null) {
      mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    } else {
      mime = null;
    }

    // Accepted if either the extension's type or the resolver's type is JPEG or PNG; a null type
    // matches neither.
    return SUPPORTED_MIME_TYPES.contains(mime) || SUPPORTED_MIME_TYPES.contains(resolver.getType(imageUri));
  }
}
