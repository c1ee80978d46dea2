/*
 * Names each help tour and serves as the key recording which tours are done.
 */
package uk.co.mivoza.squash.support

enum class HelpTour {
	Feed, FeedSensor, EditPractice, EditMatch, LiveList, LiveSetupGuided,
	LiveSetupManual, LiveRadar, LiveGraph, LiveNumber, LiveNotes, MatchStats,
	MatchTacticsCourt, MatchTacticsQuadrant, Metric, Challenges, Achievements,
	PersonalBests
}
