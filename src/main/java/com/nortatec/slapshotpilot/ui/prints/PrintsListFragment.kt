package com.nortatec.slapshotpilot.ui.prints

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.nortatec.slapshotpilot.CaptureActivity
import com.nortatec.slapshotpilot.databinding.FragmentPrintsListBinding
import com.nortatec.slapshotpilot.ui.transactionCard.CaptureGroup
import com.nortatec.slapshotpilot.ui.transactionCard.CardAdapter
import com.nortatec.slapshotpilot.ui.transactionCard.SpaceItemDecoration

class PrintsListFragment : Fragment(), CaptureGroupAdder {

    private var _binding: FragmentPrintsListBinding? = null
    /**
     * Assigned in onCreate because registerForActivityResult must be called before the fragment is
     * created. Launching before onCreate throws, since the property is still uninitialized.
     */
    private lateinit var captureActivityResultLauncher: ActivityResultLauncher<Intent>

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private val printsListViewModel: PrintsListViewModel by viewModels()

    /**
     * Method to communicate from child fragments to parent fragment where Capture Group is added to the card
     */
    override fun startCaptureAndAddToCard(linkID: String) {
        // The id goes out under "linkID", and the launcher callback reads it back under the same
        // key.
        val intent = Intent(context, CaptureActivity::class.java).apply {
            // Pass the correct linkID to the CaptureActivity
            putExtra("linkID", linkID)
        }
        captureActivityResultLauncher.launch(intent)
    }


    /**
     * Used by the child fragment to return data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Another request code, a cancelled capture, or a missing group or id leaves the cards
        // unchanged.
        if (requestCode == CaptureActivity.CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // retrieve the new CaptureGroup object from the intent
                val newCaptureGroup = data.extras?.getParcelable<Parcelable>("newCaptureGroup") as? CaptureGroup
                // retrieve the cardId from the intent
                val cardId = data.extras?.getString("cardId")
                // check if both newCaptureGroup and cardId are not null
                if (newCaptureGroup != null && cardId != null) {
                    // pass the newCaptureGroup and cardId to the ViewModel for updating the state
                    printsListViewModel.addCaptureGroupToCard(cardId, newCaptureGroup)
                }
            }
        }
    }


    /**
     * Registers the activity result launcher for the capture activity
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Initialize the ActivityResultLauncher
        captureActivityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.let { data ->
                    val newCaptureGroup = data.extras?.getParcelable<Parcelable>("newCaptureGroup") as? CaptureGroup
                    val linkID = data.extras?.getString("linkID") // Retrieve the linkID from the returned data
                    if (newCaptureGroup != null && linkID != null) {
                        printsListViewModel.addCaptureGroupToCard(linkID, newCaptureGroup)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrintsListBinding.inflate(inflater, container, false)

        // Create a custom LayoutManager instance
        val customLayoutManager = ScrollControlLinearLayoutManager(requireContext())

        val recyclerView = binding.recyclerviewCards
        // This same instance is also handed to CardAdapter, so both work on one layout manager.
        recyclerView.layoutManager = customLayoutManager

        // Pass childFragmentManager and this Fragment instance to the adapter
        val adapter = CardAdapter(childFragmentManager, customLayoutManager, this)
        val spaceDecoration = SpaceItemDecoration(requireContext(), 16f) // dp value for spacing

        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(spaceDecoration)

        // viewLifecycleOwner ends the observation at onDestroyView, so submitList never runs
        // against a destroyed view.
        printsListViewModel.fingerprintCards.observe(viewLifecycleOwner) { cards ->
            adapter.submitList(cards)
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the view hierarchy once the view is gone. Using binding after this point
        // throws.
        _binding = null
    }

    companion object {
        const val LOAD_DEMO_DATA = false
    }
}
