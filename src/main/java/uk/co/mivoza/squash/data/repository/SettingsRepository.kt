/*
 * Holds and persists the single Settings model through ModelRepository.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.Settings

class SettingsRepository : ModelRepository<Settings>(RowType.Settings)
