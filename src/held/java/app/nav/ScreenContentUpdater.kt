package app.nav

import H3.J_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.ui.screens.ActionTypeMapping4

/**
Runs the screen content again with the stored change and default flags.
 **/
class ScreenContentUpdater(private val navController: J_2, private val changedFlags: Int, private val defaultFlags: Int) : (Composer, Int) -> Unit {
override fun invoke(composer: Composer, changed: Int) {
    // Setting bit 1 on the stored flags makes the content recompose with the same arguments; the
    // incoming changed value is not used.
    ActionTypeMapping4.ScreenContent(navController, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
}
}
