package storage

import android.content.Context
import java.io.File

/** Downloaded images on disk, one file per content hash, in the app's cache dir. */
class DiskCache(context: Context) {
    private val dir = File(context.cacheDir, "images").apply { mkdirs() }

    fun file(hash: String): File = File(dir, hash)
}
