package com.renvobex.juleo

import android.app.Application
import android.content.Context

/**
 * The application class the manifest names. It keeps the instance Android created, for the code that needs a
 * Context outside any screen (network clients, data stores, trackers, notifications).
 */
class JuleoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        /** The running application; set in onCreate, before any activity or service starts. */
        @get:JvmName("instance")
        lateinit var instance: JuleoApplication
            private set

        @JvmStatic
        fun getInstance(): JuleoApplication = instance

        @JvmStatic
        fun getContext(): Context = instance
    }
}
