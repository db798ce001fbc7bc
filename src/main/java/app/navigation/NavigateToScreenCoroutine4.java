/*
 * Coroutine body that builds a ScreenResponseObject for the model's next screen id and launches a
 * ScreenLoader2 in the view model's scope to load it. create copies the model and view model into
 * a fresh instance for each run, and invoke builds that instance and runs its body with Unit. The
 * body never suspends, so it finishes as soon as the loader is launched.
 */
package app.navigation;

import com.renvobex.juleo.models.dataModels.action.NavigateToScreenModel;
import com.renvobex.juleo.models.dataModels.remote.ScreenResponseObject;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.ResultKt;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.BuildersKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class NavigateToScreenCoroutine4 extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
   public final NavigateToScreenModel model;
   public final MotionDetectionViewModel viewModel;

   public NavigateToScreenCoroutine4(NavigateToScreenModel model, MotionDetectionViewModel viewModel, Continuation continuation) {
      // Arity 2 matches the two parameters of Function2: the coroutine scope and the continuation.
      super(2, continuation);
      this.model = model;
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation continuation) {
      // The scope value is ignored because the body never reads it; only the captured model and
      // view model carry over.
      return new NavigateToScreenCoroutine4(this.model, this.viewModel, continuation);
   }

   @Override
   public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
      return ((NavigateToScreenCoroutine4) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure instead of a value.
      ResultKt.throwOnFailure(result);
      NavigateToScreenModel model = this.model;
      ScreenResponseObject screen = new ScreenResponseObject(null, model.getNextScreenId(), null, Boolean.FALSE);
      MotionDetectionViewModel viewModel = this.viewModel;
      // Loads the next screen in the view model's scope
      BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ScreenLoader2(model, screen, viewModel));
      // Returns before the launched loader runs, so completion of this coroutine says nothing
      // about whether the screen has loaded.
      return Unit.INSTANCE;
   }
}
