/*
 * Plays a video bundled as a raw resource in landscape, looping, with standard media controls.
 * Landscape is forced when the view is created. Portrait is restored on both ways out, the done
 * button and back/up, before leaving.
 */
package uk.co.mivoza.squash.view.live

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import androidx.navigation.fragment.findNavController
import uk.co.mivoza.squash.databinding.LiveVideoFragmentBinding

class LiveVideoFragment : LiveBaseFragment<LiveVideoFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = LiveVideoFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // go landscape
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        // back out of video
        binding.videoDoneButton.setOnClickListener {
            // return to portrait
            activity?.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            // Orientation is reset first, so the previous screen comes back in portrait.
            findNavController().navigateUp()
        }

        val vidView = binding.videoView
        // The path points at the app's own raw resource named by vmodel.videoFilename.
        vidView.setVideoPath(
            "android.resource://${activity?.packageName}/raw/${vmodel.videoFilename}"
        )

        vidView.setMediaController(MediaController(activity))
        vidView.start()
        // Taking focus lets the media controller respond to the view.
        vidView.requestFocus()

        // play in loop
        vidView.setOnCompletionListener { vidView.start() }
        updateUI()
    }

    /**
     * Back and up also restore portrait, matching the done button; the base class still decides
     * the result.
     */
    override fun onBackPressedOrUp(): Boolean {
        // return to portrait
        activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return super.onBackPressedOrUp()
    }
}
