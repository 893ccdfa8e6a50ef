package app.edit.ui

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * Builds the PopupWindow around a popup's content view. DEFAULT makes it fill the screen.
 */
interface PopupWindowFactory {
    fun create(view: View): PopupWindow

    companion object {
        @JvmField
        val DEFAULT: PopupWindowFactory = object : PopupWindowFactory {
            override fun create(view: View): PopupWindow =
                PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        @JvmStatic
        fun createPopupWindow(view: View): PopupWindow = DEFAULT.create(view)
    }
}
