/*
 * Screen placement with defaults: OnScreenPosition() yields zero coordinates and bounds, no
 * rotation, and zIndex -1.
 */
package com.tallevan.core.model.projects.model

import android.graphics.Point
import android.graphics.PointF

import androidx.annotation.Keep

@Keep
data class OnScreenPosition(
        val coordinates: PointF = PointF(),
        val bounds: Point = Point(),
        val rotation: Float = 0f,
        val zIndex: Int = -1
)
