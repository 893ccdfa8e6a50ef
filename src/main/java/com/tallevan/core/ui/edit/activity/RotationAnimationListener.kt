package com.tallevan.core.ui.edit.activity

import android.view.animation.Animation
import anim.SimpleAnimationListener
import com.tallevan.core.view.CropImageView
import com.squareup.picasso.Picasso

/**
 * Listener of the crop image rotate animation.
 *
 * When the animation ends the rotation angle is advanced by 90°, wrapping
 * to 0 at 360°. If the image is mirrored (negative `scaleX`) the angle is
 * shifted by a further 180°. The new angle is stored on the view and the
 * image is loaded again with that rotation; [RotationLoadCallback] finishes
 * the update once it is loaded.
 *
 * While the animation runs the crop mask is hidden.
 */
class RotationAnimationListener(
    private val activity: EditActivity,
) : SimpleAnimationListener() {

    var rotationAngle: Float = 0f

    override fun onAnimationEnd(animation: Animation) {
        val cropMaskImageView: CropImageView = activity.binding.cropImage
        val scaleX = cropMaskImageView.scaleX
        // e.g. 270 + 90 = 360, which the check below wraps to 0.
        val next = cropMaskImageView.currentRotationAngle + 90.0f
        rotationAngle = next
        if (next >= 360.0f) {
            rotationAngle = 0.0f
        }
        val updatedAngle = rotationAngle
        // A mirrored image (negative scaleX) takes the opposite angle, 0↔180 and 90↔270, which is
        // the result shifted by 180° modulo 360.
        if (updatedAngle == 0.0f && scaleX < 0.0f) {
            rotationAngle = 180.0f
        } else if (rotationAngle == 90.0f && scaleX < 0.0f) {
            rotationAngle = 270.0f
        } else if (rotationAngle == 180.0f && scaleX < 0.0f) {
            rotationAngle = 0.0f
        } else if (rotationAngle == 270.0f && scaleX < 0.0f) {
            rotationAngle = 90.0f
        }
        cropMaskImageView.currentRotationAngle = rotationAngle
        val request = Picasso.get().load(EditActivity.imageSourceOf(activity)).rotate(rotationAngle)
            .resize(EditActivity.MAX_IMAGE_SIZE, 0).centerInside()
        // scaleX is passed so the callback can size the crop mask by its magnitude.
        val callback = RotationLoadCallback(activity,
            this,
            scaleX,
            cropMaskImageView)
        request.into(cropMaskImageView, callback)
    }

    override fun onAnimationStart(animation: Animation) {
        // Hidden here; RotationLoadCallback fades it back in once the rotated image has loaded.
        activity.cropMask!!.setAlpha(0.0f)
    }
}
