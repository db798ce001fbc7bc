package app.remote.calls

import app.network.ServiceProvider
import app.network.api.PaymentApi

/**
 * Data source for the checkout calls (FetchRazorpayOrder, PostRazorpayResponse).
 */
class CheckoutRepository {
    val tag = CheckoutRepository::class.simpleName
    val paymentApi: PaymentApi by lazy { ServiceProvider.paymentApi() as PaymentApi }
}
