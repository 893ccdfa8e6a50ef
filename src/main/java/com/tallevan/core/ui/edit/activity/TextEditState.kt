/*
 * Drives the text-editing panel of EditActivity. onCreate either opens text input or loads the
 * focused TextContentView, then turns blur on, lowers the toolbar and adds a TextStyleFragment on
 * the back stack. The alignment button cycles the edit text's gravity through a three-entry table
 * whose positions match the TextGravity indices, and onEnter refreshes the toolbar icon for the
 * current index. The up button sets confirmed before popping, while the action button pops without
 * it. onCleanup then passes the fragment's content state and that flag to the activity and undoes
 * the blur and toolbar move.
 */
package com.tallevan.core.ui.edit.activity

import android.view.Gravity
import app.colorfilter.PanelState
import app.colorfilter.TextStyleFragment
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.view.TextContentView
import resources.EditorResIds
import resources.ViewIds

class TextEditState(private val activity: EditActivity) : PanelState() {

    private var gravityIndex = 0
    private val iconResId = EditorResIds.textIcon
    private val title = EditorResIds.textTitle
    private var buttonResId = 0
    private var textFragment: TextStyleFragment? = null
    private var confirmed = false
    /**
     * Order must match the TextGravity indices (0 center, 1 end, 2 start), since gravityIndex
     * selects both the gravity here and the button icon.
     */
    private val gravities = intArrayOf(Gravity.CENTER, Gravity.END, Gravity.START)

    /**
     * Any gravity other than START or END, such as Gravity.LEFT or 0, falls back to center, index
     * 0.
     */
    private fun gravityToIndex(gravity: Int): Int {
        return when (gravity) {
            Gravity.START -> TextGravity.START
            Gravity.END -> TextGravity.END
            else -> TextGravity.CENTER
        }.index
    }

    private fun indexToButtonResId(index: Int): Int {
        return when (index) {
            TextGravity.START.index -> TextGravity.START
            TextGravity.END.index -> TextGravity.END
            else -> TextGravity.CENTER
        }.buttonResId
    }

    /**
     * Advances cyclically: index 1 (END) becomes 2 (START), and 2 wraps to 0 (CENTER).
     */
    private fun nextGravity(): Int {
        val index = gravityIndex
        gravityIndex = index + 1
        gravityIndex = gravityIndex % gravities.size
        return gravities[gravityIndex]
    }

    /**
     * Returns the title id; the next two return the current alignment button id and the icon id.
     */
    override fun getExitAnim(): Int {
        return this.title
    }

    override fun getPopExitAnim(): Int {
        return this.buttonResId
    }

    override fun getEnterAnim(): Int {
        return this.iconResId
    }

    override fun onEnter() {
        buttonResId = indexToButtonResId(gravityIndex)
        activity.updateToolbar(this)
    }

    override fun onActionButtonClicked() {
        activity.popState()
    }

    override fun onBackPressed() {
        activity.leaveEditorState()
    }

    override fun onCleanup() {
        super.onCleanup()
        // Needs onCreate to have run first, because textFragment is only assigned when that
        // fragment is built.
        activity.commitText(textFragment!!.contentState, confirmed)
        activity.setBlurMode(false)
        activity.moveToolbarUp()
        activity.superOnBackPressed()
    }

    override fun onCreate() {
        super.onCreate()
        val textContentView = activity.contentInFocus as? TextContentView
        val contentState = textContentView?.params?.state ?: TextContentState()
        if (textContentView == null) {
            activity.showTextInput()
        } else {
            activity.loadTextIntoEditor()
            textContentView.params = textContentView.params.copy(state = textContentView.params.state)
        }
        activity.setBlurMode(true)
        activity.moveToolbarDown()
        // With no focused text view this uses Gravity.CENTER, so the cycle starts at index 0.
        gravityIndex = gravityToIndex((activity.contentInFocus as? TextContentView)?.params?.gravity ?: Gravity.CENTER)
        onEnter()
        activity.supportFragmentManager.beginTransaction()
            .add(ViewIds.textStyleContainer, TextStyleFragment().also { textStyleFragment ->
                textStyleFragment.contentState = contentState
                textStyleFragment.editText = activity.findViewById(ViewIds.newTextEditText)
                this.textFragment = textStyleFragment
            }, null)
            .addToBackStack(null)
            .commit()
    }

    override fun onExtraActionButton2Clicked() {
        (activity.findViewById(ViewIds.newTextEditText) as NewTextEditText).setGravity(nextGravity())
        // Called again so the toolbar shows the button for the new index.
        onEnter()
    }

    override fun onUpButtonClicked() {
        confirmed = true
        activity.popState()
    }

    override fun toString(): String {
        return "TextEditState"
    }

    /**
     * index is the position in gravities, and buttonResId is the toolbar icon for that alignment.
     */
    enum class TextGravity(val buttonResId: Int, val index: Int) {
        CENTER(EditorResIds.alignCenter, 0),
        END(EditorResIds.alignEnd, 1),
        START(EditorResIds.alignStart, 2)
    }
}
