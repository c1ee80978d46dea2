@file:JvmName("SquashAppKt")

package uk.co.mivoza.squash.model

/**
 * Both are set in SquashApp.onCreate; reading them earlier throws.
 */
lateinit var APP: SquashApp
lateinit var SQUASH: Squash

private const val sysCurrFilename = "SYSTEM.BIN"
