/*
 * Holds the editable state for one fingertip location. It builds selectable lists of meta
 * categories and finger types from the model's current values and the record's capture type tag.
 * The view picks one option in each list, and accept copies those picks and the notes into the
 * model and emits it. Selection lives in each option's observable selected flag: the setters write
 * it and accept reads it, so both work on the lists built in the constructor.
 */
package com.zalrinex.android.slapshot.core.vm.review;

import androidx.databinding.ObservableField;

import com.zalrinex.android.core.util.SingleLiveEvent;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.model.SlapRecordFileMeta;

import java.util.ArrayList;
import java.util.List;

public class EditFingerMetaVM {

    /**
     * Two-way notes text, seeded from the model in the constructor and copied back in accept only
     * when mIsMutable is true.
     */
    public final ObservableField<String> notes = new ObservableField<>();
    /**
     * Fires on every accept call with the same model instance, whether it was edited or not.
     */
    public final SingleLiveEvent<FingertipLocation> acceptMsg = new SingleLiveEvent<>();

    private FingertipLocation mModel;
    private boolean mIsMutable;
    private boolean mIsFingerTypeMutable;

    private List< FingerMetaVM > mFingerMetaOptions;
    /**
     * Stays null when the model's category is null or matches none of the three option names.
     */
    private FingerMetaVM  mSelectedMeta;

    private List< FingerTypeVM > mFingerTypeOptions;
    private FingerTypeVM mSelectedFType;



    /**
     * The mutability fields must be assigned before the setup calls, because every option is built
     * with mIsMutable. The meta argument is read only for its capture type tag when finger types
     * are built, and that tag must be non-null or equals throws.
     */
    public EditFingerMetaVM(FingertipLocation model,
                            SlapRecordFileMeta meta,
                            boolean isMutable,
                            boolean isFingerTypeMutable) {

        mModel = model;
        mIsMutable = isMutable;
        mIsFingerTypeMutable = isFingerTypeMutable;

        setupMetaTypes(mModel, meta);
        setupFingerTypes(mModel, meta);

        notes.set( mModel.getNotes());
    }

    /**
     * Copies from the options whose selected flag is set, not from mSelectedMeta or
     * mSelectedFType. If several flags are set, the last in list order wins; if none is set, the
     * model keeps its old value. The finger type is written under mIsMutable alone. When not
     * mutable, the model is emitted unchanged.
     */
    public void accept(){
        if (mIsMutable) {
            for (FingerMetaVM option : mFingerMetaOptions) {
                if (option.selected.get()) {
                    mModel.setMetaCategory(option.getMetaName());
                }
            }

            for (FingerTypeVM option : mFingerTypeOptions) {
                if (option.selected.get()) {
                    mModel.setFingerType(option.getFingerType());
                }
            }

            mModel.setNotes(notes.get());
        }
        acceptMsg.setValue(mModel);
    }

    public List<FingerMetaVM> getFingerMetaOptions(){
        return mFingerMetaOptions;
    }

    public List<FingerTypeVM> getFingerTypeOptions(){
        return mFingerTypeOptions;
    }

    public boolean getIsFingerTypeMutable(){
        return mIsFingerTypeMutable;
    }

    public boolean getIsMutable(){
        return mIsMutable;
    }

    public FingerMetaVM getSelectedFingerMeta(){
        return mSelectedMeta;
    }

    public FingerTypeVM getSelectedFingerType(){
        return mSelectedFType;
    }

    /**
     * Selection is by reference, so only the exact instance held in mFingerMetaOptions gets true.
     * Passing null or an object not in the list clears every flag but is still stored as the
     * selected meta.
     */
    public void setSelectedFingerMeta( FingerMetaVM option ) {
        mSelectedMeta = option;
        for (FingerMetaVM item : mFingerMetaOptions) {
            if ( item == mSelectedMeta)
            {
                item.selected.set(true);
            }
            else
            {
                item.selected.set(false);
            }
        }
    }

    /**
     * Follows the same reference rule as setSelectedFingerMeta, over the list that
     * setupFingerTypes built for this record's tag.
     */
    public void setSelectedFingerType( FingerTypeVM option ) {
        mSelectedFType = option;
        for (FingerTypeVM item : mFingerTypeOptions) {
            if ( item == mSelectedFType)
            {
                item.selected.set(true);
            }
            else
            {
                item.selected.set(false);
            }
        }
    }

    /**
     * Builds three options in a fixed order. Each one is preselected by an exact, case-sensitive
     * match of its name against the model's category, so a null or unmatched category preselects
     * nothing.
     */
    private void setupMetaTypes(FingertipLocation loc, SlapRecordFileMeta meta){
        mFingerMetaOptions = new ArrayList<>();
        String category = mModel.getMetaCategory();

        mFingerMetaOptions.add(
                new FingerMetaVM(
                        "Normal",
                        R.string.zalrinex_slapshot_review_ftip_meta_normal,
                        "Normal".equals(category),
                        mIsMutable ) );

        mFingerMetaOptions.add(
                new FingerMetaVM(
                        "Missing",
                        R.string.zalrinex_slapshot_review_ftip_meta_missing,
                        "Missing".equals(category),
                        mIsMutable ) );

        mFingerMetaOptions.add(
                new FingerMetaVM(
                        "Cannot Image",
                        R.string.zalrinex_slapshot_review_ftip_meta_cannot_image,
                        "Cannot Image".equals(category),
                        mIsMutable ) );

        // The names are distinct, so at most one option is selected here; the loop keeps the last
        // one it finds.
        for (FingerMetaVM option : mFingerMetaOptions) {
            if ( option.selected.get() ){
                mSelectedMeta  = option;
            }
        }
    }

    /**
     * Builds the four left, four right and two thumb options up front, then lists only those the
     * tag allows. For example, with tag 1 and a stored type of "LRing", the four right-hand
     * options are listed, none of them matches, and mSelectedFType stays null.
     */
    private void setupFingerTypes(FingertipLocation loc, SlapRecordFileMeta meta){
        mFingerTypeOptions = new ArrayList<>();
        String fingerType = loc.getFingerType();

        ArrayList<FingerTypeVM> leftHandOptions = new ArrayList<>();
        leftHandOptions.add(
                new FingerTypeVM(
                        "LIndex",
                        R.string.zalrinex_slapshot_finger_tip_abbr_li,
                        "LIndex".equals(fingerType),
                        mIsMutable ) );

        leftHandOptions.add(
                new FingerTypeVM(
                        "LMiddle",
                        R.string.zalrinex_slapshot_finger_tip_abbr_lm,
                        "LMiddle".equals(fingerType),
                        mIsMutable ) );

        leftHandOptions.add(
                new FingerTypeVM(
                        "LRing",
                        R.string.zalrinex_slapshot_finger_tip_abbr_lr,
                        "LRing".equals(fingerType),
                        mIsMutable ) );

        leftHandOptions.add(
                new FingerTypeVM(
                        "LLittle",
                        R.string.zalrinex_slapshot_finger_tip_abbr_ll,
                        "LLittle".equals(fingerType),
                        mIsMutable ) );

        ArrayList<FingerTypeVM> rightHandOptions = new ArrayList<>();
        rightHandOptions.add(
                new FingerTypeVM(
                        "RIndex",
                        R.string.zalrinex_slapshot_finger_tip_abbr_ri,
                        "RIndex".equals(fingerType),
                        mIsMutable ) );

        rightHandOptions.add(
                new FingerTypeVM(
                        "RMiddle",
                        R.string.zalrinex_slapshot_finger_tip_abbr_rm,
                        "RMiddle".equals(fingerType),
                        mIsMutable ) );

        rightHandOptions.add(
                new FingerTypeVM(
                        "RRing",
                        R.string.zalrinex_slapshot_finger_tip_abbr_rr,
                        "RRing".equals(fingerType),
                        mIsMutable ) );

        rightHandOptions.add(
                new FingerTypeVM(
                        "RLittle",
                        R.string.zalrinex_slapshot_finger_tip_abbr_rl,
                        "RLittle".equals(fingerType),
                        mIsMutable ) );


        ArrayList<FingerTypeVM> thumbOptions = new ArrayList<>();
        FingerTypeVM lt = new FingerTypeVM(
                "LThumb",
                R.string.zalrinex_slapshot_finger_tip_abbr_lt,
                "LThumb".equals(fingerType),
                mIsMutable );

        FingerTypeVM rt = new FingerTypeVM(
                "RThumb",
                R.string.zalrinex_slapshot_finger_tip_abbr_rt,
                "RThumb".equals(fingerType),
                mIsMutable );

        // Right thumb comes before left thumb, both in this list and in the fallback below.
        thumbOptions.add(rt);
        thumbOptions.add(lt);

        // Offer only the fingers covered by the record's capture type; any other type gets every finger
        if (meta.getCaptureTypeTag().equals(CaptureType.GetTag(0))){
            for ( FingerTypeVM item : leftHandOptions) {
                mFingerTypeOptions.add(item);
            }
        }
        else if (meta.getCaptureTypeTag().equals(CaptureType.GetTag(1))){
            for ( FingerTypeVM item : rightHandOptions) {
                mFingerTypeOptions.add(item);
            }
        }
        else if (meta.getCaptureTypeTag().equals(CaptureType.GetTag(2))){
            for ( FingerTypeVM item : thumbOptions){
                mFingerTypeOptions.add(item);
            }
        }
        else {
            // Lists the fallback in this order: right thumb, right index to little, left thumb,
            // left index to little, then an extra Unknown option, eleven options in all. rt and lt
            // are the same instances built above, so a stored thumb type stays preselected.
            mFingerTypeOptions.add(rt);
            for ( FingerTypeVM item : rightHandOptions){
                mFingerTypeOptions.add(item);
            }
            mFingerTypeOptions.add(lt);
            for ( FingerTypeVM item : leftHandOptions){
                mFingerTypeOptions.add(item);
            }
            mFingerTypeOptions.add(
                    new FingerTypeVM(
                            "Unknown",
                            R.string.zalrinex_slapshot_finger_tip_abbr_unk,
                            "Unknown".equals(fingerType),
                            mIsMutable ) );
        }

        // Picks up whichever listed option was preselected in its constructor; options built but
        // not listed are ignored.
        for (FingerTypeVM option : mFingerTypeOptions) {
            if (option.selected.get() ){
                mSelectedFType = option;
            }
        }
    }
}
