/*
 * Shows a bitmap that the user can erase with touch strokes and cut with lasso polygons. Every
 * edit is kept as data in Params, so the result can always be rebuilt. Edits are stored in source
 * bitmap pixels, and touches and lasso points are scaled from view coordinates as they arrive. The
 * displayed editedBitmap is rebuilt from a mutable copy of the drawable's bitmap: applyLassos runs
 * first, then redrawStrokes draws the eraser strokes with a CLEAR paint. The strokes list mirrors
 * params.eraser, and savedParams is the baseline that hasChanges compares against.
 */
package com.tallevan.core.ui.edit.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.Pair
import android.view.MotionEvent

import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView

class ErasableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defaultStyle: Int = 0
) : AppCompatImageView(context, attrs, defaultStyle) {

    /**
     * Edit state compared by value: hasChanges relies on data class equality of both lists and of
     * the paths they hold.
     */
    @Keep
    data class Params(
        val eraser: MutableList<EraserPath> = mutableListOf(),
        val lasso: MutableList<LassoPath> = mutableListOf()
    ) {
        companion object {
            /**
             * Copies both lists, so later add, remove or clear calls on params leave the copy's
             * lists alone. The path objects inside the lists are shared.
             */
            fun copyOf(from: Params): Params {
                return Params(from.eraser.toMutableList(), from.lasso.toMutableList())
            }
        }

        @Keep
        data class EraserPath(
            val points: MutableList<PointF> = mutableListOf(),
            val width: Float = 0f
        ) {
            companion object
        }

        @Keep
        data class LassoPath(
            val points: MutableList<PointF> = mutableListOf(),
            val mode: PorterDuff.Mode = PorterDuff.Mode.CLEAR
        ) {
            companion object
        }
    }

    private var params = Params()
    private var savedParams = Params()
    /**
     * CLEAR turns the drawn pixels transparent. strokeWidth is the width for new strokes and is
     * changed only briefly by redrawStrokes.
     */
    private val eraserPaint = Paint(Paint.DITHER_FLAG).apply {
        strokeWidth = 50f
        color = Color.BLACK
        isAntiAlias = true
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND
        strokeCap = Paint.Cap.ROUND
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    /**
     * Parallel to params.eraser: entry i is the drawable Path and width for eraser path i.
     */
    private val strokes = mutableListOf<Pair<Path, Float>>()
    private val viewBounds = RectF()
    /**
     * Unedited ARGB copy of the drawable's bitmap. It is reset to null for a new drawable and
     * recreated on the next refresh.
     */
    private var sourceBitmap: Bitmap? = null
    private var editedBitmap: Bitmap? = null
    private var erasing = false

    private fun createBitmapStub(): Bitmap {
        return Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
    }

    /**
     * Each lasso draws its closed polygon opaque onto a new transparent bitmap, then draws the
     * result so far over it with the lasso's mode. Under standard Porter-Duff rules, SRC_IN keeps
     * the image only inside the polygon and SRC_OUT only outside. Every lasso needs at least one
     * point.
     */
    private fun applyLassos(bitmap: Bitmap): Bitmap {
        var bm = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        if (params.lasso.isNotEmpty()) {
            for (shape in params.lasso) {
                val newBm = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(newBm)
                val path = Path()
                path.moveTo(shape.points[0].x, shape.points[0].y)
                for (i in 1 until shape.points.size) {
                    path.lineTo(shape.points[i].x, shape.points[i].y)
                }
                path.close()
                val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                canvas.drawPath(path, maskPaint)
                maskPaint.xfermode = PorterDuffXfermode(shape.mode)
                canvas.drawBitmap(bm, 0f, 0f, maskPaint)
                bm = newBm
            }
        }
        // The result is always a fresh copy, so the edited bitmap is never the same object as the
        // source.
        return bm.copy(Bitmap.Config.ARGB_8888, true)
    }

    /**
     * Draws every stored stroke onto editedBitmap at its own width, then restores the width used
     * for new strokes. editedBitmap must already exist.
     */
    private fun redrawStrokes() {
        val oldWidth = eraserPaint.strokeWidth
        strokes.forEach {
            eraserPaint.strokeWidth = it.second
            Canvas(editedBitmap!!).drawPath(it.first, eraserPaint)
        }
        eraserPaint.strokeWidth = oldWidth
    }

    private fun handleTouch(event: MotionEvent) {
        if (!erasing) return
        // Map view coordinates to source bitmap coordinates
        val x = event.x / width * sourceBitmap!!.width
        val y = event.y / height * sourceBitmap!!.height

        when (event.action) {
            // Starts a matching EraserPath and Path at the current width, then returns before
            // invalidate. The stroke shows once a later event adds a segment.
            MotionEvent.ACTION_DOWN -> {
                val eraserPath = Params.EraserPath(mutableListOf(PointF(x, y)), eraserPaint.strokeWidth)
                params.eraser.add(eraserPath)
                val path = Path()
                path.moveTo(x, y)
                strokes.add(Pair(path, eraserPaint.strokeWidth))
                return
            }

            MotionEvent.ACTION_MOVE,
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                // Extends the path that the last ACTION_DOWN started.
                params.eraser.last().points.add(PointF(x, y))
                strokes.last().first.lineTo(x, y)
            }
        }
        invalidate()
    }

    /**
     * Recycles the previous edited bitmap, copies the drawable on first use, then rebuilds the
     * bitmap with lassos only. Callers that keep strokes must call redrawStrokes afterwards.
     */
    private fun refreshEditedBitmap() {
        if (drawable == null) return
        val old = editedBitmap
        if (old != null && !old.isRecycled && editedBitmap != sourceBitmap) {
            old.recycle()
        }
        if (sourceBitmap == null) {
            // The drawable must be a BitmapDrawable. A mutable copy keeps its bitmap untouched; it
            // has alpha even from an opaque image, so erased pixels show what lies beneath.
            sourceBitmap = (drawable as BitmapDrawable).bitmap.copy(Bitmap.Config.ARGB_8888, true)
                .apply { setHasAlpha(true) }
        }
        editedBitmap = applyLassos(sourceBitmap!!)
    }

    fun setErasing(erasing: Boolean) {
        this.erasing = erasing
    }

    /**
     * Rebuilds the displayed bitmap from the source, lassos and strokes, without invalidating.
     */
    fun redrawAll() {
        refreshEditedBitmap()
        redrawStrokes()
    }

    /**
     * The strokes are cleared first, so the rebuilt bitmap needs no redraw.
     */
    fun clearEraserPaths() {
        if (params.eraser.isEmpty()) return
        params.eraser.clear()
        strokes.clear()
        refreshEditedBitmap()
        invalidate()
    }

    /**
     * Only the lasso cut is removed. The strokes are drawn back onto the lasso-free bitmap.
     */
    fun clearLasso() {
        if (params.lasso.isNotEmpty()) {
            params.lasso.clear()
            editedBitmap = applyLassos(sourceBitmap!!)
            redrawStrokes()
        }
        invalidate()
    }

    /**
     * Before layout, or with no bitmap, this returns an empty bitmap sized to the view, at least
     * one pixel a side.
     */
    fun getContentBitmap(): Bitmap {
        // After layout this returns the edited bitmap, or the drawable's own bitmap before any
        // edit exists.
        return if (isLaidOut) {
            editedBitmap
                ?: (drawable as? BitmapDrawable)?.bitmap
                ?: createBitmapStub()
        } else {
            createBitmapStub()
        }
    }

    // Removes the last lasso and returns its points in view coordinates
    fun getLassoPoints(): List<PointF> {
        val points = mutableListOf<PointF>()
        if (params.lasso.isNotEmpty()) {
            // This is the inverse of addLasso. Example: with view 500 and bitmap 1000 the scale is
            // 0.5, so x 800 becomes 400.
            val scaleX = width / sourceBitmap!!.width.toFloat()
            val scaleY = height / sourceBitmap!!.height.toFloat()
            params.lasso.removeLast().points.forEach {
                points.add(PointF(it.x * scaleX, it.y * scaleY))
            }
            refreshEditedBitmap()
            redrawStrokes()
            invalidate()
        }
        return points
    }

    /**
     * PointF compares by coordinates, so any stroke or lasso added since the last snapshot makes
     * this true.
     */
    val hasChanges: Boolean
        get() = params != savedParams

    /**
     * Undoes eraser strokes only, newest first. Lassos are left alone, and it returns false when
     * there is no stroke.
     */
    fun undo(): Boolean {
        if (params.eraser.isEmpty()) return false
        params.eraser.removeAt(params.eraser.lastIndex)
        strokes.removeAt(strokes.lastIndex)
        // Erased pixels cannot be restored in place, so the bitmap is rebuilt from the source and
        // the remaining strokes are drawn back.
        refreshEditedBitmap()
        redrawStrokes()
        invalidate()
        return true
    }

    fun addLasso(points: List<PointF>, mode: PorterDuff.Mode) {
        val translated = mutableListOf<PointF>()
        // View to bitmap scale. Example: bitmap 1000 over view 500 gives 2.
        val scaleX = sourceBitmap!!.width / width.toFloat()
        val scaleY = sourceBitmap!!.height / height.toFloat()
        points.forEach {
            translated.add(PointF(it.x * scaleX, it.y * scaleY))
        }
        params.lasso.add(Params.LassoPath(translated, mode))
        refreshEditedBitmap()
        redrawStrokes()
        invalidate()
    }

    /**
     * The given instance is used directly and becomes the saved baseline. Each eraser path needs
     * at least one point. Its paths replace the existing strokes.
     */
    fun setParams(params: Params) {
        this.params = params
        snapshotParams()
        // Each eraser path becomes a polyline from its first point, paired with its stored width,
        // the same shape handleTouch builds.
        val paths = params.eraser.map {
            val path = Path()
            with(it.points.iterator()) {
                val point = next()
                path.moveTo(point.x, point.y)
                while (hasNext()) {
                    val point = next()
                    path.lineTo(point.x, point.y)
                }
            }
            Pair(path, it.width)
        }
        strokes.clear()
        strokes.addAll(paths)
        refreshEditedBitmap()
        redrawStrokes()
        invalidate()
    }

    /**
     * Sets the baseline, so hasChanges is false until the next edit.
     */
    fun snapshotParams() {
        savedParams = Params.copyOf(params)
    }

    /**
     * Until a source copy exists, ImageView draws normally. After that the edited bitmap is
     * stretched over the full view using the drawable's paint. While erasing, strokes are redrawn
     * each frame so the stroke in progress appears.
     */
    override fun onDraw(canvas: Canvas) {
        if (sourceBitmap == null) {
            super.onDraw(canvas)
            return
        }
        if (editedBitmap == null) return
        if (erasing) redrawStrokes()
        viewBounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawBitmap(editedBitmap!!, null, viewBounds, (drawable as BitmapDrawable).paint)
    }

    /**
     * Events are consumed only while erasing. Otherwise false is returned so other views can
     * handle them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!erasing) return false
        handleTouch(event)
        return true
    }

    fun setEraserWidth(width: Float) {
        // Converts view pixels to bitmap pixels. Example: 50 at view 500 and bitmap 1000 gives
        // 100. With no bitmap yet, or before layout, the width stays as given.
        val measured = sourceBitmap?.width ?: this.width
        val adjusted = if (this.width == 0) width else width * measured / this.width
        // Applies only to strokes started later. Existing strokes keep their stored widths.
        eraserPaint.strokeWidth = adjusted
    }

    /**
     * Dropping the source copy makes the next refresh copy the new drawable. editedBitmap stays as
     * it is until that refresh.
     */
    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        sourceBitmap = null
    }
}
