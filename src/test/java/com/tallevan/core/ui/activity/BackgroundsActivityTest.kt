/*
 * Drives BackgroundsActivity under Robolectric against a catalogue of four sets, each with one
 * free and one locked wallpaper. The catalogue is installed before each test opens the screen, and
 * the paid flag is reset after each test. The helpers find the item list, the set strip and the
 * preview, then poll until loading or a tap has taken effect, because images load asynchronously.
 * Together they check the list and strip stay in step, the wallpaper/fill-colour switch, the pro
 * badge, forward's result or purchase screen, back, and retry after a failed fetch.
 */
package com.tallevan.core.ui.activity

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.purchase.BillingManager
import app.background.ColorItem
import app.image.TemporaryImageStorage
import app.ui.picker.BackgroundAdapter
import com.tallevan.core.R
import com.tallevan.core.model.InAppsSet
import com.tallevan.core.ui.purchase.PurchaseActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testing.TestCatalogue
import testing.image
import testing.installCatalogue
import testing.openFiles
import testing.resourceSet
import testing.startPicasso
import testing.waitUntil
import ui.edit.holder.EditorControlViewHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackgroundsActivityTest {
    /**
     * Shared by every helper that builds images or reads assets.
     */
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Set only by open(), so any helper that reaches activity must run after open().
     */
    private lateinit var controller: ActivityController<BackgroundsActivity>
    private val activity get() = controller.get()

    /** Four sets of two wallpapers; the second wallpaper of each set is locked. */
    private fun catalogue() = InAppsSet(InAppsSet.Data(backgrounds = listOf("a", "b", "c", "d").mapIndexed { i, name ->
        resourceSet(name, listOf(image(context, "${name}0", Color.rgb(60 * i, 0, 0)), image(context, "${name}1", Color.rgb(0, 60 * i, 0), locked = true)))
    }))

    /**
     * Image loading, temporary storage and the catalogue must all be ready before open() builds
     * the activity, which starts loading straight away.
     */
    @Before
    fun setUp() {
        startPicasso()
        TemporaryImageStorage.init(context)
        installCatalogue(TestCatalogue(catalogue()))
    }

    @After
    fun tearDown() {
        // The paid flag lives on the BillingManager object and would otherwise leak into the next
        // test.
        setPaid(false)
    }

    /**
     * Writes the private purchased field by reflection on the BillingManager instance, which
     * changes whether locked items count as bought.
     */
    private fun setPaid(paid: Boolean) =
        BillingManager::class.java.getDeclaredField("purchased").apply { isAccessible = true }.set(BillingManager, paid)

    private fun open(): BackgroundsActivity {
        // setup() runs the activity through create, start and resume, so its views exist once this
        // returns.
        controller = Robolectric.buildActivity(BackgroundsActivity::class.java).setup()
        return activity
    }

    private fun items() = activity.findViewById<RecyclerView>(R.id.items_list)
    private fun sets() = activity.findViewById<RecyclerView>(R.id.raster_sources_list)
    private fun preview() = activity.findViewById<AppCompatImageView>(R.id.background_image)
    private fun proIcon() = activity.findViewById<ImageView>(R.id.pro_icon)

    /** Waits for the list of [count] items and its first item previewed. */
    private fun waitForList(count: Int) = waitUntil {
        // An alpha of 1 means any fade-in of the preview has finished, not just that a drawable
        // was set.
        items()?.adapter?.itemCount == count && preview().drawable != null && preview().alpha == 1f
    }

    /** Taps the loaded item at [position] and waits for its preview. */
    private fun select(position: Int) {
        // Items load one by one; tapping before the row is bound and clickable would do nothing.
        waitUntil { items().findViewHolderForAdapterPosition(position)?.itemView?.isClickable == true }
        items().findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // After a tap the preview is replaced, so this waits for the new picture to be fully
        // shown.
        waitUntil { preview().drawable != null && preview().alpha == 1f }
    }

    /** What a person sees at the edge of the item at [position], where its background frames it. */
    private fun edgeColor(position: Int): Int {
        val view = items().findViewHolderForAdapterPosition(position)!!.itemView
        // Pixel (1,1) sits just inside the item's corner, where the frame drawn for a picked item
        // would show.
        return Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }.getPixel(1, 1)
    }

    /**
     * single() throws unless exactly one set row is selected, and each set row must already be
     * laid out for the !! to hold.
     */
    private fun selectedSet() = (0 until sets().adapter!!.itemCount).single { sets().findViewHolderForAdapterPosition(it)!!.itemView.isSelected }

    @Test
    fun wallpapersListTheSetsItemsAndTheSetsStripFollowsThem() {
        open()
        // Four sets of two wallpapers give 8 items.
        waitForList(8)
        assertEquals(4, sets().adapter!!.itemCount)

        // Tapping set c jumps the items to its first wallpaper.
        waitUntil { sets().findViewHolderForAdapterPosition(2)?.itemView?.isClickable == true }
        (sets().findViewHolderForAdapterPosition(2) as EditorControlViewHolder).button.performClick()
        // Set c is at index 2, and with two items per set its first wallpaper is item 2 × 2 = 4.
        waitUntil { (items().layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() == 4 }
        assertEquals(2, selectedSet())

        // Scrolling the items back selects the set of the first one shown.
        items().smoothScrollToPosition(0)
        // Waiting for the scroll to settle makes sure the strip is checked after the last scroll
        // update, not partway through.
        waitUntil { items().scrollState == RecyclerView.SCROLL_STATE_IDLE && selectedSet() == 0 }
    }

    @Test
    fun theSwitchShowsTheFillColoursAndBackTheWallpapers() {
        open()
        waitForList(8)

        // right_icon switches the list from wallpapers to fill colours.
        activity.findViewById<View>(R.id.right_icon).performClick()
        // Six items are expected, one per line of the fill_bg_colors asset read below.
        waitForList(6)
        val colours = context.assets.open("fill_bg_colors").bufferedReader().readLines().map { Color.parseColor(it) }
        val adapter = items().adapter as BackgroundAdapter
        // Each colour from the asset must be found at its own line index; a missing colour or a
        // different order would change the list.
        assertEquals(colours.indices.toList(), colours.map { adapter.indexOfBackground(ColorItem(it, 1080, 1920)) })

        activity.findViewById<View>(R.id.left_icon).performClick()
        waitForList(8)
        // Switching back restores image items, not colour items.
        assertTrue(items().findViewHolderForAdapterPosition(0) is BackgroundAdapter.ImageViewHolder)
    }

    @Test
    fun theSwitchAttachedAgainKeepsOneThumbAndItsIconsWork() {
        open()
        waitForList(8)
        // Removing and re-adding the switch re-attaches it to the window, which runs its attach
        // code a second time.
        val switch = activity.findViewById<CustomSwitch>(R.id.background_type_switch)
        (switch.parent as ViewGroup).apply { removeView(switch); addView(switch) }
        // Still three children after re-attaching, so attaching again adds no extra thumb.
        assertEquals(3, switch.childCount)
        // The icon must still work after re-attaching.
        switch.findViewById<View>(R.id.right_icon).performClick()
        waitForList(6)
    }

    @Test
    fun aSetNameFromElsewhereFindsItsFirstWallpaper() {
        open()
        waitForList(8)
        // The same name as set b's, in another string.
        assertEquals(2, (items().adapter as BackgroundAdapter).indexOfSource(StringBuilder("b").toString()))
    }

    @Test
    fun aSelectedItemIsPreviewedWithTheProBadgeWhenLocked() {
        open()
        waitForList(8)
        // Item 0, a0, is free and is shown first.
        assertEquals(View.GONE, proIcon().visibility)

        // Item 1 is a1, the locked wallpaper of set a.
        select(1)
        assertEquals(View.VISIBLE, proIcon().visibility)

        // Item 2 is b0, which is free, so the badge hides again.
        select(2)
        assertEquals(View.GONE, proIcon().visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun thePickedWallpaperAndFillColourStandOut() {
        open()
        waitForList(8)
        select(2)
        // Item 2 is picked and item 1 is not, so their edge pixels must differ.
        assertNotEquals(edgeColor(1), edgeColor(2))

        activity.findViewById<View>(R.id.right_icon).performClick()
        waitForList(6)
        select(1)
        // After the switch, colour 1 is picked and colour 0 is not.
        assertNotEquals(edgeColor(0), edgeColor(1))
    }

    @Test
    fun forwardReturnsAnUnlockedItemAsAFile() {
        open()
        waitForList(8)
        activity.findViewById<View>(R.id.right_icon).performClick()
        waitForList(6)

        // The first fill colour is still shown and is not locked, so forward returns it at once.
        activity.findViewById<View>(R.id.forward_button).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val file = File(shadowOf(activity).resultIntent.data!!.path!!)
        // The name starts with color_0_, for the colour at index 0.
        assertTrue(file.name.startsWith("color_0_"))
        assertTrue(file.length() > 0)
        // The copy's streams are closed: no file of the temporary storage stays open.
        assertTrue(openFiles().none { it.startsWith(file.parentFile!!.parentFile!!.canonicalFile) })
    }

    @Test
    fun forwardWithALockedItemOpensThePurchaseScreenAtItsBackgroundsSlot() {
        open()
        waitForList(8)
        // Picks a1, which is locked while unpaid.
        select(1)

        activity.findViewById<View>(R.id.forward_button).performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(PurchaseActivity::class.java.name, started.intent.component!!.className)
        // The purchase screen gets position 4 in its extra; reading with a default of 0 makes a
        // missing extra fail the check.
        assertEquals(4, started.intent.getIntExtra("extra_purchase_first_element_position", 0))
        // The activity stays open, so it can still return a picture once the purchase screen is
        // closed.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun oncePaidALockedItemHasNoBadgeAndIsReturned() {
        // Set before open() so that the screen is built already paid.
        setPaid(true)
        open()
        waitForList(8)
        select(1)
        assertEquals(View.GONE, proIcon().visibility)

        activity.findViewById<View>(R.id.forward_button).performClick()
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(File(shadowOf(activity).resultIntent.data!!.path!!).length() > 0)
    }

    @Test
    fun backCancels() {
        open()
        // Back works before anything has loaded.
        activity.findViewById<View>(R.id.back_button).performClick()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun aFailedFetchShowsTheErrorAndRetryLoadsAgain() {
        // A catalogue with no data makes the first fetch fail.
        installCatalogue(TestCatalogue(null))
        open()
        val error = activity.findViewById<View>(R.id.error_layout)
        waitUntil { error.visibility == View.VISIBLE }

        // Replaced before the retry tap, so the second fetch gets the full catalogue.
        installCatalogue(TestCatalogue(catalogue()))
        activity.findViewById<View>(R.id.retry_button).performClick()
        waitForList(8)
        assertEquals(View.GONE, error.visibility)
    }
}
