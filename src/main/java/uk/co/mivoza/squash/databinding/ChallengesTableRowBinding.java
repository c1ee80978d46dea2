/*
 * Binds the challenges_table_row layout, a ConstraintLayout row holding two LinearLayout groups, a
 * progress bar, a separator and title, units and value text views. Inflate creates the row and
 * hands it to bind, which resolves all seven children by id before building the binding. Inflate
 * with attach set to false suits adding many rows to one container, since each row gets the
 * container's layout params without being attached.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class ChallengesTableRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout challengeRow1;

  @NonNull
  public final LinearLayout challengeRow2;

  @NonNull
  public final ProgressBar challengeRowProgressBar;

  @NonNull
  public final FrameLayout challengeRowSeparator;

  @NonNull
  public final TextView challengeRowTitleTextView;

  @NonNull
  public final TextView challengeRowUnitsTextView;

  @NonNull
  public final TextView challengeRowValueTextView;

  /**
   * Private so instances come only from bind, which guarantees every argument was found in the
   * layout.
   */
  private ChallengesTableRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout challengeRow1, @NonNull LinearLayout challengeRow2,
      @NonNull ProgressBar challengeRowProgressBar, @NonNull FrameLayout challengeRowSeparator,
      @NonNull TextView challengeRowTitleTextView, @NonNull TextView challengeRowUnitsTextView,
      @NonNull TextView challengeRowValueTextView) {
    this.rootView = rootView;
    this.challengeRow1 = challengeRow1;
    this.challengeRow2 = challengeRow2;
    this.challengeRowProgressBar = challengeRowProgressBar;
    this.challengeRowSeparator = challengeRowSeparator;
    this.challengeRowTitleTextView = challengeRowTitleTextView;
    this.challengeRowUnitsTextView = challengeRowUnitsTextView;
    this.challengeRowValueTextView = challengeRowValueTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChallengesTableRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the row is added at the end of parent; parent must then be non-null
   * or addView throws.
   */
  @NonNull
  public static ChallengesTableRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; attaching inside the inflater would return the parent rather
    // than the row, and bind needs the row root.
    View root = inflater.inflate(R.layout.challenges_table_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChallengesTableRowBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Seven lookups run in the order the fields are declared. Each assigns id first, so a break
    // carries the id of the first absent view; if challengeRowSeparator is absent, the message
    // names it and the three text views after it are not looked up.
    missingId: {
      id = R.id.challengeRow1;
      LinearLayout challengeRow1 = ViewBindings.findChildViewById(rootView, id);
      if (challengeRow1 == null) {
        break missingId;
      }

      id = R.id.challengeRow2;
      LinearLayout challengeRow2 = ViewBindings.findChildViewById(rootView, id);
      if (challengeRow2 == null) {
        break missingId;
      }

      id = R.id.challengeRowProgressBar;
      ProgressBar challengeRowProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (challengeRowProgressBar == null) {
        break missingId;
      }

      id = R.id.challengeRowSeparator;
      FrameLayout challengeRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (challengeRowSeparator == null) {
        break missingId;
      }

      id = R.id.challengeRowTitleTextView;
      TextView challengeRowTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeRowTitleTextView == null) {
        break missingId;
      }

      id = R.id.challengeRowUnitsTextView;
      TextView challengeRowUnitsTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeRowUnitsTextView == null) {
        break missingId;
      }

      id = R.id.challengeRowValueTextView;
      TextView challengeRowValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (challengeRowValueTextView == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new ChallengesTableRowBinding((ConstraintLayout) rootView, challengeRow1, challengeRow2,
          challengeRowProgressBar, challengeRowSeparator, challengeRowTitleTextView,
          challengeRowUnitsTextView, challengeRowValueTextView);
    }
    // Thrown as NullPointerException with the resource name appended, so a layout missing a view
    // fails when bind runs rather than leaving a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
