/*
 * A time-change callback that ignores both of its arguments.
 */
package app.ampm

val NoOpPickerCallback: (TimeSelection, TimeFormat) -> Unit = { _, _ -> }
