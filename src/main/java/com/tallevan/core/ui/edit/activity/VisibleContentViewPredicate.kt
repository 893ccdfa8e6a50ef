package com.tallevan.core.ui.edit.activity

import android.view.View
import com.tallevan.core.view.ScreenAwareFrameLayout

/**
 * Returns `true` when the given content view is visible.
 */
internal object VisibleContentViewPredicate : (ScreenAwareFrameLayout) -> Boolean {
    override fun invoke(view: ScreenAwareFrameLayout): Boolean {
        // INVISIBLE and GONE both count as not visible. The parent's visibility is not checked.
        return view.visibility == View.VISIBLE
    }
}
