/*
 * A single Robolectric test of drag reordering in the content chooser list. Four bitmap content
 * views are wrapped in ContentItems, shown in a horizontal RecyclerView laid out at 1000x200, and
 * dragged through an ItemTouchCallback built on the adapter. The listener records each reported
 * move in moves; its other callbacks do nothing.
 */
package content.chooser

import android.graphics.Bitmap
import android.view.View.MeasureSpec
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallevan.core.view.BitmapContentView
import com.tallevan.core.view.ScreenAwareFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import touch.ItemTouchCallback

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ContentAdapterTest {
    private val context = RuntimeEnvironment.getApplication()
    private val moves = mutableListOf<Pair<Int, Int>>()

    private val listener = object : ContentAdapter.ContentAdapterListener {
        override fun onFirstItemClicked() {}
        override fun onContentOpened(chosenContentView: ScreenAwareFrameLayout) {}
        override fun onVisibilityToggled(contentView: ScreenAwareFrameLayout) {}
        override fun onOtherItemClicked() {}
        override fun onItemMoved(oldPosition: Int, newPosition: Int) { moves += oldPosition to newPosition }
    }

    @Test
    fun middleRowsDragOverMiddleRowsAndTheDropIsReported() {
        val views = List(4) { BitmapContentView(context, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) }
        val adapter = ContentAdapter(views.map { ContentItem(it) }.toMutableList(), listener) {}
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = adapter
            // Measuring and laying out at 1000 px wide creates holders for all four rows, so the
            // lookups below find them.
            measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 200)
        }
        val rows = List(4) { list.findViewHolderForAdapterPosition(it)!! }
        val callback = ItemTouchCallback(adapter)

        // The first row gets no movement flags, so it cannot be dragged; the second can.
        assertEquals(0, callback.getMovementFlags(list, rows[0]))
        assertTrue(callback.getMovementFlags(list, rows[1]) != 0)
        // A move from row 1 onto the last row is refused, while a move onto row 2 is accepted.
        assertFalse(callback.onMove(list, rows[1], rows[3]))
        assertTrue(callback.onMove(list, rows[1], rows[2]))
        // clearView ends the drag. After it, items 1 and 2 have swapped, and the listener has seen
        // exactly one move, from 1 to 2.
        callback.clearView(list, rows[1])

        assertSame(views[2], adapter.itemAt(1).contentView)
        assertSame(views[1], adapter.itemAt(2).contentView)
        assertEquals(listOf(1 to 2), moves)
    }
}
