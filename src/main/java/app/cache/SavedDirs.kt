package app.cache

import android.content.Context
import java.io.File

/** Where the user's saved stickers and saved projects live, in the app's files dir. */
class SavedDirs(context: Context) {
    val savedContentDir: File = File(context.filesDir, "saved_content").apply { mkdirs() }

    val savedProjectsDir: File = File(context.filesDir, "saved_projects").apply { mkdirs() }
}
