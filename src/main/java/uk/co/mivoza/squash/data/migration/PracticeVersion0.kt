/*
 * Deserializes a version-0 practice record and turns it into a Practice. upgrade first upgrades
 * every shot set with its list position and stores the results in shared state. It then upgrades
 * the optional session goal and attaches root groups to a new Practice.
 */
package uk.co.mivoza.squash.data.migration

import java.util.Calendar
import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.ISession
import uk.co.mivoza.squash.model.PracticeNotes
import uk.co.mivoza.squash.model.practice.OffLineGroup
import uk.co.mivoza.squash.model.practice.Practice
import uk.co.mivoza.squash.model.practice.SingleShotGroup
import uk.co.mivoza.squash.support.units.CalendarAsStringSerializer

@Serializable
class PracticeVersion0(
    private val shotSets0: List<RatedShotSetVersion0>,
    private val numShots: Int,
    private val id: Int,
    private val deviceId: Int = 0,
    private val schemaId: Int = ISession.DEFAULT_SCHEMA_ID,
    @Serializable(with = CalendarAsStringSerializer::class)
    private val playedAt: Calendar,
    private val courtTime: Float,
    private val sessionGoal: SessionGoalVersion0? = null
) : MigrationSource {

    override fun upgrade(): Practice {

        // Shared migration state in PracticeMigrator, set before the session goal is upgraded
        index = 0
        // Each set is upgraded with its position in the list, so the first set gets 0.
        shotSets = shotSets0.mapIndexed { i, shotSet ->
            shotSet.upgrade(i)
        }

        // Goals take their sets from shotSets, so with no shot sets they are not upgraded.
        val sessionGoals = if (shotSets.isEmpty()) null else sessionGoal?.upgrade()

        val practice = Practice(
            0,
            deviceId,
            id,
            playedAt,
            courtTime,
            schemaId,
            PracticeNotes("Practice $id")
        )

        // Exactly one branch adds roots. No shot sets gives a single offline group holding
        // numShots. Otherwise, upgraded goals, when present, take the place of grouping by shot
        // class.
        when {
            shotSets.isEmpty() ->
                practice.addRoot(
                    OffLineGroup(numShots)
                )
            sessionGoals != null -> sessionGoals.forEach {
                practice.addRoot(it)
            }

            else -> {
                // groupBy keeps first-seen order, so sets of classes A, B, A give an A group
                // holding two sets, followed by a B group.
                shotSets
                    .groupBy { it.shotClass }
                    .forEach { shotClassMap ->
                        practice.addRoot(
                            SingleShotGroup(
                                shotClass = shotClassMap.key,
                                subItems = shotClassMap.value.toMutableList()
                            )
                        )
                    }
            }
        }
        return practice

    }
}
