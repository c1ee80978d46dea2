/*
 * Gives typed access to a trophy layout's image and text views under a FrameLayout root. inflate
 * creates the views and passes the root to bind. bind looks up trophyImage, then trophyTextView,
 * and builds the binding only when both exist; a missing one raises a NullPointerException naming
 * its id.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

/**
 * Binds one trophy of R.layout.achievements_trophy_layout, whose root must be a FrameLayout.
 */
public final class AchievementsTrophyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed ImageView, so bind accepts any ImageView subclass under this id.
   */
  @NonNull
  public final ImageView trophyImage;

  @NonNull
  public final TextView trophyTextView;

  private AchievementsTrophyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView trophyImage, @NonNull TextView trophyTextView) {
    this.rootView = rootView;
    this.trophyImage = trophyImage;
    this.trophyTextView = trophyTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsTrophyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no LayoutParams until it is added to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementsTrophyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.achievements_trophy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsTrophyLayoutBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // Any failed lookup jumps past the return to the throw, with id still set to that lookup's id.
    missingId: {
      id = R.id.trophyImage;
      ImageView trophyImage = ViewBindings.findChildViewById(rootView, id);
      if (trophyImage == null) {
        break missingId;
      }

      id = R.id.trophyTextView;
      TextView trophyTextView = ViewBindings.findChildViewById(rootView, id);
      if (trophyTextView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after both lookups succeed.
      return new AchievementsTrophyLayoutBinding((FrameLayout) rootView, trophyImage, trophyTextView);
    }
    // Resolved only on failure, so a successful bind never touches Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
