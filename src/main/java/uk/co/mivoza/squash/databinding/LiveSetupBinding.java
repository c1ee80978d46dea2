/*
 * Binds the live_setup layout, whose LinearLayout root holds a tab strip and a ViewPager2, into
 * one object with direct field access to both. Both inflate overloads inflate the layout and hand
 * the root to bind. bind finds the pager first and the tabs second, and builds the binding only
 * when both exist.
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

public final class LiveSetupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 liveModeSubViewPager;

  @NonNull
  public final TabLayout liveTabs;

  private LiveSetupBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 liveModeSubViewPager, @NonNull TabLayout liveTabs) {
    this.rootView = rootView;
    this.liveModeSubViewPager = liveModeSubViewPager;
    this.liveTabs = liveTabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSetupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSetupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create the root's layout parameters for that container. The
    // view is added to parent by hand below, and only when attachToParent is true, which then
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.live_setup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveSetupBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // If the pager is missing, the break leaves id equal to R.id.liveModeSubViewPager and liveTabs
    // is never searched for, so only the first gap is reported.
    missingId: {
      id = R.id.liveModeSubViewPager;
      ViewPager2 liveModeSubViewPager = ViewBindings.findChildViewById(rootView, id);
      if (liveModeSubViewPager == null) {
        break missingId;
      }

      id = R.id.liveTabs;
      TabLayout liveTabs = ViewBindings.findChildViewById(rootView, id);
      if (liveTabs == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the root must be a LinearLayout or the cast
      // throws.
      return new LiveSetupBinding((LinearLayout) rootView, liveModeSubViewPager, liveTabs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
