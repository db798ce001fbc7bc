/*
 * Zero-argument function object, usable wherever a factory-producing lambda is expected; it looks
 * up the fragment's activity only when invoked.
 */
package co.belrabex.hyperkyc.ui.form

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.internal.Lambda

// Supplies the hosting activity's default ViewModel factory for activityViewModels.
public class DefaultViewModelFactoryLambda(internal val fragment: Fragment) : Lambda<ViewModelProvider.Factory>(0), () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory {
        // requireActivity throws IllegalStateException if the fragment is not yet attached to an
        // activity.
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
