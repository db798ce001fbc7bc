/*
 * Carries an action code, a target, an argument and a boolean, and on run sends them to one of
 * four jobs. Codes 0 and 1 update the TextureFragment with spanned text or a Lottie animation, and
 * code 2 passes status text to the TexturePresenter. Any other code treats the target as a Context
 * and sets up the app's notification delegate, then completes a ResultHolder.
 */
package co.belrabex.hypersnapsdk.liveness.ui.texturetracker;

import notification.NotificationHelper;

import tasks.ResultHolder;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.text.Spanned;
import android.util.Log;

import co.belrabex.hypersnapsdk.helpers.HVLottieHelper;

public final class TextureDispatchRunnable implements Runnable {
    public final int action;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    public TextureDispatchRunnable(int action, Object target, Object argument, boolean flag) {
        this.action = action;
        this.target = target;
        this.flag = flag;
        this.argument = argument;
    }

    @Override
    public final void run() {
        NotificationManager systemService;
        switch (this.action) {
            case 0:
                TextureFragment.showSpannedText((TextureFragment) this.target, this.flag, (Spanned) this.argument);
                return;
            case 1:
                TextureFragment.showLottie((TextureFragment) this.target, this.flag, (HVLottieHelper.Listener) this.argument);
                return;
            case 2:
                TexturePresenter.handleStatusText((TexturePresenter) this.target, this.flag, (String) this.argument);
                return;
            // In this branch the target must be a Context and the argument a ResultHolder; other
            // types fail the casts before the try block is entered.
            default:
                Context context = (Context) this.target;
                ResultHolder resultHolder = (ResultHolder) this.argument;
                try {
                    // Work is done only when the Binder calling uid equals this app's uid;
                    // otherwise an error is logged and nothing is changed, though the holder is
                    // still completed below.
                    if (Binder.getCallingUid() != context.getApplicationInfo().uid) {
                        Log.e("FirebaseMessaging", "error configuring notification delegate for package " + context.getPackageName());
                    } else {
                        // Falls back to the given context when there is no application context, so
                        // the preferences below are still opened.
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext == null) {
                            applicationContext = context;
                        }
                        // Records in the com.google.firebase.messaging preferences that proxy
                        // notification setup has run; apply() writes the change asynchronously.
                        SharedPreferences.Editor edit = applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).edit();
                        edit.putBoolean("proxy_notification_initialized", true);
                        edit.apply();
                        systemService = context.getSystemService(NotificationManager.class);
                        // When flag is true the delegate is cleared; when false it is restored
                        // only if the current delegate is com.google.android.gms, and left as it
                        // is otherwise.
                        if (this.flag) {
                            NotificationHelper.clearDelegate(systemService);
                        } else if ("com.google.android.gms".equals(systemService.getNotificationDelegate())) {
                            NotificationHelper.restoreDelegate(systemService);
                        }
                    }
                } catch (Throwable error) {
                    resultHolder.setResult(null);
                    throw error;
                }
                resultHolder.setResult(null);
        }
    }
}
