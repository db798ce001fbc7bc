/*
 * Writes a new value into a Compose float state and then reports it to a callback, in that order.
 * Each invocation creates a fresh instance holding the value, callback and state, and runs the
 * body once without suspending.
 */
package app.screens;

import androidx.compose.runtime.MutableFloatState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

public final class SliderValueUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * This value is applied on every run, whatever the state currently holds. Nothing here clamps
     * it, so NaN or out-of-range numbers pass through.
     */
    public final float sliderValue;
    public final Function1 onValueChanged;
    public final MutableFloatState sliderState;

    public SliderValueUpdater(float sliderValue,
                              Function1 onValueChanged,
                              MutableFloatState sliderState,
                              Continuation continuation) {
        super(2, continuation);
        this.sliderValue = sliderValue;
        this.onValueChanged = onValueChanged;
        this.sliderState = sliderState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SliderValueUpdater(sliderValue, onValueChanged, sliderState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SliderValueUpdater) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        MutableFloatState state = sliderState;
        // Set before the read that follows, because the callback receives state.getFloatValue() and not
        // sliderValue directly.
        state.setFloatValue(sliderValue);
        // The callback gets a boxed Float: for a sliderValue of 0.25, the state becomes 0.25 and
        // onValueChanged receives 0.25f. Its return value is discarded.
        onValueChanged.invoke(new Float(state.getFloatValue()));
        return Unit.INSTANCE;
    }
}
