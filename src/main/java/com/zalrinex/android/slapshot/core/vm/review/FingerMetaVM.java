/*
 * Holds one selectable meta category: the name string that accept writes to the model, a string
 * resource id used for display, an observable selected flag, and a mutability flag.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import androidx.databinding.ObservableBoolean;

public class FingerMetaVM {

    public final ObservableBoolean selected = new ObservableBoolean();

    private String mMetaName;
    /**
     * A resource id from R.string, not text; the view resolves it.
     */
    private int mMetaCommonName;
    private boolean mIsMutable;

    public FingerMetaVM(
            String name,
            int commonName,
            boolean selected,
            boolean isMutable) {
        mMetaName = name;
        mMetaCommonName = commonName;
        // Sets the initial flag, which EditFingerMetaVM later rewrites through its setters.
        this.selected.set(selected);
        mIsMutable = isMutable;
    }


    public boolean getIsMutable(){
        return mIsMutable;
    }

    public int getMetaCommonName() {
        return mMetaCommonName;
    }

    public String getMetaName() {
        return mMetaName;
    }
}
