/*
 * Adapts the registrar's buildCrashlytics method to the ComponentFactory interface, so the
 * component container can build the Crashlytics instance from itself.
 */
package analytics.bridge;

import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Component factory that passes the container and the registrar it holds to
 * CrashlyticsRegistrar.buildCrashlytics.
 */
public final class CrashlyticsComponentFactory implements ComponentFactory {

    public final CrashlyticsRegistrar registrar;

    public CrashlyticsComponentFactory(CrashlyticsRegistrar crashlyticsRegistrar) {
        this.registrar = crashlyticsRegistrar;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Whatever buildCrashlytics returns is handed back unchanged as the component.
        return registrar.buildCrashlytics(container);
    }
}
