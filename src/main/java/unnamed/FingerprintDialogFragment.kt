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
 */
class FingerprintDialogFragment(private val fingerprint: Bitmap) : DialogFragment() {

    private var _binding: FragmentFingerprintDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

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
