/*
 * Binds the live drills layout: a ConstraintLayout root and two MaterialTextViews, one for a title
 * and one for instructions. Both inflate overloads end in bind, which checks that both views exist
 * before the private constructor keeps them, so a built instance always has non-null fields.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class LiveDrillsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView textViewInstructions;

  @NonNull
  public final MaterialTextView textViewTitle;

  private LiveDrillsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView textViewInstructions, @NonNull MaterialTextView textViewTitle) {
    this.rootView = rootView;
    this.textViewInstructions = textViewInstructions;
    this.textViewTitle = textViewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveDrillsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the returned root is detached until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveDrillsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; it is done below only when asked, and that needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.live_drills_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveDrillsFragmentBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the search and is reported.
    int id;
    missingId: {
      // Instructions are looked up first, so if both text views are missing the exception names
      // textViewInstructions.
      id = R.id.textViewInstructions;
      MaterialTextView textViewInstructions = ViewBindings.findChildViewById(rootView, id);
      if (textViewInstructions == null) {
        break missingId;
      }

      id = R.id.textViewTitle;
      MaterialTextView textViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new LiveDrillsFragmentBinding((ConstraintLayout) rootView, textViewInstructions,
          textViewTitle);
    }
    // id still holds the view whose lookup failed, and its resource name goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
