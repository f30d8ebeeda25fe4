/*
 * STAND-IN for android.hardware.camera2.CameraDevice (served on a phone through
 * app.camera.capture.CameraDeviceWrapper) and for the camera's 3A (auto focus, auto exposure) and
 * lens. Part of the camera stand-in (see FakeCamera): it hands out request builders and capture
 * sessions, and works out each frame's result from its request and the scene:
 * - AF OFF (manual): the lens goes to LENS_FOCUS_DISTANCE, clamped to 0..minimum focus distance;
 *   AF_STATE INACTIVE.
 * - AF CONTINUOUS_*: the lens follows the subject (clamped); AF_STATE PASSIVE_FOCUSED, or
 *   PASSIVE_UNFOCUSED when the subject is nearer than the lens can focus.
 * - AF AUTO: AF_TRIGGER_START scans to the subject and locks (FOCUSED_LOCKED, or
 *   NOT_FOCUSED_LOCKED out of range) until AF_TRIGGER_CANCEL or another AF mode; otherwise the lens
 *   stays and AF_STATE is INACTIVE.
 * - AE: CONVERGED, LOCKED under AE_LOCK, PRECAPTURE on the frame of AE_PRECAPTURE_TRIGGER_START,
 *   FLASH_REQUIRED with auto flash in a dark scene, INACTIVE with AE off.
 * - The lens moves within a frame; LENS_STATE is STATIONARY, or MOVING for the
 *   FakeCamera.lensSettleFrames frames after a manual focus move.
 * - The torch (FLASH_MODE TORCH), or the flash of a still under ON_ALWAYS_FLASH (or ON_AUTO_FLASH
 *   when dark), lights the scene.
 */
package com.zalrinex.android.slapshot.core.camera.fake;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Handler;
import android.view.Surface;

import com.zalrinex.android.slapshot.core.camera.camera2.ICameraDevice;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.core.camera.camera2.ICaptureSessionStateCallback;

import java.util.ArrayList;
import java.util.List;

public final class FakeCameraDevice implements ICameraDevice {
    public final FakeCamera camera;
    public final String cameraId;
    public final int lensFacing;

    private volatile boolean closed;
    private FakeCaptureSession session;

    // Lens and 3A state, carried from frame to frame.
    private float lensDiopters = 0.0f;
    private int afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
    private boolean afLocked;
    private int lastAfMode = -1;
    private int settleFramesLeft;

    /**
     * What one frame saw: its result, and whether the scene was lit by the torch or flash.
     */
    static final class Exposure {
        final FakeCaptureResult result;
        final float lensDiopters;
        final boolean lit;

        Exposure(FakeCaptureResult result, float lensDiopters, boolean lit) {
            this.result = result;
            this.lensDiopters = lensDiopters;
            this.lit = lit;
        }
    }

    FakeCameraDevice(FakeCamera camera, String cameraId, int lensFacing) {
        this.camera = camera;
        this.cameraId = cameraId;
        this.lensFacing = lensFacing;
    }

    @Override
    public ICaptureRequestBuilder createCaptureRequest(int templateType) throws CameraAccessException {
        checkOpen();
        return new FakeCaptureRequest.Builder(templateType);
    }

    /**
     * A new session replaces (closes) the previous one. The outcome arrives on the handler, or on
     * the calling thread's looper when the handler is null.
     */
    @Override
    public void createCaptureSession(List<Surface> outputs, ICaptureSessionStateCallback callback, Handler handler) throws CameraAccessException {
        checkOpen();
        Handler target = FakeCaptureSession.handlerOrCurrent(handler);
        FakeCaptureSession created;
        synchronized (this) {
            if (session != null) {
                session.close();
            }
            for (Surface surface : outputs) {
                if (surface == null) {
                    throw new IllegalArgumentException("Null output surface");
                }
            }
            created = new FakeCaptureSession(this, new ArrayList<>(outputs));
            session = created;
        }
        target.post(() -> callback.onConfigured(created));
    }

    @Override
    public void close() {
        FakeCaptureSession toClose;
        synchronized (this) {
            closed = true;
            toClose = session;
            session = null;
        }
        if (toClose != null) {
            toClose.close();
        }
        if (camera.openDevice == this) {
            camera.openDevice = null;
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("CameraDevice was already closed");
        }
    }

    /**
     * Runs 3A and the lens for one frame of the request and gives its result. still: the frame
     * goes to an image reader (a flash fires only for those).
     */
    synchronized Exposure expose(FakeCaptureRequest request, FakeScene.Snapshot scene, long frameNumber, boolean still) {
        float minimumFocus = camera.minimumFocusDistance;
        float subject = scene.subjectDiopters;
        boolean focusable = subject <= minimumFocus;
        float reachable = Math.max(0.0f, Math.min(minimumFocus, subject));

        int afMode = request.get(FakeKey.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
        int trigger = request.get(FakeKey.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        if (afMode != lastAfMode) {
            afLocked = false;
            lastAfMode = afMode;
        }
        switch (afMode) {
            case CaptureRequest.CONTROL_AF_MODE_OFF: {
                Float asked = request.get(FakeKey.LENS_FOCUS_DISTANCE);
                if (asked != null) {
                    float target = Math.max(0.0f, Math.min(minimumFocus, asked));
                    if (target != lensDiopters) {
                        settleFramesLeft = camera.lensSettleFrames;
                    }
                    lensDiopters = target;
                }
                afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
                break;
            }
            case CaptureRequest.CONTROL_AF_MODE_AUTO:
            case CaptureRequest.CONTROL_AF_MODE_MACRO:
                if (trigger == CaptureRequest.CONTROL_AF_TRIGGER_START) {
                    lensDiopters = reachable;
                    afLocked = true;
                    afState = focusable ? CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            : CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
                } else if (trigger == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL || !afLocked) {
                    afLocked = false;
                    afState = CaptureResult.CONTROL_AF_STATE_INACTIVE;
                }
                break;
            default:
                // continuous video or picture
                if (trigger == CaptureRequest.CONTROL_AF_TRIGGER_START) {
                    lensDiopters = reachable;
                    afLocked = true;
                    afState = focusable ? CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
                            : CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED;
                } else {
                    if (trigger == CaptureRequest.CONTROL_AF_TRIGGER_CANCEL) {
                        afLocked = false;
                    }
                    if (!afLocked) {
                        lensDiopters = reachable;
                        afState = focusable ? CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED
                                : CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED;
                    }
                }
                break;
        }

        int aeMode = request.get(FakeKey.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        boolean aeLock = request.get(FakeKey.CONTROL_AE_LOCK, false);
        int precapture = request.get(FakeKey.CONTROL_AE_PRECAPTURE_TRIGGER, CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_IDLE);
        boolean dark = scene.ambientLight < 0.5f;
        int aeState;
        if (aeMode == CaptureRequest.CONTROL_AE_MODE_OFF) {
            aeState = CaptureResult.CONTROL_AE_STATE_INACTIVE;
        } else if (aeLock) {
            aeState = CaptureResult.CONTROL_AE_STATE_LOCKED;
        } else if (precapture == CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START) {
            aeState = CaptureResult.CONTROL_AE_STATE_PRECAPTURE;
        } else if (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH && dark) {
            aeState = CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED;
        } else {
            aeState = CaptureResult.CONTROL_AE_STATE_CONVERGED;
        }

        int flashMode = request.get(FakeKey.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        boolean lit = flashMode == CaptureRequest.FLASH_MODE_TORCH
                || (still && (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH
                || (aeMode == CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH && dark)));

        boolean settling = settleFramesLeft > 0;
        if (settling) {
            settleFramesLeft--;
        }

        FakeCaptureResult result = new FakeCaptureResult(frameNumber)
                .put(FakeKey.LENS_FOCUS_DISTANCE, lensDiopters)
                .put(FakeKey.LENS_FOCAL_LENGTH, FakeCamera.FOCAL_LENGTH_MM)
                .put(FakeKey.LENS_STATE, settling ? CaptureResult.LENS_STATE_MOVING : CaptureResult.LENS_STATE_STATIONARY)
                .put(FakeKey.CONTROL_AF_STATE, afState)
                .put(FakeKey.CONTROL_AE_STATE, aeState);
        return new Exposure(result, lensDiopters, lit);
    }
}
