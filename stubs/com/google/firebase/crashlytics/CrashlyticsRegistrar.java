// Stand-in for the not-served firebase-crashlytics library's CrashlyticsRegistrar. Own code, with
// only the member that the code calls.
package com.google.firebase.crashlytics;

import com.google.firebase.components.ComponentContainer;

/** Builds the crash reporter for a component container. */
public class CrashlyticsRegistrar {
    public FirebaseCrashlytics buildCrashlytics(ComponentContainer container) {
        return FirebaseCrashlytics.getInstance();
    }
}
