/*
 * Drives EditActivity through adding and editing texts, checking each text's params and whether
 * the input field shows. Each test opens the editor on a picked 300x200 image, or on a saved
 * project that holds one text. It reaches the text input either through the strip, the sources
 * list and the fonts grid, or by tapping an existing text twice. It then presses the case, line,
 * alignment, confirm, discard or back controls. A sample-data ContentServer is started for each
 * test instance and its URL is published as a system property before any activity runs; stopServer
 * removes the property and closes the server after every test.
 */
package com.tallevan.core.ui.edit.activity

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.RectF
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppPreferences
import app.colorfilter.TextStyleFragment
import app.image.TypefaceRegistry
import app.projects.ProjectsViewModel
import com.tallevan.core.R
import com.tallevan.core.model.projects.model.Background
import com.tallevan.core.model.projects.model.OnScreenPosition
import com.tallevan.core.model.projects.model.Project
import com.tallevan.core.model.projects.model.TextContent
import com.tallevan.core.ui.helpers.TextContentState
import com.tallevan.core.ui.helpers.TextContentState.Capitalization
import com.tallevan.core.view.TextContentView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.ContentServer
import storage.AuthProvider
import testing.idle
import testing.openEditor
import testing.pickedImage
import testing.strip

@RunWith(RobolectricTestRunner::class)
class TextEditStateTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The server is built with the user and password from the pair that AuthProvider returns,
     * taken as its first and second values.
     */
    private val server = AuthProvider.get(app).let { ContentServer(ContentServer.SAMPLE_DATA, it.first, it.second) }

    init {
        // The property is set in the constructor, so it is already in place when a test calls open
        // and the editor starts.
        System.setProperty("content.server.url", server.url())
    }

    @After
    fun stopServer() {
        System.clearProperty("content.server.url")
        server.close()
    }

    /** Starts the editor as MainActivity does, on a picked image or a saved project with one text. */
    private fun open(text: String? = null): EditActivity {
        // The same 300x200 image is the background in both cases, so the editor's layout does not
        // depend on whether a project was passed.
        val uri = pickedImage(300, 200)
        // With a text, this saves a project holding one TextContent at the origin, sized 240x90
        // with no rotation, and passes the saved id. Without a text, -1L is passed, which is the
        // id the editor receives for a plain picked image.
        val projectId = text?.let {
            ProjectsViewModel(AppPreferences(app)).saveProject(
                Project(
                    1L, Background(uri.toString(), false, 0f, false, RectF(), null), emptyList(),
                    listOf(TextContent(OnScreenPosition(PointF(0f, 0f), Point(240, 90), 0f, 0), TextContentView.Params(text = it))), ""
                ),
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
            ).id
        } ?: -1L
        // idle(1000) gives the editor's start-up work time to finish before the test looks at its
        // views.
        return openEditor(uri, projectId).also { idle(1000) }
    }

    /**
     * Only TextContentView children are counted, so any other views in contentHolder do not affect
     * the tests' counts.
     */
    private fun EditActivity.texts(): List<TextContentView> = binding.contentHolder.children.filterIsInstance<TextContentView>().toList()

    private fun EditActivity.click(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    /** The strip's add item, the sources' text entry, then a font of the fonts grid, with no text in focus. */
    private fun EditActivity.newText(font: Int) {
        val strip = strip()
        // The strip's last adapter position is taken as the add item; the view holder must already
        // be bound, or the !! fails.
        strip.findViewHolderForAdapterPosition(strip.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()
        // Checks that the add item opened the sources list before position 0, the text entry, is
        // tapped.
        assertEquals(View.VISIBLE, binding.contentSourceList.visibility)
        binding.contentSourceList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        // The font argument is an adapter position in gallery_list. The first test checks it
        // against TypefaceRegistry.fontNames[1], so the grid's positions follow the registry's
        // order.
        findViewById<RecyclerView>(R.id.gallery_list).findViewHolderForAdapterPosition(font)!!.itemView.performClick()
        idle()
    }

    /** Taps the text once to focus it, and again to edit it. */
    private fun EditActivity.editText(text: TextContentView) {
        // Both taps are needed: after only the first one, the text is focused but the input field
        // is not yet open.
        text.performClick()
        idle()
        text.performClick()
        idle()
    }

    @Test
    fun newTextTakesTheTypedTextItsStyleAlignmentAndFont() {
        val editor = open()
        editor.newText(1)
        val input = editor.binding.newTextEditText
        assertEquals(View.VISIBLE, input.visibility)
        input.setText("hello there")
        // Upper case changes the typed text itself, so "hello there" is stored as "HELLO THERE"
        // rather than kept as a display flag only.
        editor.click(R.id.allUpperCaseButton)
        editor.click(R.id.underlineButton)
        editor.click(R.id.extraButton2)

        // upButton confirms the text: it adds the view and hides the input, as the last assertion
        // checks.
        editor.click(R.id.upButton)

        val text = editor.texts().single()
        assertEquals("HELLO THERE", text.params.text)
        // Fields that were not toggled keep their defaults, so the whole state can be compared
        // against a TextContentState built with only cap and underline.
        assertEquals(TextContentState(cap = Capitalization.ALL_UPPER_CASE, underline = true), text.params.state)
        // extraButton2 is the alignment control that gives Gravity.END.
        assertEquals(Gravity.END, text.params.gravity)
        assertEquals(TypefaceRegistry.fontNames[1], text.params.fontName)
        assertEquals(View.GONE, input.visibility)
    }

    /** A hardware key, as the window hands it on: first before the input method, then to the focused view. */
    private fun EditActivity.key(code: Int) = listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
        val event = KeyEvent(it, code)
        // A press is sent as ACTION_DOWN then ACTION_UP. Each event goes to dispatchKeyEventPreIme
        // first, and only reaches dispatchKeyEvent if the pre-IME pass did not consume it.
        if (!window.decorView.dispatchKeyEventPreIme(event)) window.decorView.dispatchKeyEvent(event)
    }

    @Test
    fun hardwareKeysTypeIntoTheNewText_backLeavesIt() {
        val editor = open()
        editor.newText(0)
        // No meta state is set on these events, so KEYCODE_H and KEYCODE_I type lower-case "hi".
        listOf(KeyEvent.KEYCODE_H, KeyEvent.KEYCODE_I).forEach { editor.key(it) }
        assertEquals("hi", editor.binding.newTextEditText.text.toString())
        editor.key(KeyEvent.KEYCODE_BACK)
        idle()
        // The back key, routed through the same dispatch, abandons the new text: no
        // TextContentView is added and the input is hidden.
        assertTrue(editor.texts().isEmpty())
        assertEquals(View.GONE, editor.binding.newTextEditText.visibility)
    }

    @Test
    fun leavingANewTextWithoutConfirmingAddsNothing() {
        val editor = open()
        editor.newText(0)
        editor.binding.newTextEditText.setText("dropped")
        // onBackPressed has the same result as the hardware back key: the typed "dropped" never
        // becomes a text.
        editor.onBackPressed()
        idle()
        assertTrue(editor.texts().isEmpty())
        assertEquals(View.GONE, editor.binding.newTextEditText.visibility)
    }

    @Test
    fun theActionButtonSaysDiscardAndDiscards() {
        val editor = open("Kept")
        editor.newText(0)
        editor.binding.newTextEditText.setText("dropped")
        // With typed text pending, the action button shows the discard icon; the Robolectric
        // shadow reports which resource the drawable came from.
        assertEquals(R.drawable.ic_text_discard, shadowOf(editor.binding.actionButton.drawable).createdFromResId)
        editor.click(R.id.actionButton)
        // Discarding removes only the pending text; the saved project's "Kept" text stays.
        assertEquals(listOf("Kept"), editor.texts().map { it.params.text })
    }

    @Test
    fun tappingATextEditsIt_backLeavesItAsItWas() {
        val editor = open("Some Words")
        val text = editor.texts().single()
        editor.editText(text)
        // Editing an existing text copies its current text into the shared input field.
        assertEquals("Some Words", editor.binding.newTextEditText.text.toString())
        editor.click(R.id.allLowerCaseButton)
        editor.click(R.id.lineThroughButton)
        editor.click(R.id.upButton)
        // Lower case rewrites the stored text, so "Some Words" becomes "some words" once
        // confirmed.
        assertEquals("some words", text.params.text)
        assertEquals(TextContentState(cap = Capitalization.ALL_LOWER_CASE, lineThrough = true), text.params.state)

        editor.editText(text)
        editor.click(R.id.allUpperCaseButton)
        // Back during the second edit drops the upper-case change: the text keeps its confirmed
        // "some words" and its view is visible.
        editor.onBackPressed()
        idle()
        assertEquals("some words", text.params.text)
        assertEquals(View.VISIBLE, text.visibility)
    }

    @Test
    fun theActiveCaseButtonTurnsCaseOff_strikeThroughToggles() {
        val editor = open()
        editor.newText(0)
        editor.binding.newTextEditText.setText("Mixed Case")
        editor.click(R.id.allUpperCaseButton)
        // Pressing the active case button again turns capitalization off rather than keeping it
        // on.
        editor.click(R.id.allUpperCaseButton)
        editor.click(R.id.lineThroughButton)
        // The line-through button toggles, so two presses leave it off.
        editor.click(R.id.lineThroughButton)
        val style = editor.supportFragmentManager.findFragmentById(R.id.textStyleContainer) as TextStyleFragment
        // Both styles are now off, so the style fragment's state equals a default
        // TextContentState.
        assertEquals(TextContentState(), style.contentState)
        // Turning case off does not restore the typed letters: the input still holds the
        // upper-cased "MIXED CASE".
        assertEquals("MIXED CASE", editor.binding.newTextEditText.text.toString())
    }

    @Test
    fun styleTogglesChangeOnlyTheLinesOfTheTypedText() {
        val editor = open()
        editor.newText(0)
        editor.click(R.id.underlineButton)
        // An edit field's own paint flags, such as kerning, stay; the underline is added.
        assertEquals(EditText(editor).paintFlags or Paint.UNDERLINE_TEXT_FLAG, editor.binding.newTextEditText.paintFlags)
    }

    @Test
    fun keyboardHeightPlacesTheStyleBarAboveIt() {
        val editor = open()
        editor.newText(0)
        val style = editor.supportFragmentManager.findFragmentById(R.id.textStyleContainer) as TextStyleFragment
        val bar = style.requireView()
        // A height of 0 means no keyboard, and the bar's alpha drops to 0.
        style.onKeyboardHeightChanged(0)
        assertEquals(0f, bar.alpha)
        style.onKeyboardHeightChanged(300)
        // Waits so the move and fade-in can finish before the position is read.
        idle(1000)
        val container = bar.parent as View
        val res = editor.resources
        // The navigation bar height is read from the framework's own "navigation_bar_height"
        // dimen, because the expected position subtracts it.
        val navigationBar = res.getDimensionPixelSize(res.getIdentifier("navigation_bar_height", "dimen", "android"))
        assertEquals(bar.rootView.height - 300 - navigationBar - container.height * 1.3f, container.y, 0.5f)
        // The bar is centred horizontally: x equals half of the root width minus the bar width,
        // within half a pixel.
        assertEquals((bar.rootView.width - bar.width) / 2f, container.x, 0.5f)
        assertEquals(1f, bar.alpha)
    }
}
