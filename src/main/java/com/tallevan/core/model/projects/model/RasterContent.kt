/*
 * Image item: position overrides Content's property; it also carries view params, an image
 * identifier, source name and file path.
 */
package com.tallevan.core.model.projects.model

import androidx.annotation.Keep

import com.tallevan.core.view.RasterContentView

@Keep
data class RasterContent(
        override val position: OnScreenPosition,
        val params: RasterContentView.Params,
        val imageIdentifier: String,
        val sourceName: String,
        val filePath: String
) : Content
