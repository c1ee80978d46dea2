package uk.co.mivoza.squash.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding
import timber.log.Timber
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.support.HelpEndpoint
import uk.co.mivoza.squash.support.HelpProvider
import uk.co.mivoza.squash.support.HelpStep
import uk.co.mivoza.squash.support.types.SensorState
import uk.co.mivoza.squash.tasks.SensorController

/**
 * Base class for all fragments. Provides user alerts, navigation handling, and help
 * framework support.
 *
 * @param T the ViewBinding type for this fragment layout.
 */
abstract class BaseFragment<T : ViewBinding> : Fragment() {

    /**
     * View binding for this fragment's layout, set by subclasses.
     */
    lateinit var binding: T
        /**
         * Only subclasses assign this. Reading it before assignment throws
         * UninitializedPropertyAccessException.
         */
        protected set

    /**
     * The menu to inflate for this fragment. Subclasses override this to supply one.
     * Null indicates no menu is needed.
     */
    protected open val menuId: Int? = null

    /**
     * The next in-app navigation destination to reach out from an onboard option-menu event. A
     * null value indicates that this fragment does not need to provide onboarding.
     */
    protected open val nextOnboardingDestination: Int? = null

    companion object {
        /**
         * Shared by every fragment. Forward navigation slides in from the right, and popping
         * reverses it.
         */
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.slide_in_right)
            .setExitAnim(R.anim.slide_out_left)
            .setPopEnterAnim(R.anim.slide_in_left)
            .setPopExitAnim(R.anim.slide_out_right)
            .build()
    }

    /**
     * Shows an informational alert with an OK button.
     *
     * @param msg The message to display
     */
    fun alertOkay(msg: String) {
        // requireActivity throws when the fragment is detached. A host that is not a HostActivity
        // shows no alert.
        val hostActivity = requireActivity() as? HostActivity
        hostActivity?.alertOkay(msg)
    }

    /**
     * Shows a confirmation dialog.
     *
     * @param msg The message to display
     * @param onConfirm Block invoked if the user confirms
     */
    fun alertConfirm(msg: String?, onConfirm: () -> Unit) {
        val hostActivity = requireActivity() as? HostActivity
        hostActivity?.alertConfirm(msg, onConfirm)
    }

    /**
     * Safely navigates to a destination ID using the defined nav animations.
     *
     * @param resId The navigation destination ID.
     */
    protected fun navigate(@IdRes resId: Int) {
        try {
            // Navigation failures, such as an IllegalArgumentException for a destination unknown
            // from the current one, are logged and swallowed, so a repeated tap does not crash.
            findNavController().navigate(resId, null, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Safely navigates using a SafeArgs [NavDirections] object with predefined animations.
     *
     * @param action The set of navigation directions to navigate.
     */
    protected fun navigate(action: NavDirections) {
        try {
            findNavController().navigate(action, navOptions)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Safely navigates using a SafeArgs [NavDirections] object and explicit [NavOptions].
     *
     * @param action The set of navigation directions to navigate.
     * @param options Custom navigation options (e.g., for animation, backstack handling).
     */
    protected fun navigate(action: NavDirections, options: NavOptions) {
        try {
            findNavController().navigate(action, options)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Safely navigates using [NavDirections] with shared element [Navigator.Extras].
     *
     * @param directions The navigation target.
     * @param navigatorExtras Any shared element transitions or destination extras.
     */
    protected fun navigate(directions: NavDirections, navigatorExtras: Navigator.Extras) {
        try {
            findNavController().navigate(directions, navigatorExtras)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Called after the view is created. Enables option menu handling and sets a back
     * handler that delegates to [onBackPressedOrUp].
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment adds to the options menu only when menuId is non-null.
        setHasOptionsMenu(menuId != null)
        // The battery item follows the sensor state.
        SensorController.sensorStateLD.observe(viewLifecycleOwner) { requireActivity().invalidateOptionsMenu() }
        // Registered against viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and added again on each view creation.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            // While this callback is enabled, the activity's default back handling is skipped, so
            // unhandled back presses must navigate up here, or, where up fails, go on to the
            // activity's default handling with this callback switched off for that one press.
            if (!onBackPressedOrUp() && !findNavController().navigateUp()) {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * Inflates the specified menu for this fragment, if set.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(menuId ?: R.menu.default_menu, menu)
    }

    /**
     * Returns a battery icon drawable indicating the current sensor battery level.
     *
     * @return The drawable resource or null if not applicable.
     */
    private fun getBatteryIcon(): Drawable? {
        val level = SQUASH.sensor.batteryLevel

        // Below 10, including negative levels, there is no icon and the menu item is hidden. Above
        // that, bands are 12 wide: 50 gives ic_battery_60, 93 gives ic_battery_80 and 94 or more
        // gives ic_battery_100.
        val icon = when {
            level < 0 -> null
            level < 10 -> null
            level < 22 -> R.drawable.ic_battery_0
            level < 34 -> R.drawable.ic_battery_20
            level < 46 -> R.drawable.ic_battery_40
            level < 58 -> R.drawable.ic_battery_60
            level < 70 -> R.drawable.ic_battery_60
            level < 82 -> R.drawable.ic_battery_80
            level < 94 -> R.drawable.ic_battery_80
            else -> R.drawable.ic_battery_100
        }

        // A null resource id yields a null drawable rather than a lookup.
        return icon?.let { ResourcesCompat.getDrawable(resources, it, null) }
    }

    /**
     * Updates the battery menu icon visibility and appearance.
     *
     * @param battery The menu item representing battery.
     */
    private fun displayBatteryIcon(battery: MenuItem) {
        // The battery is shown only while the sensor state is IN_PROGRESS or SUCCEEDED.
        val sensorState = SensorController.sensorState
        val batteryIcon =
            when {
                (sensorState == SensorState.IN_PROGRESS || sensorState == SensorState.SUCCEEDED) ->
                    getBatteryIcon()
                else -> null
            }
        // A hidden item keeps its previous icon, because it is only replaced when a new one
        // exists.
        battery.isVisible = batteryIcon != null
        if (batteryIcon != null)
            battery.icon = batteryIcon
    }

    /**
     * Called before menu is displayed. Adjusts battery icon visibility.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        // Null when the inflated menu has no battery item.
        val battery = menu.findItem(R.id.action_battery)
        battery?.let {
            displayBatteryIcon(it)
        }
    }

    /**
     * Handles menu item clicks, including back navigation, help, and onboarding nav.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            // Returning false lets the activity carry on handling the up action.
            android.R.id.home -> onBackPressedOrUp()
            R.id.action_help -> {
                (this as? HelpProvider)?.showHelp()
                true
            }

            R.id.action_ob_next -> { // Onboarding navigation
                navigateOn()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }

    /**
     * Called to perform onboarding navigation. Default implementation navigates to
     * [nextOnboardingDestination] if it is set; subclasses may override for custom behavior
     * (e.g., updating state or choosing the destination dynamically).
     */
    protected open fun navigateOn() {
        // Does nothing when no onboarding destination is set.
        nextOnboardingDestination?.let { navigate(it) }
    }

    /**
     * Default handler for back or up actions. Subclasses can override to intercept.
     *
     * @returns true if the back event is fully handled and false if it can be passed to the
     * parent holder for further processing.
     */
    open fun onBackPressedOrUp(): Boolean = false

    /**
     * Updates UI layout or view states for the current state of the fragment.
     * Default implementation does nothing.
     */
    open fun updateUI() {}

    /**
     * Convenience accessor for the toolbar embedded in the hosting activity.
     */
    protected val toolbarView: View
        get() = (requireActivity() as HostActivity).toolbarView

    /**
     * Abstract base class for help implementations that require an Android Context.
     *
     * Provides [requireContext] backed by the enclosing fragment.
     */
    abstract inner class HelpEndpointWithContext : HelpEndpoint {
        /**
         * Resolved through the enclosing fragment at call time, so this throws if that fragment is
         * not attached.
         */
        override fun requireContext(): Context = this@BaseFragment.requireContext()
    }

    /**
     * Adds the help step to this list only if the associated view is visible.
     *
     * @param step The [HelpStep] to check and add.
     */
    protected fun MutableList<HelpStep>.addHelpIfVisible(step: HelpStep) {
        // Only VISIBLE counts, so INVISIBLE and GONE views are skipped. The visibility of parent
        // views is not checked.
        if (step.view.visibility == View.VISIBLE) this += step
    }
}
