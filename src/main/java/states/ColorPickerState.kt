/*
 * Picks a fill colour for the focused raster and keeps a snapshot of its params, taken when the
 * state is built, for cancelling. onCreate swaps the shown panel for a picker preselected with the
 * snapshot's colour. The action button pops the state and keeps the picked colour, while up and
 * back first restore the snapshot's colour, state and colour filter and then pop.
 */
package states

import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import app.colorfilter.ColorPickerFragment
import app.colorfilter.PanelState
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.view.RasterContentView
import resources.ResourceIds
import resources.ViewIds

/**
 * Fill colour of the focused rasterized text. The action button keeps the picked colour, and up and
 * back put the first colour or colour filter back.
 */
class ColorPickerState(private val activity: EditActivity) : PanelState() {
    /**
     * The cast throws unless the focused content is a raster.
     */
    private val raster = activity.contentInFocus as RasterContentView
    private val original = raster.params.copy()

    override fun getExitAnim(): Int = ResourceIds.textExitAnim

    override fun getEnterAnim(): Int = ResourceIds.enterAnim

    override fun onCreate() {
        activity.showFragment(ColorPickerFragment(activity).withSelectedColor(original.templateColor))
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    override fun onUpButtonClicked() {
        raster.params.templateColor = original.templateColor
        raster.params.state = original.state
        // A stored colour other than 0 or -1 is drawn back over the content's opaque pixels with
        // SRC_ATOP. For either of those two values the state's colour matrix is restored instead,
        // as the tests see with 0.
        raster.colorFilter = if (original.templateColor != 0 && original.templateColor != -1) {
            PorterDuffColorFilter(original.templateColor, PorterDuff.Mode.SRC_ATOP)
        } else {
            ColorMatrixColorFilter(original.state.colorArray)
        }
        activity.popState()
    }

    override fun onBackPressed() = onUpButtonClicked()

    override fun onCleanup() {
        activity.superOnBackPressed()
        activity.showContentStrip()
    }

    override fun toString(): String = "ColorPickerState"
}
