/*
 * Builds the NavDirections objects for the navigation actions that leave the home and feed
 * screens. Each companion function returns either an ActionOnlyNavDirections, which carries only
 * an action id, or one of the private data classes, which pairs the action id with arguments
 * packed into a Bundle. The navigation controller reads getActionId and getArguments from the
 * returned object, so each Bundle key must match the argument name the destination reads. Because
 * the constructor and the data classes are private, callers can only use the companion functions.
 */
package uk.co.mivoza.squash.view

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import uk.co.mivoza.squash.R

class FeedFragmentDirections private constructor() {
  /**
   * Holds the list position for the match screen, and data-class equality makes two directions
   * with the same position compare equal.
   */
  private data class ActionHomeFragmentToMatchFragment(
    public val position: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_matchFragment

    public override fun getArguments(): Bundle
      {
        // A new Bundle is built on every call, so each navigation gets its own arguments; for
        // example, position 3 gives {"position": 3}.
        val result = Bundle()
        result.putInt("position", this.position)
        return result
      }
  }

  private data class ActionHomeFragmentToLiveFragment(
    public val position: Int,
    public val title: String
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_liveFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("position", this.position)
        // The title is a non-null String, so the "title" key is always present next to "position".
        result.putString("title", this.title)
        return result
      }
  }

  /**
   * Both flags default to false so callers can leave either out, but both are always written to
   * the Bundle, even when false.
   */
  private data class ActionHomeFragmentToSetupSensorFragment(
    public val forceReBind: Boolean = false,
    public val forceFirmwareUpdate: Boolean = false
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_homeFragment_to_setupSensorFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putBoolean("forceReBind", this.forceReBind)
        result.putBoolean("forceFirmwareUpdate", this.forceFirmwareUpdate)
        return result
      }
  }

  /**
   * Both edit actions use the same "feedIndex" key under different action ids, so the destination
   * is chosen only by the action id.
   */
  private data class ActionFeedFragmentToEditMatchFragment(
    public val feedIndex: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_feedFragment_to_editMatchFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("feedIndex", this.feedIndex)
        return result
      }
  }

  private data class ActionFeedFragmentToEditPracticeFragment(
    public val feedIndex: Int
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_feedFragment_to_editPracticeFragment

    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        result.putInt("feedIndex", this.feedIndex)
        return result
      }
  }

  companion object {
    /**
     * Actions with no arguments use ActionOnlyNavDirections, which carries just the id and no
     * argument values.
     */
    public fun actionHomeFragmentToFatalErrorFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_fatalErrorFragment)

    public fun actionHomeFragmentToChallengesFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_challengesFragment)

    public fun actionHomeFragmentToPBFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_PBFragment)

    public fun actionHomeFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_settingsFragment)

    public fun actionHomeFragmentToAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_accountFragment)

    public fun actionHomeFragmentToProfileFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_profileFragment)

    public fun actionHomeFragmentToAchievementsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_achievementsFragment)

    public fun actionHomeFragmentToMatchFragment(position: Int): NavDirections =
        ActionHomeFragmentToMatchFragment(position)

    public fun actionHomeFragmentToLiveFragment(position: Int, title: String): NavDirections =
        ActionHomeFragmentToLiveFragment(position, title)

    public fun actionHomeFragmentToOnboarding(): NavDirections =
        ActionOnlyNavDirections(R.id.action_homeFragment_to_onboarding)

    /**
     * The defaults here match the data class defaults, so calling with no arguments sends false
     * for both flags.
     */
    public fun actionHomeFragmentToSetupSensorFragment(forceReBind: Boolean = false,
        forceFirmwareUpdate: Boolean = false): NavDirections =
        ActionHomeFragmentToSetupSensorFragment(forceReBind, forceFirmwareUpdate)

    public fun actionFeedFragmentToEditMatchFragment(feedIndex: Int): NavDirections =
        ActionFeedFragmentToEditMatchFragment(feedIndex)

    public fun actionFeedFragmentToEditPracticeFragment(feedIndex: Int): NavDirections =
        ActionFeedFragmentToEditPracticeFragment(feedIndex)

    public fun actionFeedFragmentToAccountFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_feedFragment_to_accountFragment)
  }
}
