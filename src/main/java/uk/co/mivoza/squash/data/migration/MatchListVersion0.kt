/*
 * Version-0 JSON shape of a match list, holding its matches as mMatches.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable

@Serializable
@Suppress("CanBeParameter")
class MatchListVersion0(val mMatches: List<MatchVersion0>)
