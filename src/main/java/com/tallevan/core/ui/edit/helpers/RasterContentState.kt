/*
 * Holds the colour-adjustment settings of a raster layer, saved through Gson. Each BlendMode is
 * written under its lower-case serialized name, for example COLOR_DODGE as "color dodge". Red,
 * green, blue and brightness default to 100, alpha to 200, hue to 0, and the colour array to the
 * array of a new identity ColorMatrix. equals and hashCode are written out because a data class
 * compares FloatArray by reference, whereas here the array's contents count.
 */
package com.tallevan.core.ui.edit.helpers

import android.graphics.ColorMatrix
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RasterContentState(
    var red: Int = 100,
    var green: Int = 100,
    var blue: Int = 100,
    var brightness: Int = 100,
    var hue: Int = 0,
    var alpha: Int = 200,
    var blendingMode: BlendMode = BlendMode.NORMAL,
    var colorArray: FloatArray = ColorMatrix().array
) {

    enum class BlendMode {
        @SerializedName("normal")
        NORMAL,
        @SerializedName("multiply")
        MULTIPLY,
        @SerializedName("overlay")
        OVERLAY,
        @SerializedName("screen")
        SCREEN,
        @SerializedName("darken")
        DARKEN,
        @SerializedName("lighten")
        LIGHTEN,
        @SerializedName("color dodge")
        COLOR_DODGE,
        @SerializedName("soft light")
        SOFT_LIGHT,
        @SerializedName("hard light")
        HARD_LIGHT,
        @SerializedName("difference")
        DIFFERENCE,
        @SerializedName("exclusion")
        EXCLUSION
    }

    /**
     * Two states whose separate arrays hold equal values are equal, and the hash below gives them
     * the same value.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as RasterContentState
        if (red != other.red) {
            return false
        }
        if (green != other.green) {
            return false
        }
        if (blue != other.blue) {
            return false
        }
        if (brightness != other.brightness) {
            return false
        }
        if (hue != other.hue) {
            return false
        }
        if (alpha != other.alpha) {
            return false
        }
        if (blendingMode != other.blendingMode) {
            return false
        }
        if (!colorArray.contentEquals(other.colorArray)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = red
        result = 31 * result + green
        result = 31 * result + blue
        result = 31 * result + brightness
        result = 31 * result + hue
        result = 31 * result + alpha
        result = 31 * result + blendingMode.hashCode()
        result = 31 * result + colorArray.contentHashCode()
        return result
    }

    /**
     * True for every mode except NORMAL.
     */
    fun hasBlendFilter(): Boolean {
        return this.blendingMode != BlendMode.NORMAL
    }

    /**
     * Stores the given matrix's array of 20 floats, a 4x5 colour matrix.
     */
    fun setColorMatrix(colorMatrix: ColorMatrix) {
        this.colorArray = colorMatrix.array
    }
}
