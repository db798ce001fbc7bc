/*
 * Turns a click or an activity result into checkout view-model calls, choosing the behaviour by
 * kind. Any kind not listed handles a payment activity result. Loading stops and the button is
 * re-enabled. On resultCode -1 (RESULT_OK), the paymentId, orderId and signature extras are stored
 * in the payer fields, the button goes to LOADING, and payment submission launches in the view
 * model's scope. Any other result runs the payment model's negative action, if one is set.
 */
package app.screens

import android.content.Context
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import app.navigation.launchPaymentSubmit
import app.navigation.CheckoutViewModel
import com.renvobex.juleo.models.dataModels.action.ClickActionModel
import com.renvobex.juleo.models.dataModels.action.action
import com.renvobex.juleo.models.dataModels.components.ButtonState
import kotlinx.coroutines.launch

class ClickActionHandler2(private val viewModel: CheckoutViewModel, private val context: Context, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(param: Any?) { when (kind) {
        // The bare model is wrapped through action with a null second argument before it is
        // handled.
        0 -> { val a=param as ClickActionModel;val e=action(a, null);viewModel.handleClickAction(e,context) }
        1,3,4,5,6,7 -> { val e=param as Pair<ClickActionModel,Map<String,Any?>>;viewModel.handleClickAction(e,context) }
        // A null pair is ignored, so nothing is handled.
        2 -> { val e=param as Pair<ClickActionModel,Map<String,Any?>>?;if(e!=null){viewModel.handleClickAction(e,context)} }
        else -> { val r=param as ActivityResult;Log.d("CheckOutScreen", "Result for Razor Pay Activity is ${r.resultCode}");viewModel.isLoading.value=false;viewModel.paymentData=null;viewModel.setButtonState(ButtonState.ENABLED);if(r.resultCode==-1){val i=r.data;viewModel.payerName=i?.getStringExtra("paymentId");viewModel.payerPhone=i?.getStringExtra("orderId");val s=i?.getStringExtra("signature");viewModel.payerEmail=s;val q=viewModel.payerName;val p=viewModel.payerPhone;viewModel.setButtonState(ButtonState.LOADING);viewModel.viewModelScope.launch { viewModel.launchPaymentSubmit(this, p!!, q!!, s!!, context) }}else{viewModel.isLoading.value=false;viewModel.paymentData=null;viewModel.setButtonState(ButtonState.ENABLED);viewModel.paymentModel?.negativeAction?.let{n->viewModel.handleClickAction(action(n,null),context)}} } } }
}
