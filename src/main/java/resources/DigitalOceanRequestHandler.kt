package resources

import com.squareup.picasso.Picasso
import com.squareup.picasso.Request
import com.squareup.picasso.RequestHandler
import download.AmazonImageDownloader
import java.io.IOException
import okhttp3.OkHttpClient
import okio.source
import storage.DiskCache

/**
 * Loads the remote images that [AmazonImageDownloader.withHash] marks through the authorized
 * client, and keeps each on disk under its hash: a cached hash is not fetched again.
 */
class DigitalOceanRequestHandler(private val client: OkHttpClient, private val cache: DiskCache) : RequestHandler() {
    override fun canHandleRequest(data: Request): Boolean =
        data.uri.getQueryParameter(AmazonImageDownloader.HASH_PARAMETER) != null

    override fun load(request: Request, networkPolicy: Int): Result {
        val file = cache.file(request.uri.getQueryParameter(AmazonImageDownloader.HASH_PARAMETER)!!)
        if (file.exists()) return Result(file.source(), Picasso.LoadedFrom.DISK)
        val url = request.uri.toString()
        client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} for $url")
            file.writeBytes(response.body!!.bytes())
        }
        return Result(file.source(), Picasso.LoadedFrom.NETWORK)
    }
}
