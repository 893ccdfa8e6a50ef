/*
 * Declares a touch-receiver layout that finds the content holder during construction and enables
 * it straight away.
 */
package app.ui.transition

import android.view.View
import com.tallevan.core.view.ContentHolderFrameLayout
import resources.ViewIds

class ContentOnlyTouchLayout(touchReceivers: Set<View>) : TouchReceiverLayout(touchReceivers) {

    private val contentHolder: ContentHolderFrameLayout = findView(ViewIds.contentHolder) as ContentHolderFrameLayout

    init {
        contentHolder.isEnabled = true
    }

}
