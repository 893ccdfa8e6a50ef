/*
 * Background image reference with orientation, rotation, mirror and crop rectangle; only
 * cropFactors can change or be null.
 */
package com.tallevan.core.model.projects.model

import android.graphics.RectF

import androidx.annotation.Keep

@Keep
data class Background(
        val uri: String,
        val initialVerticalOrientation: Boolean,
        val rotation: Float,
        val mirror: Boolean,
        val crop: RectF,
        var cropFactors: RectF?
)
