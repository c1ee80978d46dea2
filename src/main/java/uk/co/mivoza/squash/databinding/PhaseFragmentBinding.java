/*
 * Wraps the phase_fragment layout, giving typed access to a ViewPager2, a TabLayout and a
 * VideoView under a LinearLayout root. inflate creates the tree and calls bind. bind checks the
 * three ids in the order pager, tab layout, video view and throws, naming the first one absent;
 * otherwise it returns a binding whose fields are all non-null. Nothing in this class connects the
 * pager to the tab layout, so the caller must do that.
 */
package uk.co.mivoza.squash.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import uk.co.mivoza.squash.R;

public final class PhaseFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 phaseViewPager;

  @NonNull
  public final TabLayout tabDots;

  @NonNull
  public final VideoView videoView;

  private PhaseFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 phaseViewPager, @NonNull TabLayout tabDots,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.phaseViewPager = phaseViewPager;
    this.tabDots = tabDots;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.phase_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhaseFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup so the exception names the failing id.
    int id;
    missingId: {
      id = R.id.phaseViewPager;
      // The result is generic; if the view with this id is not a ViewPager2, the assignment throws
      // ClassCastException instead of the missing-view exception.
      ViewPager2 phaseViewPager = ViewBindings.findChildViewById(rootView, id);
      if (phaseViewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // For example, if phaseViewPager and tabDots are present but there is no videoView, the
      // break leaves id equal to R.id.videoView.
      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException.
      return new PhaseFragmentBinding((LinearLayout) rootView, phaseViewPager, tabDots, videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
