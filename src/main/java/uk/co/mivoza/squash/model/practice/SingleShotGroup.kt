/*
 * Groups practice shot sets for a single shot class and decides which detected impacts count as
 * shots. When feeds are on, impacts alternate between feed and shot. An impact reaches the
 * parent's addShot only if it follows the stored feed within the gap. The last sub-item is the
 * baseline that the other sets' ratings are measured against.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import uk.co.mivoza.squash.classification.ImpactData
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.Maths
import uk.co.mivoza.squash.support.types.Hand
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.support.types.ShotClass
import uk.co.mivoza.squash.support.types.ShotType

@SerialName("SingleShotGroup")
@Serializable
class SingleShotGroup(
    val shotClass: ShotClass,
    override val subItems: MutableList<PracticeItem>,
    @Required val initialRating: Float? = SQUASH.playerPerformance.ratingForClass(shotClass)) : ShotGroup() {

    /**
     * hasFeeds is transient and not a primary parameter, so it is assigned after delegating to the
     * primary constructor.
     */
    constructor(shotClass: ShotClass, shotSets: MutableList<PracticeItem>, hasFeeds: Boolean): this(shotClass, shotSets) {
        this.hasFeeds = hasFeeds
    }

    constructor(
        shotClass: ShotClass,
        player: ProPlayer,
        title: String,
        hasFeeds: Boolean): this(shotClass, mutableListOf(MutableShotSet(shotClass, player, null, title)), hasFeeds)

    @Suppress("unused")
    constructor(): this(ShotClass(Hand.FOREHAND, ShotType.SHORT_LENGTH), SQUASH.settings.proPlayer, title = "Set 0", hasFeeds = false)

    /**
     * The last sub-item is the baseline, so ratingSinceBaseline drops the last element to leave it
     * out.
     */
    val baseline: PracticeItem?
        get() = subItems.lastOrNull()

    @Transient
    override val videoFilename = shotClass.videoFilename

    @Transient
    private var lastFeed: ImpactData? = null

    companion object {
        private const val FEED_TO_SHOT_GAP = 2.8f
    }

    @Transient
    var hasFeeds: Boolean = false
    set(value) {
        field = value
        lastFeed = null
    }


    /**
     * With feeds on and a feed stored, an impact 1.5 after it (at most 2.8) is passed up as a shot
     * and the feed is cleared. An impact 4.0 after it becomes the new stored feed instead. Any
     * impact taken as a feed returns false.
     */
    override fun addShot(impactData: ImpactData): Boolean {
        if (hasFeeds) {
            lastFeed?.let { lastFeed->
                return if (impactData.getTimeToLast(lastFeed) <= FEED_TO_SHOT_GAP) {
                    this.lastFeed = null
                    super.addShot(impactData)
                } else {
                    this.lastFeed = impactData
                    false
                }
            } ?: run {
                lastFeed = impactData
                return false
            }
        }
        return super.addShot(impactData)
    }

    fun ratingSinceBaseline(): Float? = Maths.getMean(subItems.dropLast(1).mapNotNull { it.rating() })
    /**
     * Null when there is no initial rating. If there is one but the current rating is null, the
     * change is 0.
     */
    fun ratingChange(): Float? = initialRating?.let { initialRating -> rating()?.minus(initialRating) ?: 0.0f }
}
