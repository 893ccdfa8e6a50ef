package logging

import timber.log.Timber

/** Non-fatal errors and warnings, through Timber (CrashlyticsTree hands them to crash reporting). */
object ErrorLogger {
    @JvmStatic fun log(t: Throwable) = Timber.e(t)
    @JvmStatic fun report(t: Throwable) = Timber.e(t)
    @JvmStatic fun logError(t: Throwable, message: String) = Timber.e(t, message)
    @JvmStatic fun warn(message: String) = Timber.w(message)
}
