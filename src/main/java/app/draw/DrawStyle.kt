package app.draw

/** How a shape is drawn; [Stroke] outlines it. */
sealed class DrawStyle
