/*
 * A horizontal slider built from an inflated track and thumb, where the chosen value is the
 * thumb's diameter in pixels. Touch x positions are mapped linearly onto minValue..maxValue, and
 * the thumb is translated along the track. setThumbDiameter resizes the thumb and, once the view
 * is measured, positions it through setProgress and notifies the listener. Before measurement,
 * this work is deferred to a runnable posted to the view. The listener must be set before any such
 * update runs, because it is dereferenced with !!.
 */
package com.tallevan.core.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import resources.LayoutIds
import resources.ViewIds

class CustomSeekBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), View.OnTouchListener {
    private var listener: OnValueChangeListener? = null
    /**
     * The bounds are in pixels and are used as thumb diameters. setMin and setMax do not resize or
     * reposition the current thumb.
     */
    private var minValue = 10
    private var maxValue = 100
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_DOWN -> {
                var diameter = 0f
                var historicLength = event.historySize
                // The batched historical samples first, then the event's current x.
                for (historyIndex in 0..historicLength) {
                    var newX = if (historyIndex < historicLength) event.getHistoricalX(historyIndex) else event.x
                    // This is a linear map from x to diameter. For example, with a track width of
                    // 200, min 10 and max 100, x = 100 gives 100 / 200 × 90 + 10 = 55.
                    diameter = (newX / findViewById<View>(ViewIds.seek_bar_track).width.toFloat() * (maxValue - minValue) + minValue)
                    // Left of the track, the thumb snaps to minValue and is centred on x = 0
                    // through a translation of -minValue/2.
                    if (newX < 0) {
                        diameter = minValue.toFloat()
                        newX = -diameter / 2
                    } else if (newX + diameter > findViewById<View>(ViewIds.seek_bar_track).width) {
                        diameter = maxValue.toFloat()
                        newX = findViewById<View>(ViewIds.seek_bar_track).width - diameter / 2
                    }
                    findViewById<View>(ViewIds.seek_bar_thumb).translationX = newX
                }
                // Only the last sample's diameter is applied. The intermediate samples only move
                // the thumb.
                setThumbDiameter(diameter.toInt())
            }
        }
        // Every event is consumed, so parent views never receive touches from this bar.
        return true
    }

    fun setMax(max: Int) {
        maxValue = max
    }

    fun setMin(min: Int) {
        minValue = min
    }

    fun setOnSeekBarValueChangeListener(listener: OnValueChangeListener?) {
        this.listener = listener
    }

    fun setThumbColor(color: Int) {
        findViewById<View>(ViewIds.seek_bar_thumb).background.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
    }

    fun setThumbDiameter(value: Int) {
        val thumb = findViewById<View>(ViewIds.seek_bar_thumb)
        val params = thumb.layoutParams
        params.width = value
        params.height = value
        thumb.layoutParams = params
        if (measuredWidth == 0) {
            // Not laid out yet: apply once the view has been measured.
            post(SeekBarProgressRunnable(this, value))
        } else {
            setProgress(value)
            listener!!.onValueChanged(value)
        }
    }

    private fun setProgress(progress: Int) {
        // This is the fraction of the range. With min 10 and max 100, a progress of 55 gives 0.5,
        // which is a translation of 100 on a 200-pixel track.
        val progressPercentage = (progress - minValue) / (maxValue - minValue).toFloat()
        var progressBarTranslation = progressPercentage * findViewById<View>(ViewIds.seek_bar_track).width
        if (progressBarTranslation <= 0) {
            progressBarTranslation = -minValue / 2f
        } else if (progressBarTranslation >= findViewById<View>(ViewIds.seek_bar_track).measuredWidth) {
            progressBarTranslation = findViewById<View>(ViewIds.seek_bar_track).measuredWidth - progress / 2f
        }
        findViewById<View>(ViewIds.seek_bar_thumb).translationX = progressBarTranslation
    }

    companion object {
        @JvmStatic
        fun dispatchProgress(seekBar: CustomSeekBar, value: Int) {
            seekBar.setProgress(value)
            seekBar.listener!!.onValueChanged(value)
        }
    }

    interface OnValueChangeListener {
        fun onValueChanged(progress: Int)
    }

    init {
        inflate(context, LayoutIds.custom_seek_bar, this)
        this.setOnTouchListener(this)
        // The thumb starts at the midpoint diameter, which is 10 + 90/2 = 55 with the defaults.
        this.setThumbDiameter(minValue + (maxValue - minValue) / 2)
    }
}
