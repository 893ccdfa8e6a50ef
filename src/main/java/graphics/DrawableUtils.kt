/*
 * Sets a drawable's tint list through DrawableCompat; passing null removes the tint.
 */
package graphics

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {
    @JvmStatic
    fun setTint(drawable: Drawable, tint: ColorStateList?) = DrawableCompat.setTintList(drawable, tint)
}
