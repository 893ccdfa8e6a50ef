/*
 * Decides whether a Uri names a JPEG or PNG image. It checks the MIME type implied by the path
 * extension and falls back on the type the content resolver reports.
 */
package app.image;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class MimeChecker {
  private static final List<String> SUPPORTED_MIME_TYPES =
      kotlin.collections.CollectionsKt.listOf(new String[]{"image/jpeg", "image/png"});

  public static final MimeChecker INSTANCE = new MimeChecker();

  private MimeChecker() {}

  public boolean isSupportedImage(ContentResolver resolver, Uri imageUri) {
    Intrinsics.checkNotNullParameter(resolver, "resolver");

    Intrinsics.checkNotNull(imageUri);
    String fileExtension = ImageFiles.INSTANCE.getFileExtension(imageUri);
    String mime;

    if (fileExtension != null) {
      mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
    } else {
      mime = null;
    }

    // Either source is enough. A content Uri with no extension gives a null MIME from the map, so
    // only resolver.getType decides. A null type never matches the list.
    return SUPPORTED_MIME_TYPES.contains(mime) || SUPPORTED_MIME_TYPES.contains(resolver.getType(imageUri));
  }
}
