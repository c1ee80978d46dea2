/*
 * Connects the profile layout to typed fields. Both inflate overloads build the tree from
 * R.layout.profile and pass it to bind, and bind can also be called directly on an existing tree.
 * bind checks fifteen required child views before the private constructor stores them in public
 * final fields, so no instance ever holds a null view. The ScrollView root stays private behind
 * getRoot. A missing view stops construction with a NullPointerException that names its resource.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

/** This class holds references to all the UI elements of the profile layout. */
public final class ProfileBinding implements ViewBinding {
    /**
     * Private, so callers reach it only through getRoot, which returns it typed as a ScrollView
     * instead of a plain View.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final TextInputEditText firstNameEditText;

    @NonNull
    public final TextInputLayout firstNameLayout;

    @NonNull
    public final RadioGroup genderRadioGroup;

    @NonNull
    public final RadioGroup handRadioGroup;

    @NonNull
    public final Slider heightSlider;

    @NonNull
    public final MaterialTextView heightValue;

    @NonNull
    public final TextInputEditText lastNameEditText;

    @NonNull
    public final TextInputLayout lastNameLayout;

    @NonNull
    public final MaterialRadioButton radioButtonHand;

    @NonNull
    public final AutoCompleteTextView standardEditText;

    @NonNull
    public final TextInputLayout standardLayout;

    @NonNull
    public final Slider weightSlider;

    @NonNull
    public final MaterialTextView weightValue;

    @NonNull
    public final AutoCompleteTextView yearEditText;

    @NonNull
    public final TextInputLayout yearLayout;

    /**
     * Private, so instances come only from bind, which passes views it has already checked for
     * null; each field is assigned once here.
     */
    private ProfileBinding(
            @NonNull ScrollView rootView,
            @NonNull TextInputEditText firstNameEditText,
            @NonNull TextInputLayout firstNameLayout,
            @NonNull RadioGroup genderRadioGroup,
            @NonNull RadioGroup handRadioGroup,
            @NonNull Slider heightSlider,
            @NonNull MaterialTextView heightValue,
            @NonNull TextInputEditText lastNameEditText,
            @NonNull TextInputLayout lastNameLayout,
            @NonNull MaterialRadioButton radioButtonHand,
            @NonNull AutoCompleteTextView standardEditText,
            @NonNull TextInputLayout standardLayout,
            @NonNull Slider weightSlider,
            @NonNull MaterialTextView weightValue,
            @NonNull AutoCompleteTextView yearEditText,
            @NonNull TextInputLayout yearLayout) {
        this.rootView = rootView;
        this.firstNameEditText = firstNameEditText;
        this.firstNameLayout = firstNameLayout;
        this.genderRadioGroup = genderRadioGroup;
        this.handRadioGroup = handRadioGroup;
        this.heightSlider = heightSlider;
        this.heightValue = heightValue;
        this.lastNameEditText = lastNameEditText;
        this.lastNameLayout = lastNameLayout;
        this.radioButtonHand = radioButtonHand;
        this.standardEditText = standardEditText;
        this.standardLayout = standardLayout;
        this.weightSlider = weightSlider;
        this.weightValue = weightValue;
        this.yearEditText = yearEditText;
        this.yearLayout = yearLayout;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root's layout_ attributes are not turned
     * into layout params by a container.
     */
    @NonNull
    public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it; when it is false, parent may be null.
     */
    @NonNull
    public static ProfileBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater is always told not to attach. With attachment on, it would return parent
        // instead of the new root, and bind would then search the wrong tree. Passing parent still
        // lets it build the root's layout params.
        View root = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so if a child is missing the exception is thrown with the
        // root already added to parent.
        return bind(root);
    }

    /**
     * Accepts any tree whose root is a ScrollView holding these ids. A root of another type fails
     * the cast at the end with ClassCastException, and only after all lookups succeed.
     */
    @NonNull
    public static ProfileBinding bind(@NonNull View rootView) {
        // Each required view is looked up in turn; the first missing one is reported below.
        int id;
        // id always holds the id being looked up, so a break leaves it naming the view that was
        // not found. Lookups run in field-name order, so with heightSlider and weightSlider both
        // absent only heightSlider is reported.
        missingId: {
            id = R.id.firstNameEditText;
            // findChildViewById searches the root's descendants, not the root itself. Assigning
            // its result to a typed local casts it, so a view with this id but another class
            // throws ClassCastException here instead of yielding null.
            TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (firstNameEditText == null) {
                break missingId;
            }

            id = R.id.firstNameLayout;
            TextInputLayout firstNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (firstNameLayout == null) {
                break missingId;
            }

            id = R.id.genderRadioGroup;
            RadioGroup genderRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (genderRadioGroup == null) {
                break missingId;
            }

            id = R.id.handRadioGroup;
            RadioGroup handRadioGroup = ViewBindings.findChildViewById(rootView, id);
            if (handRadioGroup == null) {
                break missingId;
            }

            id = R.id.heightSlider;
            Slider heightSlider = ViewBindings.findChildViewById(rootView, id);
            if (heightSlider == null) {
                break missingId;
            }

            id = R.id.heightValue;
            MaterialTextView heightValue = ViewBindings.findChildViewById(rootView, id);
            if (heightValue == null) {
                break missingId;
            }

            id = R.id.lastNameEditText;
            TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
            if (lastNameEditText == null) {
                break missingId;
            }

            id = R.id.lastNameLayout;
            TextInputLayout lastNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (lastNameLayout == null) {
                break missingId;
            }

            id = R.id.radioButtonHand;
            MaterialRadioButton radioButtonHand = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonHand == null) {
                break missingId;
            }

            id = R.id.standardEditText;
            AutoCompleteTextView standardEditText = ViewBindings.findChildViewById(rootView, id);
            if (standardEditText == null) {
                break missingId;
            }

            id = R.id.standardLayout;
            TextInputLayout standardLayout = ViewBindings.findChildViewById(rootView, id);
            if (standardLayout == null) {
                break missingId;
            }

            id = R.id.weightSlider;
            Slider weightSlider = ViewBindings.findChildViewById(rootView, id);
            if (weightSlider == null) {
                break missingId;
            }

            id = R.id.weightValue;
            MaterialTextView weightValue = ViewBindings.findChildViewById(rootView, id);
            if (weightValue == null) {
                break missingId;
            }

            id = R.id.yearEditText;
            AutoCompleteTextView yearEditText = ViewBindings.findChildViewById(rootView, id);
            if (yearEditText == null) {
                break missingId;
            }

            id = R.id.yearLayout;
            TextInputLayout yearLayout = ViewBindings.findChildViewById(rootView, id);
            if (yearLayout == null) {
                break missingId;
            }

            return new ProfileBinding((ScrollView) rootView, firstNameEditText, firstNameLayout,
                    genderRadioGroup, handRadioGroup, heightSlider, heightValue, lastNameEditText,
                    lastNameLayout, radioButtonHand, standardEditText, standardLayout, weightSlider,
                    weightValue, yearEditText, yearLayout);
        }
        // getResourceName gives the package:type/entry form, for example
        // uk.co.mivoza.squash:id/heightValue, so the message shows the id by name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
