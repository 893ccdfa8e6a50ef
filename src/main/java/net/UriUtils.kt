package net

import android.net.Uri
import java.io.File

object UriUtils {
    /** The file that a file uri names (its path). */
    @JvmStatic
    fun toFile(uri: Uri): File = File(uri.path.orEmpty())
}
