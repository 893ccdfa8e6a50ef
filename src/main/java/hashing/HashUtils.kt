package hashing

import java.io.File
import java.security.MessageDigest

object HashUtils {
    /** The MD5 of the file's bytes in hex, or "" when the file cannot be read. */
    @JvmStatic
    fun hashOf(file: File): String {
        if (!file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(64 * 1024)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
