/*
 * A Timber tree that forwards every log line to Crashlytics as "priority/tag: message", with the
 * priority written as its numeric value. When storage permission is missing, it first logs a
 * separate "priority/tag: No storage permission." line. The context is kept only for that
 * permission check.
 */
package com.tallevan.core;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.image.PermissionHelper;

import timber.log.Timber;

final class CrashlyticsTree extends Timber.Tree {
    private final Context context;

    public CrashlyticsTree(Context context) {
        super();
        this.context=context;
    }

    @Override
    protected void log(int priority,String tag,String message,Throwable t) {
        StringBuilder sb;

        if(!PermissionHelper.INSTANCE.hasStoragePermissions(context)) {
            FirebaseCrashlytics crashlytics=FirebaseCrashlytics.getInstance();
            sb=new StringBuilder();
            sb.append(priority);
            sb.append("/");
            sb.append(tag);
            sb.append(": No storage permission.");
            crashlytics.log(sb.toString());
        }

        FirebaseCrashlytics crashlytics2=FirebaseCrashlytics.getInstance();
        sb=new StringBuilder();
        sb.append(priority);
        sb.append("/");
        sb.append(tag);
        sb.append(": ");
        sb.append(message);
        crashlytics2.log(sb.toString());
    }
}
