/*
 * Gives typed access to one row layout with title, value and units text views and a LinearLayout
 * container, all under a LinearLayout root. inflate builds the views and passes the root to bind.
 * bind finds the four children by id in alphabetical order and returns a binding only when all
 * four are present; otherwise it throws, naming the first missing id.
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

/**
 * Binds one trophy row of R.layout.achievements_trophies_table_row. Trophy views are added to
 * trophyLinearLayout at run time.
 */
public final class AchievementsTrophiesTableRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTextView;

  /**
   * bind leaves this container's children as inflated; only the container itself is looked up.
   */
  @NonNull
  public final LinearLayout trophyLinearLayout;

  @NonNull
  public final TextView unitsTextView;

  @NonNull
  public final TextView valueTextView;

  /**
   * Parameters follow the alphabetical lookup order used in bind.
   */
  private AchievementsTrophiesTableRowBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTextView, @NonNull LinearLayout trophyLinearLayout,
      @NonNull TextView unitsTextView, @NonNull TextView valueTextView) {
    this.rootView = rootView;
    this.titleTextView = titleTextView;
    this.trophyLinearLayout = trophyLinearLayout;
    this.unitsTextView = unitsTextView;
    this.valueTextView = valueTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsTrophiesTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementsTrophiesTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.achievements_trophies_table_row, parent, false);
    // The row is added at the end of parent's children, after any views already there.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsTrophiesTableRowBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // With titleTextView present and trophyLinearLayout absent, id is R.id.trophyLinearLayout at
    // the break, and the later lookups for units and value are never made.
    missingId: {
      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.trophyLinearLayout;
      LinearLayout trophyLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (trophyLinearLayout == null) {
        break missingId;
      }

      id = R.id.unitsTextView;
      TextView unitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitsTextView == null) {
        break missingId;
      }

      id = R.id.valueTextView;
      TextView valueTextView = ViewBindings.findChildViewById(rootView, id);
      if (valueTextView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; another root type throws ClassCastException here, after
      // all lookups have passed.
      return new AchievementsTrophiesTableRowBinding((LinearLayout) rootView, titleTextView,
          trophyLinearLayout, unitsTextView, valueTextView);
    }
    // getResourceName turns the int id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
