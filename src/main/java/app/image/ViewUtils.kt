/*
 * Static entry points for Java callers over the Views.kt helpers and hideSystemBars; several pairs
 * call the very same function.
 */
package app.image

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.View
import androidx.fragment.app.Fragment
import image.hideSystemBars

/** The view helpers of Views.kt under the name that Java and some Kotlin callers use. */
object ViewUtils {
    @JvmStatic fun show(view: View) = view.show()
    /**
     * A null view is skipped; otherwise the view becomes INVISIBLE and keeps its size.
     */
    @JvmStatic fun hide(view: View?) = view?.hide()
    @JvmStatic fun showView(view: View) = view.show()
    @JvmStatic fun hideView(view: View) = view.hide()
    @JvmStatic fun dpToPx(dp: Int): Int = app.image.dpToPx(dp)
    /**
     * Gives pixels as a Float, truncated to whole pixels first: at density 1.5, dp(3) gives 4.0f.
     */
    @JvmStatic fun dp(dp: Int): Float = app.image.dpToPx(dp).toFloat()
    @JvmStatic fun getScreenSize(context: Context): Point = app.image.getScreenSize(context)
    @JvmStatic fun getDisplaySize(context: Context): Point = displaySize(context)
    @JvmStatic fun screenSize(fragment: Fragment): Point = getScreenSize(fragment.requireContext())
    /**
     * Throws IllegalArgumentException with this message when the view is null.
     */
    @JvmStatic fun <T> requireNonNullView(view: T?): T = requireNotNull(view) { "The view is not in the layout" }
    @JvmStatic fun showDialog(dialog: Dialog) = dialog.show()
    @JvmStatic fun setupWindow(activity: Activity) = hideSystemBars(activity)
    @JvmStatic fun configure(activity: Activity) = hideSystemBars(activity)
    /**
     * Both run the callback at once on the calling thread.
     */
    @JvmStatic fun runFirstCallback(callback: () -> Unit) = callback()
    @JvmStatic fun runSecondCallback(callback: () -> Unit) = callback()
    @JvmStatic fun runViewTask(view: View, delayMillis: Long, callback: () -> Unit) {
        // The callback goes to the view's message queue and runs after at least delayMillis, and
        // the Boolean from postDelayed is dropped.
        view.postDelayed({ callback() }, delayMillis)
    }
}
