/*
 * Coroutine body that reads the EXIF orientation tag of the file at imagePath and returns
 * sourceBitmap rotated upright through the view model's rotateBitmap. create copies the three
 * captured values into a fresh instance bound to a new continuation, and invoke runs that instance
 * once with Unit. Exceptions, including I/O errors from reading the file, propagate to the caller
 * unchecked.
 */
package app.navigation;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.CoroutineScope;

public final class ExifRotationCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Bitmap>, Object> {
    public final String imagePath;
    public final MediaPickerViewModel rotator;
    public final Bitmap sourceBitmap;

    public ExifRotationCoroutine(String imagePath, MediaPickerViewModel rotator, Bitmap sourceBitmap, Continuation continuation) {
        // Arity 2 matches the scope and continuation parameters of Function2.
        super(2, continuation);
        this.imagePath = imagePath;
        this.rotator = rotator;
        this.sourceBitmap = sourceBitmap;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ExifRotationCoroutine(imagePath, rotator, sourceBitmap, continuation);
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Bitmap> obj2) {
        return ((ExifRotationCoroutine) create(obj, obj2))
            .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object result;
            // Throws if the resumed value is a failure result; on this single run it is Unit.
            ResultKt.throwOnFailure(obj);
            // A missing tag yields the default 1, which reaches the unrotated branch.
            int attributeInt = new ExifInterface(imagePath)
                .getAttributeInt("Orientation", 1);
            MediaPickerViewModel mediaPickerViewModel = rotator;
            Bitmap bitmap = sourceBitmap;
            // EXIF orientation: 3 = 180°, 6 = 90°, 8 = 270°
            if (attributeInt == 3) {
                result = mediaPickerViewModel.rotateBitmap(bitmap, 180.0f);
            } else if (attributeInt == 6) {
                result = mediaPickerViewModel.rotateBitmap(bitmap, 90.0f);
            } else if (attributeInt != 8) {
                result = bitmap;
            } else {
                result = mediaPickerViewModel.rotateBitmap(bitmap, 270.0f);
            }
            return result;
        } catch (Throwable thrown) {
            // Lets checked exceptions such as IOException from ExifInterface escape invokeSuspend,
            // which declares none.
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
