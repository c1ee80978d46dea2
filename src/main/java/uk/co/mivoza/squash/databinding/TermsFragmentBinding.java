/*
 * Inflates the terms_fragment layout and gives typed access to its scrolling root and its one text
 * view; both inflate routes end in bind, which fails at once if the text view is missing.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class TermsFragmentBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView termsBodyTV;

  private TermsFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView termsBodyTV) {
    this.rootView = rootView;
    this.termsBodyTV = termsBodyTV;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TermsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout's root gets no parent-based layout params and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TermsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding by hand still returns the layout's own root;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.terms_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TermsFragmentBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the required view was not found.
    int id;
    missingId: {
      id = R.id.termsBodyTV;
      TextView termsBodyTV = ViewBindings.findChildViewById(rootView, id);
      if (termsBodyTV == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a NestedScrollView, otherwise it throws
      // ClassCastException.
      return new TermsFragmentBinding((NestedScrollView) rootView, termsBodyTV);
    }
    // The numeric id is turned into its resource name so the message shows which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
