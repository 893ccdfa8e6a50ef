package app.ui.transition

import android.view.View

/**
 * Base of the editor's touch modes: looks views up among the views that receive the touches, and
 * binds its own on construction. Moving the image does nothing unless a mode overrides it.
 */
open class TouchReceiverLayout(private val touchReceivers: Set<View>) {

    init {
        bindViews()
    }

    fun findView(id: Int): View = touchReceivers.firstNotNullOf { it.findViewById<View>(id) }

    open fun bindViews() {}

    open fun translateImage(dx: Float, dy: Float, saveStart: Boolean, showContent: Boolean) {}

    open fun resetImage(scale: Float, saveStart: Boolean, showContent: Boolean) {}
}
