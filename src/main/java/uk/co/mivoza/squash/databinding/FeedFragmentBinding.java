/*
 * Binds the feed_fragment layout, a CoordinatorLayout holding a RecyclerView and a floating action
 * button. Inflate creates the tree and passes its root to bind, which finds both children by id in
 * a fixed order and throws, naming the first one absent, if either is absent. A returned binding
 * therefore has both fields set.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import uk.co.mivoza.squash.R;

public final class FeedFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under the layout id feed_recycler_view.
   */
  @NonNull
  public final RecyclerView feedRecyclerView;

  /**
   * Found under the layout id sensor_action_button.
   */
  @NonNull
  public final FloatingActionButton sensorActionButton;

  private FeedFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RecyclerView feedRecyclerView,
      @NonNull FloatingActionButton sensorActionButton) {
    this.rootView = rootView;
    this.feedRecyclerView = feedRecyclerView;
    this.sensorActionButton = sensorActionButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent passed here only lends its layout params during inflation; attaching happens below
    // so the returned binding always wraps the layout root.
    View root = inflater.inflate(R.layout.feed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The recycler view is looked up first, so if both views are absent the message names
    // feed_recycler_view; if only the button is absent, id has moved on to sensor_action_button.
    missingId: {
      id = R.id.feed_recycler_view;
      RecyclerView feedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (feedRecyclerView == null) {
        break missingId;
      }

      id = R.id.sensor_action_button;
      FloatingActionButton sensorActionButton = ViewBindings.findChildViewById(rootView, id);
      if (sensorActionButton == null) {
        break missingId;
      }

      // Casts the root to CoordinatorLayout; any other root type throws ClassCastException here.
      return new FeedFragmentBinding((CoordinatorLayout) rootView, feedRecyclerView,
          sensorActionButton);
    }
    // The message gives the resource name of the view that was not found, not its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
