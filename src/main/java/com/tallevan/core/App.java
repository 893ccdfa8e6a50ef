package com.tallevan.core;

import android.app.Application;
import android.content.Context;
import android.os.StrictMode;

import app.billing.purchase.BillingManager;

import app.cache.ApiClients;
import app.cache.ErrorReporter;

import app.image.CrashHandler;
import app.image.TemporaryImageStorage;
import app.image.TypefaceRegistry;

import com.tallevan.core.ui.edit.utils.ImageProvider;
import com.squareup.picasso.Picasso;

import storage.AuthProvider;
import storage.DiskCache;

import e.d_2;

import q8.c0_2;
import q8.p_2;
import q8.w_2;
import q8.y_2;

import resources.DigitalOceanRequestHandler;

import s7.l_2;

public final class App extends Application {
    private final void setupLogging() {
        f9.a_2.f(new CrashlyticsTree(this));
    }

    private final void setupServices() {
        // Every request through this client carries an Authorization header. Credentials are read
        // from AuthProvider on each request, so changed credentials apply to later calls.
        final y_2 client = new y_2.a_2()
                .a(new w_2() {
                    @Override
                    public final c0_2 a(w_2.a_2 chain) {
                        l_2<String, String> pair = AuthProvider.INSTANCE.get(App.this);
                        String credentials = p_2.b(pair.c(), pair.d(), null, 4, null);
                        return chain.b(chain.a()
                                .i()
                                .a("Authorization", credentials)
                                .b());
                    }
                })
                .b();
        BillingManager.instance.initialize(this);
        ApiClients.instance.setup(this, client);
        TypefaceRegistry.INSTANCE.init(this);
        TemporaryImageStorage.INSTANCE.init(this);
        Picasso.Builder builder = new Picasso.Builder(this);
        DiskCache diskCache = new DiskCache(this);
        // Picasso loads through DigitalOceanRequestHandler with the same authorized client, so
        // image requests carry the header too.
        Picasso picasso = builder.a(new DigitalOceanRequestHandler(client, diskCache))
                .build();
        ImageProvider.Factory factory = ImageProvider.Companion;
        factory.setPicasso(picasso);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());

        d_2.A(true);

        Context applicationContext = getApplicationContext();
        ErrorReporter reporter = new ErrorReporter(applicationContext);
        // The crash handler is installed before setupServices, so an uncaught failure during
        // service setup reaches the reporter.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(reporter));
        setupServices();
        // CrashlyticsTree is registered only after services are set up.
        setupLogging();
    }
}
