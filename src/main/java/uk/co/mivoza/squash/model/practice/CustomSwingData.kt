/*
 * Stores the serialized swing sets, keyed by shot class, as a persistable row; setTarget returns a
 * new instance with one class's set replaced and the same uid.
 */
package uk.co.mivoza.squash.model.practice

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import uk.co.mivoza.squash.data.database.Persistable
import uk.co.mivoza.squash.data.database.RowType
import uk.co.mivoza.squash.support.types.ShotClass

@Serializable
class CustomSwingData(
    @SerialName("shotsSets") val data: List<ShotSet>,
    @Transient override var uid: Int = 0
) : Persistable {

    override val rowType: RowType = RowType.CustomSwingData

    fun isPresent(shotClass: ShotClass) = data.find { it.shotClass == shotClass } != null

    fun setTarget(target: ShotSet): CustomSwingData {
        val list = data.toMutableList().apply {
            // Drops every set with the target's shot class before adding a ShotSet built from
            // target, so that class ends up with exactly one entry.
            removeAll { it.shotClass == target.shotClass }
            add(ShotSet(target))
        }.toList()
        return CustomSwingData(list, uid)
    }
}
