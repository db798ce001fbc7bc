package com.renvobex.juleo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.key
import app.ui.screens.SplashNavHost

/**
 * The launcher activity: shows the screen graph from the splash route. A notification's "link"
 * extra is kept as the "deeplink" preference, which the splash load sends with its next-screen
 * request.
 */
class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent?.getStringExtra("link")?.let { link ->
            getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit().putString("deeplink", link).apply()
        }
        setContent {
            SplashNavHost()
        }
    }

    /** A notification tapped while the app runs (SINGLE_TOP): its link is kept and the graph starts again from the splash. */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent.getStringExtra("link")?.let { link ->
            getSharedPreferences("default_prefs", Context.MODE_PRIVATE).edit().putString("deeplink", link).apply()
            setContent { key(intent) { SplashNavHost() } }
        }
    }
}
