package uk.co.mivoza.squash.classification

/**
 * A class to house the prior probability tables
 * @param distribution the table of probability values
 * @param decimation the number of consecutive indices sharing one table entry
 */
class Prior(private val distribution: FloatArray, private val decimation: Int = 1) {

    /**
     * Returns the prior probability for the given index.
     * Indices beyond the end of the table use its last value.
     */
    fun lookup(index: Int): Float {
        // Integer division: with decimation 4, indices 0 to 3 share entry 0 and index 10 uses
        // entry 2. A decimation of 0 throws.
        val i = index / decimation
        // An empty table throws here.
        return if (i < distribution.size) distribution[i] else distribution.last()
    }
}
