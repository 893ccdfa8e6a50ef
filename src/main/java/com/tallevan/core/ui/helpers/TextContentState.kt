/*
 * Immutable text styling values whose defaults are neutral: unit line spacing, zero spacing,
 * radius, stroke and colors, full alpha, no decorations.
 */
package com.tallevan.core.ui.helpers

import androidx.annotation.Keep

@Keep
data class TextContentState(
    val lineSpacing: Float = 1f,
    val letterSpacing: Float = 0f,
    val pathRadius: Float = 0f,
    val strokeWidth: Float = 0f,
    val strokeColor: Int = 0,
    val bgColor: Int = 0,
    val alpha: Float = 1f,
    val cap: Capitalization = Capitalization.NONE,
    val lineThrough: Boolean = false,
    val underline: Boolean = false
) {
    /**
     * Capitalization mode; NONE leaves text unchanged.
     */
    @Keep
    enum class Capitalization {
        NONE,
        ALL_UPPER_CASE,
        FIRST_UPPER_CASE,
        ALL_LOWER_CASE
    }
}
