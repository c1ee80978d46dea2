/*
 * Inflates the swing_page_fragment layout, or wraps an existing root, and exposes its
 * ConstraintLayout root with eight typed child views: five text views, two buttons and a
 * ScrollView. Both inflate overloads end in bind. bind finds each child by id in a fixed order and
 * builds the binding only when all are present. Otherwise it throws a NullPointerException that
 * names the first id it failed to find. The public fields are final and set once, so callers use
 * them directly after inflation.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import uk.co.mivoza.squash.R;

public final class SwingPageFragmentBinding implements ViewBinding {
  /**
   * Private root. getRoot exposes it as ConstraintLayout, narrowing the ViewBinding return type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView fixHeaderTextView;

  @NonNull
  public final TextView fixTextView;

  @NonNull
  public final MaterialButton inRadarButton;

  @NonNull
  public final MaterialButton phaseButton;

  /**
   * A ScrollView nested inside the ConstraintLayout root, not the root itself. getRoot still
   * returns the ConstraintLayout.
   */
  @NonNull
  public final ScrollView scrollLayout;

  @NonNull
  public final TextView textViewFactorValue;

  @NonNull
  public final TextView textViewSwingStat;

  /**
   * Only bind calls this, after every view has been checked for null. Its argument order must
   * match, because five parameters share the TextView type.
   */
  private SwingPageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView fixHeaderTextView,
      @NonNull TextView fixTextView, @NonNull MaterialButton inRadarButton,
      @NonNull MaterialButton phaseButton, @NonNull ScrollView scrollLayout,
      @NonNull TextView textViewFactorValue, @NonNull TextView textViewSwingStat) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fixHeaderTextView = fixHeaderTextView;
    this.fixTextView = fixTextView;
    this.inRadarButton = inRadarButton;
    this.phaseButton = phaseButton;
    this.scrollLayout = scrollLayout;
    this.textViewFactorValue = textViewFactorValue;
    this.textViewSwingStat = textViewSwingStat;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwingPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // The new root is left without a parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwingPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, when given, is used only for layout parameters. attachToParent true with a null
    // parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.swing_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwingPageFragmentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    missingId: {
      // Lookups stop at the first miss. If descriptionTextView and fixHeaderTextView exist but
      // fixTextView does not, id is R.id.fixTextView and the remaining five ids are never checked.
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.fixHeaderTextView;
      TextView fixHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixHeaderTextView == null) {
        break missingId;
      }

      id = R.id.fixTextView;
      TextView fixTextView = ViewBindings.findChildViewById(rootView, id);
      if (fixTextView == null) {
        break missingId;
      }

      id = R.id.inRadarButton;
      MaterialButton inRadarButton = ViewBindings.findChildViewById(rootView, id);
      if (inRadarButton == null) {
        break missingId;
      }

      id = R.id.phaseButton;
      MaterialButton phaseButton = ViewBindings.findChildViewById(rootView, id);
      if (phaseButton == null) {
        break missingId;
      }

      // The view with this id must be a ScrollView, or the assignment throws ClassCastException
      // instead of reaching the null check.
      id = R.id.scrollLayout;
      ScrollView scrollLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.textViewFactorValue;
      TextView textViewFactorValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewFactorValue == null) {
        break missingId;
      }

      id = R.id.textViewSwingStat;
      TextView textViewSwingStat = ViewBindings.findChildViewById(rootView, id);
      if (textViewSwingStat == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all child lookups have
      // passed.
      return new SwingPageFragmentBinding((ConstraintLayout) rootView, descriptionTextView,
          fixHeaderTextView, fixTextView, inRadarButton, phaseButton, scrollLayout,
          textViewFactorValue, textViewSwingStat);
    }
    // Reached only by break, so id names the missing view. getResourceName renders it as
    // package:type/entry in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
