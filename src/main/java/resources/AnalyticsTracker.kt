package resources

import timber.log.Timber

/** The app's analytics events, one parameter each, written to the log. */
object AnalyticsTracker {
    @JvmStatic
    fun logEvent(event: String, paramKey: String, paramValue: String) {
        Timber.tag("Analytics").i("%s: %s=%s", event, paramKey, paramValue)
    }
}
