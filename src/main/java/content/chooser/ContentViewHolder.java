/*
 * Row view for one content item. bind snapshots the item's view into a preview, sets a type icon
 * for text or raster content, and wires the preview, visibility button and type icon to onClick.
 * onClick turns each of those clicks into a ViewHolderCallback call carrying the bound item, which
 * the adapter forwards. setChosenState keeps the item's chosen flag and the indicator and icon
 * visibility in step.
 */
package content.chooser;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.tallevan.core.view.RasterContentView;
import com.tallevan.core.view.ScreenAwareFrameLayout;
import com.tallevan.core.view.TextContentView;

import app.image.ViewSnapshot;

import kotlin.jvm.internal.Intrinsics;

import resources.DrawableIds;
import resources.ViewIds;

public final class ContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ViewHolderCallback callback;

    /**
     * Set by bind; requireContent throws if this is read before the first bind.
     */
    public ContentItem content;

    private final ImageView previewView;

    public ContentViewHolder(final View itemView, ViewHolderCallback callback) {
        super(itemView);

        this.callback = callback;
        previewView = itemView.findViewById(ViewIds.chosen_content_preview);
    }

    /**
     * VISIBLE shows the visible icon, while INVISIBLE and GONE both show the hidden icon.
     */
    private final void updateVisibilityIcon(int visibility) {
        ((ImageButton)this.itemView.findViewById(ViewIds.visibility_button)).setImageDrawable(ContextCompat.getDrawable(this.itemView.getContext(),
                (visibility == View.VISIBLE) ? DrawableIds.ic_visible : DrawableIds.ic_hidden));
    }

    public final ViewHolderCallback getCallback() {
        return this.callback;
    }

    public final ContentItem requireContent() {
        if(content == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chosenContent");
            // Never reached, since the call above always throws; it only ends the branch for
            // Java's reachability rules.
            throw null;
        }
        return content;
    }

    public final ImageView imageView() {
        return this.previewView;
    }

    public final void setContent(ContentItem contentItem) {
        this.content = contentItem;
    }

    public final void setChosenState(boolean chosen) {
        this.requireContent().setChosen(chosen);
        // INVISIBLE rather than GONE keeps the views' space, so the row does not shift when the
        // choice changes.
        int visibility = chosen ? View.VISIBLE : View.INVISIBLE;
        View overlay = itemView.findViewById(ViewIds.content_type_icon);
        itemView.findViewById(ViewIds.chosen_indicator).setVisibility(visibility);
        overlay.setVisibility(visibility);
    }

    public final void bind(ContentItem content) {
        this.setContent(content);

        // A new snapshot is taken on every bind, so the preview shows the view as it is at bind
        // time.
        Bitmap bitmap = new ViewSnapshot(content.getContentView()).snapshot();

        previewView.setImageBitmap(bitmap);
        previewView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        Drawable drawable;

        if(content.getContentView() instanceof TextContentView) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), DrawableIds.ic_text_content);
            ((ImageView)itemView.findViewById(ViewIds.content_type_icon)).setImageDrawable(drawable);
        } else if(content.getContentView() instanceof RasterContentView) {
            drawable = ContextCompat.getDrawable(itemView.getContext(), DrawableIds.ic_raster_content);
            ((ImageView)itemView.findViewById(ViewIds.content_type_icon)).setImageDrawable(drawable);
        } else {
            // Views of any other type keep the snapshot but get no type icon, click listeners or
            // chosen state.
            return;
        }

        previewView.setOnClickListener(this);
        updateVisibilityIcon(requireContent().getContentView().getVisibility());
        ((ImageButton)itemView.findViewById(ViewIds.visibility_button)).setOnClickListener(this);
        ((ImageView)itemView.findViewById(ViewIds.content_type_icon)).setOnClickListener(this);
        // Applied on every bind so a recycled holder drops the previous item's indicator state.
        setChosenState(content.getChosen());
    }

    @Override
    public void onClick(View v) {
        // The clicked view is matched against each of the three wired views; any other view does
        // nothing.
        if(Intrinsics.areEqual(v, (ImageButton)itemView.findViewById(ViewIds.visibility_button))) {
            this.getCallback().onVisibilityToggled(requireContent().getContentView());
            // Refreshed after the callback, so the icon shows the visibility the listener left on
            // the content view.
            this.updateVisibilityIcon(requireContent().getContentView().getVisibility());
        } else if(Intrinsics.areEqual(v, (ImageView)itemView.findViewById(ViewIds.chosen_content_preview))) {
            this.getCallback().onContentPreviewClicked(requireContent());
        } else if(Intrinsics.areEqual(v, (ImageView)itemView.findViewById(ViewIds.content_type_icon))) {
            this.getCallback().onContentOpened(requireContent().getContentView());
        }
    }

    /**
     * Implemented by ContentAdapter; the first two row-click methods are called from the adapter's
     * row click handling, the rest from this holder's onClick.
     */
    public interface ViewHolderCallback {

        void onFirstItemClicked();

        void onContentOpened(ScreenAwareFrameLayout contentView);

        void onVisibilityToggled(ScreenAwareFrameLayout contentView);

        void onOtherItemClicked();

        void onContentPreviewClicked(ContentItem contentItem);
    }

}
