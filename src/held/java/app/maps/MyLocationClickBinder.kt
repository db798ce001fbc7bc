/*
 * Acts as a two-argument function that sets or clears the map's my-location button listener
 * through a delegate transaction, so its type fits a setter slot such as MarkerBinding's.
 */
package app.maps

import android.os.RemoteException
import app.errors.RemoteCallException
import app.mapsdk.CallbackStub
import app.mapsdk.GoogleMapDelegate
import app.parcel.ParcelHelper
import kotlin.jvm.internal.FunctionReferenceImpl

/** Reference to the map's my-location-button listener setter; a null listener clears it. */
class MyLocationClickBinder(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, owner, name, signature, flags),
    Function2<GoogleMapDelegate, MyLocationButtonListener?, Unit> {

    override fun invoke(map: GoogleMapDelegate, listener: MyLocationButtonListener?) {
        val delegate = map.delegate
        try {
            // Both branches send transaction 37; only the written interface differs, null to clear
            // or a CallbackStub wrapping the listener.
            if (listener == null) {
                val data = delegate.obtainData()
                ParcelHelper.writeInterface(data, null)
                delegate.transact(data, 37)
            } else {
                val stub = CallbackStub(listener)
                val data = delegate.obtainData()
                ParcelHelper.writeInterface(data, stub)
                delegate.transact(data, 37)
            }
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    companion object {
        /**
         * A shared instance; its name and signature strings only describe the reference, while the
         * call itself always goes through invoke.
         */
        @JvmField
        val SET_MY_LOCATION_BUTTON_CLICK_LISTENER = MyLocationClickBinder(
            2,
            GoogleMapDelegate::class.java,
            "setOnMyLocationButtonClickListener",
            "setOnMyLocationButtonClickListener(Lcom/google/android/gms/maps/GoogleMap\$OnMyLocationButtonClickListener;)V",
            0
        )
    }
}
