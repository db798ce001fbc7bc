/*
 * Holds the suspended state of MotionDetectionViewModel.fetchLocation, keeping two view model
 * references across suspension points along with the resumed value and step label. When resumed,
 * it re-enters fetchLocation with itself so the call continues where it stopped.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ScreenViewModelContinuation extends ContinuationImpl {
   public MotionDetectionViewModel previousViewModel;
   public MotionDetectionViewModel currentViewModel;
   public Object result;
   public int label;
   /**
    * Owner whose fetchLocation is re-entered on every resumption.
    */
   public final MotionDetectionViewModel viewModel;

   public ScreenViewModelContinuation(MotionDetectionViewModel viewModel, Continuation continuation) {
      super(continuation);
      this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the continuation as resumed before re-entering the suspend function
      this.label |= Integer.MIN_VALUE;
      return this.viewModel.fetchLocation(this);
   }
}
