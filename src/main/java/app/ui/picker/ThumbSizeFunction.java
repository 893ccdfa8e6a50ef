/*
 * Supplies the thumbnail size in whole pixels, reading it from the context's resources each time
 * it runs; ResourceSetAdapter wraps it in a lazy value so the read happens only once.
 */
package app.ui.picker;

import android.content.Context;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import resources.Dimen;

final class ThumbSizeFunction extends Lambda<Integer> implements Function0<Integer> {
    final Context context;

    ThumbSizeFunction(Context context) {
        super(0);
        this.context = context;
    }

    public final int getThumbSize() {
        // getDimensionPixelSize converts the dimension to a whole number of pixels.
        return this.context.getResources().getDimensionPixelSize(Dimen.thumbnailSize);
    }

    @Override
    public Integer invoke() {
        return getThumbSize();
    }
}
