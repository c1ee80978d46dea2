/*
 * Holds and persists the single PersonalBests model through ModelRepository.
 */
package uk.co.mivoza.squash.data.repository

import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.model.PersonalBests

class PersonalBestsRepository : ModelRepository<PersonalBests>(RowType.PersonalBests)
