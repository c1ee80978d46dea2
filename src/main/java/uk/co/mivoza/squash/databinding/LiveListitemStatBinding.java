/*
 * Inflates or wraps the live_listitem_stat layout and holds eight child views, six text views and
 * two image views, in typed final fields. The inflate overloads end in bind, which searches for
 * each child by ID in a fixed order from descTextView to unitsLabel. The first missing child stops
 * the search and raises a NullPointerException carrying that ID's resource name. If every child is
 * present, the root is cast to ConstraintLayout and stored along with the eight views.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import uk.co.mivoza.squash.R;

public final class LiveListitemStatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView descTextView;

  @NonNull
  public final MaterialTextView mineLabel;

  /**
   * Looked up as R.id.mine_text_view, while the label beside it uses R.id.mineLabel; the field
   * names do not show how the ID names differ.
   */
  @NonNull
  public final MaterialTextView mineTextView;

  @NonNull
  public final ImageView statIconDown;

  @NonNull
  public final ImageView statIconRight;

  @NonNull
  public final MaterialTextView targetLabel;

  @NonNull
  public final MaterialTextView targetTextView;

  @NonNull
  public final MaterialTextView unitsLabel;

  /**
   * Private; bind is the only caller and passes only views that passed their null checks.
   */
  private LiveListitemStatBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView descTextView, @NonNull MaterialTextView mineLabel,
      @NonNull MaterialTextView mineTextView, @NonNull ImageView statIconDown,
      @NonNull ImageView statIconRight, @NonNull MaterialTextView targetLabel,
      @NonNull MaterialTextView targetTextView, @NonNull MaterialTextView unitsLabel) {
    this.rootView = rootView;
    this.descTextView = descTextView;
    this.mineLabel = mineLabel;
    this.mineTextView = mineTextView;
    this.statIconDown = statIconDown;
    this.statIconRight = statIconRight;
    this.targetLabel = targetLabel;
    this.targetTextView = targetTextView;
    this.unitsLabel = unitsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveListitemStatBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false), giving a root that is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveListitemStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the root, and when attachToParent is true the addView call
    // below does, so parent must then be non-null.
    View root = inflater.inflate(R.layout.live_listitem_stat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveListitemStatBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its ID in id; a null result breaks out of this block, so the
    // exception names the earliest missing view, for example mine_text_view when descTextView and
    // mineLabel were found.
    missingId: {
      id = R.id.descTextView;
      MaterialTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.mineLabel;
      MaterialTextView mineLabel = ViewBindings.findChildViewById(rootView, id);
      if (mineLabel == null) {
        break missingId;
      }

      id = R.id.mine_text_view;
      MaterialTextView mineTextView = ViewBindings.findChildViewById(rootView, id);
      if (mineTextView == null) {
        break missingId;
      }

      id = R.id.stat_icon_down;
      ImageView statIconDown = ViewBindings.findChildViewById(rootView, id);
      if (statIconDown == null) {
        break missingId;
      }

      id = R.id.stat_icon_right;
      ImageView statIconRight = ViewBindings.findChildViewById(rootView, id);
      if (statIconRight == null) {
        break missingId;
      }

      id = R.id.targetLabel;
      MaterialTextView targetLabel = ViewBindings.findChildViewById(rootView, id);
      if (targetLabel == null) {
        break missingId;
      }

      id = R.id.target_text_view;
      MaterialTextView targetTextView = ViewBindings.findChildViewById(rootView, id);
      if (targetTextView == null) {
        break missingId;
      }

      id = R.id.unitsLabel;
      MaterialTextView unitsLabel = ViewBindings.findChildViewById(rootView, id);
      if (unitsLabel == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all eight lookups succeed, so a root of another
      // type fails here with ClassCastException.
      return new LiveListitemStatBinding((ConstraintLayout) rootView, descTextView, mineLabel,
          mineTextView, statIconDown, statIconRight, targetLabel, targetTextView, unitsLabel);
    }
    // Reached only through a break from the labelled block above.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the resource name, such as
    // "uk.co.mivoza.squash:id/unitsLabel", so no checked exception reaches callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
