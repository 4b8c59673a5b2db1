/*
 * Starts a BackendStandIn HTTP server on a free port, publishes its URL in the
 * lantadex.api.baseUrl system property, and lets tests pump Robolectric's main looper until an
 * asynchronous result arrives. One static server is shared by every caller. serve stops any
 * earlier server first, and stop clears the property so the next test begins with no URL. await
 * hands a Retrofit callback to a request and then polls through waitFor until the response has
 * been stored.
 */
package com.lantadex.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lantadex.backend.BackendStandIn;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The backend stand-in on a free local port, and waiting for what the main looper delivers. */
final class Backend {

    static final String DEFAULT_DATA = BackendStandIn.DEFAULT_DATA_FILE;
    private static HttpServer server;

    private Backend() {
    }

    static void serve(String dataFile) throws IOException {
        serve(dataFile, BackendStandIn.DEFAULT_BASE_PATH);
    }

    /** Starts the stand-in under basePath; the app always asks under /Lawyer-Diary/api/. */
    static void serve(String dataFile, String basePath) throws IOException {
        stop();
        // Port 0 lets the system pick a free port, which is then read back from getAddress().
        server = BackendStandIn.start(0, dataFile, basePath);
        // The URL always ends in DEFAULT_BASE_PATH, whatever basePath the server got. With
        // basePath "/elsewhere/", the app still asks under the default path and so gets the
        // server's not-found answer.
        System.setProperty("lantadex.api.baseUrl",
                "http://127.0.0.1:" + server.getAddress().getPort() + BackendStandIn.DEFAULT_BASE_PATH);
    }

    /** Points the app at a local port where nothing listens any more. */
    static void refuse() throws IOException {
        // Serving first puts a real port into the property. Stopping the server right after leaves
        // that port with no listener, so the app's requests fail to connect.
        serve(DEFAULT_DATA);
        server.stop(0);
        server = null;
    }

    static void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        System.clearProperty("lantadex.api.baseUrl");
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Five-second deadline for the polling loop.
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            // Runs the queued main-looper tasks, where Retrofit delivers its callbacks, before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static <T> Response<T> await(Consumer<Callback<T>> request) throws InterruptedException {
        final AtomicReference<Response<T>> answer = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                answer.set(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Only onResponse fills answer, and Retrofit calls it for error statuses too. A
                // transport failure is thrown as an AssertionError instead of being stored.
                throw new AssertionError(t);
            }
        });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
