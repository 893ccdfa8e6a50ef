package storage

import android.content.Context

// Placeholder until the startup area's AuthProvider lands: only what the backgrounds screen calls.
object AuthProvider {
    /** True when content can be requested from the content server. */
    fun isAvailable(context: Context): Boolean = true
}
