/*
 * Collects image providers from saved local content and from the in-app catalog, pairs each one
 * with its set name, and delivers the combined list to a ProviderListener. Coroutines run in a
 * MainScope whose context the class exposes as its CoroutineScope, so subclasses that call launch
 * use the same scope.
 */
package app.raster.presenters

import app.cache.ApiClients
import app.cache.SavedContentManager
import app.raster.views.ProviderListener
import com.tallevan.core.ui.edit.utils.ImageProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.CoroutineContext

open class RasterContentSequenceFragmentPresenter(
    val activity: androidx.appcompat.app.AppCompatActivity,
    private val view: ProviderListener
) :
    CoroutineScope {

    private val scope = MainScope()
    private val localContentManager: SavedContentManager =
        SavedContentManager.getInstance(activity)

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext


    private suspend fun loadContentFromInAppsManager() : List<Pair<ImageProvider, String>>{
        val holder =
            ApiClients.inAppsManager.getInAppsHolder()

        val list = mutableListOf<Pair<ImageProvider, String>>()
        // Flattening example: a pack with three resources adds three pairs, each carrying that
        // pack's name, in resource order.
        for(pack in holder.data.packs) {
            val filtered = pack.resources.map {
                Pair(it, pack.name)
            }

            list.addAll(
                filtered
            )
        }
        return list
    }




    fun loadContent() {
        launch {
            val result: List<Pair<ImageProvider, String>> =
                try {
                    // The local reads and the catalog request both run on IO; local entries come
                    // first, catalog entries after them.
                    withContext(Dispatchers.IO) {
                        localContentManager.getImages().values.map {
                            // Every local image is tagged with the name of the single saved
                            // resource set.
                            Pair(it, localContentManager.getResourceSet().name)
                        } + loadContentFromInAppsManager()
                    }
                }
                catch (x: Exception){
                    // A failure in either source discards everything and yields one pair of an
                    // empty provider and an empty name.
                    listOf(Pair(ImageProvider.empty(), ""))
                }


            activity.runOnUiThread {
                view.onProvidersLoaded(result)
            }
        }
    }


}
