package uk.co.mivoza.squash.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.model.guide.GroupParams
import uk.co.mivoza.squash.model.guide.GuideAction
import uk.co.mivoza.squash.model.practice.MutableShotSet
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.RatedShotSet
import uk.co.mivoza.squash.model.practice.ShotSet
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.support.domain.Metric
import uk.co.mivoza.squash.support.types.ChartStyleType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.types.ShotType
import uk.co.mivoza.squash.support.types.TaskState
import uk.co.mivoza.squash.tasks.AudioController
import uk.co.mivoza.squash.tasks.SensorController

/**
 * The model shared by the fragments of the live graph: the practice at feed [position] and the
 * shot set shown. While the live task of that practice is ready, each streamed impact is added to
 * the practice and spoken.
 */
class LiveViewModel(position: Int) : ViewModel() {

    val practice = SQUASH.feedRepository.model.feed[position] as Practice

    /**
     * Only the head of the feed is the live practice, and only once the live task is ready.
     */
    private val liveTask = SensorController.liveAction?.task
        ?.takeIf { position == 0 && it.taskState == TaskState.READY }

    var isPracticeLive = liveTask != null
        private set

    private val modelChangedMLD = MutableLiveData<LiveModelEvent>()
    val modelChangedLD: LiveData<LiveModelEvent> get() = modelChangedMLD

    val guide = GuideAction(this)

    var isGuided = SQUASH.settings.isGuided

    var selectedTabPosition = 0

    /**
     * A set picked from the list; null shows the live set.
     */
    private var selectedShotSet: RatedShotSet? = null

    val shotSet: RatedShotSet
        get() = selectedShotSet ?: practice.getLiveShotSet()!!

    val isShotSetLive get() = isPracticeLive && selectedShotSet == null

    val hasShots get() = shotSet.hasShots

    val shotClass: ShotClass get() = shotSet.shotClass

    val videoFilename get() = shotClass.videoFilename

    val hasFeeds get() = (practice.currGroup as? SingleShotGroup)?.hasFeeds ?: false

    var player: ProPlayer
        get() = SQUASH.settings.proPlayer
        set(value) {
            SQUASH.settings.proPlayer = value
            SQUASH.settingsRepository.update(SQUASH.settings)
            post(LiveModelEvent.PRACTICE)
        }

    val target: ShotSet? get() = APP.targetSwingData.getShots(player, shotClass)

    val isCustomDataPresent get() = APP.targetSwingData.isCustomDataPresent(shotClass)

    /**
     * Starts on the first radar metric of the settings.
     */
    var swingStat: Metric = SQUASH.settings.radarMetrics.filter(Metric.swingMetricsForSchema(ISession.CURRENT_SCHEMA_ID)).first()
        set(value) {
            field = value
            post(LiveModelEvent.SWING_STAT)
        }

    val isRadarMetric get() = shotSet.radarMetrics.contains(swingStat)

    /**
     * The chart rotation that puts the spoke of swingStat at the top (270 for the first spoke).
     */
    val radarRotationAngle: Float
        get() = shotSet.radarMetrics.let { 270f - 360f * it.indexOf(swingStat).coerceAtLeast(0) / it.size }

    var displayRadarAvg = false
        private set

    val chartStyleType: ChartStyleType get() = SQUASH.settings.chartStyleType

    /**
     * The impact already held by the task when this model was made was never meant for it.
     */
    private val skippedImpact = liveTask?.impactDataLD?.value

    private val impactObserver = Observer<ImpactData?> { impactData ->
        if (impactData != null && impactData !== skippedImpact && practice.addShot(impactData)) {
            post(LiveModelEvent.SHOT_SET)
            practice.getLiveShotSet()?.let { liveSet ->
                AudioController.newShotUtterance(liveSet, swingStat, APP.targetSwingData.getShots(player, liveSet.shotClass))
            }
        }
    }

    /**
     * The task leaves READY only when it ends (split, stop or failure).
     */
    private val taskStateObserver = Observer<TaskState> { taskState ->
        if (isPracticeLive && taskState != TaskState.READY) {
            isPracticeLive = false
            liveTask?.impactDataLD?.removeObserver(impactObserver)
            guide.stop()
            SQUASH.feedRepository.saveDB(practice)
            post(LiveModelEvent.PRACTICE)
        }
    }

    init {
        liveTask?.let { task ->
            AudioController.bind()
            task.impactDataLD.observeForever(impactObserver)
            task.taskStateLD.observeForever(taskStateObserver)
        }
    }

    override fun onCleared() {
        super.onCleared()
        liveTask?.let { task ->
            task.impactDataLD.removeObserver(impactObserver)
            task.taskStateLD.removeObserver(taskStateObserver)
            AudioController.unbind()
        }
    }

    private fun post(event: LiveModelEvent) {
        modelChangedMLD.value = event
    }

    private val newSetTitle get() = "Set ${practice.numSets}"

    private val groupParams get() = GroupParams(player, newSetTitle, hasFeeds)

    fun selectShotSet(set: RatedShotSet?) {
        selectedShotSet = set
    }

    /**
     * The guide starts its own next set; without it, or while it waits for a click, the next set
     * of the same class is started here.
     */
    fun shotSetDone() {
        if (!(isGuided && guide.shotSetDone(groupParams)))
            practice.addLeaf(MutableShotSet(shotClass, player, null, newSetTitle))
        SQUASH.feedRepository.saveDB(practice)
        post(LiveModelEvent.GOAL)
        post(LiveModelEvent.PRACTICE)
    }

    fun deleteShot() {
        practice.getLiveShotSet()?.deleteShot()
        post(LiveModelEvent.SHOT_SET)
    }

    fun setTarget() {
        APP.targetSwingData.setTarget(shotSet)
        post(LiveModelEvent.PRACTICE)
    }

    fun nextGoalClicked() {
        guide.nextGoalClicked(groupParams)
        post(LiveModelEvent.GOAL)
        post(LiveModelEvent.PRACTICE)
    }

    private fun newGroup(shotClass: ShotClass) {
        practice.addRoot(SingleShotGroup(shotClass, player, newSetTitle, hasFeeds))
        post(LiveModelEvent.PRACTICE)
    }

    fun swapHand() = newGroup(shotClass.swapHand())

    fun setType(shotType: ShotType) = newGroup(shotClass.newType(shotType))

    fun swapFeeds() {
        (practice.currGroup as? SingleShotGroup)?.let { it.hasFeeds = !it.hasFeeds }
    }

    fun swingStatIndex(index: Int) {
        swingStat = shotSet.radarMetrics[index]
    }

    fun swapDisplayAverage() {
        displayRadarAvg = !displayRadarAvg
        post(LiveModelEvent.SHOT_SET)
    }

    fun swapChartStyle() {
        SQUASH.settings.chartStyleType =
            if (chartStyleType == ChartStyleType.Acronym) ChartStyleType.Icons else ChartStyleType.Acronym
        SQUASH.settingsRepository.update(SQUASH.settings)
        post(LiveModelEvent.SHOT_SET)
    }
}
