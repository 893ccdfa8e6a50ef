/*
 * A project's id, background, raster and text items, and preview string.
 */
package com.tallevan.core.model.projects.model

import androidx.annotation.Keep

@Keep
data class Project(
        val id: Long,
        val background: Background,
        val rasters: List<RasterContent>,
        val texts: List<TextContent>,
        val preview: String
) {
    /**
     * E.g. 2 rasters plus 3 texts give 5.
     */
    fun contentCount() = rasters.size + texts.size
    fun hasContent() = contentCount() > 0
}
