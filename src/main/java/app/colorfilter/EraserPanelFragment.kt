/*
 * Builds the eraser settings panel: a switch that shows or hides a width slider, two blend-mode
 * buttons and a controls group that fades in and out. Slider values and button taps go to the host
 * through BrushCallback, and switch flips go to an EraserToggleListener set with
 * setToggleListener. The nested SwitchListener and the companion dispatch helpers reach back into
 * this fragment and act on views looked up from requireView(), so they must run only while the
 * view exists. onResume posts a DismissRunnable 600 ms after each resume.
 */
package app.colorfilter

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.content.ContentListener
import app.resources.ColorRes
import app.resources.DrawableRes
import app.resources.LayoutIds
import app.resources.ViewIds
import com.tallevan.core.ui.activity.CustomSwitch
import com.tallevan.core.ui.edit.views.CircleButton
import com.tallevan.core.view.CustomSeekBar

class EraserPanelFragment : BaseEditFragment(), CustomSeekBar.OnValueChangeListener,
    ContentListener, View.OnClickListener {

    // Falls back to a no-op callback when the host does not implement BrushCallback
    private val callback by lazy {
        context as? BrushCallback ?: BrushCallback.NoOp
    }
    /**
     * Starts as a do-nothing listener, so a switch flip before setToggleListener is called is
     * ignored and never hits null.
     */
    private var listener: EraserToggleListener = EraserToggleListener.NoOp

    override fun getLayoutResId() = LayoutIds.fragment_eraser_panel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The switch gets its icons and its SwitchListener here: left fades the slider in and
        // reports erasing, right fades it out and reports not erasing.
        requireView().findViewById<CustomSwitch>(ViewIds.eraser_switch)
            .setIconResources(DrawableRes.switch_left_icon, DrawableRes.switch_right_icon)
        requireView().findViewById<CustomSwitch>(ViewIds.eraser_switch).setListener(SwitchListener(this))

        // The color is resolved through the button's own context, so a themed context on that view
        // decides the final value.
        requireView().findViewById<CircleButton>(ViewIds.src_in_button).setColor(
            ContextCompat.getColor(
                requireView().findViewById<CircleButton>(ViewIds.src_in_button).context,
                ColorRes.src_in_color
            ))
        requireView().findViewById<CircleButton>(ViewIds.src_in_button).setDashBorder(true)
        requireView().findViewById<CircleButton>(ViewIds.src_in_button).setOnClickListener(this)

        requireView().findViewById<CircleButton>(ViewIds.src_out_button).setColor(
            ContextCompat.getColor(
                requireView().findViewById<CircleButton>(ViewIds.src_out_button).context,
                ColorRes.src_out_color
            ))
        requireView().findViewById<CircleButton>(ViewIds.src_out_button).setDashBorder(true)
        requireView().findViewById<CircleButton>(ViewIds.src_out_button).setOnClickListener(this)

        requireView().findViewById<CustomSeekBar>(ViewIds.eraser_seekbar).setOnSeekBarValueChangeListener(this)
        // The slider starts INVISIBLE, which hides it but keeps its layout space;
        // dispatchShowSeekBar and dispatchHideSeekBar later set it to VISIBLE or GONE.
        requireView().findViewById<CustomSeekBar>(ViewIds.eraser_seekbar).visibility = View.INVISIBLE
    }

    override fun onResume() {
        super.onResume()
        // Posted on the view, so the delay counts from each resume and the runnable runs on the
        // main thread.
        view?.postDelayed(DismissRunnable(this), 600L)
    }

    /**
     * Every slider value goes straight to the host as the brush width, with no scaling.
     */
    override fun onValueChanged(value: Int) = callback.setWidth(value)

    interface EraserToggleListener {
        fun onToggled(isErasing: Boolean) {}

        object NoOp : EraserToggleListener
    }

    fun setToggleListener(listener: EraserToggleListener) {
        this.listener = listener
    }

    /**
     * The tapped view is matched by identity against the two blend buttons; for any other view,
     * the else branch leaves onClick before setBlendMode is called.
     */
    override fun onClick(view: View) {
        callback.setBlendMode(
            when (view) {
                this.view?.findViewById<View>(ViewIds.src_in_button) -> PorterDuff.Mode.SRC_IN
                this.view?.findViewById<View>(ViewIds.src_out_button) -> PorterDuff.Mode.SRC_OUT
                else -> return
            }
        )
    }

    /**
     * Fades the controls group to alpha 1 for VISIBLE and to 0 for any other value over 200 ms,
     * and passes the requested visibility to a runnable that runs as the fade starts.
     */
    override fun onVisibilityChanged(visibility: Int) {
        requireView().findViewById<ConstraintLayout>(ViewIds.eraser_controls)
            .animate()
            .alpha(if (visibility == View.VISIBLE) 1f else 0f)
            .setDuration(200)
            .withStartAction(ControlsVisibilityRunnable(this, visibility))
            .start()
    }

    /**
     * Every method has an empty default body, so a host overrides only the ones it needs, and NoOp
     * is a complete implementation.
     */
    interface BrushCallback {
        fun setBlendMode(mode: PorterDuff.Mode) {}

        fun setWidth(width: Int) {}

        fun onDismissed() {}

        object NoOp : BrushCallback
    }

    class SwitchListener(private val fragment: EraserPanelFragment) : CustomSwitch.Listener {
        override fun onRight() {
            fragment.requireView().findViewById<CustomSeekBar>(ViewIds.eraser_seekbar)
                .animate()
                .alpha(0f)
                .setDuration(200)
                .withEndAction(SeekBarHideRunnable(fragment))
                .start()
            // Reports false only after the fade-out has been started; the GONE step in the end
            // action runs later.
            fragment.listener.onToggled(false)
        }

        override fun onLeft() {
            fragment.requireView().findViewById<CustomSeekBar>(ViewIds.eraser_seekbar)
                .animate()
                .alpha(1f)
                .setDuration(200)
                .withEndAction(SeekBarShowRunnable(fragment))
                .start()
            fragment.listener.onToggled(true)
        }

        companion object {
            @JvmStatic
            fun dispatchHideSeekBar(fragment: EraserPanelFragment) {
                // GONE also frees the slider's layout space, unlike the INVISIBLE state it starts
                // in.
                fragment.requireView().findViewById<View>(ViewIds.eraser_seekbar).visibility = View.GONE
            }

            @JvmStatic
            fun dispatchShowSeekBar(fragment: EraserPanelFragment) {
                fragment.requireView().findViewById<View>(ViewIds.eraser_seekbar).visibility = View.VISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        fun dispatchDismiss(fragment: EraserPanelFragment) {
            // Goes through the lazy callback, so a host without BrushCallback gets no dismissal
            // notice.
            fragment.callback.onDismissed()
        }

        @JvmStatic
        fun dispatchVisibility(fragment: EraserPanelFragment, visibility: Int) {
            // Sets the visibility at once, with no animation, on the same group that
            // onVisibilityChanged fades.
            fragment.requireView().findViewById<ConstraintLayout>(ViewIds.eraser_controls).visibility = visibility
        }
    }
}
