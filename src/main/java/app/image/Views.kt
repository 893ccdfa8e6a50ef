package app.image

import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.show() {
    visibility = View.VISIBLE
}

/** INVISIBLE, not GONE: the view keeps its size, which a fit() load needs. */
fun View.hide() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun dpToPx(dp: Int): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), android.content.res.Resources.getSystem().displayMetrics).toInt()

/** The screen's size in pixels. */
fun getScreenSize(context: Context): Point {
    val metrics = context.resources.displayMetrics
    return Point(metrics.widthPixels, metrics.heightPixels)
}

fun displaySize(context: Context): Point = getScreenSize(context)

fun hideKeyboard(activity: Activity) {
    val view = activity.currentFocus ?: return
    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun showEmptyState(view: View) = view.show()

/** The state a view starts from before playAppearance brings it in. */
fun prepareAppearance(view: View) {
    view.alpha = 0f
    view.scaleX = 0.5f
    view.scaleY = 0.5f
}

/**
 * Grows the view in. Its alpha is left to the view: a raster fades in once its image has loaded,
 * and an alpha animation here would cancel the fade that starts that load.
 */
fun playAppearance(view: View) {
    view.animate().scaleX(1f).scaleY(1f).setDuration(250).start()
}
