/*
 * Maps an incoming deep link string to a ScreenType by case-sensitive substring matching and
 * publishes the result into a Compose state holder. It then starts a StartupJob for the same link
 * in the view model's coroutine scope. A null link leaves both the state and the view model
 * untouched. The body runs straight through without suspending.
 */
package app.screens;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.ResultKt;
import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import androidx.lifecycle.ViewModelKt;

import android.util.Log;

import app.navigation.StartupJob;
import app.navigation.StatefulViewModel;
import com.renvobex.juleo.models.dataModels.types.ScreenType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeepLinkScreenLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String deepLink;
    public final StatefulViewModel screenRepository;
    public final MutableState screenTypeState;

    public DeepLinkScreenLoader(String deepLink,
                                StatefulViewModel screenRepository,
                                MutableState screenTypeState,
                                Continuation continuation) {
        super(2, continuation);
        this.deepLink = deepLink;
        this.screenRepository = screenRepository;
        this.screenTypeState = screenTypeState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DeepLinkScreenLoader(deepLink, screenRepository, screenTypeState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeepLinkScreenLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String link = deepLink;
        // With a null link nothing is logged, set or launched, so screenTypeState keeps its
        // previous value.
        if (link != null) {
            Log.d("ScreenLoader", "Deep link received: ".concat(link));
            ScreenType screenType = null;
            // The checks run in a fixed order and the first match wins: "app/rapid/payment"
            // contains both "rapid" and "payment" but yields RAPID_FIRE_SCREEN. The false argument
            // makes matching case-sensitive, so "Question" matches nothing.
            if (StringsKt.contains(link, "question", false)) {
                screenType = ScreenType.QUESTION_SCREEN;
            } else {
                if (StringsKt.contains(link, "rapid", false)) {
                    screenType = ScreenType.RAPID_FIRE_SCREEN;
                } else {
                    if (StringsKt.contains(link, "payment", false)) {
                        screenType = ScreenType.PAYMENT_SCREEN;
                    } else {
                        if (StringsKt.contains(link, "verification", false)) {
                            screenType = ScreenType.VERIFICATION_SCREEN;
                        } else {
                            if (StringsKt.contains(link, "checkout", false)) {
                                screenType = ScreenType.CHECKOUT_SCREEN;
                            } else {
                                if (StringsKt.contains(link, "info", false)) {
                                    screenType = ScreenType.INFO_SCREEN;
                                } else {
                                    // Any link containing "events" stops here before "event_list"
                                    // is tested. "event_list" itself does not contain "events", so
                                    // such a link falls through to the next check.
                                    if (StringsKt.contains(link, "events", false)) {
                                        screenType = ScreenType.EVENTS_SCREEN;
                                    } else {
                                        if (StringsKt.contains(link, "event_list", false)) {
                                            screenType = ScreenType.EVENT_LIST_SCREEN;
                                        } else {
                                            if (StringsKt.contains(link, "lounge", false)) {
                                                screenType = ScreenType.LOUNGE_SCREEN;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // When no keyword matched, screenType is still null and null is written, replacing any
            // earlier screen type.
            screenTypeState.setValue(screenType);
            StatefulViewModel repository = screenRepository;
            // The job is launched in viewModelScope and not awaited, so this body returns at once
            // and the job is cancelled with the view model rather than with the caller's scope. It
            // receives the raw link, not the matched screen type.
            BuildersKt.launch(ViewModelKt.getViewModelScope(repository), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new StartupJob(repository, link));
        }
        return Unit.INSTANCE;
    }
}
