package app.content

/**
 * Told by RasterContentView when its lasso closes or opens, so the eraser and blend controls
 * can be shown or hidden.
 */
interface ContentListener {
    fun onVisibilityChanged(visibility: Int)
}
