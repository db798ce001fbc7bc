package app.navigation;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import coroutines.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import results.ResultUtils;
import scopes.CoroutineScope;

/**
 * Reads the image's EXIF orientation and returns the bitmap rotated upright.
 */
public final class ExifRotationCoroutine extends SuspendLambda implements Function2 {
    public final String imagePath;
    public final ScreenViewModel2 rotator;
    public final Bitmap sourceBitmap;

    public ExifRotationCoroutine(String imagePath, ScreenViewModel2 rotator, Bitmap sourceBitmap, Continuation continuation) {
        super(2, continuation);
        this.imagePath = imagePath;
        this.rotator = rotator;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each run gets a fresh instance carrying the same path, rotator and bitmap.
        return new ExifRotationCoroutine(imagePath, rotator, sourceBitmap, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ExifRotationCoroutine) create((CoroutineScope) obj, (Continuation) obj2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object result;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows a failure passed in as the resume value before any work starts.
            ResultUtils.throwOnFailure(obj);
            int attributeInt = new ExifInterface(imagePath)
                .getAttributeInt("Orientation", 1);
            ScreenViewModel2 screenViewModel2 = rotator;
            Bitmap bitmap = sourceBitmap;
            // EXIF orientation: 3 = 180°, 6 = 90°, 8 = 270°
            if (attributeInt == 3) {
                result = ScreenViewModel2.rotateBitmap(screenViewModel2, bitmap, 180.0f);
            } else if (attributeInt == 6) {
                result = ScreenViewModel2.rotateBitmap(screenViewModel2, bitmap, 90.0f);
            } else if (attributeInt != 8) {
                // Any orientation other than 3, 6 or 8, mirrored values included, returns the
                // source bitmap as is.
                result = bitmap;
            } else {
                result = ScreenViewModel2.rotateBitmap(screenViewModel2, bitmap, 270.0f);
            }
            return result;
        } catch (Throwable thrown) {
            // Failures such as an unreadable file propagate unchanged, without being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
