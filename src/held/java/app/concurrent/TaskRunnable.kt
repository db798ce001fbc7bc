/*
 * Bundles many small, unrelated jobs into one Runnable. The kind fixed at construction selects the
 * branch that run() executes, and each branch casts target to the type it needs, so a kind paired
 * with the wrong target fails with a ClassCastException when run. Kinds 1, 11 and 12 hand off to
 * drainSequentialQueue, flushPending and refreshInvalidation, and refreshInvalidation calls
 * getInvalidatedTableIds inside its transaction. Some branches reuse this same object: kind 15
 * reposts itself for the next animation frame, kind 17 removes its own pending postings from its
 * host, and the default branch resubmits itself to an executor when a task throws. Any kind not
 * listed, including negative values, falls to the default branch, which drains a TaskScheduler.
 */
package app.concurrent

import actionbar.ToolbarMenuHost

import analytics.AppCore
import analytics.BackgroundTask
import analytics.FeatureFlags
import analytics.FilterComponent
import analytics.LifecycleMonitor
import analytics.PrefsComponent
import analytics.ServiceHandle
import analytics.ServiceTask
import analytics.ServiceTaskQueue
import analytics.StageComponent
import analytics.StoreComponent
import analytics.TriggerRegistrar
import analytics.UtilsComponent
import analytics.WorkerComponent

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.util.Log
import android.view.Menu
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.J_2
import androidx.room.m_2
import androidx.room.n_2

import autoscroll.AutoScroller
import autoscroll.ListScrolling

import checks.Preconditions

import cleanup.PairHolder

import com.google.android.gms.internal.measurement.Q1_2
import com.google.android.gms.internal.measurement.z4_2

import app.core.ResourceHolder

import connection.ApiConnection
import connection.ConnectionMonitor

import drm.SessionReference

import engine.LoadingPeriod

import futures.CancellableFuture

import java.io.IOException
import java.util.HashSet
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.locks.Lock
import java.util.logging.Level

import loader.ReleaseListener

import app.ui.AudioTimeUtil

import menus.MenuModel

import pager.PagerController

import parser.StreamExtractor

import rpc.CompletionListener
import rpc.CompletionTask
import rpc.PendingRequest

import startup.StartupOptions

import status.ConnectionStatus

import app.remote.calls.BumpRepository
import support.ClientCallback

import tasks.TaskScheduler

import ui.NavHostController

import util.Logger2

import views.ViewAnimations

import wakelock.WakeLockHolder

import widget.PressableView

class TaskRunnable : Runnable {
    /**
     * Selects the branch of run(). It is a val, so one instance always performs the same job.
     */
    @JvmField
    val kind: Int

    /**
     * Primary constructor. All the other constructors delegate here and store only the kind and
     * the target.
     */
    constructor(kind: Int, target: Any?) : super() {
        this.kind = kind
        this.target = target
    }

    /**
     * Fixes kind 7, the upload start-up branch. The options argument is accepted but not stored.
     */
    constructor(awakeTask: ServiceTaskQueue, options: StartupOptions) : this(7, awakeTask)

    /**
     * Fixes kind 5, which calls processQueue on the handle's service. The waitForIdle argument is
     * not stored.
     */
    constructor(startTask: ServiceHandle, waitForIdle: Boolean) : this(5, startTask)

    /**
     * Leaves target null. Every branch of run() casts target to a non-null type, so target must be
     * assigned through the public field before run() is called.
     */
    constructor(kind: Int) : this(kind, null)

    /**
     * This is the object the selected branch works on. It is public and mutable so that callers of
     * the kind-only constructor can fill it in.
     */
    @JvmField
    var target: Any? = null

    /**
     * Drains the SequentialTaskQueue held in target on the calling thread until the queue is
     * empty. The queue's monitor guards state and sequence. The first pass returns at once if
     * another drain is already RUNNING; otherwise it increments sequence and claims RUNNING, and
     * later passes skip that check. The state goes back to IDLE only in the same locked block that
     * finds the queue empty, so a task queued after that point sees IDLE. Tasks run outside the
     * lock, so new work can be queued while one executes.
     */
    fun drainSequentialQueue() {
        var alreadyMarkedAsRunning = false
        var interruptedDuringTask = false
        try {
            while (true) {
                var task: Runnable? = null
                synchronized((this.target as SequentialTaskQueue).queue) {
                    if (!alreadyMarkedAsRunning) {
                        if ((this.target as SequentialTaskQueue).state == WorkerState.RUNNING) {
                            return
                        }
                        (this.target as SequentialTaskQueue).sequence++
                        (this.target as SequentialTaskQueue).state = WorkerState.RUNNING
                        alreadyMarkedAsRunning = true
                    }
                    task = (this.target as SequentialTaskQueue).queue.poll() as Runnable?
                    if (task == null) {
                        (this.target as SequentialTaskQueue).state = WorkerState.IDLE
                        return
                    }
                }
                // Thread.interrupted() clears the flag, so each task starts uninterrupted. Any
                // interrupt seen along the way is remembered and restored in the finally block
                // once draining ends.
                interruptedDuringTask = interruptedDuringTask or Thread.interrupted()
                try {
                    task!!.run()
                } catch (e: RuntimeException) {
                    // A RuntimeException from one task is logged, and the loop goes on to the next
                    // task. An Error escapes, and kind 1 in run() resets the state to IDLE for
                    // that case.
                    Logger2.errorWithThrowable("SequentialExecutor", "Exception while executing runnable $task", e)
                }
            }
        } finally {
            if (interruptedDuringTask) {
                Thread.currentThread().interrupt()
            }
        }
    }

    /**
     * While holding the lock on screen.a, the value in f is read and replaced with J_2.k, so a
     * second call does not pick up the same value again. j is then called outside the lock with
     * the value that was read.
     */
    private fun flushPending() {
        val screen = target as J_2<Any?>
        val pendingState: Any?
        synchronized(screen.a) {
            pendingState = screen.f
            screen.f = J_2.k
        }
        screen.j(pendingState)
    }

    /**
     * Runs one invalidation pass under the database's close lock. It stops early when a() is
     * false, when compareAndSet on d fails to move it from true to false, or when a transaction is
     * already open. The compareAndSet means only one caller proceeds each time d was set.
     * Otherwise it collects invalidated table ids inside a write transaction. Observers are
     * notified only after the lock is released, and only when at least one id was found.
     */
    private fun refreshInvalidation() {
        val database = target as n_2
        val lock: Lock = database.c.closeLock
        var existingTableIds: Set<Int>? = null
        lock.lock()
        try {
            try {
                if (!database.a()) {
                    return
                }
                if (!database.d.compareAndSet(true, false)) {
                    return
                }
                if (database.c.inTransaction()) {
                    return
                }
                // The ids are read inside a transaction that is marked successful only after
                // getInvalidatedTableIds returns. If that call throws, the transaction is finished
                // without markSuccessful.
                var stmt = database.c.openHelper.openWritable()
                stmt.startTransaction()
                try {
                    existingTableIds = getInvalidatedTableIds()
                    stmt.markSuccessful()
                } finally {
                    stmt.finishTransaction()
                }
            } catch (ex: IllegalStateException) {
                // may happen if db is closed. just log.
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                return
            } catch (ex: SQLiteException) {
                Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", ex)
                return
            }
        } finally {
            // Unlocking in finally also covers the early returns and both caught exceptions.
            lock.unlock()
            database.javaClass
        }
        // Nothing is notified when no table was invalidated. The walk over h holds h's lock, so
        // the map is not changed while it is being iterated.
        if (existingTableIds != null && !existingTableIds!!.isEmpty()) {
            synchronized(database.h) {
                val iterator = database.h.iterator()
                // Each registered observer is told which of its tables changed.
                while (iterator.hasNext()) {
                    ((iterator.next() as Map.Entry<*, *>).value as m_2).notifyByTableInvalidStatus(existingTableIds!!)
                }
            }
        }
    }

    /**
     * Reads column 0 of every row of room_table_modification_log whose invalidated column is 1
     * into a set, so an id listed twice appears once. The cursor is closed in finally even if
     * reading fails. runUpdate on f is called only when the set is non-empty. When called from
     * refreshInvalidation, the query and that call share one transaction.
     */
    fun getInvalidatedTableIds(): HashSet<Int> {
        val invalidatedTableIds: HashSet<Int> = HashSet()
        val database = target as n_2
        val cursor: Cursor = database.c.query(
            Q1_2(
                7, "SELECT * FROM room_table_modification_log WHERE invalidated = 1;", null
            )
        )
        try {
            while (cursor.moveToNext()) {
                val tableId: Int = cursor.getInt(0)
                invalidatedTableIds.add(tableId)
            }
        } finally {
            cursor.close()
        }
        if (!invalidatedTableIds.isEmpty()) {
            database.f.runUpdate()
        }
        return invalidatedTableIds
    }

    override fun run() {
        when (kind) {
            0 -> {
                val handlerFuture = target as ResourceHolder
                // getAndSet(null) lets only the first caller that finds a pending task remove the
                // callback from the handler. Later calls see null and do nothing.
                if ((handlerFuture.tertiary as DelayedFutureTask).pendingTask.getAndSet(null) != null) {
                    (handlerFuture.primary as Handler).removeCallbacks(handlerFuture.tertiary as DelayedFutureTask)
                }
            }
            // An Error thrown out of drainSequentialQueue would leave the state RUNNING, and every
            // later drain would return at its RUNNING check. So the state is reset to IDLE under
            // the queue lock before the Error is rethrown.
            1 -> try {
                drainSequentialQueue()
            } catch (e: Error) {
                synchronized((target as SequentialTaskQueue).queue) {
                    (target as SequentialTaskQueue).state = WorkerState.IDLE
                }
                throw e
            }
            // Cancels the future with mayInterruptIfRunning set to true.
            2 -> (target as CancellableFuture<*>).cancel(true)
            3 -> {
                // Clears both references held by the pair.
                val helper = target as PairHolder
                helper.second = null
                helper.first = null
            }
            4 -> {
                // Releases loading resources. Each sample buffer is reset, and any DRM session it
                // holds is released with that buffer's event dispatcher and then cleared along
                // with the current format. The extractor is released and nulled if present. Input
                // is cleared whether or not an extractor was present.
                val core = (target as ReleaseListener) as LoadingPeriod
                for (tracker in core.sampleBuffers) {
                    tracker.reset(true)
                    val appMeasurementEventListenerRegistrar: SessionReference? =
                        tracker.drmSession
                    if (appMeasurementEventListenerRegistrar != null) {
                        appMeasurementEventListenerRegistrar.release(tracker.eventDispatcher)
                        tracker.drmSession = null
                        tracker.currentFormat = null
                    }
                }
                val measurementScopedAppId = core.extractorHolder
                val app = measurementScopedAppId.extractor as StreamExtractor?
                if (app != null) {
                    app.release()
                    measurementScopedAppId.extractor = null
                }
                measurementScopedAppId.input = null
            }
            5 -> (target as ServiceHandle).service.processQueue()
            6 -> {
                // Handles the app going to the background. It records this in prefs and in the
                // backgrounded flag, and updates the session timer with task.elapsedTime unless
                // session updates are disabled. It then either logs the timestamp verbosely, when
                // BACKGROUND_LOGGING is enabled, or otherwise logs an event with an empty Bundle
                // and the string auto. The two outcomes exclude each other, so with the flag on no
                // event is logged.
                val task = target as BackgroundTask
                val taskServiceEngine: Q1_2 = task.holder
                val gtmEngine = taskServiceEngine.c as LifecycleMonitor
                gtmEngine.checkOnWorkerThread()
                gtmEngine.log().info.log("Application going to the background")
                gtmEngine.prefs().appBackgrounded.set(true)
                gtmEngine.checkOnWorkerThread()
                gtmEngine.backgrounded = true
                if (!(gtmEngine.core as AppCore).flags.isSessionUpdateDisabled()) {
                    val t: Long = task.elapsedTime
                    val session = gtmEngine.sessionTimer
                    (session.owner as WorkerComponent).checkOnWorkerThread()
                    session.update(t, false, false)
                }
                z4_2.b.get()
                val trackBackgroundEvent: Boolean =
                    (gtmEngine.core as AppCore).flags.isEnabled(null, FeatureFlags.BACKGROUND_LOGGING)
                val backgroundTimestampMillis: Long = task.timestampMillis
                if (trackBackgroundEvent) {
                    gtmEngine.log().verbose.logValue(backgroundTimestampMillis, "Application backgrounded at: timestamp_millis")
                } else {
                    gtmEngine.events().logEvent(
                        backgroundTimestampMillis,
                        Bundle(),
                        "auto",
                        "_ab"
                    )
                }
            }
            7 -> {
                // Builds the upload components in a fixed order, and each one is initialized
                // before it is stored on awakeTask. config must be non-null, or checkNotNull fails
                // before prefs and the later components are built.
                val awakeTask = target as ServiceTaskQueue
                awakeTask.scheduler().checkOnWorkerThread()
                awakeTask.repository = BumpRepository(awakeTask)
                val k = StoreComponent(awakeTask)
                k.initialize()
                awakeTask.store = k
                val x = awakeTask.configHolder()
                val data = awakeTask.config
                Preconditions.checkNotNull(data)
                x.config = data
                val l = PrefsComponent(awakeTask)
                l.initialize()
                awakeTask.prefs = l
                val s = FilterComponent(awakeTask)
                s.initialize()
                awakeTask.filter = s
                val u = StageComponent(awakeTask, 1)
                u.initialize()
                awakeTask.stage = u
                val v = UtilsComponent(awakeTask)
                v.initialize()
                awakeTask.utils = v
                awakeTask.handle = ServiceHandle(awakeTask)
                // A mismatch between initializedCount and expectedCount is only logged as an
                // error. Start-up continues, and initialized is still set to true.
                if (awakeTask.initializedCount != awakeTask.expectedCount) {
                    awakeTask.log().error.logValues(
                        "Not all upload components initialized",
                        awakeTask.initializedCount,
                        awakeTask.expectedCount
                    )
                }
                awakeTask.initialized = true
                awakeTask.scheduler().checkOnWorkerThread()
                val manager = awakeTask.store
                ServiceTaskQueue.ensureInitialized(manager)
                manager.prepareStore()
                val schedulerEngine: PrefsComponent = awakeTask.prefs
                // firstOpenTime is written only while it still reads 0, so once a wall-clock time
                // is stored this branch never overwrites it.
                if (schedulerEngine.firstOpenTime.get() == 0L) {
                    val firstOpenTime = schedulerEngine.firstOpenTime
                    awakeTask.clock()
                    firstOpenTime.set(System.currentTimeMillis())
                }
                // Queue processing starts only after every component above is in place and the
                // store is prepared.
                awakeTask.processQueue()
            }
            8 -> {
                // Starts a new thread running a ServiceTask aimed at the trigger registrar only
                // when eligibilityState() returns 1. Any other value logs a warning and starts
                // nothing.
                val trigger = target as AppCore
                val triggers = trigger.eligibility
                AppCore.checkEligibility(triggers)
                triggers.checkOnWorkerThread()
                val comment: Boolean = triggers.eligibilityState() == 1L
                if (comment) {
                    val thread: TriggerRegistrar = trigger.triggerRegistrar
                    AppCore.checkRegistrar(thread)
                    val l = ServiceTask(3)
                    l.target = thread
                    Thread(l).start()
                } else {
                    val logger = trigger.log
                    AppCore.checkLog(logger)
                    logger.warning.log("registerTrigger called but app not eligible")
                }
            }
            9 -> {
                val lockHolder = target as WakeLockHolder
                val lock = lockHolder.lock
                // This runs under the holder's lock. If the wake lock is still held when this
                // fires, releaseAll is tried first. If it is still held after that, acquireCount
                // is forced to 1 so that exactly one release() call is made against a count of 1.
                synchronized(lock) {
                    if (lockHolder.isHeld()) {
                        Log.e("WakeLock", lockHolder.tag.toString().plus(" ** IS FORCE-RELEASED ON TIMEOUT **"))
                        lockHolder.releaseAll()
                        if (lockHolder.isHeld()) {
                            lockHolder.acquireCount = 1
                            lockHolder.release()
                        }
                    }
                }
            }
            // Notifies the listener of cancellation while holding the task's lock. A null listener
            // means nothing happens.
            10 -> synchronized((target as CompletionTask).lock) {
                val listener = (target as CompletionTask).listener as CompletionListener?
                listener?.onCanceled()
            }
            11 -> flushPending()
            12 -> refreshInvalidation()
            // Kinds 13 and 14 only throw. Kind 13 throws a NullPointerException whose message is
            // the builder's current text. Kind 14 throws a RuntimeException with the target
            // exception as its cause.
            13 -> throw NullPointerException((target as StringBuilder).toString())
            14 -> throw RuntimeException(target as Exception)
            15 -> {
                // Performs one frame of auto-scrolling, and only while animating. It stops when
                // the ramp-down after stopTime has passed or when shouldAnimate() is false.
                // Otherwise it scrolls the list and posts itself for the next frame.
                val helper = target as AutoScroller
                if (helper.animating) {
                    val cb = helper.scroller
                    // A pending reset restarts the scroller's clock at the current animation time,
                    // sets stopTime to -1 and sets stopValue to 0.5.
                    if (helper.needsReset) {
                        helper.needsReset = false
                        val startTime = AnimationUtils.currentAnimationTimeMillis()
                        cb.startTime = startTime
                        cb.stopTime = -1L
                        cb.deltaTime = startTime
                        cb.stopValue = 0.5f
                    }

                    // stopTime stays at -1 until a stop is set, so the time check cannot end the
                    // animation before then.
                    if (cb.stopTime > 0L && AnimationUtils.currentAnimationTimeMillis() > cb.stopTime + cb.rampDownDuration ||
                        !helper.shouldAnimate()
                    ) {
                        helper.animating = false
                    } else {
                        val view = helper.targetView
                        // Sends one ACTION_CANCEL to the target view per needsCancel request, so
                        // the view gets a single cancel event before scrolling goes on.
                        if (helper.needsCancel) {
                            helper.needsCancel = false
                            val now: Long = SystemClock.uptimeMillis()
                            val e: MotionEvent = MotionEvent.obtain(
                                now, now,
                                MotionEvent.ACTION_CANCEL, 0f, 0f, 0
                            )
                            view.onTouchEvent(e)
                            e.recycle()
                        }
                        // A deltaTime of 0 means the scroller was never started. The reset above
                        // always sets it to the current time.
                        if (cb.deltaTime == 0L) {
                            throw RuntimeException("Cannot compute scroll delta before calling start()")
                        }
                        val currentTime = AnimationUtils.currentAnimationTimeMillis()
                        val value = cb.valueAt(currentTime)
                        val elapsed = currentTime - cb.deltaTime
                        cb.deltaTime = currentTime
                        // The factor 4v - 4v² is 0 at v = 0 or v = 1 and peaks at 1 when v = 0.5.
                        // With v = 0.5, 16 ms elapsed and deltaY of 2, the scroll is 16 × 1.0 × 2
                        // = 32 pixels. toInt() truncates, so very small steps become 0.
                        val deltaY = (elapsed * (value * 4.0f + -4.0f * value * value) * cb.deltaY).toInt()
                        ListScrolling.scrollBy(helper.listView, deltaY)
                        // Reposting this same runnable keeps the loop going until a later frame
                        // clears animating.
                        ViewAnimations.postOnAnimation(view, this)
                    }
                }
            }
            16 -> {
                // Rebuilds the options menu. Updates are suspended when the menu is a MenuModel,
                // and the menu is cleared and refilled through the window callback. It is cleared
                // again if onCreatePanelMenu or onPreparePanel returns false, so a refused panel
                // ends up empty. resumeUpdates runs in finally even if a callback throws.
                val panel = target as ToolbarMenuHost
                val callback: Window.Callback = panel.windowCallback
                val menu: Menu = panel.menu()
                val builder: MenuModel? = if (menu is MenuModel) menu else null
                builder?.suspendUpdates()
                try {
                    menu.clear()
                    if (!callback.onCreatePanelMenu(
                            Window.FEATURE_OPTIONS_PANEL,
                            menu
                        )
                        || !callback.onPreparePanel(
                            Window.FEATURE_OPTIONS_PANEL, null, menu
                        )
                    ) {
                        menu.clear()
                    }
                } finally {
                    builder?.resumeUpdates()
                }
            }
            17 -> {
                val scrollView = target as NavHostController
                // removeCallbacks(this) drops any further queued posting of this runnable before
                // the event is replayed.
                scrollView.removeCallbacks(this)

                val ev = scrollView.lastMotionEvent
                if (ev != null) {
                    // Only the first pointer's tool type is checked. For a mouse, both HOVER_EXIT
                    // and UP are skipped; for other tools, only UP is skipped.
                    val isMouse = ev.getToolType(0) == MotionEvent.TOOL_TYPE_MOUSE

                    val action = ev.actionMasked
                    val okAction =
                        if (isMouse) action != MotionEvent.ACTION_HOVER_EXIT && action != MotionEvent.ACTION_UP else action != MotionEvent.ACTION_UP
                    if (okAction) {
                        val host = target as NavHostController
                        // The last event is replayed as HOVER_MOVE when it was HOVER_MOVE or
                        // HOVER_ENTER, and as MOVE otherwise, stamped with host.lastEventTime. For
                        // example, a finger's ACTION_DOWN is replayed as ACTION_MOVE.
                        host.dispatchHoverMoveEvent(
                            ev,
                            if (action != MotionEvent.ACTION_HOVER_MOVE && action != MotionEvent.ACTION_HOVER_ENTER) MotionEvent.ACTION_MOVE else MotionEvent.ACTION_HOVER_MOVE,
                            host.lastEventTime,
                            false
                        )
                    }
                }
            }
            18 -> {
                val e = IOException("TIMEOUT")
                // Fails the request with an IOException whose message is TIMEOUT. The warning is
                // logged only when trySetException reports true.
                if ((target as PendingRequest).trySetException(e)) {
                    Log.w("Rpc", "No response")
                }
            }
            19 -> {
                val timer = target as PagerController
                timer.setState(0)
            }
            20 -> {
                val delegateImpl = target as PressableView
                // pendingAction is cleared before drawableStateChanged() runs, so the refresh sees
                // no pending action.
                delegateImpl.pendingAction = null
                delegateImpl.drawableStateChanged()
            }
            21 -> (target as Toolbar).v()
            22 -> (target as ApiConnection).handleConnected()
            23 -> {
                // The disconnect message starts with the client's runtime class name. For example,
                // a client of class x.Client gives "x.Client disconnecting because it was signed
                // out."
                val listener = ((target as ClientCallback).connection as ApiConnection).client
                val details = listener.javaClass.getName().plus(" disconnecting because it was signed out.")
                listener.disconnect(details)
            }
            24 -> (target as ConnectionMonitor).callbacks.onConnectionFailed(ConnectionStatus(4))
            // ThreadLocal.set changes the value only for the thread that runs this branch.
            25 -> ((target as com.google.firebase.messaging.n_2).d as ThreadLocal<Boolean>).set(true)
            26 -> {
                val view = target as View
                // Asks the input method manager to show the soft keyboard for this view, using
                // SHOW_IMPLICIT.
                val imm = view.context.getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {
                // The default branch is a worker loop. It takes jobs from the TaskScheduler and
                // runs each with TaskScheduler.runTask until awaitTaskToRun returns null, which
                // ends this runner. The wait happens under the scheduler's monitor, but the job
                // runs outside it.
                while (true) {
                    val taskQueue = target as TaskScheduler
                    val job = synchronized(taskQueue) {
                        taskQueue.awaitTaskToRun()
                    } ?: return
                    val queue = job.queue!!

                    // Timing is measured only when FINE logging is enabled. Otherwise the start
                    // time is -1 and is never read.
                    val logIt = TaskScheduler.logger.isLoggable(Level.FINE)
                    val lastExecutionEnd: Long
                    if (logIt) {
                        lastExecutionEnd = System.nanoTime()
                        AudioTimeUtil.logMessage(job, queue, "starting")
                    } else {
                        lastExecutionEnd = -1L
                    }
                    try {
                        try {
                            TaskScheduler.runTask(taskQueue, job)
                        } catch (th: Throwable) {
                            // hand the runner back to the executor before rethrowing
                            (taskQueue.backend.executor as ThreadPoolExecutor).execute(this)
                            throw th
                        }
                    } catch (th: Throwable) {
                        // The failure message reports the time since the start, formatted by
                        // formatDuration, and the throwable then leaves run().
                        if (logIt) {
                            AudioTimeUtil.logMessage(
                                job,
                                queue,
                                "failed a run in ".plus(AudioTimeUtil.formatDuration(System.nanoTime() - lastExecutionEnd))
                            )
                        }
                        throw th
                    }
                    if (logIt) {
                        AudioTimeUtil.logMessage(
                            job,
                            queue,
                            "finished run in ".plus(AudioTimeUtil.formatDuration(System.nanoTime() - lastExecutionEnd))
                        )
                    }
                }
            }
        }
    }
}
