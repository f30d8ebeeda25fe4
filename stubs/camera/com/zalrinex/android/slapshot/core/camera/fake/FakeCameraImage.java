/*
 * STAND-IN for the android.media.Image an ImageReader hands out for a YUV_420_888 camera frame
 * (on a phone, a graphic buffer from the camera HAL). Part of the camera stand-in (see
 * FakeCamera): the Y plane (pixel stride 1), and U and V as two views of one interleaved VU array
 * (pixel stride 2), the semi-planar layout most phone cameras give.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

public final class FakeCameraImage extends Image {
    private final int width;
    private final int height;
    private final long timestamp;
    private final Plane[] planes;

    private static final class FakePlane extends Plane {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        FakePlane(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        @Override public int getRowStride() { return rowStride; }
        @Override public int getPixelStride() { return pixelStride; }
        @Override public ByteBuffer getBuffer() { return buffer; }
    }

    /**
     * @param y  width x height luma bytes, row after row
     * @param vu (width / 2) x (height / 2) pairs of V, U bytes, row after row
     */
    FakeCameraImage(int width, int height, long timestamp, byte[] y, byte[] vu) {
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.planes = new Plane[]{
                new FakePlane(ByteBuffer.wrap(y), width, 1),
                new FakePlane(ByteBuffer.wrap(vu, 1, vu.length - 1).slice(), width, 2),
                new FakePlane(ByteBuffer.wrap(vu, 0, vu.length - 1).slice(), width, 2)};
        mIsImageValid = true;
    }

    @Override public int getFormat() { throwISEIfImageIsInvalid(); return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { throwISEIfImageIsInvalid(); return width; }
    @Override public int getHeight() { throwISEIfImageIsInvalid(); return height; }
    @Override public long getTimestamp() { throwISEIfImageIsInvalid(); return timestamp; }
    @Override public int getTransform() { throwISEIfImageIsInvalid(); return 0; }
    @Override public int getScalingMode() { throwISEIfImageIsInvalid(); return 0; }

    @Override
    public Plane[] getPlanes() {
        throwISEIfImageIsInvalid();
        return planes.clone();
    }

    @Override
    public void close() {
        mIsImageValid = false;
    }
}
