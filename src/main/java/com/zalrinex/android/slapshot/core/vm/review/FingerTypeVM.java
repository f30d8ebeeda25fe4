/*
 * Holds one selectable finger type: the type string that accept writes to the model, a string
 * resource id for its abbreviation, an observable selected flag, and a mutability flag.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import androidx.databinding.ObservableBoolean;

public class FingerTypeVM {

    /**
     * Read by EditFingerMetaVM.accept and rewritten by setSelectedFingerType, which sets exactly
     * one listed option to true.
     */
    public final ObservableBoolean selected = new ObservableBoolean();

    private String mFingerType;
    private int mFingerTypeCommonName;
    private boolean mIsMutable;

    public FingerTypeVM(
            String name,
            int commonName,
            boolean selected,
            boolean isMutable) {

        mFingerType = name;
        mFingerTypeCommonName = commonName;
        this.selected.set(selected);
        mIsMutable = isMutable;
    }


    public String getFingerType() {
        return mFingerType;
    }

    public int getFingerTypeCommonName() {
        return mFingerTypeCommonName;
    }

    public boolean getIsMutable() {
        return mIsMutable;
    }
}
