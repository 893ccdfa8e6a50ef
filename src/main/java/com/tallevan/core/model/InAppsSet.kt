/*
 * Holds the catalogue's two lists. Both are empty when built without arguments, and the checks
 * scan them for emptiness and paid entries.
 */
package com.tallevan.core.model

import androidx.annotation.Keep
import com.google.gson.annotations.Expose

/** The content catalogue: raster packs and background sets. */
@Keep
class InAppsSet(@field:Expose val data: Data = Data()) {
    @Keep
    class Data(@field:Expose val packs: List<ResourceSet> = emptyList(), @field:Expose val backgrounds: List<ResourceSet> = emptyList())

    fun isEmpty(): Boolean = data.packs.isEmpty() && data.backgrounds.isEmpty()

    fun isNotEmpty(): Boolean = !isEmpty()

    /**
     * True if any pack holds at least one paid resource; no packs gives false.
     */
    fun containsPaidRasters(): Boolean = data.packs.any { set -> set.resources.any { it.isPaid } }

    fun containsPaidBackgrounds(): Boolean = data.backgrounds.any { set -> set.resources.any { it.isPaid } }
}
