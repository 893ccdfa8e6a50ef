/*
 * Robolectric tests for the canvas frame that holds content views: focus by taps, drag and rotate
 * transforms, reordering of children, and where new raster content is placed. Host is a minimal
 * activity that puts a ContentHolderFrameLayout in a full-size FrameLayout and records the three
 * focus callbacks as strings in calls, which the tests compare against. addContent adds a 10x10
 * bitmap view sized 200x100 in the centre, makes the holder its click listener, and idles the main
 * looper so the layout has run before the test asserts.
 */
package com.tallevan.core.view

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import com.tallevan.core.ui.edit.utils.ImageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentHolderFrameLayoutTest {
    /** Stands in for the editor: hosts the canvas and records what it is told. */
    class Host : Activity(), ContentHolderFrameLayout.ContentCallback {
        /**
         * Only onContentFocused, onContentInFocusClicked and onFocusCleared add entries here;
         * every other callback does nothing.
         */
        val calls = mutableListOf<String>()
        lateinit var holder: ContentHolderFrameLayout
        /**
         * With a factor of 1, a 30 px drag moves the content exactly 30 px in
         * aTapEndingADragIsSwallowed.
         */
        override val scaleFactor = 1f

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            holder = ContentHolderFrameLayout(this)
            // The holder's parent is this plain FrameLayout, which
            // newContentLandsAtTheVisibleCentreOfAPannedCanvas pans and scales.
            setContentView(FrameLayout(this).apply { addView(holder, MATCH_PARENT, MATCH_PARENT) })
        }

        override fun onFocusAnimationEnd() {}
        override fun onViewChanged(view: ScreenAwareFrameLayout?) {}
        override fun onLassoTouch(event: MotionEvent?) {}
        override fun onEraserTouch(event: MotionEvent?) {}
        override fun onViewRemoved() {}
        override fun onFocusCleared() { calls += "cleared" }
        override fun onContentFocused(view: View?) { calls += "focused" }
        override fun onContentInFocusClicked(view: View?) { calls += "inFocusClicked" }
        override fun onRasterFlippedHorizontally(rasterView: RasterContentView?) {}
        override fun onRasterFlippedVertically(rasterView: RasterContentView?) {}
    }

    private val host = Robolectric.buildActivity(Host::class.java).setup().get()
    private val holder get() = host.holder

    private fun addContent(): BitmapContentView =
        BitmapContentView(host, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)).also {
            // Taps on the content reach the holder, which decides whether a tap means focus or a
            // click on the view already in focus.
            it.setOnClickListener(holder)
            holder.addView(it, FrameLayout.LayoutParams(200, 100, Gravity.CENTER))
            shadowOf(Looper.getMainLooper()).idle()
        }

    @Test
    fun tapsFocusContentThenReportTapsOnItAndOnEmptySpace() {
        val content = addContent()
        // The first tap focuses the content, the second reports a click on it in focus, and a tap
        // on the holder itself clears focus.
        content.performClick()
        assertSame(content, holder.viewInFocus)
        content.performClick()
        holder.performClick()
        assertEquals(listOf("focused", "inFocusClicked", "cleared"), host.calls)
    }

    @Test
    fun aTapEndingADragIsSwallowed() {
        val content = addContent()
        content.performClick()
        val x = content.x
        // A 30 px move along x is applied to the focused content.
        holder.applyDragTransform(30f, 0f, 0f, 0f, true, false)
        assertEquals(x + 30f, content.x, 0.01f)
        // The tap that ends the drag adds nothing to calls; only the following tap counts.
        content.performClick()
        assertEquals(listOf("focused"), host.calls)
        content.performClick()
        assertEquals(listOf("focused", "inFocusClicked"), host.calls)
    }

    @Test
    fun rotationPastASnapKeepsTheWholeTurn() {
        val content = addContent()
        content.performClick()
        // A 0.3 turn near zero snaps to 0, and so does the first -3 step. After the second, the
        // view shows 6: the snapped turn was not lost, and the shown rotation has the opposite
        // sign of the arguments.
        holder.applyDragTransform(0f, 0f, 0f, 0.3f, true, false)
        assertEquals(0f, content.rotation, 0.01f)
        holder.applyDragTransform(0f, 0f, 0f, -3f, true, false)
        assertEquals(0f, content.rotation, 0.01f)
        holder.applyDragTransform(0f, 0f, 0f, -3f, true, false)
        assertEquals(6f, content.rotation, 0.01f)
    }

    @Test
    fun movingARasterWithoutAnimationKeepsOneSetOfChildren() {
        val raster = RasterContentView(host)
        holder.addView(raster, FrameLayout.LayoutParams(200, 200))
        addContent()
        // The last argument is false, so the raster moves without animation.
        holder.moveChildToIndex(raster, 1, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(raster, holder.getChildAt(1))
        // A count of 3 means the move did not give the raster a second set of its inner children.
        assertEquals(3, raster.childCount)
    }

    @Test
    fun newContentLandsAtTheVisibleCentreOfAPannedCanvas() {
        (holder.parent as View).apply { translationX = 100f; translationY = 60f; scaleX = 2f; scaleY = 2f }
        // With the parent moved by (100, 60) and scaled by 2, the raster is placed at -100 / 2 =
        // -50 and -60 / 2 = -30, under the visible centre.
        val raster = holder.addRasterView(ImageProvider.fromUri(Uri.parse("file:///picked.png")), "")
        assertEquals(-50f, raster.translationX, 0.01f)
        assertEquals(-30f, raster.translationY, 0.01f)
    }

    @Test
    fun aRasterKeepsAnImageGivenBeforeItIsAdded() {
        val provider = ImageProvider.fromUri(Uri.parse("file:///picked.png"))
        val raster = RasterContentView(host)
        // The provider is set before the raster has a parent, and is still the same instance
        // afterwards.
        raster.setImageProvider(provider)
        assertSame(provider, raster.imageProvider)
    }
}
