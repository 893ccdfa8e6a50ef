/*
 * Starts the application: it resets the VM StrictMode policy, enables vector resources, records
 * the launch in preferences, installs a crash handler, and then sets up shared services and
 * logging. The services share one OkHttpClient whose interceptor adds a basic Authorization header
 * to every request. The same client backs the API clients and the Picasso request handler that is
 * registered with ImageProvider. Logging is planted last, so Timber calls made during service
 * setup reach no tree planted by this class.
 */
package com.tallevan.core;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import app.billing.purchase.BillingManager;

import app.cache.ApiClients;
import app.cache.AppPreferences;

import app.image.CrashHandler;
import app.image.TemporaryImageStorage;
import app.image.TypefaceRegistry;

import com.tallevan.core.ui.edit.utils.ImageProvider;
import com.squareup.picasso.Picasso;

import storage.AuthProvider;
import storage.DiskCache;

import androidx.appcompat.app.AppCompatDelegate;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import resources.DigitalOceanRequestHandler;

import kotlin.Pair;

import timber.log.Timber;

public final class App extends Application {
    private final void setupLogging() {
        Timber.plant(new CrashlyticsTree(this));
    }

    private final void setupServices() {
        final OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
                        // Credentials are fetched from AuthProvider inside intercept, so each
                        // request uses whatever the provider returns at that moment.
                        Pair<String, String> pair = AuthProvider.INSTANCE.get(App.this);
                        String credentials = Credentials.basic(pair.getFirst(), pair.getSecond());
                        return chain.proceed(chain.request()
                                .newBuilder()
                                .addHeader("Authorization", credentials)
                                .build());
                    }
                })
                .build();
        BillingManager.instance.initialize(this);
        ApiClients.instance.setup(this, client);
        TypefaceRegistry.INSTANCE.init(this);
        TemporaryImageStorage.INSTANCE.init(this);
        Picasso.Builder builder = new Picasso.Builder(this);
        DiskCache diskCache = new DiskCache(this);
        // Picasso gets a handler that loads through the authenticated client and the disk cache.
        // The built instance is stored in ImageProvider for later image loads.
        Picasso picasso = builder.addRequestHandler(new DigitalOceanRequestHandler(client, diskCache))
                .build();
        ImageProvider.Companion.setPicasso(picasso);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The builder sets no detections or penalties, so this replaces any VM policy with an
        // empty one.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Context applicationContext = getApplicationContext();
        AppPreferences preferences = new AppPreferences(applicationContext);
        // onLaunch runs before the crash handler is built from the same preferences object.
        preferences.onLaunch();
        // The crash handler is installed before setupServices, so an uncaught failure during
        // service setup reaches it.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(preferences));
        setupServices();
        setupLogging();
    }
}
