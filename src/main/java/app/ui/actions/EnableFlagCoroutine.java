/*
 * Suspend lambda that, when run, sets the captured MutableState to true and completes with Unit
 * without suspending. invoke makes a fresh copy bound to the given continuation through create and
 * runs it at once, so every copy shares the same flag.
 */
package app.ui.actions;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;


import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class EnableFlagCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MutableState flag;

   public EnableFlagCoroutine(MutableState flag, Continuation continuation) {
      super(2, continuation);
      this.flag = flag;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      return new EnableFlagCoroutine(this.flag, continuation);
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      return ((EnableFlagCoroutine)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the resumed result carries a failure, before flag is touched.
      ResultKt.throwOnFailure(result);
      MutableState flag = this.flag;
      Boolean enabled = Boolean.TRUE;
      flag.setValue(enabled);
      return Unit.INSTANCE;
   }
}
