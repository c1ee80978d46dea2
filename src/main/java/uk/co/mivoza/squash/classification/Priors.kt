package uk.co.mivoza.squash.classification

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only the five NLL arrays are serialized; each Prior is rebuilt from its array whenever a Priors
 * is built, irg and igg with 100 histogram bins.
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
        Prior(nLLs = irgPdfNLL, numHistBins = 100),
    @Transient
    val igg: Prior =
        Prior(nLLs = iggPdfNLL, numHistBins = 100),
    @Transient
    val rpgHiho: Prior =
        Prior(nLLs = rpgHihoPdfNLL),
    @Transient
    val rpgPpr: Prior =
        Prior(nLLs = rpgPprPdfNLL),
    @Transient
    val gpm: Prior = Prior(nLLs = gpmPdfNLL)
)
