/*
 * Carries the capture flow's navigation data so it can be saved and restored through Java
 * serialization: the current stage, engine config, sequence arguments, the capture request and
 * result in progress, which review fragment to show, a fragment id, the entry orientation and a
 * portrait flag. A new instance starts in the Capturing stage with only the config set, and
 * setters fill in the rest as the flow advances. Custom writeObject and readObject write each
 * field explicitly in a fixed sequence. They turn the stage into its numeric id and the fragment
 * class into its name so that both can be rebuilt on read.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import androidx.fragment.app.Fragment;

import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfig;
import com.zalrinex.android.slapshot.core.activity.args.CaptureSequenceArgs;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

class NavigationState
        implements
            Serializable
{

    /***[ Constructors ]*****************************************************************************/
    NavigationState(final ICaptureEngineConfig config) {
        mConfig = config;
        mState = NavigationStates.Capturing;
    }

    /***[ Members ]**********************************************************************************/
    private NavigationStates mState;
    private ICaptureEngineConfig mConfig;
    /**
     * Starts null; like the request and result, it is serialized with writeObject, which also
     * carries a null through.
     */
    private CaptureSequenceArgs mCaptureSequenceArgs;
    private ICaptureRequest mCurrentCaptureRequest;
    private ICaptureResult mCurrentCaptureResult;
    private Class<? extends Fragment> mCurrentReviewFragmentClass;
    /**
     * Boxed so that "no id chosen" (null) can be told apart from any real id.
     */
    private Integer mFragmentIdToUse;
    private int mEntryPointOrientation;
    private boolean mPortrait;

    /***[ Properties ]*******************************************************************************/
    ICaptureEngineConfig getConfig() {
        return mConfig;
    }

    NavigationStates getState() { return mState; }
    void setState(final NavigationStates value ) { mState = value; }

    CaptureSequenceArgs getCaptureSequenceArgs() { return mCaptureSequenceArgs; }
    void setCaptureSequenceArgs(final CaptureSequenceArgs value) {
        mCaptureSequenceArgs = value;
    }

    ICaptureRequest getCurrentCaptureRequest() { return mCurrentCaptureRequest; }
    void setCurrentCaptureRequest(final ICaptureRequest value ) { mCurrentCaptureRequest = value; }

    ICaptureResult getCurrentCaptureResult() { return mCurrentCaptureResult; }
    void setCurrentCaptureResult(final ICaptureResult value ) { mCurrentCaptureResult = value; }

    Class<? extends Fragment> getCurrentReviewFragmentClass() { return mCurrentReviewFragmentClass; }
    void setCurrentReviewFragmentClass(final Class<? extends Fragment> value ) {
        mCurrentReviewFragmentClass = value;
    }

    int getEntryPointOrientation() { return mEntryPointOrientation; }
    void setEntryPointOrientation(final int value ) { mEntryPointOrientation = value; }

    /**
     * Takes a primitive, so once an id is set this setter cannot return the field to null.
     */
    void setFragmentIdToUse(final int value) {
        mFragmentIdToUse = value;
    }

    Integer getFragmentIdToUse() {
        return mFragmentIdToUse;
    }

    boolean getIsPortrait() { return mPortrait; }
    void setIsPortrait(final boolean value) { mPortrait = value; }

    /*********************
    *** SERIALIZATION ****
    **********************/
    private void writeObject(ObjectOutputStream out) {
        // The write order must match readObject exactly. IO errors are printed and rethrown unchecked.
        try {
            out.writeObject(mConfig);
            // The stage goes out as its numeric id, and reading maps it back through
            // NavigationStates.get.
            out.writeInt(mState.getID());
            out.writeObject(mCaptureSequenceArgs);
            out.writeObject(mCurrentCaptureRequest);
            out.writeObject(mCurrentCaptureResult);
            // The class is stored by its name, or as null when no review fragment is set, using
            // the string helper.
            SerializationHelper.WriteString(out, mCurrentReviewFragmentClass == null ? null : mCurrentReviewFragmentClass.getName());

            // A presence flag comes before the id so readObject knows whether an int follows: id 7
            // writes true then 7, and no id writes only false.
            if (mFragmentIdToUse == null) {
                out.writeBoolean(false);
            } else {
                out.writeBoolean(true);
                out.writeInt(mFragmentIdToUse);
            }
            out.writeBoolean(mPortrait);
            out.writeInt(mEntryPointOrientation);
        } catch (final IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private void readObject(ObjectInputStream in) {
        try {
            mConfig = (ICaptureEngineConfig) in.readObject();
            // An id that matches no stage falls back to Capturing.
            mState = NavigationStates.get(in.readInt());
            mCaptureSequenceArgs = (CaptureSequenceArgs) in.readObject();
            mCurrentCaptureRequest = (ICaptureRequest) in.readObject();
            mCurrentCaptureResult = (ICaptureResult) in.readObject();
            String reviewClassName = SerializationHelper.ReadString(in);
            // A null or empty name leaves the review fragment class null; otherwise the class is
            // loaded by name, which throws ClassNotFoundException if it no longer exists.
            if (reviewClassName != null && reviewClassName.length() > 0)
                mCurrentReviewFragmentClass = (Class<? extends Fragment>) Class.forName(reviewClassName);
            if ( in.readBoolean() )
                mFragmentIdToUse = Integer.valueOf( in.readInt() );
            mPortrait = in.readBoolean();
            mEntryPointOrientation = in.readInt();
        } catch (final IOException | ClassNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

}
