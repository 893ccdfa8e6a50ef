package com.tallevan.core.ui.edit.activity

import com.tallevan.core.view.ScreenAwareFrameLayout

/**
 * Returns `true` when [view] is an instance of
 * [ScreenAwareFrameLayout], `false` otherwise.
 */
object ContentViewMatcher : (Any?) -> Boolean {
    /**
     * Null yields false, and subclasses of ScreenAwareFrameLayout also match.
     */
    fun isContentView(view: Any?): Boolean = view is ScreenAwareFrameLayout

    override fun invoke(view: Any?): Boolean = isContentView(view)
}
