package keyboard

import android.app.Activity
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Reports the soft keyboard's height to its listener: on each layout of the activity's window it
 * reads the root window insets, the keyboard's part less the navigation bar's.
 */
class TextStylePresenter(private val activity: Activity) : ViewTreeObserver.OnGlobalLayoutListener {
    private var listener: KeyboardHeightListener? = null

    fun setListener(listener: KeyboardHeightListener?) {
        this.listener = listener
    }

    fun start() {
        activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(this)
    }

    fun close() {
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val insets = ViewCompat.getRootWindowInsets(activity.window.decorView) ?: return
        val keyboard = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        listener?.onKeyboardHeightChanged(keyboard - insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom)
    }
}
