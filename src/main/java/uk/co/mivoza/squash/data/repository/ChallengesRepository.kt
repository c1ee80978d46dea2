/*
 * Keeps Challenges newest first in memory next to storage: create and updatePeriodically put a new
 * entry at index 0, and updatePractice and updateMatch swap index 0 for its updated copy before
 * saving it.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Challenges
import uk.co.mivoza.squash.model.Match
import uk.co.mivoza.squash.model.practice.Practice

class ChallengesRepository : BaseRepository<Challenges>(RowType.Challenges) {
    private val model = mutableListOf<Challenges>()

    val challengesList: List<Challenges>
        get() = model

    fun create(challenges: Challenges) {
        model.add(0, challenges)
        saveDB(challenges)
    }

    fun load(): Boolean {
        val list = loadListDB()
        model.clear()
        model.addAll(list)
        return list.isNotEmpty()
    }

    fun delete() {
        deleteEntireDB()
    }

    fun updatePeriodically() {
        // Index 0 must exist, so load must have returned true or create must have run before any
        // of these updates.
        if (model[0].isTargetDatePassed) {
            val updated = model[0].newChallenges
            model.add(0, updated)
            saveDB(updated)
        }
    }

    fun updatePractice(practice: Practice) {
        val updated = model[0].updatePractice(practice)
        model[0] = updated
        saveDB(updated)
    }

    fun updateMatch(match: Match) {
        val updated = model[0].updateMatch(match)
        model[0] = updated
        saveDB(updated)
    }
}
