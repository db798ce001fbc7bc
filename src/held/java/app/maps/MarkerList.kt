/*
 * Keeps a list of map nodes in step with a tree diff. The constructor first registers this object,
 * through stub wrappers, as the receiver for a series of map delegate callbacks. After that, the
 * ListDispatcher calls onInserted, onMoved, onRemoved and onCleared with indices into markers.
 * Inserting attaches a node, removing releases it, clearing detaches all of them after one
 * delegate call, and moves only reorder the list.
 */
package app.maps

import android.os.RemoteException
import app.actions.ActionRouter
import app.callbacks.CallbackRouter
import app.compose.ListDispatcher
import app.errors.RemoteCallException
import app.holders.TaggedValue
import app.location.MapViewListener
import app.mapsdk.CallbackStub
import app.mapsdk.GoogleMapDelegate
import app.mapsdk.ListenerStub
import app.mapsdk.MapViewDelegate
import app.parcel.ParcelHelper

/**
 * Applies a diff of map nodes to the underlying map.
 */
class MarkerList(
    val map: GoogleMapDelegate,
    val mapView: MapViewDelegate,
    val mapClickListeners: MapClickListeners,
) : ListDispatcher<MapNode>(MapRoot) {
    /**
     * Mirrors the dispatcher's child order; every index the callbacks receive is a position here,
     * so each change must follow the diff exactly.
     */
    val markers = ArrayList<MapNode>()

    init {
        // Registers this applier's callbacks with the map delegate.
        val delegate = map.delegate
        // Each block wraps a router for this instance in a stub, writes it into a fresh parcel and
        // sends it under its own transaction code; the first RemoteException ends construction,
        // with earlier registrations already sent.
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 5)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 89)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 4)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 83)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 6)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 85)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 7)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 87)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 0)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 30)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 1)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 32)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 3)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 86)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        try {
            val stub = ListenerStub(CallbackRouter(27, this), 2)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 84)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val holder = TaggedValue(11, this)
        try {
            val stub = CallbackStub(holder)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 31)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        val mapViewListener = MapViewListener(mapView, ActionRouter(17, this))
        try {
            val stub = CallbackStub(mapViewListener)
            val data = delegate.obtainData()
            ParcelHelper.writeInterface(data, stub)
            delegate.transact(data, 33)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
    }

    /**
     * The node is added before attach runs, so it is already tracked if attach throws.
     */
    override fun onInserted(index: Int, instance: MapNode) {
        markers.add(index, instance)
        instance.attach()
    }

    override fun onMoved(from: Int, to: Int, count: Int) {
        val markers = this.markers
        // Removing first shifts later items left, so a forward move lands at to - count; from 1,
        // to 4, count 1 on [a,b,c,d,e] removes b and inserts it at 3, giving [a,c,d,b,e].
        val dest = if (from > to) to else to - count
        if (count == 1) {
            if (from != to + 1 && from != to - 1) {
                markers.add(dest, markers.removeAt(from))
            } else {
                // Adjacent single moves swap in place: set returns the old item at to, which then
                // goes to from; from 2, to 3 turns [a,b,c,d] into [a,b,d,c].
                markers[from] = markers.set(to, markers[from])
            }
        } else {
            // The sublist is a view, so it is copied before clear removes those items; from 0, to
            // 5, count 2 on [a,b,c,d,e,f] gives dest 3 and [c,d,e,a,b,f].
            val range = markers.subList(from, count + from)
            val moved = range.toMutableList()
            range.clear()
            markers.addAll(dest, moved)
        }
    }

    override fun onRemoved(index: Int, count: Int) {
        // Every node is released while the indices still point at it, before removal shifts the
        // list; a count of 0 changes nothing.
        repeat(count) { markers[index + it].release() }
        if (count == 1) {
            markers.removeAt(index)
        } else {
            markers.subList(index, count + index).clear()
        }
    }

    override fun onChanged(index: Int, instance: MapNode) {
    }

    override fun onCleared() {
        try {
            val delegate = map.delegate
            // The delegate call runs first; if it throws, no node is detached and the list keeps
            // its contents.
            delegate.transact(delegate.obtainData(), 14)
        } catch (e: RemoteException) {
            throw RemoteCallException(e)
        }
        markers.forEach { it.detach() }
        markers.clear()
    }
}
