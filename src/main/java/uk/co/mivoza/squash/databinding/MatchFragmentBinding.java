/*
 * Binds the match_fragment layout, which has a LinearLayout root holding a ViewPager2, a TabLayout
 * and an included card. The card is wrapped in its own MatchCardBinding rather than exposed as a
 * bare view. inflate and bind follow the same steps as the other bindings: inflate without
 * attaching, optionally add to the parent, then look up each id in order. A missing id throws a
 * NullPointerException naming it.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import uk.co.mivoza.squash.R;

/**
 * A view binding class to facilitate binding variables to UI elements
 */
public final class MatchFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 matchPager;

  @NonNull
  public final TabLayout matchTabs;

  /**
   * A nested binding, so callers reach the card's children through topCard rather than through
   * fields on this class.
   */
  @NonNull
  public final MatchCardBinding topCard;

  private MatchFragmentBinding(@NonNull LinearLayout rootView, @NonNull ViewPager2 matchPager,
      @NonNull TabLayout matchTabs, @NonNull MatchCardBinding topCard) {
    this.rootView = rootView;
    this.matchPager = matchPager;
    this.matchTabs = matchTabs;
    this.topCard = topCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true requires a non-null parent, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.match_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.matchPager;
      ViewPager2 matchPager = ViewBindings.findChildViewById(rootView, id);
      if (matchPager == null) {
        break missingId;
      }

      id = R.id.matchTabs;
      TabLayout matchTabs = ViewBindings.findChildViewById(rootView, id);
      if (matchTabs == null) {
        break missingId;
      }

      // Only the included view's own id is looked up here. Its inner children are resolved by
      // MatchCardBinding.bind.
      id = R.id.top_card;
      View topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }
      // Called only once top_card is known to be present, so a missing include is reported by this
      // method before any lookup inside the card begins.
      MatchCardBinding binding_topCard = MatchCardBinding.bind(topCard);

      return new MatchFragmentBinding((LinearLayout) rootView, matchPager, matchTabs,
          binding_topCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
