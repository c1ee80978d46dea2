/*
 * A serializable shot group whose shot count is fixed at construction, with a sub-item list that
 * starts empty.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Items cannot be added to this type of group.
@Serializable
@SerialName("OffLineGroup")
class OffLineGroup(override val numShots: Int) :
    ShotGroup() {

    override val subItems: MutableList<PracticeItem> = arrayListOf()

    /**
     * Both add methods throw IllegalStateException through error, whatever item is passed.
     */
    override fun addRoot(shotSet: PracticeItem) =
        error("Should not be called")

    override fun addLeaf(shotSet: PracticeItem) =
        error("Should not be called")
}
