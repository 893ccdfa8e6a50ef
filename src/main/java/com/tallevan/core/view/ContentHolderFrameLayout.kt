/*
 * Hosts the editor's raster and text content layers: it creates, stacks, focuses, transforms and
 * removes them, and reports each change to a callback that the hosting Context must implement.
 * Focusing a child builds two helper views: a RotationSnapView outline that moves and rotates the
 * target, and a TransformOverlay that scales and flips it and copies the target's position and
 * rotation. Drag input arrives through applyDragTransform and tap input through onClick. They
 * share the tap-tracking fields, so a drag of five pixels or more swallows the click that follows.
 * While eraser or lasso mode is on, touches are forwarded to the callback and focus and transform
 * changes are blocked.
 */
package com.tallevan.core.view

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Size
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.drawToBitmap
import app.billing.purchase.BillingManager
import app.image.AnimatorUtils
import app.image.TemporaryImageStorage
import app.image.TypefaceRegistry
import app.image.displaySize
import app.image.dpToPx
import app.image.playAppearance
import app.image.prepareAppearance
import com.tallevan.core.ui.edit.helpers.RasterShadowParams
import com.tallevan.core.ui.edit.utils.ImageProvider
import kotlin.math.sqrt
import resources.AnimatorResources

@SuppressLint("ClickableViewAccessibility")
class ContentHolderFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Resolved on first use, so the layout can be built before the Context is known to implement
     * ContentCallback; any later access throws if it does not.
     */
    private val callback by lazy {
        context as? ContentCallback ?: throw IllegalStateException("Unimplemented ContentFrameLayoutCallback")
    }

    /**
     * Read on every call, so a change in BillingManager's state takes effect on the next tap
     * without any refresh.
     */
    private val _isMainPurchaseDone get() = BillingManager.isEnabled()

    var viewInFocus: ScreenAwareFrameLayout? = null

    val rasterViewInFocus
        get() = viewInFocus as? RasterContentView

    val textViewInFocus
        get() = viewInFocus as? TextContentView

    private var eraserMode = false

    /**
     * Has no effect while nothing is focused; otherwise the focused view must be a
     * RasterContentView, because the flag is passed straight to it.
     */
    fun setEraserMode(eraserMode: Boolean) {
        viewInFocus ?: return
        this.eraserMode = eraserMode
        rasterViewInFocus!!.setEraserMode(eraserMode)
    }

    private var lassoMode = false

    fun setLassoToolMode(lassoMode: Boolean) {
        viewInFocus ?: return
        this.lassoMode = lassoMode
        rasterViewInFocus!!.setLassoToolMode(lassoMode)
    }

    /**
     * tapDistance sums the lengths of the drag steps since tracking began; onClick reads both
     * fields to tell a tap from the end of a drag.
     */
    private var isTapTracking = false
    private var tapDistance = 0


    /**
     * A single shared animator, so moveChildToIndex cancels and re-targets it rather than running
     * two scale transitions at once.
     */
    private val transitionAnimator = AnimatorInflater.loadAnimator(
        context.applicationContext, AnimatorResources.transitionScale
    ) as AnimatorSet

    private val contentViewListener = object : ScreenAwareFrameLayout.FrameListener {
        // Focus and stacking are not touched here; the content change is passed on to the host.
        override fun onViewChanged(view: ScreenAwareFrameLayout) = callback.onViewChanged(view)

        // A content whose image has loaded has changed: the strip draws it again.
        override fun onContentReady(view: ScreenAwareFrameLayout) = onViewChanged(view)
    }


    init {
        setOnClickListener(this)
    }

    val rasterContentViewImageProvider: ImageProvider
        get() = rasterViewInFocus?.imageProvider ?: ImageProvider.empty()

    // Offsets the view so that it appears at the parent's visible origin despite the parent's and this layout's translation.
    private fun compensateParentTranslation(view: ScreenAwareFrameLayout) {
        val p = parent as View
        view.translationX = -p.translationX / p.scaleX - translationX / scaleX
        view.translationY = -p.translationY / p.scaleY - translationY / scaleY
    }

    private var tempControls: TransformOverlay? = null

    private var startScale = 0f
    private var endScale = 0f

    /**
     * Any earlier overlay fades to transparent first, and RemoveControlsRunnable runs when the
     * fade ends; the new overlay is created at once.
     */
    private fun showTempControls(view: View) {
        tempControls?.let { controls ->
            controls.animate().alpha(0f).withEndAction(RemoveControlsRunnable(this, controls))
        }

        val isRasterView = view is RasterContentView
        val outlinePadding = dpToPx(20)

        // The minimum size pins the longer side: a view wider than tall keeps at least 20dp of
        // width and no height limit, and a taller or square view keeps at least 20dp of height.
        val minSize = when (viewInFocus!!.measuredWidth > viewInFocus!!.measuredHeight) {
            true -> Size(outlinePadding, 0)
            false -> Size(0, outlinePadding)
        }
        val maxSize = Size(dpToPx(1500), dpToPx(1500))

        val transformOverlay = TransformOverlay(
            context,
            view,
            minSize = minSize,
            maxSize = maxSize,
            reflectable = isRasterView,
            listener = tempControlsListener
        )

        // The overlay copies the target's translation and rotation once here; applyDragTransform
        // keeps them in step afterwards.
        transformOverlay.alpha = 0f
        addView(transformOverlay)
        transformOverlay.scaleFactor = callback.scaleFactor
        transformOverlay.translationX = view.translationX
        transformOverlay.translationY = view.translationY
        transformOverlay.rotation = view.rotation
        transformOverlay.animate().alpha(1f).start()
        tempControls = transformOverlay
    }

    fun setTempControlsHidden(hidden: Boolean) {
        tempControls?.setControlsEnabled(!hidden)
    }

    private var interactive = true
    /**
     * The overlay reports true while its own handles are in use, and that clears interactive so
     * that applyDragTransform ignores gestures meanwhile.
     */
    private val tempControlsListener = object : TransformOverlay.TransformListener {
        override fun onInteractionChanged(interactive: Boolean) {
            this@ContentHolderFrameLayout.interactive = !interactive
        }

        // Only raster views get flip handles (reflectable is true for them), so the cast holds for
        // overlays built by showTempControls.
        override fun onReflectHorizontalEnd(target: View) {
            (target as RasterContentView).flipHorizontal().run {
                callback.onRasterFlippedHorizontally(target)
            }
        }

        override fun onReflectVerticalEnd(target: View) {
            (target as RasterContentView).flipVertical().run {
                callback.onRasterFlippedVertically(target)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (isEnabled) {
            true -> super.onTouchEvent(event)
            false -> false
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When enabled, every event returns true whatever the children do, so this layout keeps
        // receiving the whole gesture; eraser and lasso events reach the callback before the
        // children see them.
        if (!isEnabled) return false
        if (eraserMode) callback.onEraserTouch(ev)
        // Lasso touches are forwarded only while the focused raster allows shadow processing; the
        // focused view must be a RasterContentView in lasso mode.
        if (lassoMode && rasterViewInFocus!!.shadowProcessingAllowed) {
            callback.onLassoTouch(ev)
        }
        super.dispatchTouchEvent(ev)
        return true
    }

    fun showTextView(textViewParams: TextContentView.Params) = setViewFocus(createTextView(textViewParams, null))

    fun addRasterView(
        imageProvider: ImageProvider?,
        source: String,
        shadowParams: RasterShadowParams? = null
    ) = createRasterView(imageProvider, source, shadowParams)

    /**
     * These three methods act on the focused view and require it to be a RasterContentView.
     */
    fun undoEraserInFocus() = rasterViewInFocus!!.undoEraser()

    fun undoLassoInFocus() = rasterViewInFocus!!.undoLasso()

    fun resetRasterInFocus() {
        rasterViewInFocus!!.clearLasso()
    }

    fun createRasterView(
        imageProvider: ImageProvider?,
        source: String,
        shadowParams: RasterShadowParams?
    ): RasterContentView {
        val view = RasterContentView(context)

        shadowParams?.run {
            view.params.shadowParams = this
        }

        // imageProvider must not be null here, even though the parameter allows null.
        view.setImageProvider(imageProvider!!, false)
        view.source = source
        view.setListener(contentViewListener)
        view.setOnClickListener(this)
        prepareAppearance(view)

        // Example: a 1080px wide display gives 360px, and a parent scaled by 2 turns that into a
        // 180px square, so the view looks one third of the screen wide at the current zoom.
        val width = displaySize(view.context).x / 3
        val size = (width / (parent as View).scaleX).toInt()
        val l = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.CENTER
        }
        addView(view, l)
        // This must run after addView so that the view starts at the visible origin of the panned
        // and zoomed parent, not at the layout's own centre.
        compensateParentTranslation(view)
        playAppearance(view)
        return view
    }

    override fun onClick(v: View) {
        if (!isEnabled) return
        if (eraserMode || lassoMode) return
        val viewInFocus = viewInFocus

        // With nothing focused, a tap on the empty layout clears focus and a tap on a child
        // focuses it; both then return.
        viewInFocus ?: when (v) {
            this -> callback.onFocusCleared()
            else -> setViewFocus(v)
        }.run { return }

        // A tap that ends a drag of five pixels or more is swallowed, and tracking is reset so the
        // next tap counts.
        if (isTapTracking && tapDistance >= 5) {
            tapDistance = 0
            isTapTracking = false
        } else {
            when {
                viewInFocus == v -> callback.onContentInFocusClicked(v)
                v == this -> callback.onFocusCleared()
                else -> when (viewInFocus.isReady) {
                    true -> when (_isMainPurchaseDone) {
                        true -> setViewFocus(v)
                        else -> Unit
                    }

                    false -> setViewFocus(v)
                }
            }

            if (isTapTracking) {
                isTapTracking = false
                tapDistance = 0
            }
        }


    }

    fun createTextView(
        params: TextContentView.Params,
        layoutSize: Size?
    ): TextContentView {
        val view = TextContentView(context).apply {
            setListener(contentViewListener)
            setOnClickListener(this@ContentHolderFrameLayout)
        }

        val lp = when (layoutSize) {
            // Without a target size, the text is measured with the default Params' size and
            // typeface, not with those of params, and the view gets the resulting layout's size.
            null -> {
                val defaultParams = TextContentView.Params()
                val textPaint = TextPaint().apply {
                    textSize = defaultParams.textSize
                    isElegantTextHeight = true
                    typeface = defaultParams.typeface()
                }

                val width = StaticLayout.getDesiredWidth(params.text, textPaint).toInt()

                val layout = TextContentView.layoutHelper.buildLayout(
                    params.text,
                    width,
                    textPaint,
                    Layout.Alignment.ALIGN_CENTER,
                    params.state.lineSpacing
                )

                view.params = params
                FrameLayout.LayoutParams(layout.width, layout.height, Gravity.CENTER)
            }

            else -> {
                val textPaint = TextPaint().apply {
                    textSize = params.textSize
                    isElegantTextHeight = true
                    typeface = params.typeface()
                    letterSpacing = params.state.letterSpacing
                }

                // The inset is half the text size: at size 40 it is 20, so a 300px target fits
                // text into 280px; a target narrower than the inset, such as 15px, is used whole.
                val textInset: Int = (params.textSize * 0.5f).toInt()
                val textWidth = when {
                    layoutSize.width < textInset -> layoutSize.width
                    else -> layoutSize.width - textInset
                }
                val size = TextContentView.layoutHelper.fitTextSize(
                    targetWidth = textWidth,
                    targetHeight = layoutSize.height,
                    currentWidth = 1,
                    textPaint = textPaint,
                    text = params.text,
                    lineSpacing = params.state.lineSpacing
                )

                // The fitted size replaces params' text size, while the view keeps the exact
                // layoutSize given.
                view.params = params.copy(textSize = size)
                FrameLayout.LayoutParams(layoutSize.width, layoutSize.height, Gravity.CENTER)
            }
        }

        addView(view, lp)
        compensateParentTranslation(view)
        return view
    }

    fun setRasterBlendMode(blendMode: PorterDuff.Mode) {
        rasterViewInFocus!!.applyLassoMask(blendMode)
    }

    override fun removeView(view: View) {
        // Focus is cleared before removal so that viewInFocus never refers to a detached view;
        // resetFocus also removes the outline and overlay.
        if (viewInFocus == view) this.resetFocus()
        super.removeView(view)
    }

    private var focusOutline: RotationSnapView? = null
    fun showFocusOutline() {
        val view = viewInFocus ?: return
        showTempControls(view)
        // Any previous outline is removed so that only one follows the focus.
        focusOutline?.let { removeView(it) }
        val outline = RotationSnapView(context)
        outline.scaleFactor = callback.scaleFactor
        outline.setTarget(viewInFocus!!)
        focusOutline = outline
        // Being added last, the outline draws above the content.
        addView(outline, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    fun setTextColor(color: Int) {
        textViewInFocus?.let {
            it.params = it.params.copy(textColor = color)
        }
    }

    fun setTextTypeface(typeface: Typeface?) {
        textViewInFocus?.let {
            it.params = it.params.copy(
                fontName = TypefaceRegistry.getFontName(typeface!!)!!
            )
        }
    }

    fun setViewFocus(focusedView: View) {
        // Clearing first removes the old outline and overlay before new ones are built for the new
        // target.
        resetFocus()
        val view = focusedView as ScreenAwareFrameLayout
        viewInFocus = view
        callback.onContentFocused(view)
        showFocusOutline()
    }

    private inner class ChildAnimatorListener(
        private val child: View,
        private val childIndex: Int
    ) : AnimatorListenerAdapter() {
        /**
         * Guards against a second end event: the first one re-attaches the child at childIndex and
         * notifies the host, and later ones only detach this listener from the animator.
         */
        private var animationFinished = false

        override fun onAnimationEnd(animation: Animator?) {
            when (animationFinished) {
                true -> animation?.removeListener(this)
                false -> {
                    // Detaching and attaching changes the drawing order without a full removeView,
                    // so focus and the helper views stay untouched.
                    detachViewFromParent(child)
                    attachViewToParent(child, childIndex, child.layoutParams)
                    child.invalidate()
                    animationFinished = true
                    callback.onFocusAnimationEnd()
                }
            }
        }
    }

    fun moveChildToIndex(from: View, index: Int, animate: Boolean = true) {
        if (!animate) {
            removeView(from)
            addView(from, index, from.layoutParams)
        } else {
            transitionAnimator.setTarget(from)
            AnimatorUtils.setChildFloatValues(
                transitionAnimator,
                when (transitionAnimator.isRunning) {
                    true -> startScale
                    false -> from.scaleX.also { startScale = it }
                },
                when (transitionAnimator.isRunning) {
                    true -> endScale
                    false -> (from.scaleX * RECALL_SCALE_FACTOR).also { endScale = it }
                },
            )
            when (transitionAnimator.isRunning) {
                // Cancelling also sends onAnimationEnd to listeners already attached, so the
                // earlier child is re-attached at its own index before the new run starts.
                true -> transitionAnimator.cancel()
                else -> Unit
            }

            transitionAnimator.addListener(ChildAnimatorListener(from, index))
            transitionAnimator.start()
        }
        invalidate()
    }

    fun removeViewAndNotify(v: View?) {
        removeView(v!!)
        callback.onViewRemoved()
    }

    fun applyDragTransform(
        dx: Float,
        dy: Float,
        scale: Float,
        rotateDegrees: Float,
        performAction: Boolean,
        dragCanceled: Boolean
    ) {
        viewInFocus ?: return
        // Gestures are ignored while disabled, in eraser or lasso mode, or while the overlay's
        // handles are in use.
        if (!isEnabled || eraserMode || lassoMode) return
        if (!interactive) return

        when (performAction) {
            true -> focusOutline?.show()
            false -> Unit
        }

        if (dx != 0f || dy != 0f) {
            when (isTapTracking) {
                true -> Unit
                false -> {
                    tapDistance = 0
                    isTapTracking = true
                }
            }

            // Each step adds its length cut down to an integer: a step of (3, 4) adds 5, and a
            // step of (1, 1) adds 1.
            tapDistance += sqrt(
                dx * dx + dy * dy.toDouble()
            ).toInt()

            // The outline moves the target and the overlay then copies its new translation, so
            // both stay over the content.
            focusOutline!!.dragTarget(dx, dy)
            tempControls!!.translationX = viewInFocus!!.translationX
            tempControls!!.translationY = viewInFocus!!.translationY
        }

        when {
            scale != 0f -> {
                // Scaling goes through the overlay instead of the outline, because the overlay
                // holds the size limits set in showTempControls.
                tempControls!!.scaleTarget(scale)
            }

            else -> Unit
        }

        when {
            rotateDegrees != 0f -> {
                focusOutline!!.rotateTarget(rotateDegrees)
                tempControls!!.rotation = viewInFocus!!.rotation
            }

            else -> Unit
        }

        focusOutline!!.run {
            when (dragCanceled) {
                // A cancelled drag hides the outline; otherwise it is realigned to the transformed
                // target.
                true -> hide()
                false -> alignContents()
            }
        }
    }

    fun rasterizeTextInFocus() {
        val textView = textViewInFocus
        // The text is drawn at its current layout size, saved as a PNG and loaded back into a new
        // raster view through a URI.
        val sourceBitmap = textView!!.drawToBitmap()

        val view = addRasterView(
            imageProvider = ImageProvider.fromUri(
                TemporaryImageStorage.saveBitmap(
                    sourceBitmap,
                    true,
                    Bitmap.CompressFormat.PNG
                )
            ),
            source = "",
            shadowParams = RasterShadowParams()
        )
        // The new raster takes the text view's size, position and rotation, so the swap does not
        // move anything on screen.
        val lp = view.layoutParams
        lp.width = textView.width
        lp.height = textView.height
        view.layoutParams = lp
        view.translationX = textView.translationX
        view.translationY = textView.translationY
        view.rotation = textView.rotation
        // The text view is removed after its values are copied; it was in focus, so this clears
        // focus before the raster is focused.
        removeViewAndNotify(textView)
        setViewFocus(view)
    }

    fun resetFocus() {
        viewInFocus = null
        focusOutline?.let { removeView(it) }
        focusOutline = null
        tempControls?.let { removeView(it) }
        tempControls = null
    }

    companion object {
        /**
         * The scale factor that moveChildToIndex animates a child towards.
         */
        private const val RECALL_SCALE_FACTOR = .85f

        @JvmStatic
        fun removeControls(holder: ContentHolderFrameLayout, controls: View) {
            holder.removeView(controls)
        }
    }

    /**
     * Implemented by the Context that hosts the layout; scaleFactor sizes the outline and overlay
     * handles for the current zoom.
     */
    interface ContentCallback {
        val scaleFactor: Float
        fun onFocusAnimationEnd()
        fun onViewChanged(view: ScreenAwareFrameLayout?)
        fun onLassoTouch(event: MotionEvent?)
        fun onEraserTouch(event: MotionEvent?)
        fun onViewRemoved()
        fun onFocusCleared()
        fun onContentFocused(view: View?)
        fun onContentInFocusClicked(view: View?)
        fun onRasterFlippedHorizontally(rasterView: RasterContentView?)
        fun onRasterFlippedVertically(rasterView: RasterContentView?)
    }
}
