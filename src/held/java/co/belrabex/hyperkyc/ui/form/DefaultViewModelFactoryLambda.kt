package co.belrabex.hyperkyc.ui.form

import androidx.camera.core.impl.F_2
import androidx.fragment.app.E_2
import androidx.lifecycle.o0_2
import kotlin.jvm.internal.Lambda

// Supplies the hosting activity's default ViewModel factory for activityViewModels.
public class DefaultViewModelFactoryLambda(internal val fragment: E_2) : Lambda<o0_2>(0), () -> o0_2 {
    /**
     * Takes no arguments, so the factory is looked up on each invoke rather than captured when
     * constructed.
     */
    public override operator fun invoke(): o0_2 {
        // The string labels the returned value and does not select which factory is produced.
        return F_2.b(fragment, "requireActivity().defaultViewModelProviderFactory")
    }
}
