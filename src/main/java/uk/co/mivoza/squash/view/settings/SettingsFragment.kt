/*
 * Shows the settings screen as a tabbed pager. The view is inflated from the settings layout, then
 * a ViewPager2 and a TabLayout are looked up in the activity's view hierarchy and joined by
 * TabLayoutMediator. The inner adapter maps each position to an entry of TabType.tabs, so page
 * count, order and tab titles all follow that one list.
 */
package uk.co.mivoza.squash.view.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.SettingsBinding
import uk.co.mivoza.squash.view.BaseFragment

class SettingsFragment : BaseFragment<SettingsBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.settings, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = requireActivity().findViewById<ViewPager2>(R.id.settingsPager)
        pager.adapter = SettingsPagerAdapter()
        val tabLayout = requireActivity().findViewById<TabLayout>(R.id.settingsTabs)
        // attach() runs after the adapter is set. Each tab's text is the enum constant name, so
        // position 0 shows SENSOR.
        TabLayoutMediator(tabLayout, pager) { tab, position ->
            tab.text = TabType.tabs[position].name
        }.attach()
    }

    /**
     * Passing this fragment makes the pages its child fragments, tied to this fragment's
     * lifecycle. For example, position 2 resolves to PREFS and builds a SettingsPrefsFragment.
     */
    private inner class SettingsPagerAdapter : FragmentStateAdapter(this) {
        override fun getItemCount(): Int = TabType.tabs.size
        override fun createFragment(position: Int): Fragment {
            return when (TabType.tabs[position]) {
                TabType.SENSOR -> SettingsSensorFragment()
                TabType.APP -> SettingsAppFragment()
                TabType.PREFS -> SettingsPrefsFragment()
                TabType.DEBUG -> SettingsDebugFragment()
            }
        }
    }
}
