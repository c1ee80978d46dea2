package uk.co.mivoza.squash.model

/**
 * A compile-time constant whose text is used whole; nothing here parses it.
 */
const val VERSION = "3.3.3 (83)"
