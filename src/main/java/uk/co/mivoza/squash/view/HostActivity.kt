/*
 * Hosts the app's navigation graph in one portrait-locked activity with a toolbar and a side
 * drawer. onCreate inflates the binding and sets up the toolbar, navigation and reusable dialogs,
 * in that order, before it picks a first redirect. A stored fatal exception wins over onboarding,
 * and onboarding wins over firmware that is not current. A destination listener locks the drawer
 * everywhere except on drawer screens and hides the toolbar on screens without a header. Drawer
 * menu items and the header's profile button navigate through a helper that swallows navigation
 * errors, and public methods expose the shared dialogs and drawer.
 */
package uk.co.mivoza.squash.view

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.navigation.NavigationView
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.databinding.ActivityHostBinding
import uk.co.mivoza.squash.model.APP
import uk.co.mivoza.squash.model.FirmwareStatus
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.goneElseVisibleIf
import androidx.drawerlayout.widget.DrawerLayout

class HostActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var binding: ActivityHostBinding
    private lateinit var drawer: DrawerLayout
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController

    private lateinit var alertOkay: AlertDialog
    private lateinit var alertConfirm: AlertDialog

    /**
     * Destinations on which the destination listener hides the toolbar.
     */
    private val noHeaderFragments = listOf(
            R.id.firstStartFragment,
            R.id.liveVideoFragment,
            R.id.fatalErrorFragment
    )

    /**
     * Only these destinations leave the drawer unlocked; on every other destination it is locked
     * closed.
     */
    private val drawerFragments = listOf(
            R.id.feedFragment
    )

    /**
     * Lazy, so binding is only read on first access; touching this before onCreate assigns binding
     * throws.
     */
    val toolbarView: View by lazy { binding.includeToolbar.myToolbar }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHostBinding.inflate(layoutInflater)
        setContentView(binding.root)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT //orientation is locked.

        drawer = binding.drawerLayout

        // setupNavigation must run before any navigate call below, because navController is
        // lateinit and is assigned there.
        setupToolbar()
        setupNavigation()
        setupAlerts()
        // Returning here skips setupNavHeader, so on the fatal-error path the header name and
        // profile button are never wired.
        APP.fatalException?.let {
            navController.navigate(R.id.action_homeFragment_to_fatalErrorFragment)
            return
        }
        // If Onboarding is completed, proceed. If not, show Onboarding screen.
        if (SQUASH.isOnboarding) {
            val action = FeedFragmentDirections.actionHomeFragmentToOnboarding()

            // A failed onboarding navigation is only logged, while the firmware branch below lets
            // its exception propagate.
            try { navController.navigate(action, BaseFragment.navOptions) }
            catch (e: Exception) { Timber.e(e) }
        } else if (SQUASH.sensor.firmwareStatus != FirmwareStatus.CURRENT) {
            val action = FeedFragmentDirections.actionHomeFragmentToSetupSensorFragment(
                    true
            )
            navController.navigate(action, BaseFragment.navOptions)
        }
        setupNavHeader()
    }



    private fun setupToolbar() {
        setSupportActionBar(binding.includeToolbar.myToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }


    private fun setupAlerts() {
        val okayBuilder = AlertDialog.Builder(this)
        okayBuilder.setPositiveButton(getString(R.string.APP_okay), null)
        alertOkay = okayBuilder.create()

        val confirmBuilder = AlertDialog.Builder(this)
        confirmBuilder.setNegativeButton(R.string.APP_cancel, null)
        alertConfirm = confirmBuilder.create()
    }


    private fun setupNavigation() {
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // Runs on every destination change, including the graph's start destination, so lock mode
        // and toolbar visibility always follow the current screen.
        navController.addOnDestinationChangedListener { _, destination, _ ->


            binding.drawerLayout.setDrawerLockMode(
                    if (drawerFragments.contains(destination.id))
                        DrawerLayout.LOCK_MODE_UNLOCKED
                            else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
            )
            binding.includeToolbar.myToolbar.visibility =
                    goneElseVisibleIf(!noHeaderFragments.contains(destination.id))
        }

        val topLevelDestinations = navController.graph

        // Built from the graph, so only its start destination counts as top level: it shows the
        // drawer toggle and other screens show Up. The fallback returns false, so an unhandled Up
        // falls through to onSupportNavigateUp's super call.
        val appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinations).setOpenableLayout(drawer).setFallbackOnNavigateUpListener { false }.build()
        setupActionBarWithNavController(navController, appBarConfiguration)
        binding.navView.apply {
            setupWithNavController(navController)
            // Replaces the listener that setupWithNavController installed, so menu taps go through
            // onNavigationItemSelected's action ids rather than menu-id matching.
            setNavigationItemSelectedListener(this@HostActivity)
        }
    }

    private fun setupNavHeader() {
        with (binding.navView.getHeaderView(0)) {
            findViewById<TextView>(R.id.profile_player_name).text = SQUASH.player.fullName()
            // The player's name may have changed on the screen left (profile), so it is read again.
            navController.addOnDestinationChangedListener { _, _, _ -> findViewById<TextView>(R.id.profile_player_name).text = SQUASH.player.fullName() }
            findViewById<Button>(R.id.profile_button).setOnClickListener { navigate(R.id.action_homeFragment_to_profileFragment) }
        }
    }

    /**
     * Any exception is ignored, for example an action id that is not valid from the current
     * destination, so the tap simply does nothing.
     */
    private fun navigate(id: Int) {
        try {
            navController.navigate(id)
        } catch (e: Exception) { }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Pops within the graph first and uses the activity's default only when there is nothing
        // to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    /**
     * One dialog is reused, so each call replaces the previous message.
     */
    fun alertOkay (msg: String) {
        alertOkay.setMessage(msg)
        alertOkay.show()
    }

    /**
     * A null message skips the dialog and runs onConfirm at once; otherwise the positive button is
     * rebound on each call, so only the latest callback fires.
     */
    fun alertConfirm (msg: String?, onConfirm: () -> Unit) {
        if (msg != null) {
            alertConfirm.setMessage(msg)
            alertConfirm.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.APP_okay)) { _, _ ->
                onConfirm()
            }
            alertConfirm.show()
        } else {
            onConfirm()
        }
    }

    override fun onNavigationItemSelected (item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.PBsView -> navigate(R.id.action_homeFragment_to_PBFragment)
            R.id.accountView -> navigate(R.id.action_feedFragment_to_accountFragment)
            R.id.achievementsView -> navigate(R.id.action_homeFragment_to_achievementsFragment)
            R.id.challengesView -> navigate(R.id.action_homeFragment_to_challengesFragment)
            R.id.settingsLayout -> navigate(R.id.action_homeFragment_to_settingsFragment)
        }
        // Reports every item as handled, including ids that match no branch.
        return true
    }

    fun openDrawer() = drawer.openDrawer(GravityCompat.START)

    fun disableBackButton() = binding.includeToolbar.myToolbar.setNavigationIcon(null)



}
