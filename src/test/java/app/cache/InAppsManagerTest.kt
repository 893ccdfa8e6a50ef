/*
 * Checks with Robolectric how ApiClients.inAppsManager uses the catalogue file in the app's files
 * folder. A recent file is read as it is. A stale or empty file is fetched again from a local
 * ContentServer, and a fetch with no packs keeps the old file. A wrong password fails without
 * writing any file.
 */
package app.cache

import com.amazonaws.AmazonClientException
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.ContentServer
import storage.AuthProvider

@RunWith(RobolectricTestRunner::class)
class InAppsManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cache = File(app.filesDir, "catalogue.json")
    private val onePack = """{"data":{"packs":[{"id":"p","title":"Cached","version":1,"data":[],"default":{}}]}}"""

    /**
     * Serves dir with the app's user name and the given password, points the client at it through
     * a system property, fetches once and closes the server.
     */
    private fun catalogue(dir: File = ContentServer.SAMPLE_DATA, password: String = AuthProvider.get(app).second) =
        ContentServer(dir, AuthProvider.get(app).first, password).use { server ->
            System.setProperty("content.server.url", server.url())
            runBlocking { ApiClients.inAppsManager.getInAppsHolder() }
        }

    @After
    fun clearSetting() {
        System.clearProperty("content.server.url")
    }

    @Test
    fun aFreshCacheIsReadWithoutFetching() {
        cache.writeText(onePack)
        // An address nothing in the test serves, so the packs can only come from the file.
        System.setProperty("content.server.url", "http://127.0.0.1:9/")
        assertEquals(listOf("Cached"), runBlocking { ApiClients.inAppsManager.getInAppsHolder() }.data.packs.map { it.name })
    }

    @Test
    fun aStaleCacheIsFetchedAgainAndOnlyANonEmptyFetchReplacesIt() {
        cache.writeText(onePack)
        // Two days old, which is old enough for the manager to fetch again.
        cache.setLastModified(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L)
        val empty = File(app.cacheDir, "empty").apply { mkdirs() }
        File(empty, "catalogue.json").writeText("""{"data":{}}""")
        // The fetched catalogue has no packs, so the stale file's pack is still returned.
        assertEquals(listOf("Cached"), catalogue(empty).data.packs.map { it.name })
        assertEquals(listOf("Shapes", "Marks"), catalogue().data.packs.map { it.name })
        assertTrue(cache.readText().contains("Shapes"))
    }

    @Test
    fun anEmptyCacheFileIsFetchedAgain() {
        cache.writeText("")
        assertEquals(listOf("Shapes", "Marks"), catalogue().data.packs.map { it.name })
    }

    @Test
    fun aWrongCredentialIsRefused() {
        try {
            catalogue(password = "wrong")
            throw AssertionError("fetched with a wrong credential")
        } catch (e: AmazonClientException) {
            assertTrue(e.cause!!.message!!.contains("401"))
        }
        assertFalse(cache.exists())
    }
}
