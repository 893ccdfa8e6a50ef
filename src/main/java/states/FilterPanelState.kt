package states

import app.colorfilter.ColorAdjustFragment
import app.colorfilter.PanelState
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import resources.ResourceIds
import resources.ViewIds

/**
 * Colour filter and blend mode of the focused raster. The action button keeps them, the extra
 * button resets them, and up and back put the stored ones back.
 */
class FilterPanelState(private val activity: EditActivity) : PanelState() {
    private val fragment = ColorAdjustFragment()

    override fun getExitAnim(): Int = ResourceIds.textExitAnim

    override fun getEnterAnim(): Int = ResourceIds.enterAnim

    override fun getPopEnterAnim(): Int = R.drawable.ic_reset

    override fun onCreate() {
        activity.showFragment(fragment)
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onActionButtonClicked() {
        fragment.saveContentState()
        activity.popState()
    }

    override fun onExtraActionButtonClicked() {
        fragment.resetContent()
    }

    override fun onUpButtonClicked() {
        fragment.pushStateToListener()
        activity.popState()
    }

    override fun onBackPressed() = onUpButtonClicked()

    override fun onCleanup() {
        activity.superOnBackPressed()
        activity.showContentStrip()
    }

    override fun toString(): String = "FilterPanelState"
}
