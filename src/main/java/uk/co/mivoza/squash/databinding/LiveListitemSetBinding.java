/*
 * Inflates or wraps the live_listitem_set layout and exposes six of its child views as typed final
 * fields. Both inflate overloads end in bind. bind looks up each child by ID in a fixed order,
 * stops at the first one it cannot find and throws a NullPointerException naming it. On success it
 * hands the root and all six views to the private constructor. The root view must be a
 * ConstraintLayout, because bind casts it before construction.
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

public final class LiveListitemSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView dataEndTextView;

  @NonNull
  public final MaterialTextView dataMidTextView;

  @NonNull
  public final MaterialTextView descTextView;

  @NonNull
  public final ImageView navIcon;

  @NonNull
  public final ImageView numShotIcon;

  @NonNull
  public final ImageView shotIconStar;

  /**
   * Private, so every instance comes from bind, which has already checked each argument against
   * null.
   */
  private LiveListitemSetBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView dataEndTextView, @NonNull MaterialTextView dataMidTextView,
      @NonNull MaterialTextView descTextView, @NonNull ImageView navIcon,
      @NonNull ImageView numShotIcon, @NonNull ImageView shotIconStar) {
    this.rootView = rootView;
    this.dataEndTextView = dataEndTextView;
    this.dataMidTextView = dataMidTextView;
    this.descTextView = descTextView;
    this.navIcon = navIcon;
    this.numShotIcon = numShotIcon;
    this.shotIconStar = shotIconStar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveListitemSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveListitemSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from parent while leaving
    // attachment to the addView below; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.live_listitem_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveListitemSetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it holds the first missing ID; for example,
    // if dataEndTextView is found but dataMidTextView is not, the message names dataMidTextView.
    missingId: {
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

      id = R.id.nav_icon;
      ImageView navIcon = ViewBindings.findChildViewById(rootView, id);
      if (navIcon == null) {
        break missingId;
      }

      id = R.id.num_shot_icon;
      ImageView numShotIcon = ViewBindings.findChildViewById(rootView, id);
      if (numShotIcon == null) {
        break missingId;
      }

      id = R.id.shot_icon_star;
      ImageView shotIconStar = ViewBindings.findChildViewById(rootView, id);
      if (shotIconStar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, even when all
      // six children were found.
      return new LiveListitemSetBinding((ConstraintLayout) rootView, dataEndTextView,
          dataMidTextView, descTextView, navIcon, numShotIcon, shotIconStar);
    }
    // Reached only by a break, with id still holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
