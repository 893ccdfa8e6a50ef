/*
 * Panel state for choosing the color of the focused text content. onCreate records the text's
 * current color, turns on blur mode and content focus, and swaps the container's fragment for a
 * TextColorFragment preset to that color. The action button, back and screen touches pop the state
 * and keep whatever color is now set, while up writes the recorded color back before popping.
 * onCleanup reverses the settings made in onCreate and brings the content strip back.
 */
package app.edit.ui

import app.colorfilter.PanelState
import app.colorfilter.TextColorFragment
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.view.TextContentView
import resources.ResourceIds
import resources.ViewIds

class TextColorPickerState(private var activity: EditActivity) : PanelState() {
    /**
     * Remains 0 until onCreate runs; onUpButtonClicked restores whatever value is held here.
     */
    private var originalColor = 0

    private val exitAnim = ResourceIds.textExitAnim
    private val enterAnim = ResourceIds.enterAnim

    override fun getExitAnim(): Int {
        return exitAnim
    }

    override fun getEnterAnim(): Int {
        return enterAnim
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    override fun onBackPressed() {
        activity.popState()
    }

    /**
     * Turns off blur mode and content focus again after handing back to the activity and showing
     * the content strip.
     */
    override fun onCleanup() {
        super.onCleanup()
        activity.superOnBackPressed()
        activity.showContentStrip()
        activity.setBlurMode(false)
        activity.setContentFocusable(false)
    }

    override fun onCreate() {
        super.onCreate()
        // The cast requires the focused content to be a TextContentView; any other type throws.
        val textContent = activity.contentInFocus as TextContentView
        originalColor = textContent.params.textColor

            activity.setBlurMode(true)
            activity.setContentFocusable(true)
            // Adds the color fragment and removes the fragment currently in the container in one
            // transaction; the !! throws if the container is empty.
            activity.showFragment(TextColorFragment(activity).setSelectedColor(originalColor))
                .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
                .commit()
    }

    override fun onScreenTouch() {
        activity.popState()
    }

    override fun onUpButtonClicked() {
        val textContent = activity.contentInFocus as TextContentView
        // Writes a copy of the whole params object back with only textColor replaced, discarding
        // any color picked since onCreate.
        textContent.params =
            textContent.params.copy(textColor = originalColor
        )
        activity.popState()
    }

    override fun toString(): String {
        return "TextColorPickerState"
    }
}
