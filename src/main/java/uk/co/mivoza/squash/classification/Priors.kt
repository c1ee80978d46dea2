package uk.co.mivoza.squash.classification

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only the five NLL arrays are serialized; each Prior is rebuilt from its array whenever a Priors
 * is built, irg and igg with one entry per 100 samples of gap.
 */
@Serializable
class Priors(
    private val irgPdfNLL: FloatArray,
    private val iggPdfNLL: FloatArray,
    private val rpgHihoPdfNLL: FloatArray,
    private val rpgPprPdfNLL: FloatArray,
    private val gpmPdfNLL: FloatArray,

    // transient so the deserializer does not load these properties as they are calculated from the nLLs
    @Transient
    val irg: Prior =
        Prior(distribution = irgPdfNLL, decimation = 100),
    @Transient
    val igg: Prior =
        Prior(distribution = iggPdfNLL, decimation = 100),
    @Transient
    val rpgHiho: Prior =
        Prior(distribution = rpgHihoPdfNLL),
    @Transient
    val rpgPpr: Prior =
        Prior(distribution = rpgPprPdfNLL),
    @Transient
    val gpm: Prior = Prior(distribution = gpmPdfNLL)
)
