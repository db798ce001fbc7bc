/*
 * Coroutine body that sets the captured view's status bar to white100 every time it runs, with no
 * conditions. create rebinds the view to a new continuation, and invoke runs the body once without
 * suspending.
 */
package app.screens;

import android.view.View;

import com.renvobex.juleo.models.dataModels.properties.ColorDecoder;

import app.location.AppUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WhiteStatusBarApplier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View view;
    public WhiteStatusBarApplier(View view, Continuation continuation) {
        super(2, continuation);
        this.view = view;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new WhiteStatusBarApplier(this.view, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((WhiteStatusBarApplier) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // The color is fixed and does not depend on any view model, so repeated runs apply the
        // same white each time.
        ColorDecoder white100 = ColorDecoder.Companion.getWhite100();
        AppUtils.INSTANCE.applyStatusBarColor(this.view, white100);
        return Unit.INSTANCE;
    }
}
