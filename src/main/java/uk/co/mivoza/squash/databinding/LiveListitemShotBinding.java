/*
 * Inflates or wraps the live_listitem_shot layout and keeps eight of its child views in typed
 * final fields. The single-argument inflate delegates to the three-argument one, which inflates
 * the layout and calls bind. bind resolves each child by ID in declaration order, change_mtv first
 * and shot_icon_star last. A child that cannot be found ends the search with a
 * NullPointerException naming it; otherwise the root is cast to ConstraintLayout and all views are
 * passed to the private constructor.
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

public final class LiveListitemShotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView changeMtv;

  @NonNull
  public final MaterialTextView dataEndTextView;

  @NonNull
  public final MaterialTextView dataMidTextView;

  @NonNull
  public final MaterialTextView descTextView;

  @NonNull
  public final MaterialTextView previousLabel;

  @NonNull
  public final ImageView shotIconDown;

  @NonNull
  public final ImageView shotIconRight;

  /**
   * Resolved with the same R.id.shot_icon_star constant that LiveListitemSetBinding uses, as are
   * the dataEnd, dataMid and desc text views, so those ID names occur in both layouts.
   */
  @NonNull
  public final ImageView shotIconStar;

  /**
   * Only bind calls this, after every view has passed its null check, so every field is non-null
   * once an instance exists.
   */
  private LiveListitemShotBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView changeMtv, @NonNull MaterialTextView dataEndTextView,
      @NonNull MaterialTextView dataMidTextView, @NonNull MaterialTextView descTextView,
      @NonNull MaterialTextView previousLabel, @NonNull ImageView shotIconDown,
      @NonNull ImageView shotIconRight, @NonNull ImageView shotIconStar) {
    this.rootView = rootView;
    this.changeMtv = changeMtv;
    this.dataEndTextView = dataEndTextView;
    this.dataMidTextView = dataMidTextView;
    this.descTextView = descTextView;
    this.previousLabel = previousLabel;
    this.shotIconDown = shotIconDown;
    this.shotIconRight = shotIconRight;
    this.shotIconStar = shotIconStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveListitemShotBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflate(inflater, null, false): the result has no parent and no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveListitemShotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_listitem_shot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveListitemShotBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out of this block with id naming that view, so later views are never
    // searched; for example, a missing change_mtv stops the search before dataEndTextView.
    missingId: {
      id = R.id.change_mtv;
      MaterialTextView changeMtv = ViewBindings.findChildViewById(rootView, id);
      if (changeMtv == null) {
        break missingId;
      }

      id = R.id.dataEndTextView;
      MaterialTextView dataEndTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataEndTextView == null) {
        break missingId;
      }

      id = R.id.dataMidTextView;
      MaterialTextView dataMidTextView = ViewBindings.findChildViewById(rootView, id);
      if (dataMidTextView == null) {
        break missingId;
      }

      id = R.id.descTextView;
      MaterialTextView descTextView = ViewBindings.findChildViewById(rootView, id);
      if (descTextView == null) {
        break missingId;
      }

      id = R.id.previousLabel;
      MaterialTextView previousLabel = ViewBindings.findChildViewById(rootView, id);
      if (previousLabel == null) {
        break missingId;
      }

      id = R.id.shot_icon_down;
      ImageView shotIconDown = ViewBindings.findChildViewById(rootView, id);
      if (shotIconDown == null) {
        break missingId;
      }

      id = R.id.shot_icon_right;
      ImageView shotIconRight = ViewBindings.findChildViewById(rootView, id);
      if (shotIconRight == null) {
        break missingId;
      }

      id = R.id.shot_icon_star;
      ImageView shotIconStar = ViewBindings.findChildViewById(rootView, id);
      if (shotIconStar == null) {
        break missingId;
      }

      // Throws ClassCastException instead of returning if the root is not a ConstraintLayout.
      return new LiveListitemShotBinding((ConstraintLayout) rootView, changeMtv, dataEndTextView,
          dataMidTextView, descTextView, previousLabel, shotIconDown, shotIconRight, shotIconStar);
    }
    // Runs only after a break; id still holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, for example "Missing required view with ID:
    // uk.co.mivoza.squash:id/change_mtv".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
