package app.cache

import com.tallevan.core.model.InAppsSet
import java.io.InputStream

/** Reads the catalogue JSON; null for an empty stream. */
class Parser {
    fun getHolder(stream: InputStream): InAppsSet? =
        stream.reader().use { GsonProvider.getGson().fromJson(it, InAppsSet::class.java) }
}
