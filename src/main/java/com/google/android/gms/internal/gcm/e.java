/*
 * Implements a by recording th2 as a suppressed exception of th through ThrowableExtension.
 */
package com.google.android.gms.internal.gcm;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class e extends a {
    @Override
    public final void a(Throwable th, Throwable th2) {
        ThrowableExtension.addSuppressed(th, th2);
    }
}
