/*
 * Drives a manual focus sweep over preview frames. startPreviewFocus or requestFocusScan set up a
 * scan, onCaptureFrame moves focusPosition after each captured frame, and setupNextCaptureParams
 * copies that position into the next request. A scan first probes the start position, then one
 * point below it and one above it, and picks the best of the three by each snapshot's
 * focusDiopters value. It then hill-climbs with a shrinking step until the step drops under 0.5,
 * which records lastLockedFocus. A four-entry history of frame diopters feeds averageFocus and the
 * isScanning flag. startPreviewFocus must run before the first onCaptureFrame, because it sets
 * maxFocus and allocates focusHistory.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import android.util.Log;

import com.zalrinex.android.slapshot.core.camera.capture.FocusMode;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFocusRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.IPreviewFrame;

import app.camera.CaptureParams;

public final class PreviewFocusScanRoutine implements IPreviewFocusRoutine {
    /**
     * Bounds that clamp every new position; initializeFocusScan also derives lowerStep and
     * upperStep from them.
     */
    public float minFocus = 5;
    public Float maxFocus;

    /**
     * scanFrameCount counts frames accepted since the last initializeFocusScan: frames 1 to 3 are
     * probes, later ones hill-climb, and more than 12 forces a restart. stuckCount counts
     * consecutive frames whose lens missed the requested distance; 10 of them also force a
     * restart.
     */
    public int scanFrameCount = 0;
    public int stuckCount = 0;

    public float lastLockedFocus;
    public float scanStart;
    public float focusPosition;
    /**
     * scanStep is the current hill-climb step. savedScanStep holds the step in use at a forced
     * restart, so a rescan whose centre wins can resume with it.
     */
    public float scanStep;
    public float savedScanStep;
    /**
     * Half the distance from scanStart up to maxFocus and down to minFocus.
     */
    public float upperStep;
    public float lowerStep;

    public float[] focusHistory ;
    public int historyIndex;

    /**
     * Once set, the step also shrinks by 0.75 on improving frames.
     */
    public boolean settling;

    public BaseCaptureRoutine.FocusSnapshot secondScanFrame, firstScanFrame;
    /**
     * Set by initializeFocusScan. While true, the history is frozen and isScanning stays true. It
     * is cleared when a rescan's centre probe wins or when the step bottoms out.
     */
    public boolean scanRescanning;
    public boolean isScanning;
    public float averageFocus;

    @Override
    public final void setupNextCaptureParams(CaptureParams previous) {
        previous.focusMode = FocusMode.MANUAL;
        previous.focusDistance = focusPosition;
    }


    @Override
    public final boolean getIsScanning() {
        return isScanning;
    }

    /**
     * Reports the four-frame history average, not the position being requested.
     */
    @Override
    public final float getCurrentFocusDistanceInDiopters() {
        return averageFocus;
    }

    /**
     * Zero until the step first bottoms out.
     */
    @Override
    public final float getLastLockedFocusDistanceInDiopters() {
        return lastLockedFocus;
    }

    @Override
    public final boolean getUsesCPUFocusMeasure() {
        return true;
    }

    @Override
    public final boolean getWorksOutsideOfCenterScreen() {
        return true;
    }

    @Override
    public final void onCaptureFrame(BaseCaptureRoutine.FocusSnapshot snapshot) {
        float frameFocus = snapshot.getFrameDiopters();

        //ring buffer of the last four frame focus values, not updated while rescanning
        int historyI = historyIndex % 4;
        if (!scanRescanning)
        {
            focusHistory[historyI] = frameFocus;
            historyIndex++;
        }

        float sum = 0;
        int i = historyI;
        float lastDirection = 0;
        boolean isSettling = true;
        boolean hasValidData = true;

        //still settling while the history keeps stepping in one direction
        for (int c = 0; c < 4; c++)
        {
            float newVal = focusHistory[c];
            sum += newVal;
            if (newVal == 0)
            {
                hasValidData = false;
            }
            else if (isSettling && c < 3)
            {
                // i walks backward in ring order from historyI, comparing each entry with the one
                // before it; three deltas cover all four entries. The first delta only sets
                // lastDirection. Newest-to-oldest values 8, 7, 6, 5 give +1 three times and stay
                // settling, while 8, 7, 7, 6 hit a zero delta and end it.
                int prev = i - 1;
                if (prev == -1)
                    prev = 3;

                float delta = focusHistory[i] - focusHistory[prev];
                float amt = Math.signum(delta);
                if (c > 0 && (lastDirection != amt || delta == 0))
                {
                    isSettling = false;
                }
                i--;
                lastDirection = amt;
                if (i < 0)
                    i = 3;
            }
        }

        // A zero entry means the history has not refilled since the last reset, so the routine
        // counts as settling.
        if (hasValidData == false)
        {
            isSettling = true;
        }

        // Unfilled zero slots are included, so a single value of 10 averages to 2.5.
        averageFocus = sum / 4;
        isScanning = isSettling || hasValidData == false || scanRescanning;
        Log.d("WALKIN", "FocusScanning:" + isScanning + " settling:" + isSettling + " valid:" + hasValidData + " scanRescanning:" + scanRescanning);

        float newPos;
        // Only snapshots with a positive focusDiopters value advance the scan; any other snapshot
        // repeats the position.
        boolean firstAutoFocusFrame = snapshot.focusDiopters > 0;
        if (firstAutoFocusFrame)
        {
            // The restart uses the current position as its new start. initializeFocusScan leaves
            // scanStep untouched, so savedScanStep captures the step in use.
            if (stuckCount >= 10 || scanFrameCount > 12)
            {
                Log.d("WALKIN", "mScanStuckAtActualFocusCount: " + stuckCount + " mScanFrameCount: " + scanFrameCount);
                initializeFocusScan(focusPosition);
                savedScanStep = scanStep;
            }

            float stuckAt = snapshot.frame.getActualFocusDistanceInDiopters();
            float stuckFoc = snapshot.frame.getCaptureParams().focusDistance;

            // The frame counts only if the lens landed within 0.4 diopters of the requested
            // distance. Otherwise the position is repeated and stuckCount grows.
            boolean isStuckAtParam = Math.abs(stuckAt - stuckFoc) < 0.4f;
            if (isStuckAtParam)
            {
                stuckCount = 0;
                scanFrameCount++;

                // With minFocus 5, maxFocus 15 and scanStart 10, lowerStep and upperStep are both
                // 2.5, so the next two requests go to 8.75 and then 11.25.
                if (scanFrameCount == 1)
                {
                    Log.d("WALKIN", "Frame 1 " + Float.toString(snapshot.focusDiopters) + "Fd " + Float.toString(snapshot.getFrameDiopters()));
                    firstScanFrame = snapshot;
                    newPos = scanStart - lowerStep / 2f;
                }
                else if (scanFrameCount == 2)
                {
                    Log.d("WALKIN", "Frame 2 " + Float.toString(snapshot.focusDiopters) + "Fd " + Float.toString(snapshot.getFrameDiopters()));
                    secondScanFrame = snapshot;
                    newPos = scanStart + upperStep / 2f;
                }
                else if (scanFrameCount == 3)
                {
                    // On equal scores the lower probe wins first, then the upper probe, and the
                    // start only when it is strictly best.
                    float max = Math.max(firstScanFrame.focusDiopters, Math.max(secondScanFrame.focusDiopters, snapshot.focusDiopters));
                    // The winning side sets the step to half its side step and jumps a full side
                    // step from the start, for example to 7.5 with a step of 1.25.
                    if (max == secondScanFrame.focusDiopters)
                    {
                        scanStep = lowerStep / 2f;
                        newPos = scanStart - lowerStep;
                    }
                    else if (max == snapshot.focusDiopters)
                    {
                        scanStep = upperStep / 2f;
                        newPos = upperStep + scanStart;
                    }
                    else
                    {
                        // The centre won. A rescan resumes the saved step at the start, while a
                        // first scan clears the history and begins climbing.
                        if (scanRescanning)
                        {
                            settling = true;
                            scanStep = savedScanStep;
                            newPos = scanStart;
                            scanRescanning = false;
                        }
                        else
                        {
                            Log.d("WALKIN", "CalibratedCaptureRoutine.onFocusScanStarted ");
                            focusHistory = new float[4];
                            for(int c = 0; c < 4; c++)
                            {
                                focusHistory[0] = 0;
                            }
                            historyIndex = 0;

                            // The climb starts toward whichever probe scored higher, with a
                            // quarter of that side's step; a tie goes upward.
                            if (secondScanFrame.focusDiopters > snapshot.focusDiopters)
                            {
                                scanStep = lowerStep / 4;
                                newPos = scanStart - scanStep;
                            }
                            else
                            {
                                scanStep = upperStep / 4;
                                newPos = scanStep + scanStart;
                            }

                        }

                    }

                }
                else
                {
                    String gettingDir;
                    // The direction follows how frame diopters moved, while improvement compares
                    // focus scores, so a worse frame reverses the last movement.
                    int direction = snapshot.getFrameDiopters() > snapshot.priorFrameDiopters ? 1 : -1;

                    boolean isImproving = snapshot.focusDiopters >= snapshot.previousDiopters;
                    if (isImproving)
                    {
                        if (settling)
                        {
                            scanStep *= 0.75f;
                        }
                        newPos = direction * scanStep + focusPosition;
                        gettingDir = "Getting better";
                    }
                    else
                    {
                        scanStep *= 0.75f;
                        settling = true;
                        // For example, scanStep 2 and a worse frame give a step of 1.5 and a move
                        // of 1.5 against the direction.
                        newPos = focusPosition - direction * scanStep;
                        gettingDir = "Getting worse";
                    }
                    Log.d("WALKIN", gettingDir + " " + focusPosition + " " + snapshot.focusDiopters + " " + scanStep + " " + direction + " " + newPos + " " + snapshot.priorFrameDiopters + " avg:" + averageFocus );
                }

                // Starting from 2.5, the step shrinks through 1.875, 1.41, 1.05, 0.79 and 0.59,
                // and the sixth shrink (0.44) is clamped to 0.5 and locks focusPosition. Every
                // later shrink clamps again and refreshes lastLockedFocus.
                if (scanStep < 0.5f)
                {
                    scanStep = 0.5f;
                    lastLockedFocus = focusPosition;
                    scanRescanning = false;
                }
            }
            else
            {
                Log.d("WALKIN", "STUCK " + Float.toString(snapshot.getFrameDiopters()) + " " + Float.toString(snapshot.frame != null ? snapshot.frame.getCaptureParams().focusDistance : 0.0f));
                stuckCount++;
                newPos = focusPosition;
            }
        }
        else
        {
            newPos = focusPosition;
        }

        if (newPos > maxFocus)
        {
            newPos = maxFocus;
            // Math.random() returns a value in [0,1), so the condition always holds and an
            // over-range position ends up below maxFocus by less than one.
            if (Math.random() > -0.5)
            {
                newPos = (float) (newPos - Math.random());
            }
        }

        // The minFocus clamp comes last, so it also bounds the randomised value.
        focusPosition = newPos < minFocus ? minFocus : newPos;
    }


    @Override
    public final void onPreviewFrame(IPreviewFrame previewFrame) {
    }

    /**
     * Restarts the probe sequence around scanStart. It leaves scanStep and focusHistory as they
     * are, and setting scanRescanning freezes the history until the scan concludes.
     */
    public final void initializeFocusScan(float scanStart) {
        this.scanStart = scanStart;
        focusPosition = scanStart;
        upperStep = (maxFocus - focusPosition) / 2f;
        lowerStep = (focusPosition - minFocus) / 2f;
        scanFrameCount = 0;
        settling = false;

        scanRescanning = true;
        Log.d("WALKIN", "initializeNewFocusScan: " + scanStart);
    }


    @Override
    public final void requestFocusScan() {
        // Rescans around the position currently being requested.
        initializeFocusScan(focusPosition);
    }

    @Override
    public final void startPreviewFocus(float maxFocus, float minFocus) {
        this.maxFocus = maxFocus;
        this.minFocus = minFocus;
        // The scan starts at the midpoint of the range, for example 10 for minFocus 5 and maxFocus
        // 15.
        float focusStart = (this.maxFocus + this.minFocus) / 2f;
        initializeFocusScan(focusStart);

        Log.d("WALKIN", "CalibratedCaptureRoutine.onFocusScanStarted ");
        // The new array is all zeros, so isScanning stays true until four values arrive.
        focusHistory = new float[4];
        for(int c = 0; c < 4; c++)
        {
            focusHistory[0] = 0;
        }
        historyIndex = 0;
    }

}
