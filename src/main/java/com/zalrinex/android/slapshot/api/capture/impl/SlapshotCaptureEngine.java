/*
 * Runs a multi-screen biometric capture flow inside a host FragmentActivity and reports the
 * outcome through ICaptureStatusCallback. It swaps directions, camera capture and review fragments
 * into one container. configure() must come first, because bootstrapComponents() builds the
 * settings, record repository, identity factory and view-model factory from that config, once per
 * configuration. runCaptureSequence turns the public requests into internal ones bound to a
 * Record, then the two navigate methods attach LiveData observers whose messages lead to
 * recording, rejecting, retaking, finishing or cancelling. NavigationState holds the current
 * screen, request, result and orientation so a recreated activity can rebuild the screen, and
 * clear() drops that state when control returns to the host.
 */
package com.zalrinex.android.slapshot.api.capture.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;

import com.zalrinex.android.core.helpers.DialogHelper;
import com.zalrinex.android.core.helpers.ExtrasHelper;
import com.zalrinex.android.core.opencv.IProvidesMat;
import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode;
import com.zalrinex.android.slapshot.api.capture.CaptureError;
import com.zalrinex.android.slapshot.api.capture.CaptureRequestType;
import com.zalrinex.android.slapshot.api.capture.FingerType;
import com.zalrinex.android.slapshot.api.capture.FpCondition;
import com.zalrinex.android.slapshot.api.capture.IBiometricPayload;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfig;
import com.zalrinex.android.slapshot.api.capture.ICaptureEngineConfigBuilder;
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestBuilder;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequence;
import com.zalrinex.android.slapshot.api.capture.ICaptureRequestSequenceBuilder;
import com.zalrinex.android.slapshot.api.capture.ICaptureStatusCallback;
import com.zalrinex.android.slapshot.api.capture.IExportCaptureRequest;
import com.zalrinex.android.slapshot.api.capture.IExportCaptureRequestBuilder;
import com.zalrinex.android.slapshot.api.capture.IExportProgressCallback;
import com.zalrinex.android.slapshot.api.capture.IFPQualityScore;
import com.zalrinex.android.slapshot.api.capture.IFace;
import com.zalrinex.android.slapshot.api.capture.IFingerprint;
import com.zalrinex.android.slapshot.api.capture.IFingerprintLocation;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngine;
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI;
import com.zalrinex.android.slapshot.api.capture.R;
import com.zalrinex.android.slapshot.api.capture.UserMode;
import com.zalrinex.android.slapshot.core.activity.ICaptureFragment;
import com.zalrinex.android.slapshot.core.activity.args.CaptureSequenceArgs;
import com.zalrinex.android.slapshot.core.activity.calibration.CalibrationDirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.camera.CalibrateCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.CameraActivity;
import com.zalrinex.android.slapshot.core.activity.camera.CameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.FaceCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SSDirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SSSelfieDirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.camera.SlapshotCameraCaptureFragment;
import com.zalrinex.android.slapshot.core.activity.camera.ThumbsSSDirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.directions.DirectionsFragment;
import com.zalrinex.android.slapshot.core.activity.review.ReviewImageFragment;
import com.zalrinex.android.slapshot.core.bootstrapping.Bootstrapper;
import com.zalrinex.android.slapshot.core.bootstrapping.BootstrapperConfig;
import com.zalrinex.android.slapshot.core.bootstrapping.CalibrationType;
import com.zalrinex.android.slapshot.core.bootstrapping.ViewModelFactory;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureRoutine;
import com.zalrinex.android.slapshot.core.camera.capture.CaptureType;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureRequest;
import com.zalrinex.android.slapshot.core.camera.capture.ICaptureResult;
import com.zalrinex.android.slapshot.core.data.IRecordsDataRepository;
import com.zalrinex.android.slapshot.core.data.entities.Record;
import com.zalrinex.android.slapshot.core.data.entities.RecordFile;
import com.zalrinex.android.slapshot.core.matching.CreateIdentityContext;
import com.zalrinex.android.slapshot.core.matching.IFaceBiometric;
import com.zalrinex.android.slapshot.core.matching.IFingerprintBiometric;
import com.zalrinex.android.slapshot.core.matching.IIdentity;
import com.zalrinex.android.slapshot.core.matching.IIdentityFactory;
import com.zalrinex.android.slapshot.core.model.FingertipLocation;
import com.zalrinex.android.slapshot.core.service.extraction.CaptureToAFISImageConverterSettings;
import com.zalrinex.android.slapshot.core.service.extraction.ICaptureToAFISImageConverterSettings;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;
import com.zalrinex.android.slapshot.core.vm.ICaptureVM;
import com.zalrinex.android.slapshot.core.vm.capture_session.CaptureSessionVM;
import com.zalrinex.android.slapshot.core.vm.directions.DirectionsVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewImageVM;
import com.zalrinex.android.slapshot.core.vm.review.ReviewSlapVM;
import com.zalrinex.core.util.SlapshotException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements both the engine API and its UI lifecycle hooks with one set of mutable fields
 * (activity, callback, navigation state), so starting another sequence overwrites the fields of
 * the one in progress.
 */
public class SlapshotCaptureEngine implements ISlapshotCaptureEngine, ISlapshotCaptureEngineUI {

    /**
     * Tag under which navigate() adds every screen fragment, so clear() can find and remove
     * whichever screen is current.
     */
    private static final String CURRENT_FRAGMENT_TAG = "CURRENT_FRAGMENT";
    /**
     * Bundle key written next to the serialized NavigationState by onSaveInstanceState and read
     * back by restore, where it defaults to false when absent.
     */
    private static final String RECORD_IS_NEW_KEY = "SLAPSHOT_RECORD_IS_NEW";

    private String TAG = "Scio";

    /**
     * Host activity whose fragment manager, window flags and requested orientation the engine
     * drives; set by runCaptureSequence and restore, and set to null again by clear().
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Receives onSuccess, onCalibrationSuccess or onError at the end of a sequence; cleared by
     * clear(), so the finishing methods read it before giving control back.
     */
    private ICaptureStatusCallback mCaptureStatusCallback;
    /**
     * Per-sequence screen state; created in runCaptureSequence or hydrated in restore, updated by
     * every navigation, and set to null by clear().
     */
    private NavigationState mNavigationState;

    /**
     * Used for string lookups in the error and review-error handlers.
     */
    private Context mContext;
    /**
     * Set only by init(); getVersion() returns null before then.
     */
    private String mVersion;

    /**
     * This field and the ones up to mIdentityFactory are fetched from the Bootstrapper component
     * by bootstrapComponents() and stay null until it first succeeds.
     */
    private ViewModelFactory mViewModelFactory;
    private ICaptureSettings mCaptureSettings;
    private IDirectionsSettings mDirectionsSettings;
    private ICalibrationSettings mCalibrationSettings;
    private IRecordsDataRepository mRecordsRepo;
    /**
     * Set by configure() or, after recreation, taken from the restored NavigationState;
     * bootstrapComponents() refuses to run without it.
     */
    private ICaptureEngineConfig mCaptureEngineConfig;
    private IIdentityFactory mIdentityFactory;
    /**
     * Guards bootstrapComponents() so the Bootstrapper is configured once; configure() sets it
     * back to false so that a new config is applied.
     */
    private boolean mBootstrapped;
    /**
     * True when the current sequence created its record, false when it adds to an existing identity.
     */
    private boolean mRecordIsNew;

    @Override
    public void init(Context context){
        // Reads the version and hands the Context to the Bootstrapper. Engine setup happens in configure().
        mVersion = context.getString(R.string.app_version);
        Bootstrapper.init(context.getApplicationContext());
    }

    @Override
    public ICaptureEngineConfigBuilder createNewCaptureEngineConfigBuilder() {
        return new CaptureEngineConfigBuilder();
    }

    @Override
    public ICaptureRequestBuilder createNewCaptureRequestBuilder() {
        return new CaptureRequestBuilder();
    }

    @Override
    public ICaptureRequestSequenceBuilder createNewCaptureRequestSequenceBuilder() {
        CaptureRequestSequenceBuilder builder = new CaptureRequestSequenceBuilder();
        // Reads mCaptureEngineConfig directly, so configure() must have run; every mode other than
        // AdministeredCapture gives SelfCapture.
        builder.setUserMode(mCaptureEngineConfig.getCaptureEngineMode() == CaptureEngineMode.AdministeredCapture ? UserMode.AdministeredCapture : UserMode.SelfCapture);
        return builder;
    }

    @Override
    public IExportCaptureRequestBuilder createNewExportCaptureRequestBuilder(ICaptureIdentity captureIdentity) {
        return new ExportCaptureRequestBuilder(captureIdentity);
    }

    /**
     * Bootstraps, creates a fresh record in the repository and starts CameraActivity with a plain
     * intent, without the fragment navigation used by the overload below.
     */
    public void runCaptureSequence(Context context, ICaptureRequestSequence captureRequestSequence, ICaptureStatusCallback captureStatusCallback) throws SlapshotException {
        // storing, in case we need to captureError/cancel
        mContext = context;

        // start the thing!
        bootstrapComponents();

        IRecordsDataRepository recordsDataRepository = Bootstrapper.getBootstrapComponent().getRecordsDataRepository();
        recordsDataRepository.newRecord();

        Intent x = new Intent(context, CameraActivity.class);
        context.startActivity(x);
    }

    @Override
    public void runCaptureSequence(FragmentActivity fragmentActivity, int fragmentId, ICaptureRequestSequence captureRequestSequence, ICaptureStatusCallback captureStatusCallback) throws SlapshotException {
        // Checked first because the flow later opens with requests.get(0), which would fail on an
        // empty list.
        if (captureRequestSequence.getCaptureRequests().size() == 0){
            throw new SlapshotException("captureRequestSequence has no capture requests!");
        }

        mContext = fragmentActivity;
        mFragmentActivity = fragmentActivity;
        mCaptureStatusCallback = captureStatusCallback;

        bootstrapComponents();

        // adding new capture data to existing record, if existing identity present on captureRequestSequence
        Record record;
        ICaptureIdentity captureIdentity = captureRequestSequence.getExistingCaptureIdentity();
        // Decides whether backing out past the first screen in onBack deletes the record: only a
        // record created here is deleted, never an existing identity.
        mRecordIsNew = (captureIdentity == null);
        if (captureIdentity == null){
            record = mRecordsRepo.newRecord();
        } else {
            // An existing identity must still have its record in the repository; a stale id ends
            // the call with an exception before any screen is shown.
            record = mRecordsRepo.getRecord(captureIdentity.getId());
            if (record == null){
                throw new SlapshotException("Requested existing capture identity with id " + captureIdentity.getId() + " does not exist!");
            }
        }

        //--initialize user mode
        record.setUserMode(convert(captureRequestSequence.getUserMode()));

        //--convert capture requests into the internal format
        List<ICaptureRequest> requests = new ArrayList<ICaptureRequest>();
        // Each public request is converted in order into an internal request bound to the same
        // record, so every result lands on that record.
        for (final com.zalrinex.android.slapshot.api.capture.ICaptureRequest request : captureRequestSequence.getCaptureRequests()){
            com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest converted = convert(request, record);
            requests.add(converted);
        }

        // CaptureSequenceArgs is the mutable cursor that all later navigation shares: requests are
        // prepended, retakes injected, results stored and the next request taken from it.
        com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestSequence internalSequence = new com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequestSequence(record, requests);
        CaptureSequenceArgs captureSequenceArgs = new CaptureSequenceArgs(internalSequence);

        // launch the first fragment
        if (mCaptureEngineConfig == null){
            throw new SlapshotException("Engine has not been configured yet! Cannot capture!");
        }
        // The config is stored inside the navigation state so restore() can recover it from the
        // bundle after the activity is recreated.
        mNavigationState = new NavigationState(mCaptureEngineConfig);
        // Remembers the host's orientation so giveControlBackToCaller can put it back once the
        // sequence ends.
        mNavigationState.setEntryPointOrientation(mFragmentActivity.getRequestedOrientation());
        // Container id that navigate() replaces fragments in and looks the current fragment up by.
        mNavigationState.setFragmentIdToUse(fragmentId);
        // Not restoring, so observers from earlier screens are dropped and the fragment is always
        // swapped in.
        navigateToCaptureRequest(captureSequenceArgs, requests.get(0), false);
    }

    @Override
    public IBiometricPayload exportCaptureIdentity(IExportCaptureRequest exportCaptureRequest) throws SlapshotException {
        if (exportCaptureRequest == null){
            throw new SlapshotException("exportCaptureRequest cannot be null!");
        }

        ICaptureIdentity captureIdentity = exportCaptureRequest.getCaptureIdentity();
        if (captureIdentity == null){
            throw new SlapshotException(" exportCaptureRequest.getCaptureIdentity() cannot be null!");
        }

        // record where captureIdentity will be pulled from
        String id = captureIdentity.getId();
        Record record;
        // The identity only carries an id; the record it names must still exist in the repository.
        record = mRecordsRepo.getRecord(id);
        if (record == null){
            throw new SlapshotException("captureIdentity does not exist!");
        }

        // The three flags come from the export request, while the two dimension values passed with
        // them are fixed here and cannot be set by the caller.
        ICaptureToAFISImageConverterSettings convertSettings = new CaptureToAFISImageConverterSettings(exportCaptureRequest.getScaleTo500dpi(),
                exportCaptureRequest.getIncludeSlaps(),
                exportCaptureRequest.getConstrainSlapDimensionsTo1600x1500(),
                1600,
                1500);

        IExportProgressCallback progressCallback = exportCaptureRequest.getProgressCallback();
        // The lambda forwards the factory's progress to the caller and does nothing when no
        // progress callback was given.
        CreateIdentityContext createIdContext = new CreateIdentityContext(convertSettings,
                true,
                (percentComplete) -> {
                    if (progressCallback != null){
                        progressCallback.progressUpdated(percentComplete);
                    }
                }
        );

        IIdentity identity;
        try {
            // Any failure while building the identity is rethrown as a SlapshotException that
            // keeps only the original message.
            identity = mIdentityFactory.CreateIdentityFromRecord(record, createIdContext);
        } catch (Exception e) {
            throw new SlapshotException(e.getMessage());
        }

        List<IFingerprint> fingerprints = new ArrayList<>();
        // Each fingerprint biometric is turned into a public IFingerprint through the overloaded
        // convert methods further down.
        for (IFingerprintBiometric bio : identity.getFingerprintBiometrics()){
            fingerprints.add(convert(bio));
        }
        List<IFace> faces = new ArrayList<>();
        for (IFaceBiometric bio : identity.getFaceBiometrics()){
            faces.add(convert(bio));
        }

        // Reported after every conversion has finished, just before the payload is returned.
        if (progressCallback != null){
            progressCallback.progressUpdated(100);
        }

        // The payload carries the caller's own identity object back together with the converted
        // biometrics.
        return new BiometricPayload(captureIdentity, fingerprints, faces);
    }

    @Override
    public boolean getIsCalibrated() throws SlapshotException {
        // Bootstraps first, so this throws when the engine has not been configured.
        bootstrapComponents();
        return mCalibrationSettings.getIsCalibrated();
    }

    @Override
    public void resetCalibration() throws SlapshotException {
        bootstrapComponents();
        mCalibrationSettings.clearCalibration();
    }

    @Override
    public void runCalibration(FragmentActivity fragmentActivity, int fragmentId, ICaptureStatusCallback captureStatusCallback) throws SlapshotException {
        // A calibration is run as an ordinary one-request sequence, with the user mode taken from
        // the engine mode.
        com.zalrinex.android.slapshot.api.capture.ICaptureRequest calibrateCaptureRequest = createCalibrateCaptureRequest();
        ICaptureRequestSequence captureSequence = createNewCaptureRequestSequenceBuilder()
                .addCaptureRequest(calibrateCaptureRequest)
                .build();
        // Makes the calibration directions appear again; mDirectionsSettings is only set by
        // bootstrapComponents, so an earlier call such as configure() must already have
        // bootstrapped.
        mDirectionsSettings.setCalibrationDirectionsHaveBeenShown(false);
        runCaptureSequence(fragmentActivity, fragmentId, captureSequence, captureStatusCallback);
    }

    @Override
    public void restore(FragmentActivity fragmentActivity, Bundle bundle, ICaptureStatusCallback captureStatusCallback) throws SlapshotException {
        Log.d(TAG, "restore ENTER " + fragmentActivity);

        mFragmentActivity = fragmentActivity;
        mContext = fragmentActivity;
        mCaptureStatusCallback = captureStatusCallback;

        // A non-null bundle means the activity is being recreated; a null one means there is no
        // sequence to resume, so the engine only bootstraps.
        if (bundle != null) {
            Log.d(TAG, "restore savedInstanceState != null");
            Serializable obj = ExtrasHelper.hydrateSerializableFromBundle(bundle);

            // Anything other than a NavigationState in the bundle is ignored, and the engine is
            // then left as it was.
            if (obj instanceof NavigationState) {
                Log.d(TAG, "restore obj instanceof  NavigationState");
                mNavigationState = (NavigationState) obj;
                mRecordIsNew = bundle.getBoolean(RECORD_IS_NEW_KEY, false);
                // The config is taken from the saved state; bootstrapComponents only rebuilds when
                // mBootstrapped is false, as on a fresh engine instance.
                mCaptureEngineConfig = mNavigationState.getConfig();
                bootstrapComponents();
                switch (mNavigationState.getState()) {
                    case Capturing:
                        Log.d(TAG, "restore Capturing");
                        // Passing true keeps observers that a sequence already running on this
                        // activity has attached, and lets navigate() skip the transaction when the
                        // same fragment class is already attached.
                        navigateToCaptureRequest(mNavigationState.getCaptureSequenceArgs(), mNavigationState.getCurrentCaptureRequest(), true);
                        break;
                    case Reviewing:
                        Log.d(TAG, "restore Reviewing");
                        navigateToCaptureReview(mNavigationState.getCaptureSequenceArgs(), mNavigationState.getCurrentCaptureResult(), mNavigationState.getCurrentReviewFragmentClass(), true);
                        break;
                    // Any other saved state restores no screen.
                    default:
                        break;
                }
            }
        } else {
            bootstrapComponents();
        }
    }

    @Override
    public void resume() {
        Log.d(TAG, "resume ENTER");

        if (mFragmentActivity != null) {
            Log.d(TAG, "resume mFragmentActivity != null");
            // Without navigation state the engine asks for portrait; otherwise it asks for the
            // orientation that navigate() last stored.
            boolean isPortrait = (mNavigationState == null) || mNavigationState.getIsPortrait();
            int orientationRequest = isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            if (mFragmentActivity.getRequestedOrientation() != orientationRequest) {
                Log.d(TAG, "resume orientationRequest " + orientationRequest);
                mFragmentActivity.setRequestedOrientation(orientationRequest);
            }
        }
        Log.d(TAG, "resume EXIT");
    }

    /**
     * Back button has been pushed or gesture has been performed.
     * returns true if capture handled it.
     */
    @Override
    public boolean onBack() {
        // Back is only consumed while a sequence is running on an activity; otherwise false lets
        // the host handle it.
        if ((mFragmentActivity != null) && (mNavigationState != null)) {
            Log.d(TAG, "onBack() ENTER");
            CaptureSequenceArgs sequenceArgs = mNavigationState.getCaptureSequenceArgs();
            switch (mNavigationState.getState()) {
                case Capturing:
                    //--delete any results (file system as well as obj) has been created for the current request
                    ICaptureRequest request = mNavigationState.getCurrentCaptureRequest();
                    // A retake request inserted by injectRetake is removed outright; any result
                    // already made for the current request is deleted in every case.
                    if (request.getIsRetake()) sequenceArgs.deleteRequest(request);
                    sequenceArgs.deleteResult(mNavigationState.getCurrentCaptureRequest());

                    //--attempt to restore to previous capture/review state
                    ICaptureResult result = mNavigationState.getCaptureSequenceArgs().getLastResult();
                    // No earlier result means the current screen is the first one, so going back
                    // cancels the whole sequence.
                    if (result == null) {
                        //--reached place where cannot go back any farther. just cancel the sequence
                        if (mRecordIsNew) sequenceArgs.getRecord().delete();
                        // cancelCapture reports the record id even when the record was just
                        // deleted above.
                        cancelCapture(sequenceArgs);
                        break;
                    }

                    // The previous result's request is shown again, on its review screen if
                    // possible.
                    ICaptureRequest captureRequest = result.getCaptureRequest();
                    ICaptureFragment captureFragment = getCaptureFragment(captureRequest);
                    Class<? extends Fragment> reviewFragmentClass = captureFragment.getReviewClass(captureRequest);
                    // The previous capture is redone unless its fragment has a review screen, the
                    // request asked for review and the result allows it; for example, a request
                    // built with review off goes straight back to capture.
                    if ((reviewFragmentClass == null) || (!captureRequest.getReviewCapture()) || (!result.getCanReview())) {
                        //--data on the back/prev screen will not be used. delete it from disk
                        if (reviewFragmentClass != null) sequenceArgs.deleteResult(captureRequest);
                        // Non-review path: the previous request is captured again.
                        navigateToCaptureRequest(mNavigationState.getCaptureSequenceArgs(), result.getCaptureRequest(), false);
                    } else {
                        // Review path: the previous result is shown for review again.
                        navigateToCaptureReview(mNavigationState.getCaptureSequenceArgs(), result, reviewFragmentClass, false);
                    }
                    break;

                // During review, back is consumed and the screen stays where it is.
                case Reviewing:
                    break;

                default:
                    // Any other state cancels the sequence.
                    cancelCapture(sequenceArgs);
                    break;
            }

            // True tells the host that the engine handled the back press.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Saves the current navigation state into the given bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "SlapshotEngine.onSaveInstanceState() ENTER");
        // Nothing is written unless a sequence is active, so restore() then finds no
        // NavigationState.
        if (mNavigationState != null) {
            Log.d(TAG, "SlapshotEngine.onSaveInstanceState() mNavigationState != null");
            ExtrasHelper.writeSerializableToBundle(outState, mNavigationState);
            outState.putBoolean(RECORD_IS_NEW_KEY, mRecordIsNew);
        }
    }

    /**
     * End use of engine.
     */
    @Override
    public void close() {
        Log.d(TAG, "close() ENTER");
        // clear() removes the current screen and per-sequence state but keeps the config and
        // bootstrap components, so a later sequence reuses them.
        this.clear();
    }

    @Override
    public void destroy() {
        // Same cleanup as close().
        clear();
    }

    //-------------------------- record interaction --------------------------//
    @Override
    public List<ICaptureIdentity> getAllCaptureIdentities() throws SlapshotException {
        bootstrapComponents();
        List<ICaptureIdentity> result = new ArrayList<ICaptureIdentity>();
        // One identity per stored record, carrying only the record id.
        for (Record r : mRecordsRepo.getRecords()){
            result.add(new CaptureIdentity(r.getId()));
        }
        return result;
    }

    @Override
    public ICaptureIdentity getCaptureIdentity(String id) throws SlapshotException {
        bootstrapComponents();
        Record r = mRecordsRepo.getRecord(id);
        // A missing record gives null, not an exception.
        if (r == null){
            return null;
        }
        return new CaptureIdentity(id);
    }

    @Override
    public void deleteCaptureIdentity(ICaptureIdentity captureIdentity) throws SlapshotException {
        bootstrapComponents();
        HashSet<String> ids = new HashSet<>();
        // A null identity is ignored; otherwise its id is wrapped in a one-element set for the
        // repository's bulk delete.
        if (captureIdentity != null){
            ids.add(captureIdentity.getId());
            mRecordsRepo.deleteRecordsByUniqueIds(ids, true);
        }
    }

    @Override
    public void deleteAllCaptureIdentities() throws SlapshotException {
        bootstrapComponents();
        // Each record deletes itself with true before the repository clears its entries.
        for (Record r : mRecordsRepo.getRecords()){
            r.delete(true);
        }
        mRecordsRepo.deleteRecords();
    }

    /**
     * Sets up the engine so that capture requests can be run.
     */
    @Override
    public void configure(ICaptureEngineConfig config) throws SlapshotException {
        // The new config replaces the old one even when already bootstrapped; a null config leaves
        // the flag cleared and makes the bootstrap below throw.
        mCaptureEngineConfig = config;
        // reset
        mBootstrapped = false;
        // rebootstrap
        bootstrapComponents();
    }

    /**
     * Resets the short instructions for capture directions
     */
    @Override
    public void resetDirectionPrompts() throws SlapshotException {
        bootstrapComponents();
        mDirectionsSettings.resetDirectionsHaveBeenShown();
    }

    /**
     * Returns the Slapshot SDK version.
     */
    @Override
    public String getVersion() {
        // Null until init() has run.
        return mVersion;
    }

    //-------------------------- internal --------------------------//

    /**
     * The view models are shared by every screen of the activity: the observers that earlier
     * screens added are dropped, so each message is handled once, by the screen being entered. A
     * restore keeps them: the host may already have started a sequence on this activity, and the
     * screen shown is that sequence's.
     */
    private void dropEarlierObservers(boolean restoring, LiveData<?>... events) {
        if (!restoring) {
            for (LiveData<?> event : events) {
                // Null entries are skipped, because some view models have no yes/no or stop
                // message.
                if (event != null) event.removeObservers(mFragmentActivity);
            }
        }
    }

    /**
     * Shows either the directions screen or the capture screen for a request, then attaches the
     * observers that decide what happens next; any exception is turned into errorCapture after the
     * try, so the callback hears of it and the host gets control back.
     */
    private void navigateToCaptureRequest(CaptureSequenceArgs sequenceArgs, ICaptureRequest nextCaptureRequest, boolean restoring) {
        String error = null;
        try {
            // If the request needs calibration and the device isn't calibrated, a calibration
            // request bound to the same record is prepended and run first, with its directions
            // made to appear again.
            if (nextCaptureRequest.getRequiresCalibration() && !mCalibrationSettings.getIsCalibrated()){
                // calibration capture request needs to come first
                ICaptureRequest calReq = convert(createCalibrateCaptureRequest(), nextCaptureRequest.getRecord());
                sequenceArgs.prependCaptureRequest(calReq);
                nextCaptureRequest = calReq;
                mDirectionsSettings.setCalibrationDirectionsHaveBeenShown(false);
            }
            // A final copy for the lambdas, since nextCaptureRequest may be reassigned just above.
            final ICaptureRequest captureRequest = nextCaptureRequest;

            //--directions
            DirectionsFragment directionsFragment = getDirectionsFragment(nextCaptureRequest);
            // Null when directions for this type and user mode were already shown, or when the
            // type has none; then the capture screen is shown at once.
            if (directionsFragment != null){
                // View models are scoped to the activity, so every screen for the same VM class
                // shares one instance.
                DirectionsVM directionsVM = ViewModelProviders.of(mFragmentActivity, mViewModelFactory).get(DirectionsVM.class);
                dropEarlierObservers(restoring, directionsVM.onDismiss);
                // On dismiss the directions are marked shown and this method is entered again with
                // the same request; getDirectionsFragment now returns null, so the capture screen
                // follows.
                directionsVM.onDismiss.observe(mFragmentActivity, msg -> {
                    mDirectionsSettings.markSSDirectionsHaveBeenShown(captureRequest.getCaptureType(), captureRequest.getUserMode());
                    navigateToCaptureRequest(sequenceArgs, captureRequest, false);
                });

                // The state is Capturing even on the directions screen, so restore and back both
                // treat it as capturing this request.
                mNavigationState.setState(NavigationStates.Capturing);
                mNavigationState.setCaptureSequenceArgs(sequenceArgs);
                mNavigationState.setCurrentCaptureRequest(nextCaptureRequest);
                // Directions use portrait, no keep-screen-on and the open transition.
                navigate(directionsFragment, true, false, true, restoring);
            } else {
                //--capture
                ICaptureFragment captureRoutine = getCaptureFragment(nextCaptureRequest);
                // The request travels to the capture fragment inside these arguments.
                Bundle bun = new Bundle();
                // The request travels to the capture fragment as serialized arguments, set before
                // getVmClass, which reads the capture type from them.
                ExtrasHelper.writeSerializableToBundle(bun, nextCaptureRequest);
                captureRoutine.getFragment().setArguments(bun);
                // so that stopmsgs can be attached
                ICaptureVM vm = (ICaptureVM) ViewModelProviders.of(mFragmentActivity, mViewModelFactory)
                        .get(captureRoutine.getVmClass());
                // Logged so the instance being bound can be traced across recreation.
                Log.d(TAG, "ICaptureVM being bound to " + vm);
                // Drops observers left on the shared capture VM by the screen before, so each
                // close, yes/no or stop message is handled once.
                dropEarlierObservers(restoring, vm.getCloseMsg(), vm.getRequestYesNoMsg(), vm.getStopMsg());
                vm.setCanStop(false);
                // Only CaptureSessionVM also sends switch-request and error messages.
                if (vm instanceof CaptureSessionVM){
                    CaptureSessionVM vmCasted = (CaptureSessionVM) vm;
                    dropEarlierObservers(restoring, vmCasted.switchCaptureRequestMsg, vmCasted.errorMsg);
                    // A switch message rebuilds the screen for the same request by re-entering
                    // this method.
                    vmCasted.switchCaptureRequestMsg.observe(mFragmentActivity, msg -> {
                        navigateToCaptureRequest(sequenceArgs, captureRequest, false);
                    });
                    // Error text is chosen in order: an explicit message, then a positive title
                    // resource id, otherwise the generic unknown-error string; errorCapture then
                    // ends the sequence.
                    vmCasted.errorMsg.observe(mFragmentActivity, msg -> {
                        String errorMsg = mContext.getString(R.string.zalrinex_slapshot_unknown_error);
                        if (msg.error != null){
                            errorMsg = msg.error;
                        } else if (msg.title > 0){
                            errorMsg = mContext.getString(msg.title);
                        }
                        errorCapture(sequenceArgs, errorMsg);
                    });
                }

                // whenever the wrapped capture routine quits
                // reviews capture, then increments
                vm.getCloseMsg().observe(mFragmentActivity, msg -> {
                    // The close message carries the finished result and a validation error code,
                    // where zero means none.
                    ICaptureResult captureResult = msg.captureResult;
                    // the capture result contains the capture request that just finished
                    ICaptureRequest finishedCaptureRequest = captureResult.getCaptureRequest();

                    int validationError = msg.validationError;

                    //--no longer need to listen to close messages
                    vm.getCloseMsg().removeObservers(mFragmentActivity);

                    // The finished request's routine config is copied onto the request object, so
                    // a later capture of this same request carries it.
                    captureRequest.setCaptureRoutineConfig(finishedCaptureRequest.getCaptureRoutineConfig());

                    // A non-zero validationError is a string resource id, as the getString call
                    // below shows.
                    if (validationError != 0) {
                        // Poor-fingerprint failures, while the override feature is on, get the
                        // retake-or-override dialog; every other validation error only notifies
                        // the user and the capture is rejected and redone.
                        if (captureFailureDueToQualityEvaluation(validationError)){
                            handleRetakeOrOverrideDueToQuality(validationError, sequenceArgs, captureRequest, captureResult);
                        } else {
                            DialogHelper.showNotification(mFragmentActivity, mFragmentActivity.getString(R.string.zalrinex_slapshot_review_error_title), mFragmentActivity.getString(validationError), null);
                            // reject capture and retake
                            rejectCaptureResult(captureResult);
                            // The rejected request is captured again from its first screen.
                            navigateToCaptureRequest(sequenceArgs, captureRequest, false);
                        }
                    } else {
                        // Review only when the request asked for it and the result allows it;
                        // otherwise the result is stored at once and the flow moves on.
                        if (finishedCaptureRequest.getReviewCapture() && captureResult.getCanReview()) {
                            // review
                            Class<? extends Fragment> reviewActivityClass = ((CameraCaptureFragment) captureRoutine).getReviewClass(captureRequest);
                            // The review class comes from the capture fragment for this request.
                            navigateToCaptureReview(sequenceArgs, captureResult, reviewActivityClass, false);
                        } else {
                            // no review needed
                            recordResultAndNavigateToNextCapture(sequenceArgs, captureResult);
                        }
                    }

                });

                // some capture routines will request a YES or NO answer from the consuming app
                if (vm.getRequestYesNoMsg() != null){
                    // Only the Yes answer calls the routine's callback; no action is passed for
                    // No, so the callback only ever receives true from here.
                    vm.getRequestYesNoMsg().observe(mFragmentActivity, msg -> {
                        DialogHelper.showYesNoNotification(mFragmentActivity, msg.questionTitle, msg.question, R.string.zalrinex_slapshot_yes, R.string.zalrinex_slapshot_no, () -> {
                            msg.callback.accept(true);
                        }, null);
                    });
                }

                if (vm.getStopMsg() != null){
                    // A stop message ends the sequence with whatever has been recorded so far,
                    // reported as success.
                    vm.getStopMsg().observe(mFragmentActivity, msg -> {
                        finishCaptureSequence(sequenceArgs);
                    });
                }

                // Recorded before navigating so that onBack and onSaveInstanceState see the
                // request now on screen.
                mNavigationState.setState(NavigationStates.Capturing);
                mNavigationState.setCaptureSequenceArgs(sequenceArgs);
                mNavigationState.setCurrentCaptureRequest(nextCaptureRequest);
                // Capture screens keep the screen on and full-screen and use portrait unless the
                // type is a landscape one; no open transition is used.
                if (!navigate(captureRoutine.getFragment(), !isCaptureRequestLandscape(nextCaptureRequest), true, false, restoring)){
                    enableScreenOn();
                }
            }
        } catch (Exception e){
            // The error is only stored here; it is reported after the try so the catch itself
            // never starts navigation.
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            error = e.getMessage();
        }

        // Ends the sequence through the callback with the exception's message.
        if (error != null){
            errorCapture(sequenceArgs, error);
        }
    }

    /**
     * Shows the review screen for a result and attaches accept, reject, retry and error observers;
     * a review class without a public no-argument constructor, or one that isn't a
     * ReviewImageFragment, fails inside the try and ends the sequence with errorCapture.
     */
    private void navigateToCaptureReview(CaptureSequenceArgs sequenceArgs, ICaptureResult captureResult, Class<? extends Fragment> reviewFragmentClass, boolean restoring) {
        String error = null;
        try {
            ICaptureRequest captureRequest = captureResult.getCaptureRequest();
            // The review fragment is created by reflection from the class chosen by the capture
            // fragment.
            ReviewImageFragment fragment = (ReviewImageFragment) reviewFragmentClass.newInstance();
            Class<? extends ReviewImageVM> vmClass = fragment.getVMClass();
            ReviewImageVM vm = ViewModelProviders.of(mFragmentActivity, mViewModelFactory)
                    .get(vmClass);
            // Only slap review can offer an accept override, based on how many files of this type
            // the record already holds.
            if (vm instanceof ReviewSlapVM){
                ((ReviewSlapVM)vm).setAllowAcceptOverride(isOverrideAllowed(sequenceArgs, captureRequest));
            }
            // Drops observers that earlier review screens left on the shared review VM.
            dropEarlierObservers(restoring, vm.errorMsg, vm.onAccept, vm.onReject, vm.onRetry);
            // A review error only shows a notification; the sequence and review screen continue.
            vm.errorMsg.observe(mFragmentActivity, msg -> {
                DialogHelper.showNotification(mContext, mContext.getString(R.string.zalrinex_slapshot_review_error_title), msg.error, null);
            });
            // Accepting stores the result and moves to the next request or finishes.
            vm.onAccept.observe(mFragmentActivity, result -> {
                recordResultAndNavigateToNextCapture(sequenceArgs, result);
            });
            // Rejecting deletes the new data or replaced file and captures the same request again.
            vm.onReject.observe(mFragmentActivity, result -> {
                rejectCaptureResult(result);
                // restart slap
                navigateToCaptureRequest(sequenceArgs, captureRequest, false);
            });
            // Retry keeps the current result but queues a retake of its request first, so the
            // retake becomes the next request.
            vm.onRetry.observe(mFragmentActivity, result -> {
                sequenceArgs.injectRetake(result.getCaptureRequest());
                recordResultAndNavigateToNextCapture(sequenceArgs, result);
            });

            // The result travels to the review fragment inside its arguments.
            Bundle bun = new Bundle();
            ExtrasHelper.writeSerializableToBundle(bun, captureResult);
            fragment.setArguments(bun);

            // Stores everything restore needs to rebuild this review, including the review class.
            mNavigationState.setState(NavigationStates.Reviewing);
            mNavigationState.setCaptureSequenceArgs(sequenceArgs);
            mNavigationState.setCurrentCaptureRequest(captureRequest);
            mNavigationState.setCurrentCaptureResult(captureResult);
            mNavigationState.setCurrentReviewFragmentClass(reviewFragmentClass);
            // Review screens don't keep the screen on and use no open transition.
            navigate(fragment, !isCaptureRequestLandscape(captureRequest), false, false, restoring);
        } catch (Exception e){
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            error = e.getMessage();
        }

        if (error != null){
            errorCapture(sequenceArgs, error);
        }
    }

    /**
     * Stores a finished result on the record, then goes to the next request or finishes the
     * sequence.
     */
    private void recordResultAndNavigateToNextCapture(CaptureSequenceArgs captureSequenceArgs, ICaptureResult captureResult) {
        // calibration (capture type 21) stores no record file
        if (captureResult.getCaptureRequest().getCaptureType() == CaptureType.CALIBRATE) {
            // just remove calibration request.
            captureSequenceArgs.removeRequest(captureResult.getCaptureRequest());
        } else {
            // The result's file and data are added to the record under its capture type, or
            // replace an existing file of that type.
            RecordFile addedFile = captureSequenceArgs.getRecord().addOrReplaceRecordFile(captureResult.getCaptureRequest().getCaptureType(),
                    captureResult.getCaptureFileData(),
                    captureResult.getCaptureData(),
                    false);
            // Storing the result is what makes getLastResult non-null, which onBack and
            // isCalibration rely on.
            captureSequenceArgs.setResult(captureResult);
            captureSequenceArgs.setRecordFile(captureResult, addedFile);
        }

        // Null means the sequence is used up, so it finishes.
        ICaptureRequest nextCaptureRequest = captureSequenceArgs.getNextRequest();
        if (nextCaptureRequest != null) {
            navigateToCaptureRequest(captureSequenceArgs, nextCaptureRequest, false);
        } else {
            finishCaptureSequence(captureSequenceArgs);
        }
    }

    /**
     * Ends a sequence successfully: screen flags off, host orientation back, then the callback.
     */
    private void finishCaptureSequence(CaptureSequenceArgs captureSequenceArgs) {
        Log.d(TAG, "finishCaptureSequence ENTER");
        disableKeepScreenOn();
        //--give control back
        ICaptureStatusCallback callback = mCaptureStatusCallback;
        // giveControlBackToCaller clears mCaptureStatusCallback, which is why the callback was
        // copied first.
        giveControlBackToCaller();
        if (callback != null) {
            // For example, a calibration-only sequence removes its request without storing a
            // result, so getLastResult is null and onCalibrationSuccess is called.
            if (isCalibration(captureSequenceArgs)) {
                callback.onCalibrationSuccess();
            } else {
                // Otherwise the host gets the id of the record the results were stored on.
                callback.onSuccess(new CaptureIdentity(captureSequenceArgs.getRecord().getId()));
            }
        }
    }

    // a sequence without any recorded result is treated as a calibration
    private boolean isCalibration(CaptureSequenceArgs captureSequenceArgs) {
        return captureSequenceArgs.getLastResult() == null;
    }

    private void cancelCapture(CaptureSequenceArgs captureSequenceArgs) {
        Log.d(TAG, "cancelCapture ENTER");
        // Cancellation carries no message.
        cancelOrErrorCapture(captureSequenceArgs, CaptureError.Cancelled, null);
    }

    private void errorCapture(CaptureSequenceArgs sequenceArgs, String error) {
        Log.d(TAG, "errorCapture ENTER");
        // Errors carry the message built by the failing step.
        cancelOrErrorCapture(sequenceArgs, CaptureError.Error, error);
    }

    private void cancelOrErrorCapture(CaptureSequenceArgs captureSequenceArgs, CaptureError error, String errorMessage) {
        Log.d(TAG, "cancelOrErrorCapture ENTER");
        disableKeepScreenOn();
        // The callback is invoked before giveControlBackToCaller, because clear() sets the field
        // to null.
        if (mCaptureStatusCallback != null) {
            // Reports the record id even when onBack has just deleted that record.
            mCaptureStatusCallback.onError(new CaptureIdentity(captureSequenceArgs.getRecord().getId()), error, errorMessage);
        }
        giveControlBackToCaller();
    }

    /**
     * The capture routine is finished. Turn screen to originating orientation and give back control to caller
     */
    private void giveControlBackToCaller() {
        Log.d(TAG, "giveControlBackToCaller ENTER");
        // The entry orientation and the activity are copied first, because clear() sets both
        // fields to null.
        Integer origOrientation = null;
        FragmentActivity fragmentActivity = mFragmentActivity;
        if (mNavigationState != null) {
            origOrientation = mNavigationState.getEntryPointOrientation();
        }
        this.clear();

        // Null when no sequence was running, and then the orientation is left alone.
        if (origOrientation != null) {
            restoreOriginalOrientation(origOrientation, fragmentActivity);
        }
    }

    private void restoreOriginalOrientation(int orientation, FragmentActivity activity) {
        // Only changed when it differs, so an activity already in that orientation isn't asked
        // again.
        if ((activity != null) && (activity.getRequestedOrientation() != orientation)) {
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Discards a result: if its request was replacing an existing record file, that old file is
     * deleted; otherwise the result's own new data is deleted.
     */
    private void rejectCaptureResult(ICaptureResult captureResult) {
        //--delete any old existing file
        RecordFile existingFile = captureResult.getCaptureRequest().getExistingRecordFile();
        if (existingFile != null){
            existingFile.delete();
        } else {
            //delete new results
            captureResult.delete();
        }
    }

    /**
     * Picks the capture screen: a Calibrate routine takes precedence over type, FACE gets the face
     * camera, and every other request the slap camera; onBack also calls this, only to ask for the
     * review class.
     */
    private ICaptureFragment getCaptureFragment(ICaptureRequest captureRequest) {
        ICaptureFragment captureFragment;
        if (captureRequest.getCaptureRoutine() == CaptureRoutine.Calibrate) {
            captureFragment = new CalibrateCameraCaptureFragment();
        } else if (captureRequest.getCaptureType() == CaptureType.FACE) {
            captureFragment = new FaceCameraCaptureFragment();
        } else {
            captureFragment = new SlapshotCameraCaptureFragment();
        }

        return captureFragment;
    }

    /**
     * Applies screen flags and orientation, then replaces the container's fragment; returns
     * whether a transaction was actually made.
     */
    private boolean navigate(Fragment fragment, boolean portrait, boolean keepScreenOn, boolean overrideTransition, boolean replaceCurrentFragment) {
        // keep screen on only when requested
        if (keepScreenOn) {
            // Capture screens keep the display on; every other screen clears both flags.
            enableScreenOn();
        } else {
            disableKeepScreenOn();
        }

        int existingScreenOrientation = mFragmentActivity.getRequestedOrientation();
        // Stored so resume() can ask for the same orientation after the activity comes back.
        mNavigationState.setIsPortrait(portrait);
        // Orientation is only requested when it differs from the one already requested.
        if (portrait && (existingScreenOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)) {
            mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (!portrait && (existingScreenOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)) {
            mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        //--when restoring, the same fragment type may already be attached to the container.
        //--in that case it is not necessary to actually transition to the fragment, only to bind to the view model again
        FragmentManager fragmentManager = mFragmentActivity.getSupportFragmentManager();
        // Whatever currently sits in the engine's container, if anything.
        Fragment existingFragment = fragmentManager.findFragmentById(mNavigationState.getFragmentIdToUse());
        // Example: when restoring while a SlapshotCameraCaptureFragment is attached and the target
        // is the same class, this is false, no transaction is made and the new fragment object is
        // discarded.
        boolean transitionToFragment = !replaceCurrentFragment || existingFragment == null || existingFragment.getClass() != fragment.getClass();

        Log.d(TAG, "Navigating to fragment " + fragment + ". Restore " + replaceCurrentFragment+ "transitioning " + transitionToFragment );
        if (existingFragment != null){
            Log.d(TAG, "Existing fragment class " + existingFragment.getClass());
        }

        //--navigate
        if (transitionToFragment){
            FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
            // The open transition is used only for the directions screen.
            if (overrideTransition) ft = ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // Added under the shared tag so clear() can find and remove it.
            ft.replace(mNavigationState.getFragmentIdToUse(), fragment, CURRENT_FRAGMENT_TAG).commit();
        }

        // The capture path calls enableScreenOn again when this is false.
        return transitionToFragment;
    }

    /**
     * Chooses the directions screen for a request, or null when none applies.
     */
    private DirectionsFragment getDirectionsFragment(ICaptureRequest captureRequest) {
        //--first check if we even need to show them given Item/Mode
        int captureType = captureRequest.getCaptureType();
        int userMode = captureRequest.getUserMode();
        // Directions are tracked per capture type and user mode, so each pair shows them once
        // until reset.
        if (mDirectionsSettings.hasSSDirectionsBeenShown(captureType, userMode)){
            return null;
        }

        DirectionsFragment fragment = null;
        // Calibration has its own directions screen.
        if (captureType == CaptureType.CALIBRATE) {
            fragment = new CalibrationDirectionsFragment();
        } else {
            //--check we have capture directions for given capture type
            boolean hasDirections = CaptureType.DoesCaptureTypeHaveFingers(captureType);
            // Types without fingers get no directions.
            if (hasDirections) {
                // Thumbs have their own directions screen.
                if (captureType == CaptureType.THUMBS) {
                    fragment = new ThumbsSSDirectionsFragment();
                } else if (captureType != CaptureType.DIGITAL_LIFT) {
                    // Self mode gets the selfie directions; every other user mode gets the
                    // standard ones.
                    if (captureRequest.getUserMode() == com.zalrinex.android.slapshot.core.data.entities.UserMode.SELF) {
                        fragment = new SSSelfieDirectionsFragment();
                    } else {
                        fragment = new SSDirectionsFragment();
                    }
                }
            }
        }

        return fragment;
    }

    /**
     * Removes the tagged screen fragment and drops the per-sequence fields; the config, bootstrap
     * components and mRecordIsNew are kept.
     */
    private void clear() {
        Log.d(TAG, "clear ENTER");
        if (mFragmentActivity != null){
            Fragment fragment = mFragmentActivity.getSupportFragmentManager().findFragmentByTag(CURRENT_FRAGMENT_TAG);
            Log.d(TAG, "clear fragment is not null: " + (fragment != null));
            if (fragment != null){
                // Removing it here means the container no longer shows a capture screen once
                // control is back with the host.
                mFragmentActivity.getSupportFragmentManager().beginTransaction()
                    .remove(fragment)
                    .commit();
            }
        }
        mContext = null;
        mFragmentActivity = null;
        mCaptureStatusCallback = null;
        mNavigationState = null;
        Log.d(TAG, "clear EXIT");
    }

    /**
     * Full-screen and keep-screen-on are set together; disableKeepScreenOn clears the same two
     * flags.
     */
    private void enableScreenOn() {
        mFragmentActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFragmentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void disableKeepScreenOn() {
        mFragmentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFragmentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Calibrate and digital lift are always landscape; a type that uses the slap routine is
     * landscape in ADMINISTRATOR mode and portrait in SELF mode; everything else is portrait.
     */
    private boolean isCaptureRequestLandscape(ICaptureRequest captureRequest) {
        int captureType = captureRequest.getCaptureType();
        boolean isLandscape = (captureType == CaptureType.CALIBRATE) || (captureType == CaptureType.DIGITAL_LIFT);
        if (!isLandscape) {
            isLandscape = CaptureType.DoesCaptureTypeUseSlapCaptureRoutine(captureType) &&
                    (captureRequest.getUserMode() == com.zalrinex.android.slapshot.core.data.entities.UserMode.ADMINISTRATOR);
        }

        return isLandscape;
    }

    /**
     * Only the type is set; convert() turns review off for calibration.
     */
    private com.zalrinex.android.slapshot.api.capture.ICaptureRequest createCalibrateCaptureRequest(){
        return createNewCaptureRequestBuilder()
                .setCaptureRequestType(CaptureRequestType.Calibration)
                .build();
    }

    /**
     * Counts the record's files of this request's type as retakes; a threshold of zero or less
     * turns the override off. Example with a threshold of 2: two files allow the override, one
     * does not.
     */
    private boolean isOverrideAllowed(CaptureSequenceArgs sequenceArgs, ICaptureRequest captureRequest) {
        //--check if user has reached retake threshold for given item
        int threshold = mCaptureSettings.getNumberOfRetakesBeforeAcceptOverride();
        boolean allowOverride = false;
        if (threshold > 0){
            int numRetakes = sequenceArgs.getRecord().getRecordFilesByType(captureRequest.getCaptureType()).size();
            allowOverride = numRetakes >= threshold;
        }

        return allowOverride;
    }

    private boolean captureFailureDueToQualityEvaluation(int validationError) {
        // Only the two poor-fingerprint errors count, and only while the retake threshold is
        // positive.
        return (validationError == R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fp
                    || validationError == R.string.zalrinex_slapshot_review_slap_validation_error_too_many_poor_fps)
                && (mCaptureSettings.getNumberOfRetakesBeforeAcceptOverride() > 0);
    }

    /**
     * Asks the user to either accept or retake after a quality failure, then acts on the answer.
     */
    private void handleRetakeOrOverrideDueToQuality(int validationError, CaptureSequenceArgs sequenceArgs, final ICaptureRequest captureRequest, final ICaptureResult captureResult) {
        boolean overrideAllowed = isOverrideAllowed(sequenceArgs, captureRequest);
        // The title is the validation error; the message and positive button change with
        // overrideAllowed, and the negative button always rejects.
        DialogHelper.showYesNoNotification(mFragmentActivity,
                mFragmentActivity.getString(validationError),
                overrideAllowed ? mFragmentActivity.getString(R.string.zalrinex_slapshot_review_slap_validation_error_accept_override)
                    : mFragmentActivity.getString(R.string.zalrinex_slapshot_review_slap_validation_error_prompt_retake),
                overrideAllowed ? R.string.zalrinex_slapshot_accept : R.string.zalrinex_slapshot_retake,  R.string.zalrinex_slapshot_reject,
                () -> {
                    if (overrideAllowed){
                        //--just accept result and naviagate onward
                        recordResultAndNavigateToNextCapture(sequenceArgs, captureResult);
                    } else {
                        // queue a retake, then keep the current result
                        sequenceArgs.injectRetake(captureResult.getCaptureRequest());
                        // Storing the current result after queueing means the retake runs next
                        // while this capture is kept.
                        recordResultAndNavigateToNextCapture(sequenceArgs, captureResult);
                    }
                },
                () -> {
                    // Rejecting discards the data and redoes the same request.
                    rejectCaptureResult(captureResult);
                    navigateToCaptureRequest(sequenceArgs, captureRequest, false);
                });
    }

    /**
     * Maps the public request type to an internal capture type and copies the review and preview
     * flags onto a new internal request bound to the record.
     */
    private com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest convert(com.zalrinex.android.slapshot.api.capture.ICaptureRequest captureRequest, Record record){
        int captureType = 0;
        boolean review = captureRequest.getReviewCapture();
        switch (captureRequest.getCaptureRequestType()){
            case LeftSlap:
                captureType = CaptureType.LEFT_SLAP;
                break;
            case RightSlap:
                captureType = CaptureType.RIGHT_SLAP;
                break;
            case ThumbsSlap:
                captureType = CaptureType.THUMBS;
                break;
            case SingleFingerCapture:
                captureType = CaptureType.SINGLE_FINGER;
                FingerType explicitType = captureRequest.getSingleFingerCaptureExplicitType();
                // Switching on a null enum throws NullPointerException, so single-finger requests
                // need an explicit finger type; values not listed keep plain SINGLE_FINGER.
                switch (explicitType){
                    case RT:
                    // A plain right thumb is captured as the right thumb.
                    case PRT:
                        captureType = CaptureType.SINGLE_FINGER_RT;
                        break;
                    case RI:
                        captureType = CaptureType.SINGLE_FINGER_RI;
                        break;
                    case RM:
                        captureType = CaptureType.SINGLE_FINGER_RM;
                        break;
                    case RR:
                        captureType = CaptureType.SINGLE_FINGER_RR;
                        break;
                    case RL:
                        captureType = CaptureType.SINGLE_FINGER_RL;
                        break;
                    case LT:
                    // A plain left thumb is captured as the left thumb.
                    case PLT:
                        captureType = CaptureType.SINGLE_FINGER_LT;
                        break;
                    case LI:
                        captureType = CaptureType.SINGLE_FINGER_LI;
                        break;
                    case LM:
                        captureType = CaptureType.SINGLE_FINGER_LM;
                        break;
                    case LR:
                        captureType = CaptureType.SINGLE_FINGER_LR;
                        break;
                    case LL:
                        captureType = CaptureType.SINGLE_FINGER_LL;
                        break;
                }
                break;
            case Face:
                captureType = CaptureType.FACE;
                break;
            case Calibration:
                captureType = CaptureType.CALIBRATE;
                review = false; // calibration never reviews
                break;
        }

        com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest converted = new com.zalrinex.android.slapshot.core.camera.capture.impl.CaptureRequest(record, captureType);
        // Review comes from the public request except for calibration, which is forced off above.
        converted.setReviewCapture(review);
        converted.setShowPreviewInReview(captureRequest.getShowCaptureImageInReview());

        return converted;
    }

    private IFace convert(IFaceBiometric bio){
        // Only the source file is carried over.
        return new Face(bio.getSourceFile());
    }

    private IFingerprint convert(com.zalrinex.android.slapshot.core.matching.IFingerprintBiometric bio){
        List<IFingerprintLocation> converted = new ArrayList<>();

        // Child locations are optional and left empty when absent.
        if (bio.getChildLocations() != null){
            for (FingertipLocation localLocation : bio.getChildLocations()){
                IFingerprintLocation newBiometric = convert(localLocation);
                converted.add(newBiometric);
            }
        }
        FingerType fingerType = convert(bio.getFingerType());
        // The biometric must also implement IProvidesMat for the image cast; dpi is rounded to the
        // nearest int and the quality score may be null.
        return new Fingerprint(fingerType, ((IProvidesMat) bio).getMat(), Math.round(bio.getDpi()), convert(bio.getFingerLocation().getQualityScore()), converted,
                convertFpMetaCategory(bio.getFingerLocation().getMetaCategory()));
    }

    /**
     * Null and any unrecognised category both map to Normal; only exact matches of the two strings
     * change it.
     */
    private FpCondition convertFpMetaCategory(String metaCategory) {
        if (metaCategory == null) {
            return FpCondition.Normal;
        }
        if(metaCategory.equals("Missing")) {
            return FpCondition.Missing;
        }
        if(metaCategory.equals("Cannot Image")){
            return FpCondition.CannotImage;
        }
        return FpCondition.Normal;
    }

    private IFingerprintLocation convert(FingertipLocation fingertipLocation){
        Rect original = fingertipLocation.getLocation();
        // The rectangle's four edges are copied one by one together with the finger type and
        // quality.
        return new FingerprintLocation(convert(fingertipLocation.getFingerType()), original.left, original.top, original.right, original.bottom, convert(fingertipLocation.getQualityScore()));
    }

    private IFPQualityScore convert(com.zalrinex.android.slapshot.core.service.extraction.IFPQualityScore original){
        // Null stays null; otherwise the score is wrapped.
        return original == null ? null : new FpQualityScore(original);
    }

    private FingerType convert(String original){
        // A switch on a null String throws NullPointerException; any unrecognised name gives
        // UNKNOWN.
        switch(original){
            case "RThumb":
                return FingerType.RT;
            case "RIndex":
                return FingerType.RI;
            case "RMiddle":
                return FingerType.RM;
            case "RRing":
                return FingerType.RR;
            case "RLittle":
                return FingerType.RL;

            case "LThumb":
                return FingerType.LT;
            case "LIndex":
                return FingerType.LI;
            case "LMiddle":
                return FingerType.LM;
            case "LRing":
                return FingerType.LR;
            case "LLittle":
                return FingerType.LL;

            case "RPlainThumb":
                return FingerType.PRT;

            case "LPlainThumb":
                return FingerType.PLT;

            case "R4FingerSlap":
                return FingerType.R4FS;

            case "L4FingerSlap":
                return FingerType.L4FS;

            case "ThumbFingerSlap":
                return FingerType.TS;

            default:
                return FingerType.UNKNOWN;
        }
    }

    private int convert(UserMode userMode) {
        // AdministeredCapture gives 0 and every other mode gives 1, the int form the Record takes.
        return userMode == UserMode.AdministeredCapture ? 0 : 1;
    }

    /**
     * Builds the engine's components from the current config, once per configuration.
     */
    private void bootstrapComponents() throws SlapshotException {
        Log.d(TAG, "bootstrapComponents ENTER");
        // Already bootstrapped means nothing is rebuilt, even if the config field was changed
        // through restore.
        if (!mBootstrapped){
            Log.d(TAG, "bootstrapComponents bootstrapping");
            // Every public call that bootstraps fails here until configure() has supplied a
            // config.
            if (mCaptureEngineConfig == null){
                throw new SlapshotException("Engine is not configured!");
            }
            mBootstrapped = true;
            CalibrationType calibrationType;
            int targetFaceWidthPercent;
            // Administered capture uses accurate calibration and a 40 percent target face width;
            // any other mode uses fast calibration and 60 percent.
            if (mCaptureEngineConfig.getCaptureEngineMode() == CaptureEngineMode.AdministeredCapture){
                calibrationType = CalibrationType.Accurate;
                targetFaceWidthPercent = 40;
            } else {
                calibrationType = CalibrationType.Fast;
                targetFaceWidthPercent = 60;
            }
            BootstrapperConfig bootstrapperConfig = new BootstrapperConfig(calibrationType);
            bootstrapperConfig.setNumberOfRetriesForSlapCapture(mCaptureEngineConfig.getNumberOfRetriesForSlapCapture());
            bootstrapperConfig.setInclusiveFingerprintQualityThreshold(mCaptureEngineConfig.getInclusiveFingerprintQualityThreshold());
            bootstrapperConfig.setNumberOfValidFingersRequiredToAccept4Slap(mCaptureEngineConfig.getNumberOfValidFingersRequiredToAccept4Slap());
            bootstrapperConfig.setNumberOfValidFingersRequiredToAccept2Slap(mCaptureEngineConfig.getNumberOfValidFingersRequiredToAccept2Slap());
            bootstrapperConfig.setFpQualityPluginClass(mCaptureEngineConfig.getFPQualityPluginClass());
            bootstrapperConfig.setEnforceFingerSpreadingForSlapCapture(mCaptureEngineConfig.getEnforceFingerSpreadingForSlapCapture());
            bootstrapperConfig.setShowFingersSpread(mCaptureEngineConfig.getShowFingersSpread());
            bootstrapperConfig.setEnforceFingerValidationOnReview(mCaptureEngineConfig.getEnforceFingerValidationOnReview());
            bootstrapperConfig.setAllowFingerPositionAndSizeEditing(mCaptureEngineConfig.getAllowFingerPositionAndSizeEditing());
            bootstrapperConfig.setAllowCaptureInitByTap(mCaptureEngineConfig.getAllowCaptureInitByTap());
            bootstrapperConfig.setTargetFaceWidthPercent(targetFaceWidthPercent);
            // The Bootstrapper is configured before any component is fetched, so every component
            // below is built with this config.
            Bootstrapper.configure(bootstrapperConfig);
            mViewModelFactory = Bootstrapper.getBootstrapComponent().getViewModelFactory();
            mCaptureSettings = Bootstrapper.getBootstrapComponent().getCaptureSettings();
            mCalibrationSettings = Bootstrapper.getBootstrapComponent().getCalibrationSettings();
            mDirectionsSettings = Bootstrapper.getBootstrapComponent().getDirectionsSettings();
            mRecordsRepo = Bootstrapper.getBootstrapComponent().getRecordsDataRepository();
            // Run on every bootstrap, before any new sequence starts using the repository.
            mRecordsRepo.deleteUntrackedFiles();
            mIdentityFactory = Bootstrapper.getBootstrapComponent().getIdentityFactory();

            //disable manually changing torch for self capture
            if (mCaptureEngineConfig.getCaptureEngineMode() != CaptureEngineMode.AdministeredCapture){
                // In modes other than administered, the torch state cannot be changed by hand.
                mCaptureSettings.setAllowChangeFingerTorchState(false);
            }
        }
    }
}
