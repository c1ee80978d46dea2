/*
 * Gives typed access to the two views of the metric layout: a ViewPager2 and a TabLayout. inflate
 * expands R.layout.metric_fragment, attaches it to a parent if asked, and passes the root to bind.
 * bind looks up metricViewPager and then tabDots, and throws a NullPointerException naming the
 * first id it cannot find. The root is cast to LinearLayout and returned by getRoot.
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

public final class MetricFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 metricViewPager;

  @NonNull
  public final TabLayout tabDots;

  private MetricFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 metricViewPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.metricViewPager = metricViewPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MetricFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MetricFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since the inflater is never told to attach;
    // attaching is done below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.metric_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }

    return bind(root);
  }

  @NonNull
  public static MetricFragmentBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.metricViewPager;
      ViewPager2 metricViewPager = ViewBindings.findChildViewById(rootView, id);
      if (metricViewPager == null) {
        break missingId;
      }

      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // This runs only when both views are found; the cast fails with ClassCastException if the
      // layout root is not a LinearLayout.
      return new MetricFragmentBinding((LinearLayout) rootView, metricViewPager, tabDots);
    }
    // The numeric id becomes a readable resource name, so a missing tabDots gives a message ending
    // in id/tabDots.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
