/*
 * Wraps ArrayAdapter with a filter that does nothing. Filtering returns one shared empty result
 * and publishing ignores it, so the adapter's item list never changes.
 */
package uk.co.mivoza.squash.support

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.Filter

class ArrayAdapterNoFilter<T>(context: Context, resource: Int, objects: List<T>):
	ArrayAdapter<T>(context, resource, objects) {
	private val noOpFilter = object: Filter() {
		private val noOpResult: FilterResults = FilterResults()
		override fun performFiltering(constraint: CharSequence?) = noOpResult
		override fun publishResults(constraint: CharSequence?, results: FilterResults?) = Unit
	}
	
	override fun getFilter() = noOpFilter
}
