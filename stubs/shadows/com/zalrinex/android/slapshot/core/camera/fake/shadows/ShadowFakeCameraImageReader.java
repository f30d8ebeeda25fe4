/*
 * STAND-IN (Robolectric shadow, test class path) for the native side of android.media.ImageReader:
 * its buffer queue and the Surface a camera fills. Under Robolectric a reader's images have no
 * planes and nothing fills its Surface, so this shadow registers the reader's Surface as an
 * ImageSink of the camera stand-in (FakeCamera) and queues the images the stand-in delivers there:
 * acquireNextImage hands them out oldest first, acquireLatestImage the newest (closing older ones),
 * and each delivered image calls the reader's OnImageAvailableListener on the listener's handler
 * (or the looper of the thread that set it). The Java side (constructor, sizes, format) runs as
 * it is. Listed in src/test/resources/robolectric.properties.
 */
package com.zalrinex.android.slapshot.core.camera.fake.shadows;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.fake.FakeCamera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.ArrayDeque;

@Implements(ImageReader.class)
public class ShadowFakeCameraImageReader {
    @RealObject
    private ImageReader realReader;

    private final ArrayDeque<Image> queue = new ArrayDeque<>();
    private ImageReader.OnImageAvailableListener listener;
    private Handler listenerHandler;
    private Surface surface;
    private boolean closed;

    /**
     * The reader's Surface (called once, by the constructor): a plain Surface that the camera
     * stand-in fills.
     */
    @Implementation
    protected Surface nativeGetSurface() {
        surface = new Surface();
        FakeCamera.setImageSink(surface, new FakeCamera.ImageSink() {
            @Override public int getWidth() { return realReader.getWidth(); }
            @Override public int getHeight() { return realReader.getHeight(); }
            @Override public int getImageFormat() { return realReader.getImageFormat(); }
            @Override public void onImage(Image image) { enqueue(image); }
        });
        return surface;
    }

    @Implementation
    protected void setOnImageAvailableListener(ImageReader.OnImageAvailableListener listener, Handler handler) {
        synchronized (queue) {
            if (listener != null && handler == null && Looper.myLooper() == null) {
                throw new IllegalArgumentException("handler is null but the current thread is not a looper");
            }
            this.listener = listener;
            this.listenerHandler = listener == null ? null : (handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    @Implementation
    protected Image acquireNextImage() {
        synchronized (queue) {
            if (closed) {
                throw new IllegalStateException("This image reader is already closed");
            }
            return queue.poll();
        }
    }

    @Implementation
    protected Image acquireLatestImage() {
        synchronized (queue) {
            if (closed) {
                throw new IllegalStateException("This image reader is already closed");
            }
            Image latest = queue.pollLast();
            for (Image older : queue) {
                older.close();
            }
            queue.clear();
            return latest;
        }
    }

    @Implementation
    protected void close() {
        synchronized (queue) {
            if (closed) {
                return;
            }
            closed = true;
            listener = null;
            listenerHandler = null;
            for (Image image : queue) {
                image.close();
            }
            queue.clear();
        }
        if (surface != null) {
            FakeCamera.removeImageSink(surface);
            surface.release();
        }
    }

    private void enqueue(Image image) {
        ImageReader.OnImageAvailableListener toCall;
        Handler handler;
        synchronized (queue) {
            if (closed) {
                image.close();
                return;
            }
            queue.add(image);
            toCall = listener;
            handler = listenerHandler;
        }
        if (toCall != null) {
            handler.post(() -> {
                synchronized (queue) {
                    if (closed || listener != toCall) {
                        return;
                    }
                }
                toCall.onImageAvailable(realReader);
            });
        }
    }
}
