/*
 * Shows the instructions menu screen, with two buttons that each open the step guide for one
 * InstructionTopic, ATTACH or USE. The chosen topic travels as a navigation argument and becomes
 * InstructionsContentFragmentArgs.topic on the next screen, which uses it to select the step list.
 * During onboarding, the screen also supplies a menu and the action to the next onboarding screen.
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.InstructionsFragmentBinding
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.types.InstructionTopic
import uk.co.mivoza.squash.view.BaseFragment

class InstructionsFragment : BaseFragment<InstructionsFragmentBinding>() {

    /**
     * SQUASH.isOnboarding is read once, when the fragment instance is constructed, so a later
     * change to the flag does not affect an existing instance.
     */
    override val menuId: Int? = if (SQUASH.isOnboarding) R.menu.ob_menu else null

    override val nextOnboardingDestination: Int =
        R.id.action_instructionsBaseFragmentOB_to_accountFragmentOB

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = InstructionsFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listeners are set after the binding is inflated in onCreateView, because they reach
        // the buttons through it.
        binding.apply {
            attachSensorButton.setOnClickListener {
                navigate(InstructionsFragmentDirections.actionInstructionsBaseFragmentToInstructionsFragment(
                    InstructionTopic.ATTACH))
            }
            useSensorButton.setOnClickListener {
                navigate(InstructionsFragmentDirections.actionInstructionsBaseFragmentToInstructionsFragment(
                    InstructionTopic.USE))
            }
        }
    }
}
