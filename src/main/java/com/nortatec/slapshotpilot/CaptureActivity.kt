/*
 * Runs a thumbs-only slap capture through the capture SDK's UI engine and stores the resulting
 * thumb images. onCreate configures the shared engine, then either starts the capture sequence at
 * once or first runs calibration, whose success callback stores a timestamp and then starts
 * capture. A successful capture is exported, the first two fingerprints become bitmaps in a
 * CaptureGroup, and that group goes either into a new FingerprintCard or onto the card named by
 * the "linkID" extra before the activity finishes. Every callback logs a Firebase Analytics event
 * with capture_type "thumbs" plus a Crashlytics message. The lifecycle overrides forward resume,
 * destroy and state saving to the UI engine, so initializeSDK must have run in onCreate before any
 * of them.
 */
package com.nortatec.slapshotpilot

import android.animation.ObjectAnimator
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.nortatec.slapshotpilot.databinding.ActivityCaptureBinding
import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup
import com.nortatec.slapshotpilot.ui.transactionCard.FingerprintCard
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.zalrinex.android.slapshot.api.capture.CaptureEngineMode
import com.zalrinex.android.slapshot.api.capture.CaptureError
import com.zalrinex.android.slapshot.api.capture.CaptureRequestType
import com.zalrinex.android.slapshot.api.capture.IBiometricPayload
import com.zalrinex.android.slapshot.api.capture.ICaptureIdentity
import com.zalrinex.android.slapshot.api.capture.ISlapshotCaptureEngineUI
import com.zalrinex.android.slapshot.api.capture.ICaptureStatusCallback
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK
import com.zalrinex.android.slapshot.api.capture.UserMode
import unnamed.DataManager
import unnamed.DeviceTypes
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CaptureActivity : AppCompatActivity() {

    private lateinit var binding: ActivityCaptureBinding
    /**
     * Assigned only in initializeSDK. Every callback and lifecycle override below reads it, so
     * reading it before onCreate reaches initializeSDK throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mSlapshotCaptureEngineUI: ISlapshotCaptureEngineUI
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Taken from the "linkID" intent extra. When it is null, captured thumbs start a new card;
     * otherwise they are appended to the card with this id.
     */
    private var linkID: String? = null

    companion object {
        const val CAPTURE_REQUEST_CODE = 101
    }

    /**
     * Passed to runCalibration, and to restore when the engine is not calibrated. Of its three
     * methods, only onCalibrationSuccess moves on to the capture sequence.
     */
    private val calibrationCaptureStatusCallback: ICaptureStatusCallback = object : ICaptureStatusCallback {
        override fun onError(captureIdentity: ICaptureIdentity, error: CaptureError, errorDetails: String?) {
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("capture_error", params)
            FirebaseCrashlytics.getInstance().log("Calibration failed or canceled: $errorDetails")
            FirebaseCrashlytics.getInstance().recordException(Exception("Calibration failed: $errorDetails"))
            Toast.makeText(applicationContext, "Calibration failed or canceled.", Toast.LENGTH_SHORT).show()
            // Goes through the override at the bottom, which does not call super. It brings
            // MainActivity forward with CLEAR_TOP and SINGLE_TOP instead of only popping this
            // activity.
            onBackPressed()
        }

        // Logs and toasts only. Starting capture after calibration is done by onCalibrationSuccess
        // below, not here.
        override fun onSuccess(captureIdentity: ICaptureIdentity) {
            FirebaseCrashlytics.getInstance().log("Success on Calibration")
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("calibration_successful", params)
            Toast.makeText(applicationContext, "Success on Calibration", Toast.LENGTH_SHORT).show()
        }

        override fun onCalibrationSuccess() {
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("calibration_successful", params)
            FirebaseCrashlytics.getInstance().log("Calibration successful")
            Toast.makeText(applicationContext, "Calibration successful", Toast.LENGTH_SHORT).show()
            // Records in "MyPrefs" when calibration last succeeded, as local time in the device
            // locale. apply() writes asynchronously, so the value may not be on disk when capture
            // starts.
            val editor = sharedPreferences.edit()
            editor.putString("lastCalibrationTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date()))
            editor.apply()
            // Capture starts only after the timestamp has been queued, so the preference is set
            // before any capture result exists.
            initiateCaptureSequence()
        }
    }

    private val captureSequenceStatusCallback: ICaptureStatusCallback = object : ICaptureStatusCallback {
        override fun onError(captureIdentity: ICaptureIdentity, error: CaptureError, errorDetails: String?) {
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("capture_error", params)
            FirebaseCrashlytics.getInstance().log("Capture sequence failed or canceled: $errorDetails")
            FirebaseCrashlytics.getInstance().recordException(Exception("Capture sequence failed: $errorDetails"))
            // Unlike the calibration error handler, this one does not leave the activity, so the
            // user stays on the capture screen.
            Toast.makeText(applicationContext, "Capture failed or canceled. Error: $errorDetails", Toast.LENGTH_SHORT).show()
        }

        override fun onSuccess(captureIdentity: ICaptureIdentity) {
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("capture_successful", params)
            FirebaseCrashlytics.getInstance().log("Capture sequence successful")
            Toast.makeText(applicationContext, "Success on Capture", Toast.LENGTH_SHORT).show()
            // Passes the field read from the intent, so the result goes to that card or to a new
            // one.
            handleCapturedData(captureIdentity, linkID)
        }

        override fun onCalibrationSuccess() {
            val params = Bundle().apply { putString("capture_type", "thumbs") }
            mFirebaseAnalytics.logEvent("calibration_successful", params)
            FirebaseCrashlytics.getInstance().log("Calibration already handled")
            // Logs and toasts only. Nothing is started from here, so a calibration report during
            // capture does not restart the sequence.
            Toast.makeText(applicationContext, "Already handled", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set ActionBar title
        supportActionBar?.title = "SlapShot"

        // Enable up button with a close icon
        supportActionBar?.apply {
            title = "SlapShot"
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(com.google.android.material.R.drawable.ic_m3_chip_close)
        }


        sharedPreferences = getSharedPreferences("MyPrefs", MODE_PRIVATE)
        linkID = intent.getStringExtra("linkID")
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
        binding = ActivityCaptureBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must come before the calibration check, because both branches use
        // mSlapshotCaptureEngineUI, which this call assigns.
        initializeSDK()

        val slapshotCaptureEngine = SlapshotEngineSingleton.mSlapshotCaptureEngine
        if (slapshotCaptureEngine != null && slapshotCaptureEngine.isCalibrated) {
            FirebaseCrashlytics.getInstance().log("Device already calibrated")
            Toast.makeText(this, "Device already calibrated", Toast.LENGTH_SHORT).show()
            initiateCaptureSequence()
        } else {
            try {
                // R.id.capture_layout is the container the engine UI is drawn into. If this
                // throws, the error is logged and shown, and the activity stays open with no
                // engine flow running.
                mSlapshotCaptureEngineUI.runCalibration(this, R.id.capture_layout, calibrationCaptureStatusCallback)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().log("Calibration failed: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
                Toast.makeText(this, "Calibration failed: ${ex.message}", Toast.LENGTH_SHORT).show()
                Log.e("CaptureActivity", "Calibration failed: ${ex.message}")
            }
        }

        // Restore runs after calibration or capture has already been started above. It is given
        // the callback of the sequence the branch above started.
        savedInstanceState?.let {
            try {
                mSlapshotCaptureEngineUI.restore(this, it, if (slapshotCaptureEngine.isCalibrated) captureSequenceStatusCallback else calibrationCaptureStatusCallback)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().log("Failed to restore engine: ${ex.message}")
                FirebaseCrashlytics.getInstance().recordException(ex)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish() // Close activity when close icon is tapped
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun initializeSDK() {
        // Uses the application context rather than the activity, so the engine's init does not
        // receive this activity instance.
        mSlapshotCaptureEngineUI = SlapshotCaptureSDK.getUIEngine()
        mSlapshotCaptureEngineUI.init(applicationContext)
        val slapshotCaptureEngine = SlapshotEngineSingleton.mSlapshotCaptureEngine


        // Every step is chained with ?., so when the singleton engine is null, configBuilder is
        // null and configure below is never called. With these values, a four-finger slap needs 3
        // valid fingers, a two-finger slap needs 1, and slap capture gets 2 retries.
        val configBuilder = slapshotCaptureEngine?.createNewCaptureEngineConfigBuilder()
            ?.setMode(CaptureEngineMode.AdministeredCapture)
            ?.setNumberOfRetriesForSlapCapture(2)
            ?.setInclusiveFingerprintQualityThreshold(4)
            ?.setNumberOfValidFingersRequiredToAccept4Slap(3)
            ?.setNumberOfValidFingersRequiredToAccept2Slap(1)
            ?.setEnforceFingerValidationOnReview(false)
            ?.setAllowFingerPositionAndSizeEditing(true)
            ?.setAllowCaptureInitByTap(false)
            ?.setEnforceFingerSpreadingForSlapCapture(false)

        slapshotCaptureEngine?.configure(configBuilder?.build())
    }

    private fun initiateCaptureSequence() {
        val slapshotCaptureEngine = SlapshotEngineSingleton.mSlapshotCaptureEngine
        // If the singleton engine is null, this builder and the built sequence are null. That null
        // sequence is still passed to runCaptureSequence below.
        val captureRequestSequenceBuilder = slapshotCaptureEngine?.createNewCaptureRequestSequenceBuilder()
        val userMode = UserMode.AdministeredCapture

        // Builds the only request in the sequence, a thumbs slap with a review step, so one
        // capture yields at most the two thumbs used in handleCapturedData.
        val thumbsSlapCaptureRequest = SlapshotEngineSingleton.mSlapshotCaptureEngine?.createNewCaptureRequestBuilder()
            ?.setCaptureRequestType(CaptureRequestType.ThumbsSlap)
            ?.setReviewCapture(true)
            ?.build()

        captureRequestSequenceBuilder?.addCaptureRequest(thumbsSlapCaptureRequest)
        val captureRequestSequence = captureRequestSequenceBuilder
            ?.setUserMode(userMode)
            ?.build()

        mSlapshotCaptureEngineUI.runCaptureSequence(this, R.id.capture_layout, captureRequestSequence, captureSequenceStatusCallback)

    }

    /**
     * Called from the capture success callback. The export, the storage and finish() all run
     * synchronously inside this one call, so the loader is started and ended within it.
     */
    private fun handleCapturedData(captureIdentity: ICaptureIdentity, linkID: String?) {
        // Show loader animation
        val loaderAnimator = ObjectAnimator.ofFloat(binding.loader, "rotation", 0f, 360f).apply {
            duration = 2000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
            start() // Spin continuously
        }

        // Export the capture data

        val exportCaptureRequest = SlapshotEngineSingleton.mSlapshotCaptureEngine
            ?.createNewExportCaptureRequestBuilder(captureIdentity)
            ?.setConstrainSlapDimensionsTo1600x1500(false)
            ?.setIncludeSlaps(false)
            ?.setScaleTo500dpi(false)
            ?.build()

        val biometricPayload: IBiometricPayload? = SlapshotEngineSingleton.mSlapshotCaptureEngine
            ?.exportCaptureIdentity(exportCaptureRequest)

        val fingers = biometricPayload?.fingerprints

        // Processing continues after this toast. With a null or empty list, both thumbs below are
        // null, and a group with null images is still stored.
        if (fingers.isNullOrEmpty()) {
            Toast.makeText(applicationContext, "No fingerprints captured", Toast.LENGTH_SHORT).show()
        }

        // Index 0 is treated as the left thumb and index 1 as the right, in the order the payload
        // returns them. A list with a single entry leaves thumbRight null.
        val thumbLeft = fingers?.getOrNull(0)?.createBitmap()
        val thumbRight = fingers?.getOrNull(1)?.createBitmap()

        if (thumbLeft == null || thumbRight == null) {
            Toast.makeText(applicationContext, "One or more fingerprints are missing", Toast.LENGTH_SHORT).show()
        }

        // transactionId is the current local time as twelve digits (yyMMddHHmmss), accurate to the
        // second. Two captures in the same second therefore get the same id.
        val captureGroup = CaptureGroup(
            finger1 = thumbLeft,
            finger2 = thumbRight,
            transactionId = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(Date()),
            deviceType = DeviceTypes.SLAPSHOT.name
        )

        if (linkID == null) {
            // The new card's linkId is formatted separately with the same pattern. It usually
            // equals the group's transactionId but can differ by one second if the clock ticks
            // between the two calls.
            val newCard = FingerprintCard(
                linkId = SimpleDateFormat("yyMMddHHmmss", Locale.getDefault()).format(Date()),
                captureGroups = mutableListOf(captureGroup)
            )
            DataManager.addFingerprintCard(newCard)
        } else {
            DataManager.addCaptureGroupToCard(linkID, captureGroup)
        }

        // Stop animation and finish
        loaderAnimator.end()
        // Closes this activity after storing the data, returning to whatever launched it.
        finish()

    }

    override fun onResume() {
        super.onResume()
        // Lets the engine resume its UI each time the activity comes to the foreground, including
        // the first time after onCreate.
        mSlapshotCaptureEngineUI.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the engine whenever this activity is destroyed, including when it is recreated
        // after a configuration change; onCreate then re-initializes it.
        mSlapshotCaptureEngineUI.destroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The engine writes its state before super, so that state is part of the bundle that
        // onCreate later hands to restore.
        mSlapshotCaptureEngineUI.onSaveInstanceState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun onBackPressed() {
        // After finish() has been called, back does nothing. Otherwise MainActivity is brought to
        // the front, and CLEAR_TOP removes the activities above it in the same task.
        if (!isFinishing) {
            val intent = Intent(this, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
        }
    }
}
