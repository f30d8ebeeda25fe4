/*
 * Serves every settings interface of the slap-capture core from one object, using three kinds of
 * storage. Most settings live in the Android default SharedPreferences under keys taken from
 * string resources or literal keys. A few calibration and validation values are plain fields that
 * reset with each new instance, and the calibration itself is a file in either app-private storage
 * or a shared Documents folder. Preference-backed getters read storage on every call, and numbers
 * are kept as strings and parsed back. Matcher config lists and the selfie identity are serialized
 * to bytes and stored as Base64 text, while getCalibration picks between the two calibration files
 * and fills in stable focus bounds for getIsCalibrated and other callers.
 */
package app.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.zalrinex.android.core.helpers.EnvironmentHelper;
import com.zalrinex.android.core.serialization.SerializationHelper;
import com.zalrinex.android.slapshot.core.R;
import com.zalrinex.android.slapshot.core.activity.camera.StringBuilderHelper;
import com.zalrinex.android.slapshot.core.camera.calibration.Calibration;
import com.zalrinex.android.slapshot.core.camera.capture.TorchState;
import com.zalrinex.android.slapshot.core.camera.capture.impl.FocusSweepPlanner;
import com.zalrinex.android.slapshot.core.data.entities.DigitalLiftRecordFileMeta;
import com.zalrinex.android.slapshot.core.data.entities.LatentMeta;
import com.zalrinex.android.slapshot.core.data.entities.RegionOfInterest;
import com.zalrinex.android.slapshot.core.data.entities.SMTMeta;
import com.zalrinex.android.slapshot.core.matching.BiometricMatcherConfigs;
import com.zalrinex.android.slapshot.core.matching.IBiometricMatcherConfig;
import com.zalrinex.android.slapshot.core.matching.IIdentityRepoConfig;
import com.zalrinex.android.slapshot.core.matching.data.IIdentityRepo;
import com.zalrinex.android.slapshot.core.model.SlapCaptureRoutineType;
import com.zalrinex.android.slapshot.core.model.verification.IdentityMetaModel;
import com.zalrinex.android.slapshot.core.settings.ICalibrationSettings;
import com.zalrinex.android.slapshot.core.settings.ICaptureSettings;
import com.zalrinex.android.slapshot.core.settings.IDigitalLiftSettings;
import com.zalrinex.android.slapshot.core.settings.IDirectionsSettings;
import com.zalrinex.android.slapshot.core.settings.IExportSettings;
import com.zalrinex.android.slapshot.core.settings.IGeneralSettings;
import com.zalrinex.android.slapshot.core.settings.IInnovatricsSettings;
import com.zalrinex.android.slapshot.core.settings.IMatchingSettings;
import com.zalrinex.android.slapshot.core.settings.ISMTSettings;
import com.zalrinex.android.slapshot.core.settings.ISelfieSettings;
import com.zalrinex.android.slapshot.core.settings.ISettingsProvider;
import com.zalrinex.android.slapshot.core.settings.IdentityRepoConfigs;
import com.zalrinex.core.helpers.IEnvironmentHelper;
import com.zalrinex.core.helpers.IOHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Settings provider backed by the default shared preferences.
 *
 * Implements all settings interfaces itself and returns itself for each of them.
 */
public final class PreferenceSettings implements ISettingsProvider, IGeneralSettings, IMatchingSettings, ICalibrationSettings, IDigitalLiftSettings, ISMTSettings, ICaptureSettings, IDirectionsSettings, IExportSettings, IInnovatricsSettings, ISelfieSettings {
    /**
     * The calibration and validation values in these fields live only in memory. Their setters
     * just assign the field and nothing writes them to preferences, so a new instance starts again
     * from these defaults, e.g. a DPI window of 600 to 800 with 5 initial captures and 0 retakes
     * before an accept override.
     */
    public float initialCalibrationBoundsDpiMin = 600;
    public float initialCalibrationBoundsDpiMax = 800;
    public int initialCalibrationCaptureCount = 5;
    public int secondStageCaptureCountAbove = 6;
    public int secondStageCaptureCountBelow = 4;
    public boolean allowFingerPositionAndSizeEditing = true;
    public int numberOfValidationCaptures = 3;
    public boolean validateFingerQuality = true;
    public int numberOfRetakesBeforeAcceptOverride = 0;
    /**
     * One file name serves both calibration locations: the app-private file from
     * environmentHelper.getAppFile and the file in the shared folder from
     * getPublicCalibrationFile. setCalibrationFileName therefore moves both at once.
     */
    public String calibrationFileName = "calibration.sci";
    /**
     * Used on every preference access, both to reach the default SharedPreferences and to turn
     * resource IDs into key strings, so it must be set before any getter or setter runs.
     */
    public Context context;
    public IEnvironmentHelper environmentHelper;


    /**
     * Both arguments are stored as given and used lazily; nothing is read or written during
     * construction.
     */
    public PreferenceSettings(Context context, EnvironmentHelper environmentHelper){
        this.context = context;
        this.environmentHelper = environmentHelper;
    }

    @Override
    public final void clearCalibration() {
        // Removes both the shared and the private calibration file, whichever location
        // getUsePrivateCalibration selects, so neither remains for getCalibration to fall back on.
        // getPublicCalibrationFile creates the shared folder if it is absent, so clearing can
        // leave an empty folder behind; the boolean results of delete are not checked.
        File publicCalibrationFile = getPublicCalibrationFile();
        if (publicCalibrationFile.exists()) {
            publicCalibrationFile.delete();
        }
        File calibrationFile = environmentHelper.getAppFile(calibrationFileName);
        if (calibrationFile.exists()) {
            calibrationFile.delete();
        }
    }

    @Override
    public final boolean getAllowChangeFingerTorchState() {
        return false;
    }
    @Override
    public final boolean getAllowFingerPositionAndSizeEditing(){
        return allowFingerPositionAndSizeEditing;
    }
    @Override
    public final boolean getAllowEnroll(){
        // Boolean flags go through getPreferenceBoolean, which resolves the resource ID to its key
        // string; the second argument is the value returned when the key was never stored, here
        // true.
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_allow_enroll_from_homescreen_key, true);
    }
    @Override
    public final boolean getAllowRecordClone(){
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_allow_record_clone_key, false);
    }

    @Override
    public final List<IBiometricMatcherConfig> getBiometricMatcherConfigs() {
        // Matcher configs are held as a Base64 string of serialized BiometricMatcherConfigs bytes,
        // and an absent key leaves the bytes null and ends in the empty list below. There is no
        // try block here, so an exception thrown while decoding, deserializing or casting reaches
        // the caller.
        byte[] possibleBiometricMatcherConfigsBytes = null;
        String str = getPreferenceString(R.string.zalrinex_slapshot_settings_matching_configs_key, null);
        if (str != null){
            possibleBiometricMatcherConfigsBytes = Base64.decode(str, Base64.DEFAULT);
        }
        if (possibleBiometricMatcherConfigsBytes != null){
            BiometricMatcherConfigs biometricMatcherConfigs = (BiometricMatcherConfigs)SerializationHelper.Deserialize(possibleBiometricMatcherConfigsBytes);
            if (biometricMatcherConfigs != null){
                return biometricMatcherConfigs.getConfigs();
            }
        }
        // A fresh ArrayList is built on each fallback, so a caller that adds to it changes nothing
        // stored.
        return new ArrayList<>();
    }

    /**
     * Affects later file operations only; a calibration saved under the old name is neither moved
     * nor deleted.
     */
    public final void setCalibrationFileName(String calibrationFileName){
        this.calibrationFileName = calibrationFileName;
    }

    @Override
    public final boolean getEnforceSlapSizeConstraint() {
        // Fixed to true in code, like getForceCappedCalibration; no preference is read.
        return true;
    }

    @Override
    public final TorchState getDefaultFaceTorchState() {
        // The default torch state is stored as the decimal string of a TorchState ID, with
        // FLASH_AUTO's ID as the fallback text. Integer.parseInt has no guard here, so a
        // non-numeric stored string throws NumberFormatException instead of falling back as
        // getPreferenceInt does.
        return TorchState.get(Integer.parseInt(getPreferenceString(R.string.zalrinex_slapshot_settings_capture_face_torch_state_key, Integer.toString(TorchState.FLASH_AUTO.getID()))));
    }
    @Override
    public final TorchState getDefaultFingerTorchState() {
        // The finger default falls back to REMEMBER's ID, and REMEMBER is the one state that
        // getLastFaceTorchState and getLastFingerTorchState map back to the caller's default.
        return TorchState.get(Integer.parseInt(getPreferenceString(R.string.zalrinex_slapshot_settings_capture_finger_torch_state_key, Integer.toString(TorchState.REMEMBER.getID()))));
    }

    @Override
    public final DigitalLiftRecordFileMeta getDefaultLiftMeta() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Only the lift type survives between calls, stored as an int by setDefaultLiftMeta, with
        // 0 when none was saved. The region, latent meta and remaining fields are built new on
        // each call.
        final int liftType = prefs.getInt(context.getString(R.string.zalrinex_slapshot_digital_lift_last_type_key), 0);
        LatentMeta latentMeta = new LatentMeta("");
        return new DigitalLiftRecordFileMeta(new RegionOfInterest(), liftType, latentMeta, null, null);
    }

    @Override
    public final boolean getEnforceFingerSpread() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_enforce_fingers_spread_key, false);
    }
    @Override
    public final boolean getEnforceFingerValidationOnCapture(){
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_enforce_finger_validation_key, true);
    }
    @Override
    public final boolean getEnforceFocusRangeOnCapture(){
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_enforce_focus_range_key, true);
    }

    @Override
    public final boolean getEnforceLiveness() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_fp_liveness_run_enforce_key, false);
    }
    @Override
    public final boolean getEnrollOnNoMatch() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_enroll_on_no_match_key, false);
    }
    @Override
    public final boolean getExportAt500Dpi() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_at_500_key, false);
    }
    @Override
    public final boolean getExportBadges() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_badges_key, false);
    }
    @Override
    public final boolean getExportEBTSAt500Dpi() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_ebts_at_500_key, true);
    }
    @Override
    public final boolean getExportEBTSOnly() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_ebts_only_key, true);
    }
    @Override
    public final boolean getExposeLivenessScore() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_fp_liveness_run_expose_score_key, false);
    }
    @Override
    public final boolean getFindNearFocalPlaneDynamically() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_calibration_find_near_focal_plane_dynamically, false);
    }

    @Override
    public final boolean getForceCappedCalibration() {
        // Fixed to true in code; no preference is read.
        return true;
    }

    @Override
    public final float getInitialCalibrationBoundsDpiMax() {
        return initialCalibrationBoundsDpiMax;
    }
    @Override
    public final float getInitialCalibrationBoundsDpiMin() {
        return initialCalibrationBoundsDpiMin;
    }
    @Override
    public final int getInitialCalibrationCaptureCount() {
        return initialCalibrationCaptureCount;
    }
    @Override
    public final int get2ndStageCalibrationCaptureCountAbove() {
        return secondStageCaptureCountAbove;
    }
    @Override
    public final int get2ndStageCalibrationCaptureCountBelow() {
        return secondStageCaptureCountBelow;
    }

    @Override
    public final int getInnovMinFPQuality() {
        // These matcher thresholds are stored as strings and parsed by getPreferenceInt, so a
        // missing or unparsable value gives the default passed here, e.g. 40.
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_min_fp_quality_key, 40);
    }
    @Override
    public final boolean getInnovRecomputeFPMatchScoresWithMatchingFPPositions() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_innovatrics_recompute_enabled_key, true);
    }
    @Override
    public final int getInnovRecomputeMatchThreshold() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_recompute_threshold_key, 90);
    }
    @Override
    public final int getInnovatricsFaceThreshold() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_face_theshold_key, 65);
    }
    @Override
    public final int getInnovatricsMatchThreshold() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_theshold_key, 40);
    }
    @Override
    public final int getInnovatricsMaxRotationThreshold() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_max_rotation_key, 45);
    }
    @Override
    public final int getInnovatricsVerificationThreshold() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_innovatrics_verification_theshold_key, 60);
    }


    @Override
    public final boolean getIsCalibrated() {

        // Runs a full getCalibration read on every call, including file I/O and, on the fallback
        // path, creation of the shared folder.
        Calibration calibration = getCalibration();
        if (calibration != null && calibration.isEmpty()){
            calibration = null;
        }
        // As a side effect, a usable calibration copies its accuracy string into the debug
        // accuracy preference, so that preference reflects the calibration found by the latest
        // check.
        if (calibration != null){
            setPreferenceString(R.string.zalrinex_slapshot_settings_debug_calibration_accuracy_key, calibration.getAccuracyString());
        }
        // An empty calibration counts as not calibrated, the same rule getCalibration applies to
        // each file.
        return calibration != null && !calibration.isEmpty();
    }

    @Override
    public final boolean getIsLocationOn() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_location_services_enabled_key, false);
    }

    @Override
    public final String getLastCalibrationObjectName() {
        return getPreferenceString(R.string.zalrinex_slapshot_settings_calibration_last_object_name, "");
    }

    @Override
    public final TorchState getLastFaceTorchState(TorchState defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The last state is an int preference kept apart from the string default. -1 is passed to
        // TorchState.get when nothing was saved, together with the caller's default.
        TorchState torchState = TorchState.get(prefs.getInt(context.getString(R.string.zalrinex_slapshot_settings_capture_face_torch_last_state_key), -1), defaultValue);
        // A stored REMEMBER is never returned; defaultValue comes back instead. For example,
        // saving REMEMBER and then asking with FLASH_AUTO returns FLASH_AUTO.
        return torchState.getID() == TorchState.REMEMBER.getID() ? defaultValue : torchState;
    }
    @Override
    public final TorchState getLastFingerTorchState(TorchState defaultValue) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        TorchState torchState = TorchState.get(prefs.getInt(context.getString(R.string.zalrinex_slapshot_settings_capture_finger_torch_last_state_key), -1), defaultValue);
        return torchState.getID() == TorchState.REMEMBER.getID() ? defaultValue : torchState;
    }

    @Override
    public final SMTMeta getLastSMTMeta() {
        // Only the SMT type string is kept, defaulting to "Scar"; the other two constructor
        // arguments are passed as null.
        final String smtType = getPreferenceString(R.string.zalrinex_slapshot_smt_type_key, "Scar");
        return new SMTMeta(smtType, null, null);
    }

    @Override
    public final IdentityMetaModel getLastSelfieIdentity() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Uses a literal key rather than a string resource, and the value is Base64 text.
        // Base64.decode runs outside the try below, so only the deserializing and cast are
        // guarded.
        String selfieIdentityModelString = prefs.getString("last_selfie_identity_key", null);
        byte[] selfieIdentityModel = null;
        if (selfieIdentityModelString != null) {
            selfieIdentityModel = Base64.decode(selfieIdentityModelString, Base64.DEFAULT);
        }
        if (selfieIdentityModel != null) {
            // Both exits return an object, either the deserialized model or a new
            // IdentityMetaModel, so callers never receive null.
            try {
                IdentityMetaModel deserializedItem = (IdentityMetaModel) SerializationHelper.Deserialize(selfieIdentityModel);
                if (deserializedItem != null) {
                    return deserializedItem;
                }
            } catch (Exception ex) {
                //if anything happened while deserializing, just catch exception and return default instance.
            }
        }
        return new IdentityMetaModel();
    }

    @Override
    public final boolean getMatchingDisabled() {
        // The stored flag means matching is enabled and defaults to true, so this returns its
        // negation: with nothing saved, matching is not disabled.
        return !getPreferenceBoolean(R.string.zalrinex_slapshot_settings_onboard_matching_enabled_key, true);
    }

    @Override
    public final float getMaxDpiValidationDifference() {
        // Stored as a float string. A missing key yields "50.0", and an unparsable value, e.g.
        // "abc", falls back to 50 through the catch.
        String strDpi = getPreferenceString(R.string.zalrinex_slapshot_settings_debug_calibration_max_dpi_diff_key, Float.toString(50));
        float value = 50;
        try{
            value = Float.parseFloat(strDpi);
        }catch (Exception ex){
            //use default
        }
        return value;
    }

    @Override
    public final float getMaxDpiValidationPercentDifference() {
        // Same scheme as the absolute difference, with 10 as both the fallback text and the
        // parse-failure value.
        String percentDPI = getPreferenceString(R.string.zalrinex_slapshot_settings_debug_calibration_max_dpi_percent_diff_key, Float.toString(10));
        float value = 10;
        try{
            value = Float.parseFloat(percentDPI);
        }catch (Exception ex){
            //use default
        }
        return value;
    }

    @Override
    public final int getNumberOfRetakesBeforeAcceptOverride() {
        // Returns the in-memory count, 0 by default; setNumberOfRetakesBeforeAcceptOverride is the
        // only writer in this class.
        return numberOfRetakesBeforeAcceptOverride;
    }
    @Override
    public final int getNumberOfValidationCaptures() {
        return numberOfValidationCaptures;
    }
    @Override
    public final boolean getOutputDebugCaptureImages() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_output_capture_images, false);
    }

    @Override
    public final IIdentityRepoConfig getRemoteConfig(IIdentityRepo repo) {
        // Decodes the stored list on every call and returns the first config whose name equals the
        // repository's name, or null when none matches or nothing is stored.
        List<IIdentityRepoConfig> configs = getRemoteMatcherConfigs();
        for (IIdentityRepoConfig c: configs) {
            if (c.getName().equals(repo.getName())) {
                return c;
            }
        }
        return null;
    }

    @Override
    public final List<IIdentityRepoConfig> getRemoteMatcherConfigs() {
        // Same Base64 and deserialization scheme as getBiometricMatcherConfigs, under a separate
        // key and holding IdentityRepoConfigs; again nothing here catches decoding errors.
        byte[] possibleBiometricMatcherConfigsBytes = null;
        String str = getPreferenceString(R.string.zalrinex_slapshot_settings_remote_matchers_configs_key, null);
        if (str != null){
            possibleBiometricMatcherConfigsBytes = Base64.decode(str, Base64.DEFAULT);
        }
        if (possibleBiometricMatcherConfigsBytes != null){
            IdentityRepoConfigs identityRepoConfigs = (IdentityRepoConfigs)SerializationHelper.Deserialize(possibleBiometricMatcherConfigsBytes);
            if (identityRepoConfigs != null){
                return identityRepoConfigs.getConfigs();
            }
        }
        return new ArrayList<>();
    }
    @Override
    public final boolean getRunLiveness() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_fp_liveness_run_key, false);
    }
    @Override
    public final boolean getShowCaptureDiagnostics() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_capture_diagnostics_key, false);
    }
    @Override
    public final boolean getShowDynamicFingerGuides() {
        // Fixed to false in code; no preference is read.
        return false;
    }
    @Override
    public final boolean getShowDetectedFPLocations() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_detected_fp_locations, false);
    }
    @Override
    public final boolean getShowFingersSpread() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fingers_spread_key, false);
    }
    @Override
    public final boolean getShowMatchScores() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_match_scores_key, false);
    }
    @Override
    public final boolean getShowFocusRegion() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_focus_zone_key, false);
    }
    @Override
    public final boolean getShowFPQualityScores() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fp_quality_key, false);
    }
    @Override
    public final boolean getShowLivenessScore() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_fp_liveness_show_on_review_key, false);
    }
    @Override
    public final boolean getShowPopupResultsForAllMatches() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_popup_prompts_key, true);
    }
    @Override
    public final boolean getShowProcessedFpsOnReview() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fp_processed_image_key, false);
    }
    @Override
    public final boolean getShowResolution() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_review_show_resolution_key, false);
    }
    @Override
    public final boolean getShowValidatingFingerGuides() {
        // Fixed to true in code; no preference is read.
        return true;
    }

    @Override
    public final SlapCaptureRoutineType getSlapCaptureRoutineType() {
        // Stores the routine as the decimal string of its ID, defaulting to MULTI_FINGER's ID. As
        // with the torch states, a non-numeric stored value makes parseInt throw.
        return SlapCaptureRoutineType.fromId(Integer.parseInt(getPreferenceString(R.string.zalrinex_slapshot_settings_capture_routine_key, Integer.toString(SlapCaptureRoutineType.MULTI_FINGER.getId()))));
    }
    @Override
    public final int getSlapSizeConstraintAt500X() {
        // The slap size limits are constants: 1600 in X here and 1500 in Y below.
        return 1600;
    }
    @Override
    public final int getSlapSizeConstraintAt500Y() {
        return 1500;
    }
    @Override
    public final int getTargetFaceWidthPercent() {
        return getPreferenceInt(R.string.zalrinex_slapshot_settings_debug_target_face_width_percent_key, 40);
    }
    @Override
    public final boolean getTestModeEnabled() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_onboard_matching_enable_test_mode_key, false);
    }
    @Override
    public final boolean getTriggerCaptureAutomatically() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_trigger_capture_automatrically_key, true);
    }
    @Override
    public final boolean getTriggerCaptureByScreenTap() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_trigger_capture_by_screen_tap_key, false);
    }
    @Override
    public final boolean getUseFingerprintBasedStaticGuides() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_capture_use_print_based_static_guides_key, true);
    }
    @Override
    public final boolean getUseImageProcessingForExport() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_use_image_processing_for_export_key, true);
    }
    @Override
    public final boolean getUseImageProcessingForOnboardMatching() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_use_image_processing_for_onboard_key, true);
    }
    @Override
    public final boolean getUseStaticFocusRegions() {
        return getPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_use_static_focus_regions_key, false);
    }

    @Override
    public final boolean getValidateFingerQuality() {
        // Field-backed like the other validation values, true until setValidateFingerQuality
        // changes it.
        return validateFingerQuality;
    }
    @Override
    public final boolean hasCalibrationDirectionsBeenShown() {
        // The direction flags use literal keys shared with markSSDirectionsHaveBeenShown,
        // resetDirectionsHaveBeenShown and the license and calibration setters.
        return getPreferenceBoolean("prefCalibrationDirSeen", false);
    }
    @Override
    public final boolean hasLicenseDirectionsBeenShown() {
        return getPreferenceBoolean("prefSSLicenseSeen", false);
    }
    @Override
    public final boolean hasSSDirectionsBeenShown(int recordType, int imageType) {
        // For recordType 2, imageType 1 always reports false, and any other imageType reads the
        // thumbs flag.
        if (recordType == 2) {
            if (imageType == 1){
                return false;
            }
            return getPreferenceBoolean("prefSSThumbsSeen", false);
        } else if (recordType == 0 || recordType == 1) {
            return getPreferenceBoolean(imageType == 1 ? "prefSSSelfieLRSeen" : "prefSSLRSeen", false);
        } else if (recordType == 21) {
            return getPreferenceBoolean("prefCalibrationDirSeen", false);
        } else {
            //return true for any other cases
            return true;
        }
    }


    @Override
    public final void markSSDirectionsHaveBeenShown(int recordType, int imageType) {
        // Mirrors hasSSDirectionsBeenShown, but for recordType 2 only imageType 0 sets the thumbs
        // flag, so other image types leave it as it is. Record types other than 0, 1, 2 and 21 are
        // ignored, and for those the getter already reports true.
        if (recordType == 2) {
            if (imageType == 0){
                setPreferenceBoolean("prefSSThumbsSeen", true);
            }
        } else if (recordType == 0 || recordType == 1) {
            final boolean isSelfie = imageType == 1;
            setPreferenceBoolean(isSelfie ? "prefSSSelfieLRSeen" : "prefSSLRSeen", true);
        } else if (recordType == 21){
            setPreferenceBoolean("prefCalibrationDirSeen", true);
        }
    }


    @Override
    public final void resetDirectionsHaveBeenShown() {
        // Clears every direction flag, including the license and calibration flags that also have
        // their own setters.
        setPreferenceBoolean("prefSSThumbsSeen", false);
        setPreferenceBoolean("prefSSLRSeen", false);
        setPreferenceBoolean("prefSSSelfieLRSeen", false);
        setPreferenceBoolean("prefSSLicenseSeen", false);
        setPreferenceBoolean("prefCalibrationDirSeen", false);
    }
    @Override
    public final void setAllowChangeFingerTorchState(boolean allowed) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_finger_torch_allow_change_key, allowed);
    }
    @Override
    public final void setAllowFingerPositionAndSizeEditing(boolean allowed){
        // In-memory only, like the other field-backed setters; the value is lost when a new
        // instance is created.
        allowFingerPositionAndSizeEditing = allowed;
    }
    @Override
    public final void setAllowRecordClone(boolean allowed){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_allow_record_clone_key, allowed);
    }

    @Override
    public final void setBiometricMatcherConfigs(List<IBiometricMatcherConfig> configs) {
        // Wraps the list and stores it as Base64. If serialization returns null, a null string is
        // written, which SharedPreferences treats as removing the key, so
        // getBiometricMatcherConfigs then returns an empty list.
        BiometricMatcherConfigs biometricMatcherConfigs = new BiometricMatcherConfigs(configs);
        final byte[] b = SerializationHelper.SerializeToBytes(biometricMatcherConfigs);
        String matcherConfigs = b == null ? null : Base64.encodeToString(b, Base64.DEFAULT);
        setPreferenceString(R.string.zalrinex_slapshot_settings_matching_configs_key, matcherConfigs);
    }

    @Override
    public final void setCalibration(Calibration calibration){
        // Writes to exactly one location, chosen by getUsePrivateCalibration at call time, and
        // leaves the file in the other location untouched. Because getCalibration falls back to
        // the shared file when the private one is missing, unreadable or empty, an older shared
        // file can still be read later.
        boolean usePrivateCalibration = getUsePrivateCalibration();
        if (usePrivateCalibration == true) {
            File calibrationFile = environmentHelper.getAppFile(calibrationFileName);
            try {
                IOHelper.writeFile(calibrationFile, SerializationHelper.SerializeToBytes(calibration));
            } catch (Exception ex) {
                // Write and serialization failures are rethrown unchecked, so callers see them
                // instead of a silent loss of the calibration.
                throw new RuntimeException(ex);
            }
        } else {

            // getPublicCalibrationFile creates the shared folder first if needed, so the write
            // does not fail for want of a directory.
            File calibrationFile = getPublicCalibrationFile();
            try{
                IOHelper.writeFile(calibrationFile, SerializationHelper.SerializeToBytes(calibration));
            }catch (Exception ex){
                throw new RuntimeException(ex);
            }
        }
    }

    @Override
    public final void setCalibrationDirectionsHaveBeenShown(boolean hasViewedCalibrationDirection) {
        setPreferenceBoolean("prefCalibrationDirSeen", hasViewedCalibrationDirection);
    }


    @Override
    public final void setDefaultFaceTorchState(TorchState defaultFaceTorchState){
        // Stored as text to match the getString read in getDefaultFaceTorchState; an int stored
        // under this key would make SharedPreferences.getString throw ClassCastException.
        setPreferenceString(R.string.zalrinex_slapshot_settings_capture_face_torch_state_key, Integer.toString(defaultFaceTorchState.getID()));
    }
    @Override
    public final void setDefaultFingerTorchState(TorchState defaultFingerTorchState){
        setPreferenceString(R.string.zalrinex_slapshot_settings_capture_finger_torch_state_key, Integer.toString(defaultFingerTorchState.getID()));
    }
    @Override
    public final void setDefaultLiftMeta(DigitalLiftRecordFileMeta digitalLiftMeta){
        if (digitalLiftMeta != null){
            final int type = digitalLiftMeta.getLiftType();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // Uses an int preference because getDefaultLiftMeta reads it with getInt; a null meta
            // changes nothing.
            prefs.edit().putInt(context.getString(R.string.zalrinex_slapshot_digital_lift_last_type_key), type).apply();
        }
    }

    @Override
    public final void setEnforceFingerSpread(boolean enforceFingerSpread){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_enforce_fingers_spread_key, enforceFingerSpread);
    }
    @Override
    public final void setEnrollOnNoMatch(boolean enrollOnNoMatch){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_enroll_on_no_match_key, enrollOnNoMatch);
    }
    @Override
    public final void setExportAt500Dpi(boolean exportAt500Dpi){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_at_500_key, exportAt500Dpi);
    }
    @Override
    public final void setExportBadges(boolean exportBadges){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_badges_key, exportBadges);
    }

    @Override
    public final void setExportEBTSAt500Dpi(boolean exportAt500Dpi){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_ebts_at_500_key, exportAt500Dpi);
    }
    @Override
    public final void setExportEBTSOnly(boolean exportEBTSOnly){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_export_ebts_only_key, exportEBTSOnly);
    }

    @Override
    public final void setFindNearFocalPlaneDynamically(boolean findNearFocalPlaneDynamically){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_calibration_find_near_focal_plane_dynamically, findNearFocalPlaneDynamically);
    }
    @Override
    public final void setInitialCalibrationBoundsDpiMax(float dpi){
        this.initialCalibrationBoundsDpiMax = dpi;
    }
    @Override
    public final void setInitialCalibrationBoundsDpiMin(float dpi){
        this.initialCalibrationBoundsDpiMin = dpi;
    }
    @Override
    public final void setInitialCalibrationCaptureCount(int count){
        this.initialCalibrationCaptureCount = count;
    }
    @Override
    public final void set2ndStageCalibrationCaptureCountAbove(int captureCountAbove){
        this.secondStageCaptureCountAbove = captureCountAbove;
    }
    @Override
    public final void set2ndStageCalibrationCaptureCountBelow(int captureCountBelow){
        this.secondStageCaptureCountBelow = captureCountBelow;
    }

    @Override
    public final void setInnovMinFPQuality(int value){
        // Matcher thresholds are written as decimal strings so that getPreferenceInt can parse
        // them back.
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_min_fp_quality_key, Integer.toString(value));
    }
    @Override
    public final void setInnovRecomputeFPMatchScoresWithMatchingFPPositions(boolean value){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_innovatrics_recompute_enabled_key, value);
    }
    @Override
    public final void setInnovRecomputeMatchThreshold(int value){
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_recompute_threshold_key, Integer.toString(value));
    }
    @Override
    public final void setInnovatricsFaceThreshold(int value){
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_face_theshold_key, Integer.toString(value));
    }
    @Override
    public final void setInnovatricsMatchThreshold(int value){
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_theshold_key, Integer.toString(value));
    }
    @Override
    public final void setInnovatricsMaxRotationThreshold(int value){
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_max_rotation_key, Integer.toString(value));
    }

    @Override
    public final void setInnovatricsVerificationThreshold(int value){
        setPreferenceString(R.string.zalrinex_slapshot_settings_innovatrics_verification_theshold_key, Integer.toString(value));
    }

    @Override
    public final void setIsLocationOn(boolean isLocationOn) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_location_services_enabled_key, isLocationOn);
    }
    @Override
    public final void setLastCalibrationObjectName(String name) {
        setPreferenceString(R.string.zalrinex_slapshot_settings_calibration_last_object_name, name);
    }
    @Override
    public final void setLastFaceTorchState(TorchState state) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Written with putInt to match the getInt in getLastFaceTorchState. apply updates memory
        // at once and writes to disk in the background.
        prefs.edit().putInt(context.getString(R.string.zalrinex_slapshot_settings_capture_face_torch_last_state_key), state.getID()).apply();
    }
    @Override
    public final void setLastFingerTorchState(TorchState state) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putInt(context.getString(R.string.zalrinex_slapshot_settings_capture_finger_torch_last_state_key), state.getID()).apply();
    }
    @Override
    public final void setLastSMTMeta(SMTMeta smtMeta) {
        if (smtMeta != null){
            // A null meta is ignored, and only the type string is saved because getLastSMTMeta
            // reads nothing else.
            setPreferenceString(R.string.zalrinex_slapshot_smt_type_key, smtMeta.getSMTType());
        }
    }
    @Override
    public final void setLastSelfieIdentity(IdentityMetaModel selfieIdentity) {
        try{
            // Serializes with the JSON helper and Base64-encodes the bytes. A null result stores
            // null, which removes the key so the getter returns a default model.
            final byte[] bytes = SerializationHelper.JsonSerialize(selfieIdentity);
            final String selfieIdentityStr = bytes == null ? null : Base64.encodeToString(bytes, Base64.DEFAULT);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            prefs.edit().putString("last_selfie_identity_key", selfieIdentityStr).apply();
        } catch(JSONException ex) {
            // On a JSON failure the stack trace is printed and the previously stored identity
            // stays in place.
            ex.printStackTrace();
        }
    }
    @Override
    public final void setLicenseDirectionsHaveBeenShown(boolean hasViewedLicenseDirection) {
        setPreferenceBoolean("prefSSLicenseSeen", hasViewedLicenseDirection);
    }
    @Override
    public final void setMatchingDisabled(boolean offline) {
        // Stores the inverse, because the preference records whether matching is enabled: passing
        // true writes false.
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_onboard_matching_enabled_key, !offline);
    }
    @Override
    public final void setMaxDpiValidationDifference(float newValue) {
        setPreferenceString(R.string.zalrinex_slapshot_settings_debug_calibration_max_dpi_diff_key, Float.toString(newValue));
    }
    @Override
    public final void setMaxDpiValidationPercentDifference(float newValue) {
        setPreferenceString(R.string.zalrinex_slapshot_settings_debug_calibration_max_dpi_percent_diff_key, Float.toString(newValue));
    }
    @Override
    public final void setNumberOfRetakesBeforeAcceptOverride(int numberOfRetakes){
        this.numberOfRetakesBeforeAcceptOverride = numberOfRetakes;
    }
    @Override
    public final void setNumberOfValidationCaptures(int numberOfCaptures) {
        this.numberOfValidationCaptures = numberOfCaptures;
    }
    @Override
    public final void setRemoteConfig(IIdentityRepoConfig config) {
        // Read-modify-write of the whole stored list. Every entry whose name equals the new
        // config's name is replaced at its index, and the config is appended only if none matched.
        // The loop does not stop at the first hit, so duplicates by name are all replaced, e.g.
        // [A, B, A] with a new A gives [A', B, A'].
        List<IIdentityRepoConfig> configs = getRemoteMatcherConfigs();
        boolean found = false;
        for (int i = 0; i < configs.size(); ++i) {
            IIdentityRepoConfig c = configs.get(i);
            if (c.getName().equals(config.getName())) {
                configs.remove(i);
                configs.add(i, config);
                found = true;
            }
        }

        if (!found) {
            configs.add(config);
        }

        // The full list is serialized again and stored, replacing the previous value under the
        // key.
        setRemoteMatcherConfigs(configs);
    }

    @Override
    public final void setRemoteMatcherConfigs(List<IIdentityRepoConfig> configs) {
        IdentityRepoConfigs identityRepoConfigs = new IdentityRepoConfigs(configs);
        final byte[] b = SerializationHelper.SerializeToBytes(identityRepoConfigs);
        String matcherConfigs = b == null ? null : Base64.encodeToString(b, Base64.DEFAULT);
        setPreferenceString(R.string.zalrinex_slapshot_settings_remote_matchers_configs_key, matcherConfigs);
    }
    @Override
    public final void setRunLiveness(boolean runLiveness) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_fp_liveness_run_key, runLiveness);
    }
    @Override
    public final void setShowDetectedFPLocations(boolean showDetectedFPLocations){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_detected_fp_locations, showDetectedFPLocations);
    }
    @Override
    public final void setShowFPQualityScores(boolean showFPQualityScores) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fp_quality_key, showFPQualityScores);
    }
    @Override
    public final void setShowFingersSpread(boolean showFingersSpread) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fingers_spread_key, showFingersSpread);
    }
    @Override
    public final void setShowFocusRegion(boolean showFocusRegion) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_focus_zone_key, showFocusRegion);
    }
    @Override
    public final void setShowMatchScores(boolean showMatchScores){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_match_scores_key, showMatchScores);
    }
    @Override
    public final void setShowProcessedFpsOnReview(boolean showProcessedFpsOnReview){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_show_fp_processed_image_key, showProcessedFpsOnReview);
    }

    @Override
    public final void setShowResolution(boolean showResolution){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_review_show_resolution_key, showResolution);
    }

    @Override
    public final void setSlapCaptureRoutineType(SlapCaptureRoutineType slapCaptureRoutineType){
        setPreferenceString(R.string.zalrinex_slapshot_settings_capture_routine_key, Integer.toString(slapCaptureRoutineType.getId()));
    }

    @Override
    public final void setTargetFaceWidthPercent(int percent){
        //clip value to valid range
        if (percent < 15){
            percent = 15;
        }
        if (percent > 100){
            percent = 100;
        }
        // After clipping, e.g. 10 is stored as "15" and 120 as "100"; the value is kept as a
        // string for getPreferenceInt.
        setPreferenceString(R.string.zalrinex_slapshot_settings_debug_target_face_width_percent_key, Integer.toString(percent));
    }
    @Override
    public final void setTestModeEnabled(boolean testMode) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_onboard_matching_enable_test_mode_key, testMode);
    }
    @Override
    public final void setTriggerCaptureAutomatically(boolean triggerCaptureAutomatically){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_trigger_capture_automatrically_key, triggerCaptureAutomatically);
    }
    @Override
    public final void setTriggerCaptureByScreenTap(boolean triggerCaptureByScreenTap){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_trigger_capture_by_screen_tap_key, triggerCaptureByScreenTap);
    }
    @Override
    public final void setUseImageProcessingForExport(boolean useImageProcessingForExport) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_use_image_processing_for_export_key, useImageProcessingForExport);
    }
    @Override
    public final void setUseImageProcessingForOnboardMatching(boolean useImageProcessingForOnboardMatching){
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_debug_use_image_processing_for_onboard_key, useImageProcessingForOnboardMatching);
    }
    @Override
    public final void setUsePrivateCalibration(boolean usePrivateCalibration) {
        // This flag decides both where setCalibration writes and whether getCalibration reads the
        // private file. Changing it does not move an existing calibration file.
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_calibration_use_private_calibration_key, usePrivateCalibration);
    }
    @Override
    public final void setUseStaticFocusRegions(boolean useStaticFocusRegions) {
        setPreferenceBoolean(R.string.zalrinex_slapshot_settings_capture_use_static_focus_regions_key, useStaticFocusRegions);
    }
    @Override
    public final void setValidateFingerQuality(boolean validateFingerQuality) {
        this.validateFingerQuality = validateFingerQuality;
    }


    public final File getPublicCalibrationFile() {
        // The shared folder sits under the public Documents directory. Its path string ends with a
        // slash so the file name can be appended directly.
        String calibrationFolder = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS) + "/Zalrinex/Slapshot/";

        File f1 = new File(calibrationFolder);
        // The folder is created as a side effect even of a read or a delete. The mkdirs result is
        // not checked, so a failure shows up only when the file is later read or written.
        if (!f1.exists()) {
            f1.mkdirs();
        }

        return new File(StringBuilderHelper.wrapInBuilder(calibrationFolder)
                .append(calibrationFileName)
                .toString());
    }

    /**
     * apply updates the in-memory SharedPreferences at once and persists asynchronously, so a
     * following getter in this process sees the new value before it reaches disk.
     */
    public final void setPreferenceString(int keyResourceID, String value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putString(context.getString(keyResourceID), value).apply();
    }
    public final void setPreferenceBoolean(int keyResourceID, boolean value){
        // Resource-ID overloads resolve the key with context.getString and delegate to the
        // string-key overloads, which the literal-key direction flags call directly.
        setPreferenceBoolean(context.getString(keyResourceID), value);
    }
    public final void setPreferenceBoolean(String key, boolean value){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        prefs.edit().putBoolean(key, value).apply();
    }
    public final boolean getPreferenceBoolean(String key, boolean defaultValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }
    public final String getPreferenceString(int keyResourceID, String defaultValue){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(keyResourceID), defaultValue);
    }
    public final boolean getPreferenceBoolean(int keyResourceID, boolean defaultValue){
        return getPreferenceBoolean(context.getString(keyResourceID), defaultValue);
    }
    public final int getPreferenceInt(int keyResourceID, int defaultValue){
        // Integers are kept as strings. The default is turned into text so that a missing key
        // parses back to it, and a stored value that fails to parse, e.g. "4o", also yields
        // defaultValue.
        String value = getPreferenceString(keyResourceID, Integer.toString(defaultValue));
        int result = defaultValue;
        try{
            result = Integer.parseInt(value);
        }catch (Exception ex){
            //use default
        }
        return result;
    }

    @Override
    public final IGeneralSettings getGeneralSettings() {
        return this;
    }

    @Override
    public final IMatchingSettings getMatchingSettings() {
        return this;
    }

    @Override
    public final ICaptureSettings getCaptureSettings() {
        return this;
    }
    @Override
    public final ICalibrationSettings getCalibrationSettings() {
        return this;
    }
    @Override
    public final IDigitalLiftSettings getDigitalLiftSettings() {
        return this;
    }
    @Override
    public final boolean getAllowManualFingerAnnotation() {
        return true;
    }

    //region private calibration
    @Override
    public final boolean getUsePrivateCalibration() {
        // Defaults to true, so with nothing saved, calibration is read from and written to the
        // app-private file.
        return this.getPreferenceBoolean(R.string.zalrinex_slapshot_settings_calibration_use_private_calibration_key, true);
    }

    @Override
    public final Calibration getCalibration() {
        //the private calibration is preferred when enabled; the public one is used when the private one is disabled, missing or empty
        Calibration calibration = null;
        // The private file is read only when the flag is on and the file exists. Read or
        // deserialization errors are printed and leave privateCalibration null, which sends
        // control to the shared file.
        Calibration privateCalibration = null;
        File calibrationFile = environmentHelper.getAppFile(calibrationFileName);
        if (getUsePrivateCalibration() && calibrationFile.exists()){
            try{
                final byte[] bytes = IOHelper.readFile(calibrationFile);
                privateCalibration = (Calibration) SerializationHelper.Deserialize(bytes);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // An empty private calibration is treated like a missing one, so the shared file gets a
        // chance.
        if (privateCalibration != null && privateCalibration.isEmpty()){
            privateCalibration = null;
        }
        if (privateCalibration == null){
            Calibration publicCalibration = null;
            // Errors while reading or parsing the shared file are printed and leave
            // publicCalibration null, in which case the method returns null.
            File fpFile = getPublicCalibrationFile();
            if (fpFile.exists()){
                try{
                    final byte[] bytes = IOHelper.readFile(fpFile);
                    // the shared folder is open to other apps: only the JSON that setCalibration writes is read
                    publicCalibration = (Calibration) SerializationHelper.JsonDeserialize(bytes);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // An empty shared calibration is discarded too, so the result is null only when
            // neither file yields a non-empty calibration.
            if (publicCalibration != null && publicCalibration.isEmpty() == false){
                calibration = publicCalibration;
            }
        } else {
            calibration = privateCalibration;
        }
        // Stable focus bounds are filled in only when the calibration lacks them. They are set on
        // the returned object and not written back to any file here, so each call derives them
        // again from the file contents.
        if (calibration != null && !calibration.hasStableFocusBounds()){
            //initialize stable bounds with default values
            //DPI line slope is inverse compared to focal distance slope: higher focal distance value => lower DPI
            float nearFocalPlaneDpi = calibration.CalculateDPIBasedOnFocalDistance(calibration.getNearFocalDistance());
            // The upper bound sits 100 DPI below the DPI at the near focal distance; for example,
            // 1000 DPI there gives a maximum of 900.
            calibration.setStableFocusBoundsMax(nearFocalPlaneDpi - 100);
            Float farFocalDistance = calibration.getFarFocalDistance();
            // The lower bound is 100 DPI above the DPI at the far focal distance. When the far
            // distance is null, it is derived by passing the near-plane DPI through
            // FocusSweepPlanner.clampFocusDpi and converting the result back into a focal
            // distance.
            calibration.setStableFocusBoundsMin(calibration.CalculateDPIBasedOnFocalDistance(farFocalDistance == null ? calibration.CalculateFocalDistanceFromDpi(FocusSweepPlanner.clampFocusDpi(nearFocalPlaneDpi)) : farFocalDistance) + 100);
        }
        return calibration;
    }
    //endregion


    //region direction settings
    @Override
    public final IDirectionsSettings getDirectionsSettings() {
        return this;
    }
    //endregion

    //region SMT plugin
    @Override
    public final ISMTSettings getSMTSettings() {
        return this;
    }
    //endregion

    //region ISelfieSettings
    @Override
    public final ISelfieSettings getSelfieSettings() {
        return this;
    }
    //endregion


    @Override
    public final IExportSettings getExportSettings() {
        return this;
    }

    @Override
    public final IInnovatricsSettings getInnovatricsSettings() {
        return this;
    }
}
