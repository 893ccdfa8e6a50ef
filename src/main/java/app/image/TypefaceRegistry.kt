/*
 * Reads the fonts_paths asset, one name=path line per font, and maps each created Typeface to its
 * name. init must run before any lookup. typefaces and fontNames copy the map in insertion order.
 * defaultTypeface is fixed at first access to the first loaded font, and throws if nothing is
 * loaded yet.
 */
package app.image

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface

object TypefaceRegistry {

    private val fontsByTypeface = mutableMapOf<Typeface, String>()

    val typefaces: Array<Typeface>
        get() = fontsByTypeface.keys.toTypedArray()

    val fontNames: Array<String>
        get() = fontsByTypeface.values.toTypedArray()

    val defaultTypeface: Typeface by lazy { typefaces[0] }

    fun getFontName(typeface: Typeface): String? {
        return fontsByTypeface[typeface]
    }

    /**
     * An unknown name falls back to defaultTypeface instead of returning null.
     */
    fun getTypefaceByName(fontName: String): Typeface {
        return (
            fontsByTypeface.entries.firstOrNull { (_, name) -> name == fontName }?.key
            ?: defaultTypeface
        )
    }

    fun init(ctx: Context) {
        loadFonts(ctx.assets)
    }

    private fun loadFonts(manager: AssetManager) {
        manager.open("fonts_paths").reader().buffered().readLines().asSequence().filterNot { it.isEmpty() }.forEach { line ->
            val (font, path) = line.trim().split("=")
            val typeface = Typeface.createFromAsset(manager, path)
            fontsByTypeface[typeface] = font
        }
    }
}
