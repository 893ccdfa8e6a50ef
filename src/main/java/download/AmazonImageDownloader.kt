package download

import android.net.Uri

/** Marks the remote image uris that the app's Picasso request handler loads, with the content hash it caches them under. */
object AmazonImageDownloader {
    const val HASH_PARAMETER = "hash"

    @JvmStatic
    fun withHash(uri: Uri, hash: String): Uri {
        if (hash.isEmpty() || (uri.scheme != "http" && uri.scheme != "https")) return uri
        return uri.buildUpon().appendQueryParameter(HASH_PARAMETER, hash).build()
    }
}
