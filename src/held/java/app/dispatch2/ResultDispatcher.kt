package app.dispatch2

import service.ServiceStub
import results.Outcome
import results.Registry
import listener.ResultListener
import kotlin.jvm.internal.Intrinsics

class ResultDispatcher(@JvmField val kind:Int, @JvmField var value:Any?) : ResultListener {
    constructor() : this(0, null)
    // kind 0 forwards to the listener held in value, 1 hands the outcome to the service held in value,
    // any other kind delivers the outcome to the listeners registered under the key held in value
    override fun accept(arg1:Any?) {when(kind){
        0->{Intrinsics.checkNotNull(value as ResultListener?, "Listener is not set."); (value as ResultListener).accept(arg1)}
        // A null outcome is replaced with Outcome(-3).
        1->((value as ServiceStub).onOutcome(arg1 as Outcome? ?: Outcome(-3)))
        else->{val outcome=arg1 as Outcome?
        val l:ArrayList<*> =synchronized(Registry.lock){val found=(Registry.pending)[value as String] as ArrayList<*>? ?: return
        Registry.pending.remove(value as String); found}
        // Listeners run after the lock is released.
        var i=0; while(i<l.size){(l[i] as ResultListener).accept(outcome); i++}}
    }}
}
