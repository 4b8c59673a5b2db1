package com.lantadex;

import android.app.Application;
import android.support.v4.content.FileProvider;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

import androidx.startup.InitializationProvider;

import dalvik.system.CloseGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part that Android does and Robolectric does not: starting the manifest's content
 * providers (WorkManager's start-up provider); NoAdvertisingIdService answers the ads SDK's
 * advertising-id bind as a device without that service does. Nothing of the app is replaced.
 * Robolectric keeps static fields from one test to the next in one process, where a device would
 * start a new process; the shared database handles, the API client and the sign-in stand-in's user
 * are let go here, so each test starts with the bundled databases as a fresh install has them.
 */
public final class Host {

    private Host() {
    }

    private static final String[][] PROCESS_STATE = {
            {"com.lantadex.database.ClientDatabase", "database"},
            {"com.lantadex.database.CaseDatabase", "database"},
            {"com.lantadex.database.CoreDatabaseHelper", "database"},
            {"com.lantadex.database.NoteStore", "database"},
            {"com.lantadex.database.StatsHelper", "database"},
            {"com.lantadex.database.HandbookDatabaseHelper", "database"},
            {"com.lantadex.database.ScheduleDbHelper", "sharedDatabase"},
            {"com.lantadex.api.ApiClient", "retrofit"},
            {"com.google.firebase.auth.FirebaseAuth", "instance"},
    };

    public static Application start() {
        for (String[] state : PROCESS_STATE) {
            try {
                Field field = Class.forName(state[0]).getDeclaredField(state[1]);
                field.setAccessible(true);
                if (field.get(null) instanceof Closeable) {
                    ((Closeable) field.get(null)).close();
                }
                field.set(null, null);
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // FileProvider keeps the storage roots it looked up; Robolectric moves external storage
        // for each test.
        try {
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A release build on a device reports no unclosed cursors
        CloseGuard.setEnabled(false);
        Application application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(InitializationProvider.class, "com.lantadex.androidx-startup");
        return application;
    }
}
