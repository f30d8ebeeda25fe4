/*
 * Binds the face capture layout to a FaceCaptureSessionVM and sizes targetImage by the session's
 * face-target width percent. Nothing inside the session is observed, so the percent is read only
 * when the session is set or on a full refresh.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM;

public final class FaceCaptureBinding extends FaceCaptureBindingBase  {
    // views
    public final android.widget.ImageView targetImage;
    public long mDirtyFlags = -1L;

    public FaceCaptureBinding(DataBindingComponent bindingComponent, View root) {
        // Two bound views: the root ConstraintLayout at index 0, which is passed to the base as
        // rootLayout, and targetImage at index 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, null));
    }

    public FaceCaptureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings
    ) {
        super(bindingComponent, root
                , (ConstraintLayout) bindings[0]
        );
        this.rootLayout.setTag(null);
        this.targetImage = (android.widget.ImageView) bindings[1];
        this.targetImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-refresh bit, and 0x1 marks a new session; the mask 0x3 in
            // executeBindings covers both.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            super.mCaptureSession = (FaceCaptureSessionVM) variable;
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(3);
            requestRebind();
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there are no field changes to react to.
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float captureSessionFaceTargetWidthPercent = 0f;
        com.zalrinex.android.slapshot.core.vm.capture_session.FaceCaptureSessionVM captureSession = mCaptureSession;
        // With no session, the width percent stays 0f and that value is still applied to
        // targetImage.
        if ((dirtyFlags & 0x3L) != 0) {

                if (captureSession != null) {
                    // read captureSession.getFaceTargetWidthPercent()
                    captureSessionFaceTargetWidthPercent = captureSession.getFaceTargetWidthPercent();
                }

            com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment.setLayoutConstraintWidthPercent(this.targetImage, captureSessionFaceTargetWidthPercent);
        }
    }
    /* flag mapping
        flag 0 (0x1L): captureSession
        flag 1 (0x2L): null
    flag mapping end*/
}
