package app.background

import android.content.Context
import android.net.Uri

/** An item of the backgrounds picker: a wallpaper of the catalogue or a fill colour. */
abstract class BackgroundItem {
    /** Set once the item's thumbnail has been shown. */
    var loaded = false

    /** Locked in the catalogue: usable only once the premium purchase is owned. */
    abstract fun isPremium(): Boolean

    /** Writes the full-size background to a file and gives its uri. Blocking: call it off the main thread. */
    abstract fun createUri(context: Context): Uri
}
