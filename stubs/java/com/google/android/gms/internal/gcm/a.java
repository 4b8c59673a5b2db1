// Stand-in for the Google-internal supertype (play-services gcm, not served) that the first
// commit's e.java in this package extends: a way of recording one throwable as suppressed by
// another.
package com.google.android.gms.internal.gcm;

abstract class a {

    public abstract void a(Throwable th, Throwable th2);
}
