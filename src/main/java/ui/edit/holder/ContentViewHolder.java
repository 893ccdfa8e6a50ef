/*
 * Shows one content thumbnail and reflects whether its image has saved edits. When a load
 * finishes, onLoaded stores the provider and asks SavedContentManager about it. Unsaved content
 * has its colour filter, mirroring and long press cleared. Saved content gets its stored colour
 * matrix and reflections applied and long press enabled, and the listener is told. A click reports
 * the position through the base class and plays a short shrink-and-return pulse on the thumbnail.
 */
package ui.edit.holder;

import resources.ViewIds;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import app.cache.SavedContentManager;

import com.tallevan.core.ui.edit.utils.ImageProvider;
import com.tallevan.core.view.RasterContentView;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.Objects;

public class ContentViewHolder extends ClickableViewHolder implements ImageProvider.ImageLoadingCallback, View.OnLongClickListener {

    /**
     * The listener may be null; every call through it is guarded.
     */
    public interface ContentItemListener {

        void onSavedContentLoaded(ContentViewHolder holder);

        void onContentLongClick(ContentViewHolder holder);

    }

    private final ImageView thumbnailView;
    private final ImageView lockView;
    private final SpinKitView loadingView;

    /**
     * Stays null until the first onLoaded, and isBoundTo compares against it.
     */
    private ImageProvider imageProvider;

    private final ContentItemListener listener;

    public ContentViewHolder(View contentListItemView, ContentItemListener listener) {
        super(contentListItemView);

        this.listener = listener;

        thumbnailView = contentListItemView.findViewById(ViewIds.content_thumbnail);
        lockView = contentListItemView.findViewById(ViewIds.lock_image);
        loadingView = contentListItemView.findViewById(ViewIds.content_loading_progress);
    }

    private final void animatePulse() {
        float initialScaleX = getThumbnailView().getScaleX();
        // Scales from the current value, so a thumbnail at 1 goes 1 → 0.85 → 1, and a mirrored one
        // at -1 goes -1 → -0.85 → -1, keeping its reflection.
        float reducedScaleX = getThumbnailView().getScaleX() * 0.85f;
        float initialScaleY = getThumbnailView().getScaleY();
        float reducedScaleY = getThumbnailView().getScaleY() * 0.85f;
        AnimatorSet set1 = new AnimatorSet();
        Animator scaleX1 = ObjectAnimator.ofFloat(getThumbnailView(), View.SCALE_X, initialScaleX, reducedScaleX);
        set1.playTogether(scaleX1, ObjectAnimator.ofFloat(getThumbnailView(), View.SCALE_Y, initialScaleY, reducedScaleY));
        AnimatorSet set2 = new AnimatorSet();
        Animator scaleX2 = ObjectAnimator.ofFloat(getThumbnailView(), View.SCALE_X, reducedScaleX, initialScaleX);
        set2.playTogether(scaleX2, ObjectAnimator.ofFloat(getThumbnailView(), View.SCALE_Y, reducedScaleY, initialScaleY));
        AnimatorSet finalSet = new AnimatorSet();
        // Shrinks, then restores; setDuration on the outer set reaches each child animation, so
        // each half runs 150 ms.
        finalSet.playSequentially(set1, set2);
        finalSet.setDuration(150);
        finalSet.start();
    }

    public final ImageView getThumbnailView() {
        return this.thumbnailView;
    }

    public final ImageView getLockView() {
        return this.lockView;
    }

    public final SpinKitView getLoadingView() {
        return this.loadingView;
    }

    public final ImageProvider getImageProvider() {
        return this.imageProvider;
    }

    public final boolean isBoundTo(ImageProvider imageProvider) {
        // Objects.equals treats two nulls as equal, so an unbound holder matches a null provider.
        return Objects.equals(imageProvider, this.imageProvider);
    }

    @Override
    public void onLoaded(ImageProvider imageProvider) {
        this.imageProvider = imageProvider;

        // Makes the item clickable now that an image is bound.
        itemView.setClickable(true);

        // The manager is looked up from the context on every call, not kept in the holder.
        if (!SavedContentManager.Companion.getInstance(
                itemView.getContext()).containsImage(imageProvider)) {
            // Clears any filter, mirroring and long click left from an earlier onLoaded. Returning
            // here also skips onSavedContentLoaded.
            itemView.setOnLongClickListener(null);
            this.thumbnailView.setColorFilter(null);
            this.thumbnailView.setScaleX(1f);
            this.thumbnailView.setScaleY(1f);
            return;
        }

        // When no params are stored, the thumbnail keeps the filter and scale it already had.
        RasterContentView.Params savedParams = SavedContentManager.Companion.getInstance(
                itemView.getContext()).getParams(imageProvider);
        if (savedParams != null) {
            // A non-empty array goes to ColorMatrixColorFilter, which expects the 20 values of a
            // 4x5 colour matrix.
            float[] colorArray = savedParams.getState().getColorArray();
            // An empty color array clears the filter.
            this.getThumbnailView().setColorFilter(colorArray.length == 0 ? null : new
                    ColorMatrixColorFilter(colorArray));
            // Set, not toggled, so a recycled holder or a second onLoaded keeps the saved mirroring.
            this.getThumbnailView().setScaleX(savedParams.getChangedHorizontalReflection() ? -1f : 1f);
            this.getThumbnailView().setScaleY(savedParams.getChangedVerticalReflection() ? -1f : 1f);
        }

        // Long press is enabled only for saved content, matching the early return above, which
        // clears it.
        itemView.setOnLongClickListener(this);

        // Called after the thumbnail is styled, so the listener sees the final filter and
        // mirroring.
        if (listener != null) {
            listener.onSavedContentLoaded(this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // The pulse plays after the position is reported, on every click, whether or not an item
        // listener is set.
        animatePulse();
    }

    @Override
    public boolean onLongClick(View v) {
        if (listener == null) {
            // Returning false leaves the long press unconsumed, so the view's default handling
            // continues.
            return false;
        }

        listener.onContentLongClick(this);

        return true;
    }

}
