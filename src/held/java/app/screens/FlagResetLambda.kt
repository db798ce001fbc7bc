package app.screens

import app.navigation.SharedViewModel

import kotlin.jvm.internal.Lambda

class FlagResetLambda(
    @JvmField val `$this`: SharedViewModel,
    @JvmField val index: Int
) : Lambda<Any?>(0), () -> Any? {
    /**
     * Indexes 0 to 2 change state and return Unit; any other index only reads the permission flag
     * and returns it.
     */
    override fun invoke(): Any? = when (index) {
        0 -> {
            `$this`.bottomSheetVisible.value = false
            Unit
        }

        1 -> {
            `$this`.auxiliaryScreenVisible.value = false
            Unit
        }

        2 -> {
            val viewModel = `$this`
            // The dialog task is launched before the dialog state is cleared.
            viewModel.launchDialogTask()
            viewModel.dialogState.value = null
            Unit
        }

        else -> `$this`.audioPermissionGranted.value
    }
}
