package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import uk.co.mivoza.squash.databinding.InstructionsPageFragmentBinding
import uk.co.mivoza.squash.view.BaseFragment

/**
 * Presents individual instruction pages
 */
class InstructionsPageFragment : BaseFragment<InstructionsPageFragmentBinding>() {

  private val args : InstructionsPageFragmentArgs by navArgs()

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    super.onCreateView(inflater, container, savedInstanceState)

    // Inflated with no parent, so the root's layout params are not resolved against the container.
    // The binding is kept for use in onViewCreated.
    binding = InstructionsPageFragmentBinding.inflate(inflater)

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.apply {
      titleTextView.text = args.title

      imageView.apply {
        // An id of 0 is never a valid resource, so it means no image. The view is set to GONE so
        // it takes no space in the layout.
        args.imageId.also { imgId ->
          if (imgId != 0) setImageResource(imgId) else visibility = View.GONE
        }
      }

      descriptionTextView.text = args.description
    }

  }
}
