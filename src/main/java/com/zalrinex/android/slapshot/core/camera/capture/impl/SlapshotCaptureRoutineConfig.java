/*
 * Holds the settings for a slapshot capture routine: whether to detect fps, whether to capture
 * automatically, and an optional list of missing fingers stored as integers. The custom serialized
 * form writes a version, the two flags, a presence flag for the list and, if the list is present,
 * its count followed by each value.
 */
package com.zalrinex.android.slapshot.core.camera.capture.impl;

import com.zalrinex.android.slapshot.core.camera.capture.ISlapshotCaptureRoutineConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SlapshotCaptureRoutineConfig implements ISlapshotCaptureRoutineConfig {

    private static final int S_VERSION = 1;

    private boolean mCaptureAutomatically;
    private boolean mDetectFps;
    /**
     * Stays null until setMissingFingers is called, because the constructor does not set it.
     */
    private List<Integer> mMissingFingers;

    public SlapshotCaptureRoutineConfig(boolean detectFps, boolean captureAutomatically) {
        mDetectFps = detectFps;
        mCaptureAutomatically = captureAutomatically;
    }
    private void readObject(java.io.ObjectInputStream in) {
        try {
            // version, currently unused
            in.readInt();
            mDetectFps = in.readBoolean();
            mCaptureAutomatically = in.readBoolean();
            // A false flag leaves mMissingFingers null, while a list that was present and empty
            // comes back as an empty list, so null and empty keep their difference.
            if (in.readBoolean()) {
                ArrayList<Integer> missingFingers = new ArrayList<>();
                int count = in.readInt();
                for (int i = 0; i < count; i++) {
                    missingFingers.add(in.readInt());
                }
                mMissingFingers = missingFingers;
            }
        }
        catch(IOException e) { throw new RuntimeException(e); }
    }
    private void writeObject(java.io.ObjectOutputStream out) {
        try {
            out.writeInt(S_VERSION);
            out.writeBoolean(mDetectFps);
            out.writeBoolean(mCaptureAutomatically);
            // The boolean flag written here is what lets readObject tell a null list from an empty
            // one.
            if (mMissingFingers == null) {
                out.writeBoolean(false);
            }
            else {
                out.writeBoolean(true);
                out.writeInt(mMissingFingers.size());
                for (int i = 0; i < mMissingFingers.size(); i++) {
                    out.writeInt(mMissingFingers.get(i));
                }
            }
        }
        catch (IOException e) { throw new RuntimeException(e); }
    }

    @Override
    public boolean getCaptureAutomatically() {
        return mCaptureAutomatically;
    }

    @Override
    public boolean getDetectFps() {
        return mDetectFps;
    }

    @Override
    public List<Integer> getMissingFingers() {
        // Returns the stored list itself, which may be null.
        return mMissingFingers;
    }

    @Override
    public void setMissingFingers(List<Integer> missingFingers) {
        mMissingFingers = missingFingers;
    }
}
