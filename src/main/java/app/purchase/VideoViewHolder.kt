/*
 * Plays a looping raw-resource video in a TextureView inside a purchase item. bind reads the video
 * size, sizes the view to the screen width and registers for the surface. When the surface
 * appears, a MediaPlayer is created and prepared asynchronously. onPrepared reports progress,
 * enables looping and starts playback if onAttached asked for it earlier. playWhenReady and
 * prepared let attachment arrive either before or after preparation.
 */
package app.purchase

import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.view.View
import app.R
import app.image.ViewUtils
import java.io.IOException

class VideoViewHolder(itemView: View) : PurchaseViewHolder(itemView),
    TextureView.SurfaceTextureListener {
    private var mediaPlayer: MediaPlayer? = null
    private val textureView: TextureView = itemView.findViewById(R.id.purchase_video_surface)
    private var videoUri: Uri? = null
    private var playWhenReady = false
    private var prepared = false

    override fun bind(item: PurchaseResource) {
        super.bind(item)
        val videoResId = item.mediaRes
        // An android.resource URI that names the video resource by id within this package.
        val uri = Uri.parse("android.resource://${itemView.context.packageName}/$videoResId")
        videoUri = uri
        val retriever = MediaMetadataRetriever()
        retriever.setDataSource(itemView.context, uri)
        // The !! and parseInt throw if the metadata lacks a numeric width or height.
        val width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)!!)
        val height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)!!)
        retriever.release()
        val layoutParams = textureView.layoutParams
        // Scales the height by screen width over video width. For example, a 1280x720 video on a
        // 1080-pixel-wide screen gives 720 * 0.84375 = 607.5, truncated to 607.
        layoutParams.height = (height * (ViewUtils.getScreenSize(itemView.context).x.toFloat() / width)).toInt()
        textureView.layoutParams = layoutParams
        textureView.surfaceTextureListener = this
    }

    override fun onAttached() {
        // Until the player exists and is prepared, only records the wish to play; onPrepared then
        // fades in and starts.
        if (null == mediaPlayer || !prepared) {
            playWhenReady = true
            return
        }
        itemView.animate().alpha(1f).start()
        mediaPlayer!!.start()
    }

    override fun onDetached() {
        mediaPlayer?.let {
            itemView.animate().alpha(0f).start()
            it.stop()
            // Clearing the flag keeps a prepare that is still pending from starting playback after
            // detach.
            playWhenReady = false
        }
    }

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        // A new player is made each time the surface becomes available; onSurfaceTextureDestroyed
        // releases and nulls it.
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setSurface(Surface(surface))
        try {
            val context = itemView.context
            val uri = videoUri!!
            mediaPlayer!!.setDataSource(context, uri)
            mediaPlayer!!.prepareAsync()
            mediaPlayer!!.setOnPreparedListener(VideoPreparedListener(this))
        } catch (e: IOException) {

        }
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        mediaPlayer?.let {
            it.stop()
            it.reset()
            it.release()
        }
        mediaPlayer = null
        return false
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {

    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

    }

    companion object {
        /**
         * Static callback for preparation; the holder is marked prepared only after progress has
         * been reported.
         */
        @JvmStatic
        fun onPrepared(holder: VideoViewHolder, player: MediaPlayer) {
            val context = holder.itemView.context
            (context as PurchaseAnimation.ProgressListener).onProgress(holder.index)
            holder.prepared = true
            player.setLooping(true)
            if (holder.playWhenReady) {
                // Consumes the request so that playback starts at most once per attach.
                holder.playWhenReady = false
                holder.itemView.animate().alpha(1f).start()
                player.start()
            }
        }
    }
}
