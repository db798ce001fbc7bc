/*
 * Coroutine body that sets up a bottom sheet view model from a given screen model the first time
 * it runs. If the view model has no screen model yet, it marks the screen as Success and publishes
 * the model. It then starts country loading and debounced autocomplete, but only when the model
 * asks for them. Both jobs run on the IO dispatcher in the view model's scope, so they outlive
 * this effect and are cancelled when the view model is cleared.
 */
package app.screens;

import androidx.lifecycle.ViewModelKt;

import app.navigation.BottomSheetViewModel;
import app.navigation.CountriesLoader;
import app.navigation.DebouncedAutoComplete;
import com.renvobex.juleo.models.dataModels.screens.AutoCompleteConfig;
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenModel;
import com.renvobex.juleo.models.dataModels.screens.BottomSheetScreenState;

import java.util.List;

import kotlinx.coroutines.Dispatchers;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class BottomSheetLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final BottomSheetViewModel viewModel;
    public final BottomSheetScreenModel bottomSheetModel;

    public BottomSheetLoadEffect(BottomSheetViewModel viewModel, BottomSheetScreenModel bottomSheetModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.bottomSheetModel = bottomSheetModel;
    }

    /**
     * Each launch gets a fresh instance carrying the same view model and model. The value argument
     * is not used.
     */
    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new BottomSheetLoadEffect(this.viewModel, this.bottomSheetModel, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((BottomSheetLoadEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        AutoCompleteConfig autoCompleteConfig;
        ResultKt.throwOnFailure($result);
        // A view model that already holds a screen model is left alone, and none of the writes
        // below happen.
        if (this.viewModel.getScreenModel() == null) {
            this.viewModel.setScreenState(new BottomSheetScreenState.Success(this.bottomSheetModel));
            this.viewModel.getScreenModelState().setValue(this.bottomSheetModel);
            BottomSheetScreenModel currentModel = this.viewModel.getScreenModel();
            // The country-picker check reads the model back through getScreenModel, so it follows
            // what the view model now reports rather than bottomSheetModel itself.
            if ((currentModel != null ? currentModel.getCountryPickerConfig() : null) != null) {
                // The countries state must hold a non-null list. An empty list starts a fetch
                // through CountriesLoader. A populated list is copied straight into
                // filteredCountries, so the filter starts by showing every country, and
                // refreshCountryItems then rebuilds the items.
                if (((List)this.viewModel.getCountries().getValue()).isEmpty()) {
                    BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new CountriesLoader(this.viewModel));
                } else {
                    this.viewModel.getFilteredCountries().setValue((List)this.viewModel.getCountries().getValue());
                    this.viewModel.refreshCountryItems();
                }
            }

            // A null bottomSheetModel yields no autocomplete config, so no autocomplete job is
            // launched.
            BottomSheetScreenModel model = this.bottomSheetModel;
            if (model != null) {
                autoCompleteConfig = model.getAutoCompleteConfig();
            } else {
                autoCompleteConfig = null;
            }

            if (autoCompleteConfig != null) {
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT, new DebouncedAutoComplete(this.viewModel, autoCompleteConfig));
            }
        }

        return Unit.INSTANCE;
    }
}
