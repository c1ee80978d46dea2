/*
 * Inflates the swing_fragment layout and exposes its LinearLayout root, a ViewPager2 and a
 * TabLayout, both found by id. Both inflate overloads call bind, which builds the binding only
 * when both views are present. Otherwise bind throws a NullPointerException that names the first
 * missing id.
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

public final class SwingFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 factorViewPager;

  @NonNull
  public final TabLayout tabDots;

  private SwingFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 factorViewPager, @NonNull TabLayout tabDots) {
    this.rootView = rootView;
    this.factorViewPager = factorViewPager;
    this.tabDots = tabDots;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout parameters. When attachToParent is true, parent must be non-null
    // for the addView below.
    View root = inflater.inflate(R.layout.swing_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwingFragmentBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the failed lookup so the error can name it.
    int id;
    missingId: {
      id = R.id.factorViewPager;
      ViewPager2 factorViewPager = ViewBindings.findChildViewById(rootView, id);
      if (factorViewPager == null) {
        break missingId;
      }

      // Looked up only after factorViewPager has been found, so when both views are missing the
      // error names factorViewPager.
      id = R.id.tabDots;
      TabLayout tabDots = ViewBindings.findChildViewById(rootView, id);
      if (tabDots == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new SwingFragmentBinding((LinearLayout) rootView, factorViewPager, tabDots);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
