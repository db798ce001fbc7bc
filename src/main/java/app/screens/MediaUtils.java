/*
 * Groups static one-line wrappers around Android platform calls. They make a video thumbnail,
 * build codec performance points, set an audio capture policy, save styleable attribute data for a
 * CoordinatorLayout and turn on TLS session tickets. None of the methods keeps any state.
 */
package app.screens;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaCodecInfo;
import android.media.ThumbnailUtils;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;
import android.util.Size;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.File;
import java.io.IOException;

import javax.net.ssl.SSLSocket;

public abstract class MediaUtils {
    
    public static final Bitmap createVideoThumbnail(final File file, final Size size) throws IOException {
        // A null cancellation signal means the thumbnail request cannot be cancelled; failures
        // surface as IOException.
        return ThumbnailUtils.createVideoThumbnail(file, size, null);
    }

    public static final MediaCodecInfo.VideoCapabilities.PerformancePoint hd720pPerformancePoint() {
        // Fixed point of 1280 by 720 pixels at 60 frames per second.
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static final MediaCodecInfo.VideoCapabilities.PerformancePoint performancePoint(final int width, final int height, final int frameRate) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRate);
    }

    public static final void doNothing() {
    }

    public static final void setCapturePolicy(final AudioAttributes.Builder builder, final int allowedCapturePolicy) {
        builder.setAllowedCapturePolicy(allowedCapturePolicy);
    }

    public static final void saveStyleableAttributes(final CoordinatorLayout coordinatorLayout, final Context context, final int[] array, final AttributeSet set, final TypedArray typedArray) {
        // The default style attribute is a fixed resource value, and a default style resource of 0
        // means no style resource is applied.
        coordinatorLayout.saveAttributeDataForStyleable(context, array, set, typedArray, 2130968890, 0);
    }

    public static final void enableSessionTickets(final SSLSocket sslSocket) {
        // Passing true turns session tickets on for this socket. The platform call throws
        // IllegalArgumentException for sockets that do not come from the platform provider.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
}
