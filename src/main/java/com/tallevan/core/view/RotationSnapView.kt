/*
 * Moves and rotates a separately supplied target view from drag and rotation deltas and makes it
 * stick at set positions. The target's center snaps to this view's center, and its rotation snaps
 * to multiples of 90 degrees. While a snap holds, each further delta is collected until it passes
 * a threshold, and only then does the target move on. Each snap shows a guide child and triggers a
 * short vibration. setTarget must be called before dragTarget, rotateTarget or alignContents, and
 * the view must be attached first so that its children have been inflated.
 */
package com.tallevan.core.view

import android.content.Context
import android.graphics.Point
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import resources.LayoutIds
import resources.ViewIds
import app.image.ViewUtils
import kotlin.math.abs
import kotlin.math.roundToInt

class RotationSnapView(context: Context) :
    FrameLayout(context, null, 0, 0) {

    /**
     * Converts dp to px: the snap-in distance is 3 dp and the release distance is 5 dp, so at
     * density 2 these are 6 px and 10 px.
     */
    private val densityConversion = context.resources.displayMetrics.density
    private var targetView: View? = null
    private var centerHorizontalSnapped: Boolean = false
    private var centerVerticalSnapped: Boolean = false
    private var rotationHorizontalSnapped: Boolean = false
    private var rotationVerticalSnapped: Boolean = false
    /**
     * These three collect the raw deltas that arrive while a snap holds; each one is reset
     * whenever its snap is taken or released.
     */
    private var accumulatedTargetRotation: Float = 0f
    private var accumulatedTargetHorizontalTranslation: Float = 0f
    private var accumulatedTargetVerticalTranslation: Float = 0f
    private val _screenCenterHorizontal: View by lazy { findViewById<View>(ViewIds.screenCenterHorizontal) }
    private val _screenCenterVertical: View by lazy { findViewById<View>(ViewIds.screenCenterVertical) }
    private val _contentHorizontal: View by lazy { findViewById<View>(ViewIds.contentHorizontal) }
    private val _contentVertical: View by lazy { findViewById<View>(ViewIds.contentVertical) }
    /**
     * Captured once, from this view's own size at first use, and never recomputed after that.
     */
    private val _parentCenter: Point by lazy { Point(width / 2, height / 2) }

    /**
     * Drag deltas are divided by this before they move the target: at 2, a 10 px drag moves it 5
     * px.
     */
    var scaleFactor: Float = 1f

    fun setTarget(view: View) {
        targetView = view
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Children exist only after inflation here, so the lazy findViewById lookups must not run
        // before attach. A later attach keeps the children of the first.
        if (childCount == 0) LayoutInflater.from(context).inflate(LayoutIds.rotationSnap, this)
    }

    fun hide() {
        ViewUtils.hide(this)
    }

    fun show() {
        ViewUtils.show(this)
    }

    private fun setScreenCenterHorizontalVisible(visible: Boolean) {
        _screenCenterHorizontal.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            vibrate()
        }
    }

    private fun setScreenCenterVerticalVisible(visible: Boolean) {
        _screenCenterVertical.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible) {
            vibrate()
        }
    }

    private fun updateHorizontalContent(should: Boolean) {
        // Showing, aligning and vibrating happen only when the guide changes from not visible to
        // visible.
        if (should && _contentHorizontal.visibility != View.VISIBLE) {
            ViewUtils.show(_contentHorizontal)
            alignContents()
            vibrate()
        }
        else ViewUtils.hide(_contentHorizontal)
    }

    private fun updateVerticalContent(should: Boolean) {
        if (should && _contentVertical.visibility != View.VISIBLE) {
            ViewUtils.show(_contentVertical)
            alignContents()
            vibrate()
        }
        else ViewUtils.hide(_contentVertical)
    }

    private fun vibrate() {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        if (!vibrator.hasVibrator()) {
            return
        }

        // On API 26 and later this is a 30 ms one-shot at amplitude 70 on the 1–255 scale; older
        // devices fall back to the plain 30 ms call.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    30L,
                    70
                )
            )
        } else {
            vibrator.vibrate(30L)
        }
    }

    /**
     * Puts the horizontal guide on the target's vertical midpoint and the vertical guide on its
     * horizontal midpoint, using the unrotated x/y and size; only visible guides are moved.
     */
    fun alignContents() {
        if (_contentHorizontal.visibility == View.VISIBLE) {
            _contentHorizontal.y = targetView!!.y + targetView!!.height / 2f
        }
        if (_contentVertical.visibility == View.VISIBLE) {
            _contentVertical.x = targetView!!.x + targetView!!.width / 2f
        }
    }

    fun dragTarget(dX: Float, dY: Float) {
        val target = targetView ?: throw IllegalStateException("Missing target view")
        // While snapped, the raw dX is summed without scaling. Once the sum passes 5 dp, the
        // target jumps by the whole sum divided by scaleFactor, and no new snap is tested in the
        // same call.
        if (centerHorizontalSnapped) {
            accumulatedTargetHorizontalTranslation += dX
            if (abs(accumulatedTargetHorizontalTranslation) > 5 * densityConversion) {
                centerHorizontalSnapped = false
                target.x = target.x + accumulatedTargetHorizontalTranslation / scaleFactor
                setScreenCenterHorizontalVisible(false)
            }
        } else {
            target.x = target.x + dX/scaleFactor

            // The target snaps when its center comes within 3 dp of the center: at density 2, a
            // center at 503 px against 500 px is 3 < 6, so x is set to put the center at exactly
            // 500.
            if (abs(target.x + target.width / 2f - _parentCenter.x) < 3 * densityConversion) {
                centerHorizontalSnapped = true
                accumulatedTargetHorizontalTranslation = 0f
                target.x = _parentCenter.x.toFloat() - target.width / 2f
                setScreenCenterHorizontalVisible(true)
            }
        }

        if (centerVerticalSnapped) {
            accumulatedTargetVerticalTranslation += dY
            if (abs(accumulatedTargetVerticalTranslation) > 5 * densityConversion) {
                centerVerticalSnapped = false
                target.y = target.y + accumulatedTargetVerticalTranslation/scaleFactor
                setScreenCenterVerticalVisible(false)
            }
        } else {
            target.y += dY/scaleFactor

            if (abs(target.y + target.height / 2f - _parentCenter.y) < 3 * densityConversion) {
                centerVerticalSnapped = true
                accumulatedTargetVerticalTranslation = 0f
                target.y = _parentCenter.y.toFloat() - target.height / 2f
                setScreenCenterVerticalVisible(true)
            }
        }
    }

    fun rotateTarget(rotation: Float): Boolean {
        val target = targetView ?: throw IllegalStateException("Missing target ContentView")
        // A positive argument lowers the target's rotation. While snapped, intendedRotation minus
        // the current rotation is just -rotation, and that is what gets summed.
        val intendedRotation = target.rotation - rotation

        if (rotationHorizontalSnapped) {
            accumulatedTargetRotation += (intendedRotation - target.rotation)
            // A snap is released only after more than 5 degrees have been summed; that whole
            // amount is then applied at once, and true is returned.
            if (abs(accumulatedTargetRotation) > 5F) {
                target.rotation += accumulatedTargetRotation
                accumulatedTargetRotation = 0f
                rotationHorizontalSnapped = false
                updateHorizontalContent(false)
                return true
            }
        } else if (rotationVerticalSnapped) {
            accumulatedTargetRotation += (intendedRotation - target.rotation)
            if (abs(accumulatedTargetRotation) > 5F) {
                target.rotation += accumulatedTargetRotation
                accumulatedTargetRotation = 0f
                rotationVerticalSnapped = false
                updateVerticalContent(false)
                return true
            }
        } else {
            target.rotation = intendedRotation

            // Rounding first means a rotation within half a degree of a multiple counts as one.
            // For example, 359.7 rounds to 360, which becomes 0, so the rotation is set to 0; and
            // -90.3 becomes -90, which fails the % 180 test but passes % 90.
            val normalizedRotation = target.rotation.roundToInt() % 360F
            when {
                // Multiples of 180 (0, ±180) show the horizontal guide, and the remaining
                // multiples of 90 show the vertical guide. Both cases return false, which signals
                // that the rotation is held by a snap.
                normalizedRotation % 180 == 0F -> {
                    targetView?.rotation = 180F * (normalizedRotation / 180F)
                    rotationHorizontalSnapped = true
                    updateHorizontalContent(true)
                }
                normalizedRotation % 90 == 0F -> {
                    targetView?.rotation =
                        90f * (normalizedRotation / 90f)
                    rotationVerticalSnapped = true
                    updateVerticalContent(true)
                }
                else -> return true
            }
        }
        return false
    }
}
