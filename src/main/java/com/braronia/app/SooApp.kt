package com.braronia.app

import com.braronia.core.SooCoreApp

import timber.log.Timber

/**
 * Soo android application class. This class extends [SooCoreApp]
 */
open class SooApp : SooCoreApp() {
   override fun onCreate() {
      super.onCreate()
      // Sends Timber logs through the core crash-reporting tree after base setup.
      Timber.plant(SooCoreApp.CrashReportingTree())
   }
}
