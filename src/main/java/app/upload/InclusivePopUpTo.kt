package app.upload

/**
 * Reusable popUpTo block that also removes the popUpTo destination itself.
 */
object InclusivePopUpTo : (androidx.navigation.PopUpToBuilder) -> Unit {
    override fun invoke(builder: androidx.navigation.PopUpToBuilder) {
        // Also pop the target destination itself
        builder.inclusive = true
    }
}
