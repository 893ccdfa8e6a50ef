/*
 * Panel state for editing the preferences of the focused text content. onCreate enables content
 * focus and blur mode, binds a new TextPreferencesFragment to the focused TextContentView, and
 * puts it in place of the container's current fragment. The action button pops the state and keeps
 * the edits, while up and back first ask the fragment to restore its initial params. onCleanup
 * reverses the modes and brings the content strip back.
 */
package app.edit.ui

import app.colorfilter.PanelState
import app.colorfilter.TextPreferencesFragment
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.view.TextContentView
import resources.ResourceIds
import resources.ViewIds

class TextPreferencesState(private var activity: EditActivity) : PanelState() {
    /**
     * Assigned only in onCreate; calling onUpButtonClicked before that throws because the property
     * is uninitialized.
     */
    private lateinit var preferencesFragment: TextPreferencesFragment
    private val enterAnim = ResourceIds.enterAnim

    private val exitAnim = ResourceIds.textExitAnim

    override fun getExitAnim(): Int {
        return exitAnim
    }

    override fun getEnterAnim(): Int {
        return enterAnim
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    /**
     * Back behaves like up, so it discards the edits as well.
     */
    override fun onBackPressed() {
        onUpButtonClicked()
    }

    override fun onCleanup() {
        activity.setBlurMode(false)
        activity.setContentFocusable(false)
        activity.superOnBackPressed()
        activity.showContentStrip()
    }

    override fun onCreate() {
        activity.setContentFocusable(true)
        activity.setBlurMode(true)
        preferencesFragment = TextPreferencesFragment()
        // The cast requires the focused content to be a TextContentView.
        preferencesFragment.textContentView = activity.contentInFocus as TextContentView
        // The !! throws if the container holds no fragment to remove.
        activity.showFragment(preferencesFragment)
            .remove(activity.supportFragmentManager.findFragmentById(ViewIds.fragmentContainer)!!)
            .commit()
    }

    override fun onUpButtonClicked() {
        preferencesFragment.restoreInitialParams()
        activity.popState()
    }

    override fun toString(): String {
        return "TextPreferencesState"
    }
}
