/*
 * One node of a binary decision tree. A negative predictor marks a leaf that carries the class;
 * otherwise next returns the left child index when the chosen feature is below the cut point, else
 * the right.
 */
package uk.co.mivoza.squash.classification

import uk.co.mivoza.squash.support.types.ImpactClass

class DecisionNode(private val predictor: Int, private val cutPoint: Float, private val leftChild:  Int, private val rightChild: Int, val impactClass: ImpactClass) {
    fun isTerminal(): Boolean {
        return predictor < 0
    }

    fun next(data: FloatArray): Int {
        return if (data[predictor] < cutPoint) leftChild else rightChild
    }

    override fun toString(): String {
        return "{cutPredictor = $predictor, cutPoint = $cutPoint, leftChild = $leftChild" +
                ",rightChild = $rightChild,impactClass= $impactClass}"
    }
}
