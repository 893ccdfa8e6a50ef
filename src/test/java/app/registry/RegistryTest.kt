/*
 * Plain JUnit tests of the lookup tables. The encoder registries return the first registered entry
 * whose class accepts the asked class. The decoder registry lists its matches in the given key
 * order. The class-list and load-path caches answer only for the exact class triple they were
 * given. The encoders and decoders are stubs whose only role is their identity.
 */
package app.registry

import com.bumptech.glide.load.EncodeStrategy
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.ResourceEncoder
import com.bumptech.glide.load.engine.DecodePath
import com.bumptech.glide.load.engine.LoadPath
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.transcode.UnitTranscoder
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RegistryTest {
    private fun encoder() = Encoder<Any> { _, _, _ -> true }
    private fun resourceEncoder() = object : ResourceEncoder<Any> {
        override fun getEncodeStrategy(options: Options) = EncodeStrategy.NONE
        override fun encode(data: Resource<Any>, file: File, options: Options) = true
    }
    private fun decoder() = object : ResourceDecoder<Any, Any> {
        override fun handles(source: Any, options: Options) = true
        override fun decode(source: Any, width: Int, height: Int, options: Options): Resource<Any>? = null
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun encoderRegistriesReturnTheFirstAssignableEntry() {
        val data = DataEncoderRegistry()
        val numbers = encoder()
        // Number is registered before Integer, so the Integer lookup returns the Number encoder
        // even though an exact match comes later.
        data.register(Number::class.java as Class<Any>, numbers)
        data.register(Int::class.javaObjectType as Class<Any>, encoder())
        assertSame(numbers, data.getEncoder(Int::class.javaObjectType))
        assertNull(data.getEncoder(String::class.java))

        val resources = ResourceEncoderRegistry()
        val chars = resourceEncoder()
        resources.register(CharSequence::class.java as Class<Any>, chars)
        // A CharSequence encoder serves String, because String implements CharSequence.
        assertSame(chars, resources.getEncoder(String::class.java))
        assertNull(resources.getEncoder(Int::class.javaObjectType))
    }

    @Suppress("UNCHECKED_CAST")
    @Test
    fun decoderRegistryFollowsTheKeyOrder() {
        val registry = ResourceDecoderRegistry()
        val anyToInt = decoder()
        val numberToLong = decoder()
        registry.append("a", anyToInt, Any::class.java, Int::class.javaObjectType as Class<Any>)
        registry.append("b", numberToLong, Number::class.java as Class<Any>, Long::class.javaObjectType as Class<Any>)
        // This entry is left out of the results, because Integer data is not assignable to String.
        registry.append("b", decoder(), String::class.java as Class<Any>, Int::class.javaObjectType as Class<Any>)
        // Only "b" is named, yet anyToInt under "a" still comes back, after the "b" match.
        registry.setKeyOrder(listOf("b"))
        val data = Int::class.javaObjectType as Class<Any>
        val resource = Number::class.java as Class<Any>
        // numberToLong matches because Integer is a Number and Long is a Number. anyToInt matches
        // because every object is Any and Integer is a Number.
        assertEquals(listOf(numberToLong, anyToInt), registry.getFactories(data, resource))
        assertEquals(listOf(Long::class.javaObjectType, Int::class.javaObjectType), registry.getResourceClasses(data, resource))
    }

    @Test
    fun cachesReturnWhatWasPutForTheSameClasses() {
        val (a, b, c) = Triple(String::class.java, Number::class.java, CharSequence::class.java)
        val classes = ClassListCache()
        val list = listOf<Class<*>>(a)
        classes.putClasses(a, b, c, list)
        assertSame(list, classes.getClasses(a, b, c))
        // The same three classes in another order are a different key and miss.
        assertNull(classes.getClasses(a, c, b))

        val paths = LoadPathCache()
        val path = LoadPath(a, b, b, listOf(DecodePath(a, b, b, emptyList(), UnitTranscoder(), null)), null)
        paths.putLoadPath(a, b, b, path)
        // Caching null for a triple stores a marker. Here getLoadPath returns a path that
        // isEmptyPath recognises, whereas a triple never put, checked at the end, gives plain
        // null.
        paths.putLoadPath(b, a, a, null)
        assertSame(path, paths.getLoadPath(a, b, b))
        assertFalse(paths.isEmptyPath(path))
        assertTrue(paths.isEmptyPath(paths.getLoadPath(b, a, a)))
        assertNull(paths.getLoadPath(a, a, a))
    }
}
