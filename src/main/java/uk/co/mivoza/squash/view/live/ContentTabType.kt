/*
 * Gives each content tab a drawable icon and offers two orders: the fixed list has three tabs and
 * the var list has all five.
 */
package uk.co.mivoza.squash.view.live

import uk.co.mivoza.squash.R

enum class ContentTabType(val icon: Int) {
  SETUP(R.drawable.guide),
  RADAR(R.drawable.radar_on_white),
  GRAPH(R.drawable.graph),
  VALUE(R.drawable.number),
  NOTES(R.drawable.notes_small);

  companion object {
    val fixedTabMap = listOf(
      RADAR,
      GRAPH,
      NOTES
    )

    val varTabMap = listOf(
      SETUP,
      RADAR,
      GRAPH,
      VALUE,
      NOTES
    )
  }
}
