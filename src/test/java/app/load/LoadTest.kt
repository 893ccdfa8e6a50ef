/*
 * Exercises the image loading helpers: UriLoader's three factories and which URI schemes it
 * accepts, StreamFileWriter's copy and failure result, HeaderParserUtils' rewinding between
 * parsers, and SizedTarget's size reporting. Each test builds its inputs in memory or in a temp
 * file and needs no running image request.
 */
package app.load

import android.content.res.AssetFileDescriptor
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.ParcelFileDescriptor
import androidx.core.util.Pools
import app.target.SizedTarget
import com.bumptech.glide.load.HeaderParserUtils
import com.bumptech.glide.load.ImageHeaderParser
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FilterInputStream
import java.io.InputStream
import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadTest {
    @Test
    fun uriLoaderTakesLocalUrisAndBuildsAFetcherOfItsKind() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val multiFactory = MultiModelLoaderFactory(Pools.SimplePool(1))
        val uri = Uri.parse("content://media/external/images/media/1")
        val kinds = listOf(
            UriLoader.StreamFactory(resolver) to InputStream::class.java,
            UriLoader.ParcelFileDescriptorFactory(resolver) to ParcelFileDescriptor::class.java,
            UriLoader.AssetFileDescriptorFactory(resolver) to AssetFileDescriptor::class.java)
        for ((factory, dataClass) in kinds) {
            // Each factory's loader keys the load data by ObjectKey(uri) and builds a fetcher
            // whose data class matches that factory's kind.
            val loadData = factory.build(multiFactory).buildLoadData(uri, 10, 10, Options())!!
            assertEquals(ObjectKey(uri), loadData.sourceKey)
            assertEquals(dataClass, loadData.fetcher.dataClass)
        }
        val loader = UriLoader.StreamFactory(resolver).build(multiFactory)
        // File, content and android.resource URIs are accepted, and an http URI is refused.
        for (local in listOf("file:///sdcard/a.jpg", "content://media/1", "android.resource://app/7")) {
            assertTrue(local, loader.handles(Uri.parse(local)))
        }
        assertFalse(loader.handles(Uri.parse("http://127.0.0.1/a.jpg")))
    }

    @Test
    fun streamFileWriterCopiesTheStreamOrReportsFailure() {
        // The bytes cycle through every byte value, so the check notices any dropped or reordered
        // block.
        val bytes = ByteArray(100_000) { it.toByte() }
        val file = File.createTempFile("stream", ".bin").apply { deleteOnExit() }
        val writer = StreamFileWriter(LruArrayPool())
        assertTrue(writer.encode(ByteArrayInputStream(bytes), file, Options()))
        assertArrayEquals(bytes, file.readBytes())
        // A directory cannot be written as a file, and the writer reports this as false rather
        // than throwing.
        assertFalse(writer.encode(ByteArrayInputStream(bytes), file.parentFile!!, Options()))
    }

    // A JPEG whose EXIF block holds orientation 6.
    private val jpeg = intArrayOf(
        0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 0x45, 0x78, 0x69, 0x66, 0x00, 0x00, 0x4D, 0x4D, 0x00, 0x2A,
        0x00, 0x00, 0x00, 0x08, 0x00, 0x01, 0x01, 0x12, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, 0x00, 0x06,
        0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00).map { it.toByte() }.toByteArray()

    // Reads four bytes and knows no answer, so the next parser must start over.
    private val skimmer = object : ImageHeaderParser {
        override fun getType(stream: InputStream): ImageType { stream.read(ByteArray(4)); return ImageType.UNKNOWN }
        override fun getType(buffer: ByteBuffer): ImageType { buffer.getInt(); return ImageType.UNKNOWN }
        override fun getOrientation(stream: InputStream, pool: ArrayPool): Int { stream.read(ByteArray(4)); return -1 }
        override fun getOrientation(buffer: ByteBuffer, pool: ArrayPool) = -1
    }

    @Test
    fun headerParserUtilsGivesEachParserTheHeaderFromItsStart() {
        val parsers = listOf(skimmer, DefaultImageHeaderParser())
        // Mark is refused, so rewinding between parsers cannot rely on the stream's own mark.
        // Orientation 6 proves the default parser still saw the header from its first byte.
        val unmarkable = object : FilterInputStream(ByteArrayInputStream(jpeg)) {
            override fun markSupported() = false
        }
        assertEquals(6, HeaderParserUtils.getOrientation(parsers, unmarkable, LruArrayPool()))
        val buffer = ByteBuffer.wrap(jpeg)
        assertEquals(ImageType.JPEG, HeaderParserUtils.getType(parsers, buffer))
        // The skimmer's getInt moved the buffer by 4, yet the position is 0 again after getType.
        assertEquals(0, buffer.position())
    }

    /**
     * Minimal subclass with empty callbacks, so the test can reach SizedTarget's two constructors.
     */
    private class Fixed : SizedTarget<Any> {
        constructor() : super()
        constructor(width: Int, height: Int) : super(width, height)
        override fun onResourceReady(resource: Any, transition: Transition<in Any>?) {}
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    @Test
    fun sizedTargetReportsItsFixedSizeAndRefusesBadOnes() {
        var size: Pair<Int, Int>? = null
        Fixed(30, 40).getSize { width, height -> size = width to height }
        assertEquals(30 to 40, size)
        Fixed().getSize { width, height -> size = width to height }
        // Without a size, both dimensions come back as Int.MIN_VALUE, Glide's value for the
        // original size.
        assertEquals(Int.MIN_VALUE to Int.MIN_VALUE, size)
        assertThrows(IllegalArgumentException::class.java) { Fixed(0, 40) }
    }
}
