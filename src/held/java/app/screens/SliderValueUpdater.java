package app.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that sets the slider state to a given value and reports the resulting value to
 * the callback.
 */
public final class SliderValueUpdater extends P8.i_2 implements Function2 {
    public final float sliderValue;
    public final Function1 onValueChanged;
    public final B0.m0_2 sliderState;

    public SliderValueUpdater(float sliderValue,
                              Function1 onValueChanged,
                              B0.m0_2 sliderState,
                              N8.a_2 continuation) {
        super(2, continuation);
        this.sliderValue = sliderValue;
        this.onValueChanged = onValueChanged;
        this.sliderState = sliderState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new SliderValueUpdater(sliderValue, onValueChanged, sliderState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SliderValueUpdater) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        B0.m0_2 state = sliderState;
        // Set before the read that follows, because the callback receives state.e() and not
        // sliderValue directly.
        state.g(sliderValue);
        // The callback is called on every run, even when the value has not changed.
        onValueChanged.invoke(new Float(state.e()));
        return Unit.a;
    }
}
