/*
 * Stores an integer pixel box for one finger in one frame, rounding its float inputs, and derives
 * from it a center point and a smaller FrameRegion.
 */
package app.camera;

public final class FingertipBox {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int fingerIndex;
    public int frameIndex;

    public FingertipBox(float left, float top, float right, float bottom, int fingerIndex, int frameIndex) {
        // Math.round rounds halves up, so 2.5 becomes 3 and -0.5 becomes 0.
        this.left = Math.round(left);
        this.top = Math.round(top);
        this.right = Math.round(right);
        this.bottom = Math.round(bottom);
        this.fingerIndex = fingerIndex;
        this.frameIndex = frameIndex;
    }

    public final int getCenterX() {
        // Integer division truncates, so left 3 and right 8 give 5.
        return (this.left + this.right) / 2;
    }

    public final int getCenterY() {
        return (this.top + this.bottom) / 2;
    }

    // Region about the box's center, shrunk to 65% of its width and height.
    public final FrameRegion getScaledRegion() {
        // Example: left 100 and right 200 give halfW 32.5 and centerX 150, so the region spans 118
        // to 183 after rounding.
        float halfH = (bottom - top) * 0.65F / 2.0F;
        float halfW = (right - left) * 0.65F / 2.0F;
        float centerX = (right + left) / 2.0F;
        float centerY = (bottom + top) / 2.0F;

        return new FrameRegion(Math.round(centerX - halfW), Math.round(centerY - halfH),
                Math.round(centerX + halfW), Math.round(centerY + halfH));
    }

    public final int getFrameIndex() {
        return frameIndex;
    }

    public final int getFingerIndex() {
        return fingerIndex;
    }
}
