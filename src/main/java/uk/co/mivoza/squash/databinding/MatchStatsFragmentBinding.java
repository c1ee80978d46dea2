/*
 * Binds the match_stats_fragment layout, whose ConstraintLayout root holds six included match_stat
 * views. Each is exposed as its own MatchStatBinding. bind finds each item by id and binds it
 * immediately, before looking up the next one, so errors arise in item order. A missing item id is
 * reported by this method. A missing view inside an item is reported by MatchStatBinding.bind for
 * that item. Both are NullPointerExceptions naming the resource.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import uk.co.mivoza.squash.R;

/**
 * A view binding class to facilitate binding variables to UI elements
 */
public final class MatchStatsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * item1 through item6 are separate MatchStatBinding instances over separate subtrees, so writing
   * to item1.value never changes another item's views.
   */
  @NonNull
  public final MatchStatBinding item1;

  @NonNull
  public final MatchStatBinding item2;

  @NonNull
  public final MatchStatBinding item3;

  @NonNull
  public final MatchStatBinding item4;

  @NonNull
  public final MatchStatBinding item5;

  @NonNull
  public final MatchStatBinding item6;

  private MatchStatsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MatchStatBinding item1, @NonNull MatchStatBinding item2,
      @NonNull MatchStatBinding item3, @NonNull MatchStatBinding item4,
      @NonNull MatchStatBinding item5, @NonNull MatchStatBinding item6) {
    this.rootView = rootView;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchStatsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchStatsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, since addView is called on it directly after
    // inflation.
    View root = inflater.inflate(R.layout.match_stats_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchStatsFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // id always holds the item id last searched, so the message after the block names the first
    // absent item.
    missingId: {
      id = R.id.item_1;
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // Binding happens right after each lookup. If item_1's children are incomplete, that failure
      // is thrown before item_2 is even searched for.
      MatchStatBinding binding_item1 = MatchStatBinding.bind(item1);

      id = R.id.item_2;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      MatchStatBinding binding_item2 = MatchStatBinding.bind(item2);

      id = R.id.item_3;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      MatchStatBinding binding_item3 = MatchStatBinding.bind(item3);

      id = R.id.item_4;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      MatchStatBinding binding_item4 = MatchStatBinding.bind(item4);

      id = R.id.item_5;
      View item5 = ViewBindings.findChildViewById(rootView, id);
      if (item5 == null) {
        break missingId;
      }
      MatchStatBinding binding_item5 = MatchStatBinding.bind(item5);

      id = R.id.item_6;
      View item6 = ViewBindings.findChildViewById(rootView, id);
      if (item6 == null) {
        break missingId;
      }
      MatchStatBinding binding_item6 = MatchStatBinding.bind(item6);

      // Reached only when all six items were found and bound. The root must be a ConstraintLayout
      // for this cast to succeed.
      return new MatchStatsFragmentBinding((ConstraintLayout) rootView, binding_item1,
          binding_item2, binding_item3, binding_item4, binding_item5, binding_item6);
    }
    // getResourceName gives the readable form, for example uk.co.mivoza.squash:id/item_4, used in
    // the message below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
