package app.raster.views

import com.tallevan.core.model.ResourceSet

/**
 * Told the catalogue's packs once they are loaded.
 */
interface RasterListView : ProviderListener {
    fun showPacks(packs: List<ResourceSet>)
}
