/*
 * Loads a thumbnail into a list row through ImageProvider and plays a shrink animation on click.
 * bind turns off clicking, asks for an image at the thumbnail width, centre-cropped and padded,
 * and passes itself as the loading callback. onLoaded stores the provider and turns clicking back
 * on, so a row cannot be clicked while its image is loading. Because currentProvider is set only
 * after a load finishes, binding the same provider again before then starts another request.
 */
package ui.edit.holder

import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.view.View
import android.widget.ImageView
import app.image.AnimatorUtils
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.github.ybq.android.spinkit.SpinKitView
import res.AnimatorResources
import res.Dimen
import res.ViewIds
import transform.CenterCropTransform
import transform.PaddingTransformation

open class ThumbnailHolder(
        itemView: View
) : ClickableViewHolder(itemView), ImageProvider.ImageLoadingCallback {

    private var currentProvider: ImageProvider? = null

    private fun animateThumbnail() {
        val anim =
                AnimatorInflater.loadAnimator(itemView.context, AnimatorResources.click_scale) as AnimatorSet
        // The child animators scale from 1 down to 0.85.
        AnimatorUtils.setChildFloatValues(anim, 1f, 0.85f)
        anim.setTarget(itemView.findViewById<ImageView>(ViewIds.custom_layer_thumbnail))
        anim.start()
    }

    fun bind(provider: ImageProvider) {
        // A provider that has already finished loading into this row is not fetched again.
        if (provider == currentProvider) return
        itemView.isClickable = false
        val requestProvider = provider.targetWidth(
                itemView.resources.getDimension(Dimen.thumbnail_width).toInt()
        ).transform(
                CenterCropTransform()
        ).transform(
                PaddingTransformation(itemView.resources.getDimension(Dimen.thumbnail_padding).toInt(), 0)
        )
        val imageView: ImageView = itemView.findViewById(ViewIds.custom_layer_thumbnail)
        val progress: SpinKitView = itemView.findViewById(ViewIds.custom_layer_progress)
        requestProvider.fetchImage(imageView, progress, this)
    }

    override fun onLoaded(provider: ImageProvider) {
        currentProvider = provider
        itemView.isClickable = true
    }

    override fun onClick(view: View) {
        super.onClick(view)
        animateThumbnail()
    }

}
