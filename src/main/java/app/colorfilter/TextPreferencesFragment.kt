/*
 * Edits the text styling held in a TextContentView's state: line spacing, letter spacing, opacity,
 * stroke, and background color. Five option buttons pick which property is edited, and a shared
 * seek bar and a color list edit it. Each change copies the state and assigns fresh params to the
 * view. textContentView must be set before the view is created, because a snapshot of its state is
 * taken there so restoreInitialParams can undo every edit. The color choices load in the
 * background from an asset, with failures sent to ErrorHandler.
 */
package app.colorfilter

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.picker.FillColorAdapter
import app.image.ViewUtils
import app.resources.AppResources
import app.resources.LayoutIds
import app.resources.ViewIds
import logging.ErrorLogger
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.view.TextContentView
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TextPreferencesFragment : Fragment(LayoutIds.fragment_text_preferences) {

    lateinit var textContentView: TextContentView
    /**
     * Holds the option button currently selected, or null before the first selection; the seek bar
     * and color callbacks branch on it.
     */
    private var selectedView: View? = null
    private lateinit var _initial: TextContentState
    /**
     * Filled by loadColors on a background thread; it is empty until that finishes.
     */
    private val colors = mutableListOf<Int>()
    private val exceptionHandler = ErrorHandler(this@TextPreferencesFragment)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The snapshot holds a new state object, and every edit builds yet another copy, so later
        // changes leave the snapshot as it is.
        _initial = textContentView.params.state.copy()
        loadColors()
        bindListeners()
        // Runs only after bindListeners, so the line-spacing button's click listener is attached
        // and that option opens first.
        view.findViewById<AppCompatImageView>(ViewIds.line_spacing_button).callOnClick()
    }

    fun restoreInitialParams() {
        // Only the state is reverted; any other fields of params keep their current values.
        textContentView.params = textContentView.params.copy(state = _initial)
    }

    private fun showSliderPanel(progress: Float) {
        ViewUtils.hide(view?.findViewById<View>(ViewIds.colors_list))
        ViewUtils.show(requireView().findViewById<View>(ViewIds.value_seekbar))
        setSeekBarProgress(progress)
    }

    private fun setSeekBarProgress(value: Float) {
        // Float progress is truncated, not rounded, so 46.9 becomes 46.
        ViewUtils.requireNonNullView(view?.findViewById<AppCompatSeekBar>(ViewIds.value_seekbar))
            .progress = value.toInt()
    }

    private fun showBgColors(color: Int) {
        ViewUtils.hide(view?.findViewById<View>(ViewIds.value_seekbar))
        ViewUtils.show(requireView().findViewById<View>(ViewIds.colors_list))
        setColorAdapter(color)
    }

    private fun showStrokeOptions(color: Int, width: Float) {
        ViewUtils.show(requireView().findViewById<View>(ViewIds.value_seekbar))
        ViewUtils.show(requireView().findViewById<View>(ViewIds.colors_list))
        ViewUtils.requireNonNullView(view?.findViewById<AppCompatSeekBar>(ViewIds.value_seekbar))
            .progress = width.toInt()
        setColorAdapter(color)
    }

    private fun selectOption(view: View) {
        // A second tap on the option already selected returns early, so the panel is not rebuilt
        // and the seek bar is not reset.
        if (selectedView == null || selectedView != view) {
            selectedView?.isSelected = false
            selectedView = view
            view.isSelected = true
        } else {
            return
        }
        val textParams = textContentView.params
        val state = textParams.state
        when (selectedView) {
            // The scaling factors mirror those in seekBarListener: line spacing 1.5 gives (1.5 −
            // 1) × 200 = 100, and 100 maps back to 1 + 100 / 200 = 1.5. Letter spacing 0.1 gives
            // 40, opacity 0.8 gives 80, and stroke width 2.5 gives 25.
            this.view?.findViewById<View>(ViewIds.line_spacing_button) -> showSliderPanel((state.lineSpacing - 1) * 200)
            this.view?.findViewById<View>(ViewIds.letter_spacing_button) -> showSliderPanel(state.letterSpacing * 400)
            this.view?.findViewById<View>(ViewIds.opacity_button) -> showSliderPanel(state.alpha * 100)
            this.view?.findViewById<View>(ViewIds.stroke_button) -> showStrokeOptions(
                state.strokeColor,
                state.strokeWidth * 10
            )
            this.view?.findViewById<View>(ViewIds.background_button) -> showBgColors(state.bgColor)
            else -> error("Unknown text preference selected.")
        }
    }

    private val seekBarListener = object : SimpleSeekBarListener() {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            // Progress set in code, as in setSeekBarProgress when the option changes, has fromUser
            // false and is ignored, so switching options never writes a truncated value back.
            if (!fromUser) return
            val textParams = textContentView.params
            val state = textParams.state
            var lineSpacing = state.lineSpacing
            var letterSpacing = state.letterSpacing
            var strokeWidth = state.strokeWidth
            var alpha = state.alpha
            // Only the field of the selected option changes and the rest are carried over; with
            // background selected, no branch matches and an unchanged copy is assigned.
            when (selectedView) {
                view?.findViewById<View>(ViewIds.line_spacing_button) -> lineSpacing = 1 + progress / 200f
                view?.findViewById<View>(ViewIds.letter_spacing_button) -> letterSpacing = progress / 400f
                view?.findViewById<View>(ViewIds.stroke_button) -> strokeWidth = progress / 10f
                view?.findViewById<View>(ViewIds.opacity_button) -> alpha = progress / 100f
            }
            val state1 = state.copy(
                lineSpacing = lineSpacing,
                letterSpacing = letterSpacing,
                strokeWidth = strokeWidth,
                alpha = alpha
            )
            textContentView.params = textParams.copy(state = state1)
        }
    }

    /**
     * Each option button gets its own listener class holding this fragment, and the seek bar
     * shares one listener for every option.
     */
    private fun bindListeners() {
        requireView().findViewById<AppCompatImageView>(ViewIds.line_spacing_button)
            .setOnClickListener(LineSpacingClickListener(this))
        requireView().findViewById<AppCompatImageView>(ViewIds.letter_spacing_button)
            .setOnClickListener(LetterSpacingClickListener(this))
        requireView().findViewById<AppCompatImageView>(ViewIds.stroke_button)
            .setOnClickListener(StrokeClickListener(this))
        requireView().findViewById<AppCompatImageView>(ViewIds.background_button)
            .setOnClickListener(TextBackgroundClickListener(this))
        requireView().findViewById<AppCompatImageView>(ViewIds.opacity_button)
            .setOnClickListener(OpacityClickListener(this))
        requireView().findViewById<AppCompatSeekBar>(ViewIds.value_seekbar)
            .setOnSeekBarChangeListener(seekBarListener)
    }

    private fun loadColors() {
        lifecycleScope.launch(Dispatchers.IO + exceptionHandler) {
            // Transparent goes first, so index 0 of the list is always the no-color choice.
            colors.add(Color.TRANSPARENT)
            requireActivity().assets.open("fill_bg_colors").use {
                it.bufferedReader().lineSequence().forEach {
                    // Each line is parsed with Color.parseColor; a malformed line throws
                    // IllegalArgumentException, which stops the loop and goes to exceptionHandler,
                    // leaving any colors added before it in the list.
                    colors.add(Color.parseColor(it))
                }
            }
        }
    }

    private fun setColorAdapter(color: Int) {
        ViewUtils.requireNonNullView(view?.findViewById<RecyclerView>(ViewIds.colors_list))
            .adapter = FillColorAdapter(colors, colors.indexOf(color), ::onColorClick)
    }

    // Applies the picked color to the stroke or the background, depending on the selected option
    private fun onColorClick(color: Int) {
        val textParams = textContentView.params
        val state = textParams.state
        var strokeColor = state.strokeColor
        var bgColor = state.bgColor
        // Options other than stroke or background leave both colors unchanged, and the copied
        // state is assigned anyway.
        when (selectedView) {
            view?.findViewById<View>(ViewIds.stroke_button) -> strokeColor = color
            view?.findViewById<View>(ViewIds.background_button) -> bgColor = color
        }
        val state1 = state.copy(
            strokeColor = strokeColor,
            bgColor = bgColor
        )
        textContentView.params = textParams.copy(state = state1)
    }

    /**
     * Keyed as a CoroutineExceptionHandler, so launch in loadColors routes uncaught exceptions
     * here.
     */
    private class ErrorHandler(private val fragment: TextPreferencesFragment) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ErrorLogger.log(exception)
            // The handler can run on the IO thread that failed, so the Toast is posted to the UI
            // thread.
            fragment.requireActivity().runOnUiThread {
                Toast.makeText(fragment.context, AppResources.error_message, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    companion object {
        /**
         * These forwarders give the separate click listener classes access to the private
         * selectOption, and all five share the same logic.
         */
        @JvmStatic fun onLineSpacingClick(fragment: TextPreferencesFragment, view: View) = fragment.selectOption(view)
        @JvmStatic fun onLetterSpacingClick(fragment: TextPreferencesFragment, view: View) = fragment.selectOption(view)
        @JvmStatic fun onStrokeClick(fragment: TextPreferencesFragment, view: View) = fragment.selectOption(view)
        @JvmStatic fun onBackgroundClick(fragment: TextPreferencesFragment, view: View) = fragment.selectOption(view)
        @JvmStatic fun onOpacityClick(fragment: TextPreferencesFragment, view: View) = fragment.selectOption(view)
    }
}
