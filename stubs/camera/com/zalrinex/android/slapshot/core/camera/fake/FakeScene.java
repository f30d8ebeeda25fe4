/*
 * STAND-IN for what a phone's camera films (the subject in front of the lens). Part of the camera
 * stand-in (see FakeCamera): one subject on a plain background, at one distance, which a test sets
 * and may change while the engine runs:
 * - LEFT_SLAP, RIGHT_SLAP: four fingers, THUMBS: two thumbs, FINGER: one finger. Skin-coloured,
 *   bright, elongated blobs with fingerprint ridges (about 0.46 mm apart, a different pattern per
 *   finger) and flexion creases, clearly apart, pointing up, fingertips in the upper half of the
 *   upright frame, on a dark cloth. Left to right as the detection expects them: left slap index,
 *   middle, ring, little; right slap little, ring, middle, index; thumbs right, left. A slap is
 *   75 mm wide (in 1920 pixels up to about 650 dpi), two thumbs 55 mm, a finger 17 mm.
 * - FACE: a head and shoulders in front of a light wall (about 145 x 190 mm face).
 * - LIFT: a white lift card on a dark table, with a latent print of dark ridges.
 * - COIN: a coin (coinDiameterMm) with a raised rim and a fine relief, on white paper.
 * - NOTHING: the dark cloth alone.
 * Sizes are in millimetres on the subject; the camera films them at
 * FakeCamera.dpiPerDiopter x subjectDiopters dots per inch (in its largest output size), sharp
 * when the lens is focused at subjectDiopters. "Upright" is the frame turned the way the engine
 * turns it to show the subject upright: uprightRotation degrees clockwise from the sensor frame
 * (0 for a landscape screen, as the app's administered slap and thumb captures use; 90 for a
 * portrait screen with the back camera; 270 with the front camera).
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import java.util.ArrayList;
import java.util.List;

public final class FakeScene {
    public enum Subject { NOTHING, COIN, LEFT_SLAP, RIGHT_SLAP, THUMBS, FINGER, FACE, LIFT }

    private final FakeCamera camera;

    private volatile Subject subject = Subject.NOTHING;
    private volatile float subjectDiopters = 7.0f;
    private volatile float coinDiameterMm = 24.26f;
    private volatile int uprightRotation = 0;
    private volatile float ambientLight = 0.8f;
    private volatile float torchLight = 0.35f;
    private volatile float noise = 1.0f;

    FakeScene(FakeCamera camera) {
        this.camera = camera;
    }

    public FakeScene show(Subject subject) {
        this.subject = subject;
        return this;
    }

    /**
     * Puts the subject at a distance, in diopters (1 / metres): the lens focused there films it
     * sharp.
     */
    public FakeScene placeAtDiopters(float diopters) {
        this.subjectDiopters = diopters;
        return this;
    }

    /**
     * Puts the subject at the distance where the camera films it at this dpi (in its largest
     * output size).
     */
    public FakeScene placeAtDpi(float dpi) {
        return placeAtDiopters(dpi / camera.dpiPerDiopter);
    }

    /**
     * Coin size, e.g. CalibrationObject.diameterMm of the coin chosen for calibration.
     */
    public FakeScene coinDiameterMm(float diameterMm) {
        this.coinDiameterMm = diameterMm;
        return this;
    }

    public FakeScene uprightRotation(int degreesClockwise) {
        int d = ((degreesClockwise % 360) + 360) % 360;
        if (d % 90 != 0) {
            throw new IllegalArgumentException("rotation must be a multiple of 90: " + degreesClockwise);
        }
        this.uprightRotation = d;
        return this;
    }

    Snapshot snapshot() {
        return new Snapshot(subject, subjectDiopters, coinDiameterMm, uprightRotation, ambientLight, torchLight, noise);
    }

    /**
     * The scene as one frame sees it; draws it (sample) in upright millimetres.
     */
    static final class Snapshot {
        final Subject subject;
        final float subjectDiopters;
        final float coinDiameterMm;
        final int uprightRotation;
        final float ambientLight;
        final float torchLight;
        final float noise;
        final List<Finger> fingers = new ArrayList<>();

        Snapshot(Subject subject, float subjectDiopters, float coinDiameterMm, int uprightRotation, float ambientLight, float torchLight, float noise) {
            this.subject = subject;
            this.subjectDiopters = subjectDiopters;
            this.coinDiameterMm = coinDiameterMm;
            this.uprightRotation = uprightRotation;
            this.ambientLight = ambientLight;
            this.torchLight = torchLight;
            this.noise = noise;
            switch (subject) {
                case LEFT_SLAP:
                    // FingerTypes: 7 LIndex, 8 LMiddle, 9 LRing, 10 LLittle
                    addFinger(7, -29.5, -12.0, 15.5, 0.04, 0.47, 1, 11);
                    addFinger(8, -9.0, -16.0, 16.5, 0.0, 0.46, 0, 12);
                    addFinger(9, 11.5, -13.5, 15.5, -0.02, 0.45, -1, 13);
                    addFinger(10, 30.5, -5.0, 13.5, -0.05, 0.44, 0, 14);
                    break;
                case RIGHT_SLAP:
                    // FingerTypes: 5 RLittle, 4 RRing, 3 RMiddle, 2 RIndex
                    addFinger(5, -30.5, -5.0, 13.5, 0.05, 0.44, 1, 21);
                    addFinger(4, -11.5, -13.5, 15.5, 0.02, 0.45, 0, 22);
                    addFinger(3, 9.0, -16.0, 16.5, 0.0, 0.46, -1, 23);
                    addFinger(2, 29.5, -12.0, 15.5, -0.04, 0.47, 0, 24);
                    break;
                case THUMBS:
                    // FingerTypes: 1 RThumb, 6 LThumb
                    addFinger(1, -17.0, -12.0, 21.0, -0.08, 0.48, 1, 31);
                    addFinger(6, 17.0, -12.0, 21.0, 0.08, 0.48, -1, 32);
                    break;
                case FINGER:
                    addFinger(0, 0.0, -14.0, 17.0, 0.0, 0.46, 1, 41);
                    break;
                default:
                    break;
            }
        }

        private void addFinger(int type, double cx, double tipY, double width, double tilt, double period, int spiral, int seed) {
            fingers.add(new Finger(cx, tipY, width, tilt, period, spiral, seed));
        }

        /**
         * Identifies what sample draws, for caching a drawing.
         */
        String drawingKey() {
            return subject + "/" + coinDiameterMm + "/" + uprightRotation;
        }

        /**
         * Reflectance (0..1, luma) and chroma (Cb, Cr, 0..255) at (x, y) mm from the upright
         * frame's centre; pxPerMm sizes the anti-aliased edges.
         */
        void sample(double x, double y, double pxPerMm, float[] out) {
            switch (subject) {
                case COIN:
                    coin(x, y, pxPerMm, out);
                    break;
                case FACE:
                    face(x, y, pxPerMm, out);
                    break;
                case LIFT:
                    lift(x, y, pxPerMm, out);
                    break;
                default:
                    cloth(x, y, out);
                    for (Finger finger : fingers) {
                        finger.sample(x, y, pxPerMm, out);
                    }
                    break;
            }
        }

        private static void set(float[] out, double luma, double cb, double cr) {
            out[0] = (float) luma;
            out[1] = (float) cb;
            out[2] = (float) cr;
        }

        /**
         * Blends (luma, cb, cr) over out with the given coverage.
         */
        private static void over(float[] out, double coverage, double luma, double cb, double cr) {
            if (coverage <= 0) {
                return;
            }
            if (coverage > 1) {
                coverage = 1;
            }
            out[0] += (float) ((luma - out[0]) * coverage);
            out[1] += (float) ((cb - out[1]) * coverage);
            out[2] += (float) ((cr - out[2]) * coverage);
        }

        private static void cloth(double x, double y, float[] out) {
            set(out, 0.15 + 0.015 * Math.sin(x * 0.11) * Math.cos(y * 0.07), 136, 122);
        }

        private void coin(double x, double y, double pxPerMm, float[] out) {
            // white paper
            set(out, 0.82 + 0.02 * (valueNoise(x / 2.0, y / 2.0, 7) - 0.5), 127, 130);
            double radius = coinDiameterMm / 2.0;
            double d = Math.sqrt(x * x + y * y);
            if (d > radius + 0.3) {
                return;
            }
            // the coin's faint shadow on the paper, just outside its edge
            if (d > radius) {
                out[0] *= (float) (0.85 + 0.15 * (d - radius) / 0.3);
            }
            // the face: a raised rim, a plain ring inside it, then a design with sharp edges,
            // fine grooves and a grainy surface; the coin's outline on the paper is its strongest
            // edge
            double luma;
            double fromEdge = radius - d;
            double grain = 0.10 * (valueNoise(x / 0.2, y / 0.2, 4) - 0.5);
            if (fromEdge < 1.2) {
                luma = 0.46;
            } else if (fromEdge < 1.5) {
                luma = 0.42;
            } else if (fromEdge < 3.0) {
                luma = 0.50 + grain;
            } else {
                double design = valueNoise(x / 1.2, y / 1.2, 3) - 0.5;
                luma = 0.50 + 0.10 * Math.max(-1.0, Math.min(1.0, design * pxPerMm))
                        + 0.05 * Math.cos(2 * Math.PI * d / 0.5) + grain;
            }
            over(out, (radius - d) * pxPerMm + 0.5, luma, 126, 131);
        }

        private static void face(double x, double y, double pxPerMm, float[] out) {
            // light wall, shoulders in a blue shirt
            set(out, 0.68 + 0.02 * valueNoise(x / 20.0, y / 20.0, 5), 130, 126);
            over(out, (y - 110.0) * pxPerMm + 0.5, 0.28, 150, 115);
            // neck
            over(out, Math.min((40.0 - Math.abs(x)) * pxPerMm, (y - 60.0) * pxPerMm) + 0.5, 0.52, 110, 152);
            // hair, then the face over it
            over(out, ellipseCoverage(x, y + 25.0, 88.0, 112.0, pxPerMm), 0.10, 125, 132);
            double inFace = ellipseCoverage(x, y, 72.0, 95.0, pxPerMm);
            if (inFace <= 0) {
                return;
            }
            double s = Math.min(1.0, sq(x / 72.0) + sq(y / 95.0));
            double luma = (0.62 + 0.05 * (valueNoise(x / 0.6, y / 0.6, 9) - 0.5)) * (0.75 + 0.25 * Math.sqrt(1.0 - s));
            double cb = 110, cr = 152;
            // nose shade and nostrils
            if (Math.abs(x) < 4.0 && y > -5.0 && y < 22.0) {
                luma *= 0.92;
            }
            over(out, inFace, luma, cb, cr);
            for (int side = -1; side <= 1; side += 2) {
                double ex = x - side * 28.0;
                over(out, ellipseCoverage(ex, y + 26.0, 16.0, 3.0, pxPerMm), 0.15, 125, 132);
                over(out, ellipseCoverage(ex, y + 12.0, 13.0, 6.0, pxPerMm), 0.85, 128, 128);
                over(out, ellipseCoverage(ex, y + 12.0, 5.2, 5.2, pxPerMm), 0.22, 140, 115);
                over(out, ellipseCoverage(ex, y + 12.0, 2.2, 2.2, pxPerMm), 0.05, 128, 128);
                over(out, ellipseCoverage(x - side * 6.0, y - 24.0, 3.0, 1.8, pxPerMm), 0.25, 118, 140);
            }
            // mouth
            over(out, ellipseCoverage(x, y - 45.0, 22.0, 5.5, pxPerMm), 0.45, 115, 175);
            over(out, ellipseCoverage(x, y - 45.0, 20.0, 0.7, pxPerMm), 0.2, 120, 150);
        }

        private static void lift(double x, double y, double pxPerMm, float[] out) {
            // dark table, white lift card
            set(out, 0.18, 128, 128);
            double card = Math.min(50.0 - Math.abs(x), 35.0 - Math.abs(y)) * pxPerMm + 0.5;
            if (card <= 0) {
                return;
            }
            double luma = 0.86 + 0.02 * (valueNoise(x / 1.5, y / 1.5, 17) - 0.5);
            // the latent print: dark ridges inside an oval, fading at its edge and in patches
            double s = sq(x / 11.0) + sq(y / 14.0);
            if (s < 1.0) {
                double r = Math.sqrt(x * x + y * y * 0.6);
                double phase = r / 0.47 + Math.atan2(y, x) / (2 * Math.PI)
                        + 0.8 * (valueNoise(x / 2.5, y / 2.5, 18) - 0.5);
                double ridge = Math.max(0.0, Math.cos(2 * Math.PI * phase));
                double strength = (1.0 - s) * (0.6 + 0.4 * valueNoise(x / 4.0, y / 4.0, 19));
                luma -= 0.55 * Math.sqrt(ridge) * Math.min(1.0, 2.5 * strength);
            }
            over(out, card, luma, 128, 128);
        }

        /**
         * Anti-aliased coverage of an ellipse (semi-axes a, b) centred at the origin.
         */
        private static double ellipseCoverage(double x, double y, double a, double b, double pxPerMm) {
            double k = Math.sqrt(sq(x / a) + sq(y / b));
            // distance from the edge, approximated along the radius
            return (1.0 - k) * Math.min(a, b) * pxPerMm + 0.5;
        }
    }

    /**
     * A finger (or thumb) pointing up: a capsule from its rounded tip down past the frame's bottom
     * edge, tilted by tilt radians (its axis runs down and to the right for a positive tilt).
     */
    static final class Finger {
        final double cx, tipY, radius, dirX, dirY, period, spiral;
        final double coreX, coreY;
        final int seed;

        Finger(double cx, double tipY, double width, double tilt, double period, int spiral, int seed) {
            this.cx = cx;
            this.tipY = tipY;
            this.radius = width / 2;
            this.dirX = Math.sin(tilt);
            this.dirY = Math.cos(tilt);
            this.period = period;
            this.spiral = spiral;
            this.seed = seed;
            // the pattern's core sits on the pad, about 0.6 finger widths below the tip
            double along = 0.6 * width - radius;
            double across = ((seed % 3) - 1) * 0.8;
            this.coreX = cx + dirX * along + dirY * across;
            this.coreY = tipY + radius + dirY * along - dirX * across;
        }

        void sample(double x, double y, double pxPerMm, float[] out) {
            // distance from the axis, which starts at the centre of the tip's half circle
            double ax = cx, ay = tipY + radius;
            double dx = x - ax, dy = y - ay;
            double t = dx * dirX + dy * dirY;
            double dist = t < 0 ? Math.sqrt(dx * dx + dy * dy) : Math.abs(dx * dirY - dy * dirX);
            double coverage = (radius - dist) * pxPerMm + 0.5;
            if (coverage <= 0) {
                return;
            }
            double s = Math.min(1.0, dist / radius);
            double shade = 0.55 + 0.45 * Math.sqrt(1.0 - s * s);

            // ridges: ellipses around the core (a spiral for a whorl) that flatten into lines
            // across the finger below it, slightly wavy
            double px = x - coreX, py = y - coreY;
            double across = px * dirY - py * dirX;
            double along = px * dirX + py * dirY;
            double below = Math.max(0.0, along) / 5.0;
            double flatten = 1.0 / (1.0 + below * below);
            double r = Math.sqrt(across * across * flatten + along * along * 0.6);
            double phase = r / period + spiral * Math.atan2(along, across) / (2 * Math.PI)
                    + 0.8 * (valueNoise(x / 2.5, y / 2.5, seed + 100) - 0.5);
            double ridge = Math.cos(2 * Math.PI * phase);
            // slight unevenness of the ridges' contrast over the pad
            double contrast = 0.10 + 0.04 * valueNoise(x / 3.0, y / 3.0, seed);
            double luma = (0.60 + contrast * ridge) * shade;

            // flexion creases across the finger, below the fingertip
            double fromTip = t + radius;
            double crease = Math.exp(-sq((fromTip - 24.0) / 0.45)) + Math.exp(-sq((fromTip - 46.0) / 0.5));
            luma *= 1.0 - 0.45 * Math.min(1.0, crease);
            Snapshot.over(out, coverage, luma, 108, 154);
        }
    }

    static double sq(double v) {
        return v * v;
    }

    static int hash(int x, int y, int seed) {
        int h = x * 374761393 + y * 668265263 + seed * 982451653;
        h = (h ^ (h >>> 13)) * 1274126177;
        return h ^ (h >>> 16);
    }

    /**
     * Smooth noise in 0..1 with features one unit apart.
     */
    static double valueNoise(double x, double y, int seed) {
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y);
        double fx = x - ix, fy = y - iy;
        fx = fx * fx * (3 - 2 * fx);
        fy = fy * fy * (3 - 2 * fy);
        double a = (hash(ix, iy, seed) & 0xFFFF) / 65535.0;
        double b = (hash(ix + 1, iy, seed) & 0xFFFF) / 65535.0;
        double c = (hash(ix, iy + 1, seed) & 0xFFFF) / 65535.0;
        double d = (hash(ix + 1, iy + 1, seed) & 0xFFFF) / 65535.0;
        return a + (b - a) * fx + (c - a) * fy + (a - b - c + d) * fx * fy;
    }
}
