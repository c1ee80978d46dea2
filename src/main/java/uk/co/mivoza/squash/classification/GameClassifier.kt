/*
 * Finds the most likely split of a strike sequence into games by a beam search over candidate
 * splits, scored with costs from APP.priors where lower is better. Each Hypothesis keeps theta,
 * the strike indices where games start, beginning with 0. At every gap, each hypothesis branches
 * into starting a new game after the current strike or continuing the current game. Infinite-cost
 * branches are dropped and only the MAX_HYP cheapest survive, so a step weighs at most 200
 * candidates.
 */
package uk.co.mivoza.squash.classification

import uk.co.mivoza.squash.model.APP

class GameClassifier {
    companion object {
        const val MAX_HYP = 100
    }

    fun splitGames(gaps: List<Int>, isHandInHandOut: Boolean = false): List<Int>? {
        val totalStrikes = gaps.size
        val priors = APP.priors
        var hypothesisList = listOf(Hypothesis(listOf(0), 0f, 0f))
        val prior = if (isHandInHandOut) priors.rpgHiho else priors.rpgPpr
        for ((currentStrike, currentGap) in gaps.withIndex()) {
            val newHypList: MutableList<Hypothesis> = mutableListOf()
            hypothesisList.forEach { h ->
                val prevGameLastStrike = h.theta.last()
                val prevGameSize = h.theta.size
                val beta1 = h.alpha +
                        priors.igg.lookup(currentGap) +
                        prior.lookup(currentStrike - prevGameLastStrike)
                val alpha1 =
                    beta1 +
                            priors.gpm.lookup(prevGameSize) +
                            prior.lookup(totalStrikes - currentStrike - 1)
                if (alpha1 < Float.POSITIVE_INFINITY) {
                    // Passed as (alpha1, beta1), so the field beta holds the total including the
                    // remaining-strikes term that ranking uses, and the field alpha holds the
                    // running cost that the next gap builds on.
                    newHypList.add(Hypothesis(h.theta, currentStrike + 1, alpha1, beta1))
                }

                val beta2 = h.alpha +
                        priors.irg.lookup(currentGap)
                val alpha2 =
                    beta2 +
                            priors.gpm.lookup(prevGameSize - 1) +
                            prior.lookup(totalStrikes - prevGameLastStrike)
                if (alpha2 < Float.POSITIVE_INFINITY) {
                    newHypList.add(Hypothesis(h.theta, alpha2, beta2))
                }
            }
            if (newHypList.size > 1) {
                newHypList.sortBy { it.beta }
            }
            hypothesisList = newHypList.take(MAX_HYP)
        }
        // Null when every branch scored infinite cost; with no gaps the result is listOf(0).
        return if (hypothesisList.isEmpty()) {
            null
        } else {
            hypothesisList.first().theta
        }
    }

    private data class Hypothesis(val theta: List<Int>, val beta: Float, val alpha: Float) {
        constructor(theta: List<Int>, t: Int, beta: Float, alpha: Float) : this(theta + t, beta, alpha)
    }
}
