/*
 * Shows the first-start screen and wires up its three buttons: one opens a web page in an external
 * browser, and the other two go to the terms screen or the instructions screen by action id. The
 * binding is inflated in onCreateView, which Android calls before onViewCreated attaches the
 * listeners.
 */
package uk.co.mivoza.squash.view

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.FirstStartFragmentBinding

class FirstStartFragment : BaseFragment<FirstStartFragmentBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // The binding is set here before onViewCreated runs, so the listeners below can use it.
        binding = FirstStartFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buyHereButton.setOnClickListener {
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example"))
            // The new-task flag starts the browser in its own task instead of inside this app's
            // task.
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(browserIntent)
        }

        binding.termsButton.setOnClickListener {
            navigate(R.id.action_firstStartFragment_to_termsFragment)
        }

        binding.getStartedButton.setOnClickListener {
            navigate(R.id.action_firstStartFragment_to_instructionsBaseFragment)
        }
    }

    /**
     * Returns true for every back or up event without checking any state.
     */
    override fun onBackPressedOrUp(): Boolean {
        return true
    }
}
