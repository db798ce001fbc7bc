/*
 * Routes each value a flow emits to one collector behaviour picked by kind. The target and context
 * arguments are untyped and cast on every emission, so a caller must pass the objects that kind
 * expects, or the cast throws ClassCastException. Kinds 1 and 3 forward a derived value
 * downstream, kinds 0, 4, 5 and 6 act on view models or scopes, and any other kind tracks an Int.
 */
package app.screens

import android.util.Log
import androidx.lifecycle.Lifecycle
import app.navigation.BottomSheetViewModel
import app.navigation.VideoCallViewModel
import app.settings.SettingsKeys
import app.settings.SettingsValue
import app.upload.AutoCompleteApi
import com.renvobex.juleo.models.dataModels.screens.AutoCompleteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class ScreenCollector(
    private val kind: Int,
    private val target: Any?,
    private val context: Any?,
) : FlowCollector<Any?> {
    // Each kind is a separate collector; kind 2 stores the first value matching the predicate and aborts the flow.
    override suspend fun emit(value: Any?) { when (kind) {
        // Only ON_DESTROY acts: target is the log tag and context the view model whose call is
        // ended, and every other event is ignored.
        0 -> when(value as Lifecycle.Event){Lifecycle.Event.ON_DESTROY->{Log.d(target as String,"ON_DESTROY called");(context as VideoCallViewModel).endCallAndNotification2()};else->{}}
        // The string read under VALUE_KEY may be null; it is wrapped unchanged and emitted to the
        // downstream collector held in target.
        1 -> { (target as FlowCollector<Any?>).emit(SettingsValue((value as r2.b_2).c(SettingsKeys.VALUE_KEY) as String?)) }
        // The match is written into context before the throw, so the code that catches the abort
        // reads the value from that ref.
        2 -> { val r=(target as suspend (Any?) -> Boolean)(value);if(r){(context as Ref.ObjectRef<Any?>).element=value;throw j9.a_2(this)} }
        // Same forwarding as kind 1, but the key comes from context and the result is emitted
        // without a cast or wrapper.
        3 -> { (target as FlowCollector<Any?>).emit((value as r2.b_2).c(context as r2.e_2)) }
        // Each emission is treated as a query string; nothing is emitted downstream.
        4 -> { val q=value as String;fetchAutoComplete(q) }
        // A coroutine is launched in context only when all three checks pass; otherwise the new
        // value is wrapped and passed to target at once.
        5 -> { val o=(value as T0.c_2).a;val c=target as h0.d_2; if(M5.q2_2.c((c.d() as T0.c_2).a)&&M5.q2_2.c(o)&&T0.c_2.e((c.d() as T0.c_2).a)!=T0.c_2.e(o)){(context as CoroutineScope).launch(block = w0.G_2(c,o))}else{c.e(T0.c_2(o))} }
        // The first three matched subtypes go to target; the rest add to or remove from a shared
        // list. A coroutine is launched and the stored result replaced only when the list's
        // derived value differs from it. An unmatched subtype returns early.
        6 -> { val e=value as l0.m_2;val l=context as CoroutineScope;val g=target as C4.g_2;if(e is l0.q_2){g.I(e,l)}else if(e is l0.r_2){g.R(e.a)}else if(e is l0.p_2){g.R(e.a)}else{val s=g.b as e1.y;val preview=e is l0.j;val list=s.d as ArrayList<l0.m_2>;if(preview){list.add(e)}else if(e is l0.k_2){list.remove(e.a)}else if(e is l0.g_2){list.add(e)}else if(e is l0.h_2){list.remove(e.a)}else if(e is l0.b_2){list.add(e)}else if(e is l0.c_2){list.remove(e.a)}else if(e is l0.a_2){list.remove(e.a)}else{return};val k=K8.K_2.N(list) as l0.m_2?;if(s.e!=k){if(k!=null){val v=s.b as B0.j1_2;val x=if(preview)(v.value as x0.h_2).c else if(e is l0.g_2)(v.value as x0.h_2).b else if(e is l0.b_2)(v.value as x0.h_2).a else 0f;var i=x0.t_2.a;if(k !is l0.j){if(k is l0.g_2){i=h0.p0_2(45,h0.A_2.c,2)}else if(k is l0.b_2){i=h0.p0_2(45,h0.A_2.c,2)}};l.launch(block = x0.x_2(s,x,i))}else{val p=s.e as l0.m_2?;val n=if(p !is l0.j&&p !is l0.g_2&&p is l0.b_2)h0.p0_2(150,h0.A_2.c,2) else x0.t_2.a;l.launch(block = x0.y(s,n))};s.e=k}} }
        else -> { val i=value as Int?;if(i!=null){val n=context as B0.i0_2;val o=(n.value as Number).toInt();if(i!=o){(target as a1.b_2).a(0);n.value=i}} }
    } }
    /**
     * Returns with no request when the config lacks a type or url; otherwise the result replaces
     * selectedItem.
     */
    suspend fun fetchAutoComplete(query: String) { val vm=target as BottomSheetViewModel;val cfg=context as AutoCompleteConfig;val type=cfg.type?:return;val url=cfg.url?:return;val c=vm.query;val f=AutoCompleteApi.fetchAutoComplete(type,query,c,url);vm.selectedItem.value=f }

}
