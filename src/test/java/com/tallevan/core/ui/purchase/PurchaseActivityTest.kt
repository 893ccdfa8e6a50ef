/*
 * Robolectric tests that drive the purchase screen through its start intent, its list of cards and
 * its two buttons. setUp starts image loading, installs a catalogue with locked packs, and
 * registers size and playback info for four raw videos, so the shadow media classes can answer for
 * them. Each test calls open, which builds the activity with a starting slot in the extra and
 * waits for the list's adapter. cardText then binds a single card outside the list to read its
 * label. Some tests install another catalogue before opening, and that changes how many cards
 * there are.
 */
package com.tallevan.core.ui.purchase

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.billing.purchase.BillingManager
import app.purchase.PurchaseAdapter
import app.purchase.VideoViewHolder
import com.tallevan.core.R
import com.tallevan.core.model.InAppsSet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import testing.TestCatalogue
import testing.image
import testing.installCatalogue
import testing.resourceSet
import testing.startPicasso
import testing.waitUntil

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: PurchaseActivity

    /**
     * One pack image and one always-locked background image. With lockedPacks false the list holds
     * one card fewer (4 instead of 5 from slot 4), as the second test checks.
     */
    private fun catalogue(lockedPacks: Boolean) = InAppsSet(InAppsSet.Data(
        packs = listOf(resourceSet("pack", listOf(image(context, "p0", Color.RED, locked = lockedPacks)))),
        backgrounds = listOf(resourceSet("walls", listOf(image(context, "w0", Color.BLUE, locked = true)))),
    ))

    /**
     * The android.resource form of a raw id, the same URI setUp registers with the shadows.
     */
    private fun videoUri(raw: Int) = Uri.parse("android.resource://${context.packageName}/$raw")

    @Before
    fun setUp() {
        startPicasso()
        installCatalogue(TestCatalogue(catalogue(lockedPacks = true)))
        // The placeholder videos as Robolectric's media shadows know them: 1080x540, ready 100 ms after prepareAsync.
        for (raw in listOf(R.raw.intro, R.raw.gif, R.raw.rasters, R.raw.backgrounds)) {
            // The data source must be built from the same URI the player is later given, or the
            // registered metadata will not match it.
            val source = DataSource.toDataSource(context, videoUri(raw))
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1080")
            ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "540")
            // The 5000 is the duration the shadow player reports, in milliseconds.
            ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(5000, 100))
        }
    }

    private fun open(slot: Int): PurchaseActivity {
        // The slot decides which card comes first: open(4) with locked packs puts the backgrounds
        // card at position 0 and the header card at position 4.
        val intent = Intent(context, PurchaseActivity::class.java).putExtra("extra_purchase_first_element_position", slot)
        // setup() takes the activity through create, start, resume and visible. The field is
        // reassigned, so list() and cardText always read the most recently opened activity.
        activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        // Nothing reads the cards until the list has its adapter.
        waitUntil { list().adapter != null }
        return activity
    }

    private fun list() = activity.findViewById<RecyclerView>(R.id.itemsList)

    /** The text of the card at [position], bound as the list binds it. */
    private fun cardText(position: Int): String {
        val adapter = list().adapter as PurchaseAdapter
        // A fresh holder is created and bound by hand, so any position can be read whether or not
        // it is on screen; it is never attached to the list.
        val holder = adapter.createViewHolder(list(), adapter.getItemViewType(position))
        adapter.bindViewHolder(holder, position)
        return holder.itemView.findViewById<TextView>(R.id.purchase_text).text.toString()
    }

    @Test
    fun theCardsStartAtTheSlotFadeInWhenReadyAndScrollSlowlyToTheEnd() {
        open(4)
        assertEquals(5, list().adapter!!.itemCount)
        assertEquals(context.getString(R.string.backgroundsIcon), cardText(0))
        assertEquals(context.getString(R.string.headerIcon), cardText(4))
        val content = activity.findViewById<View>(R.id.contentLayout)
        // The content stays transparent until the first card's video is ready.
        assertEquals(0f, content.alpha)

        // The first card's video gets its surface (no GPU here) and is prepared.
        val video = list().findViewHolderForAdapterPosition(0) as VideoViewHolder
        video.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 540)
        // Alpha reaches 1 only after the shadow player finishes preparing, 100 ms after
        // prepareAsync.
        waitUntil { content.alpha == 1f }
        // The reveal time is the start point for measuring the automatic scroll.
        val revealed = SystemClock.uptimeMillis()

        val layoutManager = list().layoutManager as LinearLayoutManager
        // The scroll is over once the fifth card, position 4, is fully visible.
        waitUntil { layoutManager.findLastCompletelyVisibleItemPosition() == 4 }
        // 2.5 s later, at 3 s an inch: over a thousand pixels take well over ten seconds.
        assertTrue(SystemClock.uptimeMillis() - revealed > 10_000)
    }

    @Test
    fun slotsLeftOutByTheCatalogueOrAnOfflineFetchAreSkipped() {
        installCatalogue(TestCatalogue(catalogue(lockedPacks = false)))
        open(4)
        // With the pack unlocked, slot 4 gives 4 cards, and the backgrounds card still comes
        // first.
        assertEquals(4, list().adapter!!.itemCount)
        assertEquals(context.getString(R.string.backgroundsIcon), cardText(0))

        // Reopening reassigns activity, so the assertion reads the new list.
        open(3)
        assertEquals(context.getString(R.string.headerIcon), cardText(0))

        // A catalogue with null data stands for an offline fetch: slot 4 then gives only 3 cards,
        // with the header first.
        installCatalogue(TestCatalogue(null))
        open(4)
        assertEquals(3, list().adapter!!.itemCount)
        assertEquals(context.getString(R.string.headerIcon), cardText(0))
    }

    @Test
    fun theBuyButtonShowsThePriceAndItsFlowBuysNothing() {
        open(0)
        val buy = activity.findViewById<TextView>(R.id.purchaseButton)
        // The button text must equal what BillingManager.getPrice returns, and must not be blank.
        assertEquals(BillingManager.getPrice(), buy.text.toString())
        assertTrue(buy.text.isNotBlank())

        // After the click, billing stays disabled and the screen stays open.
        buy.performClick()
        assertFalse(BillingManager.isEnabled())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun closeCancels() {
        open(0)
        activity.findViewById<View>(R.id.closeButton).performClick()
        // Close finishes the activity with RESULT_CANCELED.
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
