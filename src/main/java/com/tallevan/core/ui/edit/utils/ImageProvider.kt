/*
 * Holds a serializable image reference (URL, hash, paid and template flags) and loads it into an
 * ImageView through Picasso. The builder methods set per-request state that fetchImage reads.
 * fetchImage then passes the provider itself as the Picasso Callback, so onSuccess and onError run
 * on the same instance and clear that state. Identity for equals and hashCode comes from
 * imageIdentifier. Callers configure first and then call fetchImage, because the flags are read
 * and reset there.
 */
package com.tallevan.core.ui.edit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import app.image.gone
import app.image.hide
import app.image.show
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.RequestCreator
import com.squareup.picasso.Transformation
import download.AmazonImageDownloader
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import graphics.DrawableUtils
import hashing.HashUtils
import java.io.File
import net.UriUtils

@Keep
open class ImageProvider(
    @field:SerializedName("resource")
    @field:Expose
    var imageUrl: String = "",
    @field:SerializedName("hash")
    @field:Expose
    var imageHash: String = "",
    @field:SerializedName("locked")
    @field:Expose
    var isPaid: Boolean = false,
    @field:SerializedName("template")
    @field:Expose
    var isTemplate: Boolean = false,
) : Callback {
    fun interface ImageLoadingCallback {
        fun onLoaded(provider: ImageProvider)
    }

    /**
     * These references live only between fetchImage and the Picasso callback; cleanReferences
     * drops them after an error or after a success that produced a drawable.
     */
    private var target: ImageView? = null
    private var progressView: View? = null
    private var transformations: MutableList<Transformation>? = null

    protected var imageLoadingCallbacks: ImageLoadingCallback? = null
    /**
     * Zero means "use the view's measured width" in fetchImage.
     */
    private var targetWidth = 0

    private var thumbnailFirst = false
    private var thumbnailOnly = false

    private fun cleanReferences() {
        target = null
        progressView = null
        transformations = null
        imageLoadingCallbacks = null
        targetWidth = 0
        thumbnailOnly = false
    }

    /**
     * Copies only the four serialized fields, so no pending request state carries over; EMPTY
     * overrides this to return itself.
     */
    open fun copy(): ImageProvider {
        return ImageProvider(this.imageUrl, this.imageHash, this.isPaid, this.isTemplate)
    }

    fun copy(
        imageUrl: String = this.imageUrl,
        imageHash: String = this.imageHash,
        isPaid: Boolean = this.isPaid,
        isTemplate: Boolean = this.isTemplate
    ): ImageProvider {
        return ImageProvider(imageUrl, imageHash, isPaid, isTemplate)
    }

    override fun equals(other: Any?): Boolean {
        // Two providers with equal non-empty hashes are equal even if their URLs differ; with
        // empty hashes the URLs are compared.
        return if (other !is ImageProvider) false else imageIdentifier == other.imageIdentifier
    }

    open fun fetchImage(
        target: ImageView,
        progressView: View? = null,
        imageLoadingCallbacks: ImageLoadingCallback? = null
    ) {
        this.target = target
        this.progressView = progressView
        this.imageLoadingCallbacks = imageLoadingCallbacks
        // Built while thumbnailOnly may still be true, so this creator may point at the preview
        // path rather than imageUrl.
        var requestCreator: RequestCreator = getRequestCreator(target.context.applicationContext)

        if (thumbnailOnly) {
            if (!isRemoteFile && !isLocalPreviewExists) {
                thumbnailOnly = false
                requestCreator = getRequestCreator(target.context.applicationContext)
            }
            transformations?.let {
                requestCreator.transform(it)
            }
            requestCreator.into(target, this)
            // Reset so the next fetchImage loads the full image unless thumbnailOnly() is called
            // again.
            thumbnailOnly = false
            return
        }
        thumbnailOnly = false

        val fullImageCreator = getRequestCreator(target.context.applicationContext)

        // Height 0 keeps the aspect ratio. With targetWidth 0 and a 300px-wide view this becomes
        // resize(300, 0); an unmeasured view falls back to fit().
        if (targetWidth == 0) {
            if(target.width == 0) {
                fullImageCreator.fit().centerInside()
            }else{
                fullImageCreator.resize(target.width, 0).onlyScaleDown()
            }
        } else {
            fullImageCreator.resize(targetWidth, 0).onlyScaleDown()
        }

        // Only onSuccess shows the view again; onError leaves it hidden.
        target.hide()
        this.progressView?.show()

        transformations?.let {
            fullImageCreator.transform(it)
        }

        fullImageCreator.noFade().noPlaceholder()

        if (thumbnailFirst) {
            // Show the thumbnail first, then load the full image into the same target
            requestCreator.into(target, object : Callback.EmptyCallback() {
                override fun onError(e: Exception?) {
                    fullImageCreator.into(target, this@ImageProvider)
                }

                // onLoaded fires here and again when the second request succeeds through this
                // provider's onSuccess.
                override fun onSuccess() {
                    target.show()
                    progressView?.gone()
                    this@ImageProvider.imageLoadingCallbacks?.onLoaded(this@ImageProvider)
                    fullImageCreator.into(target, this@ImageProvider)
                }
            })
        } else {
            fullImageCreator.into(target, this)
        }
    }

    open val imageIdentifier: String
        get() = if (imageHash.isEmpty()) imageUrl else imageHash

    open fun getRequestCreator(context: Context): RequestCreator {
        // Which URI is loaded depends on thumbnailOnly at the moment of the call, so the call
        // order in fetchImage matters.
        val uri  = if(thumbnailOnly) Uri.parse(previewPath()) else Uri.parse(imageUrl)
        return IMAGE_FETCHER.load(AmazonImageDownloader.withHash(uri, imageHash))
    }

    override fun hashCode(): Int {
        return imageIdentifier.hashCode()
    }

    override fun onError(e: Exception?) {
        cleanReferences()
    }

    override fun onSuccess() {
        // Skips work if the references were already cleared by an earlier callback.
        if (target == null) return

        progressView?.gone()
        target?.show()

        // With no drawable the listener is notified, but the references are kept.
        if (target!!.drawable == null){
            imageLoadingCallbacks?.onLoaded(this)
            return
        }

        DrawableUtils.setTint(target!!.drawable, null)
        imageLoadingCallbacks?.onLoaded(this)

        cleanReferences()
    }

    fun targetWidth(targetWidth: Int): ImageProvider {
        this.targetWidth = targetWidth
        return this
    }

    fun thumbnailFirst(): ImageProvider {
        thumbnailFirst = true
        return this
    }

    fun thumbnailOnly(): ImageProvider {
        thumbnailOnly = true
        return this
    }

    fun <T : Transformation> transform(transformation: T): ImageProvider {
        // Transformations accumulate across calls until cleanReferences runs.
        if (transformations == null) transformations = ArrayList()
        transformations!!.add(transformation)
        return this
    }

    fun transform(list: List<Transformation>?): ImageProvider{
        if (transformations == null) transformations = ArrayList()
        // A null list throws here.
        transformations!!.addAll(list!!)
        return this
    }

    companion object {
        // Picasso.get() is read at use, not at class init: under Robolectric no content provider
        // (PicassoProvider, which gives Picasso.get() its context) is created before App.onCreate.
        @SuppressLint("StaticFieldLeak")
        private var fetcher: Picasso? = null
        /**
         * A Picasso set through setPicasso takes precedence over the default instance.
         */
        private val IMAGE_FETCHER: Picasso get() = fetcher ?: Picasso.get()

        fun fromFile(file: File): ImageProvider {
            return ImageProvider(
                Uri.fromFile(file).toString(),
                HashUtils.hashOf(file)
            )
        }


        fun fromUri(uri: Uri): ImageProvider {
            return ImageProvider(
                uri.toString(),
                HashUtils.hashOf(UriUtils.toFile(uri))
            )
        }

        @SuppressLint("StaticFieldLeak")
        private val EMPTY: ImageProvider = object : ImageProvider("", "", false, false) {
            override val imageIdentifier: String = ""

            override fun getRequestCreator(context: Context): RequestCreator {
                return IMAGE_FETCHER.load(null as Uri?)
            }

            override fun copy(): ImageProvider {
                return this
            }
        }

        fun empty(): ImageProvider = EMPTY

        fun setPicasso(picasso: Picasso) {
            fetcher = picasso
        }
    }

    private val isLocalPreviewExists: Boolean
        get() {
            return UriUtils.toFile(Uri.parse(previewPath())).exists()
        }

    private val isRemoteFile: Boolean
        get() {
            // Only the https scheme counts; an http preview is treated as not remote.
            return Uri.parse(previewPath()).scheme == "https"
        }

    // The preview sits next to the image as "<name>.preview.<extension>"
    private fun previewPath(): String {
        return "${imageUrl.substringBeforeLast(".")}.preview.${imageUrl.substringAfterLast(".")}"
    }
}
