/*
 * Watches the OTP digit list as one joined string and passes it to the completion callback when
 * auto-submit is on and its length equals the expected length.
 */
package app.bottomsheet

import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class CollectSliderState(
    private val otpDigits: SnapshotStateList<String>,
    private val length: Int,
    private val autoSubmit: Boolean,
    private val onComplete: (String) -> Unit
) {
    suspend fun collect() {
        snapshotFlow { otpDigits.joinToString("") }
            .collect { otp ->
                if (autoSubmit && otp.length == length) {
                    onComplete(otp)
                }
            }
    }
}
