/*
 * Wraps a fragment as a producer function that always returns it.
 */
package uk.co.mivoza.squash.view

import androidx.fragment.app.Fragment

class FragmentOwnerProducer(val fragment: Fragment) : () -> Fragment {
	override fun invoke(): Fragment {
		return fragment
	}

}
