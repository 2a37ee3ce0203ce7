package com.jalbeza.app.nail_salon.activities;

import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test-side stand-in for the device's GPU: Robolectric has no EGL, so libGDX's Android backend is
 * told that OpenGL ES 2.0 is there. The game view is created but never drawn; the Android side of
 * the screen runs for real. Use with
 * {@code @Config(shadows = GpuStandIn.class, instrumentedPackages = "com.badlogic.gdx.backends.android")}.
 */
@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class GpuStandIn {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
