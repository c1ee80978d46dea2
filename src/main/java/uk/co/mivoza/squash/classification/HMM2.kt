/*
 * Labels each impact in a match with a RallyState by Viterbi decoding over a fixed set of states,
 * with every cost being a negative log likelihood that is summed along a path. For each impact and
 * each candidate state, predict keeps the cheapest predecessor, adding a transition cost, a
 * gap-duration cost from getGapProbNLL and an emission cost for the impact's class. Per-state
 * start sample numbers are carried alongside the costs so the duration terms can measure how long
 * a stretch has lasted. The model tables and sizes are deserialised fields; the integer counts are
 * those floats truncated. After decoding, predict writes the chosen states back into the impact
 * list in place.
 */
package uk.co.mivoza.squash.classification

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import timber.log.Timber
import uk.co.mivoza.squash.support.types.RallyState
import kotlin.math.min

@Serializable
class HMM2 {
    /**
     * Its negative is a sentinel start and previous sample number, marking "no stretch started
     * yet" or an undefined start.
     */
    private val matchSeparator = 337500
    private val rallyStates = RallyState.values()

    @SerialName(value = "numStates")
    private val numStatesFloat = 0.0f // serialised

    @SerialName(value = "numClasses")
    private val numClassesFloat = 0.0f // serialised

    @Transient
    private val numStates = numStatesFloat.toInt() // not serialised

    @Transient
    private val numClasses = numClassesFloat.toInt() // not serialised

    @SerialName(value = "J_NLL")
    private val jNLL = 0.0f // serialised

    @SerialName(value = "K_NLL")
    private val kNLL = 0.0f // serialised

    @SerialName(value = "H_NLL")
    private val hNLL = 0.0f // serialised

    @SerialName(value = "Lisg")
    private val lenIsgFloat = 0.0f // serialised

    @SerialName(value = "Lirg")
    private val lenIrgFloat = 0.0f // serialised

    @SerialName(value = "Ligg")
    private val lenIggFloat = 0.0f // serialised

    @SerialName(value = "Lwug")
    private val lenWugFloat = 0.0f // serialised

    @Transient
    private val lenIsg = lenIsgFloat.toInt() // not serialised

    @Transient
    private var lenIrg = lenIrgFloat.toInt() // not serialised

    @Transient
    private var lenIgg = lenIggFloat.toInt() // not serialised

    @Transient
    private var lenWug = lenWugFloat.toInt() // not serialised


    private val trans = arrayOf<FloatArray>() // serialised

    private val emis = arrayOf<FloatArray>() // serialised

    private val isgPdfNLL = floatArrayOf() // serialised

    private val irgPdfNLL = floatArrayOf() // serialised

    private val iggPdfNLL = floatArrayOf() // serialised

    private val wugPdfNLL = floatArrayOf() // serialised

    private val isgCcdfNLL = floatArrayOf() // serialised

    private val irgCcdfNLL = floatArrayOf() // serialised

    private val iggCcdfNLL = floatArrayOf() // serialised

    fun predict(impacts: MutableList<ImpactData>) {
        val numImpacts = impacts.size
        if (numImpacts == 0) Timber.e("HMM_NoImpacts")

        val prevCost = FloatArray(numStates)
        for (i in 0 until numStates) prevCost[i] = Float.POSITIVE_INFINITY
        // Only state 2 has a finite starting cost, so every decoded path leaves from state 2 as
        // the predecessor of the first impact.
        prevCost[2] = 0.0f

        val lastStart = IntArray(numStates)
        for (i in 0 until numStates) lastStart[i] = -matchSeparator
        var prevSN = -matchSeparator

        // Back pointers: bp[k][s] is the best state at impact k-1 for a path that is in state s at
        // impact k.
        val bp = Array(numImpacts) { IntArray(numStates) }
        val currCost = FloatArray(numStates)
        val newStart = IntArray(numStates)
        var minLoc: Int
        var minCost: Float
        var gapLength: Int
        var ImpactStart: Int
        var _N: Int
        var _L: Int

        for (impactNum in 0 until numImpacts) {
            val currImpact = impacts[impactNum]
            val currSN = currImpact.strikeSN

            // viterbi path update
            gapLength = currSN - prevSN
            for (state in 0 until numStates) {
                minLoc = 0
                minCost = Float.POSITIVE_INFINITY

                for (iPrev in 0 until numStates) {
                    // N counts samples since the predecessor's stretch began, while L is the gap
                    // since the previous impact; both are floored at 1 so the table indices below
                    // stay at or above zero.
                    _N = currSN - lastStart[iPrev] // gap since start
                    _N = _N.coerceAtLeast(1)
                    _L = gapLength.coerceAtLeast(1)
                    val tempCost = prevCost[iPrev] + trans[iPrev][state] + getGapProbNLL(_N, _L, state)
                    if (tempCost < minCost) {
                        minCost = tempCost
                        minLoc = iPrev
                    }
                }

                if (minCost != Float.POSITIVE_INFINITY) {
                    bp[impactNum][state] = minLoc // back pointer

                    // track Impact start
                    ImpactStart = if (state == 0 || state == 3 || state == 7) {
                        lastStart[minLoc] // continue, no change
                    } else {
                        currSN // new impact
                    }
                } else {
                    bp[impactNum][state] = 0 // not possible
                    ImpactStart = -matchSeparator // undefined
                }

                // impactClass must be non-null or !! throws; its ordinal minus one selects the
                // emission column.
                currCost[state] = minCost + emis[state][currImpact.impactClass!!.ordinal - 1]
                newStart[state] = ImpactStart // save for next gap
            }

            // Costs and starts are updated in scratch arrays first, so that every state in this
            // step reads only the previous step's values.
            newStart.copyInto(lastStart)
            currCost.copyInto(prevCost)
            prevSN = currSN
        }

        // select best state at end of match
        var selectedI = 0
        // The strict comparison keeps the lowest-numbered state on ties.
        var bestCost = prevCost[0]
        for (i in 1 until numStates) {
            if (prevCost[i] < bestCost) {
                bestCost = prevCost[i]
                selectedI = i
            }
        }

        // With zero impacts the loop never ran, so bestCost is state 2's 0 and the traceback below
        // does nothing. If every final cost is infinite, the impacts are left unchanged.
        if (bestCost == Float.POSITIVE_INFINITY) {
            Timber.e("HMM_NoSolution")
        } else {
            // traceback and update impact states
            for (impactNum in numImpacts - 1 downTo 0) {
                // Assigns the state first, then follows the back pointer to the state chosen for
                // the impact before it.
                impacts[impactNum].rallyState = rallyStates[selectedI]
                selectedI = bp[impactNum][selectedI]
            }
        }
    }

    /**
     * Returns the duration cost of entering toState. The ccdf NLL at index N−L is subtracted,
     * which conditions on the stretch having already lasted up to the previous impact. Indices are
     * capped at the table length minus one. Example with lenIrg=10, N=5, L=3: idx=4,
     * gammaCap=min(10−1−2, 2)=2, so state 1 costs irgPdfNLL[4] − irgCcdfNLL[2].
     */
    private fun getGapProbNLL(_N: Int, _L: Int, toState: Int) : Float {
        var tempCost = 0.0f

        val N = _N.coerceAtLeast(1)
        val L = _L.coerceAtLeast(1)
        val NminusL = N - L
        val idx = N-1
        val Lidx = L-1
        var idxCap: Int
        var gammaCap: Int

        when (toState) {
            // States 0, 3 and 7 use ccdf terms plus a fixed per-state constant (jNLL, kNLL, hNLL);
            // states 1 and 2 use the pdf at N.
            0 -> {
                idxCap = min(idx, lenIrg-1)
                gammaCap = (lenIrg - 1 - Lidx).coerceAtMost(NminusL).coerceAtLeast(0)
                tempCost += irgCcdfNLL[idxCap] - irgCcdfNLL[gammaCap] + jNLL
            }
            1 -> {
                idxCap = min(idx, lenIrg-1)
                gammaCap = (lenIrg - 1 - Lidx).coerceAtMost(NminusL).coerceAtLeast(0)
                tempCost += irgPdfNLL[idxCap] - irgCcdfNLL[gammaCap]
            }
            2 -> {
                idxCap = min(idx, lenIsg-1)
                gammaCap = (lenIsg - 1 - Lidx).coerceAtMost(NminusL).coerceAtLeast(0)
                tempCost += isgPdfNLL[idxCap] - isgCcdfNLL[gammaCap]
            }
            3 -> {
                idxCap = min(idx, lenIsg-1)
                gammaCap = (lenIsg - 1 - Lidx).coerceAtMost(NminusL).coerceAtLeast(0)
                tempCost += isgCcdfNLL[idxCap] - isgCcdfNLL[gammaCap] + kNLL
            }
            // These states use an unconditioned pdf lookup with no subtraction term.
            4, 6 -> {
                idxCap = min(idx, lenIgg-1)
                tempCost += iggPdfNLL[idxCap]
            }
            5 -> {
                idxCap = min(idx, lenWug-1)
                tempCost += wugPdfNLL[idxCap]
            }
            7 -> {
                idxCap = min(idx, lenIgg-1)
                gammaCap = (lenIgg - 1 - Lidx).coerceAtMost(NminusL).coerceAtLeast(0)
                tempCost += iggCcdfNLL[idxCap] - iggCcdfNLL[gammaCap] + hNLL
            }
            else -> {
                // An unknown state is recorded in Crashlytics and made unreachable through an
                // infinite cost.
                FirebaseCrashlytics.getInstance().setCustomKey("State", toState)
                Timber.e("HMM_StateError")
                return Float.POSITIVE_INFINITY
            }
        }

        return tempCost
    }

}
