package testing

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import app.cache.ApiClients
import app.cache.InAppsManager
import com.amazonaws.AmazonClientException
import com.squareup.picasso.PicassoProvider
import com.tallevan.core.model.InAppsSet
import com.tallevan.core.model.ResourceSet
import com.tallevan.core.ui.edit.utils.ImageProvider
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.time.Duration
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The catalogue of [set], or, when it is null, a fetch that fails as an unreachable content server's does. */
class TestCatalogue(private val set: InAppsSet?) : InAppsManager() {
    override fun fetchApps(): InAppsSet = set ?: throw AmazonClientException("content server unreachable")

    override fun openInput(): InputStream? = null

    override fun openOutput(): OutputStream? = null

    override fun shouldSync(): Boolean = true
}

/** Gives Picasso.get() its context, as the manifest's PicassoProvider does when the app starts. */
fun startPicasso() {
    Robolectric.setupContentProvider(PicassoProvider::class.java)
}

/** Makes [manager] the app's catalogue, as ApiClients.setup does at start. */
fun installCatalogue(manager: InAppsManager) {
    ApiClients::class.java.getDeclaredField("inAppsManager").apply { isAccessible = true }.set(null, manager)
}

/** A catalogue image: a small PNG of [color] in a local file. */
fun image(context: Context, name: String, color: Int, locked: Boolean = false): ImageProvider {
    val file = File(context.cacheDir, "$name.png")
    file.outputStream().use {
        Bitmap.createBitmap(32, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    return ImageProvider(Uri.fromFile(file).toString(), name, locked)
}

/** A background set of [images], its thumbnail a copy of the first, as the catalogue's JSON gives. */
fun resourceSet(name: String, images: List<ImageProvider>) = ResourceSet(name, name, 1, images, images[0].copy())

/**
 * Runs the main looper until [condition] holds, while the IO and Picasso threads work: its clock
 * moves 10 ms a step, so that the screens' timed steps keep their order with the threads' work.
 */
fun waitUntil(condition: () -> Boolean) {
    repeat(3000) {
        if (condition()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(1)
    }
    assertTrue("timed out", condition())
}
