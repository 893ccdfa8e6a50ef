/*
 * Drives a panel of six color adjustments and a blend-mode list for raster content owned by the
 * host activity. Each adjustment button has one slider value in contentParams. Selecting a button
 * loads that value into the shared slider. A user drag passes the current colorMatrix through
 * ColorMatrices and sends the resulting ColorMatrixColorFilter to the host. Values come from the
 * host's RasterContentState when the view is created and go back into it only through
 * saveContentState. resetContent swaps in a fresh state and animates the slider back to its
 * default.
 */
package app.colorfilter

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.FragmentColorAdjustBinding
import app.image.ColorMatrices.INSTANCE as ColorMatrices
import app.ui.picker.BlendModeAdapter
import app.ui.resources.resources.DrawableIds
import app.ui.resources.resources.IntegerValues
import app.ui.resources.resources.ViewIds
import com.tallevan.core.ui.edit.helpers.RasterContentState
import com.tallevan.core.ui.edit.helpers.RasterContentState.BlendMode
import com.tallevan.core.view.TextViewSeekBar

class ColorAdjustFragment : Fragment(), SeekBar.OnSeekBarChangeListener, View.OnClickListener,
    BlendModeAdapter.OnModeSelectedListener {

    /**
     * Lazy because resources can only be read once the fragment is attached. The midpoint is used
     * only for brightness, while range is passed whole for alpha and halved for each color
     * channel.
     */
    private val midpoint: Int by lazy { resources.getInteger(IntegerValues.midpoint) }
    private val range: Int by lazy { resources.getInteger(IntegerValues.range) }
    private val layoutManager: LinearLayoutManager by lazy { LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) }
    private val adapter: BlendModeAdapter by lazy { BlendModeAdapter(this) }

    /**
     * Assigned in onCreateView, so any access before that throws.
     */
    private lateinit var binding: FragmentColorAdjustBinding

    /**
     * The button whose value the slider edits. It stays null until the first click, and
     * onProgressChanged and resetContent dereference it, so a button must be selected before
     * either runs.
     */
    private var selectedButton: ImageView? = null

    /**
     * Remembered so the next blend-mode selection can remove its underline.
     */
    private var selectedLabel: TextView? = null

    /**
     * The host activity, cast in onAttach.
     */
    private var listener: EditorListener? = null

    private var contentState: RasterContentState? = null
    /**
     * Each adjustment passes this matrix to ColorMatrices and keeps what comes back, so all six
     * settings share one matrix.
     */
    private var colorMatrix: ColorMatrix? = null

    /**
     * Updated on each mode selection but written to the content state only by saveContentState.
     */
    private var blendingMode: BlendMode = BlendMode.NORMAL

    /**
     * Keys are View objects, so findViewById lookups in loadAdjustmentValues and saveContentState
     * only match entries from initContentParams when they return the same view instances.
     */
    private val contentParams = hashMapOf<View?, Int>()

    // default slider value for each adjustment button id
    private val defaultValues = SparseIntArray().apply {
        append(ViewIds.adj_alpha, 200)
        append(ViewIds.adj_hue, 0)
        append(ViewIds.adj_blue_level, 100)
        append(ViewIds.adj_red_level, 100)
        append(ViewIds.adj_green_level, 100)
        append(ViewIds.adj_brightness, 100)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host does not implement EditorListener.
        listener = context as EditorListener
    }

    // animation UI update
    private fun animateToValue(viewId: Int, value: Int) {
        // Runs from the current value back to the button's default, for example alpha from 150
        // back to 200.
        ValueAnimator.ofInt(value, defaultValues.get(viewId)).apply {
            duration = 800

            addUpdateListener(AnimationUpdateListener(this@ColorAdjustFragment))

            start()
        }
    }

    /**
     * Looked up on every access, and null once the fragment's view is gone.
     */
    private val seekBar: TextViewSeekBar? get() = view?.findViewById(ViewIds.adjustment_seek_bar)
    private val recyclerView: RecyclerView? get() = view?.findViewById(ViewIds.blend_mode_list)

    private fun loadAdjustmentValues() {
        // contentState must be non-null here, or the first !! throws.
        contentParams[view?.findViewById<View>(ViewIds.adj_hue)] = contentState!!.hue
        contentParams[view?.findViewById<View>(ViewIds.adj_red_level)] = contentState!!.red
        contentParams[view?.findViewById<View>(ViewIds.adj_green_level)] = contentState!!.green
        contentParams[view?.findViewById<View>(ViewIds.adj_blue_level)] = contentState!!.blue
        contentParams[view?.findViewById<View>(ViewIds.adj_alpha)] = contentState!!.alpha
        contentParams[view?.findViewById<View>(ViewIds.adj_brightness)] = contentState!!.brightness

        blendingMode = contentState!!.blendingMode

        colorMatrix = ColorMatrix(contentState!!.colorArray)
    }

    /**
     * Sets the slider's progress, label start position and thumb to the stored value of the
     * given adjustment button.
     *
     * @param view - the adjustment button that was clicked
     */
    private fun syncSeekBarToButton(view: View) {
        // Throws unless the button already has an entry in contentParams.
        seekBar!!.progress = contentParams[view]!!
        seekBar!!.setLabelStartPosition(defaultValues.get(view.id))
        // Reads progress back so the thumb uses the value after SeekBar clamps it to its range,
        // not the raw stored value.
        seekBar!!.setThumbPosition(seekBar!!.progress)
    }

    private fun setSelectedBackground(view: ImageView) {
        view.background = ContextCompat.getDrawable(requireContext(), DrawableIds.selectedBackground)
    }

    private fun clearSelectedBackground(view: ImageView) {
        view.background = ContextCompat.getDrawable(requireContext(), DrawableIds.unselectedBackground)
    }

    private fun setUnderlinedLabel(label: TextView) {
        if (selectedLabel != null) {
            // Clears only the underline bit and keeps the other paint flags, so at most one label
            // is underlined at a time.
            selectedLabel!!.paintFlags = selectedLabel!!.paintFlags and Paint.UNDERLINE_TEXT_FLAG.inv()
        }

        label.paintFlags = label.paintFlags or Paint.UNDERLINE_TEXT_FLAG
        selectedLabel = label
    }

    /**
     * Applies the adjustment of the selected button to the color matrix and passes the
     * resulting color filter to the listener.
     *
     * @param selectedButton - the adjustment button whose id determines which setting is being changed
     * @param progress - the value that the user has chosen on the slider
     */
    private fun applyAdjustment(selectedButton: View?, progress: Int) {
        if (listener == null) {
            return
        }

        // Signed offset from the midpoint, used only for brightness. For example, with a midpoint
        // of 100, progress 130 gives 30.0 and progress 70 gives -30.0.
        val `val` = progress - midpoint.toFloat()

        if (contentState == null) {
            return
        }

        val viewId = selectedButton!!.id

        // Unmatched ids leave the matrix unchanged, but the filter is still sent again below.
        if (viewId == ViewIds.adj_brightness) {
            colorMatrix = ColorMatrices.setChannelOffset(colorMatrix, `val`, midpoint.toFloat())
        } else if (viewId == ViewIds.adj_hue) {
            colorMatrix = ColorMatrices.rotateHue(colorMatrix, progress)
        } else if (viewId == ViewIds.adj_alpha) {
            colorMatrix = ColorMatrices.setAlpha(colorMatrix, progress, range)
        } else if (viewId == ViewIds.adj_red_level) {
            // The color channels take half the range, while alpha above takes the full range.
            colorMatrix = ColorMatrices.setRedScale(colorMatrix, progress, range / 2)
        } else if (viewId == ViewIds.adj_green_level) {
            colorMatrix = ColorMatrices.setGreenScale(colorMatrix, progress, range / 2)
        } else if (viewId == ViewIds.adj_blue_level) {
            colorMatrix = ColorMatrices.setBlueScale(colorMatrix, progress, range / 2)
        }

        if (colorMatrix != null) {
            listener!!.onColorFilterChanged(ColorMatrixColorFilter(colorMatrix!!))
        }
    }

    private fun initContentParams() {
        // Resets every slider value to its default, discarding earlier edits.
        contentParams[binding.alphaButton] = defaultValues.get(binding.alphaButton.id)
        contentParams[binding.brightnessButton] = defaultValues.get(binding.brightnessButton.id)
        contentParams[binding.hueButton] = defaultValues.get(binding.hueButton.id)
        contentParams[binding.greenButton] = defaultValues.get(binding.greenButton.id)
        contentParams[binding.blueButton] = defaultValues.get(binding.blueButton.id)
        contentParams[binding.redButton] = defaultValues.get(binding.redButton.id)

        colorMatrix = ColorMatrix(contentState?.colorArray)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentColorAdjustBinding.inflate(inflater, container, false)
        val root = binding.root

        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // May be null; then nothing is loaded and no button is preselected.
        contentState = listener!!.getContentState()

        binding.blueButton.setOnClickListener(this)
        binding.hueButton.setOnClickListener(this)
        binding.greenButton.setOnClickListener(this)
        binding.redButton.setOnClickListener(this)
        binding.alphaButton.setOnClickListener(this)
        binding.brightnessButton.setOnClickListener(this)
        binding.seekBar.setOnSeekBarChangeListener(this)
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = adapter

        if (contentState != null) {
            loadAdjustmentValues()

            // A programmatic click gives the slider a selected button, so later drags have a
            // target.
            val primaryItem = view.findViewById<View>(ViewIds.adj_brightness)

            // loaded with brightness item by default
            onClick(primaryItem)
        }
    }

    fun saveContentState() {
        // Needs contentState, colorMatrix and all six entries, or a !! throws.
        contentState!!.hue = contentParams[view?.findViewById<View>(ViewIds.adj_hue)]!!
        contentState!!.red = contentParams[view?.findViewById<View>(ViewIds.adj_red_level)]!!
        contentState!!.green = contentParams[view?.findViewById<View>(ViewIds.adj_green_level)]!!
        contentState!!.blue = contentParams[view?.findViewById<View>(ViewIds.adj_blue_level)]!!
        contentState!!.alpha = contentParams[view?.findViewById<View>(ViewIds.adj_alpha)]!!
        contentState!!.brightness = contentParams[view?.findViewById<View>(ViewIds.adj_brightness)]!!

        contentState!!.blendingMode = blendingMode
        contentState!!.setColorMatrix(colorMatrix!!)
    }

    fun pushStateToListener() {
        // Built from contentState rather than colorMatrix, so the host gets the last saved values,
        // not unsaved slider edits.
        listener?.onColorFilterChanged(ColorMatrixColorFilter(ColorMatrix(contentState!!.colorArray)))
        listener?.onBlendingModeChanged(contentState!!.blendingMode)
    }

    override fun onModeSelected(scrollTo: Int) {
        // The host is told before the local mode is recorded.
        listener!!.onBlendingModeChanged(adapter.getModeAt(scrollTo))

        blendingMode = adapter.getModeAt(scrollTo)

        // scrollToPosition only takes effect on the next layout, so the label work is posted
        // instead of done inline.
        recyclerView!!.scrollToPosition(scrollTo)
        recyclerView!!.post(LabelUnderlineRunnable(this, scrollTo))
    }

    fun resetContent() {
        // The host starts the content on a fresh state, and the panel goes on with that state, so
        // a later save reaches the content. initContentParams then rebuilds the matrix from that
        // state's color array.
        listener?.onContentReset()
        contentState = listener?.getContentState() ?: RasterContentState()
        initContentParams()

        seekBar?.let {
            if (it.visibility == View.VISIBLE) {
                // contentParams already holds the defaults, so this only moves the slider display;
                // the animated progress arrives with fromUser false and applies nothing.
                animateToValue(selectedButton!!.id, it.progress)
            }
        }
    }

    override fun onClick(adjustmentButton: View) {
        if (this.selectedButton != null) {
            // Only one button shows the selected background at a time.
            clearSelectedBackground(this.selectedButton!!)
        }

        // Throws for anything other than an ImageView. Listeners are set only on the six
        // adjustment buttons.
        val currentSelected: ImageView = adjustmentButton as ImageView

        setSelectedBackground(currentSelected)

        // The slider sync is posted and runs only while the slider is shown; selectedButton is
        // updated right away.
        if (seekBar!!.visibility == View.VISIBLE) {
            seekBar!!.post(SeekBarSyncRunnable(this, adjustmentButton))
        }

        this.selectedButton = currentSelected
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Programmatic progress changes, such as those from the reset animation, arrive with
        // fromUser false, so they don't change the matrix or the stored values.
        if (fromUser) {
            applyAdjustment(selectedButton, progress)
            // Stored after the matrix is applied, so a later button switch restores this value.
            contentParams[selectedButton] = progress

            this.seekBar!!.setThumbPosition(progress)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * Must be implemented by the host activity. getContentState may return null, and resetContent
     * then falls back to a new RasterContentState.
     */
    interface EditorListener {
        fun onContentReset()
        fun onColorFilterChanged(filter: ColorFilter)
        fun getContentState(): RasterContentState?
        fun onBlendingModeChanged(mode: BlendMode)
    }

    companion object {
        @JvmStatic
        fun dispatchAnimationUpdate(fragment: ColorAdjustFragment, animation: ValueAnimator) {
            // The cast holds because animateToValue builds the animator with ofInt.
            val animatedValue = animation.animatedValue as Int

            // The thumb is placed before progress is set.
            fragment.seekBar?.setThumbPosition(animatedValue)
            fragment.seekBar?.progress = animatedValue
        }

        @JvmStatic
        fun underlineLabelAt(fragment: ColorAdjustFragment, scrollTo: Int) {
            // findViewByPosition returns null for positions that are not laid out, and the cast
            // then throws, so this must run after the scroll has been laid out.
            fragment.setUnderlinedLabel(fragment.layoutManager.findViewByPosition(scrollTo) as TextView)
        }

        @JvmStatic
        fun syncSeekBarTo(fragment: ColorAdjustFragment, adjustmentButton: View) {
            // Gives code outside the class a static way to reach the private slider sync.
            fragment.syncSeekBarToButton(adjustmentButton)
        }
    }

}
