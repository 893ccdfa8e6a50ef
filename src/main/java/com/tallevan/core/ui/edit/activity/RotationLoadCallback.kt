package com.tallevan.core.ui.edit.activity

import android.graphics.Point
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import app.edit.ui.CropScaleTask
import app.edit.ui.EditActivityNestedTask
import com.tallevan.core.view.CropImageView
import com.squareup.picasso.Callback

/**
 * Picasso callback used by [RotationAnimationListener.onAnimationEnd].
 *
 * Once the rotated image has been loaded it stores the new rotation angle
 * in the activity, resets the crop mask and, on the next frame of the crop
 * image, lays the crop mask out again for the scaled image and fades it in;
 * given crop factors (the crop in force, when the crop screen opens), the
 * mask is then placed on them.
 */
class RotationLoadCallback(
    private val activity: EditActivity,
    private val rotation: RotationAnimationListener,
    private val scale: Float,
    private val view: CropImageView,
    private val crop: RectF? = null,
) : Callback.EmptyCallback() {

    override fun onSuccess() {
        EditActivity.applyCropRotation(activity, rotation.rotationAngle)
        val cropMask = activity.cropMask!!
        cropMask.resetCropState()
        // scale is the view's scaleX, which is negative when mirrored. Only its magnitude sizes
        // the crop mask, e.g. -0.8 gives 0.8.
        val absScale = if (scale < 0.0f) {
            -scale
        } else {
            scale
        }
        // The canvas takes the loaded image's shape. Posted to the crop image so its width and
        // height are read on a later message, after that layout, not inside the load callback.
        activity.fitCanvas((view.drawable as BitmapDrawable).bitmap)
        activity.binding.cropImage.post(CropScaleTask(activity, view, absScale))
        crop?.let { activity.binding.cropImage.post { cropMask.placeOnFactors(it) } }
    }

    companion object {
        @JvmStatic
        fun applyCropMask(
            activity: EditActivity,
            cropImage: CropImageView,
            scale: Float,
        ) {
            val cropMask = activity.cropMask!!
            val minCrop = activity.initialCropFactor
            val scaledW = (cropImage.width.toFloat() * scale).toInt()
            val scaledH = (cropImage.height.toFloat() * scale).toInt()
            cropMask.setImageAndContainerSize(minCrop,
                Point(scaledW,
                    scaledH),
                Point(cropImage.width,
                    cropImage.height)
            )
            val fade = activity.cropMask!!.animate()
            // Crop mode is switched off only once the mask has fully faded in.
            fade.alpha(1.0f).withEndAction(EditActivityNestedTask(activity)).start()
        }

        @JvmStatic
        fun disableCropMode(activity: EditActivity) {
            activity.setCropModeActive(false)
        }
    }
}
