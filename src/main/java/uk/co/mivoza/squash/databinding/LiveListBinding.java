/*
 * Binds the live list layout: a RecyclerView, an ExtendedFloatingActionButton and an included
 * practice card with its own nested PracticeCardBinding, under a ConstraintLayout root. bind
 * checks the two plain children, finds the card's root view, and hands it to
 * PracticeCardBinding.bind. Only then does it build the instance.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import uk.co.mivoza.squash.R;

public final class LiveListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listRecyclerView;

  @NonNull
  public final ExtendedFloatingActionButton playActionButton;

  /**
   * Stored as a binding object rather than as a View.
   */
  @NonNull
  public final PracticeCardBinding topCard;

  private LiveListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listRecyclerView,
      @NonNull ExtendedFloatingActionButton playActionButton, @NonNull PracticeCardBinding topCard) {
    this.rootView = rootView;
    this.listRecyclerView = listRecyclerView;
    this.playActionButton = playActionButton;
    this.topCard = topCard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters here; the addView below attaches on request and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.live_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one ends the search and is reported.
    int id;
    missingId: {
      id = R.id.list_recycler_view;
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.play_action_button;
      ExtendedFloatingActionButton playActionButton = ViewBindings.findChildViewById(rootView, id);
      if (playActionButton == null) {
        break missingId;
      }

      id = R.id.top_card;
      // Typed as plain View because only its existence is checked here; the card's own children
      // are resolved by PracticeCardBinding.bind below.
      View topCard = ViewBindings.findChildViewById(rootView, id);
      if (topCard == null) {
        break missingId;
      }
      // Runs only after top_card was found; any exception from PracticeCardBinding.bind passes out
      // of this method unchanged, since nothing here catches it.
      PracticeCardBinding binding_topCard = PracticeCardBinding.bind(topCard);

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other type.
      return new LiveListBinding((ConstraintLayout) rootView, listRecyclerView, playActionButton,
          binding_topCard);
    }
    // Reached only by a break from one of the three lookups, with id naming the view that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
