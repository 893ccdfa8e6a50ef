package app.cache

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The one Gson of the catalogue cache: it reads and writes only the fields marked @Expose. */
object GsonProvider {
    private val gson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    fun getGson(): Gson = gson
}
