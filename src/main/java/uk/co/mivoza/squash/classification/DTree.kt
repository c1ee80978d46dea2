/*
 * Loads a fixed-size decision tree from one JSON object and classifies a feature vector by walking
 * it from node 0. The constructor fills parallel 37-slot arrays (predictor index, cut point, child
 * indices, class) and then calls generateDTree, which turns slot i of each array into one
 * DecisionNode, so every array must be read before that call. classify follows next() from node to
 * node until it reaches a node whose predictor is negative, and returns that node's class.
 */
package uk.co.mivoza.squash.classification

import android.util.JsonReader

import uk.co.mivoza.squash.support.types.ImpactClass

/**
 * Each JSON array, and each children row, may hold at most this many values, and every child index
 * must lie in 0 until 37.
 */
private const val DECISION_LIST_SIZE = 37

class DTree(jsonReader: JsonReader) {
    private val cutPredictor = FloatArray(DECISION_LIST_SIZE)
    private val cutPoint     = FloatArray(DECISION_LIST_SIZE)
    /**
     * Row 0 holds left-child indices and row 1 holds right-child indices, both indexed by node.
     */
    private val children     = Array(2) { IntArray(DECISION_LIST_SIZE) }
    private val impactClass  = Array(DECISION_LIST_SIZE) { ImpactClass.INVALID }

    private val decisionNodeList = arrayOfNulls<DecisionNode>(DECISION_LIST_SIZE)

    init {
        jsonReader.beginObject()
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "cutPredictor" -> readJsonArray(jsonReader, cutPredictor)
                "cutPoint" -> readJsonArray(jsonReader, cutPoint)
                "children" -> readJsonMatrix(jsonReader, children)
                "nodeClass" -> {
                    // nodeClass stores ImpactClass ordinals as numbers, and all 37 slots are
                    // mapped, so slots past the end of the JSON array take ordinal 0.
                    val values = ImpactClass.values()
                    val data = FloatArray(DECISION_LIST_SIZE)
                    readJsonArray(jsonReader, data)
                    for ((classIdx, impactClassIdx) in data.withIndex()) {
                        impactClass[classIdx] = values[impactClassIdx.toInt()]
                    }
                }
            }
        }
        jsonReader.endObject()
        generateDTree()
    }

    private fun readJsonArray(jsonReader: JsonReader, data: FloatArray) {
        var valueIndex = 0
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            data[valueIndex++] = jsonReader.nextDouble().toFloat()
        }
        jsonReader.endArray()
    }

    private fun readJsonMatrix(jsonReader: JsonReader, data: Array<IntArray>) {
        var rowIndex = 0
        jsonReader.beginArray()
        while (jsonReader.hasNext()) {
            var columnIndex = 0
            jsonReader.beginArray()
            while (jsonReader.hasNext()) {
                data[rowIndex][columnIndex++] = jsonReader.nextInt()
            }
            jsonReader.endArray()
            rowIndex++
        }
        jsonReader.endArray()
    }

    private fun generateDTree() {
        for (i in decisionNodeList.indices) {
            decisionNodeList[i] = DecisionNode(
                cutPredictor[i].toInt(),
                cutPoint[i],
                children[0][i],
                children[1][i],
                impactClass[i]
            )
        }
    }

    fun classify(data: FloatArray): ImpactClass? {
        // Example: if node 0 has predictor 3 and cut point 0.5 and data[3] is 0.2, the walk moves
        // to node 0's left child and repeats from there.
        var node = decisionNodeList[0]
        if (node != null) {
            while (!node!!.isTerminal()) {
                node = decisionNodeList[node.next(data)]
            }
        }
        return node?.impactClass
    }
}
