/*
 * Holds and persists the single Player model through ModelRepository.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Player

class PlayerRepository : ModelRepository<Player>(RowType.Player)
