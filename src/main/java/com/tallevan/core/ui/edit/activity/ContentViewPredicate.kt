package com.tallevan.core.ui.edit.activity

import com.tallevan.core.view.ScreenAwareFrameLayout

/**
 * Returns `true` if [view] is a [ScreenAwareFrameLayout].
 */
object ContentViewPredicate : (Any?) -> Boolean {
    /**
     * Null and non-view values yield false, since `is` never matches null.
     */
    fun isContentView(view: Any?): Boolean = view is ScreenAwareFrameLayout

    override fun invoke(view: Any?): Boolean = isContentView(view)
}
