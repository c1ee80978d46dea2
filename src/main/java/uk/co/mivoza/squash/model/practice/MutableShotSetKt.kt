package uk.co.mivoza.squash.model.practice

/**
 * Private, so only code in this file can read it.
 */
private const val RACKET_LENGTH = .5f
