/*
 * Gives typed access to the two text views of a single table row layout and to its TableRow root.
 * inflate builds the row and hands its root to bind. bind finds leftTextView, then rightTextView,
 * by id and returns a binding only when both are present; otherwise it throws with the name of the
 * first missing id.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

/**
 * Binds one row of R.layout.achievements_table_row_basic, whose root must be a TableRow.
 */
public final class AchievementsTableRowBasicBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView leftTextView;

  @NonNull
  public final TextView rightTextView;

  /**
   * Only bind calls this, after both lookups have returned non-null.
   */
  private AchievementsTableRowBasicBinding(@NonNull TableRow rootView,
      @NonNull TextView leftTextView, @NonNull TextView rightTextView) {
    this.rootView = rootView;
    this.leftTextView = leftTextView;
    this.rightTextView = rightTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsTableRowBasicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementsTableRowBasicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, comes back. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.achievements_table_row_basic, parent, false);
    // When false, the row comes back detached and the caller must add getRoot() to a parent
    // itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsTableRowBasicBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // If leftTextView is missing, id still holds R.id.leftTextView when the block is left, so the
    // message names that id even if rightTextView is also absent.
    missingId: {
      id = R.id.leftTextView;
      TextView leftTextView = ViewBindings.findChildViewById(rootView, id);
      if (leftTextView == null) {
        break missingId;
      }

      id = R.id.rightTextView;
      TextView rightTextView = ViewBindings.findChildViewById(rootView, id);
      if (rightTextView == null) {
        break missingId;
      }

      // The cast to TableRow throws ClassCastException if the layout root is another view type.
      return new AchievementsTableRowBasicBinding((TableRow) rootView, leftTextView, rightTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
