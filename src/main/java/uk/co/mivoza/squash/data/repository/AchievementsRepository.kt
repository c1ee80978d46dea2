/*
 * Holds and persists the single Achievements model through ModelRepository.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Achievements

class AchievementsRepository : ModelRepository<Achievements>(RowType.Achievements)
