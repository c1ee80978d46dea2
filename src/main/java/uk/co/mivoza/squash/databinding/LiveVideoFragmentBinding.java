/*
 * Wraps the live_video_fragment layout, a ConstraintLayout holding a VideoView and a done button,
 * so callers use the fields instead of finding views by ID. inflate produces the root and
 * delegates to bind. bind checks for the button and then the video view, and a binding object
 * exists only once both were found.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import uk.co.mivoza.squash.R;

public final class LiveVideoFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton videoDoneButton;

  @NonNull
  public final VideoView videoView;

  private LiveVideoFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton videoDoneButton, @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.videoDoneButton = videoDoneButton;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveVideoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // For use when no container is known: the view comes back detached, with no layout parameters
    // taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveVideoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; addView attaches the view afterwards
    // instead, so a null parent works as long as attachToParent is false.
    View root = inflater.inflate(R.layout.live_video_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveVideoFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.videoDoneButton;
      MaterialButton videoDoneButton = ViewBindings.findChildViewById(rootView, id);
      if (videoDoneButton == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast runs only after both children were found, so a root that is not a
      // ConstraintLayout fails here with ClassCastException rather than with the missing-view
      // error.
      return new LiveVideoFragmentBinding((ConstraintLayout) rootView, videoDoneButton, videoView);
    }
    // If the button is missing, the message names it and the video view is never looked up, since
    // id is updated just before each search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
