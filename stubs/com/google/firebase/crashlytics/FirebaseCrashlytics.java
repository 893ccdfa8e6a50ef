// Stand-in for the not-served firebase-crashlytics library's FirebaseCrashlytics. Own code, kept
// minimal here: only getInstance(), which CrashlyticsRegistrar calls.
package com.google.firebase.crashlytics;

/** The crash reporter: one shared instance. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }
}
