package app.location

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.dimens.scaledHeight
import app.dimens.scaledWidth

/** A design width in dp, scaled to the screen width (see app.dimens.scaledWidth). */
val Double.widthDp: Dp
    @Composable get() = scaledWidth(this)

/** A design height in dp, scaled to the screen height (see app.dimens.scaledHeight). */
val Double.heightDp: Dp
    @Composable get() = scaledHeight(this)
