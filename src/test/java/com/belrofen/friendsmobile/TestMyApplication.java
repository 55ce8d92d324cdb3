package com.belrofen.friendsmobile;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;

/**
 * Robolectric starts this in place of the manifest's MyApplication. A device gives every
 * installed package its signing certificate; Robolectric gives none, so this hands the package
 * one before MyApplication starts as usual.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
                new Signature[]{new Signature("308201a830820111a003020102")};
        super.onCreate();
    }
}
