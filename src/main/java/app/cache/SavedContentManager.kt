/*
 * Keeps one shared, disk-backed catalogue of saved raster images and their view Params, created
 * once through getInstance with the application context. The constructor scans the saved content
 * directory into two maps keyed by file name stem, then snapshots the images into a ResourceSet.
 * saveImage and removeImage update the files and both maps together, so an image and its params
 * are always found under the same key.
 */
package app.cache

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.tallevan.core.model.ResourceSet
import com.tallevan.core.ui.edit.utils.ImageProvider
import com.tallevan.core.ui.edit.utils.ImageSourceImageProvider
import com.tallevan.core.view.RasterContentView
import com.tallevan.core.view.RasterContentView.Params
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.FileWriter
import resources.ImageResources

/**
 * Keeps saved raster images and their params on disk. Each entry is stored as a
 * `<key>.jpg` image file and a `<key>.json` params file sharing the same key.
 */
class SavedContentManager private constructor(context: Context) {
    private val dir: File
    private val gson = Gson()
    /**
     * Declared as HashMap but backed by LinkedHashMap, so iteration, and the ResourceSet data
     * built from it, follows insertion order: directory listing order first, then saves.
     */
    private val images: HashMap<String, ImageProvider> = LinkedHashMap()
    private val params: MutableMap<String, Params> = LinkedHashMap()
    private val savedDir: File
    private val resourceSet: ResourceSet

    init {
        dir = SavedDirs(context).savedContentDir
        savedDir = SavedDirs(context).savedProjectsDir
        // Files ending in .json become params; any other file is loaded as an image. A null
        // listing leaves both maps empty.
        dir.listFiles()?.forEach {
            when (it.extension) {
                "json" -> loadParams(it)
                else -> loadImage(it)
            }
        }
        // toList copies the values now, so images saved or removed later do not change the
        // ResourceSet.
        val data = this.images.values.toList()
        val defaultImageProvider: ImageProvider =
            ImageSourceImageProvider(context, ImageResources.defaultSavedImage)
        resourceSet = ResourceSet(
            id = "normal",
            title = "saved",
            version = 100,
            data = data,
            default = defaultImageProvider,
        )
    }

    private fun loadImage(it: File) {
        images[it.nameWithoutExtension] = ImageProvider.fromFile(it)
    }

    private fun loadParams(file: File) {
        FileReader(file).use { reader ->
            val params = gson.fromJson(reader, Params::class.java)
            this.params[file.nameWithoutExtension] = params
        }
    }

    fun removeImage(imageProvider: ImageProvider): Boolean {
        // The key is found by equality against the stored providers; with no match it returns
        // false and nothing on disk is touched.
        val key = images.entries.firstOrNull { it.value == imageProvider }?.key ?: return false
        // Deletes every file whose stem equals the key, which covers both the image and its params
        // file.
        dir.listFiles().filter { it -> it.nameWithoutExtension == key }.forEach { it.delete() }
        this.images.remove(key)
        params.remove(key)
        return true
    }

    /**
     * Returns the live map, so changes made by callers alter this manager's state.
     */
    fun getImages(): HashMap<String, ImageProvider> = images

    fun getParams(imageProvider: ImageProvider): Params? {
        val key = images.entries.firstOrNull { imageProvider == it.value }?.key ?: return null
        return params[key]
    }

    fun getDir(): File = savedDir

    fun getResourceSet(): ResourceSet = resourceSet

    fun hasImages(): Boolean = this.images.isNotEmpty()

    fun containsImage(imageProvider: ImageProvider): Boolean = this.images.containsValue(imageProvider)

    fun saveImage(rasterContentView: RasterContentView): ImageProvider {
        val imageIdentifier = rasterContentView.imageProvider!!.imageIdentifier
        // The key is the image identifier plus whole seconds, e.g. identifier sky at 1234567 ms
        // gives sky_1234.
        val key = "${imageIdentifier}_${System.currentTimeMillis() / 1000}"
        val fileImage = File(dir, "$key.jpg")
        FileOutputStream(fileImage).use {
            rasterContentView.originalBitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val fileParams = File(dir, "$key.json")
        FileWriter(fileParams).use {
            gson.toJson(rasterContentView.params, Params::class.java, it)
        }
        // The stored provider points at the new file's URI and carries the key. The caller
        // receives a further copy, and params are stored as a copy of the view's params.
        images[key] = rasterContentView.imageProvider!!.copy(Uri.fromFile(fileImage).toString(), key)
        params[key] = rasterContentView.params.copy()
        return images[key]!!.copy()
    }

    companion object {
        private var instance: SavedContentManager? = null

        fun getInstance(context: Context): SavedContentManager {
            if (instance == null) {
                instance = SavedContentManager(context.applicationContext)
            }
            return instance!!
        }
    }
}
