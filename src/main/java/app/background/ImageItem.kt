package app.background

import android.content.Context
import android.net.Uri
import app.image.TemporaryImageStorage
import com.tallevan.core.ui.edit.utils.ImageProvider

/** A wallpaper of the catalogue; [source] is the name of its background set. */
data class ImageItem(private val provider: ImageProvider, private val source: String) : BackgroundItem() {
    fun getImageProvider(): ImageProvider = provider

    fun getSource(): String = source

    override fun isPremium(): Boolean = provider.isPaid

    override fun createUri(context: Context): Uri =
        TemporaryImageStorage.saveBitmap(provider.getRequestCreator(context).get(), true)
}
