package unnamed

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.nortatec.slapshotpilot.databinding.FragmentFingerprintDialogBinding

/**
 * Shows one fingerprint bitmap in a zoomable view; the close button dismisses the dialog.
 * The bitmap is not kept in the saved state, so a dialog that the framework recreates after a
 * rotation or restore has none and closes.
 */
class FingerprintDialogFragment(private val fingerprint: Bitmap? = null) : DialogFragment() {

    private var _binding: FragmentFingerprintDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (fingerprint == null) {
            dismiss()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentFingerprintDialogBinding.inflate(inflater, container, false)

        binding.fingerprintImageView.setImageBitmap(fingerprint)
        binding.closeButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
