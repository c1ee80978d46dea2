/*
 * Supplies the view-model factory for an owner resolved on each call.
 */
package uk.co.mivoza.squash.view

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer(val ownerProducer: () -> Any, val fragment: Fragment) :
	() -> ViewModelProvider.Factory {
	override fun invoke(): ViewModelProvider.Factory {
		// Prefers the owner's default factory when it has one, otherwise the fragment's default
		// factory.
		return (ownerProducer() as? HasDefaultViewModelProviderFactory)
			?.defaultViewModelProviderFactory
			?: fragment.defaultViewModelProviderFactory
	}

}
