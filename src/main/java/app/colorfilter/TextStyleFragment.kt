/*
 * Lets child buttons switch one of three capitalization modes, plus independent strike-through and
 * underline, on an externally assigned NewTextEditText. Each click runs toggleStyle, which
 * replaces contentState with an updated copy, refreshes the button icons and then rewrites the
 * edit text's contents, input type and paint flags. While the fragment is resumed, a
 * TextStylePresenter reports keyboard height, and the fragment moves its parent view above the
 * keyboard and fades itself in. If editText is still null when the view is created, formatting
 * changes nothing on screen.
 */
package app.colorfilter

import android.app.Activity
import android.graphics.Paint
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.view.children
import androidx.fragment.app.Fragment
import app.R
import com.tallevan.core.ui.edit.activity.NewTextEditText
import com.tallevan.core.ui.helpers.TextContentState
import keyboard.KeyboardHeightListener
import keyboard.TextStylePresenter
import java.util.Locale

class TextStyleFragment : Fragment(R.layout.fragment_text_style), View.OnClickListener, KeyboardHeightListener {
    var editText: NewTextEditText? = null
    private var presenter: TextStylePresenter? = null
    /**
     * Holds the capitalization mode and the two line flags; every toggle swaps in a copy. It is
     * public, so a caller can seed it before the view is created.
     */
    var contentState = TextContentState()

    /**
     * Index order must match the indices used in updateButtonIcon: 0 all upper, 1 first upper, 2
     * all lower, 3 line-through, 4 underline; unselectedIcons follows the same order.
     */
    private val selectedIcons = intArrayOf(
        R.drawable.ic_all_upper_case_selected,
        R.drawable.ic_first_upper_case_selected,
        R.drawable.ic_all_lower_case_selected,
        R.drawable.ic_line_through_selected,
        R.drawable.ic_underline_selected
    )
    private val unselectedIcons = intArrayOf(
        R.drawable.ic_all_upper_case,
        R.drawable.ic_first_upper_case,
        R.drawable.ic_all_lower_case,
        R.drawable.ic_line_through,
        R.drawable.ic_underline
    )

    /**
     * Rewrites the whole current text from the active mode. The mode other than the three casing
     * modes copies the text as it is, so turning a mode off keeps the last casing; for example,
     * "HELLO" stays "HELLO".
     */
    private fun applyTextFormatting() {
        var newText: SpannableStringBuilder? = null
        val sourceText = editText?.text.toString()

        editText?.let { textView ->
            var inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE

            // The input type is switched too, so the keyboard keeps capitalizing newly typed text
            // the same way.
            when (contentState.cap) {
                TextContentState.Capitalization.ALL_UPPER_CASE -> {
                    newText = SpannableStringBuilder(sourceText.uppercase(Locale.getDefault()))
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }
                TextContentState.Capitalization.FIRST_UPPER_CASE -> {
                    // Lowercases everything, then capitalizes the first non-whitespace character
                    // at the start and after each '.', '!' or '?'; for example, "hello. WORLD!x"
                    // becomes "Hello. World!X". Any other non-whitespace character also ends the
                    // wait, so in "\"hi\"" the quote uses up the capital and 'h' stays lower.
                    val stringBuilder = StringBuilder(sourceText.lowercase(Locale.getDefault()))
                    var shouldCapitalize = true
                    for (i in stringBuilder.indices) {
                        when (stringBuilder[i]) {
                            '.', '!', '?' -> shouldCapitalize = true
                            else -> if (shouldCapitalize && !Character.isWhitespace(stringBuilder[i])) {
                                stringBuilder.setCharAt(i, Character.toUpperCase(stringBuilder[i]))
                                shouldCapitalize = false
                            }
                        }
                    }
                    newText = SpannableStringBuilder(stringBuilder.toString())
                    inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                }
                TextContentState.Capitalization.ALL_LOWER_CASE -> {
                    newText = SpannableStringBuilder(sourceText.lowercase(Locale.getDefault()))
                }
                else -> {
                    newText = SpannableStringBuilder(sourceText)
                }
            }

            // Set before setText, so the new text is placed under the matching input type.
            textView.inputType = inputType
        }

        // Strike-through and underline apply to the whole view through paint flags, not spans.
        // Only those two flags are replaced; the others, such as anti-aliasing, stay.
        var flags = if (contentState.lineThrough) Paint.STRIKE_THRU_TEXT_FLAG else 0
        if (contentState.underline) {
            flags = flags or Paint.UNDERLINE_TEXT_FLAG
        }

        editText?.let { textView ->
            textView.paintFlags = textView.paintFlags and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG).inv() or flags
            // The cursor is hidden while the text is replaced; a CursorShowRunnable is then posted
            // to the view's queue and runs after this method returns.
            textView.isCursorVisible = false
            textView.setText(newText)
            textView.post(CursorShowRunnable(textView))
        }
    }

    /**
     * i must be from 0 to 4, or the array access throws.
     */
    private fun iconResource(i: Int, selected: Boolean): Int {
        return if (selected) {
            selectedIcons[i]
        } else {
            unselectedIcons[i]
        }
    }

    /**
     * A capitalization button refreshes all three casing icons, because selecting one deselects
     * the others; the two line buttons refresh only themselves, and any other button changes
     * nothing.
     */
    private fun updateButtonIcon(button: ImageButton) {
        val allUpperView = view?.findViewById<ImageButton>(R.id.allUpperCaseButton)
        val firstUpperView = view?.findViewById<ImageButton>(R.id.firstUpperCaseButton)
        val allLowerView = view?.findViewById<ImageButton>(R.id.allLowerCaseButton)

        when {
            button == allUpperView || button == firstUpperView || button == allLowerView -> {
                val cap = contentState.cap
                allUpperView!!.setImageResource(iconResource(0, cap == TextContentState.Capitalization.ALL_UPPER_CASE))
                firstUpperView!!.setImageResource(iconResource(1, cap == TextContentState.Capitalization.FIRST_UPPER_CASE))
                allLowerView!!.setImageResource(iconResource(2, cap == TextContentState.Capitalization.ALL_LOWER_CASE))
            }
            button == view?.findViewById<ImageButton>(R.id.lineThroughButton) -> {
                view?.findViewById<ImageButton>(R.id.lineThroughButton)?.setImageResource(iconResource(3, contentState.lineThrough))
            }
            button == view?.findViewById<ImageButton>(R.id.underlineButton) -> {
                view?.findViewById<ImageButton>(R.id.underlineButton)?.setImageResource(iconResource(4, contentState.underline))
            }
        }
    }

    /**
     * Pressing the active casing mode returns it to NONE, and pressing another switches to it; for
     * example, ALL_UPPER_CASE then first-upper gives FIRST_UPPER_CASE, and first-upper again gives
     * NONE. The state must change before the icons and the text are refreshed, since both read
     * contentState.
     */
    private fun toggleStyle(button: ImageButton) {
        val cap = contentState.cap

        // Handle capitalization buttons - these are mutually exclusive
        when (button) {
            view?.findViewById<ImageButton>(R.id.allUpperCaseButton) -> {
                val targetCap = TextContentState.Capitalization.ALL_UPPER_CASE
                val newCap = if (cap == targetCap) TextContentState.Capitalization.NONE else targetCap
                contentState = contentState.copy(cap = newCap)
            }
            view?.findViewById<ImageButton>(R.id.firstUpperCaseButton) -> {
                val targetCap = TextContentState.Capitalization.FIRST_UPPER_CASE
                val newCap = if (cap == targetCap) TextContentState.Capitalization.NONE else targetCap
                contentState = contentState.copy(cap = newCap)
            }
            view?.findViewById<ImageButton>(R.id.allLowerCaseButton) -> {
                val targetCap = TextContentState.Capitalization.ALL_LOWER_CASE
                val newCap = if (cap == targetCap) TextContentState.Capitalization.NONE else targetCap
                contentState = contentState.copy(cap = newCap)
            }
            view?.findViewById<ImageButton>(R.id.lineThroughButton) -> {
                // Line through is independent - toggle it without affecting capitalization
                contentState = contentState.copy(lineThrough = !contentState.lineThrough)
            }
            view?.findViewById<ImageButton>(R.id.underlineButton) -> {
                // Underline is independent - toggle it without affecting capitalization
                contentState = contentState.copy(underline = !contentState.underline)
            }
        }

        updateButtonIcon(button)
        applyTextFormatting()
    }

    /**
     * The presenter is closed before the base class tears the view down.
     */
    override fun onDestroyView() {
        presenter?.close()
        super.onDestroyView()
    }

    /**
     * Keyboard callbacks reach this fragment only between onResume and onPause.
     */
    override fun onPause() {
        super.onPause()
        presenter?.setListener(null)
    }

    override fun onResume() {
        super.onResume()
        presenter?.setListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every direct child of the root gets this listener, and onClick casts to ImageButton, so
        // each child must be an ImageButton.
        for (child in (view as ViewGroup).children) {
            child.setOnClickListener(this)
        }

        // Set initial button states
        updateButtonIcon(view.findViewById<ImageButton>(R.id.allUpperCaseButton))
        updateButtonIcon(view.findViewById<ImageButton>(R.id.firstUpperCaseButton))
        updateButtonIcon(view.findViewById<ImageButton>(R.id.allLowerCaseButton))
        updateButtonIcon(view.findViewById<ImageButton>(R.id.lineThroughButton))
        updateButtonIcon(view.findViewById<ImageButton>(R.id.underlineButton))

        // The presenter needs the host activity; a runnable holding this fragment is posted to run
        // after the current view pass.
        presenter = TextStylePresenter(activity as Activity)
        view.post(PresenterStartRunnable(this))

        // Applies the seeded state to the text once, then selects all of it.
        applyTextFormatting()
        editText?.selectAll()
    }

    override fun onClick(view: View?) {
        toggleStyle(view as ImageButton)
    }

    /**
     * A height of zero or less is ignored, so position and alpha stay as they were.
     */
    override fun onKeyboardHeightChanged(height: Int) {
        if (height <= 0) {
            return
        }
        val screenHeight = view?.rootView?.height!!
        val screenWidth = view?.rootView?.width!!
        val controlView = view?.parent as View
        val resources = context?.resources
        val identifier = resources?.getIdentifier("navigation_bar_height", "dimen", "android")
        // The system navigation bar height is read from the framework dimen. For example, a screen
        // of 2000, a keyboard of 800, a bar of 100 and a control of 100 give y = 2000 - 800 - 100
        // - 130 = 970.
        val navigationBarHeight = resources?.getDimensionPixelSize(identifier!!)

        // Position the control view above the keyboard
        controlView.y = screenHeight - height - navigationBarHeight!! - controlView.height * 1.3f
        // Centers horizontally; a screen of 1080 and a control of 600 give x = 240.
        controlView.x = (screenWidth - controlView.width) / 2.0f

        // Fades the fragment's view in to fully opaque.
        view?.animate()?.alpha(1.0f)?.start()
    }

    /**
     * Static entry points callable from outside without holding fragment internals.
     */
    companion object {
        @JvmStatic
        fun startPresenter(fragment: TextStyleFragment) {
            // Does nothing if the presenter has not been created yet.
            fragment.presenter?.start()
        }

        @JvmStatic
        fun showCursor(editText: NewTextEditText) {
            // Undoes the hiding done in applyTextFormatting.
            editText.isCursorVisible = true
        }
    }
}
