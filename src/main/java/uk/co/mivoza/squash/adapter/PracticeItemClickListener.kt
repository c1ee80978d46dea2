/*
 * Callback that receives the clicked row's view and its practice item.
 */
package uk.co.mivoza.squash.adapter

import android.view.View
import uk.co.mivoza.squash.model.practice.PracticeItem

interface PracticeItemClickListener {
    fun onItemClick(view: View, item : PracticeItem)
}
