/*
 * Shows the view model's practice items in a RecyclerView, one row per item, and picks one of
 * three layouts from each item's type. Every row reads vmodel.items by position, so the content
 * and the count both come from the view model. rebind has the view model rebuild its lists, then
 * diffs the previous list against the new one and dispatches only the changes. Taps on any row go
 * to the click listener together with the item at that position.
 */
package uk.co.mivoza.squash.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.LiveListitemSetBinding
import uk.co.mivoza.squash.databinding.LiveListitemShotBinding
import uk.co.mivoza.squash.databinding.LiveListitemStatBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.practice.OffLineGroup
import uk.co.mivoza.squash.model.practice.PracticeItem
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.model.practice.StatGroup
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.NameLength.LONG
import uk.co.mivoza.squash.support.units.NameLength.SHORT
import uk.co.mivoza.squash.viewModel.LiveListViewModel

class LiveListAdapter(
    val vmodel: LiveListViewModel,
    private val clickListener: PracticeItemClickListener): RecyclerView.Adapter<RecyclerView.ViewHolder> () {

    /**
     * Base for every row holder: it installs one click handler that looks up the item when the
     * click happens, not when the row is bound, so the lookup stays correct after rows move.
     */
    open inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION comes up while a row is being removed or before pending changes are
                // laid out, and such clicks are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    val item = vmodel.items.get(position)
                    clickListener.onItemClick(itemView, item)
                }
            }
        }
    }

    /**
     * listItems runs before the diff because the diff compares vmodel.oldItems with vmodel.items
     * as they stand after that call.
     */
    fun rebind() {
        vmodel.listItems()
        notifyChanges(vmodel.oldItems, vmodel.items)
    }

    inner class ShotViewHolder(private val binding: LiveListitemShotBinding)
        : ItemViewHolder(binding.root) {
        fun bindSingle(group: SingleShotGroup ) {

            val shotClass = group.shotClass

            setExpansionArrows(binding.shotIconDown, binding.shotIconRight, group)

            val updatedRating = group.rating()
            val initialRating = group.initialRating
            val ratingChange = group.ratingChange()
            val shotName = shotClass.getName(SHORT)
            // A missing initial rating, or one the metric cannot format, shows as "???".
            val initialText = if (initialRating != null) Metric.RATING.toString(initialRating, NameLength.NONE) ?: "???" else "???"
            var changeText: String
            var newText: String
            var changeColor = R.color.green
            // With a change, the text is signed and coloured: a positive change gets "+" and
            // green, a negative one gets no added sign and red, and zero gets "+" but red. With
            // only an updated rating, it shows as "+rating", labelled "new", in green. With
            // neither, the row shows "-" and no label.
            if (ratingChange != null) {
                newText = "change"
                if (ratingChange <= 0) {
                    changeColor = R.color.red
                }
                val sign = if (ratingChange >= 0) "+" else ""
                changeText = sign + Metric.RATING.toString(ratingChange, NameLength.NONE)
            }
            else if (updatedRating != null) {
                changeText = "+${Metric.RATING.toString(updatedRating, NameLength.NONE)}"
                newText = "new"
            }
            else {
                changeText = "-"
                newText = ""
            }

            binding.apply {
                descTextView.text = shotName
                dataMidTextView.text = initialText
                dataEndTextView.text = changeText
                changeMtv.text = newText
                shotIconStar.imageTintList = ColorStateList.valueOf(APP.applicationContext.getColor(changeColor))
            }
        }

    }

    inner class SetViewHolder(private val binding: LiveListitemSetBinding)
        : ItemViewHolder(binding.root) {
        /**
         * The nav icon and the star get their visibility on every bind because holders are reused
         * between set rows and off-line rows.
         */
        fun bindRatedShotSet(ratedShotSet: RatedShotSet) {
             binding.apply {
                navIcon.visibility = VISIBLE
                descTextView.text = ratedShotSet.title
                shotIconStar.visibility = INVISIBLE
                val stat = ratedShotSet.stat
                // The middle text falls back in order: the median of the set's stat when it has a
                // stat, else its rating (which also shows the star), else "-".
                dataMidTextView.text =
                    stat?.toString(ratedShotSet.getMedian(stat))
                        ?: ratedShotSet.rating()?.run {
                            shotIconStar.visibility = VISIBLE
                            Metric.RATING.toString(this, NameLength.NONE) }
                        ?: "-"
                dataEndTextView.text = ratedShotSet.numShots.toString()
            }
        }

        /**
         * Off-line rows reuse the set layout but hide both icons and clear the middle text, so
         * only the shot count shows.
         */
        fun bindOffLine(item: OffLineGroup) {
            binding.apply {
                navIcon.visibility = INVISIBLE
                shotIconStar.visibility = INVISIBLE
                descTextView.setText(APP.getString(R.string.LIVE_off_line))
                dataMidTextView.text = ""
                dataEndTextView.text = item.numShots.toString()
            }
        }
   }

     inner class StatViewHolder(private val binding: LiveListitemStatBinding)
        : ItemViewHolder(binding.root) {
        fun bindStatGroup(group: StatGroup ) {

            val statClass = group.stat

            setExpansionArrows(binding.statIconDown, binding.statIconRight, group)

            binding.unitsLabel.setText(statClass.getUnitName(LONG))
            binding.descTextView.setText(statClass.title)
            binding.targetTextView.setText(statClass.toString(group.targetValue))
            binding.mineTextView.setText(statClass.toString(group.baseValue))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // View types are the layout ids returned by getItemViewType, so each id maps back to the
        // holder for that layout, and any other value throws.
        return when (viewType) {
            R.layout.live_listitem_set -> SetViewHolder(LiveListitemSetBinding.inflate(inflater, parent, false))
            R.layout.live_listitem_shot -> ShotViewHolder(LiveListitemShotBinding.inflate(inflater, parent, false))
            R.layout.live_listitem_stat -> StatViewHolder(LiveListitemStatBinding.inflate(inflater, parent, false))
            else -> throw IllegalStateException("Unknown view holder")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The safe casts call a bind method only when the holder is of the class that
        // getItemViewType's layout produced for that item type.
        val item = vmodel.items.get(position)
       if (item is OffLineGroup) {
           (holder as? SetViewHolder)?.bindOffLine(item)
       }
       else if (item is SingleShotGroup) {
           (holder as? ShotViewHolder)?.bindSingle(item)
       }
       else if (item is RatedShotSet) {
           (holder as? SetViewHolder)?.bindRatedShotSet(item)
       }
        else if (item is StatGroup) {
            (holder as? StatViewHolder)?.bindStatGroup(item)
       }
    }

    /**
     * Both arrows are hidden first, so a recycled view never keeps a stale arrow. With no
     * sub-items neither arrow shows; otherwise "down" shows when expanded and "right" when
     * collapsed.
     */
    private fun setExpansionArrows(down: ImageView, right: ImageView, practiceItem: PracticeItem) {
        down.visibility = INVISIBLE
        right.visibility = INVISIBLE
        if (practiceItem.subItems.isNotEmpty()) {
            if (vmodel.isExpanded(practiceItem))
                down.visibility = VISIBLE
            else
                right.visibility = VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return vmodel.items.size
    }


    override fun getItemViewType(position: Int): Int {
        val item = vmodel.items.get(position)
        // OffLineGroup and RatedShotSet share the set layout, and any other item type throws.
        return if (item is OffLineGroup) R.layout.live_listitem_set else if (item is SingleShotGroup) R.layout.live_listitem_shot else if (item is RatedShotSet) R.layout.live_listitem_set else if (item is StatGroup) R.layout.live_listitem_stat else throw IllegalStateException(
            "Unsupported type in practice list $item"
        )
    }

    private fun notifyChanges(old: List<PracticeItem>, list: List<PracticeItem>) {

        val callback = object: DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return old.size
            }

            override fun getNewListSize(): Int {
                return list.size
            }

            override fun areItemsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {
                val oldItem = old.get(oldItemPosition)
                val newItem = list.get(newItemPosition)
                // Uses identity, not equality: an item counts as the same only when it is the same
                // object in both lists.
                return oldItem === newItem
            }

            // Items just expanded or contracted are redrawn so their arrows update
            override fun areContentsTheSame(
                oldItemPosition: Int,
                newItemPosition: Int
            ): Boolean {
                val itemToExpand = vmodel.lastExpandedItem
                val itemToContract = vmodel.lastContractedItem
                val oldItem = old.get(oldItemPosition)
                // Returns false only for the last expanded or contracted item, so DiffUtil issues
                // change events for them, and every other kept row stays as it is.
                return itemToContract != oldItem && itemToExpand != oldItem
            }
        }
        // Move detection is off, so reordered items arrive as removals and insertions, and the
        // result goes straight to this adapter.
        DiffUtil.calculateDiff(callback, false).dispatchUpdatesTo(this@LiveListAdapter)
    }
}
