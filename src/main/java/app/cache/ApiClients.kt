package app.cache

import android.content.Context
import com.amazonaws.AmazonClientException
import com.tallevan.core.model.InAppsSet
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import okhttp3.OkHttpClient
import okhttp3.Request
import resources.R

/** The app's clients of the content server, made once at start with the authorized OkHttp client. */
object ApiClients {
    @JvmField
    val instance = this

    lateinit var inAppsManager: InAppsManager
        private set

    val api: InAppsManager get() = inAppsManager

    fun setup(context: Context, client: OkHttpClient) {
        inAppsManager = CatalogueManager(context, client)
    }

    /**
     * The catalogue, cached in a file: fetched when that file is missing or a day old. The server is
     * the app's setting `content_server_url`, or the system property `content.server.url` when set.
     * A failed fetch reaches the callers as [AmazonClientException].
     */
    private class CatalogueManager(private val context: Context, private val client: OkHttpClient) : InAppsManager() {
        private val file = File(context.filesDir, "catalogue.json")

        override fun fetchApps(): InAppsSet {
            val url = (System.getProperty("content.server.url") ?: context.getString(R.string.content_server_url)) + "catalogue.json"
            try {
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    return Parser().getHolder(response.body!!.byteStream()) ?: InAppsSet()
                }
            } catch (e: IOException) {
                throw AmazonClientException("catalogue not fetched from $url", e)
            }
        }

        override fun openInput(): InputStream? = if (file.exists()) file.inputStream() else null

        override fun openOutput(): OutputStream = file.outputStream()

        override fun shouldSync(): Boolean = System.currentTimeMillis() - file.lastModified() > 24 * 60 * 60 * 1000L
    }
}
