/*
 * Lets the user edit the current player's profile. onViewCreated fills the name fields, the
 * birth-year and standard dropdowns, the gender and hand radio groups and the height and weight
 * sliders from SQUASH.player, and wires listeners that copy each choice into the selected fields.
 * saveProfile runs the validators, which also set or clear the field errors, and writes a Player
 * built from those fields to the repository only when every check passes. Back or up and the next
 * action both go through saveProfile, so they depend on onViewCreated having set the lateinit
 * fields first.
 */
package uk.co.mivoza.squash.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.google.android.material.slider.Slider
import uk.co.mivoza.squash.R
import uk.co.mivoza.squash.model.Player
import uk.co.mivoza.squash.model.SQUASH
import uk.co.mivoza.squash.databinding.ProfileBinding
import uk.co.mivoza.squash.support.ArrayAdapterNoFilter
import uk.co.mivoza.squash.support.trimmed
import uk.co.mivoza.squash.support.types.Gender
import uk.co.mivoza.squash.support.types.Side
import uk.co.mivoza.squash.support.types.Standard
import uk.co.mivoza.squash.support.units.Units
import java.util.Calendar

private const val MAX_AGE = 90

private const val MIN_AGE = 5

// Selectable birth years cover players aged MIN_AGE to MAX_AGE this year
internal val BIRTH_YEAR_END = Calendar.getInstance().get(Calendar.YEAR) - MIN_AGE

internal val BIRTH_YEAR_START = Calendar.getInstance().get(Calendar.YEAR) - MAX_AGE

class ProfileFragment : BaseFragment<ProfileBinding>() {

    /**
     * Chosen once, when the fragment instance is constructed, so a later change to onboarding does
     * not switch the menu.
     */
    override val menuId = if (SQUASH.isOnboarding) R.menu.ob_menu else R.menu.default_menu

    /**
     * Zero stands for no year chosen, which isValidYear rejects.
     */
    private var selectedYear    = 0
    /**
     * Null means no standard has been picked yet, which isValidStandard rejects.
     */
    private var selectedStandard: Standard? = null

    private var selectedHeight = 0F
    private var selectedWeight = 0

    private lateinit var selectedGender: Gender
    private lateinit var selectedHand:   Side
    private lateinit var currPlayer:     Player

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileBinding.inflate(inflater)
        return binding.root
    }

    /**
     * A null text gives a null from isNotBlank, and null == true is false, so missing text counts
     * as invalid and shows the error.
     */
    private fun isValidFirstName(): Boolean =
        binding.firstNameEditText.text?.isNotBlank().also {
            binding.firstNameLayout.error = if (it == true) null else "Name required"
        } == true

    private fun isValidLastName(): Boolean =
        binding.lastNameEditText.text?.isNotBlank().also {
            binding.lastNameLayout.error = if (it == true) null else "Name required"
        } == true

    /**
     * The year and standard checks show their error only when asked, on a selection or on save,
     * not while the screen loads.
     */
    private fun isValidStandard(): Boolean =
        (selectedStandard != null).also {
            binding.standardLayout.error = if (it) null else "Please choose"
        }

    private fun isValidYear(): Boolean =
        (selectedYear > 0).also {
            binding.yearLayout.error = if (it) null else "Please choose"
        }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currPlayer = SQUASH.player
        
        binding.firstNameEditText.setText(currPlayer.firstName)
        binding.lastNameEditText.setText(currPlayer.lastName)

        binding.firstNameEditText.addTextChangedListener (object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidFirstName()
            }
        })

        binding.lastNameEditText.addTextChangedListener (object: TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                isValidLastName()
            }
        })

        // A stored year of 0 or less leaves the field blank, and the player must pick a year
        // before saving.
        selectedYear = currPlayer.yearOfBirth

        (BIRTH_YEAR_START..BIRTH_YEAR_END).toList().also { years ->
            ArrayAdapterNoFilter(requireContext(), R.layout.app_spinner, years).also {
                binding.yearEditText.apply {
                    setAdapter(it)
                    if (selectedYear > 0)
                        // The false argument stops the dropdown from filtering its list against
                        // the text being set.
                        setText(selectedYear.toString(), false)
                    // The position indexes the same list the adapter shows, so pos 0 is
                    // BIRTH_YEAR_START.
                    setOnItemClickListener { _, _, pos, _ ->
                        selectedYear = years[pos]
                        setText(selectedYear.toString(), false)
                        isValidYear()
                    }
                }
            }
        }

        selectedStandard = currPlayer.standard

        Standard.strings.also { standardRatings->
            ArrayAdapterNoFilter(requireContext(), R.layout.app_spinner, standardRatings).also {
                binding.standardEditText.apply {
                    setAdapter(it)
                    selectedStandard?.apply {
                        setText(this.toString(), false)
                    }
                    setOnItemClickListener { _, _, pos, _ ->
                        selectedStandard = Standard.values()[pos]
                        setText(selectedStandard.toString(), false)
                        isValidStandard()
                    }
                }
            }
        }

        with(binding.genderRadioGroup) {
            // The first child must be the male button and the second the female button; a child
            // that is not a RadioButton makes the cast throw.
            this.getChildAt(0).let { male->
                male as RadioButton
                this.getChildAt(1).let { female ->
                    female as RadioButton
                    selectedGender = currPlayer.gender
                    // Any stored gender other than MALE checks the female button, and any checked
                    // id other than the male id maps back to FEMALE.
                    if (selectedGender == Gender.MALE) male.isChecked = true
                    else female.isChecked = true
                    setOnCheckedChangeListener{_, id ->
                        selectedGender = if (id == male.id) Gender.MALE else Gender.FEMALE
                    }
                }
            }
        }

        with(binding.handRadioGroup) {
            this.getChildAt(0).let { left->
                left as RadioButton
                this.getChildAt(1).let { right ->
                    right as RadioButton
                    selectedHand = currPlayer.hand
                    // The hand group follows the same pattern: anything but LEFT checks the right
                    // button and is read back as RIGHT.
                    if (selectedHand == Side.LEFT) left.isChecked = true
                    else right.isChecked = true
                    setOnCheckedChangeListener{_, id ->
                        selectedHand = if (id == left.id) Side.LEFT else Side.RIGHT
                    }
                }
            }
        }

        binding.heightSlider.apply {
            val onChange = Slider.OnChangeListener { _, value, _ ->
                selectedHeight = value
                binding.heightValue.setText(
                    "${Units.CM.toPostfixString(selectedHeight)} /${Units.FEET.toInfixString(selectedHeight)}")
            }
            addOnChangeListener(onChange)
            // The slider reports only a changed value, so the initial value is also passed to the
            // listener directly. That fills selectedHeight and the label.
            value = currPlayer.height
            onChange.onValueChange(this, value, false)
        }

        binding.weightSlider.apply {
            val onChange = Slider.OnChangeListener { _, value, _ ->
                selectedWeight = value.toInt()
                binding.weightValue.setText(
                    "${Units.KG.toPostfixString(selectedWeight.toFloat())} /${Units.STONES.toInfixString(selectedWeight.toFloat())}")
            }
            addOnChangeListener(onChange)
            value = currPlayer.weight.toFloat()
            onChange.onValueChange(this, value, false)
        }
    }

    /**
     * The uid and email come unchanged from the loaded player, and the names are trimmed before
     * saving.
     */
    private fun newPlayer(): Player =
        Player(
            currPlayer.uid,
            binding.firstNameEditText.trimmed(),
            binding.lastNameEditText.trimmed(),
            selectedYear,
            currPlayer.email,
            selectedHeight,
            selectedWeight,
            selectedHand,
            selectedGender,
            selectedStandard)

    /**
     * Returns true exactly when a check failed and nothing was saved.
     */
    override fun onBackPressedOrUp(): Boolean = !saveProfile()

    override fun navigateOn() {
        // Navigation happens only after a successful save, so an invalid profile keeps the user on
        // this screen with the errors shown.
        if (saveProfile())
            navigate(R.id.action_profileFragment_to_setupSensorFragment)
    }

    private fun saveProfile(): Boolean =
        (isValidFirstName() && isValidLastName() && isValidYear() && isValidStandard()).also {
            if (it) SQUASH.playerRepository.update(newPlayer())
        }
}
