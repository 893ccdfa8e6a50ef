package states

import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import app.colorfilter.CropFragment
import app.colorfilter.PanelState
import app.resources.Integers
import com.squareup.picasso.Picasso
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.ui.edit.activity.RotationAnimationListener
import com.tallevan.core.ui.edit.activity.RotationLoadCallback
import resources.ResourceIds
import resources.ViewIds
import kotlin.math.hypot

/**
 * The crop editor: the whole background, turned as the project says, under the crop mask, and the
 * ratio buttons (CropFragment) below. The action button applies the crop, up and back cancel it,
 * and the extra button turns the background by 90°. A drag moves the mask and a pinch zooms it.
 */
class AspectRatioState(
    private val activity: EditActivity,
    private val aspectRatio: Float,
    private val rotatable: Boolean,
) : PanelState(), View.OnTouchListener {
    private val binding = activity.binding
    private val rotation = RotationAnimationListener(activity)
    private val startRotation = activity.cropRotation
    private var applied = false
    private val lastPoint = PointF()
    private var lastSpan = 0f

    override fun getExitAnim(): Int = ResourceIds.textExitAnim

    override fun getEnterAnim(): Int = R.drawable.ic_crop_free

    override fun getPopEnterAnim(): Int = if (rotatable) R.drawable.ic_rotate else 0

    override fun onCreate() {
        // The mask takes touches only once it is laid out over the loaded image.
        activity.setCropModeActive(true)
        binding.contentHolder.isEnabled = false
        binding.contentHolder.visibility = View.INVISIBLE
        binding.imageHolder.apply { scaleX = 1f; scaleY = 1f; translationX = 0f; translationY = 0f }
        // CropEditorAction fades the image in again.
        binding.cropImage.alpha = 0f
        activity.cropMask!!.alpha = 0f
        binding.cropMaskContainer.visibility = View.VISIBLE
        binding.cropMaskContainer.setOnTouchListener(this)
        rotation.rotationAngle = startRotation
        binding.cropImage.currentRotationAngle = startRotation
        Picasso.get().load(EditActivity.imageSourceOf(activity)).rotate(startRotation)
            .resize(EditActivity.MAX_IMAGE_SIZE, 0).centerInside()
            .into(binding.cropImage, RotationLoadCallback(activity, rotation, binding.cropImage.scaleX, binding.cropImage, activity.cropFactors))
        activity.showFragment(CropFragment(aspectRatio))
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onExtraActionButtonClicked() {
        activity.setCropModeActive(true)
        val turn = RotateAnimation(0f, 90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        turn.duration = activity.resources.getInteger(Integers.animDuration).toLong()
        turn.setAnimationListener(rotation)
        binding.cropImage.startAnimation(turn)
    }

    override fun onActionButtonClicked() {
        applied = true
        activity.popState()
    }

    /** Cancels: the turn and the ratio go back to what they were. */
    override fun onUpButtonClicked() {
        EditActivity.applyCropRotation(activity, startRotation)
        activity.initialCropFactor = aspectRatio
        activity.popState()
    }

    override fun onBackPressed() = onUpButtonClicked()

    /** The background is cut again from the picked image, with the mask's factors if applied. */
    override fun onCleanup() {
        if (applied) activity.cropFactors = activity.cropMask!!.sizeFactors
        activity.superOnBackPressed()
        binding.cropMaskContainer.setOnTouchListener(null)
        binding.cropMaskContainer.visibility = View.GONE
        binding.contentHolder.visibility = View.VISIBLE
        binding.contentHolder.isEnabled = true
        binding.cropImage.clearAnimation()
        binding.cropImage.alpha = 1f
        activity.loadBackground()
    }

    /** Touches on the mask that no corner handle takes: one finger moves it, two zoom it. */
    override fun onTouch(v: View, e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastPoint.set(e.x, e.y)
            MotionEvent.ACTION_POINTER_DOWN -> lastSpan = span(e)
            MotionEvent.ACTION_POINTER_UP -> lastPoint.set(e.getX(1 - e.actionIndex), e.getY(1 - e.actionIndex))
            MotionEvent.ACTION_MOVE -> if (e.pointerCount == 1) {
                binding.cropMaskContainer.applyCropDelta(e.x - lastPoint.x, e.y - lastPoint.y, 0f)
                lastPoint.set(e.x, e.y)
            } else {
                binding.cropMaskContainer.applyCropDelta(0f, 0f, span(e) / lastSpan)
                lastSpan = span(e)
            }
            MotionEvent.ACTION_UP -> binding.cropMaskContainer.saveCropState()
        }
        return true
    }

    private fun span(e: MotionEvent) = hypot(e.getX(1) - e.getX(0), e.getY(1) - e.getY(0))

    override fun toString(): String = "AspectRatioState"
}
