/*
 * Receives map event callbacks over Android binder and routes them to listener features held by
 * the owner. Each instance serves one listener kind, fixed by type: descriptorFor picks the
 * interface descriptor handed to the base stub, and onTransact uses the same type to choose how to
 * decode the incoming parcel. For the marker kinds (0 to 3), the marker binder is wrapped as a
 * MarkerImpl. Every MarkerListenerFeature in the owner's MarkerList whose marker equals it is then
 * offered the event, until one callback returns true. The shape kinds (4 and up) decode their
 * delegate and reply without calling any feature.
 */
package maps.listeners

import app.core.DispatchingAdapter
import app.maps.MarkerList
import app.maps.MarkerListenerFeature
import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import ipc.BinderStub
import delegate.CircleDelegateProxy
import delegate.GroundOverlayDelegateProxy
import delegate.MarkerDelegateStub
import delegate.ParcelUtil
import delegate.PolygonDelegateProxy
import delegate.PolylineDelegateProxy
import model.CircleImpl
import model.GroundOverlayImpl
import model.MarkerImpl
import model.PolygonImpl
import model.PolylineImpl

/**
 * owner.target must be a MarkerList whenever a code 1 transaction arrives, because every branch
 * casts it unchecked and a ClassCastException would be thrown otherwise. type is read-only and
 * decides both the descriptor and the branch taken in onTransact.
 */
class MapEventListenerStub(
    val owner: DispatchingAdapter,
    val type: Int,
) : BinderStub(descriptorFor(type), 5) {

    /**
     * Only transaction code 1 is handled, whatever the type; any other code returns false without
     * reading data or writing a reply. Each handled call reads exactly one strong binder and
     * writes a no-exception header, and only the marker-click kind adds a payload after it.
     */
    override fun onTransact(code: Int, data: Parcel, reply: Parcel): Boolean {
        when (type) {
            0 -> {
                if (code == 1) {
                    // MarkerDelegateStub.asInterface turns the raw binder into the delegate for
                    // MarkerImpl; features are then matched with ==, so which ones fire depends on
                    // MarkerImpl's equality.
                    val marker = MarkerImpl(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    // Runs once the only expected field has been read and before any listener is
                    // called.
                    ParcelUtil.enforceNoDataAvail(data)
                    // Starts false, so no match, a null callback, or callbacks that all return
                    // false reply 0. Example: features A and B both match; A's onMarkerClick
                    // returns false and B's returns true, so the loop stops at B and the reply int
                    // is 1.
                    var result = false
                    for (feature in (owner.target as MarkerList).markers) {
                        if (feature is MarkerListenerFeature && feature.marker == marker) {
                            // ?.invoke yields null for a missing callback, and null == true is
                            // false, so a feature without a click handler is skipped rather than
                            // ending the search.
                            if (feature.onMarkerClick?.invoke(marker) == true) {
                                result = true
                                break
                            }
                        }
                    }
                    reply.writeNoException()
                    // The boolean travels as an int, 1 for handled and 0 otherwise, written after
                    // the header that the caller reads first.
                    reply.writeInt(if (result) 1 else 0)
                    return true
                }
                return false
            }

            1 -> {
                if (code == 1) {
                    val marker = MarkerImpl(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    ParcelUtil.enforceNoDataAvail(data)
                    for (feature in (owner.target as MarkerList).markers) {
                        if (feature is MarkerListenerFeature && feature.marker == marker) {
                            // Same first-true-wins walk as the click case, but the outcome is
                            // dropped: the reply carries only the no-exception header.
                            if (feature.onInfoWindowClick?.invoke(marker) == true) break
                        }
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            2 -> {
                if (code == 1) {
                    val marker = MarkerImpl(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    ParcelUtil.enforceNoDataAvail(data)
                    for (feature in (owner.target as MarkerList).markers) {
                        if (feature is MarkerListenerFeature && feature.marker == marker) {
                            // Long-click variant of the walk above; a true return only stops later
                            // matching features from being called.
                            if (feature.onInfoWindowLongClick?.invoke(marker) == true) break
                        }
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            3 -> {
                if (code == 1) {
                    val marker = MarkerImpl(MarkerDelegateStub.asInterface(data.readStrongBinder()))
                    ParcelUtil.enforceNoDataAvail(data)
                    for (feature in (owner.target as MarkerList).markers) {
                        if (feature is MarkerListenerFeature && feature.marker == marker) {
                            // Close variant of the same walk; it replies identically whether or
                            // not any feature matched.
                            if (feature.onInfoWindowClose?.invoke(marker) == true) break
                        }
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            4 -> {
                if (code == 1) {
                    // A null binder is accepted and yields a null delegate, passed unchanged to
                    // GroundOverlayImpl.
                    val binder: IBinder? = data.readStrongBinder()
                    val delegate: GroundOverlayDelegateProxy? = if (binder == null) {
                        null
                    } else {
                        // When the binder lives in this process, queryLocalInterface can return an
                        // existing GroundOverlayDelegateProxy, which is reused. Otherwise a new
                        // proxy is built around the remote binder with the same descriptor string.
                        val local: IInterface? = binder.queryLocalInterface(
                            "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate"
                        )
                        if (local is GroundOverlayDelegateProxy) local
                        else GroundOverlayDelegateProxy(
                            binder,
                            "com.google.android.gms.maps.model.internal.IGroundOverlayDelegate",
                            4
                        )
                    }
                    ParcelUtil.enforceNoDataAvail(data)
                    val overlay = GroundOverlayImpl(delegate)
                    // No feature handles shape clicks; the list is only walked.
                    for (feature in (owner.target as MarkerList).markers) {
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            5 -> {
                if (code == 1) {
                    val binder: IBinder? = data.readStrongBinder()
                    // Same decoding as the ground overlay case: a null binder gives a null
                    // delegate, a local CircleDelegateProxy is reused, and anything else gets a
                    // new proxy.
                    val delegate: CircleDelegateProxy? = if (binder == null) {
                        null
                    } else {
                        val local: IInterface? = binder.queryLocalInterface(
                            "com.google.android.gms.maps.model.internal.ICircleDelegate"
                        )
                        if (local is CircleDelegateProxy) local
                        else CircleDelegateProxy(
                            binder,
                            "com.google.android.gms.maps.model.internal.ICircleDelegate",
                            4
                        )
                    }
                    ParcelUtil.enforceNoDataAvail(data)
                    val circle = CircleImpl(delegate)
                    for (feature in (owner.target as MarkerList).markers) {
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            6 -> {
                if (code == 1) {
                    val binder: IBinder? = data.readStrongBinder()
                    // Polygon counterpart of the decoding above, with its own descriptor for the
                    // local lookup and the new proxy.
                    val delegate: PolygonDelegateProxy? = if (binder == null) {
                        null
                    } else {
                        val local: IInterface? = binder.queryLocalInterface(
                            "com.google.android.gms.maps.model.internal.IPolygonDelegate"
                        )
                        if (local is PolygonDelegateProxy) local
                        else PolygonDelegateProxy(
                            binder,
                            "com.google.android.gms.maps.model.internal.IPolygonDelegate",
                            4
                        )
                    }
                    ParcelUtil.enforceNoDataAvail(data)
                    val polygon = PolygonImpl(delegate)
                    for (feature in (owner.target as MarkerList).markers) {
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }

            else -> {
                // Reached for type 7 and for any type not matched above, negatives included, so
                // all of those are decoded as polyline events.
                if (code == 1) {
                    val binder: IBinder? = data.readStrongBinder()
                    // Polyline counterpart of the shape decoding: null stays null, and a local
                    // PolylineDelegateProxy is preferred over wrapping the remote binder.
                    val delegate: PolylineDelegateProxy? = if (binder == null) {
                        null
                    } else {
                        val local: IInterface? = binder.queryLocalInterface(
                            "com.google.android.gms.maps.model.internal.IPolylineDelegate"
                        )
                        if (local is PolylineDelegateProxy) local
                        else PolylineDelegateProxy(
                            binder,
                            "com.google.android.gms.maps.model.internal.IPolylineDelegate",
                            4
                        )
                    }
                    ParcelUtil.enforceNoDataAvail(data)
                    val polyline = PolylineImpl(delegate)
                    for (feature in (owner.target as MarkerList).markers) {
                    }
                    reply.writeNoException()
                    return true
                }
                return false
            }
        }
    }

    companion object {
        /**
         * Appends a listener name to a shared prefix. Types 1 to 7 each get their own name, while
         * 0 and every other value fall to MarkerClickListener. For example, type 5 gives
         * com.google.android.gms.maps.internal.IOnCircleClickListener.
         */
        fun descriptorFor(type: Int): String = "com.google.android.gms.maps.internal.IOn" + when (type) {
            1 -> "InfoWindowClickListener"
            2 -> "InfoWindowLongClickListener"
            3 -> "InfoWindowCloseListener"
            4 -> "GroundOverlayClickListener"
            5 -> "CircleClickListener"
            6 -> "PolygonClickListener"
            7 -> "PolylineClickListener"
            else -> "MarkerClickListener"
        }
    }
}
