/*
 * Finds the most likely rally state for each impact with a Viterbi pass over negative
 * log-likelihood costs, where lower is better. The constructor reads one JSON object into the
 * companion's fields, so all instances share one parameter set and each new HMM overwrites it. For
 * each impact, predict adds a transition cost, a gap cost from getGapProbNLL that depends on the
 * target state, and an emission cost for the impact class. It then backtracks and writes
 * rallyState into each ImpactData.
 */
package uk.co.mivoza.squash.classification

import android.util.JsonReader

import com.google.firebase.crashlytics.FirebaseCrashlytics

import timber.log.Timber

import uk.co.mivoza.squash.support.types.ImpactClass
import uk.co.mivoza.squash.support.types.RallyState

import kotlin.math.max
import kotlin.math.min

class HMM(jsonReader: JsonReader) {
    companion object {
        /**
         * The first gap from a start state is strikeSN + 337500, which the min() calls in
         * getGapProbNLL clamp to the last table entry unless a table is longer than that.
         */
        private const val MATCH_SEPARATOR = 337500
        private var numStates  = 0
        private var numClasses = 0
        private val RALLY_STATES = RallyState.values()
        private var TRANS = arrayOf<FloatArray>()
        private var EMIS = arrayOf<FloatArray>()
        private var L_IGG = 0
        private var L_IRG = 0
        private var L_ISG = 0
        private var L_WUG = 0
        private var isgPdfNLL = floatArrayOf()
        private var irgPdfNLL = floatArrayOf()
        private var iggPdfNLL = floatArrayOf()
        private var wugPdfNLL = floatArrayOf()
        private var isgCcdfNLL = floatArrayOf()
        private var irgCcdfNLL = floatArrayOf()
        private var iggCcdfNLL = floatArrayOf()
        private var J_NLL = 0f
        private var K_NLL = 0f
        private var H_NLL = 0f
    }
    init {
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "numStates" -> numStates = jsonReader.nextInt()
                "numClasses" -> numClasses = jsonReader.nextInt()
                "Lisg" -> {
                    // Each length key reallocates zeroed pdf and ccdf tables, so it must come
                    // before the matching array key in the JSON, or that array's values are lost.
                    L_ISG = jsonReader.nextInt()
                    isgPdfNLL = FloatArray(L_ISG)
                    isgCcdfNLL = FloatArray(L_ISG)
                }
                "Lirg" -> {
                    L_IRG = jsonReader.nextInt()
                    irgPdfNLL = FloatArray(L_IRG)
                    irgCcdfNLL = FloatArray(L_IRG)
                }
                "Ligg" -> {
                    L_IGG = jsonReader.nextInt()
                    iggPdfNLL = FloatArray(L_IGG)
                    iggCcdfNLL = FloatArray(L_IGG)
                }
                "Lwug" -> {
                    L_WUG = jsonReader.nextInt()
                    wugPdfNLL = FloatArray(L_WUG)
                }
                "K_NLL" -> K_NLL = jsonReader.nextDouble().toFloat()
                "H_NLL" -> H_NLL = jsonReader.nextDouble().toFloat()
                "J_NLL" -> J_NLL = jsonReader.nextDouble().toFloat()
                "isgPdfNLL" -> readJsonArray(jsonReader, isgPdfNLL)
                "irgPdfNLL" -> readJsonArray(jsonReader, irgPdfNLL)
                "iggPdfNLL" -> readJsonArray(jsonReader, iggPdfNLL)
                "wugPdfNLL" -> readJsonArray(jsonReader, wugPdfNLL)
                "isgCcdfNLL" -> readJsonArray(jsonReader, isgCcdfNLL)
                "irgCcdfNLL" -> readJsonArray(jsonReader, irgCcdfNLL)
                "iggCcdfNLL" -> readJsonArray(jsonReader, iggCcdfNLL)
                "trans" -> {
                    // numStates, and for emis also numClasses, must already be read, because the
                    // matrix takes its size from them here.
                    TRANS = Array(numStates) { FloatArray(numStates) }
                    readJsonMatrix(jsonReader, TRANS)
                }
                "emis" -> {
                    EMIS = Array(numStates) { FloatArray(numClasses) }
                    readJsonMatrix(jsonReader, EMIS)
                }
            }
        }
        jsonReader.endObject()
    }

    private fun readJsonMatrix(jsonReader: JsonReader, data: Array<FloatArray>) {
        var rowIndex = 0
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            var columnIndex = 0
            jsonReader.beginArray()
            while (jsonReader.hasNext()) {
                val value = jsonReader.nextDouble().toFloat()
                // Values above 1e9 become infinite cost, so a path through that entry can never be
                // the best.
                data[rowIndex][columnIndex++] = if (value > 1e9f) Float.POSITIVE_INFINITY else value
            }
            jsonReader.endArray()
            rowIndex++
        }
        jsonReader.endArray()
    }

    private fun readJsonArray(jsonReader: JsonReader, data: FloatArray) {
        var valueIndex = 0
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            // An array longer than its length key allows is logged, and the extra values are not
            // stored.
            if (valueIndex >= data.size) {
                Timber.e("JSON_ParseError")
                jsonReader.endArray()
                return
            }
            val value = jsonReader.nextDouble().toFloat()
            data[valueIndex++] = if (value > 1e9f) Float.POSITIVE_INFINITY else value
        }
        jsonReader.endArray()
    }

    fun predict(impacts: List<ImpactData>) {
        val numImpacts = impacts.size
        // An empty list only logs. The loops below then do nothing, and no rallyState is written.
        if (numImpacts == 0) {
            Timber.e("HMM_NoImpacts")
        }
        var costs = FloatArray(numStates) { Float.POSITIVE_INFINITY }
        // Every path must start in state 2, because only that state has a finite starting cost;
        // this needs numStates of at least 3.
        costs[2] = 0f
        // Per state, the sample number at which the current gap began along the best path into
        // that state.
        var lastStrike = IntArray(numStates) { -MATCH_SEPARATOR }
        var previousSN = -MATCH_SEPARATOR
        // back[i][ns] is the previous state that gave the cheapest path into ns at impact i, used
        // by the backtrack at the end.
        val back = Array(numImpacts) { IntArray(numStates) }
        for (i in 0 until numImpacts) {
            val newCosts = FloatArray(numStates)
            val newLastStrike = IntArray(numStates)
            val strikeSN = impacts[i].strikeSN
            // The distance to the previous impact, independent of state; getGapProbNLL uses it to
            // split the gap into the part before and after that impact.
            val strikeSep = strikeSN - previousSN
            for (ns in 0 until numStates) {
                var bestCost = Float.POSITIVE_INFINITY
                var totalCost: Float
                var bestNs = 0
                for (s in 0 until numStates) {
                    val strikeGap = strikeSN - lastStrike[s]
                    // The gap is measured from the source state's start time, but it is scored
                    // under the target state ns.
                    totalCost = costs[s] + TRANS[s][ns] + getGapProbNLL(max(strikeGap, 1), strikeSep = strikeSep, state = ns)
                    if (totalCost < bestCost) {
                        bestCost = totalCost
                        bestNs = s
                    }
                }
                if (bestCost != Float.POSITIVE_INFINITY) {
                    back[i][ns] = bestNs
                    // States 0, 3 and 7 keep the earlier strike time, so the gap keeps growing
                    // across them. Other states restart it at this strike.
                    newLastStrike[ns] = if (ns != 0 && ns != 3 && ns != 7) strikeSN else lastStrike[bestNs]
                } else {
                    // ns cannot be reached at this impact, so these entries are placeholders that
                    // no finite path follows.
                    back[i][ns] = 0
                    newLastStrike[ns] = -MATCH_SEPARATOR
                }
                // The emission column is the ordinal minus one, so every impact needs a non-null
                // class with ordinal at least 1.
                newCosts[ns] = bestCost + EMIS[ns][impacts[i].impactClass!!.ordinal - 1]
            }
            costs = newCosts
            lastStrike = newLastStrike
            previousSN = strikeSN
        }
        // The cheapest final state is chosen, and ties keep the lower index.
        var minCost       = costs[0]
        var bestState = 0
        for (ns in 1 until numStates) {
            if (costs[ns] < minCost) {
                bestState = ns
                minCost = costs[ns]
            }
        }
        if (minCost == Float.POSITIVE_INFINITY) {
            Timber.e("HMM_NoSolution")
        } else {
            // Walks from the last impact to the first, labelling each one and stepping to its
            // predecessor state through back.
            for (i in numImpacts - 1 downTo 0) {
                impacts[i].rallyState = RALLY_STATES[bestState]
                bestState = back[i][bestState]
            }
        }
    }

    /**
     * aGap is the part of the gap that had already elapsed before the previous impact. Example:
     * lastStrike 1000, previous impact 1400, strike 1500 and L_IRG 300 give sGap 500, sepGap 100
     * and aGap 400, so gap1 = min(499, 299) = 299 and gap2 = min(300 - 1 - 99, 400) = 200.
     */
    private fun getGapProbNLL(strikeGap: Int, strikeSep: Int, state: Int): Float {
        val sGap = max(strikeGap, 1)
        val sepGap = max(strikeSep, 1)
        val aGap = sGap - sepGap
        val sepGapIndex = sepGap - 1
        val strikeGapIndex = sGap - 1
        return when(state) {
            // States 0, 3 and 7 score the ccdf at the whole gap, since the gap stays open, plus a
            // fixed cost per state. States 1 and 2 score the pdf, since the gap ends at this
            // strike.
            0 -> {
                val gap1 = min(strikeGapIndex, L_IRG - 1)
                // gap2 is capped so that it plus sepGapIndex fits the table and raised to 0 when
                // negative; its ccdf term is subtracted from the cost.
                val gap2 = min(L_IRG - 1 - sepGapIndex, aGap).takeIf { it >= 0 } ?: 0
                irgCcdfNLL[gap1] - irgCcdfNLL[gap2] +  J_NLL
            }
            1 -> {
                val gap1 = min(strikeGapIndex, L_IRG - 1)
                val gap2 = min(L_IRG - 1 - sepGapIndex, aGap).takeIf { it >= 0 } ?: 0
                irgPdfNLL[gap1] -  irgCcdfNLL[gap2]
            }
            2 -> {
                val gap1 = min(strikeGapIndex, L_ISG - 1)
                val gap2 = min(L_ISG - 1 - sepGapIndex, aGap).takeIf { it >= 0 } ?: 0
                isgPdfNLL[gap1] - isgCcdfNLL[gap2]
            }
            3 -> {
                val gap1 = min(strikeGapIndex, L_ISG - 1)
                val gap2 = min(L_ISG - 1 - sepGapIndex, aGap).takeIf { it >= 0 } ?: 0
                isgCcdfNLL[gap1] - isgCcdfNLL[gap2] + K_NLL
            }
            // States 4, 5 and 6 score the clamped gap alone, with no term for time that had
            // already elapsed.
            4, 6 -> {
                val gap1 = min(strikeGapIndex, L_IGG - 1)
                iggPdfNLL[gap1]
            }
            5 -> {
                val gap1 = min(strikeGapIndex, L_WUG - 1)
                wugPdfNLL[gap1]
            }
            7 -> {
                val gap1 = min(strikeGapIndex, L_IGG - 1)
                val gap2 = min(L_IGG - 1 - sepGapIndex, aGap).takeIf { it >= 0 } ?: 0
                iggCcdfNLL[gap1] - iggCcdfNLL[gap2] + H_NLL
            }
            else -> {
                // Any state above 7 is logged and given infinite cost, so it never wins a minimum
                // in predict.
                FirebaseCrashlytics.getInstance().setCustomKey("State", state)
                Timber.e("HMM_StateError")
                Float.POSITIVE_INFINITY
            }
        }
    }
}
