/*
 * Coroutine body that sets whether the media picker's button is enabled, based on the footer's
 * checklist item.
 */
package app.screens;

import app.navigation.MediaPickerViewModel;
import com.renvobex.juleo.models.dataModels.components.FooterModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChecklistSelectionSync extends SuspendLambda implements Function2<Object, Object, Object> {
   
    public final FooterModel footerModel;
  
    public final MediaPickerViewModel viewModel;

    /**
     * Arity 2 matches invoke, which passes the scope and the continuation.
     */
    public ChecklistSelectionSync(FooterModel footerModel, MediaPickerViewModel viewModel, Continuation completion) {
       super(2, completion);
      this.footerModel = footerModel;
      this.viewModel = viewModel;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new ChecklistSelectionSync(footerModel, viewModel, completion);
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return ((ChecklistSelectionSync)this.create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ResultKt.throwOnFailure($result);
           
      // footerModel must be non-null. With a checklist item, the button follows that item's
      // selection, so an unselected item disables it. With no checklist item, the button is always
      // enabled.
      if(footerModel.getChecklistItem()!=null)
      {
         viewModel.setButtonEnabled(footerModel.getChecklistItem().isSelected());
      }
      else
         viewModel.setButtonEnabled(true);
           
      return Unit.INSTANCE;
   }
}
