/*
 * Holds swing data in its version-0 stored form, read from JSON.
 */
package uk.co.mivoza.squash.data.migration

import kotlinx.serialization.Serializable
import uk.co.mivoza.squash.model.practice.CustomSwingData

@Serializable
class SwingDataVersion0(
    private val name: String,
    private val shotSets: List<ShotSetVersion0>,
) : MigrationSource {

    /**
     * Converts each shot set, keeping its list order.
     */
    override fun upgrade(): CustomSwingData =
        CustomSwingData(
            data = shotSets.map { it.convert() }
        )

}
