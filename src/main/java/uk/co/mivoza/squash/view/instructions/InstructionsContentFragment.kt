/*
 * Shows a swipeable, step-by-step guide for one instruction topic, using the topic that arrives in
 * the fragment's navigation arguments. The pager adapter picks the step list whose row matches the
 * topic's ordinal and creates one InstructionsPageFragment per step. Each page gets its title,
 * description and image through a Bundle built by InstructionsContentFragmentDirections. A
 * TabLayoutMediator links the dot strip to the pager, so the dots follow the current page.
 */
package uk.co.mivoza.squash.view.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.InstructionsContentFragmentBinding
import uk.co.mivoza.squash.view.BaseFragment

class InstructionsContentFragment : BaseFragment<InstructionsContentFragmentBinding>() {

    /**
     * Read lazily on first use, so it is only safe to touch once the fragment has its arguments;
     * the adapter reads it for every page and for the item count.
     */
    private val args: InstructionsContentFragmentArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = InstructionsContentFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vp2 = binding.stepsViewPager
        // The adapter needs the view binding, so it is set here rather than in onCreateView;
        // FragmentStateAdapter(this) ties the pages to this fragment's child fragments and
        // lifecycle.
        vp2.adapter = StepsPagerAdapter()

        TabLayoutMediator(binding.tabDots, vp2) { _, _ ->
            // No-op as there are dots only
        }.attach()
    }

    /**
     * An inner class, so it can reach args and resources of the enclosing fragment.
     */
    private inner class StepsPagerAdapter: FragmentStateAdapter(this) {
        override fun createFragment(position: Int): Fragment {
            // Worked case: for a topic with ordinal 1 at position 3, this picks the stepsUse entry
            // with the auto-off strings and the step7 image; every topic ordinal must have a row
            // in steps, or this throws ArrayIndexOutOfBoundsException.
            val step = steps[args.topic.ordinal][position]
            // Only the arguments Bundle of this NavDirections is used, and its action id is
            // ignored; the strings are resolved now, in the current locale, and stored in the
            // page's arguments.
            val action = InstructionsContentFragmentDirections
                .actionInstructionsFragmentToInstructionsContentFragment(
                    step.title, step.description, step.imageId)

            return InstructionsPageFragment().apply {
                arguments = action.arguments
            }
        }

        /**
         * Bounds the positions that createFragment receives: 16 pages for stepsAttach and 6 for
         * stepsUse.
         */
        override fun getItemCount(): Int = steps[args.topic.ordinal].size

        /**
         * Several steps reuse one title id with a different description and image, so consecutive
         * pages can share a heading.
         */
        private val stepsAttach = arrayOf(
            Step(
                R.string.INST_01577_title,
                R.string.INST_01577_desc,
                R.drawable.mivoza_01577
            ),

            Step(
                R.string.INST_01600_title,
                R.string.INST_01600_desc,
                R.drawable.mivoza_01600
            ),

            Step(
                R.string.INST_01600_title,
                R.string.INST_01601_desc,
                R.drawable.mivoza_01601
            ),

            Step(
                R.string.INST_01600_title,
                R.string.INST_01602_desc,
                R.drawable.mivoza_01602
            ),

            Step(
                R.string.INST_01600_title,
                R.string.INST_01603_desc,
                R.drawable.mivoza_01603
            ),

            Step(
                R.string.INST_01575_title,
                R.string.INST_01575_desc,
                R.drawable.mivoza_01575
            ),

            Step(
                R.string.INST_01575_title,
                R.string.INST_01587_desc,
                R.drawable.mivoza_01587
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01607_desc,
                R.drawable.mivoza_01607
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01613_desc,
                R.drawable.mivoza_01613
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01616_desc,
                R.drawable.mivoza_01616
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01617_desc,
                R.drawable.mivoza_01617
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01625_desc,
                R.drawable.mivoza_01625
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01630_desc,
                R.drawable.mivoza_01630
            ),

            Step(
                R.string.INST_01607_title,
                R.string.INST_01633_desc,
                R.drawable.mivoza_01633
            ),

            Step(
                R.string.INST_01638_title,
                R.string.INST_01638_desc,
                R.drawable.mivoza_01638
            ),

            Step(
                R.string.INST_01638_title,
                R.string.INST_01641_desc,
                R.drawable.mivoza_01641
            )
        )

        private val stepsUse = arrayOf(
            Step(
            R.string.INST_use_h_charging,
            R.string.INST_use_charging,
                R.drawable.step5e
        ),
            Step(
                R.string.INST_use_h_auto_on,
                R.string.INST_use_auto_on,
                    R.drawable.step6
            ),
            Step(
            R.string.INST_use_h_matches,
            R.string.INST_use_matches,
                R.drawable.step6
        ),
            Step(
            R.string.INST_use_h_auto_off,
            R.string.INST_use_auto_off,
                R.drawable.step7
        ),
            Step(
            R.string.INST_use_h_sync,
            R.string.INST_use_sync,
                R.drawable.step5f
        ),
            Step(
            R.string.INST_use_h_live,
            R.string.INST_use_live,
                R.drawable.step7
        )
        )

        // Indexed by InstructionTopic ordinal
        private val steps = arrayOf(
            stepsAttach,
            stepsUse
        )

        /**
         * Holds resource ids only; the strings are looked up when title or description is read.
         */
        private inner class Step(
            val titleId: Int,
            val descId: Int,
            val imageId: Int
        ) {
            // Fragment.resources throws IllegalStateException when the fragment is not attached,
            // so read these only while it is attached, as createFragment does.
            val title: String get() = resources.getString(titleId)
            val description: String get() = resources.getString(descId)
        }
    }
}
