package app.cache

import android.content.Context
import java.io.File

/**
 * The app's preferences store. Minimal here: only the saved projects' folder.
 */
class ErrorReporter(context: Context) {
    val savedProjectsDir: File = File(context.filesDir, "projects").apply { mkdirs() }
}
