/*
 * Shows a mixed feed of matches, practices and partial sessions from the FeedViewModel in a
 * RecyclerView, giving each item type its own card layout and view holder. A full bind fills every
 * field of a card. A payload bind only applies a Boolean highlight flag or a SyncProgress to the
 * card that is already shown. The adapter keeps a snapshot of the last dispatched list and the
 * active item; updateFeed diffs that snapshot against the view model's current feed.
 * updateActiveSession moves the red outline, and clicks and popup-menu choices are passed to the
 * FeedItemClickListener.
 */
package uk.co.mivoza.squash.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import timber.log.Timber

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.data.repository.FeedItem
import uk.co.mivoza.squash.databinding.MatchCardBinding
import uk.co.mivoza.squash.databinding.PartialSessionCardBinding
import uk.co.mivoza.squash.databinding.PracticeCardBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.PartialSession
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.setIconsVisible
import uk.co.mivoza.squash.support.setTextVisible
import uk.co.mivoza.squash.support.units.NameLength
import uk.co.mivoza.squash.support.units.Units
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.viewModel.FeedViewModel

/**
 * Implementation of [RecyclerView.Adapter] for displaying the main feed list of [Match]es,
 * [Practice]s and [PartialSession]s.
 *
 * @property[clickListener] clickListener instance of [FeedItemClickListener] to handle responses
 * to events
 */
class FeedListAdapter(
    private val vmodel: FeedViewModel,
    private val clickListener: FeedItemClickListener
) :
    RecyclerView.Adapter<FeedListAdapter.FeedItemViewHolder>() {
    /**
     * -1 means no item is active. It is recomputed from activeItem on every diff, so the highlight
     * follows the item when its position changes.
     */
    private var activeIndex = -1
    private var activeItem: FeedItem? = null
    /**
     * The list last given to the RecyclerView. Diffs start from it, and click handling and
     * updateActiveSession index into it.
     */
    private var currFeed: List<FeedItem> = vmodel.feed

    /**
     * viewType is the layout resource id returned by getItemViewType, so the same id picks both
     * the layout and the holder class. Any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FeedItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.match_card -> {
                val binding = MatchCardBinding.inflate(inflater, parent, false)
                MatchViewHolder(binding)
            }
            R.layout.practice_card -> {
                val binding = PracticeCardBinding.inflate(inflater, parent, false)
                PracticeViewHolder(binding)
            }
            R.layout.partial_session_card -> {
                val binding = PartialSessionCardBinding.inflate(inflater, parent, false)
                PartialSessionViewHolder(binding)
            }
            else -> throw IllegalStateException("Unknown view type")
        }
    }

    /**
     * Full bind. The holder is safe-cast, so a holder of the wrong class for the item is left
     * unbound instead of crashing.
     */
    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int) {
        val item = vmodel.feed[position]
        val isActive = position == activeIndex
        if (item is Match) {
            (holder as? MatchViewHolder)?.bindMatch(item, isActive)
        } else if (item is Practice) {
            (holder as? PracticeViewHolder)?.bindPractice(item, isActive)
        } else if (item is PartialSession) {
            (holder as? PartialSessionViewHolder)?.bindPartialSession(item, isActive)
        }
    }

    /**
     * An empty payload list falls back to the full bind through super. Otherwise payloads can pile
     * up before a rebind, and each holder applies them in the order received.
     */
    override fun onBindViewHolder(holder: FeedItemViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty())
            super.onBindViewHolder(holder, position, payloads)
        else {
            val isActive = position == activeIndex
            val item = vmodel.feed[position]
            if (item is Match) {
                (holder as? MatchViewHolder)?.updateMatch(payloads, isActive, item)
            } else if (item is Practice) {
                (holder as? PracticeViewHolder)?.updatePractice(payloads)
            } else if (item is PartialSession) {
                (holder as? PartialSessionViewHolder)?.updatePartialSession(payloads)
            }
        }
    }

    override fun getItemCount(): Int {
        return vmodel.feed.size
    }

    /**
     * For example, a Practice gives R.layout.practice_card, which onCreateViewHolder turns into a
     * PracticeViewHolder. An unknown item type throws here, before any holder is created.
     */
    override fun getItemViewType(position: Int): Int {
        val item = vmodel.feed[position]
        return when (item) {
            is Match -> R.layout.match_card
            is Practice -> R.layout.practice_card
            is PartialSession -> R.layout.partial_session_card
            else -> throw IllegalStateException("Unknown feed item type")
        }
    }

    fun updateFeed() {
        notifyChanges()
    }

    /**
     * The SyncProgress is sent as a payload, so only the progress bars of the active card redraw.
     * It does nothing while no item is active, and practice cards ignore it.
     */
    fun updateProgress(syncProgress: SyncProgress) {
        Timber.d("updateProgress syncProgress=$syncProgress")
        if (activeIndex >= 0)
            notifyItemChanged(activeIndex, syncProgress)
    }

    /**
     * indexOf uses equals on the snapshot, so a null or unlisted item gives -1 and only clears the
     * old highlight. The new index is returned to the caller.
     */
    fun updateActiveSession(active: FeedItem?): Int {
        val newIndex = currFeed.indexOf(active)
        Timber.d("updateActiveSession activeIndex=$activeIndex, sid=${(active as? ISession)?.sessionId}, newIndex=$newIndex")

        val oldIndex = activeIndex
        activeIndex = newIndex
        activeItem = active
        // Remove highlight from previous item
        if (oldIndex >= 0) {
            Timber.d("updateActiveSession: old NIC@$oldIndex")
            // A false payload tells the old card to drop its outline. If the old and new index are
            // the same, the later true payload wins because payloads are applied in order.
            notifyItemChanged(oldIndex, false)
        }
        // Highlight active item
        if (activeIndex >= 0) {
            Timber.d("updateActiveSession: new NIC@$activeIndex")
            notifyItemChanged(activeIndex, true)
        }
        return newIndex
    }

    /**
     * The snapshot and activeIndex must be updated before dispatchUpdatesTo, because binds caused
     * by the dispatched notifications compare positions against activeIndex.
     */
    private fun notifyChanges() {
        val oldFeed = currFeed
        val newFeed = vmodel.feed
        this.currFeed = newFeed
        activeIndex = newFeed.indexOf(activeItem)
        // Move detection is off (the false argument), so a reordered item is reported as a removal
        // plus an insertion rather than a move.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldFeed.size

            override fun getNewListSize() = newFeed.size

            // Items are matched by feedId, so a reloaded object for the same feed entry counts as
            // the same item.
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldFeed[oldItemPosition]
                val new = newFeed[newItemPosition]
                return old.feedId == new.feedId
            }

            // Contents match only for the very same instance. For example, a Match replaced by a
            // freshly loaded copy with an equal feedId gives res=false and is rebound.
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val old = oldFeed[oldItemPosition]
                val new = newFeed[newItemPosition]
                // Partial sessions are always rebound so their progress is refreshed
                val res = old === new && old !is PartialSession
                Timber.v("areContentsTheSame old=$oldItemPosition, new=$newItemPosition, res=$res")
                return res
            }
        }, false)
        // Dispatch the computed item changes to this adapter
        result.dispatchUpdatesTo(this)
    }

    /**
     * Open and inner, so the card holders below share the click wiring and can reach the adapter's
     * listener and snapshot.
     */
    open inner class FeedItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Set by every highlight update so that showPopupMenu can choose the menu for the active
         * session.
         */
        private var isActive: Boolean = false

        init {
            // Setup click listener
            itemView.setOnClickListener {
                // The position is NO_POSITION while the item is being removed or the adapter has
                // pending changes; clicks in that window are dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    clickListener.onItemClick(
                        itemView,
                        position,
                        currFeed[position]
                    )
                }
            }
        }

        /**
         * Setting the stroke width to 0 hides the outline; the stroke colour is only set when the
         * card becomes active.
         */
        fun updateHighlight(cardView: MaterialCardView, isActive: Boolean) {
            this.isActive = isActive
            if (isActive) {
                cardView.strokeWidth = strokeWidthPx
                cardView.strokeColor = APP.getColor(R.color.red)
            } else{
                cardView.strokeWidth = 0
            }
        }

        /**
         * Displays a popup menu with appropriate options based on whether this item is the
         * active session.
         *
         * @param view  view which called this method
         * @param session session to tap into subclass-agnostic behaviour, e.g. [Match]-specific/[Practice]-specific actions
         */
        protected fun showPopupMenu(view: View, session: ISession) {
            Timber.d("showPopupMenu: isActive=$isActive")
            val popupMenu = PopupMenu(view.context, view)
            popupMenu.setIconsVisible()
            // Inflate the appropriate menu depending on whether this item is active
            val menuId = when (isActive) {
                // The active session gets its own menu resource, card_popup_active; every other
                // card gets card_popup.
                true -> R.menu.card_popup_active
                false -> R.menu.card_popup
            }
            popupMenu.menuInflater.inflate(
                menuId,
                popupMenu.menu
            )

            // The chosen menu id goes to the listener with the holder's absolute position.
            // Returning true marks the click as handled.
            popupMenu.setOnMenuItemClickListener { item ->
                Timber.d("InProgressViewHolder.showPopupMenu: $item on $session")
                clickListener.onMenuItemClick(
                    absoluteAdapterPosition,
                    itemView,
                    item.itemId,
                    session as FeedItem
                )
                true
            }
            popupMenu.show()
        }
    }

    private inner class PartialSessionViewHolder(val binding: PartialSessionCardBinding) :
        FeedItemViewHolder(binding.root) {

        /**
         * Sync progress is read from the current SensorController sync action at bind time and is
         * 0 when there is none. The session bar starts at 0 until a SyncProgress payload arrives.
         */
        fun bindPartialSession(session: PartialSession, isActive: Boolean) {
            updateHighlight(binding.sessionMcv, isActive)

            val dt = Units.getFormattedDateAndTime(session.playedAt)
            val syncProg = SensorController.syncAction?.syncProgress()
            val progress: Int = syncProg?.sync ?: 0
            binding.dateTimeMtv.text = dt
            binding.progressBarSync.setProgress(progress)
            binding.progressBarSession.progress = 0
        }

        /**
         * SyncProgress payloads set both bars, and Boolean payloads change only the outline, so
         * the rest of the card keeps its last full bind.
         */
        fun updatePartialSession(payloads: List<Any>) {
            for (latest in payloads) {
                Timber.d("updateSession latest=$latest")
                if (latest is SyncProgress) {
                    binding.progressBarSync.setProgress(latest.sync)
                    binding.progressBarSession.setProgress(latest.session)
                    continue
                }
                if (latest is Boolean) {
                    // latest == isActive
                    updateHighlight(binding.sessionMcv, latest)
                }
            }
        }
    }

    /**
     * Concrete [FeedItemViewHolder] class for binding data from a
     * [Match] object to a MatchCard
     *
     * @param binding the class generated by ViewBinding from the layout for a MatchCard
     */
    private inner class MatchViewHolder(val binding: MatchCardBinding) :
        FeedItemViewHolder(binding.root) {

        /**
         * Shows the match stats if the match has details, otherwise the syncing layout
         * if this is the active match, or the no-data text.
         */
        fun updateData(isActive: Boolean, match: Match) {
            // All three layouts are hidden first so that a recycled card cannot keep one from a
            // previous bind. Exactly one of them is then made visible.
            binding.apply {
                syncingLayout.visibility = View.INVISIBLE
                dataLayout.visibility = View.INVISIBLE
                noDataMtv.visibility = View.INVISIBLE

                if (match.hasDetails) {
                    dataLayout.visibility = View.VISIBLE
                    durMtv.text = Metric.TIME_ON_COURT.toString(match.courtTime, NameLength.NONE)
                    shotsMtv.text = Metric.SHOTS_PLAYED.toString(match.requireStats.numShots)
                    kcalMtv.text = Metric.ENERGY_USED.toString(match.requireStats.totalEnergy)
                } else {
                    if (isActive)
                        syncingLayout.visibility = View.VISIBLE
                    else
                        noDataMtv.visibility = View.VISIBLE
                }
            }
        }

        /**
         * For a Boolean payload, the outline uses the payload value, while the data layout uses
         * the isActive argument that onBindViewHolder computed from activeIndex.
         */
        fun updateMatch(payloads: List<Any>, isActive: Boolean, match: Match) {
            for (latest in payloads) {
                Timber.d("updateSession latest=$latest")
                if (latest is SyncProgress) {
                    binding.progressBarSync.setProgress(latest.sync)
                    binding.progressBarSession.setProgress(latest.session)
                    continue
                }
                if (latest is Boolean) {
                    // latest == isActive
                    updateHighlight(binding.matchMcv, latest)
                    updateData(isActive, match)
                }
            }
        }

        /**
         * The transition name includes feedId so that each card has its own name for
         * shared-element transitions.
         */
        fun bindMatch(match: Match, isActive: Boolean) {
            updateHighlight(binding.matchMcv, isActive)

            binding.matchMcv.transitionName = APP.getString(R.string.TRANS_feed_card, match.feedId)

            val dt = Units.getFormattedDateAndTime(match.playedAt)
            binding.dateTimeMtv.text = dt
            binding.moreIv.setOnClickListener {
                showPopupMenu(it, match)
            }

            val opponent = match.notes.opponent
            binding.titleMtv.text = opponent
            val res = match.notes.result
            // The result's own colour list tints the score badge, and the match type's colour
            // tints the type badge.
            binding.scoreMtv.backgroundTintList = res.colorList
            binding.scoreMtv.text = res.toString()
            binding.matchTypeMtv.text = match.notes.matchType.getName(NameLength.SHORT)
            binding.matchTypeMtv.backgroundTintList = ColorStateList.valueOf(match.notes.matchType.color)

            updateData(isActive, match)

            // Comments
            binding.commentsMtv.setTextVisible(match.notes.comments)
            binding.locnLayout.setTextVisible(match.notes.location, binding.locnMtv)
            binding.eventLayout.setTextVisible(match.notes.event, binding.eventMtv)

            // The count picks the label. For example, 0 gives an empty string, 1 gives "1 PB" and
            // 3 gives "3 PBs".
            val pbs = match.personalBests.size
            val pbTxt = when (pbs) {
                0 -> ""
                1 -> "1 PB"
                else -> "$pbs PBs"
            }
            binding.awardsLayout.setTextVisible(pbTxt, binding.awardsMtv)
        }
    }

    /**
     * Concrete [FeedItemViewHolder] class for binding data from a
     * [Practice] object to a PracticeCard
     *
     * @param binding the class generated by ViewBinding from the layout for a PracticeCard
     */
    private inner class PracticeViewHolder(val binding: PracticeCardBinding) :
        FeedItemViewHolder(binding.root) {

        /**
         * Practice cards have no progress bars, so only Boolean highlight payloads are handled and
         * any SyncProgress is ignored.
         */
        fun updatePractice(payloads: List<Any>) {
            for (latest in payloads) {
                Timber.d("updateSession latest=$latest")
                if (latest is Boolean) {
                    // latest == isActive
                    updateHighlight(binding.practiceMcv, latest)
                }
            }
        }

        fun bindPractice(practice: Practice, isActive: Boolean) {
            updateHighlight(binding.practiceMcv, isActive)
            val duration =
                Metric.TIME_ON_COURT.toString(practice.courtTime, NameLength.NONE)
            val dateTime = Units.getFormattedDateAndTime(practice.playedAt)

            binding.practiceMcv.transitionName =
                APP.getString(R.string.TRANS_feed_card, practice.feedId)
            binding.dateTimeMtv.text = dateTime
            binding.durMtv.text = duration
            binding.moreIv.setOnClickListener { showPopupMenu(it, practice) }
            binding.titleMtv.text = practice.notes.title

            binding.shotsMtv.text = Metric.SHOTS_PRACTICED.toString(practice.numShots)
            // A change of 0 or more tints the icon green, and any negative change tints it red.
            // For example, 0f gives green and -0.5f gives red.
            val rating = practice.ratingChange()
            binding.ratingMtv.text = Metric.RATING.toString(rating)
            binding.ratingIv.backgroundTintList = ColorStateList.valueOf(
                APP.applicationContext.getColor(
                    when (rating >= 0f) {
                        true -> R.color.green
                        false -> R.color.red
                    }
                )
            )

            // Comments
            binding.commentsMtv.setTextVisible(practice.notes.comments)
            binding.locnLayout.setTextVisible(practice.notes.location, binding.locnMtv)
            binding.eventLayout.setTextVisible(practice.notes.event, binding.eventMtv)
        }
    }

    companion object {
        /**
         * 2 dp converted to pixels once, when the companion is first initialised, and shared by
         * every holder's active outline.
         */
        private val strokeWidthPx = APP.dpToPixels(2)
    }
}
