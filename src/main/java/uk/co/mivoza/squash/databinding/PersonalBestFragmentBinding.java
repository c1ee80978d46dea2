/*
 * Wraps the personal_best_fragment layout, a ScrollView root that holds the TableLayout pbTable,
 * which bind finds by id. inflate creates the tree and calls bind. bind throws, naming pbTable, if
 * that view is absent, so a returned binding holds both views.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TableLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

public final class PersonalBestFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Only the table is exposed; any rows in it have to be reached through the TableLayout itself.
   */
  @NonNull
  public final TableLayout pbTable;

  private PersonalBestFragmentBinding(@NonNull ScrollView rootView, @NonNull TableLayout pbTable) {
    this.rootView = rootView;
    this.pbTable = pbTable;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalBestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalBestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_best_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalBestFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required id, so the throw below can report nothing but R.id.pbTable.
      id = R.id.pbTable;
      TableLayout pbTable = ViewBindings.findChildViewById(rootView, id);
      if (pbTable == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView.
      return new PersonalBestFragmentBinding((ScrollView) rootView, pbTable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
