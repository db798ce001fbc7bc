/*
 * Holds the suspended state of a ScreenCollector.fetchAutoComplete call, so that on resumption the
 * call is re-entered with this same object and carries on from the step saved in label, reading
 * the value stored in result.
 */
package app.navigation;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.screens.ScreenCollector;

public final class ActionRepositoryContinuation extends ContinuationImpl {
   public BottomSheetViewModel state;
   public Object result;
   /**
    * Step index where fetchAutoComplete resumes; invokeSuspend sets its sign bit on each
    * resumption.
    */
   public int label;
   public final ScreenCollector repository;

   public ActionRepositoryContinuation(ScreenCollector collector, Continuation continuation) {
      super(continuation);
      this.repository = collector;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Flags the continuation as resumed before re-entering the suspend function
      this.label |= Integer.MIN_VALUE;
      // The first argument is null on re-entry; the call's progress is carried by this
      // continuation's fields.
      return this.repository.fetchAutoComplete(null, this);
   }
}
