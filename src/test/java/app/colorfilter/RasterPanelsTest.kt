/*
 * Drives the editor's raster panels under Robolectric with native graphics against a local
 * ContentServer that serves the sample catalogue. Each test opens an editor on a 300×200 picked
 * image and adds contents from the grid reached through the strip's last item. It then works the
 * filter, blend, shadow, brush, eraser and fill colour panels and checks pixels, params and the
 * reopened project. Other tests cover purchase, clearing the canvas and the delete popup for saved
 * contents. Helpers idle 700 ms after each step so panel changes and image loads land before the
 * asserts.
 */
package app.colorfilter

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.Color
import android.graphics.Paint
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.content.DialogInterface
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.children
import androidx.core.view.drawToBitmap
import androidx.recyclerview.widget.RecyclerView
import app.cache.AppPreferences
import app.cache.SavedContentManager
import app.projects.ProjectsViewModel
import app.ui.picker.RasterContentAdapter
import colorfilter.ColorSelectHost
import com.tallevan.core.R
import com.tallevan.core.ui.edit.activity.EditActivity
import com.tallevan.core.ui.edit.helpers.RasterContentState
import com.tallevan.core.ui.edit.views.LassoToolView
import com.tallevan.core.ui.purchase.PurchaseActivity
import com.tallevan.core.view.CustomSeekBar
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.ScreenAwareFrameLayout
import com.tallevan.core.view.TextContentView
import org.robolectric.shadows.ShadowDialog
import states.ColorPickerState
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import resources.ViewIds
import server.ContentServer
import storage.AuthProvider
import testing.openEditor
import testing.pickedImage
import testing.strip
import ui.edit.holder.ContentViewHolder

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RasterPanelsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = AuthProvider.get(app).let { ContentServer(ContentServer.SAMPLE_DATA, it.first, it.second) }

    init {
        System.setProperty("content.server.url", server.url())
        // The saved contents are kept by a singleton; each test starts with this app's empty folder.
        SavedContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopServer() {
        System.clearProperty("content.server.url")
        server.close()
    }

    private fun idle() = testing.idle(700)

    /**
     * Waits with testing.waitFor's 700 limit, then idles once more so work started by the change
     * also lands.
     */
    private fun waitFor(done: () -> Boolean) = testing.waitFor(700, done).also { idle() }

    /**
     * A fresh editor on a 300×200 picked image.
     */
    private fun open(): EditActivity = openEditor(pickedImage(300, 200)).also { idle() }

    /** The strip's add item: the content grid comes up and lists the sources. */

    private fun EditActivity.openGrid(): RecyclerView {
        val strip = strip()
        // The add item is the strip's last row; it is scrolled into view first so that its view
        // holder exists.
        strip.scrollToPosition(strip.adapter!!.itemCount - 1)
        idle()
        strip.findViewHolderForAdapterPosition(strip.adapter!!.itemCount - 1)!!.itemView.performClick()
        idle()
        val grid = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as RasterGridFragment
        val list = grid.requireView().findViewById<RecyclerView>(R.id.gallery_list)
        // The catalogue arrives later, so the grid is returned once it has any item.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        return list
    }

    /**
     * The source label of each grid row, in order.
     */
    private fun RecyclerView.sources() = (adapter as RasterContentAdapter).let { a -> (0 until a.itemCount).map { a.getSource(it) } }

    private fun RecyclerView.click(position: Int) {
        scrollToPosition(position)
        idle()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    private fun EditActivity.rasters() = binding.contentHolder.children.filterIsInstance<RasterContentView>().toList()

    /** A content chosen from the grid, loaded and in focus, with its controls in the bottom panel. */
    private fun EditActivity.addRaster(position: Int = 0): RasterContentView {
        val list = openGrid()
        // Saved contents come first in the grid, so position counts from the first catalogue row.
        list.click(SavedContentManager.getInstance(app).getImages().size + position)
        val raster = rasters().last()
        // Waits for the image to load and the view to be laid out, so checks based on size see
        // real numbers.
        waitFor { raster.rasterDrawableView?.drawable != null && raster.isLaidOut }
        return raster
    }

    private fun EditActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        idle()
    }

    private inline fun <reified T> EditActivity.panel(): T = supportFragmentManager.findFragmentById(ViewIds.fragmentContainer) as T

    @Test
    fun addItemListsTheSourcesAndAChosenOneGoesOntoTheCanvas() {
        val editor = open()
        val list = editor.openGrid()
        val saved = SavedContentManager.getInstance(app).getImages().size
        // Saved rows read "saved"; the sample catalogue adds two Shapes rows and three Marks rows.
        assertEquals(List(saved) { "saved" } + listOf("Shapes", "Shapes", "Marks", "Marks", "Marks"), list.sources())

        // saved + 2 is the third catalogue row, the first Marks one, whose image is
        // packs/blue.png.
        list.click(saved + 2)
        val raster = editor.rasters().single()
        assertEquals("Marks", raster.source)
        assertTrue(raster.imageProvider!!.imageUrl.endsWith("packs/blue.png"))
        assertEquals(raster, editor.contentInFocus)
    }

    @Test
    fun theGridLeavesTheToolbarAndTheCanvasInSight() {
        val editor = open()
        editor.openGrid()
        assertTrue(editor.binding.imageHolder.height > 0)
    }

    @Test
    fun addItemWithAContentInFocusAddsASecondOne_theStripDrawsEach() {
        val editor = open()
        val first = editor.addRaster(0)
        // A second add while a raster is in focus adds another raster instead of replacing the
        // first.
        val second = editor.addRaster(2)
        assertEquals(listOf(first, second), editor.rasters())
        idle()
        val strip = editor.strip()
        for (row in 1..2) {
            // Rows 1 and 2 of the strip hold the two contents' previews. Each must have a pixel
            // whose alpha, the top byte, is non-zero.
            val picture = (strip.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<ImageView>(ViewIds.chosen_content_preview).drawable as BitmapDrawable).bitmap
            assertTrue((0 until picture.width).any { x -> (0 until picture.height).any { y -> picture.getPixel(x, y) ushr 24 != 0 } })
        }
    }

    @Test
    fun anUnreachableCatalogueLeavesTheGridItsEmptyItem() {
        server.close()
        val list = open().openGrid()
        // With the server closed, the adapter lists only its single empty item.
        assertEquals(listOf(""), list.sources())
    }

    @Test
    fun aLockedContentAsksForThePurchaseScreenWhenApplied() {
        val editor = open()
        val list = editor.openGrid()
        val saved = SavedContentManager.getInstance(app).getImages().size
        // The second catalogue row is a paid content, and applying it with the action button
        // starts PurchaseActivity for a result.
        list.click(saved + 1)
        assertTrue(editor.rasters().single().imageProvider!!.isPaid)

        editor.binding.actionButton.performClick()
        val purchase = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(PurchaseActivity::class.java.name, purchase.component!!.className)
        assertEquals(3, purchase.getIntExtra("extra_purchase_first_element_position", 0))
        // Asking to buy leaves the content on the canvas.
        assertFalse(editor.rasters().isEmpty())
    }

    private val RasterContentView.redOffset: Float
        get() = ColorMatrix().also { (colorFilter as ColorMatrixColorFilter).getColorMatrix(it) }.array[4]

    private fun SeekBar.drag(progress: Int) =
        shadowOf(this).onSeekBarChangeListener.onProgressChanged(this, progress, true)

    @Test
    fun filterPanelChangesTheColourAndCancelPutsItBack() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_filter_button)
        editor.panel<ColorAdjustFragment>().requireView().findViewById<SeekBar>(R.id.seekBar).drag(150)
        editor.blendMode(1)
        assertEquals(50f, raster.redOffset, 0f)
        // Up cancels: the offset and the blend mode go back, and the colour host returns.
        editor.tap(R.id.upButton)
        assertEquals(0f, raster.redOffset, 0f)
        assertEquals(RasterContentState.BlendMode.NORMAL, raster.params.state.blendingMode)
        assertTrue(editor.panel<Any>() is ColorSelectHost)

        editor.tap(R.id.raster_filter_button)
        editor.panel<ColorAdjustFragment>().requireView().findViewById<SeekBar>(R.id.seekBar).drag(150)
        editor.blendMode(1)
        // This time the action button keeps brightness 150 and blend position 1, MULTIPLY.
        editor.tap(R.id.actionButton)
        assertEquals(50f, raster.redOffset, 0f)
        assertEquals(150, raster.params.state.brightness)
        assertEquals(RasterContentState.BlendMode.MULTIPLY, raster.params.state.blendingMode)
    }

    private fun EditActivity.blendMode(position: Int) {
        val modes = findViewById<RecyclerView>(R.id.blend_mode_list)
        modes.click(position)
        // The chosen blend mode is underlined in the list.
        assertTrue((modes.findViewHolderForAdapterPosition(position)!!.itemView as TextView).paintFlags and Paint.UNDERLINE_TEXT_FLAG != 0)
    }

    /** The canvas's pixel at its centre, where a content first goes. */
    private fun EditActivity.centre(): Int = binding.imageHolder.drawToBitmap().let { it.getPixel(it.width / 2, it.height / 2) }

    /** The editor's project, saved and opened again. */
    private fun EditActivity.reopened(): EditActivity {
        // Saving writes the project that ProjectsViewModel then lists as the only one. Reopening
        // waits until the single raster's alpha is 1.
        saveProject()
        val id = ProjectsViewModel(AppPreferences(app)).projects.single().id
        return openEditor(EditActivity.imageSourceOf(this), id).also { waitFor { it.rasters().single().alpha == 1f } }
    }

    @Test
    fun blendModesDrawTheContentOverTheBackground_cancelPutsItBack_keptOnApplyAndReopening() {
        val editor = open()
        editor.addRaster()
        editor.tap(R.id.raster_filter_button)
        // The content's red (229, 57, 53) over the picture's blue, multiplied, and then screened.
        editor.blendMode(1)
        assertEquals(Color.rgb(0, 0, 53), editor.centre())
        editor.tap(R.id.upButton)
        // Cancel gives back the content's own red at the centre.
        assertEquals(Color.rgb(229, 57, 53), editor.centre())

        editor.tap(R.id.raster_filter_button)
        // Position 3 is the screen mode: the blue rises to 255 and the red and green keep the
        // content's values.
        editor.blendMode(3)
        editor.tap(R.id.actionButton)
        assertEquals(Color.rgb(229, 57, 255), editor.centre())
        // The blend mode survives a save and a reopen.
        assertEquals(Color.rgb(229, 57, 255), editor.reopened().centre())
    }

    @Test
    fun filterResetStartsTheContentOnAFreshState() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_filter_button)
        val bar = editor.panel<ColorAdjustFragment>().requireView().findViewById<SeekBar>(R.id.seekBar)
        bar.drag(150)
        editor.tap(R.id.actionButton)
        editor.tap(R.id.raster_filter_button)
        // The extra button starts a fresh state: offset 0 and brightness 100. The later drag to
        // 120 is applied from there.
        editor.tap(R.id.extraButton)
        assertEquals(0f, raster.redOffset, 0f)
        assertEquals(100, raster.params.state.brightness)

        editor.panel<ColorAdjustFragment>().requireView().findViewById<SeekBar>(R.id.seekBar).drag(120)
        editor.tap(R.id.actionButton)
        assertEquals(120, raster.params.state.brightness)
    }

    @Test
    fun shadowPanelShowsTheShadowAndCancelPutsTheFirstOneBack() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_shadow_button)
        // Setting progress changes the shadow at once, before anything is applied.
        editor.panel<RasterShadowFragment>().requireView().findViewById<SeekBar>(R.id.sizeSeekBar).progress = 20
        assertEquals(20, raster.params.shadowParams.size)
        editor.tap(R.id.upButton)
        assertEquals(0, raster.params.shadowParams.size)

        editor.tap(R.id.raster_shadow_button)
        editor.panel<RasterShadowFragment>().requireView().findViewById<SeekBar>(R.id.opacitySeekBar).progress = 80
        editor.tap(R.id.actionButton)
        // Apply keeps the changed opacity of 80.
        assertEquals(80, raster.params.shadowParams.opacity)
    }

    /** Draws a closed lasso on the focused raster and cuts its inside away. */
    private fun EditActivity.cut(raster: RasterContentView) {
        val lasso = raster.findViewById<LassoToolView>(R.id.lassoToolView)
        // A 50 px square of points near the raster's top left.
        lasso.loadPoints(mutableListOf(PointF(10f, 10f), PointF(60f, 10f), PointF(60f, 60f), PointF(10f, 60f)))
        // The lasso tells that it is closed when it is drawn.
        lasso.draw(Canvas(Bitmap.createBitmap(lasso.width, lasso.height, Bitmap.Config.ARGB_8888)))
        idle()
        // Closing the lasso brings up the eraser controls, and SRC_OUT then cuts the inside away.
        assertEquals(View.VISIBLE, findViewById<View>(R.id.eraser_controls).visibility)
        tap(R.id.src_out_button)
    }

    @Test
    fun brushPanelCutsTheLassoAndCancelPutsTheContentBack() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_brush_button)
        editor.cut(raster)
        assertEquals(PorterDuff.Mode.SRC_OUT, raster.params.eraser.lasso.single().mode)
        // The cut marks the raster modified; cancel clears both the lasso list and that flag.
        assertTrue(editor.isRasterModified)

        editor.tap(R.id.upButton)
        assertTrue(raster.params.eraser.lasso.isEmpty())
        assertFalse(editor.isRasterModified)
    }

    /** A finger drawn 80 px across the raster from near its left, at its middle or that share of its height, through the editor's canvas. */
    private fun EditActivity.stroke(raster: RasterContentView, row: Float = 0.5f) {
        val canvas = IntArray(2).also { binding.editLayout.getLocationInWindow(it) }
        val at = IntArray(2).also { raster.getLocationInWindow(it) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            val x = at[0] - canvas[0] + 10f + 40 * i
            binding.editLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, at[1] - canvas[1] + raster.height * row, 0))
        }
        idle()
    }

    @Test
    fun lassoAndEraserLeaveTheContentInPlace_eraserRubsOutWithTheChosenWidthAndCancelPutsTheStrokesBack() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_brush_button)
        editor.stroke(raster)
        // In lasso mode the stroke leaves one point, at x 90 and half the raster's height, in the
        // raster's own coordinates.
        assertEquals(PointF(90f, raster.height / 2f), raster.findViewById<LassoToolView>(R.id.lassoToolView).points.single())
        // The right icon switches to the eraser and shows its width bar.
        editor.tap(R.id.right_icon)
        assertEquals(View.VISIBLE, editor.findViewById<View>(R.id.eraser_seekbar).visibility)
        editor.findViewById<CustomSeekBar>(R.id.eraser_seekbar).setThumbDiameter(40)
        editor.stroke(raster)
        // After the rub, the centre pixel shows the picture's blue.
        assertEquals(Color.BLUE, editor.centre())
        val image = raster.rasterDrawableView!!
        // Bitmap pixels per view pixel. The stored stroke is in bitmap pixels, so its 80 px length
        // and 40 px width are scaled by this factor.
        val scale = (image.drawable as BitmapDrawable).bitmap.width.toFloat() / image.width
        val stroke = raster.params.eraser.eraser.single()
        assertEquals(80f * scale, stroke.points.last().x - stroke.points.first().x, 0.01f)
        assertEquals(40f * scale, stroke.width, 0.01f)
        assertTrue(editor.isRasterModified)

        editor.tap(R.id.upButton)
        assertTrue(raster.params.eraser.eraser.isEmpty())
        assertFalse(editor.isRasterModified)
    }

    /** How many of the content's pixels the eraser has rubbed out. */
    private fun RasterContentView.erased() = rasterDrawableView!!.getContentBitmap().let { b ->
        (0 until b.width).sumOf { x -> (0 until b.height).count { y -> b.getPixel(x, y) ushr 24 < 128 } }
    }

    @Test
    fun undoWithTheEraserOffTakesBackTheLastStrokeOnly_onAReopenedContentToo() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_brush_button)
        editor.tap(R.id.right_icon)
        editor.findViewById<CustomSeekBar>(R.id.eraser_seekbar).setThumbDiameter(40)
        editor.stroke(raster, 0.25f)
        editor.stroke(raster, 0.75f)
        // The left icon turns the eraser off, and undo must still act on the eraser strokes.
        editor.tap(R.id.left_icon)
        val both = raster.erased()
        assertTrue(editor.binding.contentHolder.undoEraserInFocus())
        // Only the second stroke goes: some erased pixels remain, fewer than after both strokes.
        raster.erased().let { assertTrue("$it of $both", it in 1 until both) }

        editor.tap(R.id.actionButton)
        val reopened = editor.reopened().rasters().single()
        assertTrue(reopened.erased() > 0)
        // The remaining stroke comes back with the reopened project and can still be undone, which
        // leaves no erased pixel.
        assertTrue(reopened.undoEraser())
        assertEquals(0, reopened.erased())
    }

    @Test
    fun aContentChangedByTheBrushIsKeptAmongTheSavedSources() {
        val editor = open()
        val raster = editor.addRaster()
        editor.tap(R.id.raster_brush_button)
        editor.cut(raster)
        editor.tap(R.id.actionButton)

        // Clicking the root's only ImageView child stores the cut content: one saved entry, with a
        // file on disk and the lasso in its params.
        editor.binding.root.children.filterIsInstance<ImageView>().single().performClick()
        val saved = SavedContentManager.getInstance(app).getImages().values.single()
        assertTrue(File(Uri.parse(saved.imageUrl).path!!).exists())
        assertEquals(PorterDuff.Mode.SRC_OUT, SavedContentManager.getInstance(app).getParams(saved)!!.eraser.lasso.single().mode)

        editor.tap(R.id.actionButton)
        val list = editor.openGrid()
        assertEquals("saved", list.sources().first())
        // The saved content is the grid's first row, labelled saved, with the same provider.
        assertEquals(saved, (list.adapter as RasterContentAdapter).getProvider(0))
    }

    @Test
    fun fillColourPanelTintsTheContentAndCancelPutsTheFilterBack() {
        val editor = open()
        val raster = editor.addRaster()
        editor.pushState(ColorPickerState(editor))
        idle()
        val colours = editor.panel<ColorPickerFragment>().requireView() as RecyclerView
        // Clicking the fourth colour sets templateColor and an SRC_ATOP colour filter at once.
        colours.click(3)
        assertEquals(Color.parseColor("#F44336"), raster.params.templateColor)
        assertEquals(PorterDuffColorFilter(Color.parseColor("#F44336"), PorterDuff.Mode.SRC_ATOP), raster.colorFilter)

        editor.tap(R.id.upButton)
        // Up restores template colour 0, which brings back the colour matrix filter with red
        // offset 0.
        assertEquals(0, raster.params.templateColor)
        assertEquals(0f, raster.redOffset, 0f)
    }

    @Test
    fun aTemplateContentOffersTheFillColour_keptOnApplyAndReopening() {
        val editor = open()
        // The fifth catalogue row. Once the action button keeps the colour, both the centre pixel
        // and the reopened project show it.
        editor.addRaster(4)
        editor.tap(R.id.raster_text_color_button)
        (editor.panel<ColorPickerFragment>().requireView() as RecyclerView).click(3)
        editor.tap(R.id.actionButton)
        assertEquals(Color.parseColor("#F44336"), editor.centre())
        assertEquals(Color.parseColor("#F44336"), editor.reopened().centre())
    }

    @Test
    fun clearAsksFirstThenEmptiesTheCanvas() {
        val editor = open()
        editor.addRaster()
        // A text content beside the raster, so that clearing has to remove both.
        editor.binding.contentHolder.showTextView(TextContentView.Params(text = "Hi"))
        idle()
        // Clearing waits for the dialog's positive button; afterwards no ScreenAwareFrameLayout
        // child is left.
        editor.tap(R.id.text_clear_button)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(editor.binding.contentHolder.children.none { it is ScreenAwareFrameLayout })
    }

    @Test
    fun aLongPressOnASavedContentOffersToDeleteIt() {
        val editor = open()
        // Saving the raster puts one saved row first in the grid.
        SavedContentManager.getInstance(app).saveImage(editor.addRaster())
        editor.tap(R.id.actionButton)
        val list = editor.openGrid()
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        // Long-click is enabled only once the row is bound to the saved content.
        waitFor { item.isLongClickable }
        item.performLongClick()
        idle()
        // Delete in the popup removes the only saved content; the grid drops its row and the popup
        // closes.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.deleteProjectLayout).performClick()
        idle()
        assertFalse(SavedContentManager.getInstance(app).hasImages())
        assertEquals(listOf("Shapes", "Shapes", "Marks", "Marks", "Marks"), list.sources())
        assertFalse(shadowOf(app).latestPopupWindow.isShowing)
    }

    @Test
    fun aSavedContentsRowReusedForACatalogueContentOffersNoDelete() {
        val editor = open()
        SavedContentManager.getInstance(app).saveImage(editor.addRaster())
        editor.tap(R.id.actionButton)
        val list = editor.openGrid()
        val row = list.findViewHolderForAdapterPosition(0) as ContentViewHolder
        waitFor { row.itemView.isLongClickable }
        // As the list does when it reuses the row for another item: here the first catalogue content.
        list.adapter!!.bindViewHolder(row, 1)
        waitFor { row.imageProvider == (list.adapter as RasterContentAdapter).getProvider(1) }
        val popup = shadowOf(app).latestPopupWindow
        row.itemView.performLongClick()
        idle()
        // Long-clicking the reused row shows no new popup, so the latest popup is unchanged.
        assertSame(popup, shadowOf(app).latestPopupWindow)
    }
}
