/*
 * Application base class that installs MultiDex early and defines two Timber trees.
 * CustomDebugTree keeps normal debug logging but turns Crashlytics collection off.
 * CrashReportingTree turns collection on and sends log lines at INFO and above to Crashlytics as
 * recorded exceptions, with priority, tag and message keys.
 */
package com.braronia.core

import android.app.Application
import android.content.Context
import android.util.Log

import androidx.multidex.MultiDex

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.braronia.core.util.isNotNullOrEmpty

import timber.log.Timber

open class SooCoreApp : Application() {

    override fun onCreate() {
        super.onCreate()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex has to be installed here in attachBaseContext, before classes from secondary
        // dex files are loaded from onCreate onward.
        MultiDex.install(this)
    }

    protected class CustomDebugTree : Timber.DebugTree() {
        val crashlytics: FirebaseCrashlytics
        init {
            crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCrashlyticsCollectionEnabled(false)
        }
    }



    open class CrashReportingTree : Timber.Tree() {
        companion object {
            private val CRASHLYTICS_KEY_PRIORITY = "priority"
            private val CRASHLYTICS_KEY_TAG = "tag"
            private val CRASHLYTICS_KEY_MESSAGE = "message"
        }

        protected val crashlytics: FirebaseCrashlytics

        init {
            crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCrashlyticsCollectionEnabled(true)
        }

        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            if (priority == Log.VERBOSE || priority == Log.DEBUG) {
                return
            }

            val throwable: Throwable
            // With no throwable, the message is wrapped in an Exception so that recordException
            // still gets a stack trace.
            if (t == null) {
                throwable = Exception(message)
            } else {
                throwable = t
            }

            crashlytics.setCustomKey(CRASHLYTICS_KEY_PRIORITY, priority)
            // Custom keys hold until they are overwritten, so a null or empty tag leaves an
            // earlier tag value attached to this report.
            if (tag.isNotNullOrEmpty()) {
                crashlytics.setCustomKey(CRASHLYTICS_KEY_TAG, tag!!)
            }

            crashlytics.setCustomKey(CRASHLYTICS_KEY_MESSAGE, message)
            crashlytics.recordException(throwable)
        }
    }

}
