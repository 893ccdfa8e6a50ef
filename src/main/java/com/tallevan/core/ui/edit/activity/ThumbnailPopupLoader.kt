package com.tallevan.core.ui.edit.activity

import android.widget.ImageView
import android.widget.PopupWindow
import com.tallevan.core.ui.edit.utils.ImageProvider
import resources.ViewIds

/**
 * Loads the content thumbnail of [provider] into the popup's preview
 * [ImageView] and fades it in once the image has been fetched.
 */
internal class ThumbnailPopupLoader(
    private val provider: ImageProvider,
) : (PopupWindow) -> Unit {

    /**
     * Invoking the loader is the same as calling loadThumbnail with the popup.
     */
    override fun invoke(popup: PopupWindow) = loadThumbnail(popup)

    fun loadThumbnail(popup: PopupWindow) {
        val contentView = popup.contentView
        val thumbnail = contentView.findViewById<ImageView>(ViewIds.content_thumb)
        // The fade to full alpha runs in the fetch callback, so the preview becomes opaque only
        // after the image has been fetched.
        provider.fetchImage(thumbnail, null, ImageProviderCallback(thumbnail))
    }

    companion object {
        @JvmStatic
        fun fadeInThumbnail(thumbnail: ImageView, provider: ImageProvider) {
            thumbnail.animate().alpha(1.0f).start()
        }
    }
}
