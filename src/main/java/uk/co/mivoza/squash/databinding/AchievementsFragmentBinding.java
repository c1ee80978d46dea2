/*
 * Inflates the achievements screen layout, or wraps one already inflated, and exposes its root
 * ScrollView and the TableLayout inside it. Both inflate overloads end in bind, which finds the
 * table by id and throws a NullPointerException naming that id's resource if the table is absent.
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

/**
 * Binding for R.layout.achievements_fragment. Only the TableLayout is found; its rows are added
 * at run time.
 */
public final class AchievementsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TableLayout table;

  private AchievementsFragmentBinding(@NonNull ScrollView rootView, @NonNull TableLayout table) {
    this.rootView = rootView;
    this.table = table;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AchievementsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AchievementsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here and addView does it afterwards, so with attachToParent true
    // the parent must not be null.
    View root = inflater.inflate(R.layout.achievements_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AchievementsFragmentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    // A null lookup breaks out of this block to the error code after it.
    missingId: {
      id = R.id.table;
      TableLayout table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // A root that is not a ScrollView fails this cast with ClassCastException.
      return new AchievementsFragmentBinding((ScrollView) rootView, table);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
