/*
 * Robolectric tests that drive the editor's text panels with real clicks and touches, then read
 * the focused text view's params. Each test first calls openFocused, which saves a one-text
 * project, opens it and clicks the text. It then opens a panel (colours or preferences), changes
 * values, and presses either up, which must restore the earlier values, or action, which must keep
 * them. Every helper idles after acting, so posted UI work has run before the next assertion.
 */
package app.edit.ui

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppPreferences
import app.projects.ProjectsViewModel
import com.tallevan.core.R
import com.tallevan.core.model.projects.model.Background
import com.tallevan.core.model.projects.model.OnScreenPosition
import com.tallevan.core.model.projects.model.Project
import com.tallevan.core.model.projects.model.TextContent
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.view.TextContentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import testing.idle
import testing.openEditor
import testing.pickedImage
import testing.strip

@RunWith(RobolectricTestRunner::class)
class TextPanelStatesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The colour the tests expect from the red item: position 2 in the text colour list and
     * position 3 in the preferences colour list.
     */
    private val red = Color.parseColor("#F44336")

    /** Opens a saved project with one text, as MainActivity does, and focuses the text. */
    private fun openFocused(): EditActivity {
        val uri = pickedImage(300, 200)
        // The saved project holds one text "Hi" at the origin with a 240 by 90 size. The returned
        // project's id is what the editor is opened with.
        val project = ProjectsViewModel(AppPreferences(app)).saveProject(
            Project(
                1L, Background(uri.toString(), false, 0f, false, RectF(), null), emptyList(),
                listOf(TextContent(OnScreenPosition(PointF(0f, 0f), Point(240, 90), 0f, 0), TextContentView.Params(text = "Hi"))), ""
            ),
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        )
        val editor = openEditor(uri, project.id)
        // A longer idle lets the editor finish loading the project. Until the text view exists in
        // the holder, text() cannot find it.
        idle(1000)
        editor.text().performClick()
        idle()
        return editor
    }

    /**
     * single() throws when the holder has no text view or more than one, so each test relies on
     * the project holding exactly one text.
     */
    private fun EditActivity.text(): TextContentView = binding.contentHolder.children.filterIsInstance<TextContentView>().single()

    private fun EditActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private fun EditActivity.clickItem(list: Int, position: Int) {
        // findViewHolderForAdapterPosition gives null for an item that is not laid out, and !!
        // then fails the test. That is why textKeepsItsSizeOverColourPicks scrolls before each
        // click.
        findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** A press and release on the slider at the given fraction of its width, as a finger does. */
    private fun EditActivity.slide(fraction: Float) {
        val bar = findViewById<View>(R.id.value_seekbar)
        // x lies inside the padded track. For example, with width 500, padding 20 on each side and
        // fraction 0.5: 20 + 460 × 0.5 = 250.
        val x = bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * fraction
        // Down and up land at the same point in the vertical middle, so the slider sees a tap
        // rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.height / 2f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, bar.height / 2f, 0))
        idle()
    }

    /**
     * GONE and INVISIBLE both count as not shown.
     */
    private fun EditActivity.shown(id: Int): Boolean = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun colourListRecoloursTheText_upRestoresTheColourItHad() {
        val editor = openFocused()
        val before = editor.text().params.textColor
        editor.click(R.id.text_color_button)
        // Picking item 2 recolours the text at once, before action or up is pressed.
        editor.clickItem(R.id.color_recycler, 2)
        assertEquals(red, editor.text().params.textColor)
        editor.click(R.id.upButton)
        assertEquals(before, editor.text().params.textColor)
    }

    @Test
    fun aPickReleasesTheOldColour_actionKeepsTheNewOne() {
        val editor = openFocused()
        editor.click(R.id.text_color_button)
        // Position 1 starts selected when the panel opens. After another pick it must lose the
        // selection but stay clickable, so it can be chosen again.
        val black = editor.findViewById<RecyclerView>(R.id.color_recycler).findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(black.isSelected)
        editor.clickItem(R.id.color_recycler, 2)
        assertFalse(black.isSelected)
        assertTrue(black.isClickable)
        editor.click(R.id.actionButton)
        assertEquals(red, editor.text().params.textColor)
    }

    @Test
    fun preferencesChangeTheText_upRestoresEveryChange() {
        val editor = openFocused()
        // The whole state is captured, so the final equality check at the end proves that up
        // undoes every change made below, across all five options.
        val before = editor.text().params.state
        editor.click(R.id.text_preferences_button)
        // Line spacing opens first: the slider alone.
        assertTrue(editor.shown(R.id.value_seekbar))
        assertFalse(editor.shown(R.id.colors_list))
        editor.slide(0.5f)
        // Half of the slider's travel maps to a line spacing near 1.25.
        assertEquals(1.25f, editor.text().params.state.lineSpacing, 0.02f)

        editor.click(R.id.background_button)
        // The colours are read off the main thread: wait for them.
        val colours = editor.findViewById<RecyclerView>(R.id.colors_list)
        // This loop tries up to 200 times, 10 ms apart, until the list has at least 7 items. It
        // does not fail by itself; a list that never fills makes the click below fail.
        repeat(200) { if (colours.adapter!!.itemCount < 7) { Thread.sleep(10); idle() } }
        assertFalse(editor.shown(R.id.value_seekbar))
        assertTrue(editor.shown(R.id.colors_list))
        editor.clickItem(R.id.colors_list, 2)
        // On the background list, item 2 gives black, while on the stroke list below, item 3 gives
        // red.
        assertEquals(Color.BLACK, editor.text().params.state.bgColor)

        editor.click(R.id.stroke_button)
        assertTrue(editor.shown(R.id.value_seekbar))
        assertTrue(editor.shown(R.id.colors_list))
        editor.clickItem(R.id.colors_list, 3)
        editor.slide(0.3f)
        assertEquals(red, editor.text().params.state.strokeColor)
        // A press at 0.3 of the track gives a stroke width of about 3.
        assertEquals(3f, editor.text().params.state.strokeWidth, 0.2f)

        editor.click(R.id.letter_spacing_button)
        // The letter spacing set here is checked only after switching to opacity. That shows a
        // value survives moving to another option.
        editor.slide(0.2f)
        editor.click(R.id.opacity_button)
        assertTrue(editor.shown(R.id.value_seekbar))
        assertFalse(editor.shown(R.id.colors_list))
        editor.slide(0.5f)
        val state = editor.text().params.state
        assertEquals(0.05f, state.letterSpacing, 0.01f)
        assertEquals(0.5f, state.alpha, 0.02f)

        editor.click(R.id.upButton)
        assertEquals(before, editor.text().params.state)
    }

    @Test
    fun actionKeepsThePreferences() {
        val editor = openFocused()
        editor.click(R.id.text_preferences_button)
        editor.slide(0.5f)
        editor.click(R.id.actionButton)
        assertEquals(1.25f, editor.text().params.state.lineSpacing, 0.02f)
    }

    @Test
    fun textKeepsItsSizeOverColourPicks() {
        val editor = openFocused()
        val size = editor.text().params.textSize
        editor.click(R.id.text_color_button)
        val colours = editor.findViewById<RecyclerView>(R.id.color_recycler)
        // Positions 2 to 4 are scrolled into view one by one, so each item has a view holder when
        // it is clicked.
        for (colour in 2..4) {
            colours.scrollToPosition(colour)
            idle(100)
            editor.clickItem(R.id.color_recycler, colour)
        }
        assertEquals(size, editor.text().params.textSize, 0.5f)
    }

    @Test
    fun stripComesBackAfterColourAndPreferences() {
        val editor = openFocused()
        for (panel in listOf(R.id.text_color_button, R.id.text_preferences_button)) {
            editor.click(panel)
            editor.click(R.id.actionButton)
            // After action the strip is rebuilt. The idle gives it time before its item count is
            // read.
            idle(1000)
            val strip = editor.strip()
            // The background, the text and the add row.
            assertEquals(3, strip.adapter!!.itemCount)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun optionButtonsShowTheirWordsAndWhichIsChosen() {
        val editor = openFocused()
        editor.click(R.id.text_preferences_button)
        val buttons = listOf(R.id.line_spacing_button, R.id.letter_spacing_button, R.id.stroke_button, R.id.background_button, R.id.opacity_button)
            .map { editor.findViewById<View>(it) }
        val pictures = buttons.map { it.drawToBitmap() }
        // Each picture matches only itself, so all five buttons draw differently.
        assertTrue(pictures.all { p -> pictures.count { it.sameAs(p) } == 1 })
        // Pixel (1, 1) sits in the button's corner, away from its words, so it reads the button's
        // own background.
        fun corner(button: View) = button.drawToBitmap().getPixel(1, 1)
        val chosen = corner(buttons[0])
        // Shifting right by 24 bits leaves the alpha byte, and 255 means opaque. Line spacing
        // opens chosen, so its corner must differ from letter spacing's.
        assertTrue(chosen ushr 24 == 255 && corner(buttons[1]) ushr 24 == 255 && chosen != corner(buttons[1]))
        editor.click(R.id.letter_spacing_button)
        assertEquals(chosen, corner(buttons[1]))
        // Once letter spacing is chosen, line spacing takes the unchosen look that stroke has.
        assertEquals(corner(buttons[2]), corner(buttons[0]))
    }
}
