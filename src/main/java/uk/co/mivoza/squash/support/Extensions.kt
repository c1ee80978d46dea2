package uk.co.mivoza.squash.support

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale
import kotlin.properties.ObservableProperty
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Gets a new [GregorianCalendar] representing the last instant of the current month. */
fun endOfCurrentMonth() = Calendar.getInstance().run {
	// The month's real length is used, so a leap-year February ends on the 29th.
	GregorianCalendar(get(Calendar.YEAR), get(Calendar.MONTH),
					  getActualMaximum(Calendar.DAY_OF_MONTH),
					  23, 59, 59) }

/**
 * Gets a string representation of this [Calendar], of the format "yyyy-MM-dd'T'HH:mm:ssZ".
 */
fun Calendar.toIsoString(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).
						format(time)

/** Gets an acronym for this [String] (first letter in each word). */
fun String.getAcronym() = split(" ").mapNotNull { w -> w.firstOrNull() }.joinToString("").uppercase()

fun String.toSingular(): String {
	val len = this.length
	// "Rallies" becomes "Rally" and "Wins" becomes "Win"; a bare "ies" or "s" is returned
	// unchanged.
	return if (len > 3 && this.endsWith("ies")) {
		this.substring(0, len - 3) + "y"
	} else if (len > 1 && this.endsWith("s")) {
		this.substring(0, len - 1)
	} else this
}

fun EditText.trimmed(): String = text.toString().trim()

fun View.hideKeyboard() {
	with(context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager) {
		hideSoftInputFromWindow(windowToken, 0)
	}
}

fun View.setTextVisible(text: String, textView: TextView? = null) {
	// Blank text hides the view. With no textView and a view that isn't a TextView, it is only
	// made visible.
	if (text.isBlank())
		isVisible = false
	else {
		isVisible = true
		if (textView != null)
			textView.text = text
		else if (this is TextView)
			this.text = text
	}
}

fun PopupMenu.setIconsVisible() {
	val api = Build.VERSION.SDK_INT
	if (api >= 29)
		setForceShowIcon(true)
	else {
		// Older platforms: force icons through the internal popup helper via reflection.
		try {
			val fields = javaClass.declaredFields
			for (field in fields) {
				if ("mPopup" == field.name) {
					field.isAccessible = true
					val menuPopupHelper = field[this]
					// Failures are swallowed, so on any reflection error the menu just shows
					// without icons.
					val popupClass = Class.forName(menuPopupHelper.javaClass.name)
					val method = popupClass.getMethod("setForceShowIcon", Boolean::class.java)
					method.invoke(menuPopupHelper, true)
					return
				}
			}
		} catch (_: Exception) {
		}
	}
}

/**
 * Creates an property delegate that will run [action] after the value changes.
 */
fun <T> onChange(initialValue: T,
				 action: () -> Unit): ReadWriteProperty<Any?, T> = object : ObservableProperty<T>(initialValue) {
	override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
		// Runs only when the value differs by equals, so assigning an equal value never calls
		// action.
		if (oldValue != newValue) {
			action()
		}
	}
}

/**
 * Matches the tag FragmentStateAdapter gives ("f" plus item id), which equals the position only
 * while getItemId keeps its default.
 */
fun ViewPager2.findCurrentFragment(fragmentManager: FragmentManager): Fragment? =
	fragmentManager.findFragmentByTag("f$currentItem")

/** Gets a list of indices whose elements match the specified [predicate]. */
fun <T> Iterable<T>.indicesOf(predicate: (T) -> Boolean): List<Int> {
	val ret = mutableListOf<Int>()
	var index = 0
	for (item in this) {
		if (predicate(item))
			ret += index
		index++
	}
	return ret
}

/**
 * GONE frees the layout space, while INVISIBLE in visibleIf keeps it.
 */
fun goneElseVisibleIf(condition: Boolean) = if (condition) View.VISIBLE else View.GONE
fun visibleIf(condition: Boolean) = if (condition) View.VISIBLE else View.INVISIBLE
