/*
 * Stands in for the device's front camera under Robolectric, which has no camera service behind
 * CameraX and no frames for its Recorder to encode. A test hands it the clip the camera "records"
 * (a small file the test writes); the CameraX stand-ins beside it (ProcessCameraProvider,
 * PendingRecording, Recording: only the calls the app makes) copy that clip into the file the app
 * records into and report the recording's Start and Finalize events to the app's listener, as
 * CameraX's Recorder does. Test source root only: on the test classpath they come before CameraX's.
 */
package stubs.camera

import java.io.File

object CameraStandIn {
    /** What the front camera records; null: it records nothing and recordings finalize with ERROR_NO_VALID_DATA. */
    @JvmStatic @Volatile var clip: File? = null
}
