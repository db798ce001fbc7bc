/*
 * Reports free bytes under the app's external files directory and flags low storage.
 */
package co.belrabex.encoder.utils.extensions

import android.content.Context
import android.os.StatFs

/**
 * Any exception, such as a null directory path, yields null.
 */
fun Context.getFreeStorage() = runCatching {
    val stat = StatFs(getExternalFilesDir(null)?.path)
    val blockSize = stat.blockSizeLong
    val availableBlocks = stat.availableBlocksLong
    availableBlocks * blockSize
}.getOrNull()

/**
 * Unknown space counts as not low. Integer division makes anything under 2 MiB low, e.g. 1,900,000
 * bytes gives 1.
 */
fun Context.isLowStorage() = getFreeStorage()?.let { it / (1024 * 1024) <= 1 } ?: false
