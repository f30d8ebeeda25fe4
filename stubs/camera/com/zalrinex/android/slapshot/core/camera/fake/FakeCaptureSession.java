/*
 * STAND-IN for android.hardware.camera2.CameraCaptureSession (served on a phone through
 * app.camera.capture.CaptureSessionWrapper) and for the camera's sensor. Part of the camera
 * stand-in (see FakeCamera). A sensor thread makes a frame every FakeCamera.frameIntervalMs: each
 * frame serves the next request of the queued single captures and bursts, in order, and the
 * repeating request when one is set. For every frame the callback (when one was given) gets
 * onCaptureCompleted with the request object it was given and the frame's result (a repeating
 * request's callback gets onCaptureProgressed first), on the handler given; a frame whose request
 * targets an ImageReader's Surface also puts one YUV_420_888 image in that reader, after its result
 * was posted, so images and results come in the same order. Frames for other targets (preview)
 * make no image. A capture or burst ends with onCaptureSequenceCompleted. close() drops what is
 * queued.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraCaptureSession;
import com.zalrinex.android.slapshot.core.camera.camera2.ICameraPreviewCaptureCallback;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequest;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each session runs one daemon sensor thread that waits on lock until a capture is queued or a
 * repeating request is set. Each loop takes one queued request plus the repeating one, then sleeps
 * out the rest of frameIntervalMs. close wakes the thread and ends it.
 */
public final class FakeCaptureSession implements ICameraCaptureSession {
    private static final String TAG = "FakeCamera";
    private static final AtomicInteger sequenceIds = new AtomicInteger();

    public final FakeCameraDevice device;
    public final List<Surface> outputs;

    private final Object lock = new Object();
    private final ArrayDeque<Job> jobs = new ArrayDeque<>();
    private Repeating repeating;
    private boolean closed;
    private final Thread sensor;

    private static final class Job {
        final List<FakeCaptureRequest> requests;
        final ICameraCaptureCallback callback;
        final Handler handler;
        final int sequenceId;
        int next;
        long lastFrameNumber = -1;

        Job(List<FakeCaptureRequest> requests, ICameraCaptureCallback callback, Handler handler, int sequenceId) {
            this.requests = requests;
            this.callback = callback;
            this.handler = handler;
            this.sequenceId = sequenceId;
        }
    }

    private static final class Repeating {
        final FakeCaptureRequest request;
        final ICameraPreviewCaptureCallback callback;
        final Handler handler;

        Repeating(FakeCaptureRequest request, ICameraPreviewCaptureCallback callback, Handler handler) {
            this.request = request;
            this.callback = callback;
            this.handler = handler;
        }
    }

    FakeCaptureSession(FakeCameraDevice device, List<Surface> outputs) {
        this.device = device;
        this.outputs = Collections.unmodifiableList(outputs);
        sensor = new Thread(this::runSensor, "FakeCameraSensor-" + device.cameraId);
        sensor.setDaemon(true);
        sensor.start();
    }

    /**
     * As camera2: a null handler means the calling thread's looper.
     */
    static Handler handlerOrCurrent(Handler handler) {
        if (handler != null) {
            return handler;
        }
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalArgumentException("No handler given, and current thread has no looper!");
        }
        return new Handler(looper);
    }

    @Override
    public int capture(ICaptureRequest request, ICameraCaptureCallback callback, Handler handler) {
        return captureBurst(Collections.singletonList(request), callback, handler);
    }

    @Override
    public int captureBurst(List<ICaptureRequest> requests, ICameraCaptureCallback callback, Handler handler) {
        if (requests == null || requests.isEmpty()) {
            throw new IllegalArgumentException("Requests must have at least one element");
        }
        List<FakeCaptureRequest> checked = new ArrayList<>();
        for (ICaptureRequest request : requests) {
            checked.add(check(request));
        }
        Handler target = callback == null ? null : handlerOrCurrent(handler);
        synchronized (lock) {
            checkOpen();
            int sequenceId = sequenceIds.incrementAndGet();
            jobs.add(new Job(checked, callback, target, sequenceId));
            lock.notifyAll();
            return sequenceId;
        }
    }

    @Override
    public int setRepeatingRequest(ICaptureRequest request, ICameraPreviewCaptureCallback callback, Handler handler) {
        FakeCaptureRequest checked = check(request);
        Handler target = callback == null ? null : handlerOrCurrent(handler);
        synchronized (lock) {
            checkOpen();
            repeating = new Repeating(checked, callback, target);
            lock.notifyAll();
            return sequenceIds.incrementAndGet();
        }
    }

    @Override
    public int setRepeatingRequest(ICaptureRequest request, Handler handler) {
        return setRepeatingRequest(request, null, handler);
    }

    /**
     * In camera2, stopping a repeating request ends its sequence with onCaptureSequenceCompleted.
     * Here the repeating request just stops, and its callback hears nothing more.
     */
    @Override
    public void stopRepeating() {
        synchronized (lock) {
            checkOpen();
            repeating = null;
        }
    }

    @Override
    public void close() {
        // camera2's close still completes captures that were already submitted and only stops
        // repeating. Here, queued requests the sensor loop has not yet taken are discarded, so
        // they never get onCaptureCompleted or onCaptureSequenceCompleted.
        synchronized (lock) {
            closed = true;
            repeating = null;
            jobs.clear();
            lock.notifyAll();
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("Session has been closed; further changes are illegal.");
        }
    }

    private FakeCaptureRequest check(ICaptureRequest request) {
        if (!(request instanceof FakeCaptureRequest)) {
            throw new IllegalArgumentException("Request was not built by this camera: " + request);
        }
        FakeCaptureRequest fake = (FakeCaptureRequest) request;
        for (Surface target : fake.targets) {
            if (!outputs.contains(target)) {
                throw new IllegalArgumentException("CaptureRequest contains unconfigured Input/Output Surface!");
            }
        }
        return fake;
    }

    private void runSensor() {
        FakeCamera camera = device.camera;
        try {
            while (true) {
                Job job;
                FakeCaptureRequest single = null;
                Repeating repeatingNow;
                synchronized (lock) {
                    while (!closed && jobs.isEmpty() && repeating == null) {
                        lock.wait();
                    }
                    if (closed) {
                        return;
                    }
                    job = jobs.peek();
                    if (job != null) {
                        single = job.requests.get(job.next++);
                        if (job.next == job.requests.size()) {
                            jobs.poll();
                        }
                    }
                    repeatingNow = repeating;
                }
                long start = System.currentTimeMillis();
                FakeScene.Snapshot scene = camera.scene.snapshot();

                if (single != null) {
                    long frameNumber = frame(single, scene, job.callback, null, job.handler);
                    job.lastFrameNumber = frameNumber;
                    if (job.next == job.requests.size() && job.callback != null) {
                        Job done = job;
                        done.handler.post(() -> done.callback.onCaptureSequenceCompleted(this, done.sequenceId, done.lastFrameNumber));
                    }
                }
                if (repeatingNow != null) {
                    frame(repeatingNow.request, scene, null, repeatingNow.callback, repeatingNow.handler);
                }

                long wait = camera.frameIntervalMs - (System.currentTimeMillis() - start);
                if (wait > 0) {
                    Thread.sleep(wait);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (RuntimeException e) {
            Log.e(TAG, "sensor stopped", e);
            throw e;
        }
    }

    /**
     * One sensor frame for the request: 3A, the result to the callback, and an image for each
     * image reader the request targets.
     */
    private long frame(FakeCaptureRequest request, FakeScene.Snapshot scene, ICameraCaptureCallback callback,
                       ICameraPreviewCaptureCallback previewCallback, Handler handler) {
        FakeCamera camera = device.camera;
        List<FakeCamera.ImageSink> sinks = new ArrayList<>();
        for (Surface target : request.targets) {
            FakeCamera.ImageSink sink = FakeCamera.getImageSink(target);
            if (sink != null) {
                sinks.add(sink);
            }
        }
        if (sinks.isEmpty() && callback != null) {
            Log.w(TAG, "a capture targets no Surface with an ImageSink, so it makes no image"
                    + " (under Robolectric the ImageReader shadow must be listed in robolectric.properties)");
        }
        long frameNumber = camera.frameNumbers.incrementAndGet();
        FakeCameraDevice.Exposure exposure = device.expose(request, scene, frameNumber, !sinks.isEmpty());

        List<FakeCameraImage> images = new ArrayList<>();
        for (FakeCamera.ImageSink sink : sinks) {
            images.add(camera.renderer.render(camera, scene, exposure.lensDiopters, exposure.lit,
                    sink.getWidth(), sink.getHeight(), sink.getImageFormat()));
        }

        boolean posted = true;
        FakeCaptureResult result = exposure.result;
        if (callback != null) {
            posted = handler.post(() -> callback.onCaptureCompleted(this, request, result));
        } else if (previewCallback != null) {
            posted = handler.post(() -> {
                previewCallback.onCaptureProgressed(this, request, result);
                previewCallback.onCaptureCompleted(this, request, result);
            });
        }
        for (int i = 0; i < images.size(); i++) {
            FakeCameraImage image = images.get(i);
            // A real camera fills a configured reader of any format, such as JPEG. Here a null
            // render leaves that reader without an image, while the frame's result is still
            // posted.
            if (image == null) {
                Log.e(TAG, "no image for a reader of format " + sinks.get(i).getImageFormat() + ": only YUV_420_888 is made");
            } else if (posted) {
                sinks.get(i).onImage(image);
                camera.imagesDelivered.incrementAndGet();
            } else {
                // The result could not be delivered (its handler's thread has quit): the image is
                // dropped too, or the reader's owner would wait for a result that never comes.
                image.close();
            }
        }
        return frameNumber;
    }
}
