package app.camera;

/**
 * A standard cartesian frame-relative region.
 * <p>
 * 1000 scaled, inclusive {@link #left} and {@link #right} bounds, inclusive {@link #top} and
 * {@link #bottom} bounds.
 */
public final class FrameRegion {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;
    public final int scale;

    /**
     * Bounds are inclusive, so left 0 and right 999 give width 1000.
     */
    public final int getWidth() {
        return right - left + 1;
    }

    public final int getHeight() {
        return bottom - top + 1;
    }

    public FrameRegion(int left, int top, int right, int bottom) {
        this(left, top, right, bottom, 1000);
    }

    // The last argument is ignored; the scale is always 1000.
    public FrameRegion(int left, int top, int right, int bottom, int ignored) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = 1000;
    }

    /**
     * Math.round breaks ties toward positive infinity. The scale is fixed at 1000, as in the int
     * constructors.
     */
    public FrameRegion(float left, float top, float right, float bottom) {
        this.left = Math.round(left);
        this.top = Math.round(top);
        this.right = Math.round(right);
        this.bottom = Math.round(bottom);
        this.scale = 1000;
    }
}
