package states

import app.colorfilter.EraserPanelFragment
import app.colorfilter.PanelState
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.ui.edit.views.ErasableImageView
import com.tallevan.core.view.RasterContentView
import resources.ResourceIds
import resources.ViewIds

/**
 * Brush and lasso on the focused raster. The switch turns between the lasso and the eraser; a
 * closed lasso offers to keep (src-in) or cut (src-out) its inside. The action button keeps the
 * changes, and up and back put the first strokes and cuts back.
 */
class BrushPanelState(private val activity: EditActivity) : PanelState() {
    private val raster = activity.contentInFocus as RasterContentView
    private val holder = activity.binding.contentHolder
    private val original = ErasableImageView.Params.copyOf(raster.params.eraser)
    private val fragment = EraserPanelFragment()

    override fun getExitAnim(): Int = ResourceIds.textExitAnim

    override fun getEnterAnim(): Int = ResourceIds.enterAnim

    override fun onCreate() {
        fragment.setToggleListener(object : EraserPanelFragment.EraserToggleListener {
            override fun onToggled(isErasing: Boolean) {
                holder.setEraserMode(isErasing)
                holder.setLassoToolMode(!isErasing)
            }
        })
        raster.setLassoListener(fragment)
        holder.setLassoToolMode(true)
        activity.showFragment(fragment)
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    override fun onUpButtonClicked() {
        raster.rasterDrawableView!!.clearEraserPaths()
        raster.rasterDrawableView!!.setParams(original)
        raster.params.eraser = original
        activity.popState()
    }

    override fun onBackPressed() = onUpButtonClicked()

    override fun onCleanup() {
        raster.clearLasso()
        holder.setEraserMode(false)
        holder.setLassoToolMode(false)
        activity.superOnBackPressed()
        activity.showContentStrip()
    }

    override fun toString(): String = "BrushPanelState"
}
