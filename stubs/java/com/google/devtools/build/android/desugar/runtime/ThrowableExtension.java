// Stand-in for the desugar runtime's ThrowableExtension (Android build tools, not served), which
// the first commit's gms/internal/gcm/e.java calls. On Java 7 and later it just uses the JDK.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {

    private ThrowableExtension() {
    }

    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        throwable.addSuppressed(suppressed);
    }
}
