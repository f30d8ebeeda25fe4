/*
 * STAND-IN for the phone's camera (android.hardware.camera2 with a back and a front camera, which
 * the engine reaches through its own core/camera/camera2 I* interfaces; on a phone
 * app.camera.capture.CameraEngineImpl serves them). These machines have no camera, and
 * Robolectric's gives no frames, so this one films a synthetic scene (FakeScene): a hand (four
 * fingers, two thumbs, one finger), a face, a latent lift or a coin on a plain background, with
 * ridge texture, sharp at the subject's distance and blurred in proportion away from it, and a
 * dpi that follows that distance. It answers every call CaptureSession and CameraSettingsFactory
 * make (open, sessions, single, burst and repeating requests, the keys they set and read), runs
 * manual focus, continuous and triggered auto focus and auto exposure, and lights the scene with
 * the torch. Frames are real YUV_420_888 images, delivered to the output Surface of the session's
 * android.media.ImageReader through an ImageSink that the reader's owner registers for its Surface
 * (under Robolectric: the ImageReader shadow in stubs/shadows, listed in robolectric.properties).
 *
 * Used only where a test or a try selects it:
 *     FakeCamera camera = FakeCamera.install();      // CameraEngineFactory now hands out this camera
 *     camera.scene.show(FakeScene.Subject.LEFT_SLAP).placeAtDpi(600);
 *     ...                                             // run the engine
 *     camera.uninstall();                             // the device camera again
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.hardware.camera2.CameraMetadata;
import android.media.Image;
import android.util.Size;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraEngine;

import config.CameraEngineFactory;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

public final class FakeCamera {
    public static final String BACK_CAMERA_ID = "0";
    public static final String FRONT_CAMERA_ID = "1";

    /**
     * The lens's focal length, reported in LENS_FOCAL_LENGTH.
     */
    public static final float FOCAL_LENGTH_MM = 4.38f;

    /**
     * What a camera's image reader gives the camera to fill: its size and format, and where a
     * finished image goes (the reader queues it and tells its listener).
     */
    public interface ImageSink {
        int getWidth();
        int getHeight();
        int getImageFormat();
        void onImage(Image image);
    }

    private static final Map<Surface, ImageSink> imageSinks = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Registers where images for an output Surface go (an ImageReader's Surface). A Surface
     * without a sink (a preview) is drawn on by nobody: preview pixels are never read.
     */
    public static void setImageSink(Surface surface, ImageSink sink) {
        imageSinks.put(surface, sink);
    }

    public static void removeImageSink(Surface surface) {
        imageSinks.remove(surface);
    }

    static ImageSink getImageSink(Surface surface) {
        return imageSinks.get(surface);
    }

    /**
     * What the cameras see. Tests change it while the engine runs.
     */
    public final FakeScene scene = new FakeScene(this);

    /**
     * Nearest focus distance in diopters (LENS_INFO_MINIMUM_FOCUS_DISTANCE): the lens goes no
     * nearer, and a subject nearer than this is never sharp.
     */
    public volatile float minimumFocusDistance = 10.0f;

    /**
     * Pixels per inch on a subject one diopter (a metre) away, in the largest output size; a
     * subject at d diopters is filmed at d times this dpi (pinhole optics). 90 puts the minimum
     * focus distance at 900 dpi.
     */
    public volatile float dpiPerDiopter = 90.0f;

    /**
     * Blur (Gaussian sigma, in pixels of the largest output size) per diopter between the lens
     * and the subject, and the lens's own blur when in focus.
     */
    public volatile float blurSigmaPerDiopter = 2.5f;
    public volatile float focusedBlurSigma = 0.6f;

    /**
     * INFO_SUPPORTED_HARDWARE_LEVEL of both cameras (FULL; LEGACY (2) makes CaptureSession.Start
     * refuse the camera).
     */
    public volatile int hardwareLevel = CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL;

    /**
     * The output sizes (sensor orientation, landscape), each offered for YUV_420_888 and for
     * SurfaceTexture. The first is the sensor's full size.
     */
    public volatile Size[] outputSizes = {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480)};

    /**
     * Time between two sensor frames (30 per second). Each frame serves the next queued single or
     * burst request and, when one is set, the repeating request.
     */
    public volatile long frameIntervalMs = 33;

    /**
     * Frames a lens takes to settle after a manual focus move: their results report LENS_STATE
     * MOVING (0, the default: it settles within the frame it is moved on).
     */
    public volatile int lensSettleFrames = 0;

    // Counters for tests: frames the sensor made and images it handed to readers.
    public final AtomicLong frameNumbers = new AtomicLong();
    public final AtomicInteger imagesDelivered = new AtomicInteger();

    /**
     * The device that is open now, if any (the last one opened).
     */
    public volatile FakeCameraDevice openDevice;

    final FakeFrameRenderer renderer = new FakeFrameRenderer();

    private Supplier<ICameraEngine> previousEngineSupplier;

    /**
     * A new camera, which CameraEngineFactory hands out (as a new engine on this camera each time)
     * until uninstall. Call it before the engine's view model or session is created.
     */
    public static FakeCamera install() {
        FakeCamera camera = new FakeCamera();
        camera.previousEngineSupplier = CameraEngineFactory.engineSupplier;
        CameraEngineFactory.engineSupplier = () -> new FakeCameraEngine(camera);
        return camera;
    }

    /**
     * Closes the device left open, if any, and gives CameraEngineFactory back what it handed out
     * before install.
     */
    public void uninstall() {
        FakeCameraDevice device = openDevice;
        if (device != null) {
            device.close();
        }
        if (previousEngineSupplier != null) {
            CameraEngineFactory.engineSupplier = previousEngineSupplier;
            previousEngineSupplier = null;
        }
    }

    /**
     * The sensor's pixel size: a subject at d diopters is imaged at focal length x d, so an inch
     * (0.0254 m) of it covers 0.0254 x focal length x d / pitch pixels, which is d x dpiPerDiopter.
     */
    float pixelPitchMm() {
        return 0.0254f * FOCAL_LENGTH_MM / dpiPerDiopter;
    }
}
