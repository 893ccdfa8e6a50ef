package app.colorfilter

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.image.TypefaceRegistry
import com.tallevan.core.ui.edit.activity.NewTextEditText
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.view.TextContentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** The text panels in a small host that stands in for the editor (its EditActivity does not build yet). */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TextPanelsTest {
    class Host : FragmentActivity(), TextColorFragment.ColorCallback {
        val picked = mutableListOf<Int>()
        lateinit var input: NewTextEditText
        lateinit var text: TextContentView

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            input = NewTextEditText(this, null)
            text = TextContentView(this).apply { params = TextContentView.Params(text = "Hi") }
            setContentView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(input)
                addView(text)
                addView(FrameLayout(context).apply { id = R.id.textStyleContainer })
                addView(FrameLayout(context).apply { id = R.id.fragmentContainer })
            })
        }

        override fun onColorSelected(color: Int) {
            picked += color
        }
    }

    init {
        TypefaceRegistry.init(RuntimeEnvironment.getApplication())
    }

    private val screen = Robolectric.buildActivity(Host::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun <F : Fragment> show(fragment: F, container: Int): F {
        screen.supportFragmentManager.beginTransaction().add(container, fragment).commitNow()
        idle()
        return fragment
    }

    private fun click(id: Int) {
        screen.findViewById<View>(id).performClick()
        idle()
    }

    /** A press and release on the slider at the given fraction of its width, as a finger does. */
    private fun slide(fraction: Float) {
        val bar = screen.findViewById<View>(R.id.value_seekbar)
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        idle()
    }

    private fun clickItem(list: Int, position: Int) {
        screen.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    @Test
    fun styleBarChangesTheTypedText() {
        screen.input.setText("hello THERE. ok")
        val fragment = show(TextStyleFragment().apply { editText = screen.input }, R.id.textStyleContainer)
        click(R.id.allUpperCaseButton)
        assertEquals("HELLO THERE. OK", screen.input.text.toString())
        click(R.id.firstUpperCaseButton)
        assertEquals("Hello there. Ok", screen.input.text.toString())
        click(R.id.allLowerCaseButton)
        assertEquals("hello there. ok", screen.input.text.toString())
        click(R.id.lineThroughButton)
        click(R.id.underlineButton)
        val flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.UNDERLINE_TEXT_FLAG
        assertEquals(flags, screen.input.paintFlags and flags)
        assertEquals(
            TextContentState(cap = TextContentState.Capitalization.ALL_LOWER_CASE, lineThrough = true, underline = true),
            fragment.contentState
        )
    }

    @Test
    fun theActiveCaseButtonTurnsCaseOffAndStrikeThroughToggles() {
        screen.input.setText("Mixed Case")
        val fragment = show(TextStyleFragment().apply { editText = screen.input }, R.id.textStyleContainer)
        click(R.id.allUpperCaseButton)
        click(R.id.allUpperCaseButton)
        click(R.id.lineThroughButton)
        click(R.id.lineThroughButton)
        assertEquals(TextContentState(), fragment.contentState)
        assertEquals("MIXED CASE", screen.input.text.toString())
        assertEquals(0, screen.input.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG)
    }

    @Test
    fun keyboardHeightPlacesTheBarAboveItAndShowsIt() {
        val fragment = show(TextStyleFragment().apply { editText = screen.input }, R.id.textStyleContainer)
        val bar = fragment.requireView()
        fragment.onKeyboardHeightChanged(0)
        assertEquals(0f, bar.alpha)
        fragment.onKeyboardHeightChanged(300)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val container = bar.parent as View
        val res = screen.resources
        val navigationBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"))
        assertEquals(bar.rootView.height - 300 - navigationBar - container.height * 1.3f, container.y, 0.5f)
        assertEquals(1f, bar.alpha)
    }

    @Test
    fun colourListReportsThePickedColourAndReleasesTheOldOne() {
        show(TextColorFragment(screen).setSelectedColor(Color.BLACK), R.id.fragmentContainer)
        val list = screen.findViewById<RecyclerView>(R.id.color_recycler)
        val black = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(black.isSelected)
        clickItem(R.id.color_recycler, 2)
        assertEquals(listOf(Color.parseColor("#F44336")), screen.picked)
        assertFalse(black.isSelected)
        assertTrue(black.isClickable)
    }

    @Test
    fun preferencesChangeTheTextAndRestoreUndoesThem() {
        val initial = screen.text.params.state
        val fragment = show(TextPreferencesFragment().apply { textContentView = screen.text }, R.id.fragmentContainer)
        val slider = screen.findViewById<View>(R.id.value_seekbar)
        val colours = screen.findViewById<RecyclerView>(R.id.colors_list)
        // Line spacing opens first: the slider alone.
        assertEquals(View.VISIBLE, slider.visibility)
        assertTrue(colours.visibility != View.VISIBLE)
        slide(0.5f)
        assertEquals(1.25f, screen.text.params.state.lineSpacing, 0.02f)

        click(R.id.background_button)
        // The colours are read off the main thread: wait for them.
        repeat(200) { if (colours.adapter!!.itemCount < 7) { Thread.sleep(10); idle() } }
        assertTrue(slider.visibility != View.VISIBLE)
        assertEquals(View.VISIBLE, colours.visibility)
        clickItem(R.id.colors_list, 2)
        assertEquals(Color.BLACK, screen.text.params.state.bgColor)

        click(R.id.stroke_button)
        assertEquals(View.VISIBLE, slider.visibility)
        clickItem(R.id.colors_list, 3)
        slide(0.3f)
        assertEquals(Color.parseColor("#F44336"), screen.text.params.state.strokeColor)
        assertEquals(3f, screen.text.params.state.strokeWidth, 0.2f)

        click(R.id.letter_spacing_button)
        assertEquals(View.VISIBLE, slider.visibility)
        assertTrue(colours.visibility != View.VISIBLE)

        fragment.restoreInitialParams()
        assertEquals(initial, screen.text.params.state)
    }
}
