package app.calibration;

import java.util.Locale;

/**
 * A round object of known size (a coin) that calibration measures to find the camera's dpi.
 * The locale's country tells which country the coin is from.
 */
public final class CalibrationObject {

    public final String name;
    public final Locale locale;
    public final float diameterMm;

    public CalibrationObject(String name, Locale locale, float diameterMm) {
        this.name = name;
        this.locale = locale;
        this.diameterMm = diameterMm;
    }

    /**
     * The object's diameter in pixels in an image of the given dpi (25.4 mm to the inch).
     */
    public float getDiameterInPixels(float dpi) {
        return diameterMm / 25.4f * dpi;
    }
}
