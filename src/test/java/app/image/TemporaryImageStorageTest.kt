/*
 * Checks that TemporaryImageStorage.init prunes temporary images. Of seven non-purgeable copies it
 * keeps only the five newest, and it removes a purgeable one.
 */
package app.image

import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TemporaryImageStorageTest {
    @Test
    fun initKeepsTheFiveNewestGalleryCopiesAndEmptiesThePurgeableOnes() {
        // Copy n is set n minutes old, so copy1 is the newest and copy7 the oldest.
        val copies = (1..7).map { age -> File(TemporaryImageStorage.createTempUri(false, "copy$age").path!!).apply { setLastModified(System.currentTimeMillis() - age * 60_000L) } }
        val purgeable = File(TemporaryImageStorage.createTempUri(true).path!!)
        TemporaryImageStorage.init(RuntimeEnvironment.getApplication())
        // The test polls up to 50 times, 100 ms apart, because the removal may finish after init
        // returns.
        for (i in 1..50) if (copies.last().exists() || purgeable.exists()) Thread.sleep(100)
        assertEquals(listOf(true, true, true, true, true, false, false), copies.map { it.exists() })
        assertEquals(false, purgeable.exists())
    }
}
