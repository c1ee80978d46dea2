/*
 * Shows swing metrics as swipeable pages with dot indicators, one page for each entry in the shot
 * set's swingMetrics. The view model is scoped to the live navigation graph, so it is shared with
 * other screens in that graph, and its swingStat picks the first page shown. Each page is a
 * SwingPageFragment that gets its index through the Bundle built by SwingFragmentDirections.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.navGraphViewModels
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SwingFragmentBinding
import uk.co.mivoza.squash.viewModel.LiveViewModel

class SwingFragment : BaseFragment<SwingFragmentBinding>() {

    override val menuId: Int? = R.menu.default_menu
    private val vmodel: LiveViewModel by navGraphViewModels(R.id.live_graph)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SwingFragmentBinding.inflate(inflater)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.factorViewPager.apply {
            this.adapter = FactorPagerAdapter()
            // The page is the index of swingStat within swingMetrics; false skips the scroll
            // animation, so that page shows at once.
            setCurrentItem(
                vmodel.shotSet.swingMetrics.indexOf(vmodel.swingStat), false
            )
        }
        // The empty tab callback sets no text, so the tabs serve only as position dots linked to
        // the pager.
        TabLayoutMediator(binding.tabDots, binding.factorViewPager) { _, _ -> }.attach()
    }

    /**
     * FactorPagerAdapter defines how many items there are in the pager.
     * The method createFragment creates the swing page fragment for the specific viewpager item.
     */
    private inner class FactorPagerAdapter : FragmentStateAdapter(this) {

        override fun getItemCount(): Int {
            return vmodel.shotSet.swingMetrics.size
        }

        /**
         * The page index is passed in the fragment's arguments under the "position" key and not as
         * a constructor parameter.
         */
        override fun createFragment(position: Int): Fragment {
            return SwingPageFragment().apply {
                this.arguments = SwingFragmentDirections
                        .actionSwingFragmentToSwingPageFragment(position).arguments
            }
        }
    }

}
