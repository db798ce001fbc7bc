package com.renvobex.juleo

import android.content.Context
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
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
}
