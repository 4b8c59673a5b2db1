package com.lantadex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Android does and Robolectric does not: starting the manifest's content
 * providers (WorkManager's start-up provider), and answering the ads SDK's advertising-id bind
 * as a device without that service does. Nothing of the app is replaced.
 */
public final class Host {

    private Host() {
    }

    public static Application start() {
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.lantadex.androidx-startup");
        shadowOf(application).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        return application;
    }
}
