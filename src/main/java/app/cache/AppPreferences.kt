package app.cache

import android.content.Context
import java.io.File

/**
 * The app's preferences store: it keeps the counters that decide the review prompt (launches,
 * sessions, rated) and the editor's hint flags.
 */
class AppPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE)

    /** Where the saved projects are kept. */
    val savedProjectsDir: File = SavedDirs(context).savedProjectsDir

    fun hasRated(): Boolean = prefs.getBoolean("rated", false)

    fun sessionCount(): Int = prefs.getInt("sessions", 0)

    fun launchCount(): Int = prefs.getInt("launches", 0)

    /** Counts a start of the app. */
    fun onLaunch() = prefs.edit().putInt("launches", launchCount() + 1).apply()

    /** Counts a session that reached sharing. */
    fun countSession() = prefs.edit().putInt("sessions", sessionCount() + 1).apply()

    /** After a crash the launches count again from zero; written at once, as the process ends. */
    fun onCrash() {
        prefs.edit().putInt("launches", 0).commit()
    }

    fun shouldShowFirstHint(): Boolean = prefs.getBoolean("first_hint", true)

    fun setShowFirstHint(show: Boolean) = prefs.edit().putBoolean("first_hint", show).apply()

    fun shouldShowSwipeHint(): Boolean = prefs.getBoolean("swipe_hint", true)

    fun setShowSwipeHint(show: Boolean) = prefs.edit().putBoolean("swipe_hint", show).apply()
}
