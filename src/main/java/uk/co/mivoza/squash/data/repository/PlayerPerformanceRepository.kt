/*
 * Applies a practice to the loaded PlayerPerformance in place, then saves that same object through
 * update.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.guide.PlayerPerformance
import uk.co.mivoza.squash.model.practice.Practice

class PlayerPerformanceRepository : ModelRepository<PlayerPerformance>(RowType.PlayerPerformance) {
    fun updatePerformance(practice: Practice) {
        mutableModel.updatePerformance(practice)
        update(mutableModel)
    }
}
