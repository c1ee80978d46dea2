/*
 * Inflates or wraps the live_number_fragment layout and keeps seven of its child views in typed
 * final fields: five MaterialTextViews, one TextInputLayout and one AutoCompleteTextView. The
 * single-argument inflate delegates to the three-argument one, which inflates the layout and calls
 * bind. bind finds each child by ID in declaration order and stops at the first missing one with a
 * NullPointerException. When all seven are found, the root is cast to ConstraintLayout and passed
 * with them to the private constructor.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class LiveNumberFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView liveModeBigNumberTextView;

  @NonNull
  public final MaterialTextView liveModeBigNumberUnitTextView;

  @NonNull
  public final MaterialTextView liveModeBigTargetTextView;

  /**
   * Declared as TextInputLayout despite the Spinner in its ID, so the view under
   * liveModeNumSwingFactorSpinner must be a TextInputLayout or its assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextInputLayout liveModeNumSwingFactorSpinner;

  /**
   * Found under its own ID, separate from the TextInputLayout above, and must be an
   * AutoCompleteTextView.
   */
  @NonNull
  public final AutoCompleteTextView liveModeNumSwingFactorSpinnerAutoComplete;

  @NonNull
  public final MaterialTextView textView5;

  @NonNull
  public final MaterialTextView textView6;

  /**
   * bind is the only caller, and it passes only views that were found, so none of the fields is
   * null.
   */
  private LiveNumberFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView liveModeBigNumberTextView,
      @NonNull MaterialTextView liveModeBigNumberUnitTextView,
      @NonNull MaterialTextView liveModeBigTargetTextView,
      @NonNull TextInputLayout liveModeNumSwingFactorSpinner,
      @NonNull AutoCompleteTextView liveModeNumSwingFactorSpinnerAutoComplete,
      @NonNull MaterialTextView textView5, @NonNull MaterialTextView textView6) {
    this.rootView = rootView;
    this.liveModeBigNumberTextView = liveModeBigNumberTextView;
    this.liveModeBigNumberUnitTextView = liveModeBigNumberUnitTextView;
    this.liveModeBigTargetTextView = liveModeBigTargetTextView;
    this.liveModeNumSwingFactorSpinner = liveModeNumSwingFactorSpinner;
    this.liveModeNumSwingFactorSpinnerAutoComplete = liveModeNumSwingFactorSpinnerAutoComplete;
    this.textView5 = textView5;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveNumberFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the returned root has no parent and no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveNumberFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the root is added below only when attachToParent is
    // true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_number_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveNumberFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id and breaks out of this block on a null result, so
    // later IDs are never searched; for example, a missing liveModeBigTargetTextView skips the
    // last four lookups.
    missingId: {
      id = R.id.liveModeBigNumberTextView;
      MaterialTextView liveModeBigNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (liveModeBigNumberTextView == null) {
        break missingId;
      }

      id = R.id.liveModeBigNumberUnitTextView;
      MaterialTextView liveModeBigNumberUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (liveModeBigNumberUnitTextView == null) {
        break missingId;
      }

      id = R.id.liveModeBigTargetTextView;
      MaterialTextView liveModeBigTargetTextView = ViewBindings.findChildViewById(rootView, id);
      if (liveModeBigTargetTextView == null) {
        break missingId;
      }

      id = R.id.liveModeNumSwingFactorSpinner;
      TextInputLayout liveModeNumSwingFactorSpinner = ViewBindings.findChildViewById(rootView, id);
      if (liveModeNumSwingFactorSpinner == null) {
        break missingId;
      }

      id = R.id.liveModeNumSwingFactorSpinnerAutoComplete;
      // The declared type casts the generic result of findChildViewById, so a view of another type
      // under this ID throws ClassCastException.
      AutoCompleteTextView liveModeNumSwingFactorSpinnerAutoComplete =
          ViewBindings.findChildViewById(rootView, id);
      if (liveModeNumSwingFactorSpinnerAutoComplete == null) {
        break missingId;
      }

      id = R.id.textView5;
      MaterialTextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      MaterialTextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      // This root cast runs last, after all seven lookups, so a root of another type fails here
      // and not earlier.
      return new LiveNumberFragmentBinding((ConstraintLayout) rootView,
          liveModeBigNumberTextView, liveModeBigNumberUnitTextView, liveModeBigTargetTextView,
          liveModeNumSwingFactorSpinner, liveModeNumSwingFactorSpinnerAutoComplete, textView5,
          textView6);
    }
    // Reached only by a break, with id left at the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the int ID into a readable name for the message, for example
    // "uk.co.mivoza.squash:id/textView6".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
