package com.tallevan.core.ui.edit.activity

import android.view.View
import com.tallevan.core.view.ScreenAwareFrameLayout

/**
 * Filter returning `true` for any [View] whose
 * runtime type is [ScreenAwareFrameLayout].
 */
internal object ContentViewFilter : (View) -> Boolean {
    /**
     * Subclasses of ScreenAwareFrameLayout also match, since this is an `is` check.
     */
    override fun invoke(view: View): Boolean = view is ScreenAwareFrameLayout
}
