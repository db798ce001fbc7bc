package app.screens;

import android.util.Log;

import app.navigation.StartupJob;
import app.navigation.StatefulViewModel;
import com.renvobex.juleo.models.dataModels.types.ScreenType;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.v_2;

/**
 * Coroutine body that maps an incoming deep link to a screen type and starts loading it.
 */
public final class DeepLinkScreenLoader extends P8.i_2 implements Function2 {
    public final String deepLink;
    public final StatefulViewModel screenRepository;
    public final B0.i0_2 screenTypeState;

    public DeepLinkScreenLoader(String deepLink,
                                StatefulViewModel screenRepository,
                                B0.i0_2 screenTypeState,
                                N8.a_2 continuation) {
        super(2, continuation);
        this.deepLink = deepLink;
        this.screenRepository = screenRepository;
        this.screenTypeState = screenTypeState;
    }

    @Override
    public final N8.a_2 create(Object obj, N8.a_2 continuation) {
        return new DeepLinkScreenLoader(deepLink, screenRepository, screenTypeState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeepLinkScreenLoader) create((f9.G_2) obj, (N8.a_2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        O8.a_2 suspended = O8.a_2.COROUTINE_SUSPENDED;
        J8.n_2.b(obj);
        String link = deepLink;
        // A null link does nothing at all: the screen type is not reset and no load is started.
        if (link != null) {
            Log.d("ScreenLoader", "Deep link received: ".concat(link));
            ScreenType screenType = null;
            // The checks run in a fixed order and the first one that matches decides the screen
            // type, so moving a keyword up or down the chain can change the result for links that
            // match more than one keyword.
            if (v_2.p(link, "question", false)) {
                screenType = ScreenType.QUESTION_SCREEN;
            } else {
                if (v_2.p(link, "rapid", false)) {
                    screenType = ScreenType.RAPID_FIRE_SCREEN;
                } else {
                    if (v_2.p(link, "payment", false)) {
                        screenType = ScreenType.PAYMENT_SCREEN;
                    } else {
                        if (v_2.p(link, "verification", false)) {
                            screenType = ScreenType.VERIFICATION_SCREEN;
                        } else {
                            if (v_2.p(link, "checkout", false)) {
                                screenType = ScreenType.CHECKOUT_SCREEN;
                            } else {
                                if (v_2.p(link, "info", false)) {
                                    screenType = ScreenType.INFO_SCREEN;
                                } else {
                                    if (v_2.p(link, "events", false)) {
                                        screenType = ScreenType.EVENTS_SCREEN;
                                    } else {
                                        if (v_2.p(link, "event_list", false)) {
                                            screenType = ScreenType.EVENT_LIST_SCREEN;
                                        } else {
                                            // When no keyword matches, screenType stays null.
                                            if (v_2.p(link, "lounge", false)) {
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
            // A null screen type is stored here as well, which replaces any type set by an earlier
            // link.
            screenTypeState.setValue(screenType);
            StatefulViewModel repository = screenRepository;
            // The load starts in the repository's own scope rather than in this job's scope, and
            // it runs whether or not a screen type was matched.
            f9.K_2.r(androidx.lifecycle.f0_2.j(repository), null, null, new StartupJob(repository, link, null), 3);
        }
        return Unit.a;
    }
}
