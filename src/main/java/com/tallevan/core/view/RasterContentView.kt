/*
 * Hosts an erasable raster image with a lasso overlay and a blurred drop shadow, and keeps its
 * edit settings in Params. Content arrives through setImageProvider. Once the child views exist
 * after the first attach, loadProvider commits the current edits, fades the view out and passes
 * the provider on. fetchInto, reached through the companion's fetchIntoView, requests the image
 * into the erasable view. onLoaded then restores any saved Params, sizes the view to the image and
 * fades it back in. The shadow is a blurred black copy of the drawn image, shown in its own child
 * view and offset by size and angle; originalParams holds the committed snapshot that modified
 * compares against.
 */
package com.tallevan.core.view

import androidx.core.view.drawToBitmap

import com.tallevan.core.ui.edit.helpers.RasterContentState
import com.tallevan.core.ui.edit.helpers.RasterShadowParams
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.tallevan.core.ui.edit.views.ErasableImageView
import com.tallevan.core.ui.edit.views.LassoToolView

import resources.ViewIds
import resources.LayoutIds
import app.cache.SavedContentManager
import app.content.ContentListener
import logging.ErrorLogger

open class RasterContentView(context: android.content.Context) : ScreenAwareFrameLayout(context, null, 0), ImageProvider.ImageLoadingCallback {
    /**
     * Null until onAttachedToWindow finds it in the inflated layout. Methods that use it with !!
     * throw before the first attach, while those using ?. do nothing.
     */
    var rasterDrawableView: ErasableImageView? = null
        private set
    var imageProvider: ImageProvider? = null
        private set
    /**
     * Receives only visibility changes, through applyVisibility; it is set with setLassoListener.
     */
    private var lassoListener: ContentListener? = null
    var source: String = ""
    /**
     * Live edit settings; every change is made in place on this object.
     */
    var params = Params()
    /**
     * Deep copy taken by commitChanges, or when saved params are loaded; modified compares params
     * with it.
     */
    private var originalParams = Params()

    /**
     * The RenderScript context is created on the first blur and reused for every later one.
     */
    private val renderScriptLazy = lazy { android.renderscript.RenderScript.create(context) }
    /**
     * A 4x5 color matrix with every entry zero except the alpha-to-alpha factor at index 18 (row
     * 3, column 3). The filtered shadow therefore has red, green and blue of 0 and keeps source
     * alpha times that factor, giving a black silhouette; setShadowOpacity rewrites only that
     * entry.
     */
    private val colorMatrix = FloatArray(20) { 0f }.apply { this[18] = 1f } // Alpha default 1

    /**
     * Starts fully transparent; onLoaded fades it to 1 once an image is in place.
     */
    init {
        alpha = 0f
    }

    /**
     * A blank view-sized bitmap, newly created on each read, returned when no real content bitmap
     * is available.
     */
    private val bitmapStub: android.graphics.Bitmap
        get() = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888)

    private val renderScript: android.renderscript.RenderScript
        get() = renderScriptLazy.value

    /**
     * Returns a new blurred bitmap and leaves the input untouched. The input is uploaded into one
     * allocation, the intrinsic blur writes into a second allocation of the same type, and the
     * result is copied into a mutable ARGB_8888 copy of the input. All three RenderScript objects
     * are destroyed before returning.
     */
    private fun blurBitmap(bitmap: android.graphics.Bitmap, blur: Float): android.graphics.Bitmap {
        val output = bitmap.copy(android.graphics.Bitmap.Config.ARGB_8888, true)
        val inputAlloc = android.renderscript.Allocation.createFromBitmap(renderScript, bitmap)
        val outputAlloc = android.renderscript.Allocation.createTyped(renderScript, inputAlloc.type)
        val script = android.renderscript.ScriptIntrinsicBlur.create(renderScript, android.renderscript.Element.U8_4(renderScript))
        script.setRadius(blur)
        script.setInput(inputAlloc)
        script.forEach(outputAlloc)
        outputAlloc.copyTo(output)
        inputAlloc.destroy()
        outputAlloc.destroy()
        script.destroy()
        return output
    }

    /**
     * Rebuilds the whole shadow from the current rendering of the raster view: a blur of 500 gives
     * radius 5, and opacity 80 gives alpha factor 0.8. drawToBitmap needs the view to have been
     * laid out.
     */
    private fun updateShadow() {
        val bitmap = rasterDrawableView!!.drawToBitmap()
        val shadowBitmap = blurBitmap(bitmap, params.shadowParams.blur / 100f)
        setShadowDirection(params.shadowParams)
        val shadowImageView = findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)
        shadowImageView.setImageBitmap(shadowBitmap)
        setShadowOpacity(params.shadowParams.opacity / 100f)
    }

    /**
     * Animates from the current scale to its negation, so 1 goes to -1 and -1 back to 1, mirroring
     * the view about its pivot. Any property other than SCALE_X or SCALE_Y throws.
     */
    private fun createScaleAnimator(target: android.view.View, property: android.util.Property<android.view.View, Float>): android.animation.ObjectAnimator {
        val value = when (property) {
            android.view.View.SCALE_X -> target.scaleX
            android.view.View.SCALE_Y -> target.scaleY
            else -> throw IllegalArgumentException("Unknown animation property requested")
        }
        return android.animation.ObjectAnimator.ofFloat(target, property, value, -value)
    }

    /**
     * Maps true to VISIBLE and false to GONE; nothing happens when no lasso listener is set.
     */
    private fun setListenerVisibility(visible: Boolean) {
        lassoListener?.onVisibilityChanged(if (visible) android.view.View.VISIBLE else android.view.View.GONE)
    }

    private fun refreshShadow() {
        updateShadow()
    }

    /**
     * Fades the shadow in and reports the content as ready through listener.
     */
    private fun fadeInShadow() {
        val shadowView = findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)
        shadowView.animate().alpha(1f).start()
        listener.onContentReady(this)
    }

    /**
     * The offset is computed in view pixels, so the translation lines up with the scaled image.
     */
    private fun setShadowDirection(shadowParams: RasterShadowParams) {
        val point = computeShadowOffset(shadowParams.size, shadowParams.angle.toFloat())
        val shadowView = findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)
        shadowView.translationX = point.x
        shadowView.translationY = point.y
    }

    /**
     * Only the alpha factor changes. The shared matrix is then wrapped in a new filter on the
     * shadow view, scaling its alpha by opacity.
     */
    private fun setShadowOpacity(opacity: Float) {
        colorMatrix[18] = opacity
        val shadowView = findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)
        shadowView.colorFilter = android.graphics.ColorMatrixColorFilter(colorMatrix)
    }

    /**
     * Erased paths and lasso are cleared and that state committed before the old image fades out,
     * so the committed snapshot matches the cleared state. The next step starts only when the fade
     * ends.
     */
    private fun loadProvider(provider: ImageProvider) {
        rasterDrawableView!!.clearEraserPaths()
        rasterDrawableView!!.clearLasso()
        commitChanges()
        animate()
            .alpha(0f)
            .withEndAction(ImageProviderRunnable(provider, this))
            .start()
    }

    /**
     * Asks for an image three times the screen width, 3240 pixels on a 1080-pixel screen, with a
     * thumbnail first, into the raster view; this view receives onLoaded.
     */
    private fun fetchInto(provider: ImageProvider) {
        val readyProvider = provider
            .targetWidth(screenSize.x * 3)
            .thumbnailFirst()
        readyProvider.fetchImage(rasterDrawableView!!, null, this)
    }

    /**
     * Saved params for this provider replace params and also become originalParams, so restored
     * edits do not count as modifications. Without saved params the current params stay as they
     * are.
     */
    private fun applyParams() {
        val loadedParams = if (SavedContentManager.getInstance(context).containsImage(imageProvider!!)) {
            SavedContentManager.getInstance(context).getParams(imageProvider!!)
        } else {
            null
        }
        if (loadedParams != null) {
            params = loadedParams.copy()
            originalParams = params.copy()
        }
        
        // Reflection flags only set scale to -1 here; setImageProvider with pivotCenter turns them
        // back to 1.
        if (params.changedHorizontalReflection) {
            rasterDrawableView!!.scaleX = -1f
            findViewById<LassoToolView>(ViewIds.lassoToolView).scaleX = -1f
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).scaleX = -1f
        }
        if (params.changedVerticalReflection) {
            rasterDrawableView!!.scaleY = -1f
            findViewById<LassoToolView>(ViewIds.lassoToolView).scaleY = -1f
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).scaleY = -1f
        }
        
        rasterDrawableView!!.setParams(params.eraser)
        setBlendingMode(params.state.blendingMode)
        
        // A template color of 0, or the -1 that setTemplateColor stores, means none. A template
        // color takes precedence over the stored color matrix.
        if (params.templateColor != 0 && params.templateColor != -1) {
            rasterDrawableView!!.colorFilter = android.graphics.PorterDuffColorFilter(params.templateColor, android.graphics.PorterDuff.Mode.SRC_ATOP)
        } else if (params.state.colorArray.isNotEmpty()) {
            rasterDrawableView!!.colorFilter = android.graphics.ColorMatrixColorFilter(android.graphics.ColorMatrix(params.state.colorArray))
        }
    }

    /**
     * Discards color and blend state but keeps eraser, shadow, reflection and template color, then
     * commits the result as the new baseline.
     */
    fun resetParams() {
        params.state = RasterContentState()
        commitChanges()
    }

    /** Draws this content over what lies beneath it in the blend mode: its layer is composed with the mode. */
    fun setBlendingMode(mode: RasterContentState.BlendMode) = when (mode) {
        // NORMAL needs no offscreen layer.
        RasterContentState.BlendMode.NORMAL -> setLayerType(LAYER_TYPE_NONE, null)
        else -> setLayerType(LAYER_TYPE_HARDWARE, android.graphics.Paint().also {
            // The mode is looked up in BlendModeCompat by its enum name, so each non-NORMAL
            // BlendMode name must match a BlendModeCompat constant or valueOf throws.
            androidx.core.graphics.PaintCompat.setBlendMode(it, androidx.core.graphics.BlendModeCompat.valueOf(mode.name))
        })
    }

    /**
     * Both return null and do nothing before the first attach.
     */
    fun setEraserMode(enabled: Boolean) = rasterDrawableView?.setErasing(enabled)
    fun setEraserWidth(width: Int) = rasterDrawableView?.setEraserWidth(width.toFloat())
    
    /**
     * An equal provider is ignored, so setting the same one again neither resets reflections nor
     * reloads. pivotCenter true clears both reflections, on the views and in params.
     */
    fun setImageProvider(newProvider: ImageProvider, pivotCenter: Boolean = true) {
        if (newProvider == imageProvider) return
        
        if (pivotCenter) {
            // Before attachment there are no children to turn back; the flags alone are reset.
            rasterDrawableView?.scaleX = 1f
            findViewById<LassoToolView>(ViewIds.lassoToolView)?.scaleX = 1f
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)?.scaleX = 1f
            params.changedHorizontalReflection = false
            
            rasterDrawableView?.scaleY = 1f
            findViewById<LassoToolView>(ViewIds.lassoToolView)?.scaleY = 1f
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow)?.scaleY = 1f
            params.changedVerticalReflection = false
        }
        
        imageProvider = newProvider
        // Not attached yet: onAttachedToWindow loads the stored provider once the raster view
        // exists.
        if (rasterDrawableView == null) return
        
        loadProvider(newProvider)
    }
    
    /**
     * Rebuilds the shadow whatever params.shadowParams.visible says, then fades it in.
     */
    fun showShadow() { updateShadow(); findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).animate().alpha(1f) }
    
    /**
     * Runs once the provider has filled the raster view. Saved params are applied first, so the
     * visibility and shadow decisions below use them.
     */
    override fun onLoaded(provider: ImageProvider) {
        applyParams()
        if (params.shadowParams.visible) {
            // The rebuild is posted onto the shadow view's queue, so it runs after this callback
            // returns rather than inside it.
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).post(ShadowRefreshRunnable(this))
        } else {
            // Resource id 0 clears the shadow image.
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).setImageResource(0)
        }
        
        // The height follows from the layout width and the drawable's aspect ratio: a 2000x1000
        // drawable in a 600-pixel-wide layout gives ratio 3.33 and height 300.
        rasterDrawableView?.drawable?.let { drawable ->
            val layout = layoutParams as android.view.ViewGroup.LayoutParams
            val ratio = drawable.intrinsicWidth.toFloat() / layout.width
            layout.height = (drawable.intrinsicHeight / ratio).toInt()
            layoutParams = layout
        }
        
        // Hidden content is still reported ready at once. Alpha is set to 1 so it appears without
        // a fade when shown later.
        if (!params.visible) {
            visibility = android.view.View.GONE
            alpha = 1f
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).alpha = 1f
            listener.onContentReady(this)
        } else {
            // Visible content fades in, and ShadowFadeInRunnable runs when the fade ends.
            visibility = android.view.View.VISIBLE
            animate()
                .alpha(1f)
                .withEndAction(ShadowFadeInRunnable(this))
                .start()
        }
    }
    
    /**
     * Requires a provider; ready means the provider's isPaid flag.
     */
    override fun isReady(): Boolean { return imageProvider!!.isPaid }
    
    /**
     * Only the parts that differ from the current shadow are redone. A hidden shadow had its image
     * cleared, so blur and opacity are rebuilt even when unchanged, while the offset is redone
     * only if size or angle changed. The new params are stored as a copy, so later edits by the
     * caller do not reach this view.
     */
    fun applyShadowParams(newParams: RasterShadowParams) {
        if (!newParams.visible) {
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).setImageBitmap(null)
        } else {
            if (params.shadowParams.size != newParams.size || params.shadowParams.angle != newParams.angle) {
                setShadowDirection(newParams)
            }
            if (!params.shadowParams.visible || params.shadowParams.blur != newParams.blur) {
                val bitmap = blurBitmap(rasterDrawableView!!.drawToBitmap(), newParams.blur / 100f)
                findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).setImageBitmap(bitmap)
            }
            if (!params.shadowParams.visible || params.shadowParams.opacity != newParams.opacity) {
                setShadowOpacity(newParams.opacity / 100f)
            }
        }
        params.shadowParams = newParams.copy()
    }
    
    /**
     * Reads and writes the raster view's filter; both throw before the first attach.
     */
    var colorFilter: android.graphics.ColorFilter
        get() = rasterDrawableView!!.colorFilter
        set(value) { rasterDrawableView!!.colorFilter = value }
    
    /**
     * Falls back to the blank stub and logs an error when the raster view is missing or returns
     * null.
     */
    val eraserBitmap: android.graphics.Bitmap get() = rasterDrawableView?.getContentBitmap() ?: run {
        ErrorLogger.log(IllegalStateException("raster stub used instead of eraserBitmap"))
        bitmapStub
    }
    /**
     * Any difference from the committed params counts as modified; otherwise the raster view
     * decides through hasChanges.
     */
    val modified: Boolean get() {
        if (params == originalParams) {
            return rasterDrawableView!!.hasChanges
        }
        return true
    }
    /**
     * Only a BitmapDrawable yields its bitmap; any other drawable, or none, gives the logged blank
     * stub.
     */
    val originalBitmap: android.graphics.Bitmap get() = rasterDrawableView?.drawable?.let { (it as? android.graphics.drawable.BitmapDrawable)?.bitmap } ?: run {
        ErrorLogger.log(IllegalStateException("raster stub used instead of originalBitmap"))
        bitmapStub
    }
    
    /**
     * Follows the lasso view's isDrawingEnabled flag.
     */
    val shadowProcessingAllowed: Boolean get() = findViewById<LassoToolView>(ViewIds.lassoToolView).isDrawingEnabled

    // Converts the shadow size and angle into an offset scaled from bitmap to view coordinates.
    fun computeShadowOffset(offset: Int, direction: Float): android.graphics.PointF {
        // Scale turns bitmap pixels into view pixels: a 540-wide view showing a 1080-wide bitmap
        // gives 0.5.
        val scale = rasterDrawableView!!.width.toFloat() / rasterDrawableView!!.getContentBitmap().width.toFloat()
        // Subtracting 90 degrees makes angle 0 point up, since screen y grows downward. With size
        // 10 and scale 1, angle 0 gives (0, -10) and angle 90 gives (10, 0).
        val pointRad = Math.toRadians(direction.toDouble() - 90.0)
        return android.graphics.PointF((Math.cos(pointRad) * offset.toDouble()).toFloat() * scale, (Math.sin(pointRad) * offset.toDouble()).toFloat() * scale)
    }
    
    fun undoEraser(): Boolean = rasterDrawableView!!.undo()
    /**
     * If the lasso view's undo returns false, its points are reloaded from those the raster view
     * holds and false is returned.
     */
    fun undoLasso(): Boolean {
        if (findViewById<LassoToolView>(ViewIds.lassoToolView).undo()) return true
        findViewById<LassoToolView>(ViewIds.lassoToolView).loadPoints(rasterDrawableView!!.getLassoPoints())
        return false
    }
    
    /**
     * Showing rebuilds the shadow only when params say it is visible; hiding clears its image.
     * params.shadowParams.visible is not changed, and the alpha fade runs in both cases.
     */
    fun setShadowVisible(visible: Boolean) {
        if (visible) {
            if (params.shadowParams.visible) {
                updateShadow()
            }
        } else {
            findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).setImageBitmap(null)
        }
        findViewById<androidx.appcompat.widget.AppCompatImageView>(ViewIds.shadow).animate().alpha(if (visible) 1f else 0f)
    }
    
    fun clearLasso() { findViewById<LassoToolView>(ViewIds.lassoToolView).clearLasso() }
    
    /**
     * The overlay's points are applied to the raster view with the given Porter-Duff mode, then
     * the overlay is cleared.
     */
    fun applyLassoMask(mode: android.graphics.PorterDuff.Mode) {
        rasterDrawableView?.addLasso(findViewById<LassoToolView>(ViewIds.lassoToolView).points, mode)
        findViewById<LassoToolView>(ViewIds.lassoToolView).clearLasso()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflated on the first attach only; a re-attach keeps the existing children.
        if (rasterDrawableView == null) android.view.LayoutInflater.from(context).inflate(LayoutIds.rasterContentView, this)
        
        // Adding, removing or showing children animates over 150 ms.
        val layoutTransition = android.animation.LayoutTransition()
        layoutTransition.setDuration(150)
        
        this.layoutTransition = layoutTransition
        
        rasterDrawableView = findViewById(ViewIds.rasterDrawableView)
        // A provider set before attach, or any time the raster view has no image yet, is loaded
        // now.
        if (rasterDrawableView!!.drawable == null) {
            imageProvider?.let { loadProvider(it) }
        }
        // The lasso view's callback is a LassoToggleListener bound to this view.
        findViewById<LassoToolView>(ViewIds.lassoToolView).setCallback(LassoToggleListener(this))
    }
    
    /**
     * The raster view is redrawn afterwards so it reflects the new lasso mode.
     */
    fun setLassoToolMode(enabled: Boolean) {
        findViewById<LassoToolView>(ViewIds.lassoToolView).setLassoActive(enabled)
        rasterDrawableView?.redrawAll()
    }
    
    /**
     * Setting a template color discards color and blend state. -1 applies the fresh state's color
     * array as a matrix; any other value tints the image with that color via SRC_ATOP, which keeps
     * the image's alpha.
     */
    fun setTemplateColor(color: Int) {
        params.state = RasterContentState()
        params.templateColor = color
        colorFilter = if (color != -1) android.graphics.PorterDuffColorFilter(color, android.graphics.PorterDuff.Mode.SRC_ATOP) else android.graphics.ColorMatrixColorFilter(params.state.colorArray)
    }
    
    /**
     * params.visible tracks visibility only while attached, so calls before attachment leave the
     * saved value alone.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (isAttachedToWindow) {
            params.visible = getVisibility() == android.view.View.VISIBLE
        }
    }
    
    /**
     * isEnabled serves as a lock: it is false while the flip runs, so any call meanwhile returns
     * at once, and onAnimationEnd restores it. Image and shadow animate to the mirrored scale,
     * while the lasso overlay flips at once and the flag toggles immediately; nothing happens
     * before the first attach.
     */
    fun flipHorizontal() {
        if (!isEnabled) return
        rasterDrawableView?.let { view ->
            isEnabled = false
            android.animation.AnimatorSet().apply {
                playTogether(
                    createScaleAnimator(view, android.view.View.SCALE_X),
                    createScaleAnimator(findViewById(ViewIds.shadow), android.view.View.SCALE_X)
                )
                addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) { this@RasterContentView.isEnabled = true }
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                })
                start()
            }
            findViewById<LassoToolView>(ViewIds.lassoToolView).scaleX = -findViewById<LassoToolView>(ViewIds.lassoToolView).scaleX
            params.changedHorizontalReflection = !params.changedHorizontalReflection
        }
    }
    
    /**
     * Same as flipHorizontal, on the vertical axis.
     */
    fun flipVertical() {
        if (!isEnabled) return
        rasterDrawableView?.let { view ->
            isEnabled = false
            android.animation.AnimatorSet().apply {
                playTogether(
                    createScaleAnimator(view, android.view.View.SCALE_Y),
                    createScaleAnimator(findViewById(ViewIds.shadow), android.view.View.SCALE_Y)
                )
                addListener(object : android.animation.Animator.AnimatorListener {
                    override fun onAnimationCancel(animation: android.animation.Animator) {}
                    override fun onAnimationEnd(animation: android.animation.Animator) { this@RasterContentView.isEnabled = true }
                    override fun onAnimationRepeat(animation: android.animation.Animator) {}
                    override fun onAnimationStart(animation: android.animation.Animator) {}
                })
                start()
            }
            findViewById<LassoToolView>(ViewIds.lassoToolView).scaleY = -findViewById<LassoToolView>(ViewIds.lassoToolView).scaleY
            params.changedVerticalReflection = !params.changedVerticalReflection
        }
    }
    
    open fun setLassoListener(l: ContentListener) { lassoListener = l }
    /**
     * Makes the current state the baseline for modified, both in the raster view and in
     * originalParams.
     */
    fun commitChanges() { rasterDrawableView!!.snapshotParams(); originalParams = params.copy() }

    /**
     * Static, Java-callable entry points that reach this class's private steps.
     */
    companion object {
        @JvmStatic
        fun fetchIntoView(provider: ImageProvider, view: RasterContentView) {
            view.fetchInto(provider)
        }

        @JvmStatic
        fun applyVisibility(view: RasterContentView, closed: Boolean) {
            view.setListenerVisibility(closed)
        }

        @JvmStatic
        fun onShadowFadeIn(view: RasterContentView) {
            view.fadeInShadow()
        }

        @JvmStatic
        fun postShadowRefresh(view: RasterContentView) {
            view.refreshShadow()
        }
    }

    @androidx.annotation.Keep
    data class Params(
        var state: RasterContentState = RasterContentState(),
        var eraser: ErasableImageView.Params = ErasableImageView.Params(),
        var shadowParams: RasterShadowParams = RasterShadowParams(),
        var changedHorizontalReflection: Boolean = false,
        var changedVerticalReflection: Boolean = false,
        var templateColor: Int = 0,
        var visible: Boolean = true
    ) {
        /**
         * A call with no arguments resolves to this overload rather than the generated shallow
         * copy. It also copies the color array, eraser and shadow params, so snapshots share no
         * mutable state with the live params.
         */
        fun copy(): Params {
            return copy(
                state = state.copy(colorArray = state.colorArray.copyOf()),
                eraser = ErasableImageView.Params.copyOf(eraser),
                shadowParams = shadowParams.copy()
            )
        }
    }
}
