package states

import app.colorfilter.PanelState
import app.colorfilter.RasterShadowFragment
import com.tallevan.core.ui.edit.activity.EditActivity
import resources.ResourceIds
import resources.ViewIds

/**
 * Shadow of the focused raster. Every change shows at once; the action button keeps it, and up and
 * back put the first params back.
 */
class ShadowPanelState(private val activity: EditActivity) : PanelState() {
    private val fragment = RasterShadowFragment()

    override fun getExitAnim(): Int = ResourceIds.textExitAnim

    override fun getEnterAnim(): Int = ResourceIds.enterAnim

    override fun onCreate() {
        activity.showFragment(fragment)
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    override fun onUpButtonClicked() {
        fragment.resetAndCheckVisible()
        activity.popState()
    }

    override fun onBackPressed() = onUpButtonClicked()

    override fun onCleanup() {
        activity.superOnBackPressed()
        activity.showContentStrip()
    }

    override fun toString(): String = "ShadowPanelState"
}
