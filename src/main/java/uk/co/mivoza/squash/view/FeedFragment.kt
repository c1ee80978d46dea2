/*
 * Runs the home feed screen, where the user's matches and practices are listed as cards and the
 * sensor is controlled from a floating action button. A FeedListAdapter backed by FeedViewModel
 * shows the feed, and observers on FeedViewModel, FirebaseInterface and SensorController keep the
 * list, the button and any account alerts up to date. The button's popup menu and the card menus
 * lead to sensor actions, navigation, conversion, deletion or sharing. Each sensor action runs in
 * a coroutine on the main thread, and its task LiveData is observed first, so state changes reach
 * liveStateObs, syncStateObs and syncProgressObs. Those observers mark the active session in the
 * adapter and scroll the list to it.
 */
package uk.co.mivoza.squash.view

import android.content.ClipData
import android.content.res.ColorStateList
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.doOnPreDraw
import androidx.core.view.drawToBitmap
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.transition.MaterialElevationScale
import com.skydoves.balloon.ArrowOrientation

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import timber.log.Timber

import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.adapter.FeedItemClickListener
import uk.co.mivoza.squash.adapter.FeedListAdapter
import uk.co.mivoza.squash.adapter.SyncProgress
import uk.co.mivoza.squash.data.repository.FeedItem
import uk.co.mivoza.squash.databinding.FeedFragmentBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.Sensor
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.network.AccountStatus
import uk.co.mivoza.squash.network.FirebaseInterface
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.HelpTour
import uk.co.mivoza.squash.support.setIconsVisible
import uk.co.mivoza.squash.support.types.ControlPoint
import uk.co.mivoza.squash.support.types.SensorState
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.CommandAction
import uk.co.mivoza.squash.tasks.FactoryResetCommandAction
import uk.co.mivoza.squash.tasks.LiveAction
import uk.co.mivoza.squash.tasks.SensorAction
import uk.co.mivoza.squash.tasks.SensorController
import uk.co.mivoza.squash.tasks.SplitAction
import uk.co.mivoza.squash.tasks.SyncAllAction
import uk.co.mivoza.squash.tasks.SyncSessionAction
import uk.co.mivoza.squash.viewModel.FeedViewModel

class FeedFragment : BaseFragment<FeedFragmentBinding>(), HelpEndpoint {

    /**
     * Set in onViewCreated before any observer is registered, because every observer callback
     * below goes through it.
     */
    private lateinit var adapter: FeedListAdapter
    /**
     * Loaded in onViewCreated and played on the button while the sensor state is CONNECTING.
     */
    private lateinit var sensorButtonConnecting: Animation
    /**
     * Scoped to this fragment through viewModels(), and shared with the adapter, which gets the
     * same instance.
     */
    private val vmodel : FeedViewModel by viewModels()
    private var statusObserverJustAdded = false  /* skips the first account status report after the observer is added */
    override val menuId = R.menu.home_menu

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding must be set here, because onViewCreated and the help steps read binding
        // views.
        binding = FeedFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /* for transitions */
        postponeEnterTransition()
        // The enter transition waits until the view is about to draw, so shared-element
        // transitions coming back from a card find the list laid out.
        view.doOnPreDraw { startPostponedEnterTransition() }

        sensorButtonConnecting = AnimationUtils.loadAnimation(requireContext(), R.anim.fab_connecting)

        /* setup feed */
        adapter = FeedListAdapter(vmodel, cardClickListener)
        binding.feedRecyclerView.adapter = adapter

        /* setup sensor action button */
        binding.sensorActionButton.setOnClickListener { view ->

            /* first check if account is browser only */
            if (FirebaseInterface.status == AccountStatus.BROWSER) {
                // A browser-only account gets an alert in place of the sensor menu.
                alertOkay(getString(R.string.FEED_NO_SENSOR))
                return@setOnClickListener
            }

            val popup = PopupMenu(view.context, view)
            // The menu follows the running action: no action gives the idle menu, a live session
            // or a full sync each gives its own menu, and any other running action gives no popup
            // at all.
            val menuKey = when (SensorController.sensorAction) {
                null -> R.menu.sensor_popup_no_task
                is LiveAction -> R.menu.sensor_popup_live_task
                is SyncAllAction -> R.menu.sensor_popup_sync_task
                else -> null
            }

            // Called before inflating; popup.show() runs only when a menu was chosen, so a click
            // during another action does nothing.
            popup.setIconsVisible()

            if (menuKey != null) {
                popup.menuInflater.inflate(menuKey, popup.menu)
                popup.setOnMenuItemClickListener { menuItem: MenuItem ->
                    sensorMenuClickListener(menuItem)
                    true
                }
                popup.show()
            }
        }

        /* setup observers */
        vmodel.feedLD.observe(viewLifecycleOwner) { updateFeedUI() }
        // Set just before observing, so reportUserAccountChanges skips the value that LiveData
        // replays to the new observer and only reacts to later changes.
        statusObserverJustAdded = true
        FirebaseInterface.statusLD.observe(viewLifecycleOwner) { reportUserAccountChanges() }
        SensorController.sensorStateLD.observe(viewLifecycleOwner) { updateFabUI(it) }

        // Re-attaches to actions SensorController already holds, so a sync or live task started
        // before this view was created still updates the recreated feed.
        SensorController.syncAction?.task?.impactIdLD?.observe(viewLifecycleOwner, syncProgressObs)
        SensorController.syncAction?.task?.taskStateLD?.observe(viewLifecycleOwner, syncStateObs)
        SensorController.liveAction?.task?.taskStateLD?.observe(viewLifecycleOwner, liveStateObs)

        // Gives the button its idle look until the sensor state LiveData delivers its first value
        // once the view lifecycle starts.
        updateFabUI(SensorState.FREE)

        /* check if help should be shown */
        if (view.isLaidOut && !view.isLayoutRequested) {
            // checkHelp needs views that have been laid out. If layout is still pending, the
            // listener waits for the first layout change and removes itself, so checkHelp runs
            // only once.
            checkHelp()
        } else {
            view.addOnLayoutChangeListener(object: View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int,
                                   oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                view.removeOnLayoutChangeListener(this)
                checkHelp()
            }})
        }

        /* maintain account */
        FirebaseInterface.maintainAccount()
    }

    /**
     * Sends each popup item to its handler. The turn-off item skips confirmation because doCommand
     * gets no confirm text, and ids not listed are ignored.
     */
    private fun sensorMenuClickListener(item: MenuItem) {
        Timber.d("sensorMenuClickListener $item")
        when (item.itemId) {
            R.id.sensor_action_erase_errors -> sensorActionEraseErrors()
            R.id.sensor_action_factory_reset -> sensorActionFactoryReset()
            R.id.sensor_action_ffu -> sensorActionFfu()
            R.id.sensor_action_help -> HelpStep.showTour(getSensorHelpSteps(), requireContext())
            R.id.sensor_action_help_live -> HelpStep.showTour(getSensorLiveHelpSteps(), requireContext())
            R.id.sensor_action_help_sync -> HelpStep.showTour(getSensorSyncHelpSteps(), requireContext())
            R.id.sensor_action_live -> sensorActionLive()
            R.id.sensor_action_off -> doCommand(CommandAction(ControlPoint.STANDBY))
            R.id.sensor_action_replace -> sensorActionReplace()
            R.id.sensor_action_shutdown -> sensorActionShutdown()
            R.id.sensor_action_split_live -> sensorActionSplitLive()
            R.id.sensor_action_split_match -> sensorActionSplitMatch()
            R.id.sensor_action_stop -> sensorActionStop()
            R.id.sensor_action_sync -> sensorActionSync()
        }
    }

    /**
     * A null animation stops any running animation, and a null tint falls back to the theme's
     * default primary colour. Every state therefore resets both properties.
     */
    private fun setUpFab(animation: Animation?, bgTintColour: Int?) {

        val defaultBackgroundTint =
            ContextCompat.getColor(requireContext(),R.color.design_default_color_primary)

        binding.sensorActionButton.let {
            if (animation != null) {
                it.startAnimation(animation)
            } else {
                it.clearAnimation()
            }
            if (bgTintColour != null) {
                it.backgroundTintList = ColorStateList.valueOf(bgTintColour)
            } else {
                it.backgroundTintList = ColorStateList.valueOf(defaultBackgroundTint)
            }
        }
    }

    /**
     * A browser-only account always gets a grey button whatever the sensor state, matching the
     * alert the click handler shows.
     */
    private fun updateFabUI(sensorState: SensorState) {

        /* if account is browser only then grey out and return */
        if (FirebaseInterface.status == AccountStatus.BROWSER) {
            setUpFab(null, APP.getColor(R.color.grey_medium))
            return
        }

        when (sensorState) {

            SensorState.FREE,
            SensorState.SUCCEEDED -> setUpFab(null, null)

            // Red marks an action in progress.
            SensorState.IN_PROGRESS -> setUpFab(null, APP.getColor(R.color.red))

            SensorState.CONNECTING -> setUpFab(sensorButtonConnecting, null)

            // A failed action shows its task state's description as a toast, unless it was
            // cancelled. A missing action or task counts as cancelled, so no toast appears then.
            SensorState.FAILED -> {
                (SensorController.sensorAction?.task?.taskState ?: TaskState.CANCELLED).let { state ->
                    if (state != TaskState.CANCELLED) {
                        Toast.makeText(context, getString(state.getDescriptionId()), Toast.LENGTH_LONG).show()
                    }
                }
                setUpFab(null, null)
            }

            else -> {}
        }
    }

    private fun updateFeedUI() { adapter.updateFeed() }

    private fun updateProgressUI(progress: SyncProgress) { adapter.updateProgress(progress) }

    /**
     * Only UNKNOWN and UNVERIFIED accounts prompt the user. The first call after observing is
     * always skipped, see statusObserverJustAdded.
     */
    private fun reportUserAccountChanges() {
        Timber.d("reportUserAccountChanges: trying")
        if (statusObserverJustAdded) {
            statusObserverJustAdded = false
            return
        }

        Timber.d("reportUserAccountChanges: continuing")

        when (FirebaseInterface.status) {
            AccountStatus.UNKNOWN -> alertOkay(getString(R.string.FEED_nag_unknown))
            AccountStatus.UNVERIFIED -> alertOkay(getString(R.string.FEED_nag_unverified))
            else -> Timber.d("No need to nag user...")
        }
    }

    /**
     * Asks for confirmation with the given text, or passes null when no id is supplied. The sensor
     * check runs inside the confirm callback, so it reflects the state at confirmation time.
     * execute suspends, so it is launched in a coroutine on the main thread.
     */
    private fun doCommand(cmdAction: CommandAction, confirmTextId: Int? = null) {
        val confirmText =
        if (confirmTextId != null) {
            getString(confirmTextId)
        } else {
            null
        }
        alertConfirm(confirmText) {
            if (isSensorSetup()) {
                GlobalScope.launch(Dispatchers.Main) { cmdAction.execute() }
            }
        }
    }

    /**
     * After confirmation, opens sensor setup with the forced firmware update flag.
     */
    private fun sensorActionFfu() {
        alertConfirm(getString(R.string.FEED_CONF_force_firmware)) {
            FeedFragmentDirections.actionHomeFragmentToSetupSensorFragment(forceFirmwareUpdate = true).let { d ->
            navigate(d) }
        }
    }

    /**
     * The confirm text is a format string filled with the current sensor's pin. After
     * confirmation, sensor setup opens with forceReBind set.
     */
    private fun sensorActionReplace() {
        getString(R.string.FEED_CONF_forget_sensor).let { format -> String.format(format, SQUASH.sensor.pin) }.let { message ->
        alertConfirm(message) {
            FeedFragmentDirections.actionHomeFragmentToSetupSensorFragment(forceReBind = true).let { d ->
                navigate(d) }
        }}
    }

    private fun sensorActionFactoryReset() {
        doCommand(FactoryResetCommandAction(), R.string.FEED_CONF_factory_reset)
    }

    private fun sensorActionEraseErrors() {
        doCommand(CommandAction(ControlPoint.ERASE_ERRORS), R.string.FEED_CONF_erase_errors)
    }

    private fun sensorActionShutdown() {
        doCommand(CommandAction(ControlPoint.SHUTDOWN), R.string.FEED_CONF_shutdown)
    }

    private fun sensorActionSplitLive() {
        alertConfirm(getString(R.string.FEED_CONF_split_session)) {
            SplitLiveAction()
        }
    }

    /**
     * Split match runs without confirmation, unlike split live, but still needs a usable sensor.
     */
    private fun sensorActionSplitMatch() {
        if (!isSensorSetup()) return
        val action = SplitAction()
        GlobalScope.launch(Dispatchers.Main) { action.execute() }
    }

    private fun sensorActionStop() {
        // The sync action is read before cancelling, so its counts are still at hand for the
        // summary toast.
        val sync = SensorController.syncAction
        SensorController.cancelAction()
        // The summary shows only if at least one session was synced, giving match and practice
        // counts separately.
        if (sync != null && sync.totalCount > 0) {
            Toast.makeText(context,
                getString(R.string.APP_sync_done, sync.matchCount,
                    sync.practiceCount), Toast.LENGTH_LONG).show()
        }
    }

    private fun sensorActionLive() {
        if (!isSensorSetup()) return
        val action = LiveAction()
        // The observer is attached before execute, so the READY state that starts a practice in
        // the feed is not missed.
        action.task.taskStateLD.observe(viewLifecycleOwner, liveStateObs)
        GlobalScope.launch(Dispatchers.Main) { action.execute() }
    }

    private fun sensorActionSync() {
        if (!isSensorSetup()) return
        val action = SyncAllAction()
        // viewLifecycleOwner throws when the fragment has no view, so the sync is not started
        // without one.
        if (view == null) return
        action.task.impactIdLD.observe(viewLifecycleOwner, syncProgressObs)
        action.task.taskStateLD.observe(viewLifecycleOwner, syncStateObs)
        GlobalScope.launch(Dispatchers.Main) { action.execute() }
    }

    /**
     * Runs this action through the runner that reports its outcome to the user.
     */
    private suspend fun SensorAction.execute() {
        // Each action type goes to its own runner; split and full sync runners also get this
        // fragment. Any other SensorAction matches no branch and does nothing.
        when (this) {
            is SyncAllAction -> SyncAllRunner(this, this@FeedFragment).run()
            is SyncSessionAction -> SyncSessionRunner(this).run()
            is SplitAction -> SplitMatchRunner(this, this@FeedFragment).run()
            is LiveAction -> LiveActionRunner(this).run()
            is CommandAction -> CommandLauncher(this)()
        }
    }

    /**
     * Fails with a toast when no sensor is bound, or when its firmware is not compatible. Callers
     * return early on false.
     */
    private fun isSensorSetup(): Boolean {
        if (SQUASH.sensor == Sensor.NO_SENSOR) {
            Toast.makeText(context, getString(R.string.APP_sensor_setup_needed), Toast.LENGTH_LONG)
                .show()
            return false
        } else if (SQUASH.sensor.firmwareStatus.isNotCompatible) {
            Toast.makeText(
                context,
                getString(R.string.APP_firmware_update_needed),
                Toast.LENGTH_LONG
            ).show()
            return false
        }
        return true
    }

    /**
     * READY with a known session count starts a practice in the view model, marks it active in the
     * adapter and scrolls to its index. A terminal state clears the active card before ending the
     * practice. Null states, and READY without a session count, change nothing.
     */
    private val liveStateObs = Observer<TaskState> { taskState ->
        Timber.d("liveStateObs taskState=$taskState")
        if (taskState != null) {
            val numAvailableSessions = SensorController.liveAction?.task?.numAvailableSessions

            if (taskState == TaskState.READY && numAvailableSessions != null) {

                val practice = vmodel.beginPractice(numAvailableSessions)
                val index = adapter.updateActiveSession(practice)
                binding.feedRecyclerView.scrollToPosition(index)

            } else if (taskState.isTerminal()) {
                adapter.updateActiveSession(null)
                vmodel.endPractice()
            }
        }
    }

    /**
     * On CONNECTED, the session being synced becomes the active card. A terminal state clears it.
     */
    private val syncStateObs = Observer<TaskState> { taskState ->
        if (taskState == TaskState.CONNECTED) {
            Timber.d("syncStateObs CONNECTED")
            val matchInProgress = SensorController.syncAction?.sessionInProgress
            val index = adapter.updateActiveSession(matchInProgress)

            /* scrolls RecyclerView to the session in the feed being sync'd */
            with (binding.feedRecyclerView.layoutManager as? LinearLayoutManager) {
                if (this != null) {
                    val first = findFirstVisibleItemPosition()
                    val last = findLastVisibleItemPosition()
                    Timber.d("syncStateObs index=$index, first=$first, last=$last")
                    // Scrolls only when index + 1 is on screen. For example, with positions 3 to 8
                    // visible, index 4 scrolls (5 is in range) but index 8 does not (9 is out).
                    // Negative indexes never scroll.
                    if (index >= 0 && (index + 1) in first..last) {
                        Timber.d("syncStateObs scrolling to index=$index")
                        binding.feedRecyclerView.scrollToPosition(index)
                    }
                }
            }
        } else if (taskState.isTerminal()) {
            adapter.updateActiveSession(null)
        }
    }

    /**
     * Ignored when no sync action is held or the action gives no progress for this impact id.
     */
    private val syncProgressObs = Observer<Int> { impactId ->
        val action = SensorController.syncAction ?: return@Observer
        val progress = action.syncProgress(impactId) ?: return@Observer
        updateProgressUI(progress)
    }

    private val cardClickListener = object : FeedItemClickListener {

        // Match cards with details, and all practice cards, open a detail screen with the tapped
        // card as the shared element. The feed scales out on exit and back in on return.
        override fun onItemClick(view: View, position: Int, item: FeedItem) {
            when (item) {
                is Match -> {
                    if (item.hasDetails) {
                        exitTransition = MaterialElevationScale(false)
                        reenterTransition = MaterialElevationScale(true)
                        getString(R.string.TRANS_match_card).let { ts ->
                        val extras = FragmentNavigatorExtras(view to ts)
                        FeedFragmentDirections.actionHomeFragmentToMatchFragment(position).let { d ->
                            navigate(d, extras)
                        }}

                    } else { /* sync un-sync'd match session */
                        // Only the low 16 bits of feedId pick the session to sync; feedId 0x12345,
                        // for example, gives 0x2345. Observers are attached before launch, as in
                        // sensorActionSync.
                        val action = SyncSessionAction(item.feedId and 0xffff)
                        action.task.impactIdLD.observe(viewLifecycleOwner, syncProgressObs)
                        action.task.taskStateLD.observe(viewLifecycleOwner, syncStateObs)
                        GlobalScope.launch(Dispatchers.Main) { action.execute() }
                    }
                }

                is Practice -> {
                    // The title is "Live Practice" only for the card at position 0 while a live
                    // action exists; any other practice card gets "Practices".
                    val title = if ((position == 0) && SensorController.liveAction != null) "Live Practice" else "Practices"

                    exitTransition = MaterialElevationScale(false)
                    reenterTransition = MaterialElevationScale(true)
                    getString(R.string.TRANS_practice_card).let { ts ->
                    val extras = FragmentNavigatorExtras(view to ts)
                    FeedFragmentDirections.actionHomeFragmentToLiveFragment(position, title).let { d ->
                        navigate(d, extras)
                    }}
                }
            }
        }

        // Routes the card's overflow menu; unlisted item ids are ignored.
        override fun onMenuItemClick(position: Int, view: View, itemId: Int, item: FeedItem) {

            when (itemId) {
                R.id.card_action_convert -> cardActionConvert(item)
                R.id.card_action_delete -> cardActionDelete(item)
                R.id.card_action_edit -> cardActionEdit(position, view, item)
                R.id.card_action_help -> HelpStep.showTour(getCardHelpSteps(view, item), requireContext())
                R.id.card_action_share -> cardActionShare(view)
            }
        }
    }

    private fun cardActionConvert(item: FeedItem) {
        Timber.d("cardActionConvert $item")

        // Items that are neither a match nor a practice return without asking.
        val message =
        when (item) {
            is Match -> getString(R.string.FEED_conv_match)
            is Practice -> getString(R.string.FEED_conv_practice)
            else -> return
        }

        alertConfirm(message) {
            ConvertCardAction(item)()
        }
    }

    private fun cardActionDelete(item: FeedItem) {
        Timber.d("cardActionDelete")
        alertConfirm("Are you sure you want to permanently delete this session?") {
            vmodel.deleteFeedItem(item)
        }
    }

    private fun cardActionEdit(position: Int, view:View, item: FeedItem) {
        Timber.d("cardActionEdit")
        exitTransition = MaterialElevationScale(false)
        reenterTransition = MaterialElevationScale(true)
        getString(R.string.TRANS_session_card_edit).let { ts ->
        val extras = FragmentNavigatorExtras(view to ts)
        // Edit screens exist only for matches and practices; any other item leads nowhere, though
        // the transitions are still set.
        val target =
        when (item) {
            is Match -> FeedFragmentDirections.actionFeedFragmentToEditMatchFragment(position)
            is Practice -> FeedFragmentDirections.actionFeedFragmentToEditPracticeFragment(position)
            else -> null
        }

        if (target != null) navigate(target, extras)
    }}

    private fun cardActionShare(view: View)
    {
        Timber.d("cardActionShare")
        // The shared image is the card as drawn, with the title logo placed above it. A missing
        // logo drawable cancels the share.
        val viewBitmap = view.drawToBitmap()
        val logo = ResourcesCompat.getDrawable(resources, R.drawable.logo_title, null) ?: return

        /* resize logo drawable to match width (maintaining aspect ratio), and overlay */
        val aspectRatio = logo.intrinsicWidth.toFloat() / logo.intrinsicHeight
        // The logo is scaled to the card width while keeping its shape; a 400x100 logo on a
        // 1080-pixel card gives 1080 / 4 = 270 pixels high.
        val newHeight = (viewBitmap.width / aspectRatio).toInt()
        val logoBitmap = logo.toBitmap(viewBitmap.width, newHeight)
        // Uses the card bitmap's density, so both bitmaps share one density when drawn onto one
        // canvas.
        logoBitmap.density = viewBitmap.density
        val bitmap = combineBitmaps(logoBitmap, viewBitmap)

        try {
            val uri = bitmapToUri(bitmap)
            val share = Intent()
            share.action = Intent.ACTION_SEND
            share.data = uri
            share.type = "image/jpg"
            // The read grant and the ClipData give the app picked from the chooser access to the
            // content URI. Writing the file can throw IOException, which is logged and ends the
            // share.
            share.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            share.putExtra(Intent.EXTRA_STREAM, uri)
            share.putExtra(Intent.EXTRA_SUBJECT, "My Squash Match")
            share.putExtra(Intent.EXTRA_TEXT, "Here are the stats for my squash match.")
            share.clipData = ClipData.newRawUri("Match Stats", uri)
            startActivity(Intent.createChooser(share, "Share Match Stats"))
        } catch (e: IOException) {
            Timber.e(e)
        }
    }

    /**
     * Writes a JPEG at quality 90 to a timestamp-named file in the external cache, then returns a
     * content URI for it through the FileProvider authority. A null bitmap leaves the file empty.
     */
    private fun bitmapToUri(bmp: Bitmap?) =
        File(requireContext().externalCacheDir, "${System.currentTimeMillis()}.jpg").let {
            val out = FileOutputStream(it)
            bmp?.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.close()
            FileProvider.getUriForFile(requireContext(), "co.uk.mivoza.file_provider", it)
        }

    /**
     * Stacks top over bottom on a new ARGB_8888 bitmap as wide as the wider one and as tall as
     * both. For example, 1080x270 over 1080x600 gives 1080x870, with the bottom drawn from y =
     * 270. A narrower bitmap is left-aligned, and the rest stays transparent.
     */
    private fun combineBitmaps(top: Bitmap, bottom: Bitmap): Bitmap {

        val newW = if (top.width > bottom.width) {top.width} else {bottom.width}
        val newH = top.height + bottom.height
        val combo = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combo)

        canvas.drawBitmap(top, 0f, 0f, null)
        canvas.drawBitmap(bottom, 0f , top.height.toFloat(), null)

        return combo
    }

    override fun onBackPressedOrUp(): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        /* home button opens the drawer on the host activity */

        return when (item.itemId) {
            // Assumes the host is HostActivity; the cast throws otherwise.
            android.R.id.home -> {
                (activity as HostActivity).openDrawer()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override val helpTour = HelpTour.Feed

    /**
     * The feed tour: three steps with top arrows on the toolbar, three on the list, and a last
     * step on the sensor button using HelpStep's default arguments.
     */
    override fun helpSteps() =
        listOf(
            HelpStep(getString(R.string.FEED_help_initial), toolbarView, ArrowOrientation.TOP, false),
            HelpStep(getString(R.string.FEED_help_nav), toolbarView, ArrowOrientation.TOP, false),
            HelpStep(getString(R.string.FEED_help_help), toolbarView, ArrowOrientation.TOP, false),
            HelpStep(getString(R.string.FEED_help_sync_matches), binding.feedRecyclerView, null, false),
            HelpStep(getString(R.string.FEED_help_annotate_matches), binding.feedRecyclerView, null, false),
            HelpStep(getString(R.string.FEED_help_annotate_practices), binding.feedRecyclerView, null, false),
            HelpStep(getString(R.string.FEED_help_sensor), binding.sensorActionButton)
        )

    /**
     * Tour for the idle sensor menu, with every step pointing at the sensor button.
     */
    private fun getSensorHelpSteps() =
        listOf(
            HelpStep(getString(R.string.FEED_help_sync), binding.sensorActionButton),
            HelpStep(getString(R.string.FEED_help_live_practice), binding.sensorActionButton),
            HelpStep(getString(R.string.FEED_help_split_session), binding.sensorActionButton),
            HelpStep(getString(R.string.FEED_help_sensor_off), binding.sensorActionButton)
        )

    private fun getSensorLiveHelpSteps() =
        listOf(
            HelpStep(getString(R.string.FEED_help_split_session_live), binding.sensorActionButton),
            HelpStep(getString(R.string.FEED_help_stop_practice), binding.sensorActionButton),
        )

    private fun getSensorSyncHelpSteps() =
        listOf(
            HelpStep(getString(R.string.FEED_help_stop_sync), binding.sensorActionButton),
        )

    /**
     * Every item that is not a match gets the practice tour.
     */
    private fun getCardHelpSteps(view: View, item: FeedItem) =
        when (item) {
            is Match -> getMatchCardHelpSteps(view)
            else -> getPracticeCardHelpSteps(view)
        }

    /**
     * Looks up the card's child views by id, and any that is missing falls back to the whole card,
     * so each step has a target. The edit, share, convert and delete steps all point at the
     * overflow button.
     */
    private fun getPracticeCardHelpSteps(view: View) =
        view.findViewById<View>(R.id.more_iv).let { actionButton ->
        view.findViewById<View>(R.id.date_time_mtv).let { dateTime ->
        view.findViewById<View>(R.id.title_mtv).let { title ->
        view.findViewById<View>(R.id.data_layout).let { dataLayout ->

            listOf(
                HelpStep(getString(R.string.FEED_help_practice_card_intro), view),
                HelpStep(getString(R.string.FEED_help_practice_card_title), title ?: view ),
                HelpStep(getString(R.string.FEED_help_practice_card_date), dateTime ?: view),
                HelpStep(getString(R.string.FEED_help_practice_card_stats), dataLayout ?: view),
                HelpStep(getString(R.string.FEED_help_practice_card_edit), actionButton ?: view),
                HelpStep(getString(R.string.FEED_help_practice_card_share), actionButton ?: view),
                HelpStep(getString(R.string.FEED_help_practice_card_convert), actionButton ?: view),
                HelpStep(getString(R.string.FEED_help_practice_card_delete), actionButton ?: view),
            )
        }}}}

    /**
     * Same as the practice tour, with extra steps for the score and the match type, each falling
     * back to the card when its view is missing.
     */
    private fun getMatchCardHelpSteps(view: View) =
        view.findViewById<View>(R.id.more_iv).let { actionButton ->
        view.findViewById<View>(R.id.date_time_mtv).let { dateTime ->
        view.findViewById<View>(R.id.title_mtv).let { title ->
        view.findViewById<View>(R.id.data_layout).let { dataLayout ->
        view.findViewById<View>(R.id.score_mtv).let { score ->
        view.findViewById<View>(R.id.match_type_mtv).let { matchType ->

        listOf(
            HelpStep(getString(R.string.FEED_help_match_card_intro), view),
            HelpStep(getString(R.string.FEED_help_match_card_title), title ?: view ),
            HelpStep(getString(R.string.FEED_help_match_card_date), dateTime ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_stats), dataLayout ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_score), score ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_type), matchType ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_edit), actionButton ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_share), actionButton ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_convert), actionButton ?: view),
            HelpStep(getString(R.string.FEED_help_match_card_delete), actionButton ?: view),
        )
    }}}}}}
}
