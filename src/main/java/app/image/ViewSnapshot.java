/*
 * Renders a View into a fixed-size ARGB bitmap, centred and scaled to keep the view's aspect
 * ratio. The first result is cached and returned on every later call.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import resources.Dimen;

public final class ViewSnapshot {
  private final int width;
  private final int height;
  private final View view;
  /**
   * This is set on the first snapshot() call. Later changes to the view are not reflected.
   */
  private Bitmap cachedBitmap;

  public ViewSnapshot(int width, int height, View view) {
    Intrinsics.checkNotNullParameter(view, "view");

    this.width = width;
    this.height = height;
    this.view = view;
  }

  public ViewSnapshot(View view) {
    // The one-argument form makes a square snapshot whose side is the snapshotSize dimension.
    this((int) view.getResources().getDimension(Dimen.snapshotSize),
            (int) view.getResources().getDimension(Dimen.snapshotSize), view);
  }

  public Bitmap snapshot() {
    if (cachedBitmap != null) {
      Intrinsics.checkNotNull(cachedBitmap);
      return cachedBitmap;
    }
    float aspectRatio = 1.0f;
    if (view.isLaidOut()) {
      // An unlaid-out view keeps ratio 1 and scale 1, so it is drawn unscaled from the top-left.
      aspectRatio = (float) view.getMeasuredWidth() / view.getMeasuredHeight();
    }
    var b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    var c = new Canvas(b);
    if (aspectRatio >= 1.0f) {
      // For a wide view, content is centred vertically. For example, a 100x100 bitmap with ratio 2
      // shifts down 0.5*(100-50)=25.
      c.translate(0.0f, 0.5f * (height - width / aspectRatio));
    } else {
      // For a tall view, content is centred horizontally. For example, a 100 wide bitmap with
      // ratio 0.5 shifts right 0.5*(100-50)=25.
      c.translate(0.5f * (width - width * aspectRatio), 0.0f);
    }
    float scale = 1.0f;
    if (view.isLaidOut()) {
      if (aspectRatio >= 1.0f) {
        // The ratio comes from the measured size, while the scale uses the laid-out size. For
        // example, a 400 wide view into 100 pixels gives 0.25.
        scale = (float) width / (float) view.getWidth();
      } else {
        scale = (float) height / (float) view.getHeight();
      }
    }
    c.scale(scale, scale);
    view.draw(c);
    cachedBitmap = b;
    Intrinsics.checkNotNullExpressionValue(b, "b");
    return b;
  }
}
