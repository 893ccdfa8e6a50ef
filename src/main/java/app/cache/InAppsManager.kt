package app.cache

import com.tallevan.core.model.InAppsSet
import java.io.InputStream
import java.io.OutputStream
import java.io.PrintWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A cache of the in-apps list, backed by a local store.
 *
 * Concrete implementations can be derived by providing implementations for
 * [InAppsManager.openInput], [InAppsManager.openOutput], [InAppsManager.fetchApps] and
 * [InAppsManager.shouldSync].
 */
abstract class InAppsManager {
    private var apps: InAppsSet? = null

    /**
     * Returns a fresh set of in-apps. Called when [shouldSync] returns true or no set is loaded.
     */
    protected abstract fun fetchApps(): InAppsSet

    /**
     * Should return a stream with local cache
     */
    protected abstract fun openInput(): InputStream?

    /**
     * Returns a stream to write local cache
     */
    protected abstract fun openOutput(): OutputStream?

    /**
     * If this returns true, the manager fetches a fresh set with [fetchApps].
     */
    protected abstract fun shouldSync(): Boolean

    /**
     * Returns the in-apps, loading them from the local cache on first use.
     * A fetched set replaces the current one and is written to the local cache
     * if it is not empty or the current one is missing or empty.
     */
    suspend fun getInAppsHolder(): InAppsSet =
        withContext(Dispatchers.IO) {
            // The local cache is read once; later calls reuse the in-memory set unless loading
            // gave null.
            if (apps == null) {
                apps = loadApps()
            }
            if (apps == null || shouldSync()) {
                val newApps = fetchApps()
                val appsHolder = apps
                // A non-empty fetch always wins. An empty fetch replaces only a missing set, so a
                // cached non-empty set survives an empty result.
                if (newApps.isNotEmpty() || appsHolder == null) {
                    saveApps(newApps)
                    apps = newApps
                } else if (appsHolder.isEmpty()) {
                    saveApps(newApps)
                    apps = newApps
                }
            }
            apps!!
        }

    /**
     * Writes a serialized version of the set to the local cache
     */
    private fun saveApps(apps: InAppsSet) {
        // If serialization throws, nothing is written and the stored cache stays as it was.
        val value = kotlin.runCatching { GsonProvider.getGson().toJson(apps) }.getOrNull() ?: return
        PrintWriter(openOutput() ?: return).use {
            it.write(value)
        }
    }

    /**
     * Returns the deserialized [InAppsSet] from the local cache, or null when there is no cache stream.
     */
    private fun loadApps(): InAppsSet? {
        val stream = openInput()
        // A missing stream gives null, so the next call tries to load again.
        return stream?.let { Parser().getHolder(stream) }
    }
}
