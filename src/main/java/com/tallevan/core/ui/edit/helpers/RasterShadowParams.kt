/*
 * Shadow settings: hasChanges is true once any field differs from the defaults 0, 1250, 50 and
 * 135, and visible requires size above zero.
 */
package com.tallevan.core.ui.edit.helpers

import androidx.annotation.Keep

@Keep
data class RasterShadowParams(
    var size: Int = 0,
    var blur: Int = 1250,
    var opacity: Int = 50,
    var angle: Int = 135
) {

    val hasChanges: Boolean
        get() {
            return this != RasterShadowParams()
        }

    val visible: Boolean
        get() {
            return this.size > 0
        }
}
