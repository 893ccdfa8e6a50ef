package com.tallevan.core.ui.edit.activity

import com.tallevan.core.view.CropImageView
import states.AspectRatioState

/**
 * Switches the editor to the aspect ratio state and then fades the crop
 * image view in.
 */
internal class CropEditorAction(
    private val activity: EditActivity,
    private val cropView: CropImageView,
) : () -> Unit {

    fun openCropEditor() {
        activity.pushState(
            AspectRatioState(
                activity,
                activity.getAspectRatio(),
                true,
            )
        )
        // The fade is posted, so it starts on a later message after the state switch, not within
        // the same call.
        cropView.post(CropImageRunnable(cropView))
    }

    override fun invoke() {
        openCropEditor()
    }

    companion object {
        @JvmStatic
        fun fadeInCrop(cropView: CropImageView) {
            cropView.animate().alpha(1.0f).start()
        }
    }
}
