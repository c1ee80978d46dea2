/*
 * Base class for the live graph's fragments. They all share one LiveViewModel, which the inner
 * factory builds from the graph's position argument. Each fragment refreshes its UI whenever the
 * model's change LiveData emits. The options menu shows the current pro player (held in the view
 * model) and audio type (held on AudioController) as checked when the menu is created. Each
 * selection writes the new value back and moves the check mark.
 */
package uk.co.mivoza.squash.view.live

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import androidx.viewbinding.ViewBinding
import uk.co.mivoza.squash.LiveGraphArgs
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.support.types.AudioType
import uk.co.mivoza.squash.support.types.ProPlayer
import uk.co.mivoza.squash.tasks.AudioController
import uk.co.mivoza.squash.view.BaseFragment
import uk.co.mivoza.squash.viewModel.LiveModelEvent
import uk.co.mivoza.squash.viewModel.LiveViewModel

abstract class LiveBaseFragment<T: ViewBinding> : BaseFragment<T>() {

  private val graphArgs : LiveGraphArgs by navArgs()

  /**
   * Scoped to the live_graph back-stack entry, so every fragment in that graph gets the same
   * instance; the factory runs only when that instance is first created.
   */
  protected val vmodel : LiveViewModel
          by navGraphViewModels(R.id.live_graph) { LiveViewModelFactory() }

  /**
   * By default the event, which may be null, is ignored and the parameterless updateUI is called;
   * subclasses override this to react to specific events.
   */
  open fun updateUI(event: LiveModelEvent?){
    updateUI()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Using viewLifecycleOwner stops delivery when the view is destroyed and avoids stacking
    // observers when the view is recreated.
    vmodel.modelChangedLD.observe(viewLifecycleOwner) { updateUI(it) }
  }


  /*  ------------------- Menu --------------------------------- */
  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)

    // The when is an expression over an enum, so it must be exhaustive: adding a ProPlayer
    // constant fails to compile until it is given a menu id.
    vmodel.player.let { player ->
      menu.findItem(
        when(player){
          ProPlayer.NONE            -> R.id.pro_none
          ProPlayer.JESSE_ENGELBRECHT -> R.id.pro_JE
          ProPlayer.NICK_MATTHEW    -> R.id.pro_NM
          ProPlayer.LAURA_MASSARO   -> R.id.pro_LM
          ProPlayer.CUSTOM          -> R.id.pro_custom
        }).setChecked(true)
    }


    AudioController.audioType.let { type ->
      menu.findItem(
        when(type) {
          AudioType.NONE        -> R.id.audio_none
          AudioType.BEEP        -> R.id.audio_beep
          AudioType.RATING      -> R.id.audio_rating
          AudioType.DESCRIPTION -> R.id.audio_desc
          AudioType.VALUE       -> R.id.audio_value
      }).setChecked(true)
    }

  }

  /**
   * Returning true marks the selection as handled, so it is not passed on further.
   */
  private fun setPro( item: MenuItem, pro: ProPlayer ) : Boolean {
    vmodel.player = pro
    item.isChecked = true
    return true
  }

  private fun setAudio( item: MenuItem, audio: AudioType ) : Boolean {
    AudioController.audioType = audio
    item.isChecked = true
    return true
  }

  override fun onOptionsItemSelected( item: MenuItem ) =
    when ( item.itemId ) {
      R.id.pro_none -> setPro( item, ProPlayer.NONE )
      R.id.pro_JE   -> setPro( item, ProPlayer.JESSE_ENGELBRECHT )
      R.id.pro_NM   -> setPro( item, ProPlayer.NICK_MATTHEW )
      R.id.pro_LM   -> setPro( item, ProPlayer.LAURA_MASSARO )
      R.id.pro_custom -> setPro( item, ProPlayer.CUSTOM )

      R.id.pro_help -> {
        alertOkay(getString(R.string.LIVE_HELP_target))
        true
      }

      R.id.audio_none -> setAudio( item, AudioType.NONE )
      R.id.audio_beep -> setAudio( item, AudioType.BEEP )
      R.id.audio_rating -> setAudio( item, AudioType.RATING )
      R.id.audio_desc -> setAudio( item, AudioType.DESCRIPTION )
      R.id.audio_value -> setAudio( item, AudioType.VALUE )

      R.id.audio_help -> {
        alertOkay(getString(R.string.LIVE_HELP_audio))
        true
      }

      else -> super.onOptionsItemSelected( item )
    }

  /*  --------------------------- ViewModel Factory   ----------------------- */

  inner class LiveViewModelFactory : ViewModelProvider.Factory {
    /**
     * isAssignableFrom accepts LiveViewModel or any of its supertypes; every other class is
     * rejected with an exception.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      if (modelClass.isAssignableFrom(LiveViewModel::class.java)) {
        @Suppress("UNCHECKED_CAST")
        return LiveViewModel(graphArgs.position) as T
      }
      throw IllegalArgumentException("Unknown ViewModel class")
    }
  }

}
