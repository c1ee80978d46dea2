package uk.co.mivoza.squash.data.migration

import uk.co.mivoza.squash.model.practice.RatedShotSet

/**
 * Process-wide mutable state; starts at index 0 with no shot sets.
 */
var index = 0
var shotSets: List<RatedShotSet> = listOf()
