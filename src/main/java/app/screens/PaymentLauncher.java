/*
 * Coroutine body that opens the payment activity while the checkout view model is loading and has
 * payment data. It builds an explicit intent that carries the payment data as an extra and starts
 * it through the captured result launcher, so the outcome comes back through that launcher's
 * callback. create copies the view model, context and launcher into a new instance for the given
 * continuation, and invoke runs the body once without suspending.
 */
package app.screens;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;

import com.renvobex.juleo.activities.PaymentActivity;
import com.renvobex.juleo.models.dataModels.remote.PaymentDataModel;

import app.navigation.CheckoutViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PaymentLauncher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CheckoutViewModel viewModel;
    public final Context context;
    public final ActivityResultLauncher paymentLauncher;
    public PaymentLauncher(CheckoutViewModel viewModel, Context context, ActivityResultLauncher activityResultLauncher, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.context = context;
        this.paymentLauncher = activityResultLauncher;
    }
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        CheckoutViewModel checkoutViewModel = this.viewModel;
        Context context = this.context;
        ActivityResultLauncher activityResultLauncher = this.paymentLauncher;
        return new PaymentLauncher(checkoutViewModel, context, activityResultLauncher, continuation);
    }
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PaymentLauncher) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }
    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        CheckoutViewModel checkoutViewModel = this.viewModel;
        // The cast unboxes the loading flag, so a null value throws NullPointerException.
        if (((Boolean) checkoutViewModel.isLoading().getValue()).booleanValue()) {
            PaymentDataModel paymentDataModel = checkoutViewModel.getPaymentData();
            // Without payment data, nothing launches even while loading. Neither value is reset
            // here, so each run that still sees both conditions launches again.
            if (paymentDataModel != null) {
                // The intent is explicit: it targets the activity class through the captured
                // context.
                Intent intent = new Intent(this.context, PaymentActivity.class);
                // The receiving activity must read the data under this same key. The call compiles
                // only because PaymentDataModel fits one of the Parcelable or Serializable
                // putExtra overloads.
                intent.putExtra("razorPayObject", paymentDataModel);
                this.paymentLauncher.launch(intent);
            }
        }
        return Unit.INSTANCE;
    }
}
