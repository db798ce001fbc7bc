/*
 * Supplies a per-thread value, built lazily on a thread's first get(), with mode choosing what is
 * built: a handler or poster, graphics scratch objects, AES ciphers, a SecureRandom, a string
 * builder, a UI dispatcher, a flag or a GMT date format. Objects that are unsafe to share across
 * threads, such as Cipher and SimpleDateFormat, get one instance per thread this way.
 */
package app.concurrent;

import app.ui.screens.MainHandlerProvider;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

import javax.crypto.Cipher;

import k1.AndroidUiDispatcher;

/**
 * A [ThreadLocal] whose initial value is chosen by its mode.
 */
public final class ThreadLocalHolder extends ThreadLocal {
    public final int mode;

    public ThreadLocalHolder(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object initialValue() {
        switch (mode) {
            case 0:
                // The main thread shares the main handler, other Looper threads get their own
                // HandlerPoster, and a thread without a Looper gets null.
                return Looper.myLooper() == Looper.getMainLooper() ? MainHandlerProvider.mainHandler()
                        : Looper.myLooper() != null ? new HandlerPoster(new Handler(Looper.myLooper()))
                        : null;
            case 1:
                return new PathMeasure();
            case 2:
                return new Path();
            case 3:
                return new Path();
            case 4:
                return new float[4];
            case 5:
                try {
                    return (Cipher) b7.EngineFactory.b.a.getInstance("AES/GCM/NoPadding");
                } catch (GeneralSecurityException e) {
                    // Wrapping the checked exception makes the thread's first get() throw
                    // IllegalStateException when the transformation is unavailable.
                    throw new IllegalStateException(e);
                }
            case 6:
                try {
                    return (Cipher) b7.EngineFactory.b.a.getInstance("AES/GCM-SIV/NoPadding");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 7:
                try {
                    return (Cipher) b7.EngineFactory.b.a.getInstance("AES/CTR/NoPadding");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 8:
                try {
                    return (Cipher) b7.EngineFactory.b.a.getInstance("AES/ECB/NOPADDING");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 9:
                try {
                    return (Cipher) b7.EngineFactory.b.a.getInstance("AES/CTR/NOPADDING");
                } catch (GeneralSecurityException e) {
                    throw new IllegalStateException(e);
                }
            case 10: {
                Random random = new SecureRandom();
                // Drawing one value forces seeding here rather than at the caller's first use.
                random.nextLong();
                return random;
            }
            case 11:
                return new StringBuilder("Picasso-");
            case 12: {
                // Touches the companion so that its static initialization has run.
                Object companion = AndroidUiDispatcher.s;
                Choreographer choreographer = Choreographer.getInstance();
                Looper looper = Looper.myLooper();
                // Handler.createAsync needs a Looper, so mode 12 works only on Looper threads.
                if (looper == null) {
                    throw new IllegalStateException("no Looper on this thread");
                }
                Handler handler = Handler.createAsync(looper);
                AndroidUiDispatcher dispatcher = new AndroidUiDispatcher(choreographer, handler);
                return dispatcher.plus(dispatcher.n);
            }
            case 13:
                // Mode 13 gives each thread its own flag, starting false.
                return Boolean.FALSE;
            case 14: {
                // Locale.US keeps day and month names in English whatever the device locale, and
                // non-lenient parsing rejects out-of-range fields such as day 32.
                Locale locale = Locale.US;
                DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", locale);
                format.setLenient(false);
                format.setTimeZone(t9.Util.e);
                return format;
            }
            default:
                // Any other mode, for example 15, yields a Long zero.
                return 0L;
        }
    }
}
