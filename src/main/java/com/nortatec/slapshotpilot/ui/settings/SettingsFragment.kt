package com.nortatec.slapshotpilot.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.nortatec.slapshotpilot.R
import com.nortatec.slapshotpilot.SlapshotEngineSingleton
import com.nortatec.slapshotpilot.databinding.FragmentSettingsBinding
import com.zalrinex.android.slapshot.api.capture.SlapshotCaptureSDK

/**
 * Shows when the device was last calibrated and resets the engine's calibration, so the next
 * capture calibrates again.
 */
class SettingsFragment : Fragment() {

    private var _binding: FragmentSettingsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSettingsBinding.inflate(inflater, container, false)

        // CaptureActivity stores this time after each successful calibration.
        val sharedPreferences = requireContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE)
        val lastCalibrationTime = sharedPreferences.getString("lastCalibrationTime", null) ?: "never"
        binding.lastCalibrationTextView.text = getString(R.string.last_calibration, lastCalibrationTime)

        binding.resetCalibrationButton.setOnClickListener {
            // As in CaptureActivity, the engine is initialized before the singleton is first used.
            SlapshotCaptureSDK.getUIEngine().init(requireContext().applicationContext)
            SlapshotEngineSingleton.mSlapshotCaptureEngine.resetCalibration()
            Toast.makeText(requireContext(), "Calibration reset", Toast.LENGTH_SHORT).show()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
