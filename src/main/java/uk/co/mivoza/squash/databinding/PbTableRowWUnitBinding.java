/*
 * Wraps one table row inflated from pb_table_row_w_unit and exposes the text views pbDateTextView,
 * pbTypeTextView, pbUnitTextView and pbValueTextView. inflate creates the row and passes it to
 * bind. bind looks up each id in that order and throws on the first one absent, so a returned
 * binding has all four.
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

public final class PbTableRowWUnitBinding implements ViewBinding {
  @NonNull
  private final TableRow rootView;

  @NonNull
  public final TextView pbDateTextView;

  @NonNull
  public final TextView pbTypeTextView;

  @NonNull
  public final TextView pbUnitTextView;

  @NonNull
  public final TextView pbValueTextView;

  private PbTableRowWUnitBinding(@NonNull TableRow rootView, @NonNull TextView pbDateTextView,
      @NonNull TextView pbTypeTextView, @NonNull TextView pbUnitTextView,
      @NonNull TextView pbValueTextView) {
    this.rootView = rootView;
    this.pbDateTextView = pbDateTextView;
    this.pbTypeTextView = pbTypeTextView;
    this.pbUnitTextView = pbUnitTextView;
    this.pbValueTextView = pbValueTextView;
  }

  @Override
  @NonNull
  public TableRow getRoot() {
    // Typed as TableRow, so callers get the row's own type without a cast.
    return rootView;
  }

  @NonNull
  public static PbTableRowWUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PbTableRowWUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only; the row joins it through addView when
    // attachToParent is true, and a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.pb_table_row_w_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PbTableRowWUnitBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that after a break it holds the id that failed.
    int id;
    missingId: {
      id = R.id.pbDateTextView;
      // For example, if pbTypeTextView and pbValueTextView are both absent, only
      // R.id.pbTypeTextView is reported, because the first break ends the search.
      TextView pbDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (pbDateTextView == null) {
        break missingId;
      }

      id = R.id.pbTypeTextView;
      TextView pbTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (pbTypeTextView == null) {
        break missingId;
      }

      id = R.id.pbUnitTextView;
      TextView pbUnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (pbUnitTextView == null) {
        break missingId;
      }

      id = R.id.pbValueTextView;
      TextView pbValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pbValueTextView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a TableRow.
      return new PbTableRowWUnitBinding((TableRow) rootView, pbDateTextView, pbTypeTextView,
          pbUnitTextView, pbValueTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
