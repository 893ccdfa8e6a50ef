package analytics.bridge;

import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;

/**
 * Component factory that passes the container and the registrar it holds to
 * CrashlyticsRegistrar.a.
 */
public final class CrashlyticsComponentFactory implements ComponentFactory {

    public final CrashlyticsRegistrar registrar;

    public CrashlyticsComponentFactory(CrashlyticsRegistrar crashlyticsRegistrar) {
        this.registrar = crashlyticsRegistrar;
    }

    @Override
    public final Object create(ComponentContainer container) {
        return CrashlyticsRegistrar.a(registrar, container);
    }
}
