/*
 * Runs one of eight unrelated tasks picked by type, casting the four untyped arguments to whatever
 * that task needs, so a wrong pairing of type and arguments throws ClassCastException only when
 * run is called. Type 0 binds a camera preview to a lifecycle owner, 1 and 2 report success or a
 * caught exception to a callback, 3 releases a surface, 4 and 5 pass their arguments on to another
 * call, 6 draws a view for a screenshot, and any other value removes a session from its owner. No
 * state is kept besides the five constructor values.
 */
package app.screens

import android.content.Context
import android.graphics.Canvas
import android.view.Surface
import android.view.View
import androidx.lifecycle.LifecycleOwner
import co.belrabex.hyperkyc.ui.custom.blocks.BlocksView
import co.belrabex.hyperkyc.ui.form.FormFragment
import co.belrabex.hypersnapsdk.data.remote.HVRemoteConfigRepo
import com.google.common.util.concurrent.ListenableFuture
import io.sentry.ILogger
import io.sentry.SentryLevel
import java.util.Arrays
import java.util.HashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Runnable whose work is chosen by [type]; the meaning of the other four arguments depends on it.
 */
class CameraBindRunnable(
    val type: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : Runnable {

    /**
     * Fixes type at 3 and orders the arguments to match that branch's casts, so first and fourth
     * are the objects branch 3 later compares by identity.
     */
    constructor(
        runnable: Z.w_2,
        surface: Surface,
        executorRunnable: I1.l_2,
        surfaceColorCallback: A.m0_2,
    ) : this(3, executorRunnable, runnable, surface, surfaceColorCallback)

    override fun run() {
        when (type) {
            0 -> {
                val cameraProviderFuture = first as ListenableFuture<*>
                val context = second as Context
                val backWideAngleVideoCapture = third as P.O_2
                val previewView = fourth as Z.l_2
                // get blocks the running thread until the future completes and throws
                // ExecutionException if it failed, in which case no binding is changed.
                val cameraProvider = cameraProviderFuture.get() as O.e_2

                val cameraSelector = A.W_2(0)
                val ovImpl = androidx.camera.core.impl.o0_2(
                    androidx.camera.core.impl.l0_2.a(
                        cameraSelector.b
                    )
                )
                androidx.camera.core.impl.Z_2.y(ovImpl)

                val preview = A.Z_2(ovImpl)
                preview.n = A.Z_2.t
                preview.D(previewView.surfaceProvider)

                // Unbind the use cases of every lifecycle camera before binding again.
                L5.J1_2.b()
                cameraProvider.c(0)
                val cameraRepository = cameraProvider.d
                // The repository lock is held for the whole loop, while each lifecycle camera's
                // lock is taken twice, and its owner is passed on only after the second lock is
                // released.
                synchronized(cameraRepository.b) {
                    for (key in (cameraRepository.c as HashMap<*, *>).keys) {
                        val lifecycleCamera = (cameraRepository.c as HashMap<*, *>)[key] as O.b_2
                        synchronized(lifecycleCamera.a) {
                            val useCaseAdapter = lifecycleCamera.c
                            useCaseAdapter.y(useCaseAdapter.v())
                        }
                        val owner = synchronized(lifecycleCamera.a) {
                            lifecycleCamera.b
                        }
                        cameraRepository.L(owner)
                    }
                }

                // context must also implement LifecycleOwner; otherwise this cast throws after
                // every earlier binding has already been removed, leaving nothing bound.
                cameraProvider.a(
                    context as LifecycleOwner,
                    A.r_2.b,
                    preview,
                    backWideAngleVideoCapture,
                )
            }

            1 -> {
                val sessionConfig = this.second as A.C_2
                val executor = this.third as K.k_2
                val callback = this.fourth as I1.i_2
                try {
                    (first as K.h_2).a.m(
                        sessionConfig,
                        executor,
                    )
                    // Success is reported only after the call returns; a RuntimeException goes to
                    // d instead, while an Error or checked exception escapes run without reaching
                    // the callback.
                    callback.b(null)
                } catch (e: RuntimeException) {
                    callback.d(e)
                }
            }

            2 -> {
                val transportContext = second as S4.i_2
                val it = third as P4.g_2
                val eventInternal = fourth as S4.h_2
                val sch = first as X4.a_2
                val logger = X4.a_2.f

                try {
                    val backend = sch.c.a(transportContext.a)
                    // A null backend means nothing is encoded or scheduled, and the caller gets an
                    // IllegalArgumentException carrying the message that is logged.
                    if (backend == null) {
                        val str = "Transport backend '" + transportContext.a + "' is not registered"
                        logger.warning(str)
                        it.a(IllegalArgumentException(str))
                    } else {
                        val encodedPayload = (backend as Q4.b_2).a(eventInternal)
                        (sch.e as Z4.j).h(K.e_2(sch, transportContext, encodedPayload, 2))
                        // Reached only if lookup, encoding and the hand-off to h all returned
                        // without throwing; any exception among them is logged and passed to it.a
                        // instead.
                        it.a(null)
                    }
                } catch (e: Exception) {
                    logger.warning("Error scheduling event " + e.message)
                    it.a(e)
                }
            }

            3 -> {
                val textureViewRunnable = second as Z.w_2
                B9.d_2.b(
                    "TextureViewImpl",
                    "Safe to release surface."
                )
                val surfaceTexture = textureViewRunnable.l
                // The surface texture is released and cleared only when present, but the surface
                // itself is released every time this branch runs.
                if (surfaceTexture != null) {
                    surfaceTexture.d()
                    textureViewRunnable.l = null
                }
                (third as Surface).release()

                // Identity checks clear g and h only if they still hold the objects given at
                // construction, so a newer value stored meanwhile is kept.
                if (textureViewRunnable.g === first) {
                    textureViewRunnable.g = null
                }
                if (textureViewRunnable.h === fourth) {
                    textureViewRunnable.h = null
                }
            }

            4 -> {
                val bStatus = first as FormFragment
                val text = second as FormFragment.Text
                val textColor = third as Ref.ObjectRef<*>
                val blocksView = fourth as BlocksView
                FormFragment.Text.c(bStatus, text, textColor, blocksView)
            }

            5 -> {
                val hvRemoteConfigRepo = first as HVRemoteConfigRepo
                val remoteConfigType = second as String
                val remoteConfigId = third as String
                val remoteConfigCallback = fourth as HVRemoteConfigRepo.HVCallback
                HVRemoteConfigRepo.a(
                    hvRemoteConfigRepo, remoteConfigType, remoteConfigId, remoteConfigCallback
                )
            }

            6 -> {
                val view = first as View
                val canvas = second as Canvas
                val latch = third as CountDownLatch
                try {
                    view.draw(canvas)
                    // The latch is counted down only when draw succeeds; on failure the error is
                    // just logged, so a thread awaiting the latch is not released by this run.
                    latch.countDown()
                } catch (e: Throwable) {
                    val logger = fourth as ILogger
                    logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e)
                }
            }

            else -> {
                val captureOwner = first as t.u_2
                val session = second as t.P_2
                // The session leaves Y before B is called with it, and resultHolder.a runs before
                // resultHolder.e is read.
                captureOwner.Y.remove(session)

                val repositoryFinisher = captureOwner.B(session)
                val resultHolder = third as androidx.camera.core.impl.S_2
                resultHolder.a()
                F.i_2.h(
                    Arrays.asList(
                        repositoryFinisher,
                        F.i_2.e(resultHolder.e)
                    )
                )
                    .a(
                        fourth as Runnable,
                        L5.W1_2.a(),
                    )
            }
        }
    }
}
