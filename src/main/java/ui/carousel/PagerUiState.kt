/*
 * Holds the carousel's item list together with a player reference, with value equality over both.
 */
package ui.carousel

import androidx.media3.common.Player
import com.renvobex.juleo.models.dataModels.components.PagerItemModel

// UI state for the carousel.
class PagerUiState(val items: List<PagerItemModel>){
    /**
     * The player is always null here, so equality and hashing in effect depend only on items.
     */
    val player: Player? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PagerUiState) return false
        if (items != other.items) return false
        if (player != other.player) return false
        return true
    }

    override fun hashCode(): Int = items.hashCode() * 31 + (player?.hashCode() ?: 0)

    override fun toString(): String = "PagerUiState(items=$items, player=$player)"
}
