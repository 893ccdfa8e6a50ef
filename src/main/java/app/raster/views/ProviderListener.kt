package app.raster.views

import com.tallevan.core.ui.edit.utils.ImageProvider

/**
 * Told the raster sources once they are loaded: each provider with the name of its set.
 */
interface ProviderListener {
    fun onProvidersLoaded(providers: List<Pair<ImageProvider, String>>)
}
