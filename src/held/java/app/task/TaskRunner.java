/*
 * Runs one of many small deferred actions, picked by the integer kind and applied to the two
 * operands held in primary and secondary. The constructors fix kind and fill the operands, and
 * run() switches on kind, doing the work inline or handing off to a private helper for kinds 18
 * and 21 to 25. The actions complete futures and tasks, remove text watchers, bind a service stub,
 * drain a coroutine queue, resolve Play services connection errors, and drive measurement startup,
 * consent, session and service-connection steps. Each branch casts primary and secondary to its
 * own types, so a kind paired with operands of other types fails with ClassCastException when run.
 */
package app.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.remote.calls.ActionRepository;
import app.remote.calls.BumpRepository;
import app.ui.ConfigTask;

import availability.ConnectionStatus;
import availability.GoogleApiAvailabilityHelper;
import availability.PlayServicesChecker;

import binder.BinderProxy;

import binding.ConnectTask;
import binding.ServiceBinding;

import caches.LocalCache;
import caches.ServiceCache;

import callbacks.CallbackDispatcher;

import checks.ErrorMessages;
import checks.Preconditions;

import cleanup.CounterHolder;
import cleanup.WeakCleanupRef;

import co.belrabex.hyperkyc.ui.custom.RoundCornerPicassoTransform;

import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.internal.measurement.D4_2;
import com.google.android.gms.internal.measurement.E4_2;
import com.google.android.gms.internal.measurement.F_2;
import com.google.android.gms.internal.measurement.H_2;
import com.google.android.gms.internal.measurement.J_2;
import com.google.android.gms.internal.measurement.R4_2;
import com.google.android.gms.internal.measurement.U4_2;
import com.google.android.gms.internal.measurement.W_2;
import com.google.android.gms.internal.measurement.d0_2;
import com.google.android.gms.internal.measurement.r3_2;
import com.google.android.gms.internal.measurement.t4_2;
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;
import com.google.android.gms.tasks.Task;
import com.google.android.material.behavior.SwipeDismissBehavior;

import concurrent.ResultCompleter;

import coroutine.ContinuationValue;
import coroutine.CoroutineBuilders;
import coroutine.CoroutineJob;

import drag.BehaviorHelper;

import fonts.TypefaceHolder;

import futures.FutureSource;

import io.sentry.android.core.P_2;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import lifecycle.ActivityHost;
import lifecycle.ApiClientHelper;
import lifecycle.ConnectionResultHolder;
import lifecycle.LifecycleHelper;

import listeners.ListenerHolder;

import longprefs.FirstOpenPrefs;

import measurement.AnalyticsService;
import measurement.AppIdService;
import measurement.AppLogger;
import measurement.AppMeasurementContext;
import measurement.AppStartTask;
import measurement.ComponentCollector;
import measurement.ConsentSettings;
import measurement.ConsentState;
import measurement.ConsentStatus;
import measurement.ConsentType;
import measurement.EventRunner;
import measurement.ExecutorHolder;
import measurement.Flag;
import measurement.FlagStore;
import measurement.LogLevelLogger;
import measurement.MeasurementConfig;
import measurement.MeasurementFlags;
import measurement.PackageHelper;
import measurement.PendingEvent;
import measurement.PrefChangeListener;
import measurement.QueryResult;
import measurement.ReferrerContext;
import measurement.ServiceConnector;
import measurement.ServiceTaskQueue;
import measurement.SessionInit;
import measurement.SetupTask;
import measurement.TcfListenerTask;
import measurement.UploadRunnable;

import packages.PackageManagerHelper;

import prefs.StringPref;

import receivers.AppReceiver;

import references.ReferenceHolder;

import registration.ReceiverRegistrar;
import registration.ReceiverRegistrarLegacy;

import results.ResultData;

import session.SessionIdFetcher;

import state.MeasurementBundle;

import stubs.ServiceStub;

import tasks.CompleteListener;
import tasks.ResultHolder;
import tasks.SuccessListener;
import tasks.Task2;
import tasks.TaskCompletionHandler;
import tasks.TaskExecutionException;
import tasks.TaskListenerHolder;

import textfields.AutoCompleteOwner;
import textfields.EditTextOwner;
import textfields.TextWatcherHolder;
import textfields.TextWatcherHolderAuto;
import textfields.TextWatcherSource;

import typeface.TypefaceWrapper;

import viewcompat.ViewCompatCache;
import viewcompat.ViewCompatHelper;

import workqueue.CoroutineQueue;

public final class TaskRunner implements Runnable
{
    /**
     * Chosen once at construction and never changed. Values 0 to 25 each have their own branch in
     * run(); any other value goes to the default callback dispatch.
     */
    public final int kind;
    /**
     * Not final because drainQueue overwrites it with each next task it pulls from the queue, so
     * the runner carries its progress between reschedules.
     */
    public Object primary;
    /**
     * Second operand; its type depends on kind just as primary's does.
     */
    public Object secondary;

    /**
     * Fixes kind 6, which treats primary as an AnalyticsService and secondary as a list of
     * PendingEvent. Both fields must be assigned before run(), or the method call on a null
     * primary throws NullPointerException.
     */
    public TaskRunner()
    {
        this.kind = 6;
    }

    /**
     * General form: kind plus both operands, stored exactly as given; the caller must match each
     * operand to the casts in that kind's branch.
     */
    public TaskRunner(int kind, Object primary, Object secondary)
    {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    // Same as above, with the two objects given in the opposite order
    public TaskRunner(int kind, Object secondary, Object primary, boolean z)
    {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    /**
     * Fixes kind 4 and stores the referrer service in primary and the referrer context in
     * secondary, the layout that branch reads.
     */
    public TaskRunner(ReferrerContext referrerContext, H_2 installReferrerService, ServiceConnection serviceConnection)
    {
        this.kind = 4;
        this.primary = installReferrerService;
        this.secondary = referrerContext;
    }

    /**
     * Fixes kind 21. The view goes into primary because onViewAttached posts this same runner back
     * onto that view.
     */
    public TaskRunner(SwipeDismissBehavior swipeDismissBehavior, View view, boolean z)
    {
        this.kind = 21;
        this.secondary = swipeDismissBehavior;
        this.primary = view;
    }

    /**
     * Decrements the shared counter and fails checkState if it drops below zero, so each call must
     * match an earlier increment. Only the call that reaches zero shuts the registry down under
     * the holder's lock, sets the static released flag and clears the active flag. Example:
     * counter 2, first call leaves 1 and skips shutdown; the second call reaches 0 and shuts down.
     */
    private final void releaseAndFinish()
    {
        CounterHolder counterHolder = (CounterHolder) primary;
        ResultHolder resultHolder = (ResultHolder) secondary;
        int decrementAndGet = ((AtomicInteger) counterHolder.counter).decrementAndGet();
        Preconditions.checkState(decrementAndGet >= 0);
        if (decrementAndGet == 0)
        {
            // Assumes the counter holder is itself a ReferenceHolder; any other subtype fails this
            // cast once the count reaches zero.
            ReferenceHolder holder = (ReferenceHolder) counterHolder;
            synchronized (holder)
            {
                holder.registry.shutdown();
                ReferenceHolder.released.set(true);
            }
            ((AtomicBoolean) counterHolder.active).set(false);
        }
        // Both caches are cleared and the result holder is completed with null on every call, not
        // only the one that reaches zero.
        LocalCache.entries.clear();
        ServiceCache.entries.clear();
        resultHolder.complete(null);
    }

    /**
     * While the helper held by the swipe behavior reports it is still settling, posts this same
     * runner on the view's next animation frame. The runner keeps repeating once per frame until
     * settling ends or no helper is set, and then it simply stops.
     */
    private final void onViewAttached()
    {
        BehaviorHelper helper = ((SwipeDismissBehavior) this.secondary).a;
        if (helper != null && helper.isSettling())
        {
            WeakHashMap weakHashMap = ViewCompatCache.cache;
            ViewCompatHelper.postOnAnimation((View) this.primary, this);
        }
    }

    /**
     * Runs under the binding's lock so the stub, the state and the failure path change together. A
     * null binder fails with code 0 and a fixed message. A RemoteException thrown while the stub
     * is built fails with the exception's message and returns before the state changes.
     */
    private final void bindService()
    {
        ServiceBinding serviceBinding = (ServiceBinding) primary;
        IBinder iBinder = (IBinder) secondary;
        synchronized (serviceBinding)
        {
            if (iBinder == null)
            {
                serviceBinding.fail(0, "Null service connection");
            }
            else
            {
                try
                {
                    serviceBinding.stub = new ServiceStub(iBinder);
                }
                catch (RemoteException e)
                {
                    serviceBinding.fail(0, e.getMessage());
                    return;
                }
                // State 2 is written before ConnectTask is queued on the scheduler, and both
                // happen while the lock is still held.
                serviceBinding.state = 2;
                ((ScheduledExecutorService) serviceBinding.executors.scheduler).execute(new ConnectTask(serviceBinding, 0));
            }
        }
    }

    /**
     * Runs the task in primary, then pulls the next one from the queue into primary and loops. It
     * returns as soon as the queue yields null. Example: with 20 tasks queued and a dispatcher
     * asking to yield, tasks 1 to 16 run, task 17 is already in primary, and the loop ends there.
     */
    private final void drainQueue()
    {
        int count = 0;
        CoroutineQueue queue;
        do
        {
            try
            {
                ((Runnable) primary).run();
            }
            catch (Throwable th)
            {
                // Passes the throwable to the coroutine exception handler instead of rethrowing
                // it, so one failing task does not stop the tasks behind it.
                CoroutineBuilders.handleException(kotlin.coroutines.i_2.a, th);
            }
            queue = (CoroutineQueue) secondary;
            Runnable next = queue.nextTask();
            if (next == null)
            {
                return;
            }
            primary = next;
        }
        // After 16 tasks the rest is handed back to the dispatcher if it asks for that
        while (++count < 16 || !queue.dispatcher.shouldYield(queue));
        // Hands this same runner back to the dispatcher, so the work resumes later from the task
        // already stored in primary.
        queue.dispatcher.reschedule(queue, this);
    }

    /**
     * Delivers the holder's current value to the key's listener, and delivers nothing when that
     * value is null. A RuntimeException thrown by the listener is rethrown to whatever runs this
     * runner.
     */
    private final void flushListener()
    {
        ListenerHolder listenerHolder = (ListenerHolder) primary;
        ApiClientHelper listenerKey = (ApiClientHelper) secondary;
        Object obj = listenerHolder.value;
        if (obj == null)
        {
            listenerKey.getClass();
        }
        else
        {
            try
            {
                listenerKey.notifyListener(obj);
            }
            catch (RuntimeException runtimeException)
            {
                listenerKey.getClass();
                throw runtimeException;
            }
        }
    }

    /**
     * Does nothing unless the lifecycle helper is started. Otherwise it tries four ways in order:
     * a resolution carried by the result, launched through GoogleApiActivity; an error dialog, if
     * the availability helper has a resolution intent for the code; an updating dialog for code
     * 18; or, as the last step, a plain failure report to the manager.
     */
    private final void resolveConnectionError()
    {
        if (!((LifecycleHelper) secondary).started)
        {
            return;
        }
        ConnectionStatus connectionResult = ((ConnectionResultHolder) primary).result;
        int errorCode = connectionResult.errorCode;
        int flag = 0;
        // Used only as the fallback of the receiver-flag expression further down.
        if (errorCode != 0 && connectionResult.resolution != null)
        {
            // The failure carries its own resolution, started through GoogleApiActivity
            LifecycleCallback lifecycleCallback = (LifecycleHelper) secondary;
            ActivityHost host = lifecycleCallback.a;
            Activity activity = lifecycleCallback.a();
            PendingIntent pendingIntent = connectionResult.resolution;
            Preconditions.checkNotNull(pendingIntent);
            // The failing client id goes into the intent so the result coming back through
            // GoogleApiActivity can be matched to the client that failed.
            int clientId = ((ConnectionResultHolder) this.primary).clientId;
            int apiActivityValue = GoogleApiActivity.b;
            Intent intent = new Intent(activity, GoogleApiActivity.class);
            intent.putExtra("pending_intent", pendingIntent);
            intent.putExtra("failing_client_id", clientId);
            intent.putExtra("notify_manager", false);
            // Request code 1 identifies this launch when the activity result comes back.
            host.startActivityForResult(intent, 1);
            return;
        }
        LifecycleHelper lifecycleHelper = (LifecycleHelper) secondary;
        // A resolution intent exists for this error code, so a dialog is shown and the connection
        // stays pending.
        if (lifecycleHelper.availability.getErrorResolutionIntent(lifecycleHelper.a(), connectionResult.errorCode, null) != null)
        {
            GoogleApiAvailabilityHelper helper = lifecycleHelper.availability;
            Activity activity = lifecycleHelper.a();
            helper.showErrorDialog(activity, lifecycleHelper.a, connectionResult.errorCode, lifecycleHelper);
            return;
        }
        if (connectionResult.errorCode == 18)
        {
            // Play services is being updated: show a progress dialog until the package is added again
            GoogleApiAvailabilityHelper googleApiAvailabilityHelper = lifecycleHelper.availability;
            Activity activity = lifecycleHelper.a();
            googleApiAvailabilityHelper.getClass();
            // An indeterminate large spinner inside an AlertDialog, with the message text looked
            // up for code 18 and a positive button that has an empty label and no listener.
            ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleLarge);
            progress.setIndeterminate(true);
            progress.setVisibility(0);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
            alertDialog.setView(progress);
            alertDialog.setMessage(ErrorMessages.getMessage(activity, 18));
            alertDialog.setPositiveButton("", null);
            AlertDialog alert = alertDialog.create();
            GoogleApiAvailabilityHelper.showDialog(activity, alert, "GooglePlayServicesUpdatingDialog", lifecycleHelper);

            GoogleApiAvailabilityHelper googleApiAvailabilityHelper2 = ((LifecycleHelper) secondary).availability;
            Context context = ((LifecycleHelper) secondary).a().getApplicationContext();
            // Built with this runner and the dialog, and wrapped in the receiver below, so a
            // package install can act on both.
            io.sentry.internal.debugmeta.c_2 onPackageAdded = new io.sentry.internal.debugmeta.c_2(18, this, alert);
            googleApiAvailabilityHelper2.getClass();
            // PACKAGE_ADDED with the package scheme matches broadcasts sent when a package is
            // installed.
            IntentFilter intentFilter = new IntentFilter("android.intent.action.PACKAGE_ADDED");
            intentFilter.addDataScheme("package");
            P_2 receiver = new P_2(onPackageAdded);
            int sdkInt = Build.VERSION.SDK_INT;
            // API 33 and a preview build whose codename starts with T take the three-argument
            // overload with a flags value. The ternary repeats this branch's own test, so inside
            // the branch it always yields 2.
            if (sdkInt < 33 && Build.VERSION.CODENAME.charAt(0) != 'T')
            {
                context.registerReceiver(receiver, intentFilter);
            }
            else
            {
                context.registerReceiver(receiver, intentFilter,
                        sdkInt >= 33 || Build.VERSION.CODENAME.charAt(0) == 'T' ? 2 : flag);
            }
            receiver.b = context;
            // If no update is pending any more, the update has already ended. The pending result
            // is cleared, message 3 goes to the manager's handler, the dialog is dismissed if it
            // is showing, and the receiver is unregistered at once.
            if (!PlayServicesChecker.isUpdatePending(context))
            {
                LifecycleHelper lifecycleHelper2 = (LifecycleHelper) secondary;
                lifecycleHelper2.pendingResult.set(null);
                Handler handler = lifecycleHelper2.manager.handler;
                handler.sendMessage(handler.obtainMessage(3));
                if (alert.isShowing())
                {
                    alert.dismiss();
                }
                // The receiver is unregistered under its own lock so this step and any other code
                // that locks the receiver cannot both act on it at the same time.
                synchronized (receiver)
                {
                    Context registered = (Context) receiver.b;
                    if (registered != null)
                    {
                        registered.unregisterReceiver(receiver);
                    }
                    receiver.b = null;
                }
            }
            return;
        }
        // None of the three recovery paths applied: the pending result is cleared first, then the
        // manager gets the result together with the failing client's id.
        LifecycleHelper failedHelper = (LifecycleHelper) secondary;
        int clientId2 = ((ConnectionResultHolder) primary).clientId;
        failedHelper.pendingResult.set(null);
        failedHelper.manager.onConnectionFailed(connectionResult, clientId2);
    }

    @Override
    public final void run()
    {
        // Each kind stands for a different deferred action on primary and secondary
        switch (kind)
        {
            // Waits on the future without giving up on interrupts. An ExecutionException passes
            // its cause to onFailure, or the exception itself when it has no cause. A
            // RuntimeException or Error from the wait goes to onFailure as it is. Anything thrown
            // by onSuccess is outside the try and reaches the caller.
            case 0:
            {
                ResultCallback callback = (ResultCallback) secondary;
                Object result;
                try
                {
                    result = FutureUtils.getUninterruptibly((Future) primary);
                }
                catch (ExecutionException e1)
                {
                    Throwable cause = e1.getCause();
                    if (cause == null)
                    {
                        callback.onFailure(e1);
                        return;
                    }
                    callback.onFailure(cause);
                    return;
                }
                catch (RuntimeException e2)
                {
                    callback.onFailure(e2);
                    return;
                }
                catch (Error e2)
                {
                    callback.onFailure(e2);
                    return;
                }
                callback.onSuccess(result);
                return;
            }
            case 1:
            {
                // Removes the edit-text watcher kept by the source's owner, so further edits to
                // the field in primary no longer reach it.
                TextWatcherHolder watcher = ((EditTextOwner) ((TextWatcherSource) secondary).owner).editWatcher;
                ((EditText) primary).removeTextChangedListener(watcher);
                return;
            }
            case 2:
            {
                // Same as kind 1, for an AutoCompleteTextView and the owner's auto-complete
                // watcher.
                TextWatcherHolderAuto watcher2 = ((AutoCompleteOwner) ((TextWatcherSource) secondary).owner).autoCompleteWatcher;
                ((AutoCompleteTextView) primary).removeTextChangedListener(watcher2);
                return;
            }
            case 3:
                // Waits for the source's result and passes it to the future's completer, if one is
                // set. A cancellation cancels the future without interrupting it. An execution
                // failure hands its cause to the completer. The finally block clears the pending
                // field in every outcome, including exceptions that propagate.
                try
                {
                    CallbackFutureBase future = (CallbackFuture) secondary;
                    Object result = FutureUtils.awaitResult((FutureSource) primary);
                    ResultCompleter completer = future.callback;
                    if (completer != null)
                    {
                        completer.set(result);
                    }
                }
                catch (CancellationException e1)
                {
                    ((CallbackFuture) secondary).cancel(false);
                }
                catch (ExecutionException e1)
                {
                    CallbackFutureBase future = (CallbackFuture) secondary;
                    Throwable cause = e1.getCause();
                    ResultCompleter completer = future.callback;
                    if (completer != null)
                    {
                        completer.setException(cause);
                    }
                }
                finally
                {
                    ((CallbackFuture) secondary).pending = null;
                }
                return;
            case 4:
            {
                // Must run on the measurement worker thread. A null service only logs a warning.
                // Otherwise a bundle holding the package name is sent in a binder call with code
                // 1, and a Bundle is read back from the reply parcel, which is recycled
                // afterwards.
                ReferrerContext referrerContext = (ReferrerContext) secondary;
                BumpRepository bumpRepository = referrerContext.repository;
                AppMeasurementContext appMeasurementContext = (AppMeasurementContext) bumpRepository.appContext;
                ExecutorHolder executorHolder = appMeasurementContext.scheduler;
                AppMeasurementContext.checkService(executorHolder);
                executorHolder.checkOnWorkerThread();
                H_2 referrerService = (H_2) this.primary;
                AppLogger appLogger = appMeasurementContext.logger;
                if (referrerService == null)
                {
                    AppMeasurementContext.checkService(appLogger);
                    appLogger.warn.log("Attempting to use Install Referrer Service while it is not initialized");
                }
                else
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("package_name", referrerContext.packageName);
                    try
                    {
                        BinderProxy binder = (J_2) referrerService;
                        Parcel parcel = binder.obtainData();
                        F_2.c(parcel, bundle);
                        Parcel parcel2 = binder.transact(parcel, 1);
                        Bundle bundle2 = (Bundle) F_2.a(parcel2, Bundle.CREATOR);
                        parcel2.recycle();
                        // A null reply is logged as an error and does not stop the branch.
                        if (bundle2 == null)
                        {
                            AppMeasurementContext.checkService(appLogger);
                            appLogger.error.log("Install Referrer Service returned a null response");
                        }
                    }
                    catch (Exception e)
                    {
                        AppMeasurementContext.checkService(appLogger);
                        String message = e.getMessage();
                        appLogger.error.logValue(message, "Exception occurred while retrieving the Install Referrer");
                    }
                }

                ExecutorHolder executorHolder2 = ((AppMeasurementContext) bumpRepository.appContext).scheduler;
                AppMeasurementContext.checkService(executorHolder2);
                executorHolder2.checkOnWorkerThread();
                throw new IllegalStateException("Unexpected call on client side");
            }
            case 5:
            {
                // Startup sequence on the worker thread. It creates and registers the setup,
                // app-id, app-start and event-runner components, then initializes the package
                // helper, flag store and app-id service. It logs, picks default consent, registers
                // listeners, persists first open, checks that uploading is possible and finally
                // sets the started flag.
                AppMeasurementContext context = (AppMeasurementContext) secondary;
                ExecutorHolder executorHolder1 = context.scheduler;
                AppMeasurementContext.checkService(executorHolder1);
                executorHolder1.checkOnWorkerThread();
                SetupTask newSetupTask = new SetupTask(context);
                newSetupTask.register();
                context.setupTask = newSetupTask;
                SessionInit sessionInitIntent = (SessionInit) primary;
                long setupValue = sessionInitIntent.setupValue;
                AppIdService newAppIdService = new AppIdService(context);
                // The new app-id service starts with a zero cached time, no cached value, and the
                // setup value carried by the session-init object in primary.
                newAppIdService.cachedTime = 0L;
                newAppIdService.cachedValue = null;
                newAppIdService.initValue = setupValue;
                newAppIdService.registerService();
                context.appIdService = newAppIdService;
                AppStartTask appStartTask = new AppStartTask(context);
                appStartTask.registerService();
                context.appStartTask = appStartTask;
                EventRunner eventRunner = new EventRunner(context);
                eventRunner.registerService();
                context.eventRunner = eventRunner;
                PackageHelper packageHelper = context.packageHelper;
                // Each of the three components throws "Can't initialize twice" on a second run.
                // Its flag is set only after prepare and the count increment succeed, so a prepare
                // that throws leaves the component uninitialized.
                if (packageHelper.initialized)
                {
                    throw new IllegalStateException("Can't initialize twice");
                }
                packageHelper.prepare();
                ((AppMeasurementContext) packageHelper.app).initializedCount.incrementAndGet();
                packageHelper.initialized = true;
                FlagStore flagStore = context.flagStore;
                if (flagStore.initialized)
                {
                    throw new IllegalStateException("Can't initialize twice");
                }
                flagStore.prepareStore();
                ((AppMeasurementContext) flagStore.app).initializedCount.incrementAndGet();
                flagStore.initialized = true;
                AppIdService appIdService = context.appIdService;
                if (appIdService.initialized)
                {
                    throw new IllegalStateException("Can't initialize twice");
                }
                appIdService.prepareIds();
                ((AppMeasurementContext) appIdService.app).initializedCount.incrementAndGet();
                appIdService.initialized = true;

                AppLogger appLogger = context.logger;
                AppMeasurementContext.checkService(appLogger);
                Long versionObj = 88000L;
                LogLevelLogger lvl = appLogger.info;
                lvl.logValue(versionObj, "App measurement initialized, version");
                AppMeasurementContext.checkService(appLogger);
                lvl.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");

                // The faster-debug hint appears only when no app-id override is set. Its wording
                // depends on whether the debug-app setting already matches this app id.
                String appId = newAppIdService.getDebugAppId();
                boolean empty = TextUtils.isEmpty(context.appIdOverride);
                MeasurementConfig config = context.config;
                if (empty)
                {
                    if (packageHelper.isDebugApp(appId, config.debugAppSetting))
                    {
                        AppMeasurementContext.checkService(appLogger);
                        lvl.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
                    }
                    else
                    {
                        AppMeasurementContext.checkService(appLogger);
                        lvl.log("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app " + appId);
                    }
                }

                AppMeasurementContext.checkService(appLogger);
                appLogger.debug.log("Debug-level message logging enabled");

                // Each initialized component has incremented the shared counter, so a mismatch
                // means some component never did. It is only logged: expected 5 and actual 3 would
                // log "5, 3" and startup would go on.
                int componentCount = context.componentCount;
                AtomicInteger counter = context.initializedCount;
                if (componentCount != counter.get())
                {
                    AppMeasurementContext.checkService(appLogger);
                    Integer expected = context.componentCount;
                    Integer actual = counter.get();
                    appLogger.error.logValues("Not all components initialized", expected, actual);
                }

                // Marked started before the trigger receiver, consent and upload steps run.
                context.started = true;
                d0_2 dataObj = sessionInitIntent.initParams;
                ExecutorHolder executor2 = context.scheduler;
                AppMeasurementContext.checkService(executor2);
                executor2.checkOnWorkerThread();
                t4_2.a();
                // The trigger receiver is registered only when the flag is on and trigger support
                // is exactly 1. API 33 and above go through a different registrar with the same
                // arguments.
                if (config.isFlagEnabled(null, MeasurementFlags.TRIGGER_RECEIVER))
                {
                    AppMeasurementContext.checkComponent(packageHelper);
                    packageHelper.checkOnWorkerThread();
                    if (packageHelper.getTriggerSupport() == 1L)
                    {
                        packageHelper.checkOnWorkerThread();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("com.google.android.gms.measurement.TRIGGERS_AVAILABLE");
                        AppMeasurementContext appContext = (AppMeasurementContext) packageHelper.app;
                        AppReceiver receiver = new AppReceiver(2, appContext, false);
                        Context receiverContext = appContext.context;
                        if (Build.VERSION.SDK_INT >= 33)
                        {
                            ReceiverRegistrar.register(receiverContext, receiver, filter, null, null, 2);
                        }
                        else
                        {
                            ReceiverRegistrarLegacy.register(receiverContext, receiver, filter, null, null, 2);
                        }
                        packageHelper.getLog().debug.log("Registered app receiver");
                    }
                }

                AppMeasurementContext.checkComponent(flagStore);
                // The stored consent state is the starting point. Its source value decides below
                // whether an empty default is applied right away.
                ConsentState consentState = flagStore.getConsentState();
                r3_2.a();
                Flag consentFlag = MeasurementFlags.CONSENT_STATUS;
                boolean statusFlagEnabled = config.isFlagEnabled(null, consentFlag);
                long startTime = context.startTime;
                AnalyticsService analytics = context.analytics;
                int consentSource = consentState.source;
                ConsentState defaultConsent;
                // The two branches differ only in how the defaults are read: as ConsentStatus
                // values when the status flag is on, as Booleans otherwise. The choice order is
                // the same: settings with override allowed at -10, then a GMP id with a stored
                // source of 0, 10, 30 or 40, then a bundle from dataObj.g at 30, else nothing.
                if (statusFlagEnabled)
                {
                    ConsentStatus adStorage = config.getConsentStatus("google_analytics_default_allow_ad_storage");
                    ConsentStatus analyticsStorage = config.getConsentStatus("google_analytics_default_allow_analytics_storage");
                    ConsentStatus uninitialized = ConsentStatus.UNINITIALIZED;
                    if ((adStorage != uninitialized || analyticsStorage != uninitialized) && flagStore.canOverrideConsent(-10))
                    {
                        EnumMap enumMap = new EnumMap(ConsentType.class);
                        enumMap.put(ConsentType.AD_STORAGE, adStorage);
                        enumMap.put(ConsentType.ANALYTICS_STORAGE, analyticsStorage);
                        defaultConsent = new ConsentState(enumMap, -10);
                    }
                    else if (!TextUtils.isEmpty(context.getAppIdService().getGmpAppId())
                            && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40))
                    {
                        // Example: both default settings are unset, a GMP app id exists and the
                        // stored source is 30. An empty state with source -10 is applied at once,
                        // and no default replaces the stored state.
                        AppMeasurementContext.checkActive(analytics);
                        analytics.applyConsent(new ConsentState(null, null, -10), startTime, false);
                        defaultConsent = null;
                    }
                    else if (TextUtils.isEmpty(context.getAppIdService().getGmpAppId()) && dataObj != null && dataObj.g != null
                            && flagStore.canOverrideConsent(30))
                    {
                        defaultConsent = ConsentState.fromBundle(30, dataObj.g);
                        // A bundle that sets no consent values gives no default, so the stored
                        // state stays.
                        if (!defaultConsent.hasValues())
                            defaultConsent = null;
                    }
                    else
                    {
                        defaultConsent = null;
                    }
                }
                else
                {
                    Boolean adStorage = config.getBooleanSetting("google_analytics_default_allow_ad_storage");
                    Boolean analyticsStorage = config.getBooleanSetting("google_analytics_default_allow_analytics_storage");
                    if ((adStorage != null || analyticsStorage != null) && flagStore.canOverrideConsent(-10))
                    {
                        defaultConsent = new ConsentState(adStorage, analyticsStorage, -10);
                    }
                    else if (!TextUtils.isEmpty(context.getAppIdService().getGmpAppId())
                            && (consentSource == 0 || consentSource == 30 || consentSource == 10 || consentSource == 30 || consentSource == 30 || consentSource == 40))
                    {
                        AppMeasurementContext.checkActive(analytics);
                        analytics.applyConsent(new ConsentState(null, null, -10), startTime, false);
                        defaultConsent = null;
                    }
                    else if (TextUtils.isEmpty(context.getAppIdService().getGmpAppId()) && dataObj != null && dataObj.g != null
                            && flagStore.canOverrideConsent(30))
                    {
                        defaultConsent = ConsentState.fromBundle(30, dataObj.g);
                        if (!defaultConsent.hasValues())
                            defaultConsent = null;
                    }
                    else
                    {
                        defaultConsent = null;
                    }
                }
                // A chosen default is applied with the CONSENT_SOURCE flag and replaces the stored
                // state, so the setConsentState call just below uses it.
                if (defaultConsent != null)
                {
                    AppMeasurementContext.checkActive(analytics);
                    analytics.applyConsent(defaultConsent, startTime, config.isFlagEnabled(null, MeasurementFlags.CONSENT_SOURCE));
                    consentState = defaultConsent;
                }
                AppMeasurementContext.checkActive(analytics);
                analytics.setConsentState(consentState);
                flagStore.checkOnWorkerThread();
                // The DMA source comes from the stored "dma_consent_settings" string. It decides
                // below whether a manifest or bundle value may override it.
                int dmaConsent = ConsentSettings.fromString(flagStore.getPrefs().getString("dma_consent_settings", null)).dmaSource;
                r3_2.a();
                // Becomes true only when a manifest ad_user_data default was applied; the
                // fallbacks below run only while it is still false.
                boolean handled = false;
                if (config.isFlagEnabled(null, consentFlag))
                {
                    ConsentStatus adUserData = config.getConsentStatus("google_analytics_default_allow_ad_user_data");
                    if (adUserData != ConsentStatus.UNINITIALIZED && ConsentState.canOverride(-10, dmaConsent))
                    {
                        AppMeasurementContext.checkActive(analytics);
                        EnumMap enumMap = new EnumMap(ConsentType.class);
                        enumMap.put(ConsentType.AD_USER_DATA, adUserData);
                        analytics.applyDmaConsent(new ConsentSettings(enumMap, -10, null, null), config.isFlagEnabled(null, MeasurementFlags.CONSENT_SOURCE));
                        handled = true;
                    }
                }
                else
                {
                    Boolean adUserDataBool = config.getBooleanSetting("google_analytics_default_allow_ad_user_data");
                    if (adUserDataBool != null && ConsentState.canOverride(-10, dmaConsent))
                    {
                        AppMeasurementContext.checkActive(analytics);
                        analytics.applyDmaConsent(new ConsentSettings(adUserDataBool, -10, null, null), config.isFlagEnabled(null, MeasurementFlags.CONSENT_SOURCE));
                        handled = true;
                    }
                }
                if (!handled)
                {
                    // With a GMP app id and a DMA source of 0 or 30, empty settings with source
                    // -10 are applied. Otherwise the two bundle checks below run independently of
                    // each other.
                    if (!TextUtils.isEmpty(context.getAppIdService().getGmpAppId()) && (dmaConsent == 0 || dmaConsent == 30))
                    {
                        AppMeasurementContext.checkActive(analytics);
                        analytics.applyDmaConsent(new ConsentSettings((Boolean) null, -10, (Boolean) null, (String) null), config.isFlagEnabled(null, MeasurementFlags.CONSENT_SOURCE));
                    }
                    else
                    {
                        if (TextUtils.isEmpty(context.getAppIdService().getGmpAppId()) && dataObj != null)
                        {
                            Bundle bundle = dataObj.g;
                            if (bundle != null && ConsentState.canOverride(30, dmaConsent))
                            {
                                // The parsed settings are applied at most once, because the loop
                                // breaks at the first status that is not UNINITIALIZED.
                                ConsentSettings bundleSettings = ConsentSettings.parseBundle(30, bundle);
                                Iterator iterator = bundleSettings.values.values().iterator();
                                // Applied only when the bundle sets at least one status
                                while (iterator.hasNext())
                                {
                                    if ((ConsentStatus) iterator.next() != ConsentStatus.UNINITIALIZED)
                                    {
                                        AppMeasurementContext.checkActive(analytics);
                                        analytics.applyDmaConsent(bundleSettings, config.isFlagEnabled(null, MeasurementFlags.CONSENT_SOURCE));
                                        break;
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(context.getAppIdService().getGmpAppId()) && dataObj != null)
                        {
                            Bundle bundle = dataObj.g;
                            // The personalized-ads user property is set only when no value is
                            // stored yet and the bundle yields one, and it is written as the
                            // string "true" or "false".
                            if (bundle != null && flagStore.personalizedAdsPref.get() == null)
                            {
                                Boolean personalizedAdsBool = ConsentSettings.personalizedAds(bundle);
                                if (personalizedAdsBool != null)
                                {
                                    AppMeasurementContext.checkActive(analytics);
                                    String personalizedAds = personalizedAdsBool.toString();
                                    analytics.setUserProperty(dataObj.e, "allow_personalized_ads", personalizedAds, false);
                                }
                            }
                        }
                    }
                }
                ((U4_2) R4_2.b.get()).getClass();
                // TCF handling runs when the flag is on and the setting is missing or true, so a
                // missing setting counts as enabled.
                if (config.isFlagEnabled(null, MeasurementFlags.TCF_CLIENT))
                {
                    Boolean tcfEnabledBool = config.getBooleanSetting("google_analytics_tcf_data_enabled");
                    boolean tcfEnabled = (tcfEnabledBool == null ? true : tcfEnabledBool.booleanValue());
                    if (tcfEnabled)
                    {
                        AppMeasurementContext.checkService(appLogger);
                        appLogger.debug.log("TCF client enabled.");
                        AppMeasurementContext.checkActive(analytics);
                        analytics.checkOnWorkerThread();
                        analytics.getLog().debug.log("Register tcfPrefChangeListener.");
                        // The listener and its task are created only the first time. Registration
                        // with the TCF preferences then happens each time this branch runs, and
                        // refreshTcfData reads the current values right away.
                        if (analytics.tcfListener == null)
                        {
                            AppMeasurementContext owner = (AppMeasurementContext) analytics.app;
                            analytics.tcfTask = new TcfListenerTask(analytics, owner, 1);
                            PrefChangeListener prefChangeListener = new PrefChangeListener();
                            prefChangeListener.analytics = analytics;
                            analytics.tcfListener = prefChangeListener;
                        }
                        analytics.getFlagStore().getTcfPrefs().registerOnSharedPreferenceChangeListener(analytics.tcfListener);
                        AppMeasurementContext.checkActive(analytics);
                        analytics.refreshTcfData();
                    }
                }
                FirstOpenPrefs firstOpenPrefs = flagStore.firstOpenTime;
                // A stored time of 0 means no first open has been recorded yet, so it is set to
                // this startup's start time.
                if (firstOpenPrefs.getTime() == 0L)
                {
                    AppMeasurementContext.checkService(appLogger);
                    Long timestampObj = startTime;
                    appLogger.verbose.logValue(timestampObj, "Persisting first open");
                    firstOpenPrefs.setTime(startTime);
                }
                AppMeasurementContext.checkActive(analytics);
                MeasurementBundle bundle = analytics.consentTracker;
                // The cached preference is cleared only when the consent tracker both has consent
                // and is ready.
                if (bundle.hasConsent() && bundle.isReady())
                {
                    FlagStore flagStore2 = ((AppMeasurementContext) bundle.app).flagStore;
                    AppMeasurementContext.checkComponent(flagStore2);
                    flagStore2.cachedPref.set(null);
                }
                startup:
                {
                    // When uploading is not possible, this block only logs. If measurement is
                    // enabled it reports missing permissions and components, then the final "not
                    // possible" error.
                    if (!context.canUpload())
                    {
                        if (context.isMeasurementEnabled())
                        {
                            AppMeasurementContext.checkComponent(packageHelper);
                            if (!packageHelper.hasPermission("android.permission.INTERNET"))
                            {
                                AppMeasurementContext.checkService(appLogger);
                                appLogger.error.log("App is missing INTERNET permission");
                            }
                            if (!packageHelper.hasPermission("android.permission.ACCESS_NETWORK_STATE"))
                            {
                                AppMeasurementContext.checkService(appLogger);
                                appLogger.error.log("App is missing ACCESS_NETWORK_STATE permission");
                            }
                            Context appContext4 = context.context;
                            // Receiver and service registration checks are skipped for special
                            // callers or when the config says to skip them.
                            if (!PackageManagerHelper.from(appContext4).isSpecialCaller() && !config.isServiceCheckSkipped())
                            {
                                if (!PackageHelper.isReceiverEnabled(appContext4))
                                {
                                    AppMeasurementContext.checkService(appLogger);
                                    appLogger.error.log("AppMeasurementReceiver not registered/enabled");
                                }
                                if (!PackageHelper.isServiceEnabled(appContext4))
                                {
                                    AppMeasurementContext.checkService(appLogger);
                                    appLogger.error.log("AppMeasurementService not registered/enabled");
                                }
                            }
                            AppMeasurementContext.checkService(appLogger);
                            appLogger.error.log("Uploading is not possible. App measurement disabled");
                        }
                    }
                    else
                    {
                        boolean noGmpAppId = TextUtils.isEmpty(context.getAppIdService().getGmpAppId());
                        StringPref prefs = flagStore.instanceIdPref;
                        idCheck:
                        {
                            // With no GMP app id and no AdMob app id there is nothing to compare,
                            // so the id check and the storing of ids are skipped.
                            if (noGmpAppId)
                            {
                                AppIdService appIdService2 = context.getAppIdService();
                                appIdService2.checkInitialized();
                                if (TextUtils.isEmpty(appIdService2.admobAppId))
                                {
                                    break idCheck;
                                }
                            }
                            context.verifyAppId();
                            String newAppId = context.getAppIdService().getGmpAppId();
                            flagStore.checkOnWorkerThread();
                            String oldAppId = flagStore.getPrefs().getString("gmp_app_id", null);
                            AppIdService appIdService3 = context.getAppIdService();
                            appIdService3.checkInitialized();
                            String newAdmobAppId = appIdService3.admobAppId;
                            flagStore.checkOnWorkerThread();
                            // A change in either id resets the preferences, keeping only
                            // measurement_enabled, then clears the local store, reconnects the
                            // event runner, resets first open to the start time and clears the
                            // instance id. Example: stored "gmp_app_id" differs from the current
                            // one, and a stored measurement_enabled false survives the clear.
                            if (PackageHelper.appIdChanged(newAppId, oldAppId, newAdmobAppId, flagStore.getPrefs().getString("admob_app_id", null)))
                            {
                                AppMeasurementContext.checkService(appLogger);
                                appLogger.info.log("Rechecking which service to use due to a GMP App Id change");
                                flagStore.checkOnWorkerThread();
                                flagStore.checkOnWorkerThread();
                                Boolean measurementEnabled;
                                // Read before the clear so that it can be written back afterwards.
                                if (flagStore.getPrefs().contains("measurement_enabled"))
                                {
                                    measurementEnabled = flagStore.getPrefs().getBoolean("measurement_enabled", true);
                                }
                                else
                                {
                                    measurementEnabled = null;
                                }
                                SharedPreferences.Editor editor = flagStore.getPrefs().edit();
                                editor.clear();
                                editor.apply();
                                if (measurementEnabled != null)
                                {
                                    flagStore.checkOnWorkerThread();
                                    SharedPreferences.Editor editor2 = flagStore.getPrefs().edit();
                                    editor2.putBoolean("measurement_enabled", measurementEnabled);
                                    editor2.apply();
                                }
                                context.getLocalStore().clearData();
                                context.eventRunner.disconnect();
                                context.eventRunner.reconnect();
                                firstOpenPrefs.setTime(startTime);
                                prefs.set(null);
                            }
                            // Both current ids are stored so the next startup can compare against
                            // them.
                            String gmpAppId = context.getAppIdService().getGmpAppId();
                            flagStore.checkOnWorkerThread();
                            SharedPreferences.Editor editor = flagStore.getPrefs().edit();
                            editor.putString("gmp_app_id", gmpAppId);
                            editor.apply();
                            AppIdService appIdService4 = context.getAppIdService();
                            appIdService4.checkInitialized();
                            String adMobAppId = appIdService4.admobAppId;
                            flagStore.checkOnWorkerThread();
                            SharedPreferences.Editor editor2 = flagStore.getPrefs().edit();
                            editor2.putString("admob_app_id", adMobAppId);
                            editor2.apply();
                        }

                        // The instance id is dropped when analytics storage is not granted, before
                        // it is handed to the analytics service.
                        if (!flagStore.getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE))
                        {
                            prefs.set(null);
                        }

                        AppMeasurementContext.checkActive(analytics);
                        analytics.setInstanceId(prefs.get());
                        AppMeasurementContext.checkComponent(packageHelper);
                        boolean remoteConfigAvailable = false;
                        // Probes the app's class loader: the Remote Config class being present
                        // sets the flag, and ClassNotFoundException leaves it false.
                        try
                        {
                            ((AppMeasurementContext) packageHelper.app).context.getClassLoader()
                                    .loadClass("com.google.firebase.remoteconfig.FirebaseRemoteConfig");
                            remoteConfigAvailable = true;
                        }
                        catch (ClassNotFoundException ex)
                        {
                            // not available
                        }

                        // Stored rollouts are cleared, with a warning, when Remote Config is
                        // absent but rollouts remain.
                        if (!remoteConfigAvailable)
                        {
                            StringPref rcPrefs = flagStore.rolloutsPref;
                            if (!TextUtils.isEmpty(rcPrefs.get()))
                            {
                                AppMeasurementContext.checkService(appLogger);
                                appLogger.warn.log("Remote config removed with active feature rollouts");
                                rcPrefs.set(null);
                            }
                        }

                        // With neither id set, startup leaves the labeled block here, skipping
                        // collection, the deferred-collection record and the config request; the
                        // trigger-upload and started-flag steps after it still run.
                        if (TextUtils.isEmpty(context.getAppIdService().getGmpAppId()))
                        {
                            AppIdService appIdService5 = context.getAppIdService();
                            appIdService5.checkInitialized();
                            if (TextUtils.isEmpty(appIdService5.admobAppId))
                            {
                                break startup;
                            }
                        }

                        boolean collectionEnabled = context.isMeasurementEnabled();
                        SharedPreferences prefsStore = flagStore.preferences;
                        // Deferred collection is recorded only when the preferences are missing or
                        // have no "deferred_analytics_collection" key and collection is not
                        // deactivated. The value stored is the opposite of collectionEnabled.
                        boolean gated;
                        if (prefsStore == null)
                            gated = true;
                        else
                            gated = !prefsStore.contains("deferred_analytics_collection");
                        if (gated)
                        {
                            Boolean deactivated = config.getBooleanSetting("firebase_analytics_collection_deactivated");
                            boolean deactivatedFlag = deactivated != null && deactivated.booleanValue();
                            if (!deactivatedFlag)
                            {
                                flagStore.setDeferredCollection(!collectionEnabled);
                            }
                        }

                        if (collectionEnabled)
                        {
                            AppMeasurementContext.checkActive(analytics);
                            analytics.startCollection();
                        }

                        ComponentCollector collector = context.collector;
                        AppMeasurementContext.checkActive(collector);
                        collector.monitor.reset();

                        context.getEventRunner().fetchAppInstanceId(new AtomicReference<>());

                        EventRunner runner2 = context.getEventRunner();
                        Bundle dataBundle = flagStore.eventDefaults.getBundle();
                        runner2.checkOnWorkerThread();
                        runner2.checkInitialized();
                        // The request built here is passed with the stored event-defaults bundle
                        // to a ConfigTask, which goes to the event runner's submit.
                        QueryResult qr = runner2.buildRequest(false);
                        runner2.submit(new ConfigTask(runner2, qr, dataBundle, 9));
                    }
                }

                t4_2.a();
                // Same gate as the receiver registration above: with the flag on and trigger
                // support 1, an upload runnable for analytics is started on a new thread.
                if (config.isFlagEnabled(null, MeasurementFlags.TRIGGER_RECEIVER))
                {
                    AppMeasurementContext.checkComponent(packageHelper);
                    packageHelper.checkOnWorkerThread();
                    if (packageHelper.getTriggerSupport() == 1L)
                    {
                        AppMeasurementContext.checkActive(analytics);
                        UploadRunnable uploader = new UploadRunnable(0);
                        uploader.target = analytics;
                        new Thread(uploader).start();
                    }
                }

                // Set last, on both the normal path and the early exit from the startup block.
                flagStore.startedFlag.setFlag(true);
                return;
            }
            case 6:
            {
                // Runs on the worker thread and does nothing below API 30. Example: a stored
                // timestamp of 1000 for key 5 skips an event with key 5 and timestamp 1000 but
                // adds one with 1001. The triggers are processed after the loop.
                AnalyticsService analyticsService = (AnalyticsService) primary;
                analyticsService.checkOnWorkerThread();
                if (Build.VERSION.SDK_INT >= 30)
                {
                    SparseArray array = analyticsService.getFlagStore().getStoredTimestamps();
                    for (PendingEvent event : (List<PendingEvent>) secondary)
                    {
                        // Skip events whose stored timestamp is already as new
                        if (array.contains(event.key) && (Long) array.get(event.key) >= event.timestamp)
                        {
                            continue;
                        }
                        analyticsService.getPendingTriggers().add(event);
                    }
                    analyticsService.processTriggers();
                }
                return;
            }
            case 7:
            {
                // The session id is null when the SESSION_ID flag is off, analytics-storage
                // consent is denied, the session has expired, or the stored time is 0. Only in the
                // remaining case is the stored time returned.
                AnalyticsService analyticsService = (AnalyticsService) secondary;
                SessionIdFetcher sessionIdFetcher = analyticsService.getSessionFetcher();
                ((D4_2) E4_2.b.get()).getClass();
                AppMeasurementContext context = (AppMeasurementContext) sessionIdFetcher.app;
                Long sessionId;
                if (context.config.isFlagEnabled(null, MeasurementFlags.SESSION_ID))
                {
                    if (!sessionIdFetcher.getFlagStore().getConsentState().isGranted(ConsentType.ANALYTICS_STORAGE))
                    {
                        sessionIdFetcher.getLog().notice.log("Analytics storage consent denied; will not get session id");
                        sessionId = null;
                    }
                    else
                    {
                        FlagStore flagStore2 = sessionIdFetcher.getFlagStore();
                        context.clock.getClass();
                        if (!flagStore2.isSessionExpired(System.currentTimeMillis()) && sessionIdFetcher.getFlagStore().sessionIdPref.getTime() != 0L)
                        {
                            sessionId = sessionIdFetcher.getFlagStore().sessionIdPref.getTime();
                        }
                        else
                        {
                            sessionId = null;
                        }
                    }
                }
                else
                {
                    sessionIdFetcher.getLog().notice.log("getSessionId has been disabled.");
                    sessionId = null;
                }
                AppMeasurementContext appContext2 = (AppMeasurementContext) analyticsService.app;
                W_2 callback = (W_2) primary;
                // A found id goes back through the package helper. A null id is passed straight to
                // the object in primary, and a RemoteException from that call is logged rather
                // than thrown.
                if (sessionId != null)
                {
                    PackageHelper packageHelper2 = appContext2.packageHelper;
                    AppMeasurementContext.checkComponent(packageHelper2);
                    packageHelper2.returnLong(callback, sessionId);
                }
                else
                {
                    try
                    {
                        callback.l(null);
                    }
                    catch (RemoteException e)
                    {
                        AppLogger appLogger = appContext2.logger;
                        AppMeasurementContext.checkService(appLogger);
                        appLogger.error.logValue(e, "getSessionId failed with exception");
                    }
                }
                return;
            }
            case 8:
            {
                // Sets the event interceptor on the worker thread after initialization. Setting
                // the same one again or null passes the check. A different non-null listener fails
                // checkCondition while one is already set.
                AnalyticsService analyticsService = ((AppMeasurementDynamiteService) secondary).a.analytics;
                AppMeasurementContext.checkActive(analyticsService);
                analyticsService.checkOnWorkerThread();
                analyticsService.checkInitialized();
                ActionRepository listener = (ActionRepository) primary;
                if (listener != null)
                {
                    ActionRepository existing = analyticsService.eventInterceptor;
                    if (listener != existing)
                    {
                        Preconditions.checkCondition("EventInterceptor already set.", existing == null);
                    }
                }
                analyticsService.eventInterceptor = listener;
                return;
            }
            case 9:
            {
                // Reports true only when the enabled override is non-null and true; a null
                // override reports false.
                AppMeasurementDynamiteService service = (AppMeasurementDynamiteService) secondary;
                PackageHelper packageHelper = service.a.packageHelper;
                AppMeasurementContext.checkComponent(packageHelper);
                AppMeasurementContext measurementContext = service.a;
                boolean isDefaultAction = measurementContext.enabledOverride != null && measurementContext.enabledOverride;
                packageHelper.returnBoolean((W_2) primary, isDefaultAction);
                return;
            }
            case 10:
            {
                // Under the connector's lock the connecting flag is always cleared. The connection
                // in primary is installed, followed by the ready callback and a queue flush, only
                // if the runner is not already connected; otherwise it is ignored.
                ServiceConnector connector = (ServiceConnector) secondary;
                synchronized (connector)
                {
                    connector.connecting = false;
                    if (!connector.runner.isConnected())
                    {
                        connector.runner.getLog().verbose.log("Connected to service");
                        EventRunner runner = connector.runner;
                        measurement.ServiceConnection connection = (measurement.ServiceConnection) primary;
                        runner.checkOnWorkerThread();
                        Preconditions.checkNotNull(connection);
                        runner.remoteService = connection;
                        runner.onServiceReady();
                        runner.flushQueue();
                    }
                }
                return;
            }
            case 11:
            {
                // Runs on the worker thread. It creates the pending list on first use, appends the
                // runnable from secondary in order, then asks the queue to schedule a flush.
                ServiceTaskQueue queue = (ServiceTaskQueue) primary;
                queue.ensureActive();
                queue.getScheduler().checkOnWorkerThread();
                if (queue.pendingTasks == null)
                {
                    queue.pendingTasks = new ArrayList<>();
                }
                queue.pendingTasks.add((Runnable) secondary);
                queue.scheduleFlush();
                return;
            }
            case 12:
            {
                // Applies the typeface only if the wrapper still holds a target; a null holder
                // makes this a no-op.
                TypefaceHolder holder = (TypefaceHolder) ((TypefaceWrapper) primary).holder;
                if (holder != null)
                {
                    holder.applyTypeface((Typeface) secondary);
                }
                return;
            }
            case 13:
            {
                // When the flag read from the task is set, the completion is cancelled and the
                // continuation never runs. Otherwise the continuation's return value becomes the
                // result.
                Task task = (Task) this.primary;
                boolean isCanceled = task.k();
                TaskCompletionHandler completionHandler = (TaskCompletionHandler) secondary;
                if (isCanceled)
                {
                    completionHandler.completion.setCanceled();
                }
                else
                {
                    Object result;
                    try
                    {
                        result = completionHandler.continuation.then(task);
                    }
                    catch (TaskExecutionException e)
                    {
                        // A TaskExecutionException whose cause is an Exception passes that cause
                        // on. Any other cause passes the wrapper itself.
                        if (e.getCause() instanceof Exception)
                        {
                            completionHandler.completion.setException((Exception) e.getCause());
                            return;
                        }
                        completionHandler.completion.setException(e);
                        return;
                    }
                    catch (Exception e)
                    {
                        completionHandler.completion.setException(e);
                        return;
                    }
                    completionHandler.completion.setResult(result);
                }
                return;
            }
            case 14:
                // The listener is read and called under the holder's lock, so a listener cleared
                // to null under that lock is skipped rather than called.
                synchronized (((TaskListenerHolder) secondary).lock)
                {
                    CompleteListener completeListener = (CompleteListener) ((TaskListenerHolder) secondary).listener;
                    if (completeListener != null)
                    {
                        completeListener.onComplete((Task) this.primary);
                    }
                }
                return;
            case 15:
                // Same as kind 14, for a success listener that receives the value read from the
                // task.
                synchronized (((TaskListenerHolder) secondary).lock)
                {
                    SuccessListener successListener = (SuccessListener) ((TaskListenerHolder) secondary).listener;
                    if (successListener != null)
                    {
                        successListener.onSuccess(((Task) this.primary).i());
                    }
                }
                return;
            case 16:
            {
                // The callable's value becomes the task result. An Exception is set as it is, and
                // any other Throwable is wrapped in a RuntimeException, since the setter takes an
                // Exception.
                Task2 task2 = (Task2) this.primary;
                try
                {
                    task2.setResult(((Callable) secondary).call());
                }
                catch (Exception e1)
                {
                    task2.setException(e1);
                }
                catch (Throwable e2)
                {
                    task2.setException(new RuntimeException(e2));
                }
                return;
            }
            case 17:
            {
                // Blocks on the reference queue until the set is empty, checking after each
                // removal. Each cleanup runs at most once, because it runs only when its reference
                // was still in its set. Interrupts are ignored and the loop goes on waiting.
                ReferenceQueue queue = (ReferenceQueue) primary;
                while (!((Set) secondary).isEmpty())
                {
                    try
                    {
                        WeakCleanupRef weakCleanupReference = (WeakCleanupRef) queue.remove();
                        if (weakCleanupReference.refs.remove(weakCleanupReference))
                        {
                            weakCleanupReference.clear();
                            weakCleanupReference.cleanup.run();
                        }
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                return;
            }
            case 18:
                this.releaseAndFinish();
                return;
            case 19:
            {
                // Rethrows the transformation's exception wrapped in a RuntimeException whose
                // message names the transformation's key.
                String message = "Transformation " + ((RoundCornerPicassoTransform) primary).key() + " crashed with exception.";
                RuntimeException cause = (RuntimeException) secondary;
                throw new RuntimeException(message, cause);
            }
            case 20:
            {
                // Resumes the job with the continuation in primary and Unit as the value.
                Unit unit = Unit.INSTANCE;
                ((CoroutineJob) secondary).resume((ContinuationValue) this.primary, unit);
                return;
            }
            case 21:
                this.onViewAttached();
                return;
            case 22:
                this.bindService();
                return;
            case 23:
                this.drainQueue();
                return;
            case 24:
                this.flushListener();
                return;
            case 25:
                this.resolveConnectionError();
                return;
            default:
                // Reached for every kind outside 0 to 25: the result data in primary is dispatched
                // to the dispatcher in secondary.
                CallbackDispatcher.dispatch((CallbackDispatcher) secondary, (ResultData) primary);
                return;
        }
    }

    @Override
    public String toString()
    {
        // Only kind 0 includes its operand, the result callback in secondary; every other kind
        // uses Object's default text.
        switch (this.kind)
        {
            case 0:
                return TaskRunner.class.getSimpleName() + "," + (ResultCallback) secondary;
            default:
                return super.toString();
        }
    }
}
