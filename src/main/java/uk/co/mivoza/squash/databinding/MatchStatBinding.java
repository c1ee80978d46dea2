/*
 * Binds a single match_stat view: a ConstraintLayout holding two images and four text views. bind
 * checks the six ids in fixed order and constructs the binding only when all are present.
 * Otherwise it throws a NullPointerException with the first missing resource name.
 * MatchStatsFragmentBinding calls bind once for each of its six item views, so the same ids here
 * are resolved separately inside each item's subtree.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

/**
 * A view binding class to facilitate binding variables to UI elements
 */
public final class MatchStatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * All six child fields are final and non-null. The private constructor runs only after bind has
   * found each of them.
   */
  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView percentile;

  @NonNull
  public final ImageView pointer;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView units;

  @NonNull
  public final TextView value;

  private MatchStatBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView background,
      @NonNull TextView percentile, @NonNull ImageView pointer, @NonNull TextView title,
      @NonNull TextView units, @NonNull TextView value) {
    this.rootView = rootView;
    this.background = background;
    this.percentile = percentile;
    this.pointer = pointer;
    this.title = title;
    this.units = units;
    this.value = value;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the layout params at this point. It is added to the tree
    // afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.match_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView only. That lets the repeated ids title, value and the rest
   * resolve to the right views when this is applied to each stat item in turn.
   */
  @NonNull
  public static MatchStatBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id keeps the last value searched, so a break from this block reports exactly the view that
    // was not found.
    missingId: {
      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.percentile;
      TextView percentile = ViewBindings.findChildViewById(rootView, id);
      if (percentile == null) {
        break missingId;
      }

      id = R.id.pointer;
      ImageView pointer = ViewBindings.findChildViewById(rootView, id);
      if (pointer == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.units;
      TextView units = ViewBindings.findChildViewById(rootView, id);
      if (units == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root. An item view of another type would fail here
      // even with all six children present.
      return new MatchStatBinding((ConstraintLayout) rootView, background, percentile, pointer,
          title, units, value);
    }
    // Turns the integer id into its package:type/entry name, for example
    // uk.co.mivoza.squash:id/pointer, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
