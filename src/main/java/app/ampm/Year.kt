/*
 * Holds one wheel entry: its display text, numeric value and position.
 */
package app.ampm

data class Year(
    val text: String,
    val value: Int,
    val index: Int
)
