/*
 * Coroutine body that clears a Compose boolean state, owned by the caller, whenever the screen
 * view model reports it is refreshing.
 */
package app.screens;

import androidx.compose.runtime.MutableState;

import app.navigation.ScreenViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

    public final class InfoFlagResetEffect extends SuspendLambda implements Function2<Object, Object, Object> {
        public final ScreenViewModel viewModel;
        public final MutableState flagState;

        public InfoFlagResetEffect(ScreenViewModel viewModel, MutableState flagState, Continuation completion) {
            super(2, completion);
            this.viewModel = viewModel;
            this.flagState = flagState;
        }

        /**
         * Each launch builds a fresh instance with the same view model and state. The value
         * argument is not used.
         */
        @Override
        public final Continuation create(Object value, Continuation completion) {
            return new InfoFlagResetEffect(this.viewModel, this.flagState, completion);
        }

        @Override
        public final Object invoke(Object p1, Object p2) {
            return ((InfoFlagResetEffect)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Object invokeSuspend(Object $result) {
            ResultKt.throwOnFailure($result);
            // isRefreshing is read once per run. When it is false the flag keeps its value, and no
            // branch ever sets the flag to true.
            if (this.viewModel.isRefreshing()) {
                this.flagState.setValue(false);
            }

            return Unit.INSTANCE;
        }
    }
