/*
 * Stores images under an app-specific external pictures directory, split into two subfolders.
 * Rotatable files are trimmed to the five newest on cleanup, and purgeable files are all deleted.
 * init must run first, because it sets the lateinit base directory and starts that cleanup on an
 * IO coroutine. createTempUri and saveBitmap both name files as prefix plus the current
 * milliseconds and return file Uris.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object TemporaryImageStorage {

    private lateinit var cacheDir: File

    private val compressFormat = Bitmap.CompressFormat.JPEG

    private fun cleanStorage() {
        CoroutineScope(Dispatchers.IO).launch {
            // Sorting by negated modification time puts the newest first, so drop(5) spares the
            // five newest rotatable files and deletes the rest.
            getCacheDir(false).listFiles().sortedBy { -it.lastModified() }.drop(5)
                .forEach { it.delete() }
            getCacheDir(true).listFiles()?.forEach { it.delete() }
        }
    }

    private fun getCacheDir(purgeable: Boolean): File {
        val dir = File(cacheDir, if (purgeable) "purgeable" else "rotatable")
        // falls back to an img_cache subfolder when the directory can't be created
        if (!dir.exists() && !dir.mkdirs()) {
            return File(dir, "img_cache")
        }
        return dir
    }

    private fun getCacheFile(purgeable: Boolean, name: String): File {
        val dir = getCacheDir(purgeable)
        if (!dir.exists()) {
            dir.mkdir()
        }
        // The name is the prefix, then the epoch milliseconds, then the extension. For example,
        // prefix "crop" at 12345 ms gives crop12345.jpeg.
        return File(dir, "$name${System.currentTimeMillis()}.${getExtension()}")
    }

    fun createTempUri(purgeable: Boolean, prefix: String = ""): Uri {
        val tmpFile = getCacheFile(purgeable, prefix)
        tmpFile.createNewFile()
        return Uri.fromFile(tmpFile)
    }

    private fun getExtension(): String {
        // compressFormat is fixed to JPEG here, so this branch yields "jpeg".
        return if (compressFormat == Bitmap.CompressFormat.JPEG) {
            "jpeg"
        } else {
            "png"
        }
    }

    fun init(context: Context) {
        // The !! throws if the platform returns null for the external files directory.
        cacheDir = context.getExternalFilesDir("${Environment.DIRECTORY_PICTURES}${File.separator}img_cache")!!
        cleanStorage()
    }

    fun saveBitmap(bitmap: Bitmap, purgeable: Boolean, format: Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG): Uri {
        val tmpFile = getCacheFile(purgeable, "")
        return try {
            // Quality 100 is the top of the 0 to 100 range; lossless formats ignore it.
            FileOutputStream(tmpFile).use { bitmap.compress(format, 100, it) }
            Uri.fromFile(tmpFile)
        } catch (e: FileNotFoundException) {
            // Only a file that can't be opened for writing is turned into Uri.EMPTY; other
            // exceptions still propagate.
            Uri.EMPTY
        }
    }
}
