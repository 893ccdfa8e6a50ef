/*
 * Hosts an auto-fitting text view and sizes itself around its text. Parameters set on the view are
 * applied at once when it is attached; otherwise a one-shot listener applies them on the next
 * attach. Applying them restyles the paint and text, then resizes the view in a way chosen by
 * which spacing changed. Most resizing ends in setLayoutParams, which binary-searches for a text
 * size that fits the requested box and rewrites width and height from a rebuilt StaticLayout. The
 * companion holds one shared LayoutHelper and static entry points that fit the layout params to a
 * prebuilt layout.
 */
package com.tallevan.core.view

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.annotation.Keep
import androidx.core.view.ViewCompat
import app.image.TypefaceRegistry
import app.image.hide
import app.image.show
import com.tallevan.core.ui.helpers.TextContentState
import resources.LayoutIds
import resources.ViewIds
import kotlin.math.ceil

class TextContentView(context: Context, attrs: AttributeSet? = null) : ScreenAwareFrameLayout(context, attrs) {
    /**
     * Horizontal padding reserved on each side of the text, kept at half the text size by
     * updateInset.
     */
    private var textInset: Int = 0
    private var textView: AutoFitTextView? = null

    private var alphaAnimator: ViewPropertyAnimator? = null

    /**
     * Example: a text size of 56 gives an inset of 28, so 56 px of width are reserved around the
     * text.
     */
    private fun updateInset(textSize: Float) {
        val scale = 0.5f
        textInset = (textSize * scale).toInt()
    }

    var params = Params()
        set(value) {
            // Equal params are ignored. applyParams runs before the field is replaced because it
            // compares the old letter and line spacing with the new values to choose how to
            // resize. When the view is detached, AttachListener applies the params on the next
            // attach.
            if (value == field) return
            if (ViewCompat.isAttachedToWindow(this)) bindParams(this, value)
            else addOnAttachStateChangeListener(AttachListener(this, this, value))
            field = value
        }

    /**
     * Restyles the text view and paint, then resizes. A line-spacing change rebuilds the layout at
     * the current content width, a letter-spacing change sets the width to the measured text plus
     * both insets, and otherwise sizing follows the longest line. Needs textView, which
     * onAttachedToWindow assigns.
     */
    private fun applyParams(params: Params) {
        if (params.visible) show() else hide()

        val letterSpacingChanged = this.params.state.letterSpacing != params.state.letterSpacing
        val lineSpacingChanged = this.params.state.lineSpacing != params.state.lineSpacing

        paint.color = params.textColor
        setBackgroundColor(params.state.bgColor)

        // Cancels any running fade-in from onAttachedToWindow so that it cannot override the
        // explicit alpha.
        alphaAnimator?.cancel()
        alphaAnimator = null
        alpha = params.state.alpha
        textView!!.letterSpacing = params.state.letterSpacing
        textView!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize)
        // Anti-aliasing is always kept; the underline and strike-through flags come from the state
        // and are combined with the caller's paint flags.
        paint.flags = Paint.ANTI_ALIAS_FLAG or params.paintFlags or
            (if (params.state.underline) Paint.UNDERLINE_TEXT_FLAG else 0) or
            (if (params.state.lineThrough) Paint.STRIKE_THRU_TEXT_FLAG else 0)
        textView!!.gravity = params.gravity
        textView!!.text = params.text
        paint.typeface = params.typeface()
        textView!!.contentState = params.state

        when {
            lineSpacingChanged -> {
                val textWidth = width - paddingStart - paddingEnd
                val alignment = layoutHelper.alignmentForGravity(params.gravity)
                val layout = layoutHelper.buildLayout(params.text, textWidth, paint, alignment, params.state.lineSpacing)
                post(TextLayoutRunnable(this, layout))
            }
            letterSpacingChanged -> {
                val lp = layoutParams
                // Example: a measured width of 200.4 truncates to 200, and with an inset of 28 the
                // width becomes 256. Assigning layoutParams runs the overridden setLayoutParams,
                // which refits the text size.
                val textWidth = StaticLayout.getDesiredWidth(params.text, paint)
                lp.width = textWidth.toInt() + (textInset * 2)
                layoutParams = lp
            }
            else -> {
                layoutLongestLine(params)
            }
        }
    }

    /**
     * Picks the line with the most characters, not the widest measured one. It sizes a layout to
     * that line's rounded-up width and posts the layout together with the params.
     */
    private fun layoutLongestLine(params: Params) {
        // lines() returns at least one element even for empty text, so a maximum always exists.
        val longestLine = params.text.lines().maxByOrNull { it.length }!!
        val desiredWidth = StaticLayout.getDesiredWidth(longestLine, paint)
        val alignment = layoutHelper.alignmentForGravity(params.gravity)
        val layout = layoutHelper.buildLayout(params.text, ceil(desiredWidth).toInt(), paint, alignment, params.state.lineSpacing)
        // The inset follows the text size of the current params, not of the incoming ones.
        updateInset(this.params.textSize)
        post(TextParamsRunnable(this, layout, params))
    }

    /**
     * Keep stops shrinkers from removing or renaming the class. textSize and visible are mutable
     * and are updated in place by setLayoutParams and setVisibility.
     */
    @Keep
    data class Params(val text: String = "",
                      val fontName: String = TypefaceRegistry.getFontName(TypefaceRegistry.defaultTypeface)!!,
                      val state: TextContentState = TextContentState(),
                      val gravity: Int = Gravity.CENTER,
                      val textColor: Int = 0xff000000.toInt(),
                      var textSize: Float = 56f,
                      val paintFlags: Int = 0,
                      var visible: Boolean = true) {

        fun typeface(): Typeface = TypefaceRegistry.getTypefaceByName(fontName)
    }

    /**
     * Reads the text view's own paint, so it throws until onAttachedToWindow has set textView.
     */
    val paint: TextPaint get() = textView!!.paint

    /**
     * The view starts fully transparent and fades to the state's alpha over 200 ms; applyParams
     * cancels this fade.
     */
    override fun onAttachedToWindow() {
        clipToPadding = false
        alpha = 0f
        // Inflated on the first attach only; a re-attach keeps the existing text view.
        if (textView == null) addView(LayoutInflater.from(context).inflate(LayoutIds.textContent, this, false))

        val textView = findViewById<AutoFitTextView>(ViewIds.autoFitText).apply {
            typeface = this@TextContentView.params.typeface()
            paint.apply {
                isDither = true
                isElegantTextHeight = true
                isAntiAlias = true
                isFilterBitmap = true
            }
        }

        this.textView = textView
        listener.onAttached(this)
        alphaAnimator = animate().apply {
            alpha(params.state.alpha).setDuration(200)
            start()
        }
        super.onAttachedToWindow()
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        // Passes the params through unchanged when they are null, when the width is negative
        // (MATCH_PARENT or WRAP_CONTENT), or when the text view has zero width. The zero-width
        // guard also keeps fitTextSize from dividing by zero.
        if (params?.width == null || params.width < 0 || textView?.let { it.width == 0 } == true) {
            super.setLayoutParams(params)
            return
        }

        val localTextView = textView
        // Fits the text only when the width leaves room beyond the two insets.
        if (localTextView != null && params.width > textInset * 2) {
            val textWidth = params.width - textInset * 2
            val textHeight = params.height - paddingTop - paddingBottom
            val curTextWidth = textView!!.width
            val textSize = layoutHelper.fitTextSize(textWidth, textHeight, curTextWidth, paint, this.params.text, localTextView.contentState.lineSpacing)
            // The fitted size is written back into params, and the inset is recomputed from it
            // before measuring.
            updateInset(textSize)
            this.params.textSize = textSize

            val textPaint = localTextView.paint.apply {
                setTextSize(textSize)
            }

            val desiredWidth = ceil(StaticLayout.getDesiredWidth(this.params.text, textPaint)).toInt()
            val layout = layoutHelper.buildLayout(localTextView.text, desiredWidth, textPaint, layoutHelper.alignmentForGravity(this.params.gravity), this.params.state.lineSpacing)

            params.width = desiredWidth + textInset * 2
            // Height is the per-line height times the text's line count, plus vertical padding.
            // Example: a two-line layout 121 px tall gives 60 per line by integer division, so the
            // height is 120 plus padding.
            params.height = layout.height / layout.lineCount * this.params.text.lines().size + paddingTop + paddingBottom
        }
        super.setLayoutParams(params)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Mirrors visibility into params only while attached, writing the field directly so no
        // rebind happens.
        if (isAttachedToWindow) params.visible = this.visibility == View.VISIBLE
    }

    /**
     * Builds a layout of the current text at the given width, truncated to whole pixels, using the
     * current alignment and line spacing.
     */
    fun createLayout(textWidth: Float, textPaint: TextPaint): Layout {
        return layoutHelper.buildLayout(
            params.text,
            textWidth.toInt(),
            textPaint,
            layoutHelper.alignmentForGravity(params.gravity),
            params.state.lineSpacing
        )
    }

    /**
     * Measuring helpers with no state, shared through the companion's single instance.
     */
    class LayoutHelper {
        // Binary search in tenths of a pixel for the largest text size that keeps the line count and fits the bounds
        fun fitTextSize(targetWidth: Int,
                        targetHeight: Int,
                        currentWidth: Int,
                        textPaint: Paint,
                        text: CharSequence,
                        lineSpacing: Float
        ): Float {
            // The ratio of target to current width sets the search range. Example: with size 40
            // and current width 200, a target of 300 gives scale 1.5 and range 40..120, while a
            // target of 100 gives scale 0.5 and range 10..80.
            val scale = targetWidth.toFloat() / currentWidth

            val minTextSize: Int
            val maxTextSize: Int

            // A copy is probed so that the caller's paint keeps its text size.
            val probePaint = TextPaint(textPaint)

            if (scale > 1) {
                minTextSize = probePaint.textSize.toInt()
                maxTextSize = (minTextSize * 2 * scale).toInt()
            } else {
                maxTextSize = (probePaint.textSize * 2).toInt()
                minTextSize = (probePaint.textSize * scale / 2f).toInt()
            }

            val lineCount = text.lines().size

            // Falls back to the range minimum when no probed size fits.
            var bestTextSize = minTextSize.toFloat()
            var minSize = minTextSize * 10
            var maxSize = maxTextSize * 10
            while (minSize <= maxSize) {
                val textSizeI = minSize + (maxSize - minSize) / 2
                val textSize = textSizeI / 10f
                probePaint.textSize = textSize
                val layout = buildLayout(text, targetWidth, probePaint, android.text.Layout.Alignment.ALIGN_CENTER, lineSpacing)
                // A size is accepted only if the layout keeps the text's own line count and fits
                // the target bounds. Acceptance raises the lower bound and rejection lowers the
                // upper bound.
                if (lineCount == layout.lineCount && layout.width <= targetWidth && layout.height <= targetHeight) {
                    minSize = textSizeI + 1
                    bestTextSize = textSize
                } else {
                    maxSize = textSizeI - 1
                }
            }
            return bestTextSize
        }

        fun buildLayout(text: CharSequence,
                        width: Int,
                        textPaint: TextPaint,
                        alignment: Layout.Alignment,
                        spacingMultiplier: Float
        ): Layout =
            when {
                // On API 23 and later the builder caps lines at the number of text lines. Both
                // branches include font padding and use spacingMultiplier with no added spacing.
                Build.VERSION.SDK_INT >= 23 -> android.text.StaticLayout.Builder
                    .obtain(text, 0, text.length, textPaint, width)
                    .setAlignment(alignment)
                    .setMaxLines(text.lines().size)
                    .setIncludePad(true)
                    .setLineSpacing(0f, spacingMultiplier)
                    .build()
                else ->
                    android.text.StaticLayout(text, textPaint, width, alignment, spacingMultiplier, 0f, true)
            }

        /**
         * Gravity is matched exactly, so combined values such as START with a vertical flag fall
         * back to centre alignment.
         */
        fun alignmentForGravity(gravity: Int): Layout.Alignment =
            when (gravity) {
                Gravity.START -> Layout.Alignment.ALIGN_NORMAL
                Gravity.END -> Layout.Alignment.ALIGN_OPPOSITE
                else -> Layout.Alignment.ALIGN_CENTER
            }
    }

    companion object {
        val layoutHelper = LayoutHelper()

        @JvmStatic
        fun applyLayoutHeight(view: TextContentView, layout: Layout) {
            fitHeightToLayout(view, layout)
        }

        @JvmStatic
        fun applyLayoutSize(view: TextContentView, layout: Layout, params: Params) {
            fitSizeToLayout(view, layout, params)
        }

        /**
         * Height becomes the layout height plus vertical padding; the width is left unchanged.
         */
        private fun fitHeightToLayout(view: TextContentView, mlayout: Layout) {
            val lp = view.layoutParams
            lp.height = mlayout.height + view.paddingTop + view.paddingBottom
            view.layoutParams = lp
        }

        /**
         * Width is the layout width plus both insets; height is the per-line height times the
         * text's line count, without padding. Assigning layoutParams runs the overridden
         * setLayoutParams, which may refit the text.
         */
        private fun fitSizeToLayout(view: TextContentView, mlayout: Layout, params: Params) {
            val lp = view.layoutParams
            lp.width = mlayout.width + view.textInset * 2
            lp.height = (mlayout.height / mlayout.lineCount * params.text.lines().size)
            view.layoutParams = lp
        }

        /**
         * Gives the params setter and AttachListener access to the private applyParams.
         */
        internal fun bindParams(view: TextContentView, params: Params) {
            view.applyParams(params)
        }
    }
}
