package storage

import android.content.Context
import resources.R

/** The content server's Basic credentials, from the app's setting (res/values/startup.xml). */
object AuthProvider {
    fun get(context: Context): Pair<String, String> =
        context.getString(R.string.content_server_user) to context.getString(R.string.content_server_password)

    /** True when credentials are set, so requests to the content server can be made. */
    fun isAvailable(context: Context): Boolean = get(context).first.isNotEmpty()
}
