/*
 * Fetches resource sets from the in-app catalog on the IO dispatcher and passes them to the list
 * view on the UI thread. Coroutines launch in the scope inherited from the parent presenter.
 */
package app.raster.presenters

import app.cache.ApiClients
import app.cache.SavedContentManager
import app.raster.views.RasterListView
import com.tallevan.core.model.ResourceSet
import com.tallevan.core.ui.edit.utils.ImageProvider
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers

class RasterContentListFragmentPresenter(
    private val rasterListView: RasterListView,
    activity: androidx.appcompat.app.AppCompatActivity,
) : RasterContentSequenceFragmentPresenter(
    activity, rasterListView) {


    private val localContentManager: SavedContentManager =
        SavedContentManager.getInstance(activity)

    fun loadSets() {
        launch(Dispatchers.IO) {
            val result: List<ResourceSet> =
                try {
                    // On any Exception the view gets one placeholder set with empty strings, zero
                    // and empty images, not an error.
                    ApiClients.inAppsManager.getInAppsHolder().data.packs
                }
                catch (x: Exception){
                    listOf(ResourceSet("", "",0, listOf(ImageProvider.empty()), ImageProvider.empty()))
                }


            // The coroutine runs on IO, so this posts the view update to the UI thread.
            activity.runOnUiThread {
                rasterListView.showPacks(result)
            }
        }
    }

}
