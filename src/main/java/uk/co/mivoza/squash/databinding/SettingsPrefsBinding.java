/*
 * Inflates the settings_prefs layout, or takes a root that is already inflated, and gives callers
 * typed, non-null references to its thirteen child views and its ConstraintLayout root. Both
 * inflate overloads end in bind. bind looks each child up by id in a fixed order and calls the
 * private constructor only after every lookup has succeeded, so a binding never holds a null view.
 * When a lookup fails, bind stops at that view and throws a NullPointerException that carries the
 * resource name of its id. The fields are final and set once, so callers read them directly after
 * creation.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class SettingsPrefsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which meets the ViewBinding contract with the
   * narrower ConstraintLayout return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is assigned once, in the constructor, from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final AutoCompleteTextView audioACTextView;

  @NonNull
  public final TextInputLayout audioLayout;

  @NonNull
  public final SwitchMaterial autoHelpSm;

  @NonNull
  public final AutoCompleteTextView deleteAfterACTextView;

  @NonNull
  public final TextInputLayout deleteAfterLayout;

  @NonNull
  public final SwitchMaterial guideSm;

  @NonNull
  public final MaterialRadioButton kmhRadioButton;

  @NonNull
  public final MaterialRadioButton metersSecondRadioButton;

  @NonNull
  public final MaterialRadioButton mphRadioButton;

  @NonNull
  public final RadioGroup speedRadioGroup;

  @NonNull
  public final AutoCompleteTextView targetACTextView;

  @NonNull
  public final TextInputLayout targetLayout;

  @NonNull
  public final MaterialTextView textView;

  /**
   * Only bind calls this constructor, so every argument has passed its null check. The parameter
   * order must match the argument order in bind, because several parameters share a type and a
   * swap would still compile.
   */
  private SettingsPrefsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AutoCompleteTextView audioACTextView, @NonNull TextInputLayout audioLayout,
      @NonNull SwitchMaterial autoHelpSm, @NonNull AutoCompleteTextView deleteAfterACTextView,
      @NonNull TextInputLayout deleteAfterLayout, @NonNull SwitchMaterial guideSm,
      @NonNull MaterialRadioButton kmhRadioButton,
      @NonNull MaterialRadioButton metersSecondRadioButton,
      @NonNull MaterialRadioButton mphRadioButton, @NonNull RadioGroup speedRadioGroup,
      @NonNull AutoCompleteTextView targetACTextView, @NonNull TextInputLayout targetLayout,
      @NonNull MaterialTextView textView) {
    this.rootView = rootView;
    this.audioACTextView = audioACTextView;
    this.audioLayout = audioLayout;
    this.autoHelpSm = autoHelpSm;
    this.deleteAfterACTextView = deleteAfterACTextView;
    this.deleteAfterLayout = deleteAfterLayout;
    this.guideSm = guideSm;
    this.kmhRadioButton = kmhRadioButton;
    this.metersSecondRadioButton = metersSecondRadioButton;
    this.mphRadioButton = mphRadioButton;
    this.speedRadioGroup = speedRadioGroup;
    this.targetACTextView = targetACTextView;
    this.targetLayout = targetLayout;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that bind received, already cast there to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static SettingsPrefsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must add getRoot() to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPrefsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent only for the root's layout parameters. Attaching
    // happens separately below, so attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.settings_prefs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static SettingsPrefsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // Labelled block: each null result breaks out to the throw that follows it and skips the
    // constructor call. Only a full pass reaches the return.
    missingId: {
      // Lookups run in this order and stop at the first miss, so when several views are missing
      // only the earliest is reported. For example, if audioACTextView is found but audioLayout is
      // not, id still equals R.id.audioLayout at the break, and the message names that resource.
      id = R.id.audioACTextView;
      AutoCompleteTextView audioACTextView = ViewBindings.findChildViewById(rootView, id);
      if (audioACTextView == null) {
        break missingId;
      }

      id = R.id.audioLayout;
      TextInputLayout audioLayout = ViewBindings.findChildViewById(rootView, id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.auto_help_sm;
      SwitchMaterial autoHelpSm = ViewBindings.findChildViewById(rootView, id);
      if (autoHelpSm == null) {
        break missingId;
      }

      id = R.id.deleteAfterACTextView;
      AutoCompleteTextView deleteAfterACTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteAfterACTextView == null) {
        break missingId;
      }

      id = R.id.deleteAfterLayout;
      TextInputLayout deleteAfterLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAfterLayout == null) {
        break missingId;
      }

      id = R.id.guide_sm;
      SwitchMaterial guideSm = ViewBindings.findChildViewById(rootView, id);
      if (guideSm == null) {
        break missingId;
      }

      id = R.id.kmhRadioButton;
      MaterialRadioButton kmhRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (kmhRadioButton == null) {
        break missingId;
      }

      id = R.id.metersSecondRadioButton;
      MaterialRadioButton metersSecondRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (metersSecondRadioButton == null) {
        break missingId;
      }

      id = R.id.mphRadioButton;
      MaterialRadioButton mphRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (mphRadioButton == null) {
        break missingId;
      }

      id = R.id.speedRadioGroup;
      RadioGroup speedRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (speedRadioGroup == null) {
        break missingId;
      }

      id = R.id.targetACTextView;
      AutoCompleteTextView targetACTextView = ViewBindings.findChildViewById(rootView, id);
      if (targetACTextView == null) {
        break missingId;
      }

      id = R.id.targetLayout;
      TextInputLayout targetLayout = ViewBindings.findChildViewById(rootView, id);
      if (targetLayout == null) {
        break missingId;
      }

      id = R.id.textView;
      MaterialTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here, after all child lookups have passed.
      return new SettingsPrefsBinding((ConstraintLayout) rootView, audioACTextView, audioLayout,
          autoHelpSm, deleteAfterACTextView, deleteAfterLayout, guideSm, kmhRadioButton,
          metersSecondRadioButton, mphRadioButton, speedRadioGroup, targetACTextView, targetLayout,
          textView);
    }
    // This point is reached only through a break, so id is the view that was not found.
    // getResourceName turns it into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
