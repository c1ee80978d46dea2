/*
 * A ShotGroup serialized as FreeStyleGroup; each instance starts with its own empty mutable
 * sub-item list.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("FreeStyleGroup")
@Serializable
class FreeStyleGroup : ShotGroup() {
    override val subItems: MutableList<PracticeItem> = ArrayList()
}
