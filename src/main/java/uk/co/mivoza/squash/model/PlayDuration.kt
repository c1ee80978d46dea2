/*
 * Names the phases of playing time, each with a display title.
 */
package uk.co.mivoza.squash.model

enum class PlayDuration(val title:String) {
    WARM_UP("Warm up"),
    IN_RALLY("In Rally"),
    IRG("Inter-rally"),
    IGG("Inter-game")
}
