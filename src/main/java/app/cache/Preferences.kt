package app.cache

import android.content.Context
import java.io.File

/** Where saved content lives: the saved stickers and the saved projects, each a folder of the app's files. */
class Preferences(context: Context) {
    val savedContentDir: File = File(context.filesDir, "saved_content").apply { mkdirs() }
    val savedProjectsDir: File = File(context.filesDir, "saved_projects").apply { mkdirs() }
}
