package uk.co.mivoza.squash.view.live

import android.os.Bundle
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

/**
 * Only the companion factory creates directions; the class itself is never instantiated.
 */
class LiveListFragmentDirections private constructor() {
  private data class ActionLivePracticesFragmentToLiveContentFragment(
    val title: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_livePracticesFragment_to_liveContentFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Each call builds a fresh Bundle, so a caller changing the returned arguments never
      // alters this object.
      result.putString("title", this.title)
      return result
    }
  }

  companion object {
    public fun actionLivePracticesFragmentToLiveContentFragment(title: String): NavDirections =
        ActionLivePracticesFragmentToLiveContentFragment(title)
  }
}
