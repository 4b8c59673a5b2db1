package com.lantadex;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host as a device without Google Play services: the ads SDK's bind to the advertising-id
 * service fails, where Robolectric would connect it with a null binder. Registered in
 * robolectric.properties, so it holds from the first bind of each test on, whichever thread binds.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class NoAdvertisingIdService extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        if ("com.google.android.gms.ads.identifier.service.START".equals(intent.getAction())) {
            return false;
        }
        return super.bindService(intent, connection, flags);
    }
}
