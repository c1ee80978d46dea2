/*
 * Wraps the phase_page_fragment layout, a LinearLayout root with the text views
 * descriptionTextView and textViewHeading. inflate creates the tree and passes the root to bind.
 * bind looks up descriptionTextView and then textViewHeading, and throws naming the first one
 * missing, so a returned binding never holds null fields.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class PhasePageFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView textViewHeading;

  private PhasePageFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull TextView textViewHeading) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.textViewHeading = textViewHeading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhasePageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhasePageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned root is the LinearLayout, not the parent. addView
    // then attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.phase_page_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhasePageFragmentBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // Reached only if descriptionTextView was found; if both views are missing, only
      // R.id.descriptionTextView is reported.
      id = R.id.textViewHeading;
      TextView textViewHeading = ViewBindings.findChildViewById(rootView, id);
      if (textViewHeading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new PhasePageFragmentBinding((LinearLayout) rootView, descriptionTextView,
          textViewHeading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
