package com.braronia.app

import com.google.firebase.FirebaseApp

/**
 * Robolectric's stand-in for SooApp in tests: Robolectric starts no content provider before the
 * application, so Firebase is initialised here as FirebaseInitProvider does on a device.
 */
class TestSooApp : SooApp() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
