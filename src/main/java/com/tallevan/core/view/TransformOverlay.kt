/*
 * Puts a frame around a target view, sized to the target plus handlePadding on each side and
 * centered in its parent. The frame carries a scale/rotate handle and two reflect buttons.
 * Dragging the handle rotates both the frame and the target by the signed angle turned around a
 * pivot fixed at touch-down. At the same time it rescales the target by how much the touch's
 * distance from the frame's on-screen corner changes from event to event, within minSize and
 * maxSize. The reflect buttons only report to the listener. A layout-change listener on the target
 * keeps the frame sized to the target, and it is registered only while the frame is attached.
 */
package com.tallevan.core.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.Size
import android.util.SizeF
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import resources.Dimen
import resources.LayoutIds
import resources.ViewIds
import app.image.ViewUtils
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

@SuppressLint("ViewConstructor")
internal class TransformOverlay(
    context: Context,
    private val target: View,
    private val minSize: Size,
    private val maxSize: Size,
    private val reflectable: Boolean,
    private val listener: TransformListener,
) : FrameLayout(context, null, 0, 0) {
    /**
     * On every measure, each button gets scaleX/scaleY of 1/scaleFactor; at 2, the buttons are
     * drawn at 0.5.
     */
    var scaleFactor: Float = 1f

    /**
     * The first access must come after inflation in onAttachedToWindow; the touch listener is set
     * once, at that first access.
     */
    private val scaleRotateButton by lazy {
        findViewById<View>(ViewIds.btnScaleRotate).apply {
            setOnTouchListener(ScaleRotateTouchForwarder(this@TransformOverlay))
        }
    }
    private val reflectHorizontalButton by lazy {
        findViewById<View>(ViewIds.btnReflectHorizontally).apply {
            setOnTouchListener(ReflectHorizontalTouchForwarder(this@TransformOverlay))
        }
    }
    private val reflectVerticalButton by lazy {
        findViewById<View>(ViewIds.btnReflectVertically).apply {
            setOnTouchListener(ReflectVerticalTouchForwarder(this@TransformOverlay))
        }
    }
    /**
     * Pixel size of the margin added on each side of the target's size to get the frame's size.
     */
    private val handlePadding by lazy {
        resources.getDimensionPixelSize(Dimen.handlePadding)
    }

    private var initialRotation: Float = 0f
    private var previousDistance = 0f
    /**
     * Zero width means the target's size has not been captured yet. Keeping it as floats lets
     * successive scale steps compound without integer truncation, so 101 × 0.5 stays 50.5 here
     * even though the layout gets 50.
     */
    private var currentSize: SizeF = SizeF(0f,0f)
    /**
     * The pivot is the midpoint between the frame's screen corner and the touch at touch-down;
     * startPoint is the vector from the pivot to that touch, and currentVector is the vector to
     * the latest touch.
     */
    private val pivotPoint = PointF()
    private val startPoint = PointF()
    private val currentVector = PointF()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A later attach keeps the children of the first.
        if (childCount == 0) LayoutInflater.from(context).inflate(LayoutIds.transformOverlay, this, true)

        // Center the overlay in its parent
        (layoutParams as LayoutParams).apply {
            gravity = Gravity.CENTER

            layoutParams = this
        }

        target.addOnLayoutChangeListener(layoutChangeListener)

        hideButtonsIfNotReflectable()
        // If the target has not been measured yet, this gives just the padding, and the target's
        // next layout change then corrects the size.
        resizeFrame(target.measuredWidth, target.measuredHeight)
    }

    override fun onDetachedFromWindow() {
        // The target outlives the overlay: the overlay stops listening to it until attached again.
        target.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDetachedFromWindow()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        listOf(scaleRotateButton, reflectVerticalButton, reflectHorizontalButton).forEach { button ->
            button.apply {
                scaleX = 1f / scaleFactor
                scaleY = 1f / scaleFactor

                // Doing this on each measure keeps the buttons drawn above the inflated frame
                // content.
                this.bringToFront()
            }
        }
    }

    fun setControlsEnabled(enabled: Boolean) {
        listOf(scaleRotateButton, reflectVerticalButton, reflectHorizontalButton).forEach { button ->
            button.apply {
                animate().alpha(if (enabled) 1f else 0f).start()
                // A disabled view does not invoke its OnTouchListener, so a faded button also
                // stops handling gestures.
                setEnabled(enabled)
            }
        }
    }

    /**
     * The new bounds are handed to RectUpdateRunnable on a later message-loop turn rather than
     * inside the target's layout pass.
     */
    private val layoutChangeListener = OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        post(RectUpdateRunnable(this, left, top, right, bottom))
    }

    private fun canScaleTo(scale: Float): Boolean {
        if (scale != 1f) {
            // Only the target's smaller dimension is checked, against its own limits. For a
            // 200×400 target and a scale of 1.5, the projected width of 300 must lie within
            // minSize.width..maxSize.width. A scale of exactly 1 returns false, so it changes
            // nothing.
            return if (target.measuredWidth < target.measuredHeight) {
                val minWidth = minSize.width
                val maxWidth = maxSize.width
                val projectedWidth = (target.measuredWidth * scale).roundToInt()
                minWidth <= projectedWidth && projectedWidth <= maxWidth
            } else {
                val minHeight = minSize.height
                val maxHeight = maxSize.height
                val projectedHeight = (target.measuredHeight * scale).roundToInt()
                minHeight <= projectedHeight && projectedHeight <= maxHeight
            }
        }

        return false
    }

    interface TransformListener {
        fun onReflectVerticalEnd(targetView: View)
        fun onReflectHorizontalEnd(targetView: View)
        fun onInteractionChanged(interacting: Boolean)
    }

    fun scaleTarget(scale: Float) {
        if (scale == 0f) return

        applyScale(scale)
    }

    private fun applyScale(scale: Float) {
        if (!canScaleTo(scale)) return

        // The listener is taken off while the new size is written and is put back afterwards.
        target.removeOnLayoutChangeListener(layoutChangeListener)

        if (currentSize.width == 0f) {
            currentSize = SizeF(
                target.width.toFloat(),
                target.height.toFloat()
            )
        }

        currentSize = SizeF(currentSize.width * scale, currentSize.height * scale)

        target.layoutParams.apply {
            width = currentSize.width.toInt()
            height = currentSize.height.toInt()

            target.layoutParams = this
            // The frame is resized right away from the new params instead of waiting for the
            // target to lay out again.
            resizeFrame(this.width, this.height)
        }

        target.addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Returns the unsigned angle in degrees, from 0 to 180, via acos of the normalized dot
     * product; (1,0) and (0,1) give 90. A zero-length vector gives NaN.
     */
    private fun angleBetween(first: PointF, second: PointF): Float {
        val dotProduct = first.x * second.x + first.y * second.y
        val magnitudeBase = sqrt(second.x.toDouble().pow(2.0) + second.y.toDouble().pow(2.0)) *
            sqrt(first.x.toDouble().pow(2.0) + first.y.toDouble().pow(2.0))
        val cos = dotProduct/magnitudeBase
        val angle = (acos(cos)) * (180 / Math.PI)
        return angle.toFloat()
    }

    private fun distanceFromCorner(event: MotionEvent, location: IntArray): Float {
        val distanceFromCorner = sqrt(
            (event.rawX.toDouble() - location[0]).pow(2.0) + (event.rawY.toDouble() - location[1]).pow(2.0)
        )
        return distanceFromCorner.toFloat()
    }

    /**
     * With the corner at (100,200) and a touch at (300,400), the midpoint is (200,300).
     */
    private fun computeMidpoint(outMidpoint: PointF, event: MotionEvent, location: IntArray) {
        outMidpoint.set(
            location[0] + (event.rawX - location[0]) / 2,
            location[1] + (event.rawY - location[1]) / 2
        )
    }

    private fun onReflectTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                listener.onInteractionChanged(true)
            }
            else -> {
                // Any action other than down or move, cancel included, ends the gesture. The
                // callback is chosen by comparing v with the horizontal button, so any other view
                // is treated as the vertical button.
                if (v == reflectHorizontalButton) {
                    listener.onReflectHorizontalEnd(target)
                } else {
                    listener.onReflectVerticalEnd(target)
                }
                listener.onInteractionChanged(false)
            }
        }
        return true
    }

    private fun onScaleRotateTouch(event: MotionEvent): Boolean {
        val location = IntArray(2)
        // The frame's screen corner is looked up again on every event, because rotating and
        // resizing can move it.
        getLocationOnScreen(location)

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                listener.onInteractionChanged(true)

                previousDistance = distanceFromCorner(event, location)
                initialRotation = rotation

                computeMidpoint(pivotPoint, event, location)

                startPoint.set(
                    event.rawX - pivotPoint.x,
                    event.rawY - pivotPoint.y
                )
                currentVector.set(0f, 0f)
            }
            MotionEvent.ACTION_MOVE -> {
                val currentDistance = distanceFromCorner(event, location)
                // The scale is incremental: previousDistance moves on with each event, so going
                // from 100 to 110 px applies 1.1, and then 110 to 121 applies 1.1 again.
                val scaleStep = currentDistance / previousDistance

                previousDistance = distanceFromCorner(event, location)

                currentVector.x = event.rawX - pivotPoint.x
                currentVector.y = event.rawY - pivotPoint.y

                var angle = angleBetween(startPoint, currentVector)

                // Screen y grows downward, so a positive cross product is a clockwise turn, which
                // matches positive View rotation. A start of (1,0) and a current vector of (0,1)
                // gives +90.
                val crossProduct = startPoint.x * currentVector.y - startPoint.y * currentVector.x
                if (crossProduct < 0){
                    // Cross product is used to determine if the gesture is more clockwise or counter clockwise
                    angle = -angle
                }

                // A NaN angle skips both the rotation and the scale step for this event, even
                // though previousDistance has already been updated.
                if (angle.isNaN()) return true

                // Rotation is absolute, not incremental: it is always the rotation at touch-down
                // plus the angle turned since then.
                rotation = (initialRotation + angle)
                target.rotation = rotation

                applyScale(scaleStep)
            }
            else -> {
                listener.onInteractionChanged(false)
            }
        }
        return true
    }

    private fun hideButtonsIfNotReflectable() {
        if (!reflectable) {
            ViewUtils.hide(reflectHorizontalButton)
            ViewUtils.hide(reflectVerticalButton)
        }
    }

    /**
     * These static entry points route a touch to the private handlers; both reflect lookups share
     * onReflectTouch.
     */
    object ScaleRotateButtonLookup {
        @JvmStatic
        fun dispatchTouch(overlay: TransformOverlay, v: View, event: MotionEvent): Boolean = overlay.onScaleRotateTouch(event)
    }

    object ReflectHorizontalButtonLookup {
        @JvmStatic
        fun dispatchTouch(overlay: TransformOverlay, v: View, event: MotionEvent): Boolean = overlay.onReflectTouch(v, event)
    }

    object ReflectVerticalButtonLookup {
        @JvmStatic
        fun dispatchTouch(overlay: TransformOverlay, v: View, event: MotionEvent): Boolean = overlay.onReflectTouch(v, event)
    }

    companion object {
        @JvmStatic
        fun resizeFromLayoutChange(overlay: TransformOverlay, left: Int, top: Int, right: Int, bottom: Int) {
            // Converts the target's layout bounds into a width and height for the frame.
            overlay.resizeFrame(right - left, bottom - top)
        }
    }

    private fun resizeFrame(width: Int, height: Int) {
        (layoutParams as LayoutParams).apply {
            // A 200×100 target with a handlePadding of 16 px gives a 232×132 frame; assigning the
            // params back requests the new layout.
            this.width = width + handlePadding * 2
            this.height = height + handlePadding * 2

            layoutParams = this
        }
    }
}
